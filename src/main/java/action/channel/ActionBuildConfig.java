/*
 * Fixed build constants: package name, debug switch turned off, and release environment name.
 */
package action.channel;

/**
 * <p>行为BuildConfig</p>
 */
public final class ActionBuildConfig {

    public static final String PACKAGE_NAME = "com.to.action";
    public static final boolean DEBUG       = false;
    public static final String  ENV         = "release";
}
