package app.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.constant.AdScene;
import com.lanlevio.cleaner.v.a.ad.NFActivity;
import com.lib.common.base.BaseApplication;
import com.to.base.network2.ServerApi;
import com.to.tosdk.activity.InternalSplashAdActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import action.callback.AdActionListener;
import ad.splash.ExitSplashActivity;
import ads.banner.BannerAd;
import ads.banner.BannerCallbackAdapter;
import ads.interstitial.InterstitialAd;
import ads.interstitial.InterstitialCallbackAdapter;
import ads.reward.callback.RewardVideoAd;
import ads.reward.callback.RewardVideoCallbackAdapter;
import app.activity.ActivityStackManager;
import app.sdk.internal.AdConfigHelper;
import rewardserver.RewardServer;
import rewardserver.TestServer;

/** The ad jobs J29-J34 through app.ad.AdManager, on the reward-server stand-in's scene config. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class AdManagerTest {
    private static final String NO_FILL = "no_fill_scene";
    private static final String SPLASH = "YOUR_SPLASH_POS_ID";
    private RewardServer server;
    private final List<String> events = new ArrayList<>();
    private AppCompatActivity activity;
    private FrameLayout container;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        for (AdScene scene : new AdScene[]{AdScene.NATIVE_INTERNAL, AdScene.NATIVE_EXTERNAL, AdScene.NATIVE_RESULT_BACK,
                AdScene.INTERACTION_VIDEO_INTERNAL, AdScene.REWARD_VIDEO_INTERNAL}) {
            server.catalog.putScene(scene.getAdSceneId());
        }
        server.catalog.putScene(SPLASH);
        server.catalog.sceneConfig.put(NO_FILL, emptyUnits());
        server.catalog.sceneConfig.put(AdScene.NATIVE_OUTSIDE.getAdSceneId(), emptyUnits());
        ActivityStackManager.getInstance().setApplication(RuntimeEnvironment.getApplication());
        ServerApi.init("app_ads", ServerApi.ENV_THIRD, "channel_a");
        loadConfig(NO_FILL);
        AdManager.getInstance().init();
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static JSONArray emptyUnits() throws Exception {
        JSONArray items = new JSONArray();
        for (String platform : new String[]{"1", "2", "3", "5"}) {
            items.put(new JSONObject().put("adsPlatform", platform).put("newUserAdsId", "").put("oldUserAdsId", "")
                    .put("b1", "app_" + platform).put("b2", "Cleaner").put("extra", "{}"));
        }
        return items;
    }

    private static void loadConfig(String scene) throws Exception {
        AdConfigHelper.getInstance().loadAdConfig(true);
        TestServer.waitFor(() -> AdConfigHelper.getInstance().getAdConfigList(scene) != null);
    }

    private static AdParams params(String scene, int adType) {
        return new AdParams.Builder().setAdSource(scene).setAdUnitId(scene).setAdType(adType).build();
    }

    private void waitForEvent(String event) throws Exception {
        TestServer.waitFor(() -> events.contains(event));
    }

    /** J29: the splash ad shows over the app and ends by closing itself; with no fill it just closes. */
    @Test
    public void splashEndsByReturningToTheApp() throws Exception {
        ActivityController<InternalSplashAdActivity> splash = Robolectric.buildActivity(InternalSplashAdActivity.class).setup();
        TestServer.waitFor(() -> splash.get().isFinishing());
        assertTrue(splash.get().requested);

        server.catalog.sceneConfig.put(SPLASH, emptyUnits());
        AdConfigHelper.getInstance().loadAdConfig(true);
        TestServer.waitFor(() -> AdConfigHelper.getInstance().getAdConfigList(SPLASH).getFirst().getNewUserAdsId().isEmpty());
        ActivityController<InternalSplashAdActivity> noFill = Robolectric.buildActivity(InternalSplashAdActivity.class).setup();
        TestServer.waitFor(() -> noFill.get().isFinishing());
        assertFalse(noFill.get().requested);
    }

    /** J30: an interstitial after a feature is loaded, then shown; an empty unit ends in the error. */
    @Test
    public void interstitialLoadsAndShows() throws Exception {
        InterstitialCallbackAdapter listener = new InterstitialCallbackAdapter() {
            @Override
            public void onBannerFailed(InterstitialAd ad, AdTraceInfo info, boolean isDirect) {
                events.add("loaded");
                ad.show(activity);
            }

            @Override
            public void onBannerLoaded(AdTraceInfo info) {
                events.add("shown");
            }

            @Override
            public void onBannerReplaced(AdLoadError error, AdTraceInfo info) {
                events.add("error");
            }
        };
        AdManager.getInstance().loadInterstitialAd(activity, params(AdScene.INTERACTION_VIDEO_INTERNAL.getAdSceneId(), 0), listener);
        waitForEvent("shown");
        AdManager.getInstance().loadInterstitialAd(activity, params(NO_FILL, 0), listener);
        waitForEvent("error");
        assertEquals("[loaded, shown, error]", events.toString());
    }

    /** J31: a reward video grants the reward before it closes; an empty unit ends in the error. */
    @Test
    public void rewardVideoRewardsThenCloses() throws Exception {
        RewardVideoCallbackAdapter callback = new RewardVideoCallbackAdapter() {
            @Override
            public void onStateChange(RewardVideoAd ad, AdTraceInfo adTraceInfo, boolean isDirect) {
                ad.show(activity);
            }

            @Override
            public void onPlayStart(AdTraceInfo adTraceInfo) {
                events.add("reward");
            }

            @Override
            public void onShow(AdTraceInfo adTraceInfo) {
                events.add("closed");
            }

            @Override
            public void onEventError(AdLoadError error, AdTraceInfo adTraceInfo) {
                events.add("error");
            }
        };
        AdManager.getInstance().loadRewardVideoAd(activity, params(AdScene.REWARD_VIDEO_INTERNAL.getAdSceneId(), 0), callback);
        waitForEvent("closed");
        AdManager.getInstance().loadRewardVideoAd(activity, params(NO_FILL, 0), callback);
        waitForEvent("error");
        assertEquals("[reward, closed, error]", events.toString());
    }

    /** J32: leaving a result page shows a native ad rendered in its style; with no fill the page closes. */
    @Test
    public void nativeAdRendersInItsStyle() throws Exception {
        NFActivity page = Robolectric.buildActivity(NFActivity.class).setup().get();
        FrameLayout adLay = page.findViewById(R.id.nf_ad_lay);
        TestServer.waitFor(() -> adLay.getChildCount() > 0);
        TextView title = adLay.findViewById(R.id.native_ad_title);
        assertTrue(title.getText().length() > 0);
        assertTrue(adLay.findViewById(R.id.top_bg_lay) != null);

        NFActivity.startForResult(activity, 6);
        NFActivity outside = Robolectric.buildActivity(NFActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        TestServer.waitFor(outside::isFinishing);
    }

    /** J33: a banner (express) ad is shown in its container, a draw video ad renders its view. */
    @Test
    public void bannerAndDrawAdsShow() throws Exception {
        BannerCallbackAdapter banner = new BannerCallbackAdapter() {
            @Override
            public void onBannerFailed(BannerAd ad, AdTraceInfo adInfo, boolean annal) {
                ad.show(container);
            }

            @Override
            public void onBannerLoaded(AdTraceInfo adInfo) {
                events.add("banner shown");
            }

            @Override
            public void onBannerSwitched(AdLoadError le, AdTraceInfo adInfo) {
                events.add("banner error");
            }
        };
        AdManager.getInstance().loadExpressAd(activity, params(AdScene.NATIVE_EXTERNAL.getAdSceneId(), 0), banner);
        waitForEvent("banner shown");
        AdManager.getInstance().loadExpressAd(activity, params(NO_FILL, 0), banner);
        waitForEvent("banner error");

        AdActionListener draw = new AdActionListener() {
            @Override
            public void onShow(View adView) {
                events.add("draw shown");
            }

            @Override
            public void onClick(View adView) {
            }

            @Override
            public void onEvent(AdLoadError errorCode) {
                events.add("draw error");
            }
        };
        AdManager.getInstance().loadDrawVideoAd(activity, params(AdScene.NATIVE_EXTERNAL.getAdSceneId(), 0), draw);
        waitForEvent("draw shown");
        AdManager.getInstance().loadDrawVideoAd(activity, params(NO_FILL, 0), draw);
        waitForEvent("draw error");
    }

    /** J34 (ad part): on exit the exit splash shows its ad, then ends in its listener. */
    @Test
    public void exitSplashEndsInItsListener() throws Exception {
        ExitSplashActivity.start(activity, () -> events.add("exit splash finished"));
        ExitSplashActivity exit = Robolectric.buildActivity(ExitSplashActivity.class).setup().get();
        waitForEvent("exit splash finished");
        assertTrue(exit.requested);
    }

    /** The rules under every job: an unfilled unit hands on to the next one, a preloaded ad is served from
     *  the cache, and a reward scene mirrored onto another scene loads through the interstitial path. */
    @Test
    public void waterfallCacheAndMirrorRules() throws Exception {
        JSONArray waterfall = emptyUnits();
        waterfall.getJSONObject(1).put("newUserAdsId", "gdt_unit").put("oldUserAdsId", "gdt_unit");
        server.catalog.sceneConfig.put("waterfall", waterfall);
        JSONArray mirrored = new JSONArray().put(new JSONObject().put("adsPlatform", "1")
                .put("b5", AdScene.INTERACTION_VIDEO_INTERNAL.getAdSceneId()));
        server.catalog.sceneConfig.put("mirrored_reward", mirrored);
        loadConfig("mirrored_reward");

        InterstitialCallbackAdapter listener = new InterstitialCallbackAdapter() {
            @Override
            public void onBannerFailed(InterstitialAd ad, AdTraceInfo info, boolean isDirect) {
                events.add(info.getAdSource() + (isDirect ? " cached" : " loaded"));
            }
        };
        AdManager.getInstance().loadInterstitialAd(activity, params("waterfall", 0), listener);
        waitForEvent("8 loaded");
        AdManager.getInstance().preloadInterstitialAd(activity, params(AdScene.INTERACTION_VIDEO_INTERNAL.getAdSceneId(), 0));
        shadowOf(Looper.getMainLooper()).idle();
        AdManager.getInstance().loadInterstitialAd(activity, params(AdScene.INTERACTION_VIDEO_INTERNAL.getAdSceneId(), 0), listener);
        waitForEvent("15 cached");

        AdManager.getInstance().loadRewardVideoAd(activity, params("mirrored_reward", 0), new RewardVideoCallbackAdapter() {
            @Override
            public void onStateChange(RewardVideoAd ad, AdTraceInfo adTraceInfo, boolean isDirect) {
                ad.show(activity);
            }

            @Override
            public void onVideoStart(AdTraceInfo adTraceInfo) {
                events.add("mirrored reward shown");
            }
        });
        waitForEvent("mirrored reward shown");
    }
}
