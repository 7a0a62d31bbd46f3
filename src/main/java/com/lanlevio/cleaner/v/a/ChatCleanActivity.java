/*
 * Shows a chat-cleaning screen for the integer clean type passed in the launch intent, driven by
 * ChatCleanerViewModel. initAfterLayout reads the type, wires the header back icon, then
 * subscribes to the view model's LiveData fields: size values update the result text, list and
 * state changes refresh the adapter, and selection, progress and error values swap fragments in
 * the fragment_clean and fragment_detail containers. Only after the observers are set does it
 * build the list, call reload and send tracking. The detailFragment field is shared by the
 * progress observer, the error observer and the back button.
 */
package com.lanlevio.cleaner.v.a;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.viewmodel.ChatCleanerViewModel;
import com.lanlevio.cleaner.view.adapter.ChatCleanAdapter;
import com.lanlevio.cleaner.v.fragment.chat.ChatCleanCategoryFragment;
import com.lanlevio.cleaner.v.fragment.chat.ChatCleanDetailFragment;
import com.lanlevio.cleaner.v.widget.CommonHeaderView;

public class ChatCleanActivity extends com.lib.common.base.BaseActivity {
    /**
     * Intent extra key for the clean type; both start methods write it and initAfterLayout reads
     * it.
     */
    private static final String CLEAN_TYPE_KEY = "CLEAN_TYPE";

    @butterknife.BindView(R.id.tool_bar) com.lanlevio.cleaner.v.widget.CommonHeaderView mHeaderView;
    @butterknife.BindView(R.id.tv_scan_result) android.widget.TextView mScanResultTv;
    @butterknife.BindView(R.id.rcv_cleaner) androidx.recyclerview.widget.RecyclerView mCleanerRcv;

