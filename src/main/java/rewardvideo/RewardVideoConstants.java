/*
 * Holds fixed build and library values for the reward video module. Each field is a compile-time
 * constant, so Java copies its value into any code that reads it.
 */
package rewardvideo;

/**
 * This class contains constants which can be directly used
 */
public final class RewardVideoConstants {

    public static final String EMPTY_STRING = "";
    public static final String BUILD_TYPE = "release";

    @Deprecated
    public static final String PACKAGE_NAME = "com.anythink.rewardvideo";
    public static final String API_VERSION = "1.0";

    public static final int VERSION_CODE = 1;
    public static final String LIBRARY_PACKAGE = "com.anythink.rewardvideo";
    public static final boolean DEBUG_MODE = false;


    public static final String SDK_VERSION = "5.7.45";




}
