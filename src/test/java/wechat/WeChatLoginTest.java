/*
 * Follows a signed-out user from the withdraw page's records item to WeChat login. It then
 * delivers a WeChat authorization through the test server and checks that the account is bound
 * under the given nickname, and that the same tap then opens the records. Screens.follow turns
 * each started intent into the next screen, and TestServer.waitFor idles the main looper while the
 * server answers.
 */
package wechat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.lanlevio.cleaner.Screens;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.lottery.ui.WithdrawRecordActivity;
import app.lottery.ui.WxLoginActivity;
import app.sdk.internal.SdkInitState;
import app.user.info.UserInfoManager;
import app.withdraw.WithdrawSession;
import app.withdraw.data.WithdrawManager;
import rewardserver.RewardServer;
import rewardserver.TestServer;
import ui.withdraw.main.WithdrawMainActivity;

/** On the withdraw page a signed-out user's tap on the records item opens WeChat login, which binds the account. */
@RunWith(RobolectricTestRunner.class)
public class WeChatLoginTest {
    @ClassRule
    public static final TestServer SERVER = new TestServer();
    private final Application app = RuntimeEnvironment.getApplication();

    /** Taps the withdraw page's menu, then its records item. */
    private void tapRecords(Activity page) {
        page.findViewById(com.to.tosdk.R.id.iv_more).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(com.to.tosdk.R.id.tv_detail).performClick();
    }

    @Test
    public void signInBindsTheWeChatAccount() throws Exception {
        RewardServer server = WithdrawSession.start();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // A null presenter, since this test reads no amounts.
        WithdrawManager.getInstance().showWithdrawPage(host, -1, null);
        WithdrawMainActivity page = Screens.follow(host, WithdrawMainActivity.class);
        tapRecords(page);
        // Without credentials, the records tap leads to login instead of the records.
        WxLoginActivity login = Screens.follow(page, WxLoginActivity.class);
        // The login page fetches the WeChat ids from the server before it can ask WeChat.
        TestServer.waitFor(() -> server.catalog.wxAppId.equals(SdkInitState.appId));
        login.findViewById(com.to.tosdk.R.id.btn_wx_login).performClick();
        // With no WeChat app present, the button shows only the not-installed toast; the sign-in
        // is completed below by delivering the auth result directly.
        assertEquals(app.getString(com.to.tosdk.R.string.to_wd_wx_not_install), ShadowToast.getTextOfLatestToast());

        Intent entry = WithdrawSession.deliverWeChatAuth(server, "tester");
        ResolveInfo target = app.getPackageManager().resolveActivity(entry, 0);
        // targetActivity is set only for an activity-alias, so this checks that the delivered
        // intent reaches WeChatEntryActivity through an alias.
        assertEquals(WeChatEntryActivity.class.getName(), target.activityInfo.targetActivity);
        TestServer.waitFor(() -> UserInfoManager.getInstance().hasValidCredentials());
        String appUserId = UserInfoManager.getInstance().getUserInfo().getAppUserId();
        // The server stored the nickname passed to deliverWeChatAuth on the record of this app
        // user id.
        assertEquals("tester", server.user(appUserId).getString("wechatNickname"));
        // The login page finishes itself once the account is bound, returning to the withdraw
        // page.
        TestServer.waitFor(login::isFinishing);
        // Back on the withdraw page, the same tap now opens the records.
        tapRecords(page);
        Screens.follow(page, WithdrawRecordActivity.class);
    }
}
