package app.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.pm.ApplicationInfo;
import android.widget.RadioButton;

import com.to.base.common.SharedPrefs;
import com.to.base.network2.Callback2;
import com.to.base.network2.ServerApi;
import com.to.tosdk.AdConfig;
import com.to.tosdk.R;
import com.to.tosdk.SdkInitializer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.activity.ActivityStackManager;
import rewardserver.RewardServer;
import rewardserver.TestServer;

/** J40: the server type chosen on the debug screen is used from the next start; test calls are refused in production. */
@RunWith(RobolectricTestRunner.class)
public class DebugScreenTest {
    private RewardServer server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void serverSwitchStoresTheChosenType() {
        ActivityStackManager.getInstance().setApplication(RuntimeEnvironment.getApplication());
        ServerApi.init("app_debug", ServerApi.ENV_THIRD, "channel_a");
        DebugActivity activity = Robolectric.buildActivity(DebugActivity.class).setup().get();
        activity.findViewById(R.id.server_type_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((RadioButton) dialog.findViewById(R.id.rb_server_release)).isChecked());

        ((RadioButton) dialog.findViewById(R.id.rb_server_gray)).performClick();
        assertEquals(2, SharedPrefs.getInstance("sp_name_debug").getInt("sp_key_debug_server_type"));
        assertFalse(dialog.isShowing());

        // The next start of a debuggable build talks to the chosen server.
        Application app = RuntimeEnvironment.getApplication();
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        SdkInitializer.init(app, new AdConfig.Builder().setCustomData("app_debug").setEnabled(false).build());
        assertEquals(ServerApi.ENV_SECOND, ServerApi.environmentType);
    }

    @Test
    public void testCallsAreRefusedInProductionOnly() throws Exception {
        ActivityStackManager.getInstance().setApplication(RuntimeEnvironment.getApplication());
        System.clearProperty("cleaner.server.url");
        ServerApi.init("app_debug", ServerApi.ENV_THIRD, "channel_a");
        final int[] code = {0};
        ServerApi.doDelBindUser(new Callback2<String>() {
            @Override
            public void onSuccess2(int c, String data) {
                code[0] = c;
            }

            @Override
            public void onFailure3(int c, String reason) {
                code[0] = c;
            }
        });
        assertEquals(-1, code[0]);

        server = TestServer.start();
        ServerApi.init("app_debug", ServerApi.ENV_THIRD, "channel_a");
        ServerApi.reportCommonUserInfo(null);
        ServerApi.doDelBindUser(new Callback2<String>() {
            @Override
            public void onSuccess2(int c, String data) {
                code[0] = c;
            }

            @Override
            public void onFailure3(int c, String reason) {
                code[0] = c;
            }
        });
        TestServer.waitFor(() -> code[0] == 200);
        assertTrue(server.requests().contains("doDelBindUser"));
    }
}
