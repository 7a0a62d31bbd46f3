/*
 * Exercises WithdrawManager's caller data API against the test server, after a fresh start and
 * sign-in before every test. Each call gets a callback that writes its value to got[0] or its
 * error to got[1]. await runs the looper until one slot is set, returns the value or "error: "
 * plus the message, and clears both slots, so the calls run one after another. The second test
 * chains coin award, spending, withdraw config, keyed amounts and configs, gold queries, reset and
 * server time, each step relying on the state left by the one before.
 */
package app.withdraw.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.to.tosdk.ToSdkApi;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.user.info.UserInfoManager;
import app.withdraw.WithdrawSession;
import rewardserver.RewardServer;
import rewardserver.TestServer;

/** The caller's check-in award and the caller data API against the reward server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawManagerTest {
    @ClassRule
    public static final TestServer SERVER = new TestServer();
    private RewardServer server;
    /**
     * Index 0 takes a callback's value and index 1 its error; await reads and clears both.
     */
    private final Object[] got = new Object[2];
    private final WithdrawManager api = WithdrawManager.getInstance();

    @Before
    public void setUp() throws Exception {
        // Run before each test, so each test starts from the server's fresh state with no check-in
        // and no coins.
        server = WithdrawSession.start();
        WithdrawSession.login(server);
    }

    /** Waits until a callback has put its value (index 0) or its error (index 1). */
    private Object await() throws Exception {
        WithdrawSession.settle(() -> got[0] != null || got[1] != null);
        // A value wins over an error; for example, onError("x") alone yields "error: x".
        Object value = got[0] != null ? got[0] : "error: " + got[1];
        // Clearing both slots means the next await sees only the next callback's result.
        got[0] = got[1] = null;
        return value;
    }

    /**
     * Generic, so one callback shape serves numbers and strings; the runtime type of the value
     * decides what assertEquals compares, such as 5.0 as a Double.
     */
    private <T> ValueCallback<T> value() {
        return new ValueCallback<T>() {
            @Override
            public void onValue(T t) {
                got[0] = t;
            }

            @Override
            public void onError(String error) {
                got[1] = error;
            }
        };
    }

    @Test
    public void checkInAwardsCoinsOnceADay() throws Exception {
        ProgressCallback progress = new ProgressCallback() {
            @Override
            public void onProgress(int days, float coins) {
                // Days and coins are joined with a space, so a first check-in of 50 gives "1
                // 50.0".
                got[0] = days + " " + coins;
            }

            @Override
            public void onError(String error) {
                got[1] = error;
            }
        };
        api.doCheckIn(50, progress);
        assertEquals("1 50.0", await());
        api.doCheckIn(50, progress);
        // A second check-in on the same day comes back through onError with the server's message.
        assertEquals("error: 今日已签到", await());
        api.doCheckIn(-1, progress);
        assertEquals("error: 签到金币必须大于等于0", await());
    }

    @Test
    public void callerApiChangesAndReadsServerState() throws Exception {
        api.getCoinsReward(12000, new TextAmountCallback() {
            @Override
            public void onSuccess(String msg) {
                got[1] = msg;
            }

            @Override
            public void onAmount(float cash) {
                got[0] = cash;
            }
        });
        // onSuccess writes to the error slot, so only an onAmount of 12000 passes; that award is
        // also the balance that the spending below draws on.
        assertEquals(12000f, await());
        FloatCallback spend = new FloatCallback() {
            @Override
            public void onAmount(float amount) {
                got[0] = amount;
            }

            @Override
            public void onError(String error) {
                got[1] = error;
            }
        };
        api.consumeCoins(20000, spend);
        // 20000 exceeds the 12000 balance and is refused; spending 2000 then leaves 10000, which
        // onAmount reports.
        assertEquals("error: 金币不足", await());
        api.consumeCoins(2000, spend);
        assertEquals(10000f, await());

        api.queryWithdrawConfigs(new WithdrawInfoCallback() {
            @Override
            public void onWithdrawInfo(WithdrawInfo info) {
                got[0] = info.getCurWithdrawCash() + " " + info.getNextWithdrawCash() + " " + info.getNextWithdrawNeedCoins();
            }

            @Override
            public void onError(String errorMsg) {
                got[1] = errorMsg;
            }
        });
        // Current cash, next cash and the coins the next step needs, joined with spaces, as set in
        // the server's catalog.
        assertEquals("1.0 2.0 10000", await());

        api.uploadAmount("steps", 5, value());
        // uploadAmount reports the stored value, and queryAmount reads the same 5 back as a
        // double.
        assertEquals(5.0, await());
        api.queryAmount("steps", value());
        assertEquals(5.0, await());
        api.fetchConfig("theme", "dark", value());
        assertEquals("dark", await());
        // fetchConfigByKey reads the key without a default and gets the same value fetchConfig
        // returned.
        api.fetchConfigByKey("theme", value());
        assertEquals("dark", await());
        CodeCallback gold = new CodeCallback() {
            @Override
            public void onCode(int code) {
                got[0] = code;
            }

            @Override
            public void onError(String error) {
                got[1] = error;
            }
        };
        api.queryGold(5, gold);
        assertEquals(5, await());
        api.queryTotalGold(gold);
        // After queryGold(5), the total is 5 as well, so both queries report the same figure here.
        assertEquals(5, await());
        api.queryAmount("", value());
        // An empty key is refused through onError with this message.
        assertEquals("error: key is empty!", await());

        api.resetCoins(new ActionCallback() {
            @Override
            public void onComplete() {
                // The points are read from UserInfoManager inside onComplete, so the check shows
                // the local state after the reset.
                got[0] = UserInfoManager.getInstance().getPoints();
            }

            @Override
            public void onError(String error) {
                got[1] = error;
            }
        });
        assertEquals(0, await());

        ToSdkApi.requestServerTime(new ToSdkApi.ServerTimeListener() {
            @Override
            public void onSuccess(long serverTime) {
                got[0] = serverTime;
            }

            @Override
            public void onFailure(int code, String msg) {
                got[1] = msg;
            }
        });
        // The Object slot holds the server time as a Long, which is cast before the positive
        // check.
        assertTrue((Long) await() > 0);
    }
}
