// Stand-in for Baidu location's proximity notifier (never registered by the code, so never called).
package com.baidu.location;

public abstract class BDNotifyListener {
    public void onNotify(BDLocation location, float distance) {
    }
}
