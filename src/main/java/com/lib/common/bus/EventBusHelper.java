/*
 * Wraps the default greenrobot EventBus so callers can register or unregister a subscriber without
 * first checking its state, and post IndexedValue events normally or as sticky events.
 */
package com.lib.common.bus;

import org.greenrobot.eventbus.EventBus;

public class EventBusHelper {

    /**
     * 已注册时才取消注册
     *
     * @param subscriber 订阅者
     */
    public static void dispatchIfRegistered(Object subscriber) {
        EventBus eventBus = EventBus.getDefault();
        if (eventBus.isRegistered(subscriber)) {
            eventBus.unregister(subscriber);
        }
    }

    public static void dispatchIfNotRegistered(Object subscriber) {
        EventBus eventBus = EventBus.getDefault();
        // EventBus.register throws if the subscriber is already registered, so this check makes
        // repeated calls harmless.
        if (!eventBus.isRegistered(subscriber)) {
            eventBus.register(subscriber);
        }
    }

    public static void post(IndexedValue valueHolder) {
        EventBus.getDefault().post(valueHolder);
    }

    public static void postSticky(IndexedValue valueHolder) {
        EventBus.getDefault().postSticky(valueHolder);
    }
}
