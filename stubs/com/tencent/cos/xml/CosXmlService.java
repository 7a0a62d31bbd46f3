/*
 * Stand-in for the Tencent Cloud COS SDK (not served): the storage service. Objects go to the
 * host named by the system property cleaner.cos.url (the reward server stand-in's /cos path), as
 * <host>/<bucket>/<key>, signed with the provider's credentials.
 */
package com.tencent.cos.xml;

import android.content.Context;

import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider;

public class CosXmlService {
    public final Context context;
    public final CosXmlServiceConfig config;
    public final BasicLifecycleCredentialProvider credentialProvider;

    public CosXmlService(Context context, CosXmlServiceConfig config, BasicLifecycleCredentialProvider credentialProvider) {
        this.context = context;
        this.config = config;
        this.credentialProvider = credentialProvider;
    }

    /** The URL of an object, or null when no storage host is set. */
    public String objectUrl(String bucket, String key) {
        String host = System.getProperty("cleaner.cos.url");
        return host == null || host.isEmpty() ? null : host + "/" + bucket + "/" + key;
    }
}
