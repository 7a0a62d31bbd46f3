package adsdk.core.device.oaid;

/**
 * The answer to an OAID request: the id and whether the device supports it, then done.
 */
public interface OaidCallback {
    void onResult(String id, boolean supported);

    void onDone();
}
