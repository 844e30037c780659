// Stand-in for the legacy Baidu map API's offline map listener.
package com.baidu.mapapi.map;

public interface MKOfflineMapListener {
    void onGetOfflineMapState(int type, int state);
}
