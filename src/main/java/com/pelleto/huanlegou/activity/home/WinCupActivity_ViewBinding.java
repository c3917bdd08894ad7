/*
 * Connects WinCupActivity's views and clicks. The constructor finds each required view by id in
 * source and stores it in the activity's matching field. It also wires the OK button and close
 * icon to the activity's onClick through debouncing listeners. unbind reverses all of this and can
 * run only once.
 */
package com.pelleto.huanlegou.activity.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelleto.huanlegou.R;
import com.pelleto.huanlegou.customui.adf.ADFTextView;

public class WinCupActivity_ViewBinding<T extends WinCupActivity> implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the bindings as cleared.
   */
  protected T target;

  private View viewBtnOk;

  private View viewIvClose;

  /**
   * Each lookup names the field in its message, so a missing or wrongly typed view fails at once
   * with that name.
   */
  public WinCupActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.winCupBg = Utils.findRequiredViewAsType(source, R.id.win_cup_bg, "field 'winCupBg'", ImageView.class);
    target.winCupStar = Utils.findRequiredViewAsType(source, R.id.win_cup_star, "field 'winCupStar'", ImageView.class);
    target.winCup = Utils.findRequiredViewAsType(source, R.id.win_cup, "field 'winCup'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tv_detail, "field 'tvDetail'", TextView.class);
    target.tvProductName = Utils.findRequiredViewAsType(source, R.id.tv_product_name, "field 'tvProductName'", TextView.class);
    // btn_ok is both a field and a click target, so it is found once, cast to ADFTextView, and its
    // view kept for unbind.
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btnOk' and method 'onClick'");
    target.btnOk = Utils.castView(view, R.id.btn_ok, "field 'btnOk'", ADFTextView.class);
    viewBtnOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // iv_close has no field; only its view is kept so its listener can be removed later.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
    viewIvClose = view;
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
    // A second call finds target null and throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.winCupBg = null;
    target.winCupStar = null;
    target.winCup = null;
    target.tvTitle = null;
    target.tvDetail = null;
    target.tvProductName = null;
    target.btnOk = null;

    // Removing the listeners drops the anonymous classes' hold on the activity.
    viewBtnOk.setOnClickListener(null);
    viewBtnOk = null;
    viewIvClose.setOnClickListener(null);
    viewIvClose = null;

    this.target = null;
  }
}
