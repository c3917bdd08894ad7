package com.pelleto.huanlegou.customui.adf;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.pelleto.huanlegou.R;
import com.pelleto.huanlegou.customui.adf.defaults.AdfDefaults;

/**
 * Has the same background and press dimming as ADFLinearLayout, except that dimming is on by
 * default.
 */
public class ADFTextView extends TextView {

    private boolean pressAlphaEnabled = true;

    public ADFTextView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public ADFTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public ADFTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        RoundDrawable roundDrawable = new RoundDrawable(context, attrs,
                defStyle);
        setBackgroundDrawable(roundDrawable);
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.ADFCommonView, defStyle, 0);
        // The fallback is true here, so every instance dims on press unless the attribute
        // adf_pressAlpha turns it off.
        pressAlphaEnabled = a.getBoolean(R.styleable.ADFCommonView_adf_pressAlpha, pressAlphaEnabled);
        a.recycle();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Disabled views never dim. Super still receives every event, so clicks and selection
        // behave as in TextView.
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
