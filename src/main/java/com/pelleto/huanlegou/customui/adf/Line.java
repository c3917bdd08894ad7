/*
 * A View that draws one straight line across its own bounds, either horizontal or vertical, solid
 * or dashed, set from XML attributes. The constructor reads the attributes once and converts the
 * dash length from dp to pixels. onDraw then strokes a path through the center, with a stroke as
 * thick as the view, so the line fills it.
 */
package com.pelleto.huanlegou.customui.adf;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.pelleto.huanlegou.R;

public class Line extends View {

    /**
     * 是否开启虚线 0可实线，1可虚线
     */
    private int dashEnabled;
    /**
     * 线的方向 0 为水平，1 为竖直
     */
    private int orientation;
    /**
     * 虚线的像素大小
     */
    private float dashLength = 4;
    /**
     * 线的颜色，可通过颜色资源传入
     */
    private int lineColor;

    public Line(Context context) {
        this(context, null);
    }

    public Line(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Line(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // If an attribute is missing, the line defaults to solid, horizontal and dark gray.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.Line, defStyleAttr, 0);

        dashEnabled = typedArray.getInt(R.styleable.Line_line_dash, 0);
        orientation = typedArray.getInt(R.styleable.Line_line_orientation, 0);
        lineColor = typedArray.getColor(R.styleable.Line_line_lineColor, Color.DKGRAY);

        typedArray.recycle();
        // Converts 4 dp to pixels using the screen density. For example, at density 2.0 it becomes
        // 8 px.
        dashLength = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dashLength, getResources().getDisplayMetrics());
        setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(lineColor);

        Path path = new Path();
        if (orientation == 0) {
            //水平线
            paint.setStrokeWidth(getHeight());
            path.moveTo(0, getHeight() * 1f / 2);
            path.lineTo(getWidth(), getHeight() * 1f / 2);
        } else {
            //竖直线
            paint.setStrokeWidth(getWidth());
            path.moveTo(getWidth() * 1f / 2, 0);
            path.lineTo(getWidth() * 1f / 2, getHeight());
        }

        if (dashEnabled == 1) {
            //虚线
            paint.setPathEffect(new DashPathEffect(new float[]{dashLength, dashLength, dashLength, dashLength}, 1));
        }

        canvas.drawPath(path, paint);
    }
}
