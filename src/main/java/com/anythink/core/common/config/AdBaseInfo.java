package com.anythink.core.common.config;

import java.io.Serializable;

/**
 * Base of what an ad config is checked against: a request (AdRequestItem) or a slot (AdSlotInfo).
 */
public abstract class AdBaseInfo implements Serializable {
}
