package action.callback;

import android.view.View;

import app.ad.AdLoadError;

/**
 * <p>广告行为状态监听</p>
 */
public abstract class AdActionListener {

    /**
     * <p>广告展示回调</p>
     * @param adView 广告视图
     */
    public abstract void onShow(View adView);

    /**
     * <p>广告点击回调</p>
     * @param adView 广告视图
     */
    public abstract void onClick(View adView);

    /**
     * <p>广告事件回调</p>
     * @param errorCode 错误码
     */
    public abstract void onEvent(AdLoadError errorCode);
}
