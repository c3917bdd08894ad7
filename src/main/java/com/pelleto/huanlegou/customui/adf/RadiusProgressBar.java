/*
 * Draws a horizontal progress bar with fully rounded ends: a track in the background color, and a
 * fill in the progress color whose width is progress times the view width. onDraw paints the track
 * first. When progress is above zero, it builds an off-screen bitmap that holds a track-shaped
 * mask. The fill is drawn onto that mask with SRC_IN, which clips the fill to the rounded track.
 * setProgress drops the cached bitmap and invalidates the view.
 */
package com.pelleto.huanlegou.customui.adf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 背景有弧度的进度条，使用了xfermode
 */
public class RadiusProgressBar extends View {

    /**
     * Shared by onDraw and createProgressBitmap, which both change its color and xfermode, so each
     * sets them before drawing.
     */
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int backgroundColor;
    private int progressColor;
    /**
     * The fraction of the width to fill, not clamped here. The SRC_IN mask keeps any fill inside
     * the track shape.
     */
    float progress;
    /**
     * Reset in onDraw to half the height, which makes the ends semicircles. For example, a height
     * of 20 gives a radius of 10.
     */
    float radius;

    private PorterDuffXfermode xfermode;
    private Bitmap             progressBitmap;

    public RadiusProgressBar(Context context) {
        this(context, null);
    }

    public RadiusProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadiusProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.FILL);
        backgroundColor = Color.parseColor("#eaeaea");
        progressColor = Color.parseColor("#ffc445");
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    }

    /**
     * Paints the track shape first, then the fill with SRC_IN, which keeps fill pixels only where
     * the track already has pixels. For example, a width of 200 with progress 0.25 gives a fill
     * rectangle from 0 to 50, and its left end follows the track's round corner.
     */
    private Bitmap createProgressBitmap(int width, int height) {
        Bitmap progressBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        paint.setXfermode(null);
        paint.setColor(backgroundColor);
        Canvas temp = new Canvas(progressBitmap);
        temp.drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);

        paint.setColor(progressColor);
        paint.setXfermode(xfermode);
        temp.drawRoundRect(new RectF(0, 0, width * progress, height), radius, radius, paint);

        return progressBitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        radius = height * 1f / 2;

        paint.setColor(backgroundColor);
        // Needed because the previous createProgressBitmap call left SRC_IN set on the shared
        // paint.
        paint.setXfermode(null);
        //draw background
        canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);

        // At zero progress the bitmap is skipped and only the track is drawn.
        if (progress > 0f) {
            // A new bitmap is allocated on every draw while progress is positive.
            progressBitmap = createProgressBitmap(width, height);
            canvas.drawBitmap(progressBitmap, 0, 0, null);
        }
    }

    public void setProgress(float progress) {
        this.progress = progress;
        // Frees the old bitmap's pixels before the reference is dropped.
        if (progressBitmap != null && !progressBitmap.isRecycled()) {
            progressBitmap.recycle();
        }
        progressBitmap = null;
        invalidate();
    }
}
