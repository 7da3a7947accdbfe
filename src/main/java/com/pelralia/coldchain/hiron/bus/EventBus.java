/*
 * Holds fixed greenrobot EventBus instances by channel number: 0 is a separately built bus, 1 and
 * 3 share the library's default bus, and getDefaultBus returns channel 3.
 */
package com.pelralia.coldchain.hiron.bus;

import android.util.SparseArray;

/**
 * 事件总线工具
 * <p>
 * Event bus utility
 */
public final class EventBus {
    private static SparseArray<org.greenrobot.eventbus.EventBus> buses = new SparseArray<>(2);

    static {
        buses.put(0, org.greenrobot.eventbus.EventBus.builder().build());
        buses.put(1, org.greenrobot.eventbus.EventBus.getDefault());
        buses.put(3, org.greenrobot.eventbus.EventBus.getDefault());
    }

    public static org.greenrobot.eventbus.EventBus getDefaultBus() {
        return getBus(3);
    }

    public static org.greenrobot.eventbus.EventBus getBus(int channel) {
        // Channels never registered, such as 2, return null.
        return buses.get(channel);
    }
}
