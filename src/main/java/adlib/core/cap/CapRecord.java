package adlib.core.cap;

/**
 * The day's impression count of one offer placement, with its last impression time and the
 * placement's interval and daily cap.
 */
public class CapRecord {
    public String placementKey;
    public int count;
    public String day;
    public long lastImpressionTime;
    public long loadTime;
    public int sortRank;
}
