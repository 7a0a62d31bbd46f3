// Stand-in for the Anythink mediation SDK (com.anythink): the show cap of a placement (obfuscated
// name): the start of the cap window (short__4) and the shows in it (this__5), kept as "start,count".
package com.anythink.core.common;

public class catch$strictfp {
    public long short__4;
    public int this__5;

    /** Reads the "start,count" form. */
    public void this__5(String value) {
        String[] parts = value.split(",");
        try {
            short__4 = Long.parseLong(parts[0]);
            this__5 = parts.length > 1 ? Integer.parseInt(parts[1]) : 0;
        } catch (NumberFormatException e) {
            short__4 = 0;
            this__5 = 0;
        }
    }

    @Override
    public String toString() {
        return short__4 + "," + this__5;
    }
}
