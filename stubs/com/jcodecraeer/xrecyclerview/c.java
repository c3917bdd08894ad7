/*
 * Stand-in for the xrecyclerview library's R class: its styleable entries point at the app's own
 * declare-styleable, since the library's resources are merged into the app.
 */
package com.jcodecraeer.xrecyclerview;

public final class c {

    public static final class d {
        public static final int[] AVLoadingIndicatorView = com.pelleto.huanlegou.R.styleable.AVLoadingIndicatorView;
        public static final int AVLoadingIndicatorView_indicator = com.pelleto.huanlegou.R.styleable.AVLoadingIndicatorView_indicator;
        public static final int AVLoadingIndicatorView_indicator_color = com.pelleto.huanlegou.R.styleable.AVLoadingIndicatorView_indicator_color;
    }
}
