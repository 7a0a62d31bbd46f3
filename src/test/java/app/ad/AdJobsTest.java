package app.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.Screens;
import com.lanlevio.cleaner.constant.AdScene;
import com.lanlevio.cleaner.v.a.CctvDetectActivity;
import com.lanlevio.cleaner.v.a.LaunchActivity;
import com.lanlevio.cleaner.v.a.MainActivity;
import com.lanlevio.cleaner.v.a.ad.NFActivity;
import com.lanlevio.cleaner.v.a.exit.EA;
import com.to.tosdk.activity.InternalSplashAdActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import accelerate.CoolingActivity;
import ad.splash.ExitSplashActivity;
import app.activity.config.AdConfig;
import app.activity.config.ExitAdConfig;
import app.sdk.internal.AdConfigHelper;
import rewardserver.TestServer;

/** The ad jobs from the app's start, on the reward-server stand-in's scene config. */
@RunWith(RobolectricTestRunner.class)
public class AdJobsTest {
    private final Map<String, JSONArray> served = new HashMap<>();

    /** The reward-server stand-in, started before the app is created (its settings point the app at it). */
    @ClassRule
    public static final ExternalResource SERVER = new TestServer();

    /** What a test changed in the scene config is served again, and the app has it again. */
    @After
    public void serveAgain() throws Exception {
        for (Map.Entry<String, JSONArray> scene : served.entrySet()) {
            serve(scene.getKey(), scene.getValue());
        }
    }

    /** The server serves {@code units} for {@code scene} from now on, and the app has that config: it asks again while
     *  it has not (a reply to a fetch of the app's own start may land after the test's). */
    private static void serve(String scene, JSONArray units) throws Exception {
        TestServer.current().catalog.sceneConfig.put(scene, units);
        String first = units.getJSONObject(0).getString("newUserAdsId");
        long[] asked = {0};
        Screens.await(() -> {
            boolean has = AdConfigHelper.getInstance().getAdConfigList(scene).size() == units.length()
                    && first.equals(AdConfigHelper.getInstance().getAdConfigList(scene).getFirst().getNewUserAdsId());
            if (!has && System.currentTimeMillis() - asked[0] > 2000) {
                AdConfigHelper.getInstance().loadAdConfig(true);
                asked[0] = System.currentTimeMillis();
            }
            return has;
        });
    }

    /** Serves {@code scene} with empty ad units (or only on {@code platform}) until the test ends. */
    private void serveOnly(String scene, String platform) throws Exception {
        served.putIfAbsent(scene, TestServer.current().catalog.sceneConfig.getJSONArray(scene));
        JSONArray units = served.get(scene);
        JSONArray changed = new JSONArray();
        for (int i = 0; i < units.length(); i++) {
            JSONObject unit = new JSONObject(units.getJSONObject(i).toString());
            if (platform == null) {
                changed.put(unit.put("newUserAdsId", "").put("oldUserAdsId", ""));
            } else if (platform.equals(unit.getString("adsPlatform"))) {
                changed.put(unit);
            }
        }
        serve(scene, changed);
    }

    private void noFill(String scene) throws Exception {
        serveOnly(scene, null);
    }

    /** How many times the app reported to its server that an ad of {@code scene} was shown. */
    private static int shown(String scene) {
        int count = 0;
        for (JSONObject dot : TestServer.current().dots()) {
            count += "9000000041".equals(dot.optString("eventId")) && scene.equals(dot.optString("b12")) ? 1 : 0;
        }
        return count;
    }

    /** The rendered native ad's title under {@code root}, or null. */
    private static CharSequence adTitle(View root) {
        TextView title = root.findViewById(R.id.native_ad_title);
        return title == null ? null : title.getText();
    }

