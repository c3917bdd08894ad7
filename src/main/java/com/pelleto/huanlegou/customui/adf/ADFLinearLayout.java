package com.pelleto.huanlegou.customui.adf;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.pelleto.huanlegou.R;
import com.pelleto.huanlegou.customui.adf.defaults.AdfDefaults;

/**
 * A LinearLayout whose background is always a RoundDrawable built from the same attributes. It can
 * also dim itself while pressed.
 */
public class ADFLinearLayout extends LinearLayout {

    private boolean pressAlphaEnabled = false;

    public ADFLinearLayout(Context context) {
        super(context);
        init(context, null, 0);
    }

    public ADFLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public ADFLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        RoundDrawable roundDrawable = new RoundDrawable(context, attrs,
                defStyleAttr);
        setBackgroundDrawable(roundDrawable);
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.ADFCommonView, defStyleAttr, 0);
        // Press dimming is off unless the styled attribute adf_pressAlpha enables it; the field's
        // false value is only the fallback.
        pressAlphaEnabled = a.getBoolean(R.styleable.ADFCommonView_adf_pressAlpha, pressAlphaEnabled);
        a.recycle();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Alpha drops to AdfDefaults.pressedAlpha on down and returns to 1 on up or cancel. Every
        // event still reaches super, so click handling is unchanged.
        if (isEnabled() && pressAlphaEnabled) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    setAlpha(AdfDefaults.pressedAlpha);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    setAlpha(1f);
                    break;
            }

        }
        return super.onTouchEvent(event);
    }
}
