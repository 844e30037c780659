// Stand-in for the legacy Baidu map engine: init keeps the listener and checks no key with Baidu (there is no map
// engine to start here).
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {
    private MKGeneralListener listener;

    public BMapManager(Context context) {
    }

    public boolean init(MKGeneralListener listener) {
        this.listener = listener;
        return true;
    }
}
