// Stand-in for the legacy Baidu map API's graphics overlay: keeps the graphics set on it.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public class GraphicsOverlay extends Overlay {
    private final List<Graphic> graphics = new ArrayList<>();

    public GraphicsOverlay(MapView mapView) {
    }

    /** Returns the graphic's id. */
    public long setData(Graphic graphic) {
        graphics.add(graphic);
        return graphics.size();
    }
}
