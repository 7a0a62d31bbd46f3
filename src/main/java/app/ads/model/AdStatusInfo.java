package app.ads.model;

/**
 * Ad status information class - Encapsulates the current loading status, ready status and top ad information of the ad
 */
public class AdStatusInfo {

    // Whether the advertisement is loading
    private boolean isLoading;

    // Whether the ad is ready
    private boolean isReady;

    // Information about the top ad
    private AdInfo topAdInfo;

    /**
     * Constructor for advertising status information
     *
     * @param isLoading Whether the advertisement is loading
     * @param isReady   Whether the ad is ready
     * @param topAdInfo Information about the top ad
     */
    public AdStatusInfo(boolean isLoading, boolean isReady, AdInfo topAdInfo) {
        // There are no setters, so each status change needs a new instance.
        this.isLoading = isLoading;
        // The flags are independent: nothing stops loading and ready from both being true.
        this.isReady = isReady;
        this.topAdInfo = topAdInfo;
    }

    /**
     * Check if the advertisement is ready
     *
     * @return If true, the advertisement is ready.
     */
    public boolean isReady() {
        return isReady;
    }

    /**
     * Check if the advertisement is loading
     *
     * @return If true, the advertisement is currently loading.
     */
    public boolean isLoading() {
        return isLoading;
    }

    /**
     * Get information about the top ad
     *
     * @return Information about the top ad, may be null.
     */
    public AdInfo getAdInfo() {
        return topAdInfo;
    }

    /**
     * Returns a string representation of the advertisement status information.
     *
     * @return A formatted string containing the advertisement status information.
     */
    @Override
    public String toString() {
        // The label reads ATAdStatusInfo, not the class name, so search logs with that prefix.
        return "ATAdStatusInfo{" +
                "isLoading=" + isLoading +
                ", isReady=" + isReady +
                ", topAdInfo=" + (topAdInfo != null ? topAdInfo : "null") +
                '}';
    }
}
