/*
 * Draws an ImageView's drawable clipped to a circle or to a rectangle with all or some corners
 * rounded, as chosen by siv_shapeType and siv_shapeStyle in the constructor. onDraw renders the
 * drawable into srcBitmap and passes it to circleBitmap, roundRectBitmap or styledBitmap;
 * styledBitmap hands its result on to ShapeMask. The finished bitmap is kept behind a weak
 * reference for later draws. Each builder paints the mask shape first and then the scaled image
 * with SRC_IN, so only pixels inside the shape survive. invalidate() drops both bitmaps, so the
 * next onDraw rebuilds them at the current view size.
 */
package com.pelleto.huanlegou.customui.adf;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import com.pelleto.huanlegou.R;

import java.lang.ref.WeakReference;

/**
 * ImageView that clips its image to a circle or to a (partly) rounded rectangle.
 */
public class ShapeImageView extends ImageView {
    /**
     * shape style values for the rect shape, passed to ShapeMask.applyMask
     */
    private static final int SHAPE_TOP_ROUNDED = 0x02;
    /**
     * Style values read from attribute siv_shapeStyle. SHAPE_FULL_ROUNDED is rendered by
     * roundRectBitmap and every other value by styledBitmap. ShapeMask compares them with ==, so
     * they are never combined as flags.
     */
    private static final int SHAPE_BOTTOM_ROUNDED = 0x04;
    private static final int SHAPE_LEFT_ROUNDED = 0x01;
    private static final int SHAPE_RIGHT_ROUNDED = 0x03;
    private static final int SHAPE_FULL_ROUNDED = 0x00;
    /**
     * STROKE_WIDTH is the thickness of the circle border and BORDER_WIDTH is how far that border
     * is inset from the edge, both in dp.
     */
    private static final float STROKE_WIDTH = 0.7f;
    private static final float BORDER_WIDTH = 0.6f;
    private static final String DEFAULT_STROKE_COLOR = "#eeeeee";

    /**
     * Finished bitmap at view size. It is held weakly, so the garbage collector may drop it, and
     * onDraw then rebuilds it from srcBitmap.
     */
    private WeakReference<Bitmap> cachedBitmap;
    /**
     * The drawable rendered at its intrinsic size; kept between draws and recycled by
     * invalidate().
     */
    private Bitmap srcBitmap;

    enum ShapeType {
        circle, rect
    }

    private ShapeType shapeType;
    /**
     * Default in dp, used only when siv_cornerRadius is absent. After the constructor it holds
     * pixels.
     */
    private int cornerRadius = 10;
    /**
     * SRC_IN keeps the image only where the mask shape has already been drawn.
     */
    private PorterDuffXfermode srcInXfermode;


    private Paint borderPaint;
    private boolean showBorder;

    private int shapeStyle;
    /**
     * Shared by the three builders and by onDraw. The builders leave SRC_IN set on it, and onDraw
     * resets the mode to null before drawing, so the next build paints its mask shape normally.
     */
    private Paint paint;

    public ShapeImageView(Context context) {
        this(context, null);
    }

