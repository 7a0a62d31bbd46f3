/*
 * Fixed build settings held as static final compile-time constants, which Java inlines into the
 * classes using them, so edits need those classes recompiled.
 */
package app.ads.config;

public final class SdkConstants {
    public static final String BUILD_TYPE = "release";

    public static final boolean DEBUG = false;

    public static final String PACKAGE_NAME = "com.anythink.splashad";

    @Deprecated
    public static final String PACKAGE_NAME_LEGACY = "com.anythink.splashad";

    public static final String SDK_VERSION = "5.7.45";

    public static final String VERSION_NAME = "1.0";

    public static final int API_LEVEL = 1;

    public static final String DEFAULT_TAG = "";
}
