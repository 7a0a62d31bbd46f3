/*
 * Stand-in for the reward backend's operator settings (the real backend cannot be had): the
 * configuration data the reward server stand-in serves. Everything else it answers is worked out
 * from the requests and the state it keeps (RewardBackend). Tests may change any field.
 */
package rewardserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RewardCatalog {

    /** getPayAppConfigInfo: WeChat ids, agreement texts, service-suspension notice, switches. */
    public String wxAppId = "wx_cleaner_app";
    public String wxAppKey = "wx_cleaner_secret";
    public String serviceAgreementUrl = "";
    public String privacyAgreementUrl = "";
    public String agreementIntro = "";
    public boolean noticeEnabled = false;
    public String noticeText = "";
    public boolean locationEnabled = false;
    public boolean multiRequest = false;

    /** doCommonUserInfo: the attribution answer. */
    public boolean channelMatched = true;
    public String adPlatform = "1";
    public String adChannel = "toutiao";
    public String unionSite = "";

    /** getInitInfo: seconds of foreground time between two heartbeats. */
    public int heartbeatSeconds = 30;
    /** getExitAdConfig: 1 shows the exit ad. */
    public int exitAdStatus = 1;

    /** getPayOldClientConfig: the client switches, sent as the "config" object. */
    public JSONObject clientConfig = json("{\"unlock_news_cfg\":{\"enabled\":true},\"ad_chance\":\"3\"}");

    /**
     * getPayPlanScene: scene key -> ad units. Every scene the app asks for names each ad platform
     * (1 Pangle, 2 GDT, 3 Anythink, 5 Kuaishou) with its unit ids; b1 is the platform's app id.
     */
    public JSONObject sceneConfig = new JSONObject();

    /** Withdraw tiers by typeValue (1 coins, 2 cash, 3 check-in, 4 red packet, 5 phone card, 6 balance). */
    public JSONObject withdrawTiers = json("{"
            + "\"1\":[{\"id\":\"101\",\"gold\":\"3000\",\"income\":\"0.3\",\"isNewUser\":1,\"leftCount\":1,\"typeName\":\"新人专享\"},"
            + "{\"id\":\"102\",\"gold\":\"10000\",\"income\":\"1\",\"leftCount\":99},"
            + "{\"id\":\"103\",\"gold\":\"30000\",\"income\":\"3\",\"leftCount\":99,\"conditionType\":2,\"ctActiveDay\":3}],"
            + "\"2\":[{\"id\":\"201\",\"gold\":\"0\",\"income\":\"0.3\",\"leftCount\":1},{\"id\":\"202\",\"gold\":\"0\",\"income\":\"1\",\"leftCount\":99}],"
            + "\"3\":[{\"id\":\"301\",\"gold\":\"6000\",\"income\":\"0.5\",\"withdrawDay\":3,\"leftCount\":99},"
            + "{\"id\":\"302\",\"gold\":\"20000\",\"income\":\"2\",\"withdrawDay\":7,\"leftCount\":99}],"
            + "\"4\":[{\"id\":\"401\",\"income\":\"0.3\",\"leftCount\":1},{\"id\":\"402\",\"income\":\"1.5\",\"leftCount\":99}],"
            + "\"5\":[{\"id\":\"501\",\"income\":\"10\",\"leftCount\":99},{\"id\":\"502\",\"income\":\"30\",\"leftCount\":99}],"
            + "\"6\":[{\"id\":\"601\",\"income\":\"0.5\",\"leftCount\":1},{\"id\":\"602\",\"income\":\"2\",\"leftCount\":99}]}");
    /** Withdraw applications a user may make per day. */
    public int dailyWithdrawLimit = 3;
    /** Milliseconds from an application to its payout. */
    public long payoutDelayMillis = 0;

    /**
     * getAdsRedpacketConfig: for the 1st..5th packet a flag (1 = it may be taken), then the percent
     * odds for later ones, and the gap in seconds between two packets.
     */
    public JSONObject redPacketConfig = json("{\"once\":1,\"two\":0,\"there\":1,\"four\":0,\"five\":1,"
            + "\"probability\":30,\"gap\":60,\"documents\":\"%s秒后可再次领取红包\"}");
    /** doRedPacketAward without an amount: the amounts in fen of the 1st, 2nd, ... packet (the last repeats). */
    public int[] redPacketFen = {30, 20, 10, 5, 1};
    /** doRedPacketAwardByThere and doCostAward: the amounts (yuan) handed out in turn. */
    public String[] balanceRewards = {"0.3", "0.2", "0.1"};
    public String[] cardRewards = {"1", "0.5", "0.2"};
    /** getListPayCostConfig: the seven-day sign-in amounts (yuan). */
    public String[] signInRewards = {"0.1", "0.1", "0.2", "0.2", "0.3", "0.3", "1"};

    /** draw/getConfig: the lottery activity. */
    public JSONObject lotteryActivity = json("{\"id\":1,\"status\":true,\"addCountLimit\":5,\"title\":\"幸运大转盘\","
            + "\"prizeName\":\"手机\",\"prizePicUrl\":\"\",\"headerPicUrl\":\"\",\"finishValue\":100,"
            + "\"ruleUrl\":\"\",\"footerExplainDesc\":\"\",\"startTime\":\"\",\"endTime\":\"\"}");
    /** Free lottery draws per day. */
    public int dailyFreeDraws = 1;
    /** draw/getPrizeConfig: wheel order; type 2 is a miss, targetType 1 coins, 2 fragments. */
    public JSONArray lotteryPrizes = new JSONArray();
    /** Lottery check-in: fragments per day of a seven-day round. */
    public int[] checkInFragments = {1, 1, 2, 2, 3, 3, 5};

    public RewardCatalog() {
        String[][] prizes = {{"1", "100金币", "1", "1", "100"}, {"2", "谢谢参与", "2", "0", "0"},
                {"3", "碎片", "1", "2", "2"}, {"4", "500金币", "1", "1", "500"},
                {"5", "谢谢参与", "2", "0", "0"}, {"6", "碎片", "1", "2", "5"}};
        try {
            for (String[] p : prizes) {
                lotteryPrizes.put(new JSONObject().put("activityId", 1).put("id", Integer.parseInt(p[0]))
                        .put("name", p[1]).put("type", Integer.parseInt(p[2]))
                        .put("targetType", Integer.parseInt(p[3])).put("value", Integer.parseInt(p[4])).put("picUrl", ""));
            }
            String[] scenes = {"b0643b954602", "49c8442579df", "8051e5598a43", "72bc2114cfc3", "318f600c142d",
                    "d904be33234d", "b05a96c62ad4", "a8517f0e25ea", "a62d11eabc7f", "97aac1294f07", "93b481f321be",
                    "85f44ec852ab", "75c14723f96c", "6adc94a835bb", "5d538f9ad6d1", "5847a0abbc05", "2dfc2eda014f",
                    "159395a31551"};
            for (String scene : scenes) {
                putScene(scene);
            }
            // The scenes the app requests by name (AdScene ids, the splash positions), each led by
            // the platform whose loader it reaches first; on no fill the others follow.
            String[][] appScenes = {{"YOUR_SPLASH_POS_ID", "1235"}, {"YOUR_SECOND_SPLASH_POS_ID", "2135"},
                    {"interaction_video_internal", "2135"}, {"interaction_video_outside", "5123"},
                    {"reward_video_internal", "1235"}, {"native_internal", "2135"}, {"native_result_back", "1235"},
                    {"native_external", "3125"}, {"native_external2", "1235"}, {"native_outside", "2135"},
                    {"native_internal_feeds", "1235"}, {"native_external_feeds", "3125"}};
            for (String[] scene : appScenes) {
                putScene(scene[0], scene[1]);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Serves a scene with one ad unit on each platform, in the order 1, 2, 3, 5. */
    public void putScene(String scene) throws JSONException {
        putScene(scene, "1235");
    }

    /**
     * Serves a scene with one ad unit on each platform named in {@code platforms} (one digit each),
     * in that order. Kuaishou ("5") takes numeric pos ids.
     */
    public void putScene(String scene, String platforms) throws JSONException {
        JSONArray items = new JSONArray();
        for (char c : platforms.toCharArray()) {
            String platform = String.valueOf(c);
            String unit = "5".equals(platform) ? String.valueOf(scene.hashCode() & 0x7fffffff | 1)
                    : "unit_" + platform + "_" + scene;
            items.put(new JSONObject().put("id", scene + "_" + platform).put("adsPlatform", platform)
                    .put("newUserAdsId", unit).put("oldUserAdsId", unit).put("b1", "app_" + platform)
                    .put("b2", "Cleaner").put("b5", "").put("extra", "{}"));
        }
        sceneConfig.put(scene, items);
    }

    JSONObject merchantProfile() throws JSONException {
        return new JSONObject().put("wxAppId", wxAppId).put("wxAppKey", wxAppKey)
                .put("serviceAgreementUrl", serviceAgreementUrl).put("privacyAgreementUrl", privacyAgreementUrl)
                .put("agreementIntro", agreementIntro).put("noticeEnabled", noticeEnabled).put("noticeText", noticeText)
                .put("locationEnabled", locationEnabled).put("multiRequest", multiRequest);
    }

    static JSONObject json(String text) {
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
