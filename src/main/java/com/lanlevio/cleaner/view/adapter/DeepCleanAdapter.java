/*
 * Shows the deep-clean category rows held in JunkCleanViewModel.categories, taken from the
 * activity-scoped view model so other parts of that activity share the same data. Each row's
 * getData() carries a category type from 0 to 3, which picks the icon, title and subtitle. Size
 * and count come from the view model for that type, and the row's state decides between a
 * formatted size, a fixed not-found text and a scanning text. Tapping a row posts its type to
 * viewModel.fileCount. refreshByType asks for a rebind of the first row carrying a given type.
 */
package com.lanlevio.cleaner.view.adapter;

import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.viewmodel.JunkCleanViewModel;
import com.lib.common.base.native_.MultiTypeAdapter;
import com.lib.common.utils.FileUtils;

public class DeepCleanAdapter extends MultiTypeAdapter {
    
    public static final int TYPE_LARGE_FILE = 0;
    public static final int TYPE_APK = 1;
    public static final int TYPE_ITEM = 2;
    
    private Fragment fragment;
    private JunkCleanViewModel viewModel;
    
    public DeepCleanAdapter(Fragment fragment) {
        this.fragment = fragment;
        // Scoped to the hosting activity, so this adapter and other fragments of that activity see
        // one JunkCleanViewModel instance.
        viewModel = new ViewModelProvider(fragment.requireActivity()).get(JunkCleanViewModel.class);
        setItems(viewModel.categories);
    }
    
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only NormalViewHolder rows are filled; any other holder is left as it is.
        if (holder instanceof NormalViewHolder) {
            ((NormalViewHolder) holder).bind(items.get(position), position);
        }
    }
    
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        
        // Only TYPE_ITEM inflates item_deep_clean_normal; for any other viewType the method
        // returns null.
        switch (viewType) {
            case TYPE_ITEM:
                View view = LayoutInflater.from(fragment.getContext()).inflate(R.layout.item_deep_clean_normal, parent, false);
                holder = new NormalViewHolder(view);
                break;
        }
        
        return holder;
    }
    
    /**
     * Scans from the top and stops at the first row whose data equals type. A null or empty list,
     * or no match, changes nothing. With rows holding 0, 1, 2, 3, refreshByType(2) rebinds
     * position 2.
     */
    public void refreshByType(int type) {
        if (items == null || items.isEmpty()) {
            return;
        }
        
        for (int i = 0; i < items.size(); i++) {
            // The cast unboxes getData(), so each row's data must be an Integer or this throws
            // ClassCastException.
            if ((int) items.get(i).getData() == type) {
                notifyItemChanged(i);
                return;
            }
        }
    }
    
    class NormalViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_icon)
        ImageView ivIcon;
        @BindView(R.id.tv_size)
        TextView tvSize;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_subtitle)
        TextView tvSubtitle;
        /**
         * Copied from the row on each bind, so onClick reports the category currently shown even
         * after the holder is recycled.
         */
        int type;
        
        public NormalViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
        
        @OnClick(R.id.root)
        public void onClick() {
            // setValue runs on the main thread here because click callbacks arrive there.
            viewModel.fileCount.setValue(type);
        }
        
        public void bind(ViewBean bean, int position) {
            type = (int) bean.getData();
            // Size and count are read only at bind time, so new scan results appear only after the
            // row is rebound, for example through refreshByType.
            long size = viewModel.getTotalSize(type);
            int count = viewModel.getCount(type);
            Spanned title = null;
            String subtitle = null;
            int iconRes = 0;
            
            switch (type) {
                case TYPE_LARGE_FILE:
                    iconRes = R.drawable.ic_deepclean_list_bigfile;
                    // Html.fromHtml lets the title string carry markup around the inserted count.
                    title = Html.fromHtml(fragment.getString(R.string.dc_large_file_title, count));
                    subtitle = fragment.getString(R.string.dc_large_file_subtitle);
                    break;
                
                case TYPE_APK:
                    iconRes = R.drawable.ic_deepclean_list_apk;
                    title = Html.fromHtml(fragment.getString(R.string.dc_apk_title, count));
                    subtitle = fragment.getString(R.string.dc_apk_subtitle);
                    break;
                
                case 2:
                    iconRes = R.drawable.ic_deepclean_list_residue;
                    title = Html.fromHtml(fragment.getString(R.string.dc_residue_title, count));
                    subtitle = fragment.getString(R.string.dc_residue_subtitle);
                    break;
                
                case 3:
                    iconRes = R.drawable.ic_deepclean_list_repeated;
                    title = Html.fromHtml(fragment.getString(R.string.dc_repeat_title, count));
                    subtitle = fragment.getString(R.string.dc_repeat_subtitle);
                    break;
            }
            
            ivIcon.setImageResource(iconRes);
            tvTitle.setText(title);
            tvSubtitle.setText(subtitle);
            
            // state 1: scan finished, state 0: still scanning
            if (bean.getState() == 1) {
                // In the finished state a size of 0 or less shows the fixed literal instead of a
                // formatted "0". A state other than 0 or 1 leaves tvSize with its previous text.
                if (size > 0) {
                    tvSize.setText(FileUtils.formatFileSize(size));
                } else {
                    tvSize.setText("未发现");
                }
            } else if (bean.getState() == 0) {
                tvSize.setText(fragment.getString(R.string.file_scanning));
            }
            
            // The last row hides its divider while keeping its space; with 4 rows, position 3
            // hides it and positions 0 to 2 show it.
            itemView.findViewById(R.id.v_divider).setVisibility(position == items.size() - 1 ? View.INVISIBLE : View.VISIBLE);
        }
    }
}
