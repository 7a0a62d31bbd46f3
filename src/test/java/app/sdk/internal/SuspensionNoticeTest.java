package app.sdk.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.to.tosdk.AdConfig;
import com.to.tosdk.R;
import com.to.tosdk.statement.ServiceSuspensionDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.debug.DebugActivity;
import rewardserver.RewardServer;
import rewardserver.TestServer;

/** J36: a suspension notice set on the server shows on the next activity, with the server's text. */
@RunWith(RobolectricTestRunner.class)
public class SuspensionNoticeTest {
    private RewardServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    private static ServiceSuspensionDialog notice(FragmentActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ServiceSuspensionDialog) {
                return (ServiceSuspensionDialog) fragment;
            }
        }
        return null;
    }

    @Test
    public void noticeShowsOnTheNextActivity() throws Exception {
        server = TestServer.start();
        AppConfigLoader.configLoaded = false;
        TestServer.startSdk(RuntimeEnvironment.getApplication(), new AdConfig.Builder().setCustomData("app_notice"));
        TestServer.waitFor(() -> AppConfigLoader.configLoaded);
        assertNull(notice(Robolectric.buildActivity(DebugActivity.class).setup().get()));

        server.setNotice(true, "服务维护中，请稍后再来");
        AppConfigLoader.configLoaded = false;
        AppConfigLoader.load(RuntimeEnvironment.getApplication());
        TestServer.waitFor(() -> AppConfigLoader.configLoaded);
        DebugActivity next = Robolectric.buildActivity(DebugActivity.class).setup().get();
        TestServer.waitFor(() -> notice(next) != null && notice(next).getView() != null);
        TextView text = notice(next).getView().findViewById(R.id.tv_notice);
        assertNotNull(text);
        assertEquals("服务维护中，请稍后再来", text.getText().toString());
    }
}
