/*
 * Helpers for views: a looping pulse animation, reflective reading of a view's click listener, a
 * visibility test against the screen size cached by ScreenUtils, and a pixel test of whether an
 * ImageView's bitmap looks like a close button. The pixel test takes the centre colour and
 * measures how far it extends along the axes and the diagonals. It rejects the image on asymmetry,
 * misaligned corners, thin margins, or centre-coloured pixels on the midlines outside the middle.
 * isSimilarColor is the colour comparison used at every step.
 */
package com.to.base.common;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import java.lang.reflect.Field;

public class ViewUtils {

    /**
     * 创建脉动动画
     */
    public static void startPulseAnimation(View clickView) {
        // Scales from full size to 110% about the view's centre. With REVERSE and INFINITE repeat,
        // each cycle grows for 300 ms and then shrinks for 300 ms, with no end of its own.
        ScaleAnimation pulseAnimation = new ScaleAnimation(
                1.0f, 1.1f, // X轴从1.0到1.1倍
                1.0f, 1.1f, // Y轴从1.0到1.1倍
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f, // 中心点X位置为自身中心
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f  // 中心点Y位置为自身中心
        );

        pulseAnimation.setDuration(300); // 动画持续300毫秒
        pulseAnimation.setRepeatCount(Animation.INFINITE); // 无限重复
        pulseAnimation.setRepeatMode(Animation.REVERSE); // 反向播放

        clickView.startAnimation(pulseAnimation);
    }

