// Stand-in for the Anythink mediation SDK (com.anythink): the show cap of a placement: the start of
// the cap window (windowStart) and the shows in it (showCount), kept as "start,count".
package com.anythink.core.common;

public class ShowCap {
    public long windowStart;
    public int showCount;

    /** Reads the "start,count" form. */
    public void parse(String value) {
        String[] parts = value.split(",");
        try {
            windowStart = Long.parseLong(parts[0]);
            showCount = parts.length > 1 ? Integer.parseInt(parts[1]) : 0;
        } catch (NumberFormatException e) {
            windowStart = 0;
            showCount = 0;
        }
    }

    @Override
    public String toString() {
        return windowStart + "," + showCount;
    }
}
