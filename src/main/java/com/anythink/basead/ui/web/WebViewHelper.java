/*
 * Static WebView helpers that tie cookie acceptance to ConsentController.canUpload(), pause and
 * optionally unload a WebView, and answer JavaScript dialogs without showing any UI. The cookie
 * methods read consent each time they are called, so calling them again after consent changes
 * updates the shared CookieManager settings.
 */
package com.anythink.basead.ui.web;

import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.anythink.core.common.adid.ConsentController;
import com.anythink.core.common.adid.MainThreadExecutor;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public final class WebViewHelper {
    private static void applyThirdPartyCookies(WebView webView) {
        CookieManager mgr = CookieManager.getInstance();
        // Third-party cookie control is per WebView and exists only on API 21 and above, so older
        // devices keep their default.
        if (Build.VERSION.SDK_INT >= 21) {
            mgr.setAcceptThirdPartyCookies(webView,
                    ConsentController.getInstance(webView.getContext()).canUpload());
        }
    }

    private static void applyCookieSettings() {
        CookieManager mgr = CookieManager.getInstance();
        // With consent, cookies are turned on and nothing is cleared. Without it, cookies are
        // turned off and all existing session and persistent cookies are removed.
        if (ConsentController.getInstance(MainThreadExecutor.getInstance().getContext()).canUpload()) {
            mgr.setAcceptCookie(true);
            CookieManager.setAcceptFileSchemeCookies(true);
            return;
        }
        mgr.setAcceptCookie(false);
        CookieManager.setAcceptFileSchemeCookies(false);
        if (Build.VERSION.SDK_INT >= 21) {
            // The API 21+ removals run asynchronously with no callback, and flush writes the
            // cleared cookie store to disk. Older devices use the synchronous calls instead.
            mgr.removeSessionCookies(null);
            mgr.removeAllCookies(null);
            mgr.flush();
        } else {
            mgr.removeSessionCookie();
            mgr.removeAllCookie();
        }
    }

    private static void destroyWebView(WebView webView, boolean forceUnload) {
        // With forceUnload, loading is stopped and the page is replaced with an empty URL, both
        // directly and through SensorsDataAutoTrackHelper.loadUrl2. onPause runs in both cases.
        if (forceUnload) {
            webView.stopLoading();
            webView.loadUrl("");
            SensorsDataAutoTrackHelper.loadUrl2(webView,"");
        }
        webView.onPause();
    }

    public static void suppressJsDialogs(WebView webView) {
        // Auto-confirm all JS alerts, prompts, confirms and unload dialogs
        webView.setWebChromeClient(new WebChromeClient() {
            // Returning true tells the WebView the client has handled the dialog, so nothing is
            // shown, and confirm() resolves the script call as if the user pressed OK.
            @Override public final boolean onJsAlert(WebView view, String url, String message, JsResult result) { result.confirm(); return true; }
            @Override public final boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) { result.confirm(); return true; }
            @Override public final boolean onJsConfirm(WebView view, String url, String message, JsResult result) { result.confirm(); return true; }
            @Override public final boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) { result.confirm(); return true; }
        });
    }
}
