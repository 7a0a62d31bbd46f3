/*
 * initSdk starts RedPacketPreloader; preload performs no work.
 */
package com.to.tosdk;

import withdraw.manager.RedPacketPreloader;

public class SdkBootstrap {

    public static void initSdk() {
        RedPacketPreloader.start();
    }

    public static void preload() {

    }
}
