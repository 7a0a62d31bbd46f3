/*
 * Plain holder for a switch and two counts, filled in by subclasses such as UnlockNewsConfig.
 */
package app.activity.config;

public class InterstitialConfig {
    public boolean enabled;
    public int countLimit;
    public int fallbackCount;
}
