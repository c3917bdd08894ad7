/*
 * Lays children out left to right and wraps to a new row when the next child, with its horizontal
 * margins, would exceed the width. onMeasure walks the children once to find the widest row and
 * the sum of row heights, and reports those unless the spec is EXACTLY. onLayout repeats the same
 * wrapping against the actual width, storing children per row in rows and each row's tallest
 * height in rowHeights, then places them row by row. Children carry MarginLayoutParams, which the
 * three generate overrides supply.
 */
package com.pelleto.huanlegou.customui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FlowLayout extends ViewGroup {

    /**
     * Both lists are rebuilt from scratch on every onLayout and are read only within that pass.
     */
    private List<List<View>> rows = new ArrayList<>();                                              //行
    private List<Integer> rowHeights = new ArrayList<>();                                           //每行高度

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Children added without params get match_parent in both directions. Margin params are
        // required because both passes cast every child's params to MarginLayoutParams.
        return new MarginLayoutParams(MarginLayoutParams.MATCH_PARENT, MarginLayoutParams.MATCH_PARENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        rows.clear();
        rowHeights.clear();
        int width = getWidth();                                                                     //ViewGroup的宽度
        int rowWidth = 0;
        List<View> row = new ArrayList<>();
        int childLeft;
        int left = 0;
        int childRight;
        int childTop;
        int childBottom;
        int childCount = getChildCount();
        int maxHeight = 0;                                                                          //每行的最大高度
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childW = child.getMeasuredWidth();
            int childH = child.getMeasuredHeight();
            // Wrapping example: with width 300 and 120 already used, a 100px child with 10px
            // margins on each side needs 120+10+100+10=240 and stays on the row, while a further
            // one would reach 360 and starts a new row. A first child wider than the view records
            // an empty row of height 0 before it.
            if (rowWidth + lp.leftMargin + childW + lp.rightMargin > width) {                       //换行
                rowHeights.add(maxHeight);
                rows.add(row);
                rowWidth = 0;
                // The new row's height starts from this child's height plus its vertical margins,
                // and the max below keeps the tallest.
                maxHeight = childH + lp.topMargin + lp.bottomMargin;
                row = new ArrayList<>();
            }
            rowWidth += lp.leftMargin + childW + lp.rightMargin;
            maxHeight = Math.max(maxHeight, childH + lp.topMargin + lp.bottomMargin);
            row.add(child);
        }
        // A row is only closed when a child overflows, so the last open row is added here. With no
        // children, this leaves one empty row.
        rowHeights.add(maxHeight);                                                              //记录最后一行的信息
        rows.add(row);
        int rowCount = rows.size();
        int rowTop = 0;
        for (int i = 0; i < rowCount; i++) {
            row = rows.get(i);
            left = 0;
            int rowHeight = rowHeights.get(i);
            for (int j = 0; j < row.size(); j++) {
                View child = row.get(j);
                // GONE children are neither laid out nor allowed to advance left in this pass.
                if (child.getVisibility() != GONE) {
                    MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                    childLeft = left + lp.leftMargin;
                    childTop = rowTop + lp.topMargin;
                    childRight = childLeft + child.getMeasuredWidth();
                    childBottom = childTop + child.getMeasuredHeight();
                    child.layout(childLeft, childTop, childRight, childBottom);                     //为子View指定对应的位置
                    left += child.getMeasuredWidth() + lp.rightMargin + lp.leftMargin;
                }
            }
            // Rows stack directly, so rowTop is the sum of the earlier rows' heights, margins
            // included.
            rowTop += rowHeight;
        }
    }

    //int widthMeasureSpec   :   含2位测量模式，30位宽度值(前面2个0)
    //int heightMeasureSpec  :   含2位测量模式，30位高度值(前面2个0)
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure sets a provisional size, and setMeasuredDimension at the end replaces
        // it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);                                     //取出宽度的确切数值
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);                                   //取出高度的确切数值
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);                                     //取出宽度的测量模式
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);                                   //取出高度的测量模式
        int lineWidth = 0;                                                                          //当前行的宽度
        int lineHeight = 0;                                                                         //当前行的高度
        int cWidth;                                                                                 //获取子View的宽
        int cHeight;                                                                                //获取子View的高
        int cCount = getChildCount();
        int realWidth = 0;                                                                          //保存实际ViewGroup宽度的临时变量
        int realHeight = 0;                                                                         //保存实际ViewGroup高度的临时变量
        for (int i = 0; i < cCount; i++) {
            View childView = getChildAt(i);
            // Children are measured against the parent's full specs. measureChild subtracts the
            // parent's padding but not the child's own margins.
            measureChild(childView, widthMeasureSpec, heightMeasureSpec);
            MarginLayoutParams lp = (MarginLayoutParams) childView.getLayoutParams();              //子ViewGroup的LayoutParams类型
            cWidth = childView.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            // The bottom margin is added separately when the line height is updated, so cHeight
            // plus that margin is the child's full vertical footprint.
            cHeight = childView.getMeasuredHeight() + lp.topMargin;
            // Example: with sizeWidth 300 and two children of footprint 200 by 40 and 150 by 50,
            // the second overflows. The first line closes at width 200 and height 40, the second
            // starts at 150 by 50, and the last-child check adds it, giving 200 by 90 when neither
            // mode is EXACTLY.
            if (lineWidth + cWidth > sizeWidth) {
                realWidth = Math.max(realWidth, lineWidth);
                realHeight += lineHeight;
                lineWidth = cWidth;
                lineHeight = cHeight + lp.bottomMargin;
            } else {
                lineWidth += cWidth;
                lineHeight = Math.max(lineHeight, cHeight + lp.bottomMargin);
            }
            // The final line is never closed by an overflow, so it is added when the last child is
            // processed. With no children, both results stay 0.
            if (i == cCount - 1) {
                realWidth = Math.max(realWidth, lineWidth);
                realHeight += lineHeight;
            }
        }
        // Under EXACTLY the given size wins. AT_MOST and UNSPECIFIED both report the computed
        // content size, even when it exceeds an AT_MOST limit.
        setMeasuredDimension(modeWidth == MeasureSpec.EXACTLY ? sizeWidth : realWidth,
                modeHeight == MeasureSpec.EXACTLY ? sizeHeight : realHeight);
    }
}
