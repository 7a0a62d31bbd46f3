package com.lib.common.bus;

/**
 * Event posting for the ad callbacks; events go over the same EventBus as EventBusHelper's.
 */
public class RxBus {

    public static void postSticky(Object event) {
        EventBusHelper.postSticky(event);
    }
}
