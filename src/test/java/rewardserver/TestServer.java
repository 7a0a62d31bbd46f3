package rewardserver;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lanlevio.cleaner.Screens;
import com.lanlevio.cleaner.v.a.LaunchActivity;
import com.to.base.common.DeviceInfo;
import com.to.base.network2.HttpPostClient;
import com.to.base.network2.ServerApi;

import java.lang.reflect.Field;
import java.net.URI;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import app.activity.ActivityStackManager;
import app.sdk.internal.HeartBeatScheduler;

/**
 * The reward server stand-in for tests. As a class rule it listens before the app starts, so the
 * settings that CleanerApplication's SDK init reads name it; each test then gets a fresh server at
 * that address ({@link #start()}) and starts the app as a user does ({@link #startApp()}).
 */
public final class TestServer extends ExternalResource {
    private static RewardServer current;
    private static int port;

    @Override
    protected void before() throws Exception {
        current = new RewardServer();
        port = URI.create(current.start(0)).getPort();
        current.exportSettings();
    }

    @Override
    protected void after() {
        current.stop();
        current = null;
        port = 0;
    }

    /** The server the app talks to now. */
    public static RewardServer current() {
        return current;
    }

    /** A fresh server (at the class rule's address, else any) and the SDK's statics as a new process has them. */
    public static RewardServer start() throws Exception {
        if (current != null) {
            current.stop();
        }
        current = new RewardServer();
        current.start(port);
        current.exportSettings();
        // A test that ended with its user-info call in flight leaves ServerApi waiting for it (the
        // reply would have come on that test's main looper): start each test with none pending.
        HttpPostClient.traceId = "";
        Field fetching = ServerApi.class.getDeclaredField("fetchingUserInfo");
        fetching.setAccessible(true);
        fetching.setBoolean(null, false);
        Field pending = ServerApi.class.getDeclaredField("pendingRequests");
        pending.setAccessible(true);
        ((List<?>) pending.get(null)).clear();
        // Nor does an earlier test's last tap make the SDK's screens drop this test's first one.
        Field lastTap = DeviceInfo.class.getDeclaredField("lastCallTime");
        lastTap.setAccessible(true);
        lastTap.setLong(null, 0);
        stopHeartbeat();
        ActivityStackManager stack = ActivityStackManager.getInstance();
        while (stack.hasStartedActivities()) {
            stack.activityStopped(stack.getTopStartedActivity());
        }
        return current;
    }

    /** Ends an earlier test's heartbeat timer, so that it neither ticks into the next test nor blocks its start. */
    public static void stopHeartbeat() throws Exception {
        Field timer = HeartBeatScheduler.class.getDeclaredField("executor");
        timer.setAccessible(true);
        ExecutorService executor = (ExecutorService) timer.get(HeartBeatScheduler.getInstance());
        if (executor != null) {
            executor.shutdownNow();
            timer.set(HeartBeatScheduler.getInstance(), null);
        }
    }

    /** The launcher on a first start: agreeing to its statement starts the SDK (CleanerApplication's init). */
    public static LaunchActivity startApp() throws Exception {
        LaunchActivity launcher = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        Screens.await(() -> ShadowDialog.getLatestDialog() != null);
        Screens.agree(ShadowDialog.getLatestDialog());
        // The main screen and splash it opened are not followed here: the test's own starts come next.
        while (shadowOf(launcher).getNextStartedActivity() != null) {
            continue;
        }
        return launcher;
    }

    /** Runs the main looper until the condition holds (30 s at most). */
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
