/*
 * Shows a chat cleaning screen as a RecyclerView list: a one-key summary card on top, followed by
 * title and per-category rows. All rows come from the item list of a ChatCleanerViewModel scoped
 * to the activity. On the summary card the user checks the junk and cache groups, sees total and
 * selected sizes, and taps to post the checked type ids to viewModel.selectedTypes. A category row
 * posts its category to viewModel.progress. Check and expand state live in adapter fields shared
 * with the holders, and toggles call notifyDataSetChanged so bind recomputes sizes. Clicks also
 * send analytics events chosen by the view model's clean type.
 */
package com.lanlevio.cleaner.view.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.statistic.AppSaPage;
import com.lanlevio.cleaner.function.statistic.EventBuilder;
import com.lanlevio.cleaner.function.statistic.PageTracker;
import com.lanlevio.cleaner.function.viewmodel.ChatCleanerViewModel;
import com.lanlevio.cleaner.v.widget.WaveTextView;
import com.lib.common.base.native_.MultiTypeAdapter;
import com.lib.common.utils.FileUtils;
import com.lib.common.utils.ClickThrottle;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

public class ChatCleanAdapter extends MultiTypeAdapter {

	private static final String TAG = "ChatCleanerAdapter";

	/**
	 * View type ids for items; onCreateViewHolder switches on them, and the constructor creates
	 * the summary item with TYPE_ONE_KEY.
	 */
	public static final int TYPE_ONE_KEY = 1;
	public static final int TYPE_TITLE = 2;
	public static final int TYPE_NORMAL = 3;

	/**
	 * Taken from the activity's ViewModelProviders, so the adapter shares one instance with the
	 * activity, and the adapter's items are the view model's list.
	 */
	private ChatCleanerViewModel viewModel;
	/**
	 * Whether the junk and cache rows are shown; starts expanded and is flipped by tapping the
	 * head row.
	 */
	private boolean junkExpanded = true;
	/**
	 * Selection of the two groups, starting checked; bind forces one to false when its group is
	 * present with size zero, and taps toggle it.
	 */
	private boolean junkChecked = true;
	private boolean cacheChecked = true;

	private Activity activity;

	/**
	 * Inserts the summary bean at position 0 of the view model's items before handing that list to
	 * setItems, so the summary is the first row.
	 */
	public ChatCleanAdapter(FragmentActivity activity) {
		this.activity = activity;
		viewModel = ViewModelProviders.of(activity).get(ChatCleanerViewModel.class);
		viewModel.addItem(0, MultiTypeAdapter.newBean(TYPE_ONE_KEY));
		setItems(viewModel.getItems());
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		// Dispatch by holder class; title holders carry no data and are not bound.
		if (holder instanceof OneKeyCleanHolder) {
			((OneKeyCleanHolder) holder).bind();
		} else if (holder instanceof NormalCleanHolder) {
			ViewBean bean = getItem(position);
			if (bean != null) {
				// The bean's data must be an Integer category id; the cast fails for another type,
				// and unboxing fails on null.
				int category = (Integer) bean.getData();
				((NormalCleanHolder) holder).bind(category);
			}
		}
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder holder = null;
		View view;
		switch (viewType) {
			case TYPE_ONE_KEY: {
				// Inflating with the parent but attach false takes layout params from the
				// RecyclerView without adding the view to it.
				view = LayoutInflater.from(activity).inflate(R.layout.item_chat_one_key_clean, parent, false);
				holder = new OneKeyCleanHolder(view);
			}
			break;
			case TYPE_TITLE: {
				view = LayoutInflater.from(activity).inflate(R.layout.item_chat_normal_clean_title, parent, false);
				// Titles use an anonymous holder that only holds the inflated layout.
				holder = new RecyclerView.ViewHolder(view) {
				};
			}
			break;
			case TYPE_NORMAL: {
				view = LayoutInflater.from(activity).inflate(R.layout.item_chat_normal_clean, parent, false);
				holder = new NormalCleanHolder(view);
			}
			break;
		}
		return holder;
	}

