/*
 * Mutable pair of a priority and a payload string, delivered through AdLoadListener.onAdLoaded.
 */
package app.ads.model;

public class OfferPayload {
    public int priority;
    public String payload;
}
