package rewardserver;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.to.base.network2.HttpPostClient;

import java.util.function.BooleanSupplier;

/** Starts the reward server stand-in for a test and waits for the app's asynchronous calls. */
public final class TestServer {

    public static RewardServer start() throws Exception {
        RewardServer server = new RewardServer();
        server.start(0);
        server.exportSettings();
        HttpPostClient.traceId = "";
        return server;
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }
}
