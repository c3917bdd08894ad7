/*
 * Vertical container that reserves room for horizontal lines between its children and then paints
 * them. onMeasure adds dividerHeight once per visible child plus once more to the measured height.
 * onLayout pushes each visible child down by its running share of that extra room. onDraw paints
 * the white background, the two borders and the dividers into the gaps this leaves. All three
 * passes count a child as present unless it is GONE, and sizes and colours come from XML
 * attributes read once in the constructor.
 */
package com.pelleto.huanlegou.customui.segment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.pelleto.huanlegou.R;

/**
 * Vertical LinearLayout that draws a white background, top and bottom borders and a divider
 * above each visible child after the first.
 */
public class SegmentGroup extends LinearLayout {
    private Paint backgroundPaint;
    private Paint borderPaint;
    private Paint dividerPaint;
    /**
     * dividerHeight is the only size used in all three passes. The border heights are painted but
     * never added to the measured height, so the top border covers rows 0 to topBorderHeight while
     * the first visible child moves down by dividerHeight only.
     */
    private int dividerHeight;
    private int dividerPaddingLeft;
    private int dividerPaddingRight;
    private int borderColor;
    private int topBorderHeight;
    private int bottomBorderHeight;
    private int dividerColor;
    private int styleResId;
    /**
     * Holds the group's own margins from before it collapsed. It is non-null only while no child
     * is visible, so it also serves as the collapsed flag.
     */
    private SavedMargins savedMargins;

    public SegmentGroup(Context context) {
        this(context, null);
    }

    public SegmentGroup(Context context, AttributeSet attrs) {

        super(context, attrs);

        readAttributes(context, attrs);

    }

    private void readAttributes(Context context, AttributeSet attrs) {

        // Runs after the LinearLayout constructor has read the XML, so any android:orientation
        // attribute is overridden.
        setOrientation(LinearLayout.VERTICAL);
        // A background, even a transparent one, clears the ViewGroup will-not-draw flag, so the
        // onDraw below gets called.
        setBackgroundColor(Color.TRANSPARENT);

        final TypedArray typedArray =
                context.obtainStyledAttributes(
                        attrs, R.styleable.SegmentGroup, 0, 0);

        // When an attribute is absent, border and divider heights fall back to the line_height
        // dimension and their colours to line_color.
        int defaultLineHeight = getResources().getDimensionPixelSize(
                R.dimen.line_height);
        int defaultLineColor = getResources().getColor(R.color.line_color);

        dividerHeight =
                typedArray.getDimensionPixelSize(
                        R.styleable.SegmentGroup_sg_dividerHeight,
                        defaultLineHeight);
        dividerPaddingLeft = typedArray
                .getDimensionPixelSize(
                        R.styleable.SegmentGroup_sg_dividerPaddingLeft, 0);
        dividerPaddingRight = typedArray
                .getDimensionPixelSize(
                        R.styleable.SegmentGroup_sg_dividerPaddingRight, 0);

        dividerColor =
                typedArray
                        .getColor(
                                R.styleable.SegmentGroup_sg_dividerColor,
                                defaultLineColor);

        topBorderHeight = typedArray
                .getDimensionPixelSize(
                        R.styleable.SegmentGroup_sg_topBorderHeight,
                        defaultLineHeight);
        bottomBorderHeight =
                typedArray
                        .getDimensionPixelSize(
                                R.styleable.SegmentGroup_sg_bottomBorderHeight,
                                defaultLineHeight);

        borderColor =
                typedArray
                        .getColor(
                                R.styleable.SegmentGroup_sg_borderColor,
                                defaultLineColor);

        styleResId =
                typedArray.getResourceId(
                        R.styleable.SegmentGroup_sg_style, 0);

        // Recycle only after every attribute has been read, because the TypedArray must not be
        // used afterwards.
        typedArray.recycle();

        // The paints are built once here and reused by every onDraw call.
        backgroundPaint = new Paint();
        backgroundPaint.setColor(Color.WHITE);
        dividerPaint = new Paint();
        dividerPaint.setColor(dividerColor);
        borderPaint = new Paint();
        borderPaint.setColor(borderColor);

    }

