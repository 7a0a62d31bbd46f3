// Stand-in for Baidu's content feed SDK (com.baidu.mobads.sdk.api): the feed request settings.
package com.baidu.mobads.sdk.api;

public class CPUAdRequest {
    final String customUserId;

    CPUAdRequest(String customUserId) {
        this.customUserId = customUserId;
    }

    public static class Builder {
        private String customUserId;

        /**
         * This stub drops the policy; Baidu's builder keeps it.
         */
        public Builder setDownloadAppConfirmPolicy(int policy) {
            return this;
        }

        public Builder setCustomUserId(String userId) {
            this.customUserId = userId;
            return this;
        }

        public CPUAdRequest build() {
            return new CPUAdRequest(customUserId);
        }
    }
}
