package com.pelleto.huanlegou.customui.adf;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.pelleto.huanlegou.R;

/**
 * A horizontal strip with visibleCount equal-width slots. A line under the current slot follows
 * the ViewPager's scrolling, and the strip itself scrolls when there are more children than slots.
 */
public class ADFViewPageIndicator extends LinearLayout {

    private int visibleCount = 2;

    private ViewPager viewPager;

    private int indicatorColor = 0x88ffffff;
    private int indicatorWidth = 80;
    private int indicatorHeight = 3;

    private Paint indicatorPaint;

    private int itemWidth;

    private float indicatorOffset;

    public ADFViewPageIndicator(Context context) {
        this(context, null);
    }

    public ADFViewPageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ADFViewPageIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.ADFViewPageIndicator, defStyleAttr, 0);

        // The defaults for width and height are dp values converted to pixels.
        visibleCount = a.getInt(R.styleable.ADFViewPageIndicator_vpi_visibleCount, visibleCount);
        indicatorColor = a.getColor(R.styleable.ADFViewPageIndicator_vpi_indicatorColor, indicatorColor);
        indicatorWidth = a.getDimensionPixelSize(R.styleable.ADFViewPageIndicator_vpi_indicatorWidth,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, indicatorWidth, getResources().getDisplayMetrics()));
        indicatorHeight = a.getDimensionPixelSize(R.styleable.ADFViewPageIndicator_vpi_indicatorHeight,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, indicatorHeight, getResources().getDisplayMetrics()));
        a.recycle();
        initPaint();
    }

    private void initPaint() {

        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        indicatorPaint.setColor(indicatorColor);
        indicatorPaint.setStrokeWidth(indicatorHeight);
        indicatorPaint.setStyle(Paint.Style.FILL);
        indicatorPaint.setPathEffect(new CornerPathEffect(3));
    }

    /**
     * The selected child is disabled and all others are enabled, so state selectors can style the
     * current tab. A position out of range leaves every child enabled.
     */
    public void updateChildStates(int position) {
        for (int i = 0; i < getChildCount(); i++) {

            View view = getChildAt(i);

            if (i == position) {
                view.setEnabled(false);
            } else {
                view.setEnabled(true);
            }
        }
    }

    public void onPageScrolled(int position, float positionOffset) {

        Log.v("position", position + "");
        indicatorOffset = getWidth() / visibleCount * (position + positionOffset);

        invalidate();
        // Scrolling starts once the last visible slot is reached. With visibleCount 3, position 3,
        // offset 0.5 and itemWidth 360, the strip scrolls by 360 + 180 = 540.
        if (position >= visibleCount - 1 && getChildCount() > visibleCount) {
            scrollTo((int) (itemWidth * (position - (visibleCount - 1)) + itemWidth * positionOffset), 0);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {

        // Centres the line in one slot; for example, a slot of 360 and a width of 240 leave 60 on
        // each side.
        float offset = (getWidth() * 1.0f / visibleCount - indicatorWidth) * 1.0f / 2.0f;
        canvas.save();
        // The line is drawn at the bottom edge and before the children, so the children paint over
        // it.
        canvas.translate(indicatorOffset, (float) getHeight());
        canvas.drawLine(offset, 0, getWidth() * 1.0f / visibleCount - offset, 0, indicatorPaint);
        canvas.restore();
        super.dispatchDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // Children are resized and wired only when the bounds change. setViewPage must be called
        // before any child is clicked.
        if (changed) {
            for (int i = 0; i < getChildCount(); i++) {

                final int index = i;
                View view = getChildAt(i);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
                params.width = itemWidth;
                view.setLayoutParams(params);
                view.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index, true);
                    }
                });
            }
            // Every changed layout marks the pager's current page as selected, child 0 before
            // setViewPage.
            updateChildStates(viewPager == null ? 0 : viewPager.getCurrentItem());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Integer slot width: 1080 / 4 = 270. A visibleCount of 0 throws ArithmeticException here
        // and in onPageScrolled.
        itemWidth = getMeasuredWidth() / visibleCount;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public void setViewPage(ViewPager viewPager) {
        this.viewPager = viewPager;
        // The three-argument callback drives onPageScrolled, and the one-argument callback drives
        // updateChildStates.
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                ADFViewPageIndicator.this.onPageScrolled(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                updateChildStates(position);
            }
        });
    }
}
