/*
 * Draws one feed row from an IBasicCPUData item: a title, one large picture or a row of three
 * pictures, a source line, and for ads the download or privacy details. bind reads the item into
 * fields, and parseImages chooses the image URLs. updateViews then pushes the fields into the
 * views through bindTextOrImage, which hides any view whose value is empty. The fields persist
 * between binds because the view is reused across rows. Publish times are turned into relative
 * ages and play counts into a compact form. Link clicks open a browser intent.
 */
package com.lanlevio.cleaner.v.widget.baidu;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanlevio.cleaner.R;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.baidu.mobads.sdk.api.IBasicCPUData;

import app.aquery.AQuery;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class NativeCPUView extends RelativeLayout {
    private View rootView;
    private ImageView imageLeft, imageMid, imageRight, imageBigPic;
    private ImageView videoPlay;
    private View bottomContainer;
    private TextView topTextView;
    private TextView bottomFirstText;
    private ImageView bottomContainerAdLogo;
    private TextView bottomSecondText;
    private ImageView dislikeIcon;
    private View appDownloadContainer;
    private TextView appName, appVersion, privacyLink, permissionLink, appPublisher;
    /**
     * These fields are rewritten on each bind and then read by updateViews. An empty second or
     * third URL selects the single-picture layout.
     */
    private String firstImageUrl;
    private String secondImageUrl;
    private String thirdImageUrl;
    private String type;
    private String title;
    private String author;
    private String secondText;
    private static final long SECONDS_PER_MINUTE = 60;
    private static final long SECONDS_PER_HOUR = 60 * 60;
    private static final long SECONDS_PER_DAY = 60 * 60 * 24;
    /**
     * A month is counted as 30 days and a year as 365 days, so ages are approximate.
     */
    private static final long SECONDS_PER_MONTH = 60 * 60 * 24 * 30;
    private static final long SECONDS_PER_YEAR = 60 * 60 * 24 * 365;

    public NativeCPUView(Context context) {
        this(context, null);
    }

    /**
     * Any failure to start the activity, such as no handler for the URL, is caught and logged, so
     * a click never crashes the row.
     */
    private void openUrl(String url) {
        try {
            Intent intent = new Intent();
            intent.setData(Uri.parse(url));
            intent.setAction(Intent.ACTION_VIEW);
            getContext().startActivity(intent);
        } catch (Throwable e) {
            Log.e("NativeCPUView", "Show url error: " + e.getMessage());
        }
    }

    public NativeCPUView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initViews(Context context, AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
         // With attachToRoot true, inflate returns this view itself, so the layout's children
         // become direct children of this RelativeLayout.
         rootView = inflater.inflate(R.layout.native_cpu_view, this, true);
         topTextView = rootView.findViewById(R.id.top_text_view);
         imageLeft = rootView.findViewById(R.id.image_left);
         imageMid = rootView.findViewById(R.id.image_mid);
         imageRight = rootView.findViewById(R.id.image_right);
         imageBigPic = rootView.findViewById(R.id.image_big_pic);
         videoPlay = rootView.findViewById(R.id.video_play);
         bottomContainer = rootView.findViewById(R.id.bottom_container);
         bottomFirstText = rootView.findViewById(R.id.bottom_first_text);
         bottomContainerAdLogo = rootView.findViewById(R.id.bottom_container_adlogo);
         bottomSecondText = rootView.findViewById(R.id.bottom_second_text);
         dislikeIcon = rootView.findViewById(R.id.dislike_icon);
         appDownloadContainer = rootView.findViewById(R.id.app_download_container);
         appName = rootView.findViewById(R.id.app_name);
         appVersion = rootView.findViewById(R.id.app_version);
         privacyLink = rootView.findViewById(R.id.privacy_link);
         permissionLink = rootView.findViewById(R.id.permission_link);
         appPublisher = rootView.findViewById(R.id.app_publisher);
    }

    public NativeCPUView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context,attrs);
    }

    public void bind(final IBasicCPUData data, AQuery baseAdapter) {
        // A null item leaves every view showing the previous item's content.
        if (data != null) {
            type = data.getType();
            title = data.getTitle();
            parseImages(data);
            // Ads show the brand name, or a fixed fallback when it is empty. A fixed ad label is
            // used as the second text, and the ad logo is shown.
            if ("ad".equalsIgnoreCase(type)) {
                //广告带广告标签，媒体来源显示品牌名称
                author = data.getBrandName();
                if(TextUtils.isEmpty(author)){
                    author = "精选推荐";
                }
                secondText = "广告";
                bottomContainerAdLogo.setVisibility(VISIBLE);
                bottomContainerAdLogo.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openUrl("https://union.baidu.com");
                    }
                });
                bottomSecondText.setClickable(true);
                bottomSecondText.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openUrl("https://union.baidu.com");
                    }
                });

                // Ads that need an app download swap the normal bottom line for the app details
                // box, so only one of the two is visible.
                bottomContainer.setVisibility(data.isNeedDownloadApp() ? GONE : VISIBLE);
                appDownloadContainer.setVisibility(data.isNeedDownloadApp() ? VISIBLE : GONE);
                //广告需要展示下载app、隐私协议、权限
                appName.setText(data.getBrandName());
                appVersion.setText("版本:" + data.getAppVersion());
                appPublisher.setText(data.getAppPublisher());
                privacyLink.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openUrl(data.getAppPrivacyUrl());
                    }
                });
                permissionLink.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openUrl(data.getAppPermissionUrl());
                    }
                });
            } else {
                // Non-ad items hide the download box and ad logo, which an earlier ad bind may
                // have left visible, because the view is recycled.
                appDownloadContainer.setVisibility(GONE);
                bottomContainer.setVisibility(VISIBLE);
                bottomContainerAdLogo.setVisibility(GONE);
                //非广告显示媒体来源、时间、视频播放次数
                if ("news".equalsIgnoreCase(type)) {
                    author = data.getAuthor();
                    secondText = formatTime(data.getUpdateTime());
                } else if ("image".equalsIgnoreCase(type)) {
                    author = data.getAuthor();
                    secondText = formatTime(data.getUpdateTime());
                } else if ("video".equalsIgnoreCase(type)) {
                    author = data.getAuthor();
                    // Video items show a play count instead of a publish age.
                    secondText = formatPlayCount(data.getPlayCounts());
                }
            }

            updateViews(baseAdapter);
        }
    }

    private void parseImages(IBasicCPUData data) {
        List<String> images = data.getImageUrls();//大图、组图可以使用
        List<String> smallImages = data.getSmallImageUrls();//小图可以使用
        // the view is reused, so clear urls left over from the previous item
        secondImageUrl = "";
        thirdImageUrl = "";
        // Three-picture sets are checked first, with small images before large ones. Two or one
        // small images come next, then one or two large ones, and the thumbnail is the last
        // resort. For example, small=[a] and images=[x,y,z] gives x,y,z, because the three-image
        // check on images comes before the single small image.
        if (smallImages != null && smallImages.size() == 3) {
            //组图
            firstImageUrl = smallImages.get(0);
            secondImageUrl = smallImages.get(1);
            thirdImageUrl = smallImages.get(2);
        } else if (images != null && images.size() == 3) {
            //组图
            firstImageUrl = images.get(0);
            secondImageUrl = images.get(1);
            thirdImageUrl = images.get(2);
        } else if (smallImages != null && smallImages.size() == 1) {
            //小图->大图
            firstImageUrl = smallImages.get(0);
        } else if (smallImages != null && smallImages.size() == 2) {
            //小图->大图
            firstImageUrl = smallImages.get(0);
            // With only two URLs, thirdImageUrl stays empty, so updateViews still uses the single
            // large picture and shows only the first.
            secondImageUrl = smallImages.get(1);
        } else if (images != null && images.size() == 1) {
            //大图
            firstImageUrl = images.get(0);
        } else if (images != null && images.size() == 2) {
            //大图
            firstImageUrl = images.get(0);
            secondImageUrl = images.get(1);
        } else {
            // The thumbnail URL may itself be empty, in which case bindTextOrImage hides the large
            // picture too.
            firstImageUrl = data.getThumbUrl();
            secondImageUrl = "";
            thirdImageUrl = "";
        }
    }

    private void updateViews(AQuery aq ) {
        // Without an AQuery nothing is drawn, although bind has already updated the fields and the
        // visibility of the ad and download views.
        if (aq == null) return;
        boolean isAd = "ad".equalsIgnoreCase(type);
        boolean isVideo = "video".equalsIgnoreCase(type);
        bindTextOrImage(topTextView, aq, title, 1);
        // The three-picture row is used only when both the second and third URLs are present.
        // Otherwise the large picture shows firstImageUrl alone.
        if (!TextUtils.isEmpty(secondImageUrl) && !TextUtils.isEmpty(thirdImageUrl)) {
            bindTextOrImage(imageLeft, aq, firstImageUrl, 2);
            bindTextOrImage(imageMid, aq, secondImageUrl, 2);
            bindTextOrImage(imageRight, aq, thirdImageUrl, 2);
            imageBigPic.setVisibility(GONE);
        } else {
            bindTextOrImage(imageBigPic, aq, firstImageUrl, 2);
            imageLeft.setVisibility(GONE);
            imageMid.setVisibility(GONE);
            imageRight.setVisibility(GONE);
        }
        videoPlay.setVisibility(isVideo ? VISIBLE : GONE);
        bindTextOrImage(bottomFirstText, aq, author, 1);
        bindTextOrImage(bottomSecondText, aq, secondText, 1);
    }

    /**
     * A mode of 1 sets text and a mode of 2 loads an image. An empty value hides the view whatever
     * the mode, and any other mode only makes the view visible.
     */
    private  void bindTextOrImage(View view, AQuery aq, String value, int type) {
        if (TextUtils.isEmpty(value)) {
            view.setVisibility(GONE);
        } else {
            view.setVisibility(VISIBLE);
            if (type == 1) {
                aq.id(view).text(value);
            } else if (type == 2) {
                aq.id(view).image(value, false, true, 0, 0, new BitmapAjaxCallback(){
                    @Override
                    protected void callback(String url, ImageView iv, Bitmap bm, AjaxStatus status) {
                        // The bitmap is applied only if the view is still visible when the
                        // download finishes, so a later bind that hid this view is not overwritten
                        // by a late image.
                        if (iv.getVisibility() == VISIBLE) iv.setImageBitmap(bm);
                    }
                });
            }
        }
    }

    /**
     * The input is expected as "yyyy-MM-dd HH:mm". Any parse error or other exception returns the
     * input unchanged.
     */
    private String formatTime(String input) {
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
            Date date = simpleDateFormat.parse(input);
            if (date == null) return input;
            long time = date.getTime();
            long current = System.currentTimeMillis();
            // A time in the future is shown as the raw input instead of a negative age.
            if (current < time) return input;
            // For example, an update 90 minutes ago gives 5400 seconds. That is at least an hour
            // and less than a day, so 5400/3600 = 1 is shown with the hours-ago suffix.
            long duration = (current - time) / 1000;
            if (duration < SECONDS_PER_MINUTE) {
                return "刚刚";
            } else if (duration < SECONDS_PER_HOUR) {
                return (int) (duration / SECONDS_PER_MINUTE) + "分钟前";
            } else if (duration < SECONDS_PER_DAY) {
                return (int) (duration / SECONDS_PER_HOUR) + "小时前";
            } else if (duration < SECONDS_PER_MONTH) {
                return (int) (duration / SECONDS_PER_DAY) + "天前";
            } else if (duration < SECONDS_PER_YEAR) {
                return (int) (duration / SECONDS_PER_MONTH) + "月前";
            } else {
                return (int) (duration / SECONDS_PER_YEAR) + "年前";
            }
        } catch (Throwable e) {
            return input;
        }
    }

    private String formatPlayCount(int amount) {
        StringBuilder builder = new StringBuilder();
        builder.append("播放: ");
        // Negative counts are shown as 0, and counts under 10000 are shown in full.
        if (amount < 0) builder.append( 0);
        else if (amount < 10000) builder.append(amount);
        else {
            // Counts from 10000 up are shown in units of ten thousand with one truncated decimal.
            // For example, 12345 gives 1, the remainder 2345 gives .2, and the result is 1.2
            // followed by the unit character. 10500 gives 1.0, because the remainder 500 is
            // positive but 500/1000 is 0.
            builder.append(amount / 10000);
            amount = amount % 10000;
            if (amount > 0) builder.append(".").append(amount / 1000);
            builder.append("万");
        }
        return builder.toString();
    }

}
