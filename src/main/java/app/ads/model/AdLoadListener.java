package app.ads.model;

/**
 * Advertisement loading callback interface Defines various methods that need to be implemented during the advertisement loading process
 */
public interface AdLoadListener {

    /**
     * Called when the advertising data has been loaded
     */
    void onAdDataLoaded();

    /**
     * Called when ads are loaded
     *
     * @param offers The loaded ads
     */
    void onAdLoaded(OfferPayload... offers);

    /**
     * Called when the ad fails to load
     *
     * @param code    The error code
     * @param message Error message
     */
    void onAdError(String code, String message);

}
