/* Stand-in for the Tencent Cloud COS SDK (not served): an upload the storage refused. */
package com.tencent.cos.xml.exception;

public class CosXmlServiceException extends Exception {
    public final int statusCode;

    public CosXmlServiceException(int statusCode, String message) {
        super(message);
        this.statusCode = statusCode;
    }

    @Override
    public String toString() {
        return "CosXmlServiceException " + statusCode + ": " + getMessage();
    }
}
