package app.ads.model;

/**
 * The name app.ads.splash.SplashAd extends: a network adapter, as AdDataHolder.
 */
public abstract class AdAdapter extends AdDataHolder {
}
