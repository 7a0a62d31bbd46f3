package app.sdk.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.to.base.network2.ServerApi;
import com.to.tosdk.AdConfig;

import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.debug.DebugActivity;
import rewardserver.RewardServer;
import rewardserver.TestServer;

/** J37: foreground time is reported as heartbeats (event 1000000037) and adds up on the server. */
@RunWith(RobolectricTestRunner.class)
public class HeartBeatTest {
    private RewardServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    private int heartbeats() {
        int n = 0;
        for (JSONObject dot : server.dots()) {
            n += "1000000037".equals(dot.optString("eventId")) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void foregroundSecondsAreReported() throws Exception {
        server = TestServer.start();
        server.catalog.heartbeatSeconds = 3;
        TestServer.startSdk(RuntimeEnvironment.getApplication(), new AdConfig.Builder().setCustomData("app_heartbeat"));
        TestServer.waitFor(() -> server.requests().contains("getInitInfo"));
        TestServer.waitFor(() -> server.requests().contains("doCommonLoginHis"));
        HeartBeatScheduler scheduler = HeartBeatScheduler.getInstance();

        // In the background the one-second ticks count nothing.
        for (int i = 0; i < 60; i++) {
            scheduler.run();
        }
        Thread.sleep(200);
        assertEquals(0, heartbeats());

        ActivityController<DebugActivity> activity = Robolectric.buildActivity(DebugActivity.class).setup();
        for (int i = 0; i < 60 && heartbeats() == 0; i++) {
            scheduler.run();
            Thread.sleep(20);
        }
        TestServer.waitFor(() -> heartbeats() > 0);
        List<JSONObject> dots = server.dots();
        JSONObject beat = dots.get(dots.size() - 1);
        assertTrue(beat.getInt("b1") > 0);
        assertTrue(server.onlineSeconds(ServerApi.getAppUserId()) >= beat.getInt("b1"));
        activity.pause().stop().destroy();
    }
}
