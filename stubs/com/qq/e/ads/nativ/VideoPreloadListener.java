// Stand-in for GDT (com.qq.e): the answer to a native ad's video preload.
package com.qq.e.ads.nativ;

public interface VideoPreloadListener {
    void onVideoCacheFailed(int code, String msg);

    void onVideoCached();
}
