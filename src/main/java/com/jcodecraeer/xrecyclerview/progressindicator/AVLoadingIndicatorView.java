/*
 * Draws one of 28 animated loading indicators chosen by an integer id, and hands the drawing and
 * animation to a BaseIndicatorController subclass that applyIndicator() picks from that id. init()
 * reads the id and colour, builds a shared fill Paint and installs the controller. The first
 * layout starts the controller's animation through applyAnimation(), and onDraw passes the canvas
 * and Paint to the controller. Window attach and detach, visibility changes and setIndicatorId()
 * each switch the controller's animation status, so the controller has to exist before any of them
 * runs.
 */
package com.jcodecraeer.xrecyclerview.progressindicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.jcodecraeer.xrecyclerview.R;
import com.jcodecraeer.xrecyclerview.progressindicator.indicator.BallBeatIndicator;
import com.jcodecraeer.xrecyclerview.progressindicator.indicator.BallClipRotateIndicator;
import com.jcodecraeer.xrecyclerview.progressindicator.indicator.BallClipRotateMultipleIndicator;
import com.jcodecraeer.xrecyclerview.progressindicator.indicator.BallClipRotatePulseIndicator;
import com.jcodecraeer.xrecyclerview.progressindicator.indicator.BallGridBeatIndicator;
import com.jcodecraeer.xrecyclerview.progressindicator.indicator.BallGridPulseIndicator;
import com.jcodecraeer.xrecyclerview.progressindicator.indicator.BallPulseIndicator;
import com.jcodecraeer.xrecyclerview.progressindicator.indicator.BallPulseRiseIndicator;
import com.jcodecraeer.xrecyclerview.progressindicator.indicator.BallPulseSyncIndicator;
import com.jcodecraeer.xrecyclerview.progressindicator.indicator.BallRotateIndicator;
import com.jcodecraeer.xrecyclerview.progressindicator.indicator.BallScaleIndicator;
import com.jcodecraeer.xrecyclerview.progressindicator.indicator.BallScaleMultipleIndicator;
import com.jcodecraeer.xrecyclerview.progressindicator.indicator.BallScaleRippleIndicator;
import com.jcodecraeer.xrecyclerview.progressindicator.indicator.BallScaleRippleMultipleIndicator;
import com.jcodecraeer.xrecyclerview.progressindicator.indicator.BallSpinFadeLoaderIndicator;
import com.jcodecraeer.xrecyclerview.progressindicator.indicator.BallTrianglePathIndicator;
import com.jcodecraeer.xrecyclerview.progressindicator.indicator.BallZigZagDeflectIndicator;
import com.jcodecraeer.xrecyclerview.progressindicator.indicator.BallZigZagIndicator;
import com.jcodecraeer.xrecyclerview.progressindicator.indicator.BaseIndicatorController;
import com.jcodecraeer.xrecyclerview.progressindicator.indicator.CubeTransitionIndicator;
import com.jcodecraeer.xrecyclerview.progressindicator.indicator.LineScaleIndicator;
import com.jcodecraeer.xrecyclerview.progressindicator.indicator.LineScalePartyIndicator;
import com.jcodecraeer.xrecyclerview.progressindicator.indicator.LineScalePulseOutIndicator;
import com.jcodecraeer.xrecyclerview.progressindicator.indicator.LineScalePulseOutRapidIndicator;
import com.jcodecraeer.xrecyclerview.progressindicator.indicator.LineSpinFadeLoaderIndicator;
import com.jcodecraeer.xrecyclerview.progressindicator.indicator.PacmanIndicator;
import com.jcodecraeer.xrecyclerview.progressindicator.indicator.SemiCircleSpinIndicator;
import com.jcodecraeer.xrecyclerview.progressindicator.indicator.SquareSpinIndicator;
import com.jcodecraeer.xrecyclerview.progressindicator.indicator.TriangleSkewSpinIndicator;

public class AVLoadingIndicatorView extends View {

