// Stand-in for the Anythink mediation SDK (com.anythink): the request of one offer ad: its request
// id and the key of its cached offer.
package com.anythink.core.common.config;

public class AdInfo {
    public String requestId;
    public String cacheKey;
}
