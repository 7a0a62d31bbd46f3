/*
 * Holder that cannot be instantiated: the private constructor blocks instances, and the class
 * declares no members.
 */
package app.ads.config;

public final class Utils2 {
    private Utils2() {
    }
}