    /**
     * Shared with the controller on every draw; its colour is the only setting changed after
     * init().
     */
    Paint mPaint;
    /**
     * Replaced by applyIndicator(). Every lifecycle, draw and setter method calls through it
     * directly, so it must be set before any of them runs.
     */
    BaseIndicatorController mIndicatorController;
    /**
     * Selects the indicator class in applyIndicator(); the values that match a case are 0 to 27.
     */
    int mIndicatorId;
    int mIndicatorColor;

    /**
     * Set on the first onLayout(). After that, setIndicatorId() also starts the new controller's
     * animation.
     */
    private boolean mHasAnimation;

    /**
     * Called from the constructor, before the view is attached, so the controller exists by the
     * time onAttachedToWindow(), onLayout() and onDraw() use it. The only constructor shown passes
     * null attributes and style 0.
     */
    private void init(AttributeSet attrs, int defStyle) {
        //Load defined attributes
        final TypedArray array = getContext().obtainStyledAttributes(
                attrs, R.styleable.AVLoadingIndicatorView);

        // A missing attribute falls back to 0, the first case in applyIndicator().
        mIndicatorId = array.getInt(R.styleable.AVLoadingIndicatorView_indicator, 0);

        // -0x1 is the int with all 32 bits set, which as an ARGB colour is opaque white.
        mIndicatorColor = array.getColor(R.styleable.AVLoadingIndicatorView_indicator_color, -0x1);

        // The TypedArray goes back to its pool here and must not be read afterwards, so both
        // values are copied out first.
        array.recycle();

        // An anti-aliased fill, so indicator shapes are drawn solid with smooth edges.
        mPaint = new Paint();
        mPaint.setColor(mIndicatorColor);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);

