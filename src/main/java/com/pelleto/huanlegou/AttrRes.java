package com.pelleto.huanlegou;

/**
 * Attribute arrays of the custom views, read with obtainStyledAttributes by index.
 */
public final class AttrRes {
    public static final class Styleable {
        public static final int[] ADFCommonView = R.styleable.ADFCommonView;
        public static final int[] CommonTitleBar = R.styleable.CommonTitleBar;
        public static final int[] Line = R.styleable.Line;
        public static final int[] ADFViewPageIndicator = R.styleable.ADFViewPageIndicator;
        public static final int[] SegmentItem = R.styleable.SegmentItem;
        public static final int[] SegmentGroup = R.styleable.SegmentGroup;
        public static final int[] ShapeImageView = R.styleable.ShapeImageView;
    }
}
