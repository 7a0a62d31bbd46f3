/*
 * Shows the user's level against a fifteen-day goal: onViewCreated reads the level from
 * UserInfoManager, formats it into the sign-in label, draws it as a fraction on the progress view
 * and routes the check-in button to onClick. SignInCardFragment shows this fragment and hides
 * itself when no day of the week is left to claim. The other callbacks pass click, hide, resume
 * and visibility events to the analytics auto-track helper.
 */
package implements_.catch_.import_.int_.withdraw;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.tosdk.R;
import com.to.withdraw.widget.ProgressView;

import app.user.info.UserInfoManager;

public class AfterWeekFragment extends Fragment implements View.OnClickListener {

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.to_fragment_withdraw2_content_after_week, container, false);
    }

    @SensorsDataInstrumented
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The same level feeds both the label and the bar, so the two always agree.
        int level = UserInfoManager.getInstance().getLevel();
        TextView tvSignIn15 = view.findViewById(R.id.tv_sign_in_day);
        tvSignIn15.setText(getString(R.string.to_wd2_sign_in_15_days, level));

        ProgressView pv = view.findViewById(R.id.progress_view);
        // Levels of 15 or more fill the bar. Below that, the cast to float keeps the division from
        // truncating, so level 6 gives 6 / 15 = 0.4 rather than 0.
        if (level >= 15) {
            pv.setCurrentPercent(1.0f);
        } else {
            pv.setCurrentPercent((float) level / 15);
        }

        View btnCheckIn = view.findViewById(R.id.btn_check_in);
        btnCheckIn.setOnClickListener(this);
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
