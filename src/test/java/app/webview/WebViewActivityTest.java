/*
 * Opens WebViewActivity through its static start method and builds the activity from the intent
 * recorded on the application. It checks the title text and the URL the WebView loaded, and that
 * the close button finishes the activity.
 */
package app.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.to.tosdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    /** A page opened by start() shows its title, loads its URL, and closes from the close button. */
    @Test
    public void opensPageAndCloses() {
        Application app = RuntimeEnvironment.getApplication();
        WebViewActivity.start(app, "http://127.0.0.1/policy.html", "隐私政策");
        // start launches from the application context, where Robolectric records the intent;
        // building from that intent keeps its extras.
        Intent intent = shadowOf(app).getNextStartedActivity();
        ActivityController<WebViewActivity> controller = Robolectric.buildActivity(WebViewActivity.class, intent).setup();
        WebViewActivity activity = controller.get();

        assertEquals("隐私政策", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        WebView webView = activity.findViewById(R.id.web_view);
        // The shadow WebView remembers the last URL passed to it, so the URL taken from the intent
        // is checked without loading a page.
        assertEquals("http://127.0.0.1/policy.html", shadowOf(webView).getLastLoadedUrl());

        activity.findViewById(R.id.iv_close).performClick();
        // isFinishing confirms that the close click called finish on the activity.
        assertTrue(activity.isFinishing());
    }
}
