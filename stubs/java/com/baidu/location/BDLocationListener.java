// Stand-in for Baidu location's listener: onReceiveLocation gets each fix; onReceivePoi is never called here.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);

    default void onReceivePoi(BDLocation location) {
    }
}
