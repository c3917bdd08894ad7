/*
 * Connects LoginActivity's three login buttons to its onClick. Each button is found by id in
 * source and its view kept, then given a debouncing listener that forwards the click. unbind
 * removes the listeners and clears target, and a second call throws.
 */
package com.pelleto.huanlegou.activity.login;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelleto.huanlegou.R;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  protected T target;

  private View viewLoginPhone;

  private View viewLoginWechat;

  private View viewLoginQq;

  /**
   * None of the buttons is stored in an activity field; each is needed here only to attach its
   * listener.
   */
  public LoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.login_phone, "method 'onClick'");
    viewLoginPhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_wechat, "method 'onClick'");
    viewLoginWechat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // login_qq is wired the same way, so its clicks also reach the activity's onClick with that
    // id.
    view = Utils.findRequiredView(source, R.id.login_qq, "method 'onClick'");
    viewLoginQq = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target doubles as the already-unbound flag, since it is cleared only at the end of this
    // method.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Each listener is detached before its reference is dropped, so the button no longer forwards
    // clicks to a released activity.
    viewLoginPhone.setOnClickListener(null);
    viewLoginPhone = null;
    viewLoginWechat.setOnClickListener(null);
    viewLoginWechat = null;
    viewLoginQq.setOnClickListener(null);
    viewLoginQq = null;

    this.target = null;
  }
}
