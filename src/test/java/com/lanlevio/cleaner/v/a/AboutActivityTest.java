package com.lanlevio.cleaner.v.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.Screens;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * A 1000dp-tall screen keeps more rows laid out. getChildAt only reaches rows that are attached on
 * screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class AboutActivityTest {

    /**
     * The class rule starts the server once before the class's tests and stops it after them.
     */
    @ClassRule
    public static final ExternalResource SERVER = Screens.rewardServer();

    /** The page shows the app's version; a policy row of the about page opens in the web viewer under its own title; a row without a URL only says so. */
    @Test
    public void policyRowOpensWebViewer() {
        MainActivity main = Screens.openMain();
        main.findViewById(R.id.tool_bar).findViewById(R.id.iv_left).performClick();
        SettingsActivity2 settings = Screens.follow(main, SettingsActivity2.class);
        ((RecyclerView) settings.findViewById(R.id.rv_more)).getChildAt(2).performClick();
        AboutActivity about = Screens.follow(settings, AboutActivity.class);
        assertEquals("版本号：4.8.5", ((TextView) about.findViewById(R.id.tv_version_name)).getText().toString());
        RecyclerView list = about.findViewById(R.id.recycler_view);

        // Row 0 has no URL: it shows the error toast and starts no activity.
        list.getChildAt(0).performClick();
        assertEquals("配置错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(about).getNextStartedActivity());

        // Row 2 opens the web viewer. The viewer's title comes from the row, not from the page,
        // and its back icon is shown.
        list.getChildAt(2).performClick();
        WebViewActivity web = Screens.follow(about, WebViewActivity.class);
        assertEquals("隐私保护技术措施", ((TextView) web.findViewById(R.id.title_ftv)).getText().toString());
        assertEquals(View.VISIBLE, web.findViewById(R.id.iv_left).getVisibility());
        assertEquals("https://cdn.policy.example/html/policy/technicalMeasuresForPrivacyProtection.html",
                shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
    }
}
