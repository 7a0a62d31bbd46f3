/*
 * Shows a web page inside an activity. Callers use start or startWithZoom, which pack the URL,
 * title and zoom flag into intent extras. onCreate reads those extras back to set up the WebView,
 * load the page and fill the title bar. The back and close buttons both finish the activity, and
 * clicks and page loads are also reported to the analytics helper.
 */
package app.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.base.common.StatusBarUtil;
import com.to.tosdk.R;

/**
 * web view页面
 */
public class WebViewActivity extends Activity {

    /**
     * Extra keys written by startWithZoom and read in onCreate. Only the URL key is public, so
     * other code can also supply a page address.
     */
    public static final String KEY_URL = "key_url";
    private static final String KEY_SUPPORT_ZOOM = "key_support_zoom", KEY_TITLE = "key_title";

    private WebView webView;

    /**
     * Plain launcher that delegates with zoom turned off.
     */
    public static void start(Context context, String url, String title) {
        startWithZoom(context, url, title, false);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            // Back and close both finish the activity, so back does not step through the page
            // history.
            if (view.getId() == R.id.iv_back || view.getId() == R.id.iv_close) {
                finish();
            }
            // Reports the click to analytics after handling it, for every view this listener is
            // attached to.
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    };

    @SuppressLint("JavascriptInterface")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.to_activity_to_web_view);

        StatusBarUtil.setStatusBarColorWithAlpha(this, 0, 0);
        StatusBarUtil.setStatusBarDarkMode(this);

        webView = findViewById(R.id.web_view);

        final WebSettings settings = webView.getSettings();
        // A missing extra defaults to false, so pages opened through start never zoom.
        final boolean supportZoom = getIntent().getBooleanExtra(KEY_SUPPORT_ZOOM, false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Page scripts see this activity under the name javatojs, but only on API 17 and
            // above.
            webView.addJavascriptInterface(this, "javatojs");
        }
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setBlockNetworkImage(false);

        //支持缓存
        settings.setDomStorageEnabled(true);
        settings.setAppCacheEnabled(false);
        settings.setDatabaseEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setAppCacheMaxSize(1024 * 1024);
        settings.setDatabasePath(getDir("cache", MODE_PRIVATE).getPath());

        // Zoom gestures and built-in controls follow the extra, while the on-screen zoom buttons
        // stay hidden either way.
        settings.setSupportZoom(supportZoom);
        settings.setBuiltInZoomControls(supportZoom);
        settings.setDisplayZoomControls(false);
        settings.setSupportMultipleWindows(true);
        settings.setSavePassword(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false makes the WebView load each link it navigates to itself.
                return false;
            }
        });

        final String url = getIntent().getStringExtra(KEY_URL);
        // With a null or empty URL nothing loads, but the title is still set.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
            SensorsDataAutoTrackHelper.loadUrl2(webView, url);
        }

        final String title = getIntent().getStringExtra(KEY_TITLE);
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        findViewById(R.id.iv_back).setOnClickListener(clickListener);
        findViewById(R.id.iv_close).setOnClickListener(clickListener);
    }

    // 打开外链
    public static void startWithZoom(Context context, String url, String title, boolean supportZoom) {
        // A null or empty URL returns silently, so no activity starts.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, WebViewActivity.class);
        // NEW_TASK lets a context that is not an activity start this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(KEY_URL, url);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_SUPPORT_ZOOM, supportZoom);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

}
