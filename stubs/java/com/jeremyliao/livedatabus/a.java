// Stand-in for LiveDataBus under its other shrunk class name: a.a() is LiveDataBus.get().
package com.jeremyliao.livedatabus;

public final class a {
    private a() {
    }

    public static LiveDataBus a() {
        return LiveDataBus.get();
    }
}
