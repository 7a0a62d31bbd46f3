package action.channel;

import static org.junit.Assert.assertEquals;

import com.to.base.network2.ServerApi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.activity.ActivityStackManager;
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

    @Test
    public void apiChannelReportsEachEvent() throws Exception {
        server = TestServer.start();
        ActivityStackManager.getInstance().setApplication(RuntimeEnvironment.getApplication());
        ServerApi.init("app_channel", ServerApi.ENV_THIRD, "channel_a");
        ServerApi.reportCommonUserInfo(null);
        ActionManager.getInstance().setConfig(ActionConfig.Builder.create().setActionType(1).setChannel("channel_a").build());
        ActionManager.getInstance().startApp();
        ActionManager.getInstance().activate();
        ActionManager.getInstance().register();
        ActionManager.getInstance().purchase();
        TestServer.waitFor(() -> server.callbackEvents().size() == 4);

        List<String> names = new ArrayList<>();
        for (JSONObject event : server.callbackEvents()) {
            assertEquals(ServerApi.getAppUserId(), event.getString("appUserId"));
            names.add(event.getString("eventName"));
        }
        names.sort(null);
        assertEquals("[activate, purchase, register, startApp]", names.toString());
    }
}
