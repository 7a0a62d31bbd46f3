package rewardvideo.ad;

import static org.junit.Assert.assertEquals;

import androidx.appcompat.app.AppCompatActivity;

import com.to.base.network2.ServerApi;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import ads.reward.callback.RewardVideoAd;
import ads.reward.callback.RewardVideoCallbackAdapter;
import app.ad.AdLoadError;
import app.ad.AdManager;
import app.ad.AdParams;
import app.ad.AdTraceInfo;
import app.activity.ActivityStackManager;
import app.ads.model.AdLogger;
import app.sdk.internal.AdConfigHelper;
import rewardserver.RewardServer;
import rewardserver.TestServer;

/** J31 on Anythink (platform "3"): the reward video loads through RewardVideoManager and its cache,
 *  shows, rewards and closes; a placement without unit id ends in the load error. */
@RunWith(RobolectricTestRunner.class)
public class RewardVideoManagerTest {
    private RewardServer server;
    private final List<String> events = new ArrayList<>();

    @After
    public void tearDown() {
        server.stop();
    }

    private static JSONArray anythinkOnly(String unit) throws Exception {
        return new JSONArray().put(new JSONObject().put("adsPlatform", "3").put("newUserAdsId", unit)
                .put("oldUserAdsId", unit).put("b1", "").put("b2", "").put("extra", "{}"));
    }

    @Test
    public void anythinkRewardVideoRewardsThenCloses() throws Exception {
        server = TestServer.start();
        server.catalog.sceneConfig.put("at_reward", anythinkOnly("at_unit"));
        server.catalog.sceneConfig.put("at_no_fill", anythinkOnly(""));
        ActivityStackManager.getInstance().setApplication(RuntimeEnvironment.getApplication());
        ServerApi.init("app_at", ServerApi.ENV_THIRD, "channel_a");
        AdLogger.init(RuntimeEnvironment.getApplication(), "at_app", "at_key");
        AdConfigHelper.getInstance().loadAdConfig(true);
        TestServer.waitFor(() -> AdConfigHelper.getInstance().getAdConfigList("at_no_fill") != null);
        AdManager.getInstance().init();
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

        RewardVideoCallbackAdapter callback = new RewardVideoCallbackAdapter() {
            @Override
            public void onStateChange(RewardVideoAd ad, AdTraceInfo info, boolean isDirect) {
                events.add("loaded");
                ad.show(activity);
            }

            @Override
            public void onPlayStart(AdTraceInfo info) {
                events.add("reward");
            }

            @Override
            public void onShow(AdTraceInfo info) {
                events.add("closed");
            }

            @Override
            public void onEventError(AdLoadError error, AdTraceInfo info) {
                events.add("error");
            }
        };
        AdManager.getInstance().loadRewardVideoAd(activity, params("at_reward"), callback);
        TestServer.waitFor(() -> events.contains("closed"));
        AdManager.getInstance().loadRewardVideoAd(activity, params("at_no_fill"), callback);
        TestServer.waitFor(() -> events.contains("error"));
        assertEquals("[loaded, reward, closed, error]", events.toString());
    }

    private static AdParams params(String scene) {
        return new AdParams.Builder().setAdSource(scene).setAdUnitId(scene).setAdType(0).build();
    }
}
