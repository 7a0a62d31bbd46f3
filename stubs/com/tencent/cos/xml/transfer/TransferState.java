/* Stand-in for the Tencent Cloud COS SDK (not served): the states of a transfer. */
package com.tencent.cos.xml.transfer;

public enum TransferState {
    WAITING, IN_PROGRESS, COMPLETED, FAILED
}