    public ShapeImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShapeImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray = context.getTheme()
                .obtainStyledAttributes(attrs, R.styleable.ShapeImageView, defStyle,
                        0);
        int shapeTypeValue = typedArray.getInt(R.styleable.ShapeImageView_siv_shapeType, 0);
        cornerRadius = typedArray.getDimensionPixelSize(
                R.styleable.ShapeImageView_siv_cornerRadius,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        cornerRadius, getResources().getDisplayMetrics()));

        // 0 selects circle; any other value selects rect.
        shapeType = shapeTypeValue == 0 ? ShapeType.circle : ShapeType.rect;
        shapeStyle = typedArray.getInt(R.styleable.ShapeImageView_siv_shapeStyle, SHAPE_FULL_ROUNDED);
        // The border defaults to on but is drawn only for circles.
        showBorder = typedArray.getBoolean(R.styleable.ShapeImageView_siv_showBorder, true);
        typedArray.recycle();

        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, STROKE_WIDTH,
                getResources().getDisplayMetrics()));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.parseColor(DEFAULT_STROKE_COLOR));

        srcInXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * Centre-crop: the scale is the larger of the two view/image ratios, so the image covers the
     * whole view. For a 100x100 view and a 200x100 image, the scale is 1, the image is drawn at x
     * = 50 - 100 = -50, and its middle 100 columns show.
     */
    private Bitmap roundRectBitmap(Bitmap sourceBitmap) {
        float initScale = Math.max(getWidth() * 1.0f / sourceBitmap.getWidth(), getHeight()
                * 1.0f / sourceBitmap.getHeight());
        int bitmapWidth0 = sourceBitmap.getWidth();
        int bitmapHeight0 = sourceBitmap.getHeight();
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(sourceBitmap,
                (int) (bitmapWidth0 * initScale), (int) (bitmapHeight0 * initScale), false);

        Bitmap output = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(output);
        RectF rectF = new RectF(0, 0, getWidth(), getHeight());
        // Drawn with no transfer mode set, this rounded rectangle forms the mask that the SRC_IN
        // draw then fills.
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
        paint.setXfermode(srcInXfermode);
        canvas.drawBitmap(scaledBitmap, getWidth() / 2 - bitmapWidth0 * initScale / 2.0f,
                getHeight() / 2 - initScale * bitmapHeight0 / 2.0f, paint);
        return output;
    }

    private Bitmap circleBitmap(Bitmap source, int outDiameter) {
        // Scales so the shorter side matches the diameter. The image is drawn at the origin rather
        // than centred: a 200x100 source with diameter 50 becomes 100x50, and the circle keeps its
        // left 50x50 part.
        float initScale = outDiameter / Math.min(source.getWidth() * 1.f, source.getHeight() * 1.f);
        int bitmapWidth = (int) (source.getWidth() * initScale);
        int bitmapHeight = (int) (source.getHeight() * initScale);
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(source, bitmapWidth, bitmapHeight, false);
        Bitmap output = Bitmap.createBitmap(outDiameter, outDiameter, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        canvas.drawCircle(outDiameter * 0.5f, outDiameter * 0.5f, outDiameter * 0.5f, paint);
        paint.setXfermode(srcInXfermode);
        canvas.drawBitmap(scaledBitmap, 0f, 0f, paint);
        return output;
    }

    /**
     * Same centre-crop as roundRectBitmap, but the first pass fills the whole rectangle, so every
     * pixel is kept; ShapeMask then rounds only the corners chosen by shapeStyle.
     */
    private Bitmap styledBitmap(Bitmap target) {
        float initScale = Math.max(getWidth() * 1.0f / target.getWidth(), getHeight()
                * 1.0f / target.getHeight());
        int bitmapWidth0 = target.getWidth();
        int bitmapHeight0 = target.getHeight();
        Bitmap newTarget = Bitmap.createScaledBitmap(target,
                (int) (bitmapWidth0 * initScale), (int) (bitmapHeight0 * initScale), false);

        Bitmap output = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(output);
        RectF rectF = new RectF(0, 0, getWidth(), getHeight());
        canvas.drawRect(rectF, paint);
        paint.setXfermode(srcInXfermode);
        canvas.drawBitmap(newTarget, getWidth() / 2 - bitmapWidth0 * initScale / 2.0f,
                getHeight() / 2 - initScale * bitmapHeight0 / 2.0f, paint);

        return ShapeMask.applyMask(shapeStyle, output, cornerRadius);
    }

    /**
     * Renders the drawable at its intrinsic size, or returns null when there is none. A sizeless
     * drawable, such as a plain colour, reports -1 and is rendered at the view's size.
     */
    private Bitmap getSrcBitmap() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return null;
        }

        Bitmap bp = Bitmap.createBitmap(drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : getWidth(),
                drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bp);
        drawable.draw(canvas);
        return bp;
    }

    @Override
    public void invalidate() {
        // Clearing both forces the next onDraw to re-render the drawable and rebuild the shape;
        // the cached result is released, not recycled.
        cachedBitmap = null;
        if (srcBitmap != null) {
            srcBitmap.recycle();
            srcBitmap = null;
        }
        super.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Rebuilds only when the weak cache is empty or recycled; srcBitmap is re-rendered only if
        // it is also gone.
        Bitmap cacheBitmap = cachedBitmap == null ? null : cachedBitmap.get();
        if (cacheBitmap == null || cacheBitmap.isRecycled()) {
            if (srcBitmap == null || srcBitmap.isRecycled()) {
                srcBitmap = getSrcBitmap();
            }
            if (srcBitmap != null) {
                if (shapeType == ShapeType.circle) {
                    // The diameter is the shorter view side, which matches the square size that
                    // onMeasure sets for circles.
                    cacheBitmap = circleBitmap(srcBitmap, Math.min(getWidth(), getHeight()));
                } else if (shapeType == ShapeType.rect) {
                    if (shapeStyle == SHAPE_FULL_ROUNDED) {
                        cacheBitmap = roundRectBitmap(srcBitmap);
                    } else {
                        cacheBitmap = styledBitmap(srcBitmap);
                    }
                }
                // When there is no drawable, srcBitmap is null, so nothing is cached or drawn.
                cachedBitmap = new WeakReference<Bitmap>(cacheBitmap);
            }
        }
        if (cacheBitmap != null) {
            paint.setXfermode(null);
            // The cached bitmap is already at view size and drawn unscaled at the origin, so
            // filtering is not needed.
            paint.setFilterBitmap(false);
            canvas.drawBitmap(cacheBitmap, 0f, 0f, paint);
            if (showBorder && shapeType == ShapeType.circle) {
                // Centre and radius come from the top-left square of side min(width, height). The
                // circle is inset by BORDER_WIDTH dp, so the thinner stroke stays inside the image
                // edge.
                float radius = 1.f * Math.min(getWidth(), getHeight()) / 2;
                canvas.drawCircle(radius, radius, radius - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, BORDER_WIDTH,
                        getResources().getDisplayMetrics()), borderPaint);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (shapeType == ShapeType.circle) {
            // Uses the spec sizes, not the measured ones, and takes the smaller: a 300x200 spec
            // gives 200x200.
            int width = Math.min(MeasureSpec.getSize(widthMeasureSpec),
                    MeasureSpec.getSize(heightMeasureSpec));
            setMeasuredDimension(width, width);
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
    }

    private static class ShapeMask {
        /**
         * A plain rectangle from cornerRadius to the right edge, plus a round rectangle
         * 2*cornerRadius wide at the left edge. Their union rounds only the left corners: for
         * cornerRadius 10 and width 100, the pieces cover x 10..100 and x 0..20.
         */
        private static void drawLeftRounded(Canvas canvas, Paint paint, int cornerRadius, int width, int height) {
            canvas.drawRect(new Rect(cornerRadius, 0, width, height), paint);
            canvas.drawRoundRect(new RectF(0, 0, cornerRadius * 2, height), cornerRadius, cornerRadius, paint);
        }

        /**
         * Draws an opaque black mask of the chosen shape on a transparent bitmap of the same size,
         * then draws source over it with SRC_IN. Type values that match none of the cases get all
         * four corners rounded. If any step throws, the exception is dropped and the unmasked
         * source is returned.
         */
        private static Bitmap applyMask(int type, Bitmap source, int cornerRadius) {
            try {
                int width = source.getWidth();
                int height = source.getHeight();

                Bitmap clone = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(clone);
                // Starts fully transparent, so pixels outside the mask stay clear after the SRC_IN
                // draw.
                canvas.drawARGB(0, 0, 0, 0);
                Paint paint = new Paint();
                paint.setAntiAlias(true);
                paint.setColor(Color.BLACK);

                if (SHAPE_TOP_ROUNDED == type) {
                    drawTopRounded(canvas, paint, cornerRadius, width, height);
                } else if (SHAPE_LEFT_ROUNDED == type) {
                    drawLeftRounded(canvas, paint, cornerRadius, width, height);
                } else if (SHAPE_RIGHT_ROUNDED == type) {
                    drawRightRounded(canvas, paint, cornerRadius, width, height);
                } else if (SHAPE_BOTTOM_ROUNDED == type) {
                    drawBottomRounded(canvas, paint, cornerRadius, width, height);
                } else {
                    drawFullRounded(canvas, paint, cornerRadius, width, height);
                }

                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                Rect rect = new Rect(0, 0, width, height);
                canvas.drawBitmap(source, rect, rect, paint);
                source = clone;
            } catch (Exception e) {
            }
            return source;
        }

        private static void drawRightRounded(Canvas canvas, Paint paint, int cornerRadius, int width, int height) {
            // Mirror of drawLeftRounded: a square left part plus a round rectangle 2*cornerRadius
            // wide at the right edge.
            canvas.drawRect(new Rect(0, 0, width - cornerRadius, height), paint);
            canvas.drawRoundRect(new RectF(width - cornerRadius * 2, 0, width, height), cornerRadius, cornerRadius,
                    paint);
        }

        private static void drawTopRounded(Canvas canvas, Paint paint, int cornerRadius, int width, int height) {
            // A square lower part plus a round rectangle 2*cornerRadius tall at the top, so only
            // the top corners are rounded.
            canvas.drawRect(new Rect(0, cornerRadius, width, height), paint);
            canvas.drawRoundRect(new RectF(0, 0, width, cornerRadius * 2), cornerRadius, cornerRadius, paint);
        }

        private static void drawBottomRounded(Canvas canvas, Paint paint, int cornerRadius, int width, int height) {
            // A square upper part plus a round rectangle 2*cornerRadius tall at the bottom.
            canvas.drawRect(new Rect(0, 0, width, height - cornerRadius), paint);
            canvas.drawRoundRect(new RectF(0, height - cornerRadius * 2, width, height), cornerRadius, cornerRadius,
                    paint);
        }

        private static void drawFullRounded(Canvas canvas, Paint paint, int cornerRadius, int width, int height) {
            canvas.drawRoundRect(new RectF(0, 0, width, height), cornerRadius, cornerRadius, paint);
        }
    }
}
