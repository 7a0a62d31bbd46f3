package wechat;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.lottery.ui.WxLoginActivity;
import app.sdk.internal.SdkInitState;
import app.user.info.UserInfoManager;
import app.withdraw.WithdrawSession;
import rewardserver.RewardServer;
import rewardserver.TestServer;

/** J41: WeChat sign-in from the login page binds the WeChat account on the reward server. */
@RunWith(RobolectricTestRunner.class)
public class WeChatLoginTest {
    @ClassRule
    public static final TestServer SERVER = new TestServer();
    private RewardServer server;

    @Test
    public void signInBindsTheWeChatAccount() throws Exception {
        server = WithdrawSession.start();
        Application app = RuntimeEnvironment.getApplication();
        WxLoginActivity login = Robolectric.buildActivity(WxLoginActivity.class).setup().get();
        // The login page fetches the WeChat ids from the server before it can ask WeChat.
        TestServer.waitFor(() -> server.catalog.wxAppId.equals(SdkInitState.appId));
        login.findViewById(com.to.tosdk.R.id.btn_wx_login).performClick();
        assertEquals(app.getString(com.to.tosdk.R.string.to_wd_wx_not_install), ShadowToast.getTextOfLatestToast());

        Intent entry = WithdrawSession.deliverWeChatAuth(server, "tester");
        ResolveInfo target = app.getPackageManager().resolveActivity(entry, 0);
        assertEquals(WeChatEntryActivity.class.getName(), target.activityInfo.targetActivity);
        TestServer.waitFor(() -> UserInfoManager.getInstance().hasValidCredentials());

        String appUserId = UserInfoManager.getInstance().getUserInfo().getAppUserId();
        assertEquals("tester", server.user(appUserId).getString("wechatNickname"));
        TestServer.waitFor(login::isFinishing);
    }
}
