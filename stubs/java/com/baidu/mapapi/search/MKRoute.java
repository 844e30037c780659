// Stand-in for the legacy Baidu search API's route: a custom route from start to end whose steps begin at the
// first point of each given point run.
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class MKRoute {
    private final List<MKStep> steps = new ArrayList<>();
    private GeoPoint start;
    private GeoPoint end;

    public void customizeRoute(GeoPoint start, GeoPoint end, GeoPoint[][] routeData) {
        this.start = start;
        this.end = end;
        steps.clear();
        for (GeoPoint[] run : routeData) {
            if (run != null && run.length > 0) steps.add(new MKStep(run[0]));
        }
    }

    public int getNumSteps() {
        return steps.size();
    }

    public MKStep getStep(int index) {
        return steps.get(index);
    }
}
