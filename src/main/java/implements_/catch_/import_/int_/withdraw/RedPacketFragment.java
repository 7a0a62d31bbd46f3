/*
 * Inflates the red-packet panel and, after layout, pushes its content down so it starts just below
 * the activity's top background image plus a fixed gap. The offset comes from on-screen positions
 * because the background is looked up in the activity, outside this fragment's view. Lifecycle
 * callbacks report hide, resume and visibility changes to the analytics auto-track helper.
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

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.base.common.ScreenUtils;
import com.to.tosdk.R;

public class RedPacketFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.to_fragment_withdraw2_red_packet, container, false);
    }

    @SensorsDataInstrumented
    @Override
    public void onViewCreated(@NonNull final View view,
                              @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View topBg = getActivity().findViewById(R.id.iv_top_bg);
        // Posting defers the measurement until the background has been laid out. Run any earlier,
        // its height and this view's screen location could still be zero.
        topBg.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup fragmentContent = view.findViewById(R.id.fragment_content);
                // The cast requires fragment_content to sit inside a RelativeLayout.
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) fragmentContent.getLayoutParams();
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                // Subtracting this view's own screen top turns the background's bottom edge into a
                // margin inside this view. With a 300 px background, a 36 px gap and the view
                // starting at y = 100, the margin is 300 + 36 - 100 = 236.
                lp.topMargin = topBg.getHeight() + ScreenUtils.dpToPxRounded(12.0F) - location[1];
                fragmentContent.setLayoutParams(lp);
            }
        });
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @SensorsDataInstrumented
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @SensorsDataInstrumented
    @Override
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @SensorsDataInstrumented
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
