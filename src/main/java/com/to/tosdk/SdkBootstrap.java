package com.to.tosdk;

import app.core.withdraw.task.WithdrawLauncher;

/**
 * initSdk is called last in SdkMain.start; preload is called before SdkMain.init2 and does
 * nothing.
 */
public class SdkBootstrap {

    public static void initSdk() {
        WithdrawLauncher.init();
    }

    public static void preload() {

    }
}
