/*
 * Shows one chat-clean category as a ViewPager2 of option pages, with a tab strip only when there
 * is more than one option. newInstance stores the clean and category types; onViewReady reads
 * them, gets the activity-scoped ChatCleanerViewModel and FilterViewModel, and passes the
 * selection to FilterViewModel. It then builds the pager from FilterViewModel's chat options. The
 * header's left icon posts null to ChatCleanerViewModel.errorState and leaves the reaction to its
 * observers.
 */
package com.lanlevio.cleaner.v.fragment.chat;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.viewmodel.ChatCleanerViewModel;
import com.lanlevio.cleaner.function.viewmodel.FilterViewModel;
import com.lanlevio.cleaner.model.clean.GroupOption;
import com.lanlevio.cleaner.view.adapter.ChatCleanDetailItemPagerAdapter;
import com.lanlevio.cleaner.v.widget.CommonHeaderView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.lib.common.base.BaseImageFragment;
import com.lib.common.utils.ScreenUtils2;

import java.util.List;

public class ChatCleanDetailFragment extends BaseImageFragment {
  /**
   * These keys link newInstance to onViewReady and must match in both places.
   */
  private static final String CLEAN_TYPE_KEY = "CLEAN_TYPE";
  private static final String CATEGORY_TYPE_KEY = "CATEGORY_TYPE";

  private int cleanType;
  private int categoryType;

  @BindView(R.id.tool_bar)
  CommonHeaderView mHeaderView;
  @BindView(R.id.tab_head)
  TabLayout mHeadTab;
  @BindView(R.id.vp2_content)
  ViewPager2 mContentVp2;

  private ChatCleanerViewModel headerViewModel;
  private FilterViewModel detailViewModel;
  private ChatCleanDetailItemPagerAdapter detailAdapter;

  /**
   * Reads from both view models, so it must run after onViewReady has fetched them; before that,
   * the fields are null.
   */
  private void setupContent() {
    mHeaderView.setTitle(headerViewModel.getCleanTitle());
    List<GroupOption> chatDetailOptions = detailViewModel.getChatOptions();
    detailAdapter = new ChatCleanDetailItemPagerAdapter(requireActivity(), categoryType, chatDetailOptions);
    mContentVp2.setAdapter(detailAdapter);

    // Null or single-option lists hide the tabs; for three options, each tab takes its option's
    // title. attach comes after setAdapter because TabLayoutMediator requires the pager to have an
    // adapter already.
    if (chatDetailOptions != null && chatDetailOptions.size() > 1) {
      mHeadTab.setVisibility(View.VISIBLE);
      //bindViewPager
      new TabLayoutMediator(mHeadTab, mContentVp2, (tab, position) ->
              tab.setText(chatDetailOptions.get(position).getTitle())).attach();
    } else {
      mHeadTab.setVisibility(View.GONE);
    }
  }

  public static ChatCleanDetailFragment newInstance(int cleanType, int categoryType) {
    ChatCleanDetailFragment fragment = new ChatCleanDetailFragment();
    Bundle arguments = new Bundle();
    arguments.putInt(CLEAN_TYPE_KEY, cleanType);
    arguments.putInt(CATEGORY_TYPE_KEY, categoryType);
    fragment.setArguments(arguments);

    return fragment;
  }

  @Override
  protected void onViewReady(View root) {
    super.onViewReady(root);
    ScreenUtils2.adjustHeaderView(requireActivity(), mHeaderView);
    mHeaderView.setOnIconClickListener(new CommonHeaderView.OnIconClickListener() {
      @Override
      public void onLeftIconClick(View view) {
        headerViewModel.errorState.postValue(null);
      }
    });

    // Missing keys default to 0, but the bundle itself must exist, which newInstance ensures.
    cleanType = getArguments().getInt(CLEAN_TYPE_KEY, 0);
    categoryType = getArguments().getInt(CATEGORY_TYPE_KEY, 0);

    // Activity scope shares these view models, and the selection set below, with other fragments
    // of the same activity.
    headerViewModel = ViewModelProviders.of(requireActivity()).get(ChatCleanerViewModel.class);
    detailViewModel = ViewModelProviders.of(requireActivity()).get(FilterViewModel.class);
    detailViewModel.setSelection(cleanType, categoryType);

    setupContent();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_chat_clean_detail;
  }
}
