/*
 * Lists screenshot paths followed by a trailing add cell, shown only while fewer than MAX_IMAGES
 * paths are held. Rows below the path count show an image with a delete button, and the row at
 * index equal to the count shows the add button. Add taps only call the listener; a path enters
 * the list through addScreenshot. Delete taps remove the path here first and then report it to the
 * listener. The list given to the constructor is kept by reference, so changes made here also
 * change the caller's list.
 */
package com.lanlevio.cleaner.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanlevio.cleaner.R;
import com.lib.common.import_.ImageLoader;
import com.lib.common.utils.ClickThrottle;
import com.lib.common.utils.ScreenUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class ScreenshotAdapter extends RecyclerView.Adapter<ScreenshotAdapter.ScreenshotHolder> {
    
    public static final int MAX_IMAGES = 3;
    private Context context;
    private List<String> screenshots;
    private OnScreenshotListener listener;
    
    public ScreenshotAdapter(Context context, List<String> screenshots) {
        this.context = context;
        this.screenshots = screenshots == null ? new ArrayList<>() : screenshots;
    }
    
    @Override
    public int getItemCount() {
        // Examples: 0 paths give 1 row (the add cell only), 2 give 3 rows, and 3 give 3 rows with
        // no add cell.
        return screenshots.size() < MAX_IMAGES ? screenshots.size() + 1 : screenshots.size();
    }
    
    @NonNull
    @Override
    public ScreenshotHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_screenshot, parent, false);
        return new ScreenshotHolder(view);
    }
    
    @Override
    public void onBindViewHolder(@NonNull ScreenshotHolder holder, int position) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
        // The first row has no left margin and every other row gets 4dp. This is set on every bind
        // because recycled holders move between positions.
        params.leftMargin = position == 0 ? 0 : ScreenUtils.dpToPxRounded(4f);
        holder.itemView.setLayoutParams(params);
        holder.bind(position);
    }
    
    public int getScreenshotCount() {
        return screenshots.size();
    }
    
    public void setListener(OnScreenshotListener listener) {
        this.listener = listener;
    }
    
    /**
     * Each size change is reported with item-level notifications that match getItemCount: 1 or 2
     * paths insert at the new last index, and the third path replaces the add cell.
     */
    public void addScreenshot(String path) {
        screenshots.add(path);
        if (screenshots.size() == MAX_IMAGES) {
            // The new path takes the add cell's position, and no add cell remains.
            notifyItemChanged(screenshots.size() - 1);
            return;
        }
        notifyItemInserted(screenshots.size() - 1);
        
        // Going from 0 to 1 path moves the add cell from position 0 to 1, so it is rebound to pick
        // up the 4dp left margin.
        if (screenshots.size() == 1) {
            notifyItemChanged(screenshots.size());
        }
    }
    
    /**
     * Takes the path out of the list; every row is rebound, so the add cell and margins follow.
     */
    public void removeScreenshot(String path) {
        // remove(Object) drops only the first equal path; a path not in the list triggers no
        // refresh.
        if (screenshots.remove(path)) {
            notifyDataSetChanged();
        }
    }
    
    class ScreenshotHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.iv_screenshot)
        ImageView ivScreenshot;
        @BindView(R.id.iv_add)
        ImageView ivAdd;
        @BindView(R.id.iv_delete)
        ImageView ivDelete;
        
        public ScreenshotHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
        
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // The switch runs only when isFastClick returns true. Every path through this method
            // calls trackViewOnClick once before leaving.
            if (ClickThrottle.getInstance().isFastClick()) {
                if (listener == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                
                switch (v.getId()) {
                    case R.id.iv_add:
                        listener.onAddClick();
                        break;
                    
                    case R.id.iv_delete:
                        int position = getAdapterPosition();
                        // NO_POSITION means the holder is not currently placed in the list, and an
                        // index at or past the path count is the add cell; neither case removes
                        // anything.
                        if (position == RecyclerView.NO_POSITION || position >= screenshots.size()) {
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        }
                        
                        String screenshot = screenshots.remove(position);
                        notifyItemRemoved(position);
                        // Dropping from 3 paths to 2 brings the add cell back; for example,
                        // deleting index 1 of 3 removes row 1 and then inserts the add cell at
                        // index 2.
                        if (screenshots.size() == MAX_IMAGES - 1) {
                            notifyItemInserted(screenshots.size());
                        }
                        
                        // When the last path is deleted, the add cell becomes position 0 and is
                        // rebound so its left margin returns to 0.
                        if (screenshots.isEmpty()) {
                            notifyItemChanged(0);
                        }
                        // The listener receives the removed path only after the list and the
                        // notifications are updated.
                        listener.onDelete(screenshot);
                        break;
                }
            }
            
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
        
        public void bind(int position) {
            // The index equal to the path count is the add cell. A stored null or empty path is
            // also drawn as an add cell, through TextUtils.isEmpty.
            String screenshot = position == screenshots.size() ? null : screenshots.get(position);
            // Both listeners are set on every bind because one holder can serve either role after
            // recycling.
            ivAdd.setOnClickListener(this);
            ivDelete.setOnClickListener(this);
            
            if (TextUtils.isEmpty(screenshot)) {
                // INVISIBLE rather than GONE keeps the cell the same size in both roles.
                ivScreenshot.setVisibility(View.INVISIBLE);
                ivAdd.setVisibility(View.VISIBLE);
                ivDelete.setVisibility(View.INVISIBLE);
            } else {
                ImageLoader.getInstance().load(context, screenshot, null, ivScreenshot);
                ivScreenshot.setVisibility(View.VISIBLE);
                ivAdd.setVisibility(View.INVISIBLE);
                ivDelete.setVisibility(View.VISIBLE);
            }
        }
    }
    
    /**
     * Callbacks for the host. onDelete gets a path already removed from the list, and onAddClick
     * carries no data.
     */
    public interface OnScreenshotListener {
        
        void onDelete(String path);
        
        void onAddClick();
    }
}
