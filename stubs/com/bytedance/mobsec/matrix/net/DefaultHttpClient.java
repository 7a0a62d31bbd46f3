// Stand-in for Bytedance's mobile security SDK (com.bytedance.mobsec): the plain HTTP client task.
package com.bytedance.mobsec.matrix.net;

public class DefaultHttpClient extends BaseHttpClient {
}
