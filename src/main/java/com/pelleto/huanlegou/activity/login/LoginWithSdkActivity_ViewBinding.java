/*
 * Connects LoginWithSdkActivity's fields to the views of a layout and routes its clicks. The
 * constructor looks up each view by id through Utils' findRequired calls, which fail when a view
 * is missing or of the wrong type. It also sets listeners on login_phone and countDownView that
 * both call target.onClick. unbind nulls every field and listener and clears target, so a second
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

public class LoginWithSdkActivity_ViewBinding<T extends LoginWithSdkActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove their click listeners.
   */
  private View loginPhoneView;
  private View countDownClickView;

  public LoginWithSdkActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", CommonTitleBar.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tvTag'", TextView.class);
    target.editCode1 = Utils.findRequiredViewAsType(source, R.id.edit_code1, "field 'editCode1'", ADFVerifyCodeView.class);
    target.editCode2 = Utils.findRequiredViewAsType(source, R.id.edit_code2, "field 'editCode2'", ADFVerifyCodeView.class);
    target.editCode3 = Utils.findRequiredViewAsType(source, R.id.edit_code3, "field 'editCode3'", ADFVerifyCodeView.class);
    target.editCode4 = Utils.findRequiredViewAsType(source, R.id.edit_code4, "field 'editCode4'", ADFVerifyCodeView.class);
    target.linearCode = Utils.findRequiredViewAsType(source, R.id.linear_code, "field 'linearCode'", LinearLayout.class);
    target.linearEditPhone = Utils.findRequiredViewAsType(source, R.id.linear_edit_phone, "field 'linearEditPhone'", LinearLayout.class);
    View view = Utils.findRequiredView(source, R.id.login_phone, "field 'loginPhone' and method 'onClick'");
    target.loginPhone = Utils.castView(view, R.id.login_phone, "field 'loginPhone'", ADFTextView.class);
    loginPhoneView = view;
    // Both clickable views forward to the same onClick, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // view is reused for the second clickable view.
    view = Utils.findRequiredView(source, R.id.countDownView, "field 'countDownView' and method 'onClick'");
    target.countDownView = Utils.castView(view, R.id.countDownView, "field 'countDownView'", CountDownView.class);
    countDownClickView = view;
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
    // target is nulled at the end of unbind, so this check catches repeated calls.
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

    // The listeners are removed before the references are dropped, so the views no longer call
    // into the activity.
    loginPhoneView.setOnClickListener(null);
    loginPhoneView = null;
    countDownClickView.setOnClickListener(null);
    countDownClickView = null;

    this.target = null;
  }
}
