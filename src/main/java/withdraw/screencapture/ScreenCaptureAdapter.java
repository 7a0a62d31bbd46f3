/*
 * Shows up to three screenshot thumbnails in a RecyclerView, followed by an add cell while fewer
 * than three are present. Rows below items.size() show an image with a delete button; the row at
 * items.size() is the add cell. addItem and deletion change the list in place and send
 * fine-grained notifications so the add cell appears or disappears correctly. Clicks are forwarded
 * to ScreenCaptureListener.
 */
package withdraw.screencapture;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.to.base.common.DeviceInfo;
import com.to.base.common.ImageLoader;
import com.to.base.common.ScreenUtils;
import com.to.tosdk.R;

import java.util.ArrayList;
import java.util.List;

public class ScreenCaptureAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Holds the caller's list itself, so changes made here are visible to whoever passed it in.
     */
    private List<String> items;
    private ScreenCaptureListener listener;

    public static final int MAX_VISIBLE_ITEMS = 3;

    public ScreenCaptureAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items != null ? items : new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        // For example, 2 items give 3 rows (two images plus the add cell), while 3 items give 3
        // rows and no add cell.
        return items.size() < MAX_VISIBLE_ITEMS ? items.size() + 1 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ScreenCaptureViewHolder vh = (ScreenCaptureViewHolder) holder;
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) vh.itemView.getLayoutParams();
        // The first row has no left margin and every later row gets 4 dp, so spacing appears only
        // between rows.
        layoutParams.leftMargin = position == 0 ? 0 : ScreenUtils.dpToPxRounded(4.0F);
        vh.itemView.setLayoutParams(layoutParams);
        vh.bind(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.to_recycler_item_screen_capture, parent, false);
        return new ScreenCaptureViewHolder(view);
    }

    public int getDataCount() {
        return items.size();
    }

    public void setListener(ScreenCaptureListener listener) {
        this.listener = listener;
    }

    /**
     * When the first item arrives, a row is inserted at 0 and the add cell moves to index 1. That
     * cell is rebound so it picks up the 4 dp margin.
     */
    public void addItem(String url) {
        items.add(url);
        if (items.size() == MAX_VISIBLE_ITEMS) {
            // The list is now full, so the new item takes the add slot's row.
            notifyItemChanged(items.size() - 1);
            return;
        }
        notifyItemInserted(items.size() - 1);
        if (items.size() == 1) {
            notifyItemChanged(items.size());
        }
    }

    /**
     * Takes the item out of the list; every row is rebound, so the add slot and margins follow.
     */
    public void removeItem(String url) {
        // Sends no notification if the url was not in the list.
        if (items.remove(url)) {
            notifyDataSetChanged();
        }
    }

    class ScreenCaptureViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView captureImage, addButton, deleteButton;

        public ScreenCaptureViewHolder(@NonNull View itemView) {
            super(itemView);
            captureImage = itemView.findViewById(R.id.iv_screen_capture);
            addButton = itemView.findViewById(R.id.iv_add);
            deleteButton = itemView.findViewById(R.id.iv_delete);
        }


        @Override
        public void onClick(View v) {
            // Ignores taps that come too quickly after a previous one.
            if (DeviceInfo.isRapidCall()) {
                return;
            }
            if (listener == null) {
                return;
            }
            int viewId = v.getId();
            if (R.id.iv_add == viewId) {
                listener.onAddClicked();
            } else if (R.id.iv_delete == viewId) {
                int index = getAdapterPosition();
                // An index at or past items.size() is the add cell, not a stored item.
                if (index >= items.size()) {
                    return;
                }
                String url = items.remove(index);
                notifyItemRemoved(index);
                // The list is no longer full, so the add slot comes back at the end.
                if (items.size() == MAX_VISIBLE_ITEMS - 1) {
                    notifyItemInserted(items.size());
                }
                // When the last item is removed, the add cell shifts to position 0 and is rebound
                // to drop its left margin.
                if (items.isEmpty()) {
                    notifyItemChanged(0);
                }
                listener.onItemRemoved(url);
            }
        }

        public void bind(int position) {
            // A position equal to items.size() maps to null and shows the add cell. An empty
            // string stored in the list also shows as an add cell.
            String pic = position == items.size() ? null : items.get(position);
            // Both buttons share this holder as their listener, and onClick tells them apart by
            // view id.
            addButton.setOnClickListener(this);
            deleteButton.setOnClickListener(this);

            if (TextUtils.isEmpty(pic)) {
                captureImage.setVisibility(View.INVISIBLE);
                addButton.setVisibility(View.VISIBLE);
                deleteButton.setVisibility(View.INVISIBLE);
            } else {
                new ImageLoader().displayImage(captureImage, pic);
                captureImage.setVisibility(View.VISIBLE);
                addButton.setVisibility(View.INVISIBLE);
                deleteButton.setVisibility(View.VISIBLE);
            }
        }
    }

    public interface ScreenCaptureListener {
        void onAddClicked();

        void onItemRemoved(String url);
    }
}
