// Stand-in for the legacy Baidu map engine's listener of network and key-permission states.
package com.baidu.mapapi;

public interface MKGeneralListener {
    void onGetNetworkState(int error);

    void onGetPermissionState(int error);
}
