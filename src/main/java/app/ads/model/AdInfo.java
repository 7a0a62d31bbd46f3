package app.ads.model;

/**
 * What the ad network reports about one ad: its source (network) id and name, the SDK version,
 * the play duration and the price. Some callers read the same value under a second getter name.
 */
public class AdInfo {
    private int adType;
    private String adSourceName;
    private int sdkVersionCode;
    private double duration;
    private double price;

    public AdInfo(int adType, String adSourceName, int sdkVersionCode, double duration, double price) {
        this.adType = adType;
        this.adSourceName = adSourceName;
        this.sdkVersionCode = sdkVersionCode;
        this.duration = duration;
        this.price = price;
    }

    /**
     * What the mediation reports about a loaded ad (its ad source); an empty record without one.
     */
    public static AdInfo fromAd(AdDataHolder ad) {
        AdSourceInfo source = ad == null ? null : ad.getmUnitgroupInfo();
        return new AdInfo(source == null ? 0 : source.getNetworkFirmId(),
                source == null ? null : source.getAdSourceId(), 0, 0, 0);
    }

    public int getAdType() {
        return adType;
    }

    public int getSourceId() {
        return adType;
    }

    public String getAdSourceName() {
        return adSourceName;
    }

    public String getSourceName() {
        return adSourceName;
    }

    public int getSdkVersionCode() {
        return sdkVersionCode;
    }

    public double getDuration() {
        return duration;
    }

    public double getDensity() {
        return duration;
    }

    public double getPrice() {
        return price;
    }

    @Override
    public String toString() {
        return "AdInfo{adType=" + adType + ", adSourceName=" + adSourceName + ", price=" + price + '}';
    }
}
