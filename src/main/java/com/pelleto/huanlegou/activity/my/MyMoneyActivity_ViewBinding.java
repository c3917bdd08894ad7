/*
 * Binds MyMoneyActivity's four view fields and routes clicks on btn_detail and btn_ok to its
 * onClick, which switches on the view id. unbind clears the fields, removes both click listeners
 * and drops the target. Calling it again throws IllegalStateException.
 */
package com.pelleto.huanlegou.activity.my;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelleto.huanlegou.R;
import com.pelleto.huanlegou.customui.FlowLayout;
import com.pelleto.huanlegou.customui.adf.CommonTitleBar;
import com.pelleto.huanlegou.customui.adf.PayStateViewRecharge;

public class MyMoneyActivity_ViewBinding<T extends MyMoneyActivity> implements Unbinder {
  protected T target;

  /**
   * The button views are kept so unbind can remove the listeners set on them.
   */
  private View btnDetailView;

  private View btnOkView;

  public MyMoneyActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.flowLayout = Utils.findRequiredViewAsType(source, R.id.flowLayout, "field 'flowLayout'", FlowLayout.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", CommonTitleBar.class);
    target.payStateView = Utils.findRequiredViewAsType(source, R.id.payStateView, "field 'payStateView'", PayStateViewRecharge.class);
    target.money = Utils.findRequiredViewAsType(source, R.id.money, "field 'money'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_detail, "method 'onClick'");
    btnDetailView = view;
    // DebouncingOnClickListener filters repeated clicks that arrive in quick succession before
    // calling doClick, so one tap sends one request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ok, "method 'onClick'");
    btnOkView = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.flowLayout = null;
    target.titleBar = null;
    target.payStateView = null;
    target.money = null;

    // Clearing the listeners releases the anonymous classes that hold the activity.
    btnDetailView.setOnClickListener(null);
    btnDetailView = null;
    btnOkView.setOnClickListener(null);
    btnOkView = null;

    this.target = null;
  }
}
