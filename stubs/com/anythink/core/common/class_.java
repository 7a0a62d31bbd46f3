// Stand-in for the Anythink mediation SDK (com.anythink): its debug log of sent requests
// (obfuscated name); the stand-in logs nothing.
package com.anythink.core.common;

public class class_ {
    private static final class_ INSTANCE = new class_();

    public static class_ getInstance() {
        return INSTANCE;
    }

    public void logRequest(int type, String url, String headers, String body) {
    }
}
