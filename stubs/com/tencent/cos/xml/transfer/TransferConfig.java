/* Stand-in for the Tencent Cloud COS SDK (not served): transfer settings (defaults only). */
package com.tencent.cos.xml.transfer;

public class TransferConfig {
    public static class Builder {
        public TransferConfig build() {
            return new TransferConfig();
        }
    }
}
