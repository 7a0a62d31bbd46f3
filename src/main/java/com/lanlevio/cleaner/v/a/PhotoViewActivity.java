/*
 * Shows one image file in a zoomable PhotoView. start puts the file path in the intent, and
 * initAfterLayout reads it back, turns the File into a content URI through AppUtils with the
 * ".to.fileprovider" suffix and hands that URI to the view. The header's back icon closes the
 * page.
 */
package com.lanlevio.cleaner.v.a;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.v.widget.CommonHeaderView;
import com.github.chrisbanes.photoview.PhotoView;
import com.lib.common.base.BaseActivity;
import com.lib.common.utils.AppUtils;
import com.lib.common.utils.ScreenUtils2;

import java.io.File;

public class PhotoViewActivity extends BaseActivity {
    /**
     * Key shared by start and initAfterLayout; both must use it for the path to reach this page.
     */
    private static final String EXTRA_FILE_PATH = "FILE_PATH";

    @BindView(R.id.tool_bar)
    CommonHeaderView mHeaderView;

    @BindView(R.id.photo_view)
    PhotoView mPhotoView;

    public static void start(Activity context, String entry) {
        Intent intent = new Intent(context, PhotoViewActivity.class);
        intent.putExtra(EXTRA_FILE_PATH, entry);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo_view;
    }

    @Override
    protected void initAfterLayout(@Nullable Bundle savedInstanceState) {
        super.initAfterLayout(savedInstanceState);
        // Adjusts the header for the top inset before the back icon is wired.
        ScreenUtils2.applyTopInset(this, mHeaderView);
        mHeaderView.setOnIconClickListener(new CommonHeaderView.OnIconClickListener() {
            @Override
            public void onLeftIconClick(View v) {
                finish();
            }
        });

        // start must have supplied the path: with no extra this is null, and new File throws
        // NullPointerException.
        String filepath = getIntent().getStringExtra(EXTRA_FILE_PATH);
        Uri uri = AppUtils.getUriForFileWithSuffix(this,
                new File(filepath), ".to.fileprovider");
        mPhotoView.setImageURI(uri);
    }
}
