package com.pelleto.huanlegou.customui.adf;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * An EditText that forwards text changes to one EditActionListener. It also reports a delete key
 * on an empty field and a digit key on a non-blank field.
 */
public class ADFVerifyCodeView extends EditText {

    private EditActionListener editListener;

    public ADFVerifyCodeView(Context context) {
        super(context);
        initListener();
    }

    public ADFVerifyCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initListener();
    }

    public ADFVerifyCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initListener();
    }

    private void initListener() {

        this.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (editListener != null) {
                    editListener.onBeforeChanged(s, start, count, after);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (editListener != null) {
                    editListener.onTextChange(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (editListener != null) {
                    editListener.onAfterChanged(s);

                    // Fires after every change that leaves non-blank text, including deletions
                    // that leave something behind. Whitespace-only text does not count.
                    if (getText().toString().trim().length() >= 1) {
                        editListener.onCodeInput();
                    }
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A blank field has nothing left to delete, so the key is reported instead. This runs
        // before super handles the key.
        if (keyCode == KeyEvent.KEYCODE_DEL
                && getText().toString().trim().length() == 0
                && editListener != null) {

            editListener.onDelete();
        } else if (keyCode >= KeyEvent.KEYCODE_0
                && keyCode <= KeyEvent.KEYCODE_9
                && getText().toString().trim().length() >= 1
                && editListener != null) {

            // The check runs before super inserts the digit, so a first digit in an empty field
            // reaches onCodeInput only through the TextWatcher.
            editListener.onCodeInput();
        }
        // Super always runs, so no key is consumed here.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Holds only one listener; passing null stops all callbacks.
     */
    public void setOnEditActionListener(EditActionListener listener) {
        this.editListener = listener;
    }


    public interface EditActionListener {
        void onDelete();

        void onCodeInput();

        void onBeforeChanged(CharSequence s, int start, int count, int after);

        void onTextChange(CharSequence s, int start, int before, int count);

        void onAfterChanged(Editable s);
    }

}
