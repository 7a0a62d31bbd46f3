/*
 * Puts a suspension notice on the test server before the class runs, then waits until the app's
 * start has loaded the config. It checks that the launcher and a following activity each show a
 * ServiceSuspensionDialog whose text is the notice. notice scans the support fragments for that
 * dialog once its view exists, and assertNoticeOn waits for it and compares the text. After the
 * class, the loaded config statics are reset.
 */
package app.sdk.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lanlevio.cleaner.v.a.LaunchActivity;
import com.to.tosdk.R;
import com.to.tosdk.statement.ServiceSuspensionDialog;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.debug.DebugActivity;
import rewardserver.TestServer;

/** A suspension notice set on the server is loaded by the app's start and shows on the launcher and each next activity. */
@RunWith(RobolectricTestRunner.class)
public class SuspensionNoticeTest {
    @ClassRule
    public static final TestServer SERVER = new TestServer();

    @BeforeClass
    public static void noticeOnTheServer() {
        // The class rule's server is already running here, because JUnit applies class rules
        // around BeforeClass methods.
        TestServer.current().setNotice(true, "服务维护中，请稍后再来");
    }

    /** A later test's process starts without this notice (the loaded config is kept in statics). */
    @AfterClass
    public static void forgetTheNotice() {
        AppConfigLoader.appConfig = null;
        AppConfigLoader.configLoaded = false;
    }

    private static ServiceSuspensionDialog notice(FragmentActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // A dialog counts only once its view exists, since the text is read from that view;
            // null means the notice is not shown yet.
            if (fragment instanceof ServiceSuspensionDialog && fragment.getView() != null) {
                return (ServiceSuspensionDialog) fragment;
            }
        }
        return null;
    }

    private static void assertNoticeOn(FragmentActivity activity) throws InterruptedException {
        TestServer.waitFor(() -> notice(activity) != null);
        TextView text = notice(activity).getView().findViewById(R.id.tv_notice);
        assertNotNull(text);
        assertEquals("服务维护中，请稍后再来", text.getText().toString());
    }

    @Test
    public void noticeShowsInPlaceOfTheStatementAndOnTheNextActivity() throws Exception {
        // Waiting for the loaded config first means the launcher is built with the notice already
        // known.
        TestServer.waitFor(ForegroundWatcher::isAppConfigEnabled);
        LaunchActivity launcher = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        assertNoticeOn(launcher);
        // An unrelated activity type must show the same notice, so the notice is not tied to the
        // launcher.
        assertNoticeOn(Robolectric.buildActivity(DebugActivity.class).setup().get());
    }
}
