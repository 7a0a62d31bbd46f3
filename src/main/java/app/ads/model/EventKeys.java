package app.ads.model;

/**
 * Key names for user and revenue properties.
 */
public class EventKeys {
    // User Identity
    public static final String USER_ID = "user_id";
    
    // User Properties
    public static final String SEGMENT_ID = "segment_id";
    /**
     * The string values are the keys themselves, so editing one renames the key, not just the Java
     * constant.
     */
    public static final String GENDER = "gender";
    public static final String AGE = "age";
    
    // IAP / Revenue
    public static final String IAP_AMOUNT = "iap_amount";
    public static final String IAP_TIME = "iap_time";
    public static final String IAP_CURRENCY = "iap_currency";
    
    // Channel
    public static final String CHANNEL = "channel";
    public static final String SUB_CHANNEL = "sub_channel";
}
