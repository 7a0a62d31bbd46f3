package com.lib.common.bus;

import org.greenrobot.eventbus.EventBus;

/**
 * Posting and safe (un)registering on the default EventBus.
 */
public class EventBusHelper {

    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }

    public static void postSticky(Object event) {
        EventBus.getDefault().postSticky(event);
    }

    /** Registers the subscriber unless it already is. */
    public static void dispatchIfNotRegistered(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    /** Unregisters the subscriber if it is registered. */
    public static void dispatchIfRegistered(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }
}
