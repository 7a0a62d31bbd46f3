/* Stand-in for the Tencent Cloud COS SDK (not served): a finished upload and where it is served. */
package com.tencent.cos.xml.model;

public class CosXmlResult {
    public String accessUrl;
}
