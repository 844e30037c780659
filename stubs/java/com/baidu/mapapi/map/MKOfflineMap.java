// Stand-in for the legacy Baidu map API's offline maps: there are none downloaded here (no package list).
package com.baidu.mapapi.map;

import java.util.ArrayList;

public class MKOfflineMap {
    private MKOfflineMapListener listener;

    public boolean init(MapController controller, MKOfflineMapListener listener) {
        this.listener = listener;
        return true;
    }

    public ArrayList<MKOLUpdateElement> getAllUpdateInfo() {
        return null;
    }

    public void destroy() {
        listener = null;
    }
}
