/*
 * Application class that starts through Tinker, passing CarApp as the delegate application class
 * and TinkerLoader as the loader class.
 */
package com.valsatro.monkeyking;

import com.tencent.tinker.loader.app.TinkerApplication;

public class SampleApplication extends TinkerApplication {

    public SampleApplication() {
        super(7, "com.valsatro.monkeyking.CarApp",
                "com.tencent.tinker.loader.TinkerLoader", false);
    }
}
