/*
 * Checks the ad SDK's consent page. A policy URL is stored in the "ad_consent_config" preferences
 * under the same app id passed to AdLogger.init. ConsentController is then asked to open the page,
 * and the activity is built from the intent it started. The test checks that the page holds that
 * URL and starts agreed, and that tapping Agree reports 0 through the callback's progress method
 * and finishes the page.
 */
package app.privacy.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import com.anythink.core.common.adid.ConsentController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import app.ads.model.AdCallback;
import app.ads.model.AdLogger;

@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyActivityTest {

    /** The consent page opens from the ad SDK with the app's stored policy page and reports the user's choice. */
    @Test
    public void consentPageReportsChoice() {
        Application app = RuntimeEnvironment.getApplication();
        AdLogger.init(app, "ad_app", "ad_key");
        // The key must match the app id given to AdLogger.init; commit writes synchronously, so
        // the controller can read it at once.
        app.getSharedPreferences("ad_consent_config", Context.MODE_PRIVATE).edit()
                .putString("ad_app", "{\"privacy_policy_url\":\"http://127.0.0.1/gdpr.html\"}").commit();
        // An array lets the anonymous callback write the value; -1 means nothing was reported, so
        // the later check for 0 proves that Agree sent a value.
        int[] level = {-1};
        ConsentController.getInstance(app).openPrivacyPolicy(app, new AdCallback() {
            @Override
            public void onAdStart() {
            }

            @Override
            public void onAdLoadProgress(int progress) {
                level[0] = progress;
            }
        });
        PrivacyPolicyActivity page = Robolectric.buildActivity(PrivacyPolicyActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // Idling the main looper runs work the page posted during setup before its fields are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://127.0.0.1/gdpr.html", page.policyUrl);
        assertTrue(page.agreed);

        ArrayList<View> agree = new ArrayList<>();
        // The Agree button is found by its visible text, and the first match is clicked.
        page.getWindow().getDecorView().findViewsWithText(agree, "Agree", View.FIND_VIEWS_WITH_TEXT);
        ((Button) agree.get(0)).performClick();
        assertEquals(0, level[0]);
        assertTrue(page.isFinishing());
    }
}
