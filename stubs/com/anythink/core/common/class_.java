// Stand-in for the Anythink mediation SDK (com.anythink): its debug log of sent requests
// (obfuscated name); the stand-in logs nothing.
package com.anythink.core.common;

public class class_ {
    private static final class_ INSTANCE = new class_();

    public static class_ short__4() {
        return INSTANCE;
    }

    public void this__5(int type, String url, String headers, String body) {
    }
}
