package ms.bd.elf;

/** Which optional parts the security init uses: the TTNet client and the new SDK monitor, both off. */
final class FeatureFlags {
    static boolean isTtnetEnabled() {
        return false;
    }

    static boolean isNewMonitorEnabled() {
        return false;
    }
}
