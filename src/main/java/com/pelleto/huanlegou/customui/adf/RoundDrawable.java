/*
 * Builds a GradientDrawable with rounded corners, a stroke and a fill, all read from the
 * ADFCommonView attributes of the view being styled. The constructor reads the values, converts
 * the corner radii from dp to pixels, and applies everything in one pass through applyStyle.
 */
package com.pelleto.huanlegou.customui.adf;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.pelleto.huanlegou.R;

/**
 * 自定义的圆角矩形，描边你的任意控件吧
 */
public class RoundDrawable extends GradientDrawable {
    Context context;

    float[] cornerRadii;
    int strokeColor;
    int fillColor = Color.WHITE;
    int strokeWidth;

    public RoundDrawable(Context context, AttributeSet attributeSet, int defStyleAttr) {
        this.context = context;
        TypedArray a = context.getTheme().obtainStyledAttributes(attributeSet,
                R.styleable.ADFCommonView, defStyleAttr, 0);
        // The fallback is strokeWidth converted from dp, and strokeWidth is still 0 at this point,
        // so a missing attribute gives no stroke. The result is in pixels and truncated to int.
        strokeWidth = (int) a.getDimension(R.styleable.ADFCommonView_adf_strokeWidth, TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, strokeWidth,
                context.getResources().getDisplayMetrics()));

        // Each entry is a number in dp, parsed as a float. The default of eight zeros gives one
        // x/y pair per corner, all square.
        CharSequence[] sequences = a.getTextArray(R.styleable.ADFCommonView_adf_cornerRadii);
        if (sequences == null || sequences.length <= 0) {
            cornerRadii = new float[]{0, 0, 0, 0, 0, 0, 0, 0};
        } else {
            cornerRadii = new float[sequences.length];
            for (int i = 0; i < sequences.length; i++) {
                cornerRadii[i] = Float.valueOf((String) sequences[i]);
            }
        }
        cornerRadii = toPixels(cornerRadii);

        strokeColor = a.getColor(R.styleable.ADFCommonView_adf_strokeColor, Color.WHITE);
        fillColor = a.getColor(R.styleable.ADFCommonView_adf_fillColor, Color.WHITE);
        a.recycle();
        applyStyle(strokeWidth, cornerRadii, strokeColor, fillColor);
    }

    private void applyStyle(int strokeWidth, float[] cornerRadii, int strokeColor, int fillColor) {
        setColor(fillColor);
        setCornerRadii(cornerRadii);
        setStroke(strokeWidth, strokeColor);
    }

    /**
     * Converts in place and returns the same array, so cornerRadii ends up in pixels; for example,
     * 4 dp at density 2 becomes 8.
     */
    private float[] toPixels(float[] cornerRadii) {
        for (int i = 0; i < cornerRadii.length; i++) {
            cornerRadii[i] = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, cornerRadii[i],
                    context.getResources().getDisplayMetrics());
        }
        return cornerRadii;
    }
}
