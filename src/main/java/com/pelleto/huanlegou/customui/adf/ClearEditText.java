package com.pelleto.huanlegou.customui.adf;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.pelleto.huanlegou.R;

/**
 * An EditText that shows a clear icon at its right end while it is focused and non-empty. Tapping
 * the icon empties the field.
 */
public class ClearEditText extends EditText implements TextWatcher,
        View.OnFocusChangeListener {

    private Drawable clearIcon;
    private boolean hasFocus;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // A right drawable set in XML is reused as the icon, otherwise R.mipmap.clear. Bounds are
        // set by hand because setCompoundDrawables uses them as given.
        clearIcon = getCompoundDrawables()[2];
        if (clearIcon == null) {
            clearIcon = getResources().getDrawable(R.mipmap.clear);
        }
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(),
                clearIcon.getIntrinsicHeight());
        // Starts hidden, which also removes any right drawable taken from XML until focus arrives
        // with text.
        setClearIconVisible(false);
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    @Override
    public void afterTextChanged(Editable s) {

        if (listener != null) {
            listener.onAfterChanged(s);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
        if (listener != null) {
            listener.onBeforeChanged(s, start, count, after);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.hasFocus = hasFocus;
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // The icon follows the text only while focused, so setText on an unfocused field leaves it
        // hidden.
        if (hasFocus) {
            setClearIconVisible(s.length() > 0);
        }
        if (listener != null) {
            listener.onTextChange(s, start, before, count);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // The tap zone is horizontal only. Example: width 600, total right padding 80 and
            // right padding 20 accept x between 520 and 580. It is checked only on ACTION_UP while
            // the icon shows.
            if (getCompoundDrawables()[2] != null) {

                boolean touchable = event.getX() > (getWidth()
                        - getTotalPaddingRight())
                        && (event.getX() < ((getWidth() - getPaddingRight())));

                if (touchable) {
                    // Clearing triggers onTextChanged, which hides the icon. The event still goes
                    // to super.
                    this.setText("");
                }
            }
        }

        return super.onTouchEvent(event);
    }

    protected void setClearIconVisible(boolean visible) {
        // The other three compound drawables are kept; only the right slot changes.
        Drawable right = visible ? clearIcon : null;
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    private TextChangeListener listener;

    /**
     * Holds only one listener; null silences every callback.
     */
    public void setTextChangeListener(TextChangeListener listener) {
        this.listener = listener;
    }

    public interface TextChangeListener {

        void onBeforeChanged(CharSequence s, int start, int count, int after);

        void onTextChange(CharSequence s, int start, int before, int count);

        void onAfterChanged(Editable s);
    }
}
