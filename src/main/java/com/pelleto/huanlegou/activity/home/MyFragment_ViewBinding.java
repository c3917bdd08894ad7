/*
 * Binds MyFragment's annotated view fields and its two click targets to views in an inflated
 * layout, and clears them again on unbind. The constructor finds each required view by ID and
 * fails if one is missing or has the wrong type. Clicks on the settings and money views are routed
 * to MyFragment.onClick through debouncing listeners. unbind nulls the fields and detaches the
 * listeners, and it can run only once.
 */
package com.pelleto.huanlegou.activity.home;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelleto.huanlegou.R;
import com.pelleto.huanlegou.customui.adf.ADFViewPageIndicator;
import com.pelleto.huanlegou.customui.adf.ShapeImageView;

public class MyFragment_ViewBinding<T extends MyFragment> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can detach the click listener.
   */
  private View settingView;

  private View relativeMoneyView;

  public MyFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.head = Utils.findRequiredViewAsType(source, R.id.head, "field 'head'", ShapeImageView.class);
    target.money = Utils.findRequiredViewAsType(source, R.id.money, "field 'money'", TextView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.id_stickynavlayout_viewpager, "field 'viewPager'", ViewPager.class);
    target.viewPagerIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'viewPagerIndicator'", ADFViewPageIndicator.class);
    view = Utils.findRequiredView(source, R.id.setting, "method 'onClick'");
    settingView = view;
    // The debouncing listener ignores further clicks that arrive right after one it has passed on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.relative_money, "method 'onClick'");
    relativeMoneyView = view;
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
    // A second unbind throws, because the first one nulls target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.name = null;
    target.head = null;
    target.money = null;
    target.viewPager = null;
    target.viewPagerIndicator = null;

    settingView.setOnClickListener(null);
    settingView = null;
    relativeMoneyView.setOnClickListener(null);
    relativeMoneyView = null;

    this.target = null;
  }
}
