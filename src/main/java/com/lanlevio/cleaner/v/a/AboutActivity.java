/*
 * Shows the about screen: the app version plus a list of five policy entries, each of which opens
 * a web page. buildItems supplies the rows to SettingAdapter. onItemClick resolves the tapped
 * row's title resource to an address and hands it to WebViewActivity. The agreement and
 * privacy-policy addresses come from AppStatementHelper; the three extra entries use the
 * constants.
 */
package com.lanlevio.cleaner.v.a;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.model.ResourceEntry;
import com.lanlevio.cleaner.view.adapter.SettingAdapter;
import com.lanlevio.cleaner.v.widget.CommonHeaderView;
import com.jaeger.library.StatusBarUtil;
import com.lib.common.base.BaseActivity;
import com.lib.common.base.native_.BaseRecyclerAdapter;
import com.lib.common.base.native_.OnItemClickListener;
import com.lib.common.utils.AppUtils;
import com.lib.common.utils.ScreenUtils2;
import com.to.base.common.ToastUtils;
import com.to.tosdk.statement.AppStatementHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * App的关于页面
 */
public class AboutActivity extends BaseActivity implements OnItemClickListener<ResourceEntry> {
    /**
     * onItemClick pairs these constants with rows by title, not in declaration order:
     * setting_extra_2 opens the product guide and setting_extra_3 the privacy values page.
     */
    private static final String TECHNICAL_MEASURES_URL =
            "https://cdn.policy.example/html/policy/technicalMeasuresForPrivacyProtection.html";
    private static final String PRIVACY_VALUES_URL =
            "https://cdn.policy.example/html/policy/privacyValues.html";
    private static final String PRODUCT_GUIDE_URL =
            "https://cdn.policy.example/html/policy/productPrivacyProtectionGuide.html";
    @BindView(R.id.tool_bar)
    CommonHeaderView mHeaderView;
    @BindView(R.id.tv_version_name)
    TextView mTvVersionName;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    /**
     * Row order here is the on-screen order. Taps are resolved by titleRes, so reordering the rows
     * does not change which page each one opens.
     */
    private List<ResourceEntry> buildItems() {
        ArrayList<ResourceEntry> list = new ArrayList<>();
        list.add(new ResourceEntry(R.string.user_agreement));
        list.add(new ResourceEntry(R.string.privacy_policy));
        list.add(new ResourceEntry(R.string.setting_extra_1));
        list.add(new ResourceEntry(R.string.setting_extra_2));
        list.add(new ResourceEntry(R.string.setting_extra_3));

        return list;
    }

    /**
     * 打开关于我们页面
     *
     * @param context Activity
     */
    public static void start(Activity context) {
        // Started from an activity, so no new-task flag is needed.
        Intent intent = new Intent(context, AboutActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initAfterLayout(@Nullable Bundle savedInstanceState) {
        super.initAfterLayout(savedInstanceState);

        // Makes the status bar transparent with alpha 0 and sets light mode for dark icons, then
        // ScreenUtils2.adjustHeader fits the header to the bar.
        StatusBarUtil.setColor(this, Color.TRANSPARENT, 0);
        StatusBarUtil.setLightMode(this);
        ScreenUtils2.adjustHeader(this, mHeaderView);
        mHeaderView.setOnIconClickListener(new CommonHeaderView.OnIconClickListener() {
            @Override
            public void onLeftIconClick(View view) {
                finish();
            }
        });

        // version_name is a format string filled with the installed version name.
        mTvVersionName.setText(getString(R.string.version_name, AppUtils.getVersionName(this)));

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        BaseRecyclerAdapter<ResourceEntry> adapter = new SettingAdapter(this, buildItems());
        adapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(adapter);
    }

    @OnClick(R.id.iv_app_icon)
    public void onIconClick() {

    }

    /**
     * Returns false so the base class does not tint the status bar; initAfterLayout sets the bar
     * colour itself.
     */
    @Override
    protected boolean isStatusBarTintEnabled() {
        return false;
    }

    @Override
    public void onItemClick(int position, ResourceEntry data) {
        // Stays null for any title not listed below.
        String url = null;
        int titleRes = data.titleRes;
        if (R.string.user_agreement == titleRes) {
            url = AppStatementHelper.getUserAgreementUrl();
        } else if (R.string.privacy_policy == titleRes) {
            url = AppStatementHelper.getPrivacyPolicyUrl();
        } else if (R.string.setting_extra_1 == titleRes) {
            url = TECHNICAL_MEASURES_URL;
        } else if (R.string.setting_extra_2 == titleRes) {
            url = PRODUCT_GUIDE_URL;
        } else if (R.string.setting_extra_3 == titleRes) {
            url = PRIVACY_VALUES_URL;
        }

        // An unlisted title and an empty address from AppStatementHelper both end here, with a
        // configuration-error toast instead of a page.
        if (TextUtils.isEmpty(url)) {
            ToastUtils.showToast("配置错误");
            return;
        }
        // The row's own title becomes the page title.
        WebViewActivity.start(this, url, getString(data.titleRes));
    }
}
