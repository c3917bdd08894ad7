/*
 * Binds PayActivity's four views by id and sends clicks on the confirm button to onClick through a
 * debouncing listener. unbind clears the fields, detaches the listener and releases the target,
 * and it may run only once; a second call throws IllegalStateException because target is already
 * null.
 */
package com.pelleto.huanlegou.activity.pay;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelleto.huanlegou.R;
import com.pelleto.huanlegou.customui.adf.PayStateViewPay;

public class PayActivity_ViewBinding<T extends PayActivity> implements Unbinder {
  protected T target;

  private View btnOkView;

  public PayActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.payStateView = Utils.findRequiredViewAsType(source, R.id.payStateView, "field 'payStateView'", PayStateViewPay.class);
    target.money = Utils.findRequiredViewAsType(source, R.id.money, "field 'money'", TextView.class);
    target.money1 = Utils.findRequiredViewAsType(source, R.id.money1, "field 'money1'", TextView.class);
    target.money_tag = Utils.findRequiredViewAsType(source, R.id.money_tag, "field 'money_tag'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_ok, "method 'onClick'");
    // Kept in a field so unbind can remove the click listener.
    btnOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.payStateView = null;
    target.money = null;
    target.money1 = null;
    target.money_tag = null;

    btnOkView.setOnClickListener(null);
    btnOkView = null;

    this.target = null;
  }
}
