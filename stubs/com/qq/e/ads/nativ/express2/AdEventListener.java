// Stand-in for GDT (com.qq.e): the events of an express native ad.
package com.qq.e.ads.nativ.express2;

public interface AdEventListener {
    void onAdClosed();

    void onClick();

    void onExposed();

    void onRenderFail();

    void onRenderSuccess();
}
