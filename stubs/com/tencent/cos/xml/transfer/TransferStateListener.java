/* Stand-in for the Tencent Cloud COS SDK (not served). */
package com.tencent.cos.xml.transfer;

public interface TransferStateListener {
    void onStateChanged(TransferState state);
}
