package com.lib.common.bus;

/**
 * Event posting for the ad callbacks; events go over the same EventBus as EventBusHelper's.
 */
public class RxBus {

    public static void postSticky(IndexedValue event) {
        EventBusHelper.postSticky(event);
    }
}
