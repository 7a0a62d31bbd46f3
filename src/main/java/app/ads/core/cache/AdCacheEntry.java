package app.ads.core.cache;

import com.anythink.core.common.config.AdSourceSelector;

import java.util.ArrayList;
import java.util.List;

/**
 * The mediation's strategy of one placement, as its server sends it: its state, pacing and caps
 * (-1: none), and its ad sources (AdInfo), tried in order.
 */
public class AdCacheEntry {
    private String placementId;
    private int state;
    private long pacingInterval = -1;
    private long capWindow;
    private int capCount;
    private long dailyCap = -1;
    private long hourlyCap = -1;
    private final List<AdSourceSelector> sourceList = new ArrayList<>();

    /** One ad source of the placement: its network, its adapter class, its own caps and price;
     *  sources sort by price, highest first. */
    public static class AdInfo implements Comparable<AdInfo> {
        public static final int SOURCE_TYPE_NORMAL = 0;
        public static final int SOURCE_TYPE_HEAD_BIDDING = 1;
        public static final int SOURCE_TYPE_HEAD_BIDDING_EXTRA = 3;
        public static final int SOURCE_TYPE_INSTANT = 2;

        public String key;
        public String placementId;
        public String adSourceId;
        public int networkFirmId;
        public int networkType;
        public String adapterClass;
        public String jsonData;
        public long pacingInterval = -1;
        public long impressionInterval;
        public long clickInterval;
        public int hourlyCap = -1;
        public int dailyCap = -1;
        public long defaultTtl;
        public long bidTime;
        public int sourceType;
        public double ecpm;

        @Override
        public int compareTo(AdInfo other) {
            return Double.compare(other.ecpm, ecpm);
        }
    }

    public String getPlacementId() {
        return placementId;
    }

    /** 1: the placement is on. */
    public int getState() {
        return state;
    }

    public int getStatus() {
        return state;
    }

    public long getPacingInterval() {
        return pacingInterval;
    }

    public long getCapWindow() {
        return capWindow;
    }

    public int getCapCount() {
        return capCount;
    }

    public long getDailyCap() {
        return dailyCap;
    }

    public long getHourlyCap() {
        return hourlyCap;
    }

    /** The placement's offer sources. */
    public List<AdSourceSelector> getSourceList() {
        return sourceList;
    }
}
