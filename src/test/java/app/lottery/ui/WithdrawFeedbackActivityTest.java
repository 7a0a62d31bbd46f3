/*
 * Drives the withdraw feedback form end to end against the test reward server. A helper signs in
 * through WithdrawSession, opens the withdraw page, clicks through its menu to the feedback form
 * and hands the form a small JPEG. The success test waits for the upload, fills and submits the
 * form, then checks that the report's image URL names an object the server really stored. The
 * failure test removes the active network before opening the form, so the upload fails and the
 * picked screenshot is dropped. The upload helper's static client is cleared before and after each
 * test so no client built for an earlier server is reused.
 */
package app.lottery.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.lanlevio.cleaner.Screens;
import com.to.tosdk.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import app.withdraw.WithdrawSession;
import app.withdraw.data.WithdrawManager;
import withdraw.manager.CosUploadHelper;
import withdraw.screencapture.ScreenCaptureAdapter;
import rewardserver.RewardServer;
import rewardserver.TestServer;
import ui.withdraw.main.WithdrawMainActivity;

/** Withdraw feedback, from the withdraw page's menu, with a screenshot: the image goes to the COS stand-in and the report to the server. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawFeedbackActivityTest {
    @ClassRule
    public static final TestServer SERVER = new TestServer();
    /**
     * Set by openFormWithScreenshot; the tests read its recorded requests, feedback reports and
     * stored objects.
     */
    private RewardServer server;

    @After
    public void tearDown() throws Exception {
        // Cleared after the test as well, so a later test class in the same process also starts
        // without this server's client.
        forgetCosCredentials();
    }

    /** The upload helper keeps its COS client (and the credentials it holds) for the process; each test has its own server. */
    private static void forgetCosCredentials() throws Exception {
        Field client = CosUploadHelper.class.getDeclaredField("transferManager");
        client.setAccessible(true);
        // A null target works only because the field is static; afterwards the helper holds no
        // kept client.
        client.set(null, null);
    }

    /** The caller opens the withdraw page; its menu's feedback item opens the form, where a screenshot is picked. */
    private WithdrawFeedbackActivity openFormWithScreenshot() throws Exception {
        // Cleared here too, because the first test of the class runs before any tearDown has had a
        // chance to.
        forgetCosCredentials();
        server = WithdrawSession.start();
        WithdrawSession.login(server);
        // A bare activity plays the host screen; showWithdrawPage only starts the page, so
        // Screens.follow builds it from the recorded intent.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WithdrawManager.getInstance().showWithdrawPage(host, -1, null);
        WithdrawMainActivity page = Screens.follow(host, WithdrawMainActivity.class);
        page.findViewById(R.id.iv_more).performClick();
        // The more button shows a popup window, and Robolectric's latest popup gives its content
        // view, whose feedback item starts the form.
        shadowOf(page.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_feedback).performClick();
        WithdrawFeedbackActivity activity = Screens.follow(page, WithdrawFeedbackActivity.class);

        File shot = new File(activity.getCacheDir(), "shot.jpg");
        // An 8x8 bitmap written as a JPEG is enough to give the form a real image file to copy and
        // upload.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(shot)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The form's result callback is called directly with the file's URI, as a picker's reply
        // would arrive.
        activity.onActivityResult(0x02, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(shot)));
        return activity;
    }

    @Test
    public void feedbackCarriesTheUploadedScreenshot() throws Exception {
        WithdrawFeedbackActivity activity = openFormWithScreenshot();
        // The local copy is deleted once the upload is done.
        File dir = activity.getObbDir() != null ? activity.getObbDir() : Environment.getExternalStorageDirectory();
        File copy = new File(dir, "shot.jpg");
        WithdrawSession.settle(() -> server.requests().contains("getCosSign") && !copy.exists());

        ((EditText) activity.findViewById(R.id.et_problem)).setText("提现没有到账");
        ((EditText) activity.findViewById(R.id.et_contact_details)).setText("13800000000");
        // tap, not performClick, so the submit is not dropped by the screen's guard against quick
        // repeated taps.
        WithdrawSession.tap(activity.findViewById(R.id.btn_submit));
        WithdrawSession.settle(() -> !server.feedbacks().isEmpty());
        JSONObject report = server.feedbacks().get(0);
        assertEquals("提现没有到账", report.getString("questionStr"));
        assertEquals("13800000000", report.getString("phoneMsg"));
        String url = report.getString("imgUrl");
        // The key is everything after "/cos/", so a URL ending in "/cos/a/b.jpg" gives "a/b.jpg",
        // and the server must hold a non-empty object under that key.
        String key = url.substring(url.indexOf("/cos/") + 5);
        assertTrue(server.cosObject(key).length > 0);
        // The success dialog is found by its fragment tag; settle fails the test if it never
        // appears within 30 s.
        WithdrawSession.settle(() -> activity.getSupportFragmentManager().findFragmentByTag("FeedbackSuccessDialog") != null);
    }

    /** A screenshot whose upload fails leaves the list, with a message, as it is not sent. */
    @Test
    public void failedUploadTakesTheScreenshotOffTheList() throws Exception {
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network set before the form opens, the screenshot upload fails.
        shadowOf(network).setActiveNetworkInfo(null);
        WithdrawFeedbackActivity activity = openFormWithScreenshot();
        String failed = activity.getString(R.string.to_wd_screen_capture_upload_failed);
        // The expected toast is read from the form's own string resource, so the check follows the
        // resource text.
        WithdrawSession.settle(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        assertEquals(0, ((ScreenCaptureAdapter) list.getAdapter()).getDataCount());
    }
}
