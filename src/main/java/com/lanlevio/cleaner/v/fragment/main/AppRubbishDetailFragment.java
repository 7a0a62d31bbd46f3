/*
 * Lists the rubbish categories found by the activity-scoped MediaScanViewModel in a RecyclerView
 * with section headers, and offers a clean button that opens CleanAllFragment. The list is built
 * on the first scanItems emission and only refreshed afterwards. When opened with the
 * function-guide flag, it reports both the detail being shown and the clean button being pressed
 * to FunctionGuideHelper. The header's back icon closes the detail through MainDetailManager.
 */
package com.lanlevio.cleaner.v.fragment.main;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.FunctionGuideHelper;
import com.lanlevio.cleaner.function.statistic.EventBuilder;
import com.lanlevio.cleaner.function.viewmodel.MediaScanViewModel;
import com.lanlevio.cleaner.rubbish.model.RubbishCategory;
import com.lanlevio.cleaner.view.adapter.AppRubbishAdapter;
import com.lanlevio.cleaner.v.widget.CommonHeaderView;
import com.lanlevio.cleaner.v.widget.SectionHeaderDecoration;
import com.jaeger.library.StatusBarUtil;
import com.lib.common.base.BaseImageFragment;

import java.util.List;

public class AppRubbishDetailFragment extends BaseImageFragment {
    @BindView(R.id.rcv) RecyclerView mRecyclerView;
    @BindView(R.id.tool_bar) CommonHeaderView mCommonHeaderView;
    @BindView(R.id.tv_clean) TextView mTvClean;

    MediaScanViewModel viewModel;
    private AppRubbishAdapter adapter;

    private static final String ARGS_FROM_FUNC_GUIDE = "args_from_func_guide";
    /**
     * Read from the arguments in onViewReady, so onClean, which fires only after the view exists,
     * sees the final value.
     */
    private boolean fromFuncGuide = false;

    @OnClick(R.id.tv_clean)
    public void onClean() {
        EventBuilder.of("click_rubbish_clean_btn").send();
        // Passes false, whereas the main cleaner screen opens the same fragment with true.
        MainDetailManager.getInstance().showDetailFragment(CleanAllFragment.newInstance(false), false);
        if (fromFuncGuide) {
            FunctionGuideHelper.reportGuideDetailClicked("key_entry_main_clean");
        }
    }

    /**
     * Fragments created with the plain constructor, as MainCleanerFragment does, carry no
     * arguments and keep fromFuncGuide false.
     */
    public static AppRubbishDetailFragment newInstance(boolean fromFuncGuide) {
        Bundle args = new Bundle();
        args.putBoolean(ARGS_FROM_FUNC_GUIDE, fromFuncGuide);
        AppRubbishDetailFragment fragment = new AppRubbishDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onViewReady(View root) {
        super.onViewReady(root);
        StatusBarUtil.setTranslucentForImageViewInFragment(getActivity(), 0, mCommonHeaderView);
        // Same activity scope as MainCleanerFragment, so this screen shows the results of the scan
        // that screen started.
        viewModel = ViewModelProviders.of(getActivity()).get(MediaScanViewModel.class);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setItemAnimator(null);

        // This fragment's view lifecycle is the owner, so the observer is removed when the view is
        // destroyed; mRecyclerView is still null-checked.
        viewModel.scanItems.observe(getViewLifecycleOwner(), new Observer<List<RubbishCategory>>() {
            @Override
            public void onChanged(List<RubbishCategory> categories) {
                // The adapter and the section decoration are created once with the first list;
                // later emissions only call notifyDataSetChanged, so both keep using the list
                // object they were first given.
                if (null == adapter) {
                    // If the view is not bound yet the adapter stays null and the next emission
                    // tries again.
                    if (null != mRecyclerView) {
                        mRecyclerView.addItemDecoration(new SectionHeaderDecoration(categories));
                        adapter = new AppRubbishAdapter(getContext(), categories);
                        mRecyclerView.setAdapter(adapter);
                    }
                } else {
                    adapter.notifyDataSetChanged();
                }
            }
        });

        mCommonHeaderView.setOnIconClickListener(new CommonHeaderView.OnIconClickListener() {
            @Override public void onLeftIconClick(View view) {
                MainDetailManager.getInstance().removeDetailFragment();
            }
        });

        EventBuilder.of("show_rubbish_clean_detail").send();

        // Argument parsing happens after the observer is registered, but the guide report below
        // still sees the parsed value.
        if (null != getArguments()) {
            fromFuncGuide = getArguments().getBoolean(ARGS_FROM_FUNC_GUIDE, false);
        }
        if (fromFuncGuide) {
            FunctionGuideHelper.reportDetailShown("key_entry_main_clean");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_rubbish_detail;
    }
}
