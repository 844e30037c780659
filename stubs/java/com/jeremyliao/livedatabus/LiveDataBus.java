// Stand-in for JeremyLiao's LiveDataBus: one MutableLiveData channel per key; posted values reach the channel's
// observers. observe / a(owner, observer) see only values sent after they subscribe; b(owner, observer) also gets
// the last value sent before. a(value) sets the value (posting it from other threads), b(value) posts it.
package com.jeremyliao.livedatabus;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.os.Looper;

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

    public static LiveDataBus a() {
        return get();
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

    public <T> BusMutableLiveData<T> a(String key, Class<T> type) {
        return with(key, type);
    }

    public BusMutableLiveData<Object> a(String key) {
        return with(key);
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

        public void a(LifecycleOwner owner, Observer<T> observer) {
            observe(owner, observer);
        }

        /** Sticky: the observer also gets the last value sent before it subscribed. */
        public void observeSticky(LifecycleOwner owner, Observer<T> observer) {
            super.observe(owner, observer);
        }

        public void a(T value) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                setValue(value);
            } else {
                postValue(value);
            }
        }

        public void b(T value) {
            postValue(value);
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
