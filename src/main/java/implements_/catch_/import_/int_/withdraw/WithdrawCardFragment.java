/*
 * Lays out a card screen: it inflates a fixed layout, then shifts its two content containers down
 * so that both begin just below the host activity's top background image. The measurement is
 * deferred with post because, while onViewCreated runs, the views are not yet laid out and heights
 * and screen positions would read as zero.
 */
package implements_.catch_.import_.int_.withdraw;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.to.base.common.ScreenUtils;
import com.to.tosdk.R;

public class WithdrawCardFragment extends Fragment {


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.to_fragment_withdraw2_card, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The host activity must contain iv_top_bg, and the fragment must be attached, or this
        // lookup fails with a NullPointerException.
        View topBgView = getActivity().findViewById(R.id.iv_top_bg);
        topBgView.post(new Runnable() {
            @Override
            public void run() {
                // Let both content containers start 12dp below the activity's top background
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                // The margin is measured from the fragment's own top edge. For example, a 600px
                // background, 12dp = 36px at density 3, and a fragment top at y = 200 give 600 +
                // 36 - 200 = 436px.
                int topMargin = topBgView.getHeight() + ScreenUtils.dpToPxRounded(12) - location[1];
                ViewGroup fragmentContent = view.findViewById(R.id.fragment_content);
                // Both containers must be direct children of a RelativeLayout, or this cast throws
                // ClassCastException.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) fragmentContent.getLayoutParams();
                params.topMargin = topMargin;
                fragmentContent.setLayoutParams(params);

                ViewGroup fragmentAfterWeek = view.findViewById(R.id.fragment_after_week);
                params = (RelativeLayout.LayoutParams) fragmentAfterWeek.getLayoutParams();
                params.topMargin = topMargin;
                fragmentAfterWeek.setLayoutParams(params);
            }
        });
    }
}
