/*
 * Wraps one AdItem's ad platform and its two ad ids, and picks which id applies to the current
 * install.
 */
package app.ad;

import android.text.TextUtils;

import app.sdk.internal.SdkInitState;
import com.to.base.network2.AdItem;

public class AdNameResolver {
    private String first;
    private String second;
    private String third;

    public static final String ONE = "1";
    public static final String TWO = "2";
    public static final String THREE = "3";
    public static final String FOUR = "4";
    public static final String FIVE = "5";

    /**
     * A null adItem leaves all three fields null, so both getName and resolveName then return
     * null.
     */
    public AdNameResolver(AdItem adItem) {
        if (adItem != null) {
            this.first = adItem.getAdsPlatform();
            this.second = adItem.getNewUserAdsId();
            this.third = adItem.getOldUserAdsId();
        }
    }

    public String getName() {
        return first;
    }

    /**
     * 只有一个广告id时取该id，两个都有时新安装取新用户id，否则取老用户id
     */
    public String resolveName() {
        // Empty means null or "". For example, second "" and third "x" yields "x". If both are
        // empty, third is returned as it is, null or "".
        if (TextUtils.isEmpty(second)) {
            return third;
        }
        if (TextUtils.isEmpty(third)) {
            return second;
        }
        if (SdkInitState.isNewInstall()) {
            return second;
        } else {
            return third;
        }
    }
}
