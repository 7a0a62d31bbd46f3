/*
 * Gives a CountedViewProvider consumer one text view per string. It uses either the default
 * carousel layout or a caller-supplied layout, which must contain a tv_content TextView.
 */
package withdraw.screencapture;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.to.tosdk.R;

import java.util.List;

public class TextItemAdapter implements CountedViewProvider {
    private List<String> items;
    private int layoutResId;

    public TextItemAdapter(List<String> items) {
        this(items, R.layout.to_item_carousel_view);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View getView(int position, Context context, ViewGroup parent) {
        // Inflated without a parent, so the layout root's XML layout params are not applied. A new
        // view is built on every call.
        View view = LayoutInflater.from(context).inflate(layoutResId, null);
        TextItemViewHolder holder = new TextItemViewHolder(view);
        holder.textView.setText(items.get(position));
        return view;
    }


    public TextItemAdapter(List<String> items, int layoutResId) {
        this.items = items;
        this.layoutResId = layoutResId;
    }

    /**
     * Used only to find tv_content once per new view; it is not kept.
     */
    class TextItemViewHolder {
        TextView textView;

        TextItemViewHolder(View itemView) {
            textView = itemView.findViewById(R.id.tv_content);
        }
    }
}
