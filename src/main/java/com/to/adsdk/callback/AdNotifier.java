/*
 * Marker interface that adds nothing to the load callback it extends.
 */
package com.to.adsdk.callback;

import com.to.adsdk.loader.base.AdLoadCallback;

public interface AdNotifier extends AdLoadCallback {
}
