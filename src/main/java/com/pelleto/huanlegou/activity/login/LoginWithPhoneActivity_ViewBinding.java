/*
 * Binds LoginWithPhoneActivity's view fields to the views found in source and sends clicks on
 * login_phone and countDownView to its onClick. Each lookup carries a description naming the
 * field, and the method where one applies. The constructor keeps the two clickable views so unbind
 * can detach their listeners. unbind nulls every field, both listeners and the target, so a second
 * call throws IllegalStateException.
 */
package com.pelleto.huanlegou.activity.login;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelleto.huanlegou.R;
import com.pelleto.huanlegou.customui.adf.ADFTextView;
import com.pelleto.huanlegou.customui.adf.ADFVerifyCodeView;
import com.pelleto.huanlegou.customui.adf.ClearEditText;
import com.pelleto.huanlegou.customui.adf.CommonTitleBar;
import com.pelleto.huanlegou.customui.adf.CountDownView;

public class LoginWithPhoneActivity_ViewBinding<T extends LoginWithPhoneActivity> implements Unbinder {
    protected T target;

    /**
     * Kept only so unbind can remove the click listeners set on these views.
     */
    private View viewLoginPhone;

    private View viewCountDown;

    public LoginWithPhoneActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", CommonTitleBar.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvTag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tvTag'", TextView.class);
        target.editCode1 = Utils.findRequiredViewAsType(source, R.id.edit_code1, "field 'editCode1'", ADFVerifyCodeView.class);
        target.editCode2 = Utils.findRequiredViewAsType(source, R.id.edit_code2, "field 'editCode2'", ADFVerifyCodeView.class);
        target.editCode3 = Utils.findRequiredViewAsType(source, R.id.edit_code3, "field 'editCode3'", ADFVerifyCodeView.class);
        target.editCode4 = Utils.findRequiredViewAsType(source, R.id.edit_code4, "field 'editCode4'", ADFVerifyCodeView.class);
        target.linearCode = Utils.findRequiredViewAsType(source, R.id.linear_code, "field 'linearCode'", LinearLayout.class);
        target.linearEditPhone = Utils.findRequiredViewAsType(source, R.id.linear_edit_phone, "field 'linearEditPhone'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.login_phone, "field 'loginPhone' and method 'onClick'");
        target.loginPhone = Utils.castView(view, R.id.login_phone, "field 'loginPhone'", ADFTextView.class);
        viewLoginPhone = view;
        // ButterKnife's DebouncingOnClickListener drops clicks that come in quick succession
        // before passing one on to doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.countDownView, "field 'countDownView' and method 'onClick'");
        target.countDownView = Utils.castView(view, R.id.countDownView, "field 'countDownView'", CountDownView.class);
        viewCountDown = view;
        // The performClick in sendVerifyCode also goes through this listener into onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.editPhone = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'editPhone'", ClearEditText.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran, so a repeat call fails with this exception.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.titleBar = null;
        target.tvTitle = null;
        target.tvTag = null;
        target.editCode1 = null;
        target.editCode2 = null;
        target.editCode3 = null;
        target.editCode4 = null;
        target.linearCode = null;
        target.linearEditPhone = null;
        target.loginPhone = null;
        target.countDownView = null;
        target.editPhone = null;

        // Listeners are removed before the view references are dropped, so the views no longer
        // hold the anonymous listeners, which refer back to target.
        viewLoginPhone.setOnClickListener(null);
        viewLoginPhone = null;
        viewCountDown.setOnClickListener(null);
        viewCountDown = null;

        this.target = null;
    }
}
