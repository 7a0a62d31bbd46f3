// Stand-in for the Anythink mediation SDK (com.anythink): the show counts of a placement for the
// current day (dayCount) and hour (hourCount), and (Record) one ad source's record: placement, day
// and hour keys, their counts, last time.
package com.anythink.core.common;

public class ShowCounts {
    public int dayCount;
    public int hourCount;

    public static class Record {
        public String placementId;
        public String dayKey;
        public String hourKey;
        public int dayCount;
        public int hourCount;
        public long lastTime;
    }
}
