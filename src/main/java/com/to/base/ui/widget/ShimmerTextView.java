/*
 * Text view that sweeps a highlight band across its glyphs. On the first size change a horizontal
 * gradient is set on the text paint. Each onDraw shifts that gradient right and requests another
 * frame, so the animation runs as long as the view draws.
 */
package com.to.base.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.to.base.common.ScreenUtils;

public class ShimmerTextView extends AppCompatTextView {

    private Paint paint;
    private LinearGradient shaderGradient;
    private Matrix shaderMatrix;
    private float translateX = 0;
    private float translateStep = 0;

    private boolean initialized = false;
    private int startColor = 0xFFFFFFFF;
    private int endColor = 0xFF444444;

    public ShimmerTextView(Context context) {
        super(context);
    }

    public ShimmerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void initShader() {
        if (initialized) {
            return;
        }

        paint = this.getPaint();

        // The gradient spans from -width to 0, going start to end to start colour; CLAMP paints
        // everything right of it in startColor, so the band shows only once shifted into the text.
        shaderGradient = new LinearGradient(-getMeasuredWidth(), 0, 0, 0,
                new int[] {
                        startColor, endColor, startColor,
                },
                new float[] {
                        0, 0.5f, 1
                }, Shader.TileMode.CLAMP);

        paint.setShader(shaderGradient);
        shaderMatrix = new Matrix();

        translateStep = ScreenUtils.density * (2);
        initialized = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (initialized) {
            if (paint.getShader() == null) {
                paint.setShader(shaderGradient);
            }
            // Example: width 100 px and density 2 give a 4 px step; translateX resets on reaching
            // 200, so the doubled shift runs from 0 to 392 px, carrying the band from left of the
            // text to past its right edge.
            translateX += translateStep;
            if (translateX >= this.getMeasuredWidth() * (2)) {
                translateX = 0;
            }
            shaderMatrix.setTranslate(translateX * (2), 0);
            shaderGradient.setLocalMatrix(shaderMatrix);
        }
        super.onDraw(canvas);
        this.invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        initShader();
    }

    /**
     * Rebuilds the gradient at the current measured width; onDraw keeps its position, applying the
     * matrix to the new shader on the next frame.
     */
    public void setColor(int startColor) {
        this.startColor = startColor;
        paint = this.getPaint();
        shaderGradient = new LinearGradient(-getMeasuredWidth(), 0, 0, 0,
                new int[] {
                        this.startColor, endColor, this.startColor,
                },
                new float[] {
                        0, 0.5f, 1
                }, Shader.TileMode.CLAMP);
        paint.setShader(shaderGradient);
    }

}