	/**
	 * Rebinds every row, e.g. after the view model's sizes change.
	 */
	public void refresh() {
		notifyDataSetChanged();
	}

	/**
	 * Maps clean type 1 or 2 to an event name; any other type sends nothing. Example: type 2 with
	 * category 5 sends click_qq_category with category "5".
	 */
	private void trackCategoryClick(int category) {
		String eventName = null;
		switch (viewModel.getCleanType()) {
			case 1:
				eventName = "click_wechat_category";
				break;
			case 2:
				eventName = "click_qq_category";
				break;
		}
		if (eventName != null) {
			EventBuilder.of(eventName)
					.addParam("category", String.valueOf(category))
					.send();
		}
	}

	class OneKeyCleanHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.tv_total_size)
		TextView totalSizeTv;
		@BindView(R.id.tv_selected_size)
		TextView selectedSizeTv;
		@BindView(R.id.tv_one_key_clean)
		WaveTextView oneKeyCleanTv;

		@BindView(R.id.lay_head)
		ViewGroup headLay;
		@BindView(R.id.lay_junk)
		ViewGroup junkLay;
		@BindView(R.id.lay_cache)
		ViewGroup cacheLay;
		@BindView(R.id.tv_junk_size)
		TextView junkSizeTv;
		@BindView(R.id.tv_cache_size)
		TextView cacheSizeTv;
		@BindView(R.id.iv_junk_check)
		ImageView junkCheckIv;
		@BindView(R.id.iv_cache_check)
		ImageView cacheCheckIv;
		@BindView(R.id.iv_more)
		ImageView moreIv;

		public OneKeyCleanHolder(@NonNull View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);

			// Starts at 0B total and zero selected, which also disables the clean button until
			// bind runs.
			resetSizes();
		}

		private void resetSizes() {
			totalSizeTv.setText("0B");
			updateSelectedSize(0);
		}

		/**
		 * Every bound click lands here and is dispatched by view id; the auto-track call runs
		 * after the action for all ids.
		 */
		@OnClick({R.id.lay_head, R.id.lay_junk, R.id.lay_cache, R.id.tv_one_key_clean})
		@SensorsDataInstrumented
		public void onClick(View view) {
			switch (view.getId()) {
				case R.id.lay_head: {
					toggleJunkCache();
				}
				break;
				case R.id.lay_junk: {
					toggleJunk();
				}
				break;
				case R.id.lay_cache: {
					toggleCache();
				}
				break;
				case R.id.tv_one_key_clean: {
					cleanSelected();
				}
				break;
			}
			SensorsDataAutoTrackHelper.trackViewOnClick(view);
		}

		private void cleanSelected() {
			// Proceeds only when ClickThrottle.isFastClick() returns true. Type 1 is junk and 2 is
			// cache, the same ids bind passes to getSizeByType. If nothing is checked, nothing is
			// posted or tracked.
			if (ClickThrottle.getInstance().isFastClick()) {
				ArrayList<Integer> types = new ArrayList<>();
				if (junkChecked) {
					types.add(1);
				}
				if (cacheChecked) {
					types.add(2);
				}
				if (types.size() > 0) {
					// postValue hands the list to the main thread, so observers may receive it
					// after this click returns.
					viewModel.selectedTypes.postValue(types);

					// track
					trackCleanDetailClick();
				}
			}
		}

		/**
		 * Recomputes sizes on every bind. Example: junk 300 and cache 0 bytes, both present:
		 * cacheChecked becomes false, total is 300 and selected is 300. With junk also unchecked,
		 * selected is 0 and the button is disabled. A group whose media flag is false adds 0, and
		 * its row visibility is left as is.
		 */
		public void bind() {
			long junkSize = 0;
			long cacheSize = 0;
			// junk
			if (viewModel.hasMediaOne) {
				junkLay.setVisibility(View.VISIBLE);
				junkSize = viewModel.getSizeByType(1);
				junkSizeTv.setText(FileUtils.formatFileSize(junkSize));

				// An empty group is unchecked; it stays unchecked on later binds unless the user
				// toggles it back.
				if (junkSize <= 0) {
					junkChecked = false;
				}
			}
			// cache
			if (viewModel.hasMediaTwo) {
				cacheLay.setVisibility(View.VISIBLE);
				cacheSize = viewModel.getSizeByType(2);
				cacheSizeTv.setText(FileUtils.formatFileSize(cacheSize));

				if (cacheSize <= 0) {
					cacheChecked = false;
				}
			}
			setCheckIcon(junkCheckIv, junkChecked);
			setCheckIcon(cacheCheckIv, cacheChecked);

			long selectedSize = 0;
			if (junkChecked) {
				selectedSize += junkSize;
			}
			if (cacheChecked) {
				selectedSize += cacheSize;
			}

			// Total counts both groups whatever their check state; only selectedSize depends on
			// the checkboxes.
			long totalSize = junkSize + cacheSize;
			totalSizeTv.setText(FileUtils.formatFileSize(totalSize));
			updateSelectedSize(selectedSize);
			oneKeyCleanTv.startWave();
		}

		private void setCheckIcon(ImageView iv, boolean checked) {
			int resId;
			if (checked) {
				resId = R.drawable.ic_fast_items_select;
			} else {
				resId = R.drawable.ic_fast_items_unselect;
			}
			iv.setImageResource(resId);
		}

		/**
		 * Flips shared state and rebinds the whole list, so bind repaints icons and sizes instead
		 * of this method.
		 */
		private void toggleJunk() {
			junkChecked = !junkChecked;
			notifyDataSetChanged();
		}

		private void toggleCache() {
			cacheChecked = !cacheChecked;
			notifyDataSetChanged();
		}

		/**
		 * Formats once and reuses the string for both labels; with nothing selected, the button
		 * drops to 40% alpha and is disabled.
		 */
		private void updateSelectedSize(long selectedSize) {
			String sizeStr = FileUtils.formatFileSize(selectedSize);
			selectedSizeTv.setText(activity.getString(R.string.cleaner_selected_size, sizeStr));
			oneKeyCleanTv.setText(activity.getString(R.string.cleaner_one_key_clean_btn, sizeStr));

			if (selectedSize > 0) {
				oneKeyCleanTv.setAlpha(1f);
				oneKeyCleanTv.setEnabled(true);
			} else {
				oneKeyCleanTv.setAlpha(0.4f);
				oneKeyCleanTv.setEnabled(false);
			}
		}

		/**
		 * Shows or hides both group rows and turns the arrow; a later bind sets a present group's
		 * row VISIBLE again.
		 */
		private void toggleJunkCache() {
			junkExpanded = !junkExpanded;
			if (junkExpanded) {
				junkLay.setVisibility(View.VISIBLE);
				cacheLay.setVisibility(View.VISIBLE);
				startExpandAnimation();
			} else {
				junkLay.setVisibility(View.GONE);
				cacheLay.setVisibility(View.GONE);
				startCollapseAnimation();
			}
		}

		private void startExpandAnimation() {
			// Rotates about the icon's center from 180 to 360 degrees over 300 ms; fillAfter keeps
			// the final angle, because the view's own rotation is never set.
			RotateAnimation rotateAnimation = new RotateAnimation(180, 360,
					RotateAnimation.RELATIVE_TO_SELF, 0.5f,
					RotateAnimation.RELATIVE_TO_SELF, 0.5f);
			rotateAnimation.setDuration(300L);
			rotateAnimation.setFillAfter(true);
			moreIv.startAnimation(rotateAnimation);
		}

		private void startCollapseAnimation() {
			// Mirror of the expand rotation, turning back from 360 to 180 degrees.
			RotateAnimation rotateAnimation = new RotateAnimation(360, 180,
					RotateAnimation.RELATIVE_TO_SELF, 0.5f,
					RotateAnimation.RELATIVE_TO_SELF, 0.5f);
			rotateAnimation.setDuration(300L);
			rotateAnimation.setFillAfter(true);
			moreIv.startAnimation(rotateAnimation);
		}
	}

	class NormalCleanHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.iv_icon)
		ImageView iconIv;
		@BindView(R.id.tv_name)
		TextView nameTv;
		@BindView(R.id.tv_desc)
		TextView descTv;
		@BindView(R.id.tv_size)
		TextView sizeTv;

		/**
		 * Set by bind so a click reports the category this row currently shows.
		 */
		private int category;

		public NormalCleanHolder(@NonNull View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}

		@OnClick({R.id.root})
		@SensorsDataInstrumented
		public void onClick(View view) {
			switch (view.getId()) {
				case R.id.root: {
					onCategoryClick();
				}
				break;
			}
			SensorsDataAutoTrackHelper.trackViewOnClick(view);
		}

		private void onCategoryClick() {
			// Posts the row's category to viewModel.progress, then tracks the click.
			viewModel.progress.postValue(category);
			// track
			trackCategoryClick(category);
		}

		public void bind(int category) {
			this.category = category;
			int iconId = 0;
			int nameId = 0;
			int desId = 0;
			// Category ids 3 to 7 map to file, image, video, audio and emoji resources; any other
			// id leaves all three ids at 0.
			switch (category) {
				case 4: // image
				{
					iconId = R.drawable.ic_wechatclean_list_img;
					nameId = R.string.cleaner_category_image_name;
					desId = R.string.cleaner_category_image_desc;
				}
				break;
				case 5: // video
				{
					iconId = R.drawable.ic_wechatclean_list_video;
					nameId = R.string.cleaner_category_video_name;
					desId = R.string.cleaner_category_video_desc;
				}
				break;
				case 6: // audio
				{
					iconId = R.drawable.ic_wechatclean_list_yuyin;
					nameId = R.string.cleaner_category_voice_name;
					desId = R.string.cleaner_category_voice_desc;
				}
				break;
				case 7: // emoji
				{
					iconId = R.drawable.ic_wechatclean_list_doge;
					nameId = R.string.cleaner_category_emoji_name;
					desId = R.string.cleaner_category_emoji_desc;
				}
				break;
				case 3: // file
				{
					iconId = R.drawable.ic_wechatclean_list_file;
					nameId = R.string.cleaner_category_file_name;
					desId = R.string.cleaner_category_file_desc;
				}
				break;
			}
			iconIv.setImageResource(iconId);
			// A zero id shows an empty string instead of looking up a resource; the icon then gets
			// resource 0.
			nameTv.setText(nameId > 0 ? activity.getText(nameId) : "");
			descTv.setText(desId > 0 ? activity.getText(desId) : "");

			// Size is read by the same category id on every bind, so a rebound row shows the view
			// model's current value.
			long size = viewModel.getSizeByType(category);
			sizeTv.setText(FileUtils.formatFileSize(size));
		}
	}

	/**
	 * Called only from cleanSelected; clean types 1 and 2 record a page element click plus a named
	 * event, and other types record nothing.
	 */
	private void trackCleanDetailClick() {
		String eventName = null;
		switch (viewModel.getCleanType()) {
			case 1:
				PageTracker.trackElementClick(AppSaPage.WX_CLEAN_DETAIL, "点击微信专清");
				eventName = "click_wechat_clean_btn";
				break;
			case 2:
				PageTracker.trackElementClick(AppSaPage.QQ_CLEAN_DETAIL, "点击QQ专清");
				eventName = "click_qq_clean_btn";
				break;
		}
		if (eventName != null) {
			EventBuilder.of(eventName).send();
		}
	}
}
