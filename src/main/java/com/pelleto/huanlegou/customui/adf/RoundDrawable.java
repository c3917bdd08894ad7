package com.pelleto.huanlegou.customui.adf;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.pelleto.huanlegou.AttrRes;

/**
 * 自定义的圆角矩形，描边你的任意控件吧
 */
public class RoundDrawable extends GradientDrawable {
    Context context;

    /**
     * Radii in pixels after construction. GradientDrawable.setCornerRadii reads them as x,y pairs
     * per corner: top-left, top-right, bottom-right, bottom-left.
     */
    float[] cornerRadii;
    int strokeColor;
    int fillColor = 0xFFFFFFFF;
    int strokeWidth;

    public RoundDrawable(Context context, AttributeSet attributeSet, int defStyleAttr) {
        this.context = context;
        TypedArray a = context.getTheme().obtainStyledAttributes(attributeSet,
                AttrRes.Styleable.ADFCommonView, defStyleAttr, 0);
        // attribute indices: 0 corner radii, 1 stroke width, 2 stroke color, 3 fill color
        strokeWidth = (int) a.getDimension(1, TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, strokeWidth,
                context.getResources().getDisplayMetrics()));

        // Each entry is parsed as a dp number. A non-numeric entry throws NumberFormatException. A
        // missing or empty array means all corners are square.
        CharSequence[] sequences = a.getTextArray(0);
        if (sequences == null || sequences.length <= 0) {
            cornerRadii = new float[]{0, 0, 0, 0, 0, 0, 0, 0};
        } else {
            cornerRadii = new float[sequences.length];
            for (int i = 0; i < sequences.length; i++) {
                cornerRadii[i] = Float.valueOf((String) sequences[i]);
            }
        }
        // Converts the array in place and returns the same array.
        cornerRadii = toPixels(cornerRadii);

        // Both colors default to opaque white.
        strokeColor = a.getColor(2, 0xFFFFFFFF);
        fillColor = a.getColor(3, 0xFFFFFFFF);
        a.recycle();
        applyStyle(strokeWidth, cornerRadii, strokeColor, fillColor);
    }

    private void applyStyle(int strokeWidth, float[] cornerRadius, int strokeColor, int fillColor) {
        setColor(fillColor);
        setCornerRadii(cornerRadius);
        setStroke(strokeWidth, strokeColor);
    }

    private float[] toPixels(float[] cornerRadii) {
        float[] pixels = cornerRadii;
        for (int i = 0; i < cornerRadii.length; i++) {
            pixels[i] = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, cornerRadii[i],
                    context.getResources().getDisplayMetrics());
        }
        return pixels;
    }
}
