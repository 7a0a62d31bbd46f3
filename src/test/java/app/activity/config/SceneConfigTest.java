package app.activity.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.to.base.network2.AdItem;

import java.util.LinkedList;

import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.sdk.internal.AdConfigHelper;
import rewardserver.RewardServer;
import rewardserver.TestServer;

/** From the app's start, the ad-scene config (each platform's units) and the client switches come from the server and refresh. */
@RunWith(RobolectricTestRunner.class)
public class SceneConfigTest {
    @ClassRule
    public static final TestServer SERVER = new TestServer();

    @Test
    public void sceneConfigAndSwitchesComeFromTheServer() throws Exception {
        RewardServer server = TestServer.start();
        server.catalog.putScene("j35_scene");
        server.catalog.sceneConfig.put("j35_mirror", new org.json.JSONArray("[{\"adsPlatform\":\"1\",\"b5\":\"j35_scene\"}]"));
        server.catalog.clientConfig = new JSONObject("{\"\":0,\"ad_chance\":\"5\"}");
        TestServer.startApp();
        TestServer.waitFor(() -> !AdConfig.loading && AdConfigHelper.getInstance().getAdConfigList("j35_scene") != null);

        LinkedList<AdItem> items = AdConfigHelper.getInstance().getAdConfigList("j35_scene");
        assertEquals(4, items.size());
        assertEquals("5", items.getLast().getAdsPlatform());
        assertEquals("unit_2_j35_scene", AdConfigHelper.getInstance().getTypeTwoValue("j35_scene"));
        // A scene naming a mirror (b5) serves the mirror's units and counts as enabled.
        assertEquals(items, AdConfigHelper.getInstance().getAdConfigList("j35_mirror"));
        assertTrue(AdConfigHelper.getInstance().isSceneEnabled("j35_mirror"));
        assertFalse(AdConfigHelper.getInstance().isSceneEnabled("j35_scene"));
        assertFalse(AdConfig.isFlowInfoSwitchOn());
        assertFalse(AdConfig.isNewsFeedsTabEnabled());

        // The 8-hour refresh (ConfigTimer) asks again and applies the new switches.
        server.catalog.clientConfig = new JSONObject("{\"\":1}");
        AdConfig.requestConfig(null);
        TestServer.waitFor(() -> !AdConfig.loading);
        assertTrue(AdConfig.isFlowInfoSwitchOn());
    }
}
