/*
 * Carries a snapshot of device, app and network attributes that DeviceInfoBuilder collects field
 * by field and copies into a new instance in build(). After that, only the device id can change,
 * through setDeviceId. The duration is exposed only through getDurationText, which filters it to a
 * range. valueSet records whether a brand was supplied to the builder. The nested interfaces hold
 * string constants used as keys and identifiers.
 */
package com.to.tosdk;

public class DeviceInfo {

    private String brand;
    private String model;
    private String manufacturer;
    private String language;

    private String appVersion;
    private String androidId;
    private String imei;

    private String userAgent;
    /**
     * Raw millisecond duration with no plain getter, so callers see it only after the range check
     * in getDurationText.
     */
    private long durationMillis;
    private String timezone;
    private String resolution;

    private String channel;
    private String deviceId;
    private String network;
    private String carrier;

    /**
     * Left at 0 when the builder never sets it, as are sdkVersionCode and durationMillis.
     */
    private int density;
    private int sdkVersionCode;

    /**
     * True only when withBrand was called on the builder, even with a null brand; no other setter
     * touches it.
     */
    private boolean valueSet;

    public String getBrand() {
        return brand;
    }

    public String getModel() {
        return model;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public String getLanguage() {
        return language;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getAndroidId() {
        return androidId;
    }

    public String getImei() {
        return imei;
    }

    /**
     * Returns the value as decimal text only for 1 to 60000 ms inclusive, otherwise null. For
     * example, 1500 gives "1500" and 60000 gives "60000", while 0, negatives and 60001 give null.
     */
    public String getDurationText() {
        if (this.durationMillis <= 0) {
            return null;
        }
        if (this.durationMillis > 60000) {//一分钟
            return null;
        }
        return String.valueOf(this.durationMillis);
    }

    public String getUserAgent() {
        return userAgent;
    }

    public String getTimezone() {
        return timezone;
    }

    public String getResolution() {
        return resolution;
    }

    public String getChannel() {
        return channel;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getNetwork() {
        return network;
    }

    public String getCarrier() {
        return carrier;
    }

    public int getDensity() {
        return density;
    }

    public int getSdkVersionCode() {
        return sdkVersionCode;
    }

    public boolean isValueSet() {
        return valueSet;
    }

    /**
     * Collects values through chained with* calls that each return the same builder. A setter
     * called twice keeps the last value, and unset fields stay null, 0 or false.
     */
    public static class DeviceInfoBuilder {
        private String brand;
        private String model;
        private String manufacturer;
        private String language;

        private String appVersion;
        private String androidId;
        private String imei;

        private String userAgent;
        private long durationMillis;
        private String timezone;
        private String resolution;

        private String channel;
        private String deviceId;
        private String network;
        private String carrier;

        private int density;
        private int sdkVersionCode;
        private boolean valueSet;

        /**
         * The only setter that sets valueSet, so a DeviceInfo built without withBrand reports
         * isValueSet() as false.
         */
        public DeviceInfoBuilder withBrand(String brand) {
            this.brand = brand;
            valueSet = true;
            return this;
        }

        public DeviceInfoBuilder withModel(String model) {
            this.model = model;
            return this;
        }

        public DeviceInfoBuilder withManufacturer(String manufacturer) {
            this.manufacturer = manufacturer;
            return this;
        }

        public DeviceInfoBuilder withLanguage(String language) {
            this.language = language;
            return this;
        }

        public DeviceInfoBuilder withAppVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public DeviceInfoBuilder withAndroidId(String androidId) {
            this.androidId = androidId;
            return this;
        }

        public DeviceInfoBuilder withImei(String imei) {
            this.imei = imei;
            return this;
        }

        public DeviceInfoBuilder withUserAgent(String userAgent) {
            this.userAgent = userAgent;
            return this;
        }

        public DeviceInfoBuilder withDurationMillis(long durationMillis) {
            this.durationMillis = durationMillis;
            return this;
        }

        public DeviceInfoBuilder withTimezone(String timezone) {
            this.timezone = timezone;
            return this;
        }

        public DeviceInfoBuilder withResolution(String resolution) {
            this.resolution = resolution;
            return this;
        }

        public DeviceInfoBuilder withChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public DeviceInfoBuilder withDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public DeviceInfoBuilder withNetwork(String network) {
            this.network = network;
            return this;
        }

        public DeviceInfoBuilder withCarrier(String carrier) {
            this.carrier = carrier;
            return this;
        }

        public DeviceInfoBuilder withDensity(int density) {
            this.density = density;
            return this;
        }

        public DeviceInfoBuilder withSdkVersionCode(int sdkVersionCode) {
            this.sdkVersionCode = sdkVersionCode;
            return this;
        }

        /**
         * Copies the current builder state into a fresh DeviceInfo. Later setter calls on the same
         * builder therefore do not change instances already built, and the builder can be reused.
         */
        public DeviceInfo build() {
            DeviceInfo deviceInfo = new DeviceInfo();
            deviceInfo.brand = brand;
            deviceInfo.model = model;
            deviceInfo.manufacturer = manufacturer;
            deviceInfo.language = language;

            deviceInfo.appVersion = appVersion;
            deviceInfo.androidId = androidId;
            deviceInfo.imei = imei;

            deviceInfo.userAgent = userAgent;
            deviceInfo.durationMillis = durationMillis;
            deviceInfo.timezone = timezone;
            deviceInfo.resolution = resolution;

            deviceInfo.channel = channel;
            deviceInfo.deviceId = deviceId;
            deviceInfo.network = network;
            deviceInfo.carrier = carrier;

            deviceInfo.density = density;
            deviceInfo.sdkVersionCode = sdkVersionCode;
            deviceInfo.valueSet = valueSet;
            return deviceInfo;
        }

    }

    /**
     * The one mutator on a built instance; it replaces the id that build() copied in.
     */
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * Fields declared in an interface are implicitly public static final, so these nested
     * interfaces serve as groups of string constants.
     */
    public interface SingleId {
        String ID_2 = "2";
    }

    /**
     * Each key name repeats its value except KEY_12B, which holds "12". Several numbers have no
     * key, so the values are not a contiguous range.
     */
    public interface ParamKeys {
        String KEY_1 = "1";
        String KEY_2 = "2";
        String KEY_3 = "3";
        String KEY_4 = "4";
        String KEY_5 = "5";
        String KEY_6 = "6";
        String KEY_7 = "7";
        String KEY_8 = "8";
        String KEY_9 = "9";
        String KEY_10 = "10";
        String KEY_11 = "11";
        String KEY_12B = "12";
        String KEY_13 = "13";
        String KEY_14 = "14";
        String KEY_15 = "15";
        String KEY_16 = "16";
        String KEY_17 = "17";
        String KEY_19 = "19";
        String KEY_21 = "21";
        String KEY_22 = "22";
        String KEY_23 = "23";
        String KEY_24 = "24";
        String KEY_25 = "25";
        String KEY_26 = "26";
        String KEY_28 = "28";
        String KEY_29 = "29";
        String KEY_35 = "35";
        String KEY_36 = "36";
    }

    /**
     * These codes hold the same strings "10" to "15" that ParamKeys also holds, but the two sets
     * are separate constants.
     */
    public interface CodeIds {
        String CODE_10 = "10";
        String CODE_11 = "11";
        String CODE_12 = "12";
        String CODE_13 = "13";
        String CODE_14 = "14";
        String CODE_15 = "15";
    }

    /**
     * Ten event identifiers, each a ten-digit string equal to the numeric suffix of its name.
     */
    public interface EventIds {
        String EVENT_9000000038 = "9000000038";
        String EVENT_9000000039 = "9000000039";
        String EVENT_9000000040 = "9000000040";
        String EVENT_9000000041 = "9000000041";
        String EVENT_9000000042 = "9000000042";
        String EVENT_9000000043 = "9000000043";
        String EVENT_9000000044 = "9000000044";
        String EVENT_9000000045 = "9000000045";
        String EVENT_9000000046 = "9000000046";
        String EVENT_9000000075 = "9000000075";
    }
}
