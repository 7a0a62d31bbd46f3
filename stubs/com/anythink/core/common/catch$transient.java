// Stand-in for the Anythink mediation SDK (com.anythink): the show counts of a placement for the
// current day (implements__4) and hour (double__4) (obfuscated name), and (this__2) one ad source's
// record: placement, day and hour keys, their counts, last time.
package com.anythink.core.common;

public class catch$transient {
    public int implements__4;
    public int double__4;

    public static class this__2 {
        public String this__5;
        public String implements__4;
        public String short__4;
        public int double__4;
        public int catch__4;
        public long int__4;
    }
}
