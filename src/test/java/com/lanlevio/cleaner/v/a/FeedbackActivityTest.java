/*
 * Robolectric tests for the feedback screen against a local test server. The first test walks from
 * the main screen through settings to the feedback page and checks that an empty submit is
 * refused. It then picks a screenshot and waits for its upload, then fills in the text and contact
 * and reads back the feedback the server received. The second test opens the page with no active
 * network, so the screenshot's upload fails and the screenshot is removed from the list. Both
 * tests pick the screenshot by answering the content-picker intent with a file URI.
 */
package com.lanlevio.cleaner.v.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.Screens;
import com.lanlevio.cleaner.view.adapter.ScreenshotAdapter;

import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import rewardserver.RewardServer;
import rewardserver.TestServer;

/**
 * Sets the screen height to 1000dp for the form and screenshot list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class FeedbackActivityTest {

    /**
     * Runs a second of main-looper time before each click, so that work still queued runs first.
     */
    private static void click(android.view.View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
    }

    /**
     * A local test server, run once for the class; it records the feedback posted to it.
     */
    @ClassRule
    public static final TestServer SERVER = new TestServer();

    private static File screenshot(Application app) throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A real 8×8 PNG in the app's external files folder serves as the screenshot the user
        // picks.
        File shot = new File(app.getExternalFilesDir(null), "shot.png");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return shot;
    }

    /** Picks the screenshot through the list's add cell. */
    private static void pick(FeedbackActivity page, RecyclerView shots, File shot) {
        // The first child of the list is the add cell while no screenshot has been added.
        click(shots.getChildAt(0).findViewById(R.id.iv_add));
        shadowOf(Looper.getMainLooper()).idle();
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Answers the picker as the system would, with a file URI for the screenshot.
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(shot)));
    }

    /** An empty text is refused; a text with a screenshot reaches the server with the screenshot's uploaded URL. */
    @Test
    public void feedbackWithScreenshotReachesServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File shot = screenshot(app);

        MainActivity main = Screens.openMain();
        main.findViewById(R.id.tool_bar).findViewById(R.id.iv_left).performClick();
        SettingsActivity2 settings = Screens.follow(main, SettingsActivity2.class);
        ((RecyclerView) settings.findViewById(R.id.rv_more)).getChildAt(1).performClick();
        FeedbackActivity page = Screens.follow(settings, FeedbackActivity.class);
        click(page.findViewById(R.id.btn_submit));
        // A submit with no text only shows this toast and sends nothing.
        assertEquals(app.getString(R.string.plz_input_feedback), ShadowToast.getTextOfLatestToast());

        RecyclerView shots = page.findViewById(R.id.recycler_view);
        pick(page, shots, shot);
        // The counter shows 1/3 once the screenshot joins the list.
        TestServer.waitFor(() -> ((TextView) page.findViewById(R.id.tv_screenshot)).getText().toString().contains("1/3"));
        File copy = new File(page.getObbDir(), "shot.png");
        // The copy of the screenshot in the OBB folder is removed after the upload.
        TestServer.waitFor(() -> !copy.exists());

        ((TextView) page.findViewById(R.id.et_problem)).setText("清理后仍然卡顿");
        ((TextView) page.findViewById(R.id.et_contact_details)).setText("13800000000");
        click(page.findViewById(R.id.btn_submit));
        RewardServer server = TestServer.current();
        // Waits until the server has recorded a feedback before reading its fields.
        TestServer.waitFor(() -> !server.feedbacks().isEmpty());
        JSONObject feedback = server.feedbacks().get(0);
        assertEquals("清理后仍然卡顿", feedback.getString("questionStr"));
        assertEquals("13800000000", feedback.getString("phoneMsg"));
        assertEquals("485", feedback.getString("appVersion"));
        // The image URL points at the local test server, which shows the uploaded screenshot's URL
        // was sent.
        assertTrue(feedback.getString("imgUrl").startsWith("http://127.0.0.1"));
        // The page closes itself after a successful submit.
        TestServer.waitFor(page::isFinishing);
    }

    /** A screenshot whose upload fails leaves the list, with a message, as it is not sent. */
    @Test
    public void failedUploadTakesTheScreenshotOffTheList() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File shot = screenshot(app);
        // With no active network, the upload fails.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        FeedbackActivity page = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        RecyclerView shots = page.findViewById(R.id.recycler_view);
        pick(page, shots, shot);
        String failed = app.getString(R.string.screenshot_upload_failed);
        TestServer.waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        // The failed screenshot is removed from the adapter, so nothing unsent stays listed.
        assertEquals(0, ((ScreenshotAdapter) shots.getAdapter()).getScreenshotCount());
    }
}
