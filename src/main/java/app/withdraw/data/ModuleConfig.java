/*
 * Compile-time constants naming a package, a module and a build type, plus a debug flag fixed at
 * false.
 */
package app.withdraw.data;

public final class ModuleConfig {
    public static final String appPackage = "com.to.withdraw";
    public static final String cleanerModule = "cleaner";
    public static final String releaseBuildType = "releaseNoMinify";
    public static final boolean debugMode = false;
}
