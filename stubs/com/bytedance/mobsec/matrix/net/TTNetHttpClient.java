// Stand-in for Bytedance's mobile security SDK (com.bytedance.mobsec): the HTTP client task over
// Bytedance's TTNet stack.
package com.bytedance.mobsec.matrix.net;

public class TTNetHttpClient extends BaseHttpClient {
}
