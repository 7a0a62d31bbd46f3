package app.ad;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.lanlevio.cleaner.constant.AdScene;
import com.lib.common.base.BaseApplication;
import com.to.base.network2.ServerApi;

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

import java.util.ArrayList;
import java.util.List;

import action.callback.AdActionListener;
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

/** The facade's banner and draw ads, which no screen of the app asks for, and the rules under every ad job, through
 *  app.ad.AdManager on the reward-server stand-in's scene config (the jobs themselves: AdJobsTest). */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class AdManagerTest {
    /**
     * Scene served with four units whose ad ids are all empty, so a load on it finds nothing to
     * request and ends in the listener's error path.
     */
    private static final String NO_FILL = "no_fill_scene";
    private RewardServer server;
    /**
     * Labels appended by the callbacks; waitForEvent matches them by exact text, and a label stays
     * once added.
     */
    private final List<String> events = new ArrayList<>();
    private AppCompatActivity activity;
    /**
     * Content view of the activity, handed to the banner so the shown ad has a parent.
     */
    private FrameLayout container;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        for (AdScene scene : new AdScene[]{AdScene.NATIVE_EXTERNAL, AdScene.INTERACTION_VIDEO_INTERNAL}) {
            server.catalog.putScene(scene.getAdSceneId());
        }
        server.catalog.sceneConfig.put(NO_FILL, emptyUnits());
        // ServerApi needs the application registered before its init, which fixes the app id,
        // environment and channel its requests carry.
        ActivityStackManager.getInstance().setApplication(RuntimeEnvironment.getApplication());
        ServerApi.init("app_ads", ServerApi.ENV_THIRD, "channel_a");
        // Waiting on NO_FILL, a scene only this setUp defines, shows that the answered fetch is
        // this server's.
        loadConfig(NO_FILL);
        // AdManager is initialised after the config is in, so its first loads already see the
        // scenes set up above.
        AdManager.getInstance().init();
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
    }

    @After
    public void tearDown() {
        // Each test starts its own server in setUp, so it is stopped here.
        server.stop();
    }

    /**
     * One unit per platform 1, 2, 3 and 5, each with empty new- and old-user ids and b1 set to
     * app_ plus the platform, e.g. platform 2 gives app_2.
     */
    private static JSONArray emptyUnits() throws Exception {
        JSONArray items = new JSONArray();
        for (String platform : new String[]{"1", "2", "3", "5"}) {
            items.put(new JSONObject().put("adsPlatform", platform).put("newUserAdsId", "").put("oldUserAdsId", "")
                    .put("b1", "app_" + platform).put("b2", "Cleaner").put("extra", "{}"));
        }
        return items;
    }

    private static void loadConfig(String scene) throws Exception {
        // The true flag forces a fresh fetch; the wait ends once the given scene's list is
        // non-null.
        AdConfigHelper.getInstance().loadAdConfig(true);
        TestServer.waitFor(() -> AdConfigHelper.getInstance().getAdConfigList(scene) != null);
    }

    private static AdParams params(String scene, int adType) {
        // The scene name is both ad source and unit id, so every load here resolves its units by
        // scene.
        return new AdParams.Builder().setAdSource(scene).setAdUnitId(scene).setAdType(adType).build();
    }

    private void waitForEvent(String event) throws Exception {
        TestServer.waitFor(() -> events.contains(event));
    }

    /** A banner (express) ad is shown in its container, a draw video ad renders its view. */
    @Test
    public void bannerAndDrawAdsShow() throws Exception {
        // The callback that receives the ad shows it in the container; the one with only trace
        // info then records banner shown, and the switched callback records banner error.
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
        // On the no-fill scene every unit is empty, so the same listener ends in its switched
        // callback instead.
        AdManager.getInstance().loadExpressAd(activity, params(NO_FILL, 0), banner);
        waitForEvent("banner error");

        // A draw ad reports its rendered view through onShow and a failed load through onEvent;
        // clicks play no part here.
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

    /** The rules under every job: an unfilled unit hands on to the next one, a preloaded ad is served from
     *  the cache, a reward scene mirrored onto another scene loads through the interstitial path, and a load
     *  that waits for the same unit hears when that unit fails. */
    @Test
    public void waterfallCacheAndMirrorRules() throws Exception {
        // Only the second unit, platform 2, carries an id; the first has none, so a load on this
        // scene has to move past it to fill.
        JSONArray waterfall = emptyUnits();
        waterfall.getJSONObject(1).put("newUserAdsId", "gdt_unit").put("oldUserAdsId", "gdt_unit");
        server.catalog.sceneConfig.put("waterfall", waterfall);
        // This unit has a platform and b5 naming the interstitial scene but no ad ids of its own,
        // so a reward load can only fill through that scene.
        JSONArray mirrored = new JSONArray().put(new JSONObject().put("adsPlatform", "1")
                .put("b5", AdScene.INTERACTION_VIDEO_INTERNAL.getAdSceneId()));
        server.catalog.sceneConfig.put("mirrored_reward", mirrored);
        // One empty platform-2 unit, so both loads at the end hit the same unit and both fail.
        server.catalog.sceneConfig.put("one_unit", new JSONArray().put(emptyUnits().getJSONObject(1)));
        // Waiting on mirrored_reward confirms the reload picked up the three scenes added in this
        // test.
        loadConfig("mirrored_reward");

        // Labels each delivered ad with its source, plus cached when isDirect is true and loaded
        // otherwise.
        InterstitialCallbackAdapter listener = new InterstitialCallbackAdapter() {
            @Override
            public void onBannerFailed(InterstitialAd ad, AdTraceInfo info, boolean isDirect) {
                events.add(info.getAdSource() + (isDirect ? " cached" : " loaded"));
            }
        };
        AdManager.getInstance().loadInterstitialAd(activity, params("waterfall", 0), listener);
        // The waterfall load ends in a delivery with source 8 that was fetched for this call.
        waitForEvent("8 loaded");
        AdManager.getInstance().preloadInterstitialAd(activity, params(AdScene.INTERACTION_VIDEO_INTERNAL.getAdSceneId(), 0));
        // The preload is let finish on the main looper first, so the load that follows is served
        // from it and labelled cached with source 15.
        shadowOf(Looper.getMainLooper()).idle();
        AdManager.getInstance().loadInterstitialAd(activity, params(AdScene.INTERACTION_VIDEO_INTERNAL.getAdSceneId(), 0), listener);
        waitForEvent("15 cached");

        AdManager.getInstance().loadRewardVideoAd(activity, params("mirrored_reward", 0), new RewardVideoCallbackAdapter() {
            @Override
            public void onStateChange(RewardVideoAd ad, AdTraceInfo adTraceInfo, boolean isDirect) {
                // The delivered reward ad is shown at once; its video start is the proof that the
                // mirrored scene filled.
                ad.show(activity);
            }

            @Override
            public void onVideoStart(AdTraceInfo adTraceInfo) {
                events.add("mirrored reward shown");
            }
        });
        waitForEvent("mirrored reward shown");

        // An array holds the count so the anonymous callback can change it.
        int[] failed = {0};
        InterstitialCallbackAdapter failure = new InterstitialCallbackAdapter() {
            @Override
            public void onBannerReplaced(AdLoadError error, AdTraceInfo info) {
                failed[0]++;
            }
        };
        // The two loads go out back to back, so the second starts while the first is pending; a
        // count of two shows the waiting load also hears the failure.
        AdManager.getInstance().loadInterstitialAd(activity, params("one_unit", 0), failure);
        AdManager.getInstance().loadInterstitialAd(activity, params("one_unit", 0), failure);
        TestServer.waitFor(() -> failed[0] == 2);
    }
}
