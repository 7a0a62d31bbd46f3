package action.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.to.base.network2.ServerApi;
import com.to.tosdk.AdConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rewardserver.RewardServer;
import rewardserver.TestServer;

/** J38: with API attribution (action type 1) the start, activation, registration and purchase events reach the server. */
@RunWith(RobolectricTestRunner.class)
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
        TestServer.startSdk(RuntimeEnvironment.getApplication(), new AdConfig.Builder().setCustomData("app_channel").setWidth(1));
        TestServer.waitFor(() -> events().contains("startApp"));

        ActionManager.getInstance().activate();
        ActionManager.getInstance().register();
        ActionManager.getInstance().purchase();
        TestServer.waitFor(() -> server.callbackEvents().size() == 4);
        assertEquals("[activate, purchase, register, startApp]", events().toString());
        assertTrue(server.requests().indexOf("doCommonUserInfo") < server.requests().indexOf("callbackEvent"));
    }
}