    private int cleanType;
    private ChatCleanerViewModel viewModel;
    private ChatCleanAdapter adapter;
    private ChatCleanDetailFragment detailFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat_clean;
    }

    public static void start(Activity activity, int cleanType) {
        Intent intent = new Intent(activity, ChatCleanActivity.class);
        intent.putExtra(CLEAN_TYPE_KEY, cleanType);
        activity.startActivity(intent);
    }
    /**
     * Same as start, but also stores fromSource through SplashSource.putSplashFrom, which
     * initAfterLayout later checks with isFromFunctionGuide.
     */
    public static void startWithSource(Activity activity, int cleanType, @com.lanlevio.cleaner.function.accelerate.SplashSource.FromSourceValue int fromSource) {
        Intent intent = new Intent(activity, ChatCleanActivity.class);
        intent.putExtra(CLEAN_TYPE_KEY, cleanType);
        com.lanlevio.cleaner.function.accelerate.SplashSource.putSplashFrom(intent, fromSource);
        activity.startActivity(intent);
    }

    @Override
    protected void initAfterLayout(@Nullable Bundle savedInstanceState) {
        super.initAfterLayout(savedInstanceState);

        // A missing extra gives 0, which matches neither tracked case below, so no exposure or
        // event is sent for it.
        cleanType = getIntent().getIntExtra(CLEAN_TYPE_KEY, 0);

        com.lib.common.utils.StatusBarUtils.setStatusBarColor(this, mHeaderView);
        mHeaderView.setOnIconClickListener(new CommonHeaderView.OnIconClickListener(){
            @Override
            public void onLeftIconClick(View v) {
                finish();
            }
        });

        // The view model is scoped to this activity; setCleanType has to run before reload, which
        // is called later from loadCleanData.
        viewModel = ViewModelProviders.of(this).get(ChatCleanerViewModel.class);
        viewModel.setCleanType(cleanType);

        viewModel.totalSize.observe(this, new Observer<Long>() {
            @Override
            public void onChanged(Long totalSize) {
                updateScanResult(totalSize);
            }
        });

        // The adapter used here and in the next two observers is created in initView, which runs
        // after these registrations; these callbacks depend on no value arriving before then.
        viewModel.listChanged.observe(this, new Observer<Object>() {
            @Override
            public void onChanged(Object o) {
                adapter.refresh();
            }
        });

        viewModel.cleanedSize.observe(this, new Observer<Long>() {
            @Override
            public void onChanged(Long cleanedSize) {
                adapter.notifyDataSetChanged();
            }
        });

        viewModel.loadingState.observe(this, new Observer<Object>() {
            @Override
            public void onChanged(Object loadingState) {
                adapter.notifyDataSetChanged();
            }
        });

        // When cleaning finishes, whatever fragment sits in fragment_clean is removed; the isAdded
        // check skips one that is already detached.
        viewModel.cleanFinished.observe(this, cleaned -> {
            Fragment existingFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_clean);
            if (existingFragment != null && existingFragment.isAdded()) {
                getSupportFragmentManager().beginTransaction()
                        .remove(existingFragment)
                        .commitAllowingStateLoss();
            }
        });

        // Each new selection replaces the fragment_clean content with a fresh category fragment
        // built from the selected value.
        viewModel.selectedTypes.observe(this,
                selected-> {
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.fragment_clean, ChatCleanCategoryFragment.newInstance(selected))
                            .commitAllowingStateLoss();
                });
        // Each progress value builds a new detail fragment that slides in over fragment_detail;
        // the reference is kept so back presses and errors can remove it.
        viewModel.progress.observe(this,
                progress -> {
                    detailFragment = ChatCleanDetailFragment.newInstance(cleanType, progress);
                    getSupportFragmentManager().beginTransaction()
                            .setCustomAnimations(R.anim.anim_right_in, R.anim.anim_right_out)
                            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                            .replace(R.id.fragment_detail, detailFragment)
                            .commitAllowingStateLoss();
                });
        // An error closes the detail overlay if it is showing; the returned flag is ignored here.
        viewModel.errorState.observe(this,
                errorState -> dismissDetailFragment());

        // initView creates the adapter before reload can produce list changes.
        initView();
        loadCleanData();
        trackCleanEntry();
        // The guide report is sent only for type 1 opened from the function guide.
        if (com.lanlevio.cleaner.function.accelerate.SplashSource.isFromFunctionGuide(this.getIntent()) && cleanType == 1) {
            com.lanlevio.cleaner.function.FunctionGuideHelper.reportDetailShown("key_main_entry_we_chat");
        }
        // Types 1 and 2 each report their own page exposure; any other value reports none.
        switch (cleanType) {
            case 1:
                com.lanlevio.cleaner.function.statistic.PageTracker.trackPageExposure(com.lanlevio.cleaner.function.statistic.AppSaPage.WX_CLEAN_DETAIL);
                break;
            case 2:
                com.lanlevio.cleaner.function.statistic.PageTracker.trackPageExposure(com.lanlevio.cleaner.function.statistic.AppSaPage.QQ_CLEAN_DETAIL);
                break;
            default:
        }
    }

    private void initView() {
        mHeaderView.setTitle(viewModel.getCleanTitle());
        // Shows a formatted zero until the first totalSize value arrives.
        updateScanResult(0);

        mCleanerRcv.setLayoutManager(new LinearLayoutManager(this));

        adapter = new ChatCleanAdapter(this);
        mCleanerRcv.setAdapter(adapter);
    }

    /**
     * Formats a byte count with FileUtils.formatFileSize into the result text; callers pass
     * totalSize values and 0 at start.
     */
    private void updateScanResult(long cleanedSize) {
        mScanResultTv.setText(com.lib.common.utils.FileUtils.formatFileSize(cleanedSize));
    }

    private void loadCleanData() {
        viewModel.reload();
    }

    private void trackCleanEntry() {
        // Types 1 and 2 map to their own event names; other types leave it null and nothing is
        // sent.
        String eventName = null;
        switch (cleanType) {
            case 1:
                eventName = "show_wechat_rubbish";
                break;
            case 2:
                eventName = "show_qq_rubbish";
                break;
            default:
                break;
        }
        if (eventName != null) {
            com.lanlevio.cleaner.function.statistic.EventBuilder.of(eventName).send();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes the detail overlay; only when none is showing does the activity handle
        // back itself.
        if (dismissDetailFragment()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Removes the detail fragment with a slide-out animation and returns true, or returns false
     * when it is null or not attached; the field is not cleared, so isAdded is what stops a second
     * removal.
     */
    private boolean dismissDetailFragment() {
        // 右侧扫描详情全屏浮层
        if (detailFragment != null && detailFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(0, R.anim.anim_right_out)
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE)
                    .remove(detailFragment)
                    .commitAllowingStateLoss();
            return true;
        }
        return false;
    }
}