        // Runs after the id is read, because applyIndicator() picks the indicator by it.
        applyIndicator();
    }

    /**
     * Replaces the indicator for the current id. An id outside 0–27 matches no case and keeps
     * whatever mIndicatorController already holds.
     */
    private void applyIndicator() {
        switch (mIndicatorId) {
            // indicator types 0~27
            case 0:
                mIndicatorController = new BallPulseIndicator();
                break;
            case 1:
                mIndicatorController = new BallGridPulseIndicator();
                break;
            case 2:
                mIndicatorController = new BallClipRotateIndicator();
                break;
            case 3:
                mIndicatorController = new BallClipRotatePulseIndicator();
                break;
            case 4:
                mIndicatorController = new SquareSpinIndicator();
                break;
            case 5:
                mIndicatorController = new BallClipRotateMultipleIndicator();
                break;
            case 6:
                mIndicatorController = new BallPulseRiseIndicator();
                break;
            case 7:
                mIndicatorController = new BallRotateIndicator();
                break;
            case 8:
                mIndicatorController = new CubeTransitionIndicator();
                break;
            case 9:
                mIndicatorController = new BallZigZagIndicator();
                break;
            case 10:
                mIndicatorController = new BallZigZagDeflectIndicator();
                break;
            case 11:
                mIndicatorController = new BallTrianglePathIndicator();
                break;
            case 12:
                mIndicatorController = new BallScaleIndicator();
                break;
            case 13:
                mIndicatorController = new LineScaleIndicator();
                break;
            case 14:
                mIndicatorController = new LineScalePartyIndicator();
                break;
            case 15:
                mIndicatorController = new BallScaleMultipleIndicator();
                break;
            case 16:
                mIndicatorController = new BallPulseSyncIndicator();
                break;
            case 17:
                mIndicatorController = new BallBeatIndicator();
                break;
            case 18:
                mIndicatorController = new LineScalePulseOutIndicator();
                break;
            case 19:
                mIndicatorController = new LineScalePulseOutRapidIndicator();
                break;
            case 20:
                mIndicatorController = new BallScaleRippleIndicator();
                break;
            case 21:
                mIndicatorController = new BallScaleRippleMultipleIndicator();
                break;
            case 22:
                mIndicatorController = new BallSpinFadeLoaderIndicator();
                break;
            case 23:
                mIndicatorController = new LineSpinFadeLoaderIndicator();
                break;
            case 24:
                mIndicatorController = new TriangleSkewSpinIndicator();
                break;
            case 25:
                mIndicatorController = new PacmanIndicator();
                break;
            case 26:
                mIndicatorController = new BallGridBeatIndicator();
                break;
            case 27:
                mIndicatorController = new SemiCircleSpinIndicator();
                break;

        }
        // Binds the controller just chosen to this view. For an id with no case, this rebinds
        // whatever the field already held.
        mIndicatorController.setTarget(this);
    }

    /**
     * Package-private hook, called once from the first onLayout() and again from setIndicatorId()
     * after that layout.
     */
    void applyAnimation() {
        mIndicatorController.initAnimation();
    }

    /**
     * Passes the shared Paint, so a colour set through setIndicatorColor() shows on the next draw.
     */
    void drawIndicator(Canvas canvas) {
        mIndicatorController.draw(canvas, mPaint);
    }

    public AVLoadingIndicatorView(Context context) {
        super(context);
        init(null, 0);
    }

    /**
     * Every attach sets START, including a reattach after a detach set CANCEL.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mIndicatorController.setAnimationStatus(BaseIndicatorController.AnimStatus.START);
    }

    /**
     * Sets CANCEL whenever the view leaves the window; a later attach sets START again.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mIndicatorController.setAnimationStatus(BaseIndicatorController.AnimStatus.CANCEL);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawIndicator(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // The flag limits applyAnimation() to the first layout. Later relayouts do not call it again.
        if (!mHasAnimation) {
            mHasAnimation = true;
            applyAnimation();
        }
    }

    /**
     * Both sides ask for 30 dp and let the parent's spec decide. super.onMeasure() is not called,
     * so the setMeasuredDimension() call here is the only source of the measured size.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(
                measureDimension(dp2px(30), widthMeasureSpec),
                measureDimension(dp2px(30), heightMeasureSpec));
    }

    /**
     * The product is truncated after the multiply. At density 1.5, 30 dp gives 45 px.
     */
    private int dp2px(int dp) {
        return (int) (getContext().getResources().getDisplayMetrics().density * dp);
    }

    /**
     * With UNSPECIFIED neither branch runs and the requested size is kept. For example, a 45 px
     * default under AT_MOST 40 gives 40, under AT_MOST 60 gives 45, and under EXACTLY 100 gives
     * 100.
     */
    private int measureDimension(int size, int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            // We were told how big to be
            size = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            // Use the smaller of our size and the provided one
            size = Math.min(size, specSize);
        }
        return size;
    }

    /**
     * Only the Paint changes. The controller keeps drawing with that Paint, and invalidate() asks
     * for a redraw in the new colour.
     */
    public void setIndicatorColor(int color) {
        this.mIndicatorColor = color;
        mPaint.setColor(mIndicatorColor);
        invalidate();
    }

    public void setIndicatorId(int id) {
        this.mIndicatorId = id;
        // This swaps the indicator right away: the old one's animation is cancelled, and once the
        // view has been laid out the new one's starts. Unlike the colour setter, it does not call
        // invalidate().
        mIndicatorController.setAnimationStatus(BaseIndicatorController.AnimStatus.CANCEL);
        applyIndicator();
        if (mHasAnimation) applyAnimation();
    }

    @Override
    public void setVisibility(int v) {
        // The guard skips a call that repeats the current visibility, so the controller is not
        // told START or END again when nothing changed.
        if (getVisibility() != v) {
            super.setVisibility(v);
            // GONE and INVISIBLE both set END, and VISIBLE sets START. END here differs from the
            // CANCEL used on detach and on an indicator swap.
            if (v == GONE || v == INVISIBLE) {
                mIndicatorController.setAnimationStatus(BaseIndicatorController.AnimStatus.END);
            } else {
                mIndicatorController.setAnimationStatus(BaseIndicatorController.AnimStatus.START);
            }
        }
    }
}