    /** The launcher opens the main screen with the splash ad over it; the splash shows its ad and closes
     *  onto the main screen; with no fill it closes at once. */
    @Test
    public void splashShowsThenRevealsMainScreen() throws Exception {
        Screens.newProcess();
        LaunchActivity launcher = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        Screens.settle(3000);
        Screens.agree(ShadowDialog.getLatestDialog());
        Intent splash = shadowOf(launcher).getNextStartedActivity();
        assertEquals(InternalSplashAdActivity.class.getName(), splash.getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        Screens.await(() -> AdConfigHelper.getInstance().getAdConfigList("YOUR_SPLASH_POS_ID") != null);
        InternalSplashAdActivity ad = Robolectric.buildActivity(InternalSplashAdActivity.class, splash).setup().get();
        Screens.await(ad::isFinishing);
        assertTrue(ad.requested);
        Screens.await(() -> shown("YOUR_SPLASH_POS_ID") == 1);

        noFill("YOUR_SPLASH_POS_ID");
        InternalSplashAdActivity none = Robolectric.buildActivity(InternalSplashAdActivity.class, splash).setup().get();
        Screens.await(none::isFinishing);
        assertFalse(none.requested);
    }

    /** Cooling ends with the interstitial, whose close shows the result; with no fill the result comes alone. */
    @Test
    public void coolingShowsInterstitialThenResult() throws Exception {
        String scene = AdScene.INTERACTION_VIDEO_INTERNAL.getAdSceneId();
        MainActivity main = Screens.openMain();
        for (boolean fill : new boolean[]{true, false}) {
            int before = shown(scene);
            main.findViewById(R.id.card_cool).performClick();
            CoolingActivity cooling = Screens.follow(main, CoolingActivity.class);
            Screens.settle(2000);
            cooling.findViewById(R.id.btn_cooling).performClick();
            Screens.await(() -> Screens.withText(cooling.getWindow().getDecorView(), "降温完成") != null);
            Screens.await(() -> shown(scene) == (fill ? before + 1 : before));
            if (fill) {
                noFill(scene);
            }
        }
    }

    /** With no fill, or on a unit whose SDK has no app id to start with, the camera check opens anyway, still
     *  locked; then Anythink's reward video (the scene served on platform "3" alone) unlocks it: it opens, and later
     *  opens again with no video. */
    @Test
    public void rewardVideoUnlocksCameraCheck() throws Exception {
        String scene = AdScene.REWARD_VIDEO_INTERNAL.getAdSceneId();
        MainActivity main = Screens.openMain();
        View row = Screens.withText(main.getWindow().getDecorView(), main.getString(R.string.main_cctv_title));
        noFill(scene);
        Screens.clickRow(row);
        Screens.settle(1000);
        Screens.follow(main, CctvDetectActivity.class);
        serve(scene, new JSONArray().put(new JSONObject().put("adsPlatform", "2").put("newUserAdsId", "gdt_no_app")
                .put("oldUserAdsId", "gdt_no_app").put("b1", "").put("b2", "Cleaner").put("extra", "{}")));
        Screens.clickRow(row);
        Screens.settle(1000);
        Screens.follow(main, CctvDetectActivity.class);

        serveOnly(scene, "3");
        int before = shown(scene);
        Screens.clickRow(row);
        Screens.settle(1000);
        Screens.follow(main, CctvDetectActivity.class);
        Screens.await(() -> shown(scene) == before + 1);
        Screens.clickRow(row);
        assertNull(main.findViewById(R.id.main_reward_loading));
        Screens.follow(main, CctvDetectActivity.class);
    }

    /** The camera check's result page shows its header banner (native, style 6); closing the page shows
     *  the full-screen native ad (style 8); with no fill that page closes itself. */
    @Test
    public void resultPageBannerThenNativeAdOnClose() throws Exception {
        MainActivity main = Screens.openMain();
        Screens.clickRow(Screens.withText(main.getWindow().getDecorView(), main.getString(R.string.main_cctv_title)));
        Screens.settle(1000);
        CctvDetectActivity check = Screens.follow(main, CctvDetectActivity.class);
        Screens.await(() -> adTitle(check.findViewById(R.id.ad_layout)) != null);
        check.finish();
        NFActivity page = Screens.follow(check, NFActivity.class);
        Screens.await(() -> adTitle(page.findViewById(R.id.nf_ad_lay)) != null);
        assertNotNull(page.findViewById(R.id.top_bg_lay));

        noFill(AdScene.NATIVE_RESULT_BACK.getAdSceneId());
        NFActivity none = Robolectric.buildActivity(NFActivity.class).setup().get();
        Screens.await(none::isFinishing);
    }

    /** With the exit ad on, back on the main screen asks in a dialog with its native ad; confirming opens the
     *  exit screen of the configured mode: the first closes the app after its interstitial, the second after the
     *  exit splash. With no fill the dialog asks with no ad and the exit splash closes at once. */
    @Test
    public void exitDialogThenExitScreenCloseTheApp() throws Exception {
        String scene = AdScene.INTERACTION_VIDEO_INTERNAL.getAdSceneId();
        for (boolean fill : new boolean[]{true, false}) {
            MainActivity main = fill ? Screens.openMain() : Robolectric.buildActivity(MainActivity.class).setup().get();
            // The exit config comes under a key the SDK hides (CryptUtils): it stands in here, once the app's own
            // config fetch is done.
            Screens.await(() -> !AdConfig.loading);
            ExitAdConfig exit = new ExitAdConfig();
            exit.enabled = true;
            exit.mode = fill ? ExitAdConfig.MODE_FIRST : ExitAdConfig.MODE_SECOND;
            AdConfig.config.pairConfig = exit;
            main.onBackPressed();
            Screens.await(() -> main.getSupportFragmentManager().findFragmentByTag("ExitDialog") != null);
            View dialog = main.getSupportFragmentManager().findFragmentByTag("ExitDialog").getView();
            if (fill) {
                Screens.await(() -> adTitle(dialog.findViewById(R.id.ad_lay)) != null);
            } else {
                Screens.settle(1000);
                assertNull(adTitle(dialog.findViewById(R.id.ad_lay)));
            }
            int before = shown(scene);
            dialog.findViewById(R.id.confirm_tv).performClick();
            assertTrue(main.isFinishing());
            if (fill) {
                EA exitScreen = Screens.follow(main, EA.class);
                Screens.await(exitScreen::isFinishing);
                Screens.await(() -> shown(scene) == before + 1);
                noFill(AdScene.NATIVE_INTERNAL.getAdSceneId());
                noFill("72bc2114cfc3");
            } else {
                ExitSplashActivity exitSplash = Screens.follow(main, ExitSplashActivity.class);
                Screens.await(exitSplash::isFinishing);
                assertFalse(exitSplash.requested);
            }
        }
    }
}
