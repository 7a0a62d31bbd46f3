/* Stand-in for the Tencent Cloud COS SDK (not served): the service settings the app gives. */
package com.tencent.cos.xml;

public class CosXmlServiceConfig {
    public final String region;

    private CosXmlServiceConfig(String region) {
        this.region = region;
    }

    public static class Builder {
        private String region;

        public Builder setRegion(String region) {
            this.region = region;
            return this;
        }

        public Builder setDebuggable(boolean debuggable) {
            return this;
        }

        public CosXmlServiceConfig builder() {
            return new CosXmlServiceConfig(region);
        }
    }
}
