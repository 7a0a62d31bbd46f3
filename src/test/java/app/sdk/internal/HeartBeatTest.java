/*
 * Starts the app against the test server with a one-second heartbeat interval and waits until two
 * heartbeat events have been recorded. It then checks that the first event reports positive
 * seconds in b1, and that the server's online total for the user is at least twice that value.
 * heartbeats filters the server's dots by the heartbeat event id. The heartbeat scheduler is
 * stopped after the test.
 */
package app.sdk.internal;

import static org.junit.Assert.assertTrue;

import com.to.base.network2.ServerApi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rewardserver.RewardServer;
import rewardserver.TestServer;

/** From the app's start, foreground time is reported as heartbeats (event 1000000037) at the server's interval. */
@RunWith(RobolectricTestRunner.class)
public class HeartBeatTest {
    @ClassRule
    public static final TestServer SERVER = new TestServer();

    @After
    public void tearDown() throws Exception {
        // Stopping the scheduler keeps its ticks from posting heartbeats to a later test's server.
        TestServer.stopHeartbeat();
    }

    private static List<JSONObject> heartbeats(RewardServer server) {
        List<JSONObject> beats = new ArrayList<>();
        for (JSONObject dot : server.dots()) {
            // optString gives "" for a missing eventId, so such dots are skipped rather than
            // throwing.
            if ("1000000037".equals(dot.optString("eventId"))) {
                beats.add(dot);
            }
        }
        return beats;
    }

    @Test
    public void foregroundSecondsAreReported() throws Exception {
        RewardServer server = TestServer.start();
        // Set before startApp so the app reads the one-second interval when it starts.
        server.catalog.heartbeatSeconds = 1;
        TestServer.startApp();
        // The launcher is in the foreground: the scheduler's one-second ticks send a heartbeat each second.
        TestServer.waitFor(() -> heartbeats(server).size() >= 2);
        JSONObject beat = heartbeats(server).get(0);
        assertTrue(beat.getInt("b1") > 0);
        // For example, b1 = 1 requires an online total of at least 2 seconds, one second for each
        // of the two beats waited for.
        assertTrue(server.onlineSeconds(ServerApi.getAppUserId()) >= 2L * beat.getInt("b1"));
    }
}
