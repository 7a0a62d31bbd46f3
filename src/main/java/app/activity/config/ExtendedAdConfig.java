/*
 * Parses a popup configuration made of a switch, a priority, a sort order, three display toggles
 * that default to on, and four positioned DetailConfig blocks. Each block holds text, a button
 * label and an image URL. All key names come from CryptUtils.decrypt. parse always returns an
 * object; any exception halts parsing and leaves the remaining fields at their defaults.
 */
package app.activity.config;

import org.json.JSONObject;

import com.to.base.common.CryptUtils;

/**
 * 任务弹窗配置
 */
public class ExtendedAdConfig {
    public boolean enabled;
    public int priority;
    public int sortOrder;

    public DetailConfig topDetail;
    public DetailConfig leftDetail;
    public DetailConfig rightDetail;
    public DetailConfig bottomDetail;

    public boolean showIcon;
    public boolean showTitle;
    public boolean showSubtitle;

    static {
        CryptUtils.encrypt("title");
    }

    public static ExtendedAdConfig parse(String json) {
        // The object is created outside the try, so callers get a non-null result even when the
        // JSON is malformed.
        ExtendedAdConfig config = new ExtendedAdConfig();
        try {
            JSONObject obj = new JSONObject(json);
            config.enabled = obj.optInt(CryptUtils.decrypt("")) == 1;
            config.priority = obj.optInt(CryptUtils.decrypt(""));
            config.sortOrder = obj.optInt(CryptUtils.decrypt(""));

            // A fallback of 1 shows the icon, title and subtitle unless the JSON sets them to
            // another value.
            config.showIcon = obj.optInt(CryptUtils.decrypt(""), 1) == 1;
            config.showTitle = obj.optInt(CryptUtils.decrypt(""), 1) == 1;
            config.showSubtitle = obj.optInt(CryptUtils.decrypt(""), 1) == 1;

            // As in the strategy parser, each block is read as a string and parsed again. A
            // missing top block throws at this line and leaves all four details null, while a
            // missing right block keeps top and left filled.
            JSONObject top = new JSONObject(obj.optString(CryptUtils.decrypt("")));
            DetailConfig topConfig = new DetailConfig();
            // Every block fills the same five fields. Only the value 1 enables a block, and absent
            // strings become empty rather than null.
            topConfig.enabled = top.optInt(CryptUtils.decrypt("")) == 1;
            topConfig.titleText = top.optString(CryptUtils.decrypt(""));
            topConfig.subtitleText = top.optString(CryptUtils.decrypt(""));
            topConfig.buttonText = top.optString(CryptUtils.decrypt(""));
            topConfig.imageUrl = top.optString(CryptUtils.decrypt(""));
            config.topDetail = topConfig;

            JSONObject left = new JSONObject(obj.optString(CryptUtils.decrypt("")));
            DetailConfig leftConfig = new DetailConfig();
            leftConfig.enabled = left.optInt(CryptUtils.decrypt("")) == 1;
            leftConfig.titleText = left.optString(CryptUtils.decrypt(""));
            leftConfig.subtitleText = left.optString(CryptUtils.decrypt(""));
            leftConfig.buttonText = left.optString(CryptUtils.decrypt(""));
            leftConfig.imageUrl = left.optString(CryptUtils.decrypt(""));
            config.leftDetail = leftConfig;

            JSONObject right = new JSONObject(obj.optString(CryptUtils.decrypt("")));
            DetailConfig rightConfig = new DetailConfig();
            rightConfig.enabled = right.optInt(CryptUtils.decrypt("")) == 1;
            rightConfig.titleText = right.optString(CryptUtils.decrypt(""));
            rightConfig.subtitleText = right.optString(CryptUtils.decrypt(""));
            rightConfig.buttonText = right.optString(CryptUtils.decrypt(""));
            rightConfig.imageUrl = right.optString(CryptUtils.decrypt(""));
            config.rightDetail = rightConfig;

            JSONObject bottom = new JSONObject(obj.optString(CryptUtils.decrypt("")));
            DetailConfig bottomConfig = new DetailConfig();
            bottomConfig.enabled = bottom.optInt(CryptUtils.decrypt("")) == 1;
            bottomConfig.titleText = bottom.optString(CryptUtils.decrypt(""));
            bottomConfig.subtitleText = bottom.optString(CryptUtils.decrypt(""));
            bottomConfig.buttonText = bottom.optString(CryptUtils.decrypt(""));
            bottomConfig.imageUrl = bottom.optString(CryptUtils.decrypt(""));
            config.bottomDetail = bottomConfig;

        } catch (Exception ignore) {
        }
        return config;
    }

    /**
     * Holds the content for one popup position. Its fields keep Java defaults for any value that
     * parsing did not reach.
     */
    public static class DetailConfig {
        public boolean enabled;
        public String imageUrl;
        public String titleText;
        public String subtitleText;
        public String buttonText;
    }
}
