package app.withdraw;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.sdk.internal.AdConfigHelper;
import app.sdk.internal.SdkInitState;
import app.user.info.UserInfoManager;
import app.withdraw.data.WithdrawManager;
import rewardserver.RewardServer;
import rewardserver.TestServer;
import wechat.WeChatEntryActivity;

/**
 * Brings the rewards SDK up against the reward server stand-in through the app's start (the launcher's
 * statement agreed), then inits the withdraw caller API as a host app does; plays the WeChat app's part of a
 * sign-in. Test classes that use it hold a {@link TestServer} class rule.
 */
public final class WithdrawSession {

    public static RewardServer start() throws Exception {
        return start(TestServer.start());
    }

    /** As {@link #start()}, on a fresh server (from TestServer.start) whose catalog the test has set. */
    public static RewardServer start(RewardServer server) throws Exception {
        UserInfoManager.getInstance().clear();
        TestServer.startApp();
        // The ad layer that SdkMain starts needs the scene config (pulled by the user-info report).
        TestServer.waitFor(() -> AdConfigHelper.getInstance().getAdConfigList("b0643b954602") != null);
        // SdkMain's own withdraw init is behind DefaultPrivacyPolicy (off): the caller inits it.
        withdraw.manager.WithdrawManager.withdrawConfig = null;
        WithdrawManager.getInstance().init(null, -1, 10000f);
        return server;
    }

    /** What the WeChat app does after the user agrees: hands SendAuth.Resp to <pkg>.wxapi.WXEntryActivity. */
    public static Intent deliverWeChatAuth(RewardServer server, String nickname) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = server.wechatAuthCode(nickname);
        resp.state = "wechat_sdk_demo_test";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.content = "weixin://sendresp?appid=" + SdkInitState.appId;
        args.bundle = bundle;
        MMessageActV2.send(app, args);
        Intent intent = shadowOf(app).getNextStartedActivity();
        Robolectric.buildActivity(WeChatEntryActivity.class, intent).setup();
        return intent;
    }

    /** Like TestServer.waitFor, but lets the main looper's clock run so animations and delayed posts fire. */
    public static void settle(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(5);
        }
    }

    /** A user's tap after a pause: these screens drop taps within 500 ms (wall clock) of the last one. */
    public static void tap(View view) throws InterruptedException {
        Thread.sleep(600);
        view.performClick();
    }

    /** Signs in through WeChat and waits for the bound account. */
    public static void login(RewardServer server) throws Exception {
        SdkInitState.appId = server.catalog.wxAppId;
        SdkInitState.appSecret = server.catalog.wxAppKey;
        deliverWeChatAuth(server, "tester");
        TestServer.waitFor(() -> UserInfoManager.getInstance().hasValidCredentials());
    }
}
