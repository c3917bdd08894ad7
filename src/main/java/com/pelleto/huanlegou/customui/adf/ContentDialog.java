/*
 * Wraps a caller-supplied layout in a shared dialog shell. The constructor inflates the content,
 * and onCreate places it inside root_view of dialog_adf and then applies the cancelable flag.
 */
package com.pelleto.huanlegou.customui.adf;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.pelleto.huanlegou.R;

/**
 * 自定义的Dialog，将传入的布局放入统一的根布局中显示
 */
public class ContentDialog extends Dialog {

    RelativeLayout rootLayout;
    private boolean cancelable;
    private View contentView = null;

    public ContentDialog(Context context, int contentViewId, int style, boolean cancelable) {
        super(context, style);
        this.cancelable = cancelable;
        // Inflated without a parent, so the layout's own root layout params are not used; onCreate
        // gives it full width and wrapped height instead.
        contentView = LayoutInflater.from(context).inflate(contentViewId, null, false);
    }

    public ContentDialog(Context context, int contentViewId, boolean cancelable) {
        // Falls back to the shared BaseDialog theme.
        this(context, contentViewId, R.style.BaseDialog, cancelable);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_adf);
        rootLayout = findViewById(R.id.root_view);
        rootLayout.addView(contentView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        setCancelable(cancelable);
    }
}
