// Stand-in for LiveDataBus under its shrunk class name: a_2.a() is LiveDataBus.get().
package com.jeremyliao.livedatabus;

public final class a_2 {
    private a_2() {
    }

    public static LiveDataBus a() {
        return LiveDataBus.get();
    }
}