    @Override
    public void addView(View view, int index, ViewGroup.LayoutParams params) {
        super.addView(view, index, params);

    }

    /**
     * Draws a white background, the top and bottom borders and the dividers
     * between the visible children.
     */
    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);
        // Painted before the lines so they stay visible on top of the white fill.
        canvas.drawRect(0, 0, getMeasuredWidth(), getMeasuredHeight(),
                backgroundPaint);

        // draw top border
        canvas.drawRect(0, 0, getMeasuredWidth(), topBorderHeight, borderPaint);

        // dividers above each visible child after the first
        for (int i = 1; i < getChildCount(); i++) {
            // An INVISIBLE child still gets a divider, which matches the space onMeasure and
            // onLayout reserve for it. For example, with a shifted child top of 101 and
            // dividerHeight 1, the line fills row 100, inset by the left and right paddings.
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }

            canvas.drawRect(dividerPaddingLeft, child.getTop() - dividerHeight,
                    getMeasuredWidth() - dividerPaddingRight, child.getTop(),
                    dividerPaint);
        }
        // bottom border
        canvas.drawRect(0, getMeasuredHeight() - bottomBorderHeight,
                getMeasuredWidth(), getMeasuredHeight(), borderPaint);

    }


    /**
     * Shifts each visible child down to make room for the divider lines above it.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        // super places the children flush, as a plain LinearLayout would, and the loop below then
        // moves them.
        super.onLayout(changed, l, t, r, b);

        int visibleChildCount = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);

            if (child.getVisibility() == GONE) {
                continue;
            }

            visibleChildCount++;

            // Example with dividerHeight 2 and three visible children of height 40: the tops move
            // from 0, 40, 80 to 2, 44, 86. That leaves a 2 px gap above each child and 2 px below
            // the last, matching the 8 px onMeasure adds (128 in total).
            int offset = visibleChildCount * dividerHeight;
            child.layout(child.getLeft(), child.getTop() + offset,
                    child.getRight(), child.getBottom() + offset);

        }

    }

    /**
     * Adds room for one divider line per visible child plus one. With no visible
     * child the group collapses to zero height and its vertical margins are removed
     * until a child becomes visible again.
     *
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @SuppressLint("DrawAllocation")
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int visibleChildCount = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);

            if (child.getVisibility() == GONE) {
                continue;
            }

            visibleChildCount++;

        }


        if (visibleChildCount == 0) {
            // Saving only while savedMargins is null keeps the original values across repeated
            // measure passes, since saving again would store the zeros written just below.
            if (savedMargins == null && getLayoutParams() instanceof MarginLayoutParams) {
                MarginLayoutParams p = (MarginLayoutParams) getLayoutParams();
                savedMargins = new SavedMargins();
                savedMargins.topMargin = p.topMargin;
                savedMargins.bottomMargin = p.bottomMargin;

                p.topMargin = 0;
                p.bottomMargin = 0;
            }
            // Width keeps the superclass measurement; only the height collapses.
            setMeasuredDimension(getMeasuredWidth(), 0);
            return;
        }

        // The saved margins return on the first measure that finds a visible child, and the field
        // is cleared so the next collapse saves fresh values.
        if (savedMargins != null && getLayoutParams() instanceof MarginLayoutParams) {
            MarginLayoutParams p = (MarginLayoutParams) getLayoutParams();
            p.topMargin = savedMargins.topMargin;
            p.bottomMargin = savedMargins.bottomMargin;

            savedMargins = null;
        }

        // For example, 3 visible children with 1 px lines add (3 + 1) × 1 = 4 px.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight() + (visibleChildCount + 1) * dividerHeight);

    }

    /**
     * The top and bottom margins of the group's layout params, kept while the group is collapsed.
     */
    protected static class SavedMargins {
        int topMargin;
        int bottomMargin;
    }

}
