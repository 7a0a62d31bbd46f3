package app.debug;

import static app.activity.config.AdConfig.loading;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.view.View;
import android.widget.RadioButton;

import com.to.base.common.SharedPrefs;
import com.to.base.network2.Callback2;
import com.to.base.network2.HttpPostClient;
import com.to.base.network2.ServerApi;
import com.to.tosdk.AdConfig;
import com.to.tosdk.R;
import com.to.tosdk.SdkInitializer;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import app.activity.ActivityStackManager;
import app.withdraw.WithdrawSession;
import app.withdraw.data.WithdrawManager;
import rewardserver.RewardServer;
import rewardserver.TestServer;
import ui.withdraw.main.WithdrawMainActivity;

/** Six taps on the withdraw page's title open the debug screen; the server type chosen there is used from the next start; test calls are refused in production. */
@RunWith(RobolectricTestRunner.class)
public class DebugScreenTest {
    @ClassRule
    public static final TestServer SERVER = new TestServer();

    @Test
    public void sixTapsOnTheWithdrawTitleOpenTheServerSwitch() throws Exception {
        // A debuggable build (MachineUtils.isMachineAllowed) after the app's start.
        Application app = RuntimeEnvironment.getApplication();
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        WithdrawSession.start();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // showWithdrawPage only starts the page on the host, so the page is built from the host's
        // next started intent.
        WithdrawManager.getInstance().showWithdrawPage(host, -1, null);
        WithdrawMainActivity page = Robolectric.buildActivity(WithdrawMainActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        View title = page.findViewById(R.id.tv_title);
        // Six taps in a row on the title start the debug screen, whose intent is read next.
        for (int i = 0; i < 6; i++) {
            title.performClick();
        }
        Intent debug = shadowOf(page).getNextStartedActivity();
        assertEquals(DebugActivity.class.getName(), debug.getComponent().getClassName());
        DebugActivity activity = Robolectric.buildActivity(DebugActivity.class, debug).setup().get();
        activity.findViewById(R.id.server_type_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Before any choice the release button is the checked one.
        assertTrue(((RadioButton) dialog.findViewById(R.id.rb_server_release)).isChecked());

        ((RadioButton) dialog.findViewById(R.id.rb_server_gray)).performClick();
        // Choosing gray stores 2 under the debug prefs' server-type key at once and closes the
        // dialog.
        assertEquals(2, SharedPrefs.getInstance("sp_name_debug").getInt("sp_key_debug_server_type"));
        assertFalse(dialog.isShowing());

        // The next start (a new process: the dialog ends this one) talks to the chosen server.
        SdkInitializer.init(app, new AdConfig.Builder().setCustomData("app_debug").setEnabled(false).build());
        // With 2 stored, this start uses ENV_SECOND as its environment.
        assertEquals(ServerApi.ENV_SECOND, ServerApi.environmentType);
        // Its config request is answered before the test ends, not in the next one.
        TestServer.waitFor(() -> !loading);
    }

    @Test
    public void testCallsAreRefusedInProductionOnly() throws Exception {
        ActivityStackManager.getInstance().setApplication(RuntimeEnvironment.getApplication());
        // With the property cleared, the call below is refused before it returns: the code is
        // already -1 when the assertion runs.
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

        RewardServer server = TestServer.start();
        ServerApi.init("app_debug", ServerApi.ENV_THIRD, "channel_a");
        // A user-record request an earlier test left open (its server stopped) is forgotten, as a new process does.
        Field fetching = ServerApi.class.getDeclaredField("fetchingUserInfo");
        fetching.setAccessible(true);
        fetching.set(null, false);
        // A cleared trace id lets the wait below tell when the user-record reply has set a new
        // one; the delete-bind call is sent only after that.
        HttpPostClient.traceId = "";
        ServerApi.reportCommonUserInfo(null);
        TestServer.waitFor(() -> !HttpPostClient.traceId.isEmpty());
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
