package app.withdraw;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.to.base.network2.HttpPostClient;
import com.to.base.network2.ServerApi;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.activity.ActivityStackManager;
import app.ad.AdManager;
import app.sdk.internal.AdConfigHelper;
import app.sdk.internal.SdkInitState;
import app.user.info.UserInfoManager;
import app.withdraw.data.WithdrawManager;
import rewardserver.RewardServer;
import rewardserver.TestServer;
import wechat.WeChatEntryActivity;

/**
 * Brings the rewards SDK up against the reward server stand-in the way SdkMain does (server,
 * user id, traceId, caller API init), and plays the WeChat app's part of a sign-in.
 */
public final class WithdrawSession {

    public static RewardServer start() throws Exception {
        RewardServer server = TestServer.start();
        Application app = RuntimeEnvironment.getApplication();
        ActivityStackManager.getInstance().setApplication(app);
        UserInfoManager.getInstance().clear();
        UserInfoManager.getInstance().setUserId("app_withdraw");
        SdkInitState.appId = null;
        SdkInitState.appSecret = null;
        ServerApi.init("app_withdraw", ServerApi.ENV_THIRD, "channel_a");
        ServerApi.reportCommonUserInfo(null);
        TestServer.waitFor(() -> !HttpPostClient.traceId.isEmpty());
        // The ad layer as SdkMain starts it: the scene config (pulled by the user-info report) and init.
        TestServer.waitFor(() -> AdConfigHelper.getInstance().getAdConfigList("b0643b954602") != null);
        AdManager.getInstance().init();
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
