package action.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.to.base.network2.ServerApi;
import com.to.tosdk.AdConfig;
import com.to.tosdk.SdkInitializer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.withdraw.WithdrawSession;
import rewardserver.RewardServer;
import rewardserver.TestServer;

/**
 * A host that starts the SDK with API attribution (action type 1; the cleaner app sets none) reports the start
 * (SDK init), registration (WeChat sign-in), activation and purchase events to the server. The host is a plain
 * Application that makes the SDK's one init, for a user who agreed to the statement before. Activation and purchase
 * are the host's own calls: the cleaner app makes them (main screen, interstitial loads), but its screens need its
 * own Application, which sets no attribution.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChannelReportTest {
    private RewardServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    private List<String> events() {
        List<String> names = new ArrayList<>();
        for (JSONObject event : server.callbackEvents()) {
            assertEquals(ServerApi.getAppUserId(), event.optString("appUserId"));
            names.add(event.optString("eventName"));
        }
        names.sort(null);
        return names;
    }

    @Test
    public void apiChannelReportsEachEvent() throws Exception {
        server = TestServer.start();
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("sp_name_tosdk", Context.MODE_PRIVATE).edit()
                .putBoolean("sp_key_is_app_statement_agreed", true).commit();
        SdkInitializer.init(app, new AdConfig.Builder().setCustomData("app_channel").setWidth(1).build());
        TestServer.waitFor(() -> events().contains("startApp"));

        WithdrawSession.login(server);
        ActionManager.getInstance().activate();
        ActionManager.getInstance().purchase();
        TestServer.waitFor(() -> server.callbackEvents().size() == 4);
        assertEquals("[activate, purchase, register, startApp]", events().toString());
        assertTrue(server.requests().indexOf("doCommonUserInfo") < server.requests().indexOf("callbackEvent"));
    }
}
