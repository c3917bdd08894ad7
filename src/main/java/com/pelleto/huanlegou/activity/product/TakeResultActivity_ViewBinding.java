/*
 * Assigns the five views of a TakeResultActivity from the given source view by id, each one as a
 * required view cast to its field's type, so a missing or mistyped view makes binding throw. No
 * listeners are attached here; the activity sets them itself. unbind nulls all five fields and
 * then clears target, which makes any second call throw.
 */
package com.pelleto.huanlegou.activity.product;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelleto.huanlegou.R;
import com.pelleto.huanlegou.customui.adf.ADFTextView;

/**
 * TakeResultActivity_ViewBinding
 *
 */
public class TakeResultActivity_ViewBinding<T extends TakeResultActivity> implements Unbinder {
    protected T target;

    public TakeResultActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.ivResult = Utils.findRequiredViewAsType(source, R.id.iv_result, "field 'ivResult'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvDes = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'tvDes'", TextView.class);
        target.btnGo = Utils.findRequiredViewAsType(source, R.id.btn_go, "field 'btnGo'", ADFTextView.class);
        target.btnDetail = Utils.findRequiredViewAsType(source, R.id.btn_detail, "field 'btnDetail'", ADFTextView.class);
    }

    @Override
    public void unbind() {
        // Reads target into a local so that the check and the clearing work on the same reference.
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ivResult = null;
        target.tvTitle = null;
        target.tvDes = null;
        target.btnGo = null;
        target.btnDetail = null;

        this.target = null;
    }
}
