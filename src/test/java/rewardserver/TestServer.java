package rewardserver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.to.base.network2.HttpPostClient;
import com.to.base.network2.ServerApi;
import com.to.tosdk.AdConfig;
import com.to.tosdk.SdkInitializer;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.function.BooleanSupplier;

import app.activity.ActivityStackManager;
import app.sdk.internal.HeartBeatScheduler;

/** Starts the reward server stand-in for a test and waits for the app's asynchronous calls. */
public final class TestServer {

    public static RewardServer start() throws Exception {
        RewardServer server = new RewardServer();
        server.start(0);
        server.exportSettings();
        // A test that ended with its user-info call in flight leaves ServerApi waiting for it (the
        // reply would have come on that test's main looper): start each test with none pending.
        HttpPostClient.traceId = "";
        Field fetching = ServerApi.class.getDeclaredField("fetchingUserInfo");
        fetching.setAccessible(true);
        fetching.setBoolean(null, false);
        Field pending = ServerApi.class.getDeclaredField("pendingRequests");
        pending.setAccessible(true);
        ((List<?>) pending.get(null)).clear();
        // Nor does an earlier test's heartbeat timer keep ticking into this one.
        Field timer = HeartBeatScheduler.class.getDeclaredField("executor");
        timer.setAccessible(true);
        ExecutorService executor = (ExecutorService) timer.get(HeartBeatScheduler.getInstance());
        if (executor != null) {
            executor.shutdownNow();
            timer.set(HeartBeatScheduler.getInstance(), null);
        }
        return server;
    }

    /** The SDK start as the Application does it, with the statement already agreed to (Sensors left off). */
    public static void startSdk(Application app, AdConfig.Builder config) {
        app.getSharedPreferences("sp_name_tosdk", Context.MODE_PRIVATE).edit()
                .putBoolean("sp_key_is_app_statement_agreed", true).commit();
        ActivityStackManager stack = ActivityStackManager.getInstance();
        while (stack.hasStartedActivities()) {
            stack.activityStopped(stack.getTopStartedActivity());
        }
        SdkInitializer.init(app, config.setEnabled(false).build());
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }
}
