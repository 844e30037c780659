// Stand-in for JeremyLiao's LiveDataBus: one MutableLiveData channel per key; posted values reach the channel's
// observers. observe sees only values sent after it subscribes; observeSticky also gets the last value sent
// before. setValue sets the value on the main thread, postValue posts it from any thread.
package com.jeremyliao.livedatabus;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;

import java.util.HashMap;
import java.util.Map;

public final class LiveDataBus {
    private static final LiveDataBus INSTANCE = new LiveDataBus();

    private final Map<String, BusMutableLiveData<Object>> channels = new HashMap<>();

    private LiveDataBus() {
    }

    public static LiveDataBus get() {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> BusMutableLiveData<T> with(String key, Class<T> type) {
        BusMutableLiveData<Object> channel = channels.get(key);
        if (channel == null) {
            channel = new BusMutableLiveData<>();
            channels.put(key, channel);
        }
        return (BusMutableLiveData<T>) channel;
    }

    public BusMutableLiveData<Object> with(String key) {
        return with(key, Object.class);
    }

    /** A key's channel. */
    public static class BusMutableLiveData<T> extends MutableLiveData<T> {
        /** Counts the values set so far, so that an observer can tell those sent after it subscribed. */
        private int sent;

        @Override
        public void setValue(T value) {
            sent++;
            super.setValue(value);
        }

        /** Non-sticky: the observer gets the values sent after this call only. */
        @Override
        public void observe(LifecycleOwner owner, Observer<T> observer) {
            super.observe(owner, new AfterSubscribe<>(this, observer));
        }

        /** Sticky: the observer also gets the last value sent before it subscribed. */
        public void observeSticky(LifecycleOwner owner, Observer<T> observer) {
            super.observe(owner, observer);
        }
    }

    private static final class AfterSubscribe<T> implements Observer<T> {
        private final BusMutableLiveData<T> channel;
        private final Observer<T> observer;
        private final int sentAtSubscribe;

        AfterSubscribe(BusMutableLiveData<T> channel, Observer<T> observer) {
            this.channel = channel;
            this.observer = observer;
            this.sentAtSubscribe = channel.sent;
        }

        @Override
        public void onChanged(T value) {
            if (channel.sent > sentAtSubscribe) {
                observer.onChanged(value);
            }
        }
    }
}
