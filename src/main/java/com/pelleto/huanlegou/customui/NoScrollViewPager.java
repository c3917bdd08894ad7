/*
 * A ViewPager whose swipe paging can be switched off. While noScroll is true, which is the initial
 * state, it neither intercepts nor handles touch events, so its children still receive touches.
 * setCurrentItem still changes pages from code.
 */
package com.pelleto.huanlegou.customui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NoScrollViewPager extends ViewPager {

    // true if swiping is locked, false if not
    private boolean noScroll = true;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returning false declines the gesture, so the event is not consumed and passes back up to the
     * parent.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        /* Return false if we're locked */
        return noScroll ? false : super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        /* Only intercept touch if we're not locked */
        return noScroll ? false : super.onInterceptTouchEvent(event);
    }

    /**
     * This override and the two below only delegate to ViewPager and change no behaviour.
     */
    @Override
    public void setCurrentItem(int index, boolean smoothScroll) {
        super.setCurrentItem(index, smoothScroll);
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
    }

    /**
     * Passing false restores normal ViewPager swiping for later touch events.
     */
    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }
}
