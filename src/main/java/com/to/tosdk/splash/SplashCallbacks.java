/*
 * Three static hooks, each with an empty body, so calling them does nothing.
 */
package com.to.tosdk.splash;

public class SplashCallbacks {
    public static void onPreload() {

    }

    public static void onReady() {

    }

    public static void onHide() {

    }
}
