/*
 * Shows a URL in a WebView under a header titled from the intent, and the window can appear over
 * the lock screen and turn the screen on. start() rejects empty URLs and adds NEW_TASK so a
 * non-Activity context can call it. initAfterLayout sets up the status bar and WebView settings,
 * then installs a client that sends every link click through handleUrl. Page scripts can reach
 * this activity under the name javatojs.
 */
package com.lanlevio.cleaner.v.a;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.v.widget.CommonHeaderView;
import com.jaeger.library.StatusBarUtil;
import com.lib.common.base.BaseActivity;
import com.lib.common.utils.ScreenUtils2;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class WebViewActivity extends BaseActivity {

    private static final String KEY_TITLE = "key_title";
    @BindView(R.id.web_view)
    WebView mWebView;
    @BindView(R.id.tool_bar)
    CommonHeaderView mHeaderView;
    public static final String KEY_URL = "key_url";

    /**
     * Returning false keeps the base class from tinting the status bar. initAfterLayout styles it
     * instead.
     */
    @Override
    protected boolean isStatusBarTintEnabled() {
        return false;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // From API 27 the activity methods replace the window flags used on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true);
            setTurnScreenOn(true);
        } else {
            // FLAG_DISMISS_KEYGUARD also dismisses a non-secure keyguard, which the newer branch
            // does not request.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                    WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                    WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_view;
    }

    public static void start(Context context, String url, String title) {
        if (TextUtils.isEmpty(url)) return;
        Intent intent = new Intent(context, WebViewActivity.class);
        // NEW_TASK is required when the context is not an Activity, e.g. an application or service
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(KEY_URL, url);
        intent.putExtra(KEY_TITLE, title);
        context.startActivity(intent);
    }

    @SuppressLint("JavascriptInterface")
    @Override
    protected void initAfterLayout(@Nullable Bundle savedInstanceState) {
        super.initAfterLayout(savedInstanceState);
        // Color 0 with alpha 0 makes the status bar fully transparent, and light mode switches its
        // icons to dark.
        StatusBarUtil.setColor(this, 0, 0);
        StatusBarUtil.setLightMode(this);
        ScreenUtils2.fitStatusBar(this, mHeaderView);
        mHeaderView.setOnIconClickListener(new CommonHeaderView.OnIconClickListener() {
            @Override
            public void onLeftIconClick(View view) {
                finish();
            }
        });
        String title = getIntent().getStringExtra(KEY_TITLE);
        mHeaderView.setTitle(title);
        WebSettings webSettings = mWebView.getSettings();
        // On API 17 and above, scripts can call only methods annotated with @JavascriptInterface.
        mWebView.addJavascriptInterface(this, "javatojs");
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(false);
        webSettings.setDatabaseEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // 1024 * 1024 bytes, i.e. a 1 MiB limit.
        webSettings.setAppCacheMaxSize(1024 * 1024);
        // getDir creates a private directory named with an "app_" prefix, used here as the
        // database path.
        String appCachePath = getDir("cache", MODE_PRIVATE).getPath();
        webSettings.setDatabasePath(appCachePath);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setSavePassword(false);
        if (Build.VERSION.SDK_INT >= 21) {
            // Mixed-content modes exist only from API 21; compatibility mode lets some insecure
            // content load on https pages.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Before API 21 only this string overload is called. From 21 the request overload
                // handles links, so this one defers to the default.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    return handleUrl(view, url);
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP &&
                        request != null && request.getUrl() != null) {
                    return handleUrl(view, request.getUrl().toString());
                }
                return super.shouldOverrideUrlLoading(view, request);
            }
        });
        // Checked again because the activity may be launched without going through start().
        String url = getIntent().getStringExtra(KEY_URL);
        if (!TextUtils.isEmpty(url)) {
            this.mWebView.loadUrl(url);
            SensorsDataAutoTrackHelper.loadUrl2(this.mWebView, url);
        }
    }

    // Non-http(s) schemes are handed to other apps; if none can handle them, the WebView loads them itself.
    private boolean handleUrl(WebView view, String url) {
        // Returning false lets the WebView load the URL with its default handling.
        if (url == null) {
            return false;
        }
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            try {
                // Clearing the component and the selector leaves only implicit resolution among
                // browsable activities, e.g. a "tel:" link opens whatever app handles it.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                    intent.setSelector(null);
                }
                startActivity(intent);
            } catch (Exception ignored) {
                view.loadUrl(url);
                SensorsDataAutoTrackHelper.loadUrl2(view, url);
            }
        } else {
            view.loadUrl(url);
            SensorsDataAutoTrackHelper.loadUrl2(view, url);
        }
        // true in every non-null case, because each branch has already either started another app
        // or loaded the URL itself.
        return true;
    }
}
