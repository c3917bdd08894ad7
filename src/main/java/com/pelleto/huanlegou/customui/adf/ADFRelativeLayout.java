package com.pelleto.huanlegou.customui.adf;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout whose background is replaced by a RoundDrawable built from the same attributes
 * and default style, so its look is set from XML.
 */
public class ADFRelativeLayout extends RelativeLayout {

    int tagValue = -1;

    public ADFRelativeLayout(Context context) {
        super(context);
        init(context, null, 0);
    }

    public ADFRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public ADFRelativeLayout(Context context, AttributeSet attrs,
                             int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        RoundDrawable roundDrawable = new RoundDrawable(context, attrs,
                defStyleAttr);
        setBackgroundDrawable(roundDrawable);

    }

}
