/*
 * Shows a single feature-promotion dialog whose key is chosen by FunctionGuideHelper from an entry
 * type. show checks with the helper, passes the chosen key through the fragment arguments, and
 * setupViews maps that key to a fixed title, description, banner and button text. Tapping the root
 * or the action text reports a click and posts a sticky event carrying the key; the close view
 * only reports a close. The first onResume of each instance records and reports the showing.
 */
package com.lanlevio.cleaner.v.dialog;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.FunctionGuideHelper;
import com.lib.common.base.BaseDialogFragment;
import com.lib.common.bus.EventBusHelper;
import com.lib.common.bus.IndexedValue;
import com.to.base.common.Logger;

public class FuncGuideDialog extends BaseDialogFragment {

    private static final String ARG_ENTRY_TYPE = "args_entry_type";

    @BindView(R.id.iv_banner)
    ImageView mIvBanner;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_desc)
    TextView mTvDesc;
    @BindView(R.id.tv_action)
    TextView mTvAction;

    /**
     * Guide key read from the arguments in setupViews; every report and the posted event carry it.
     */
    private String entryType;
    /**
     * Guards onResume so the showing is recorded only on the first resume of this instance. It is
     * not saved, so a recreated fragment records again.
     */
    boolean reported = false;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_functions_guide;
    }

    public static void show(AppCompatActivity activity, String entryType) {
        if (!FunctionGuideHelper.canShowGuide()) {
            return;
        }
        // A null key means no guide is pending for this entry, so nothing is shown.
        String guideType = FunctionGuideHelper.nextGuideKey(entryType);
        if (guideType == null) {
            return;
        }
        Logger.info("FuncGuideDialog", "展示功能引导弹窗：" + guideType);

        // The key travels in the arguments, so a recreated fragment can rebuild the same content.
        Bundle args = new Bundle();
        args.putString(ARG_ENTRY_TYPE, guideType);
        FuncGuideDialog fragment = new FuncGuideDialog();
        fragment.setArguments(args);
        // Added through a direct transaction that allows state loss, so a call after the state is
        // saved still commits.
        activity.getSupportFragmentManager()
                .beginTransaction()
                .add(fragment, "functions_dialog")
                .commitAllowingStateLoss();
    }

    @Override
    protected void setupViews(View view) {
        super.setupViews(view);
        entryType = getArguments().getString(ARG_ENTRY_TYPE);
        bindEntryContent();
    }

    private void bindEntryContent() {
        // -1 marks an unknown key; the second switch then hits default and leaves the layout texts
        // as they are. For example, "key_main_entry_cooling" gives 4, which selects the cooling
        // texts and banner.
        int type = -1;
        // entryType must be non-null, since a switch on a null String throws NullPointerException.
        switch (entryType) {
            case "key_entry_main_clean":
                type = 0;
                break;
            case "key_main_entry_speedup":
                type = 1;
                break;
            case "key_main_entry_we_chat":
                type = 2;
                break;
            case "key_main_entry_short_video":
                type = 3;
                break;
            case "key_main_entry_cooling":
                type = 4;
                break;
        }
        switch (type) {
            case 0:
                mTvTitle.setText("垃圾清理");
                mTvDesc.setText("大量垃圾文件会造成手机卡顿，请立即清理！");
                mIvBanner.setImageResource(R.drawable.img_popup_recommend_clean);
                mTvAction.setText("立即清理");
                break;
            case 1:
                mTvTitle.setText("手机加速");
                mTvDesc.setText("大量应用同时运行会造成手机卡顿，请立即优化");
                mIvBanner.setImageResource(R.drawable.img_popup_recommend_speedup);
                mTvAction.setText("立即加速");
                break;
            case 2:
                mTvTitle.setText("微信专清");
                mTvDesc.setText("微信垃圾文件定时清理，聊天更顺畅！");
                mIvBanner.setImageResource(R.drawable.img_popup_recommend_wechat);
                mTvAction.setText("立即清理");
                break;
            case 3:
                mTvTitle.setText("短视屏专清");
                mTvDesc.setText("视频垃圾文件定时清理，刷视频更轻松！");
                mIvBanner.setImageResource(R.drawable.img_popup_recommend_videos);
                mTvAction.setText("立即清理");
                break;
            case 4:
                mTvTitle.setText("手机降温");
                mTvDesc.setText("手机温度过高会导致耗电变快，请立即优化！");
                mIvBanner.setImageResource(R.drawable.img_popup_recommend_cooldown);
                mTvAction.setText("立即优化");
                break;
            default:
                break;
        }
    }

    @OnClick({R.id.root,})
    public void onMisClick() {
        // Passes true here and false in onAction, so the two click paths are reported apart. Both
        // post the same sticky event, so a subscriber that registers later still receives it.
        FunctionGuideHelper.reportGuideClicked(entryType, true);
        EventBusHelper.postSticky(new IndexedValue<>(269, entryType));
        dismissAllowingStateLoss();
    }

    @OnClick(R.id.tv_action)
    public void onAction() {
        FunctionGuideHelper.reportGuideClicked(entryType, false);
        EventBusHelper.postSticky(new IndexedValue<>(269, entryType));
        dismissAllowingStateLoss();
    }

    @OnClick(R.id.v_close)
    public void onClose() {
        // A close is only reported; no event is posted, so nothing reacts as it would to a click.
        FunctionGuideHelper.reportGuideClosed(entryType);
        dismissAllowingStateLoss();
    }

    @Override
    protected boolean isCanceledOnTouchOutside() {
        // Outside taps never dismiss; the back key does, through isBackDismissable.
        return false;
    }

    @Override
    protected boolean isBackDismissable() {
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (!reported) {
            reported = true;
            FunctionGuideHelper.recordGuideShown(entryType);
            FunctionGuideHelper.reportGuideShown(entryType);
        }
    }

    @Override
    protected int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }
}
