/*
 * Contract for a native ad renderer: its layout id, bindView to fill an inflated view, and access
 * to its install, dislike and clickable views.
 */
package com.to.adsdk.nativerender;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.to.adsdk.nativead.view.NativeAdInfo;

import java.util.List;

public interface NativeRenderer {
    TextView getInstallButton();

    int getLayoutId();

    View getDislikeButton();

    void bindView(Context context, View view, NativeAdInfo adInfo);

    List<View> getClickableViews();
}