    @Nullable
    public static View.OnClickListener getOnClickListener(View view) {
        // Reads private View fields through reflection. A missing field, denied access or an
        // unexpected type is caught and gives null; other exceptions are not caught.
        View.OnClickListener onClickListener = null;
        try {
            Field mListenerInfo = View.class.getDeclaredField("mListenerInfo");
            mListenerInfo.setAccessible(true);
            Object mListenerInfoObject = mListenerInfo.get(view);
            // 未设置过任何监听时 mListenerInfo 为空
            if (mListenerInfoObject == null) {
                return null;
            }
            Field mOnClickListener = mListenerInfoObject.getClass().getDeclaredField("mOnClickListener");
            mOnClickListener.setAccessible(true);
            onClickListener = (View.OnClickListener) mOnClickListener.get(mListenerInfoObject);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return onClickListener;
    }

    public static boolean isCloseButton(ImageView iv) {
        // Start time, used only for the duration logged on success.
        long o = System.currentTimeMillis();
        // The cast is unchecked, so a Drawable of any other type throws ClassCastException here. A
        // missing drawable returns false below.
        BitmapDrawable bitmapDrawable = (BitmapDrawable) iv.getDrawable();
        if (bitmapDrawable == null) {
            Logger.info("test_close", "bitmapDrawable为空，判断为非关闭按钮");
            return false;
        }
        Bitmap bitmap = bitmapDrawable.getBitmap();
        //找到关闭按钮中心点，获取颜色值
        if (bitmap == null) {
            Logger.info("test_close", "bitmap为空，判断为非关闭按钮");
            return false;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width == 0 || height == 0) {
            Logger.info("test_close", "bitmap宽高为0，判断为非关闭按钮");
            return false;
        }
        Point point = new Point(width / 2, height / 2);
        // Every later test compares pixels against this centre colour. The sampling step below is
        // one fiftieth of the longer side and at least 1. For example, a 100x100 bitmap gives step
        // 2 and centre (50,50).
        int color = bitmap.getPixel(point.x, point.y);
        //左右上下4个查找间距
        int speed = Math.max(Math.max(width, height) / 50, 1);
        //图片大小
        Logger.info("test_close", "width:" + width + "|height:" + height + "|speed:" + speed);
        //关闭按钮内部的测试点，直接上下左右查找边界点
        //关闭按钮内部的最左index
        int insideLeftX = point.x;
        //关闭按钮内部的最上index
        int insideTopY = point.y;
        //关闭按钮内部的最右index
        int insideRightX = point.x;
        //关闭按钮内部的最下index
        int insideBottomY = point.y;
        //保存关闭按钮外部的位置
        Point outsideLeftTopPoint = new Point(point.x, point.y);
        Point outsideRightTopPoint = new Point(point.x, point.y);
        Point outsideLeftBottomPoint = new Point(point.x, point.y);
        Point outsideRightBottomPoint = new Point(point.x, point.y);
        // Each axis scan walks out from the centre while pixels match. Each inside value ends on
        // the first mismatching sample, or just past the bitmap edge without reading it. Example:
        // if the colour spans x 45 to 55, insideLeftX ends at 44 and insideRightX at 56.
        while (insideLeftX > 0) {
            int curColor = bitmap.getPixel(insideLeftX, point.y);
            if (isSimilarColor(curColor, color)) {
                insideLeftX -= speed;
            } else {
                break;
            }
        }
        while (insideTopY > 0) {
            int curColor = bitmap.getPixel(point.x, insideTopY);
            if (isSimilarColor(curColor, color)) {
                insideTopY -= speed;
            } else {
                break;
            }
        }
        while (insideRightX < width) {
            int curColor = bitmap.getPixel(insideRightX, point.y);
            if (isSimilarColor(curColor, color)) {
                insideRightX += speed;
            } else {
                break;
            }
        }
        while (insideBottomY < height) {
            int curColor = bitmap.getPixel(point.x, insideBottomY);
            if (isSimilarColor(curColor, color)) {
                insideBottomY += speed;
            } else {
                break;
            }
        }
        Logger.info("test_close", "inside left:" + insideLeftX + " inside top:" + insideTopY + " inside right:" + insideRightX + " inside bottom:" + insideBottomY);
        // Compares the reach on each side of the centre. In the example, 6 and 6 give 0. A
        // difference of more than one step rejects the image.
        int diffX = Math.abs(Math.abs(insideLeftX - point.x) - Math.abs(insideRightX - point.x));
        int diffY = Math.abs(Math.abs(insideTopY - point.y) - Math.abs(insideBottomY - point.y));
        if (diffX > speed || diffY > speed) {
            //内部顶点未对齐，判定错误
            Logger.info("test_close", "内部顶点对齐差异过大，判断为非关闭按钮");
            return false;
        }
        //查找关闭按钮四个圆角附近的点，判断与中心点颜色是否一致
        //按照左上、右上、左下、右下的顺序沿对角线向外查找
        int cornX1 = outsideLeftTopPoint.x;
        int cornY1 = outsideLeftTopPoint.y;
        // Diagonal scans move one step in both x and y while the colour matches. Each corner point
        // ends on the first mismatching sample, or where the next step would leave the bitmap.
        while (cornX1 - speed >= 0 && cornY1 - speed >= 0 && isSimilarColor(bitmap.getPixel(cornX1, cornY1), color)) {
            cornX1 -= speed;
            cornY1 -= speed;
            outsideLeftTopPoint.x = cornX1;
            outsideLeftTopPoint.y = cornY1;
        }
        int cornX2 = outsideRightTopPoint.x;
        int cornY2 = outsideRightTopPoint.y;
        while (cornX2 + speed < width && cornY2 - speed >= 0 && isSimilarColor(bitmap.getPixel(cornX2, cornY2), color)) {
            cornX2 += speed;
            cornY2 -= speed;
            outsideRightTopPoint.x = cornX2;
            outsideRightTopPoint.y = cornY2;
        }
        int cornX3 = outsideLeftBottomPoint.x;
        int cornY3 = outsideLeftBottomPoint.y;
        while (cornX3 - speed >= 0 && cornY3 + speed < height && isSimilarColor(bitmap.getPixel(cornX3, cornY3), color)) {
            cornX3 -= speed;
            cornY3 += speed;
            outsideLeftBottomPoint.x = cornX3;
            outsideLeftBottomPoint.y = cornY3;
        }
        int cornX4 = outsideRightBottomPoint.x;
        int cornY4 = outsideRightBottomPoint.y;
        while (cornX4 + speed < width && cornY4 + speed < height && isSimilarColor(bitmap.getPixel(cornX4, cornY4), color)) {
            cornX4 += speed;
            cornY4 += speed;
            outsideRightBottomPoint.x = cornX4;
            outsideRightBottomPoint.y = cornY4;
        }
        Logger.info("test_close", "outsideLeftTopPoint:" + outsideLeftTopPoint + " outsideRightTopPoint:" + outsideRightTopPoint + " outsideRightBottomPoint:" + outsideRightBottomPoint + " outsideLeftBottomPoint:" + outsideLeftBottomPoint);
        // Corners on the same side must agree within two steps. In the example, diagonal scans
        // reaching (20,20), (80,20), (20,80) and (80,80) give 0 for each pair.
        int outsideLeftX = Math.abs(outsideLeftTopPoint.x - outsideLeftBottomPoint.x);
        int outsideTopY = Math.abs(outsideLeftTopPoint.y - outsideRightTopPoint.y);
        int outsideRightX = Math.abs(outsideRightTopPoint.x - outsideRightBottomPoint.x);
        int outsideBottomY = Math.abs(outsideLeftBottomPoint.y - outsideRightBottomPoint.y);
        if (outsideLeftX > 2 * speed || outsideTopY > 2 * speed || outsideRightX > 2 * speed || outsideBottomY > 2 * speed) {
            //外部顶点未对齐，判定错误
            Logger.info("test_close", "外部顶点对齐差异过大，判断为非关闭按钮");
            return false;
        }
        // The outer box takes the farthest corner on each side, which in the example is left 20,
        // top 20, right 80 and bottom 80.
        int outsideLeftX1 = Math.min(outsideLeftTopPoint.x, outsideLeftBottomPoint.x);
        int outsideTopY1 = Math.min(outsideLeftTopPoint.y, outsideRightTopPoint.y);
        int outsideRightX1 = Math.max(outsideRightTopPoint.x, outsideRightBottomPoint.x);
        int outsideBottomY1 = Math.max(outsideLeftBottomPoint.y, outsideRightBottomPoint.y);
        //上下左右取第一个最明显差额的，进行前后对比，判断是否符合关闭按钮大小
        Logger.info("test_close", "outside left:" + outsideLeftX1 + " outside top:" + outsideTopY1 + " outside right:" + outsideRightX1 + " outside bottom:" + outsideBottomY1);
        // Each side's margin between the outer box and the inner edge must be at least the inner
        // span across. In the example, 44-20=24 and 80-56=24 both reach the span 56-44=12. Only a
        // shape that reaches much further along the diagonals than along the axes passes.
        if (insideLeftX - outsideLeftX1 < insideRightX - insideLeftX || outsideRightX1 - insideRightX < insideRightX - insideLeftX
                || insideTopY - outsideTopY1 < insideBottomY - insideTopY || outsideBottomY1 - insideBottomY < insideBottomY - insideTopY) {
            //顶点异常，判定错误
            Logger.info("test_close", "顶点异常，判断为非关闭按钮");
            return false;
        }
        //查找Left、Top、Right、Bottom中线，与中心点颜色相近时判定错误
        for (int x = outsideLeftX1; x >= outsideLeftX1 && x <= insideLeftX; x += speed) {
            int curColor = bitmap.getPixel(x, point.y);
            if (isSimilarColor(curColor, color)) {
                Logger.info("test_close", "Left中线差异过大，判断为非关闭按钮：" + x + "|" + Integer.toHexString(curColor) + "|" + Integer.toHexString(color));
                return false;
            }
        }
        for (int y = outsideTopY1; y >= outsideTopY1 && y <= insideTopY; y += speed) {
            int curColor = bitmap.getPixel(point.x, y);
            if (isSimilarColor(curColor, color)) {
                Logger.info("test_close", "Top中线差异过大，判断为非关闭按钮：" + Integer.toHexString(curColor));
                return false;
            }
        }
        for (int x = insideRightX; x >= insideRightX && x <= outsideRightX1; x += speed) {
            int curColor = bitmap.getPixel(x, point.y);
            if (isSimilarColor(curColor, color)) {
                Logger.info("test_close", "Right中线差异过大，判断为非关闭按钮：" + Integer.toHexString(curColor));
                return false;
            }
        }
        for (int y = insideBottomY; y >= insideBottomY && y <= outsideBottomY1; y += speed) {
            int curColor = bitmap.getPixel(point.x, y);
            if (isSimilarColor(curColor, color)) {
                Logger.info("test_close", "Bottom中线差异过大，判断为非关闭按钮：" + Integer.toHexString(curColor));
                return false;
            }
        }
        //所有判断通过后判定为关闭按钮
        Logger.info("test_close", "识别为关闭按钮，耗时(ms)：" + (System.currentTimeMillis() - o));
        return true;
    }

    private static boolean isSimilarColor(int color1, int color2) {
        // Red, green and blue must each differ by less than 15, and alpha is ignored. Channel
        // values 128 and 142 match, while 128 and 143 do not. A transparent pixel matches an
        // opaque one with the same RGB.
        int colorOffset = 15;
        return Math.abs(Color.red(color1) - Color.red(color2)) < colorOffset && Math.abs(Color.green(color1) - Color.green(color2)) < colorOffset && Math.abs(Color.blue(color1) - Color.blue(color2)) < colorOffset;
    }

    public static boolean isViewVisible(View view) {
        if (view == null) {
            return false;
        }

        // isShown is false unless this view and all its ancestors are VISIBLE.
        if (!view.isShown()) {
            return false;
        }
        final Rect currentViewRect = new Rect();
        view.getGlobalVisibleRect(currentViewRect);
        // The visible rect is tested against 0,0 to the width and height cached by ScreenUtils, so
        // the result depends on ScreenUtils.init having run.
        Rect intersectRect = new Rect(0, 0, ScreenUtils.screenWidth, ScreenUtils.screenHeight);
        boolean viewIsVisible = currentViewRect.intersect(intersectRect);
        return viewIsVisible;
    }


}
