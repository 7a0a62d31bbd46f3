/*
 * Shows the result screen after a clean: start packs the cleaned byte count, entry source and
 * native ad slot description into the intent, and initAfterLayout reads them back to build a title
 * and add CommonCleanResultFragment into fl_result. The header's back icon ends in finish, and the
 * overridden finish opens NFActivity before closing this screen.
 */
package com.lanlevio.cleaner.v.a;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;

import androidx.annotation.Nullable;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.constant.AdScene;
import com.lanlevio.cleaner.v.a.ad.NFActivity;
import com.lanlevio.cleaner.v.fragment.CommonCleanResultFragment;
import com.lanlevio.cleaner.v.widget.CommonHeaderView;

public class CommonCleanResultActivity extends com.lib.common.base.BaseActivity {
    private static final String intentKeyCleanSize = "intent_key_clean_size";
    private static final String intentKeyNativeAdDesc = "intent_key_native_ad_desc";    //native广告描述

    @butterknife.BindView(R.id.tool_bar) com.lanlevio.cleaner.v.widget.CommonHeaderView mCommonHeaderView;

    /**
     * @param cleanedSize 清理的大小
     * @param nativeAdSlotDesc native广告场景描述
     * @param fromSource 进入清理结果页的入口
     * */
    public static void start(Activity context, long cleanedSize, String nativeAdSlotDesc, int fromSource) {
        Intent intent = new Intent(context, CommonCleanResultActivity.class);
        intent.putExtra(intentKeyCleanSize, cleanedSize);
        // The source uses the literal key args_result_from, read back with default 0 when the
        // result fragment is built.
        intent.putExtra("args_result_from", fromSource);
        intent.putExtra(intentKeyNativeAdDesc, nativeAdSlotDesc);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main_clean_result;
    }

    @Override
    protected void initAfterLayout(@Nullable Bundle savedInstanceState) {
        super.initAfterLayout(savedInstanceState);
        // Without the extra the size is 0, which takes the completed-title branch below.
        long cleanSize = getIntent().getLongExtra(intentKeyCleanSize, 0L);
        String nativeAdSlotDesc = getIntent().getStringExtra(intentKeyNativeAdDesc);

        mCommonHeaderView.setOnIconClickListener(new CommonHeaderView.OnIconClickListener(){
            @Override
            public void onLeftIconClick(View v) {
                super.onLeftIconClick(v);
                finish();
            }
        });

        CharSequence title;
        // A positive size is formatted and inserted into an HTML string resource; zero or negative
        // shows the plain completed title, e.g. cleanSize 0 gives clean_result_completed_title.
        if (cleanSize > 0) {
            String cleanSizeStr = com.lib.common.utils.FileUtils.formatFileSize(cleanSize);
            title = Html.fromHtml(getString(R.string.main_clean_result_title, cleanSizeStr));
        } else {
            title = getString(R.string.clean_result_completed_title);
        }
        String subTitle = getString(R.string.clean_result_completed_subtitle);
        CommonCleanResultFragment mResultFragment = CommonCleanResultFragment.newInstance(title, subTitle, AdScene.createAdScene(nativeAdSlotDesc), getIntent().getIntExtra("args_result_from", 0));
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.anim_acc_result_in, R.anim.anim_acc_result_out)
                .add(R.id.fl_result, mResultFragment)
                .commitAllowingStateLoss();
    }

    @Override
    protected View getStatusBarView() {
        return mCommonHeaderView;
    }

    @Override
    public void finish() {
        NFActivity.start(this);
        super.finish();
    }
}
