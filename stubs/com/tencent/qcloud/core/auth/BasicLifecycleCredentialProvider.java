/*
 * Stand-in for the Tencent Cloud COS SDK (not served): hands out credentials, fetching new ones
 * through fetchNewCredentials when there are none or they have expired.
 */
package com.tencent.qcloud.core.auth;

import com.tencent.qcloud.core.common.QCloudClientException;

public abstract class BasicLifecycleCredentialProvider {
    private QCloudLifecycleCredentials credentials;

    protected abstract QCloudLifecycleCredentials fetchNewCredentials() throws QCloudClientException;

    public synchronized QCloudLifecycleCredentials getCredentials() throws QCloudClientException {
        if (credentials == null || credentials.getExpiredTime() <= System.currentTimeMillis() / 1000 + 60) {
            credentials = fetchNewCredentials();
            if (credentials == null) {
                throw new QCloudClientException("no credentials");
            }
        }
        return credentials;
    }
}
