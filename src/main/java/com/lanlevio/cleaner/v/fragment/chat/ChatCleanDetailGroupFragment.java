/*
 * Lists the file items for one category and sub type, sorted by group type, in one of three
 * layouts. For categories 4 and 5, group types 1 and 2 give a three-column grid grouped through
 * FilterViewModel.groupByKey, and other group types give a plain three-column grid. Any other
 * category gets a linear FilteredAdapter list. Items come from the activity-scoped
 * ChatCleanerViewModel, and each resultState change redraws the whole list.
 */
package com.lanlevio.cleaner.v.fragment.chat;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.viewmodel.ChatCleanerViewModel;
import com.lanlevio.cleaner.function.viewmodel.FilterViewModel;
import com.lanlevio.cleaner.model.clean.FileGroup;
import com.lanlevio.cleaner.model.clean.FileItem;
import com.lanlevio.cleaner.view.adapter.CleanGroupAdapter;
import com.lanlevio.cleaner.view.adapter.FilteredAdapter;
import com.lanlevio.cleaner.view.adapter.VideoImageAdapter;
import com.donkingliang.groupedadapter.layoutmanger.GroupedGridLayoutManager;
import com.lib.common.base.BaseImageFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChatCleanDetailGroupFragment extends BaseImageFragment {
  private static final String CATEGORY_TYPE_KEY = "CATEGORY_TYPE";
  private static final String SUB_TYPE_KEY = "SUB_TYPE";
  private static final String GROUP_TYPE_KEY = "GROUP_TYPE";

  private int categoryType;
  private int subType;
  private int groupType;

  @BindView(R.id.rcv_detail) RecyclerView mDetailRcv;

  private ChatCleanerViewModel viewModel;
  private FilterViewModel detailViewModel;
  private RecyclerView.Adapter adapter;

  /**
   * No defaults are passed, so a missing key reads as 0.
   */
  private void readArguments() {
    categoryType = getArguments().getInt(CATEGORY_TYPE_KEY);
    subType = getArguments().getInt(SUB_TYPE_KEY);
    groupType = getArguments().getInt(GROUP_TYPE_KEY);
    setupAdapter();
  }

  private void setupAdapter() {
    List<FileItem> fileItems = viewModel.getItemsByType(categoryType, subType);
    // With no items the recycler keeps no adapter, which is why the resultState observer checks
    // adapter for null.
    if (fileItems == null) {
      return;
    }
    List<FileItem> items = sortItems(fileItems, groupType);
    if (categoryType == 4 || categoryType == 5) {
      if (groupType == 1 || groupType == 2) {
        // For example, category 4 with group type 2 sorts oldest first, then groups those items.
        List<FileGroup> groups = detailViewModel.groupByKey(items);
        CleanGroupAdapter gAdapter = new CleanGroupAdapter(getActivity(), categoryType, subType, groups);
        mDetailRcv.setLayoutManager(new GroupedGridLayoutManager(getActivity(), 3, gAdapter));
        adapter = gAdapter;
      } else {
        adapter = new VideoImageAdapter(getActivity(), categoryType, subType, items);
        mDetailRcv.setLayoutManager(new GridLayoutManager(getActivity(), 3));
      }
    } else {
      mDetailRcv.setLayoutManager(new LinearLayoutManager(getActivity()));
      adapter = new FilteredAdapter(getActivity(), subType, items);
    }
    // With no item animator, the full refresh from resultState redraws without change animations.
    mDetailRcv.setItemAnimator(null);
    mDetailRcv.setAdapter(adapter);
  }

  public static ChatCleanDetailGroupFragment newInstance(int categoryType, int subType, int groupType) {
    ChatCleanDetailGroupFragment fragment = new ChatCleanDetailGroupFragment();

    Bundle arguments = new Bundle();
    arguments.putInt(CATEGORY_TYPE_KEY, categoryType);
    arguments.putInt(SUB_TYPE_KEY, subType);
    arguments.putInt(GROUP_TYPE_KEY, groupType);

    fragment.setArguments(arguments);

    return fragment;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_clean_detail_group;
  }

  @Override
  protected void onViewReady(View root) {
    super.onViewReady(root);
    viewModel = ViewModelProviders.of(requireActivity()).get(ChatCleanerViewModel.class);
    detailViewModel = ViewModelProviders.of(requireActivity()).get(FilterViewModel.class);

    // Registered before the adapter exists; until readArguments builds one, updates are ignored.
    viewModel.resultState.observe( this, data->{ if (adapter != null) adapter.notifyDataSetChanged(); });

    readArguments();
  }

  /**
   * Sorts a copy, so the list held by the view model keeps its order.
   */
  private List<FileItem> sortItems(List<FileItem> items, int groupType) {
    List<FileItem> validItems = new ArrayList<>(items);
    Collections.sort(validItems, (o1, o2) -> {
      // Null elements compare as equal to anything, so they stay where they are.
      if (o1 == null || o2 == null) {
        return 0;
      }
      long diff = 0;
      // A group type outside 1 to 4 leaves diff at 0 for every pair, and the stable sort keeps the
      // original order.
      switch (groupType) {
        case 1:
          //降序
          diff = o1.getLastModified() - o2.getLastModified();
          break;
        case 3:
          //降序
          diff = o1.getSize() - o2.getSize();
          break;
        case 2:
          //升序
          diff = o2.getLastModified() - o1.getLastModified();
          break;
        case 4:
          //升序
          diff = o2.getSize() - o1.getSize();
          break;
      }

      // Maps the sign of the long difference to -1 or 1 instead of casting, so large sizes or
      // times cannot overflow an int. A positive diff puts o1 first; for case 3 with sizes 500 and
      // 200, diff is 300, the result is -1, and the 500 item leads.
      if (diff == 0) {
        return 0;
      } else {
        return diff >= 0 ? -1 : 1;
      }
    });

    return validItems;
  }
}
