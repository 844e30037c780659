// Stand-in for the Tingyun NBS agent's start-up builder: start() starts no monitoring and sends nothing.
package com.networkbench.agent.impl;

import android.content.Context;

public class NBSAppAgent {
    private static final NBSAppAgent INSTANCE = new NBSAppAgent();

    public static NBSAppAgent setLicenseKey(String licenseKey) {
        return INSTANCE;
    }

    public static void setLogging(int level) {
    }

    public NBSAppAgent withLocationServiceEnabled(boolean enabled) {
        return this;
    }

    public NBSAppAgent enableLogging(boolean enabled) {
        return this;
    }

    public void start(Context context) {
    }
}
