/*
 * Binds ProductDetailActivity's pager and indicator by id. Debounced clicks on the back view go to
 * onClick along with the clicked view, whose id onClick switches on. unbind clears both fields,
 * detaches the click listener and releases the target; a second call throws IllegalStateException.
 */
package com.pelleto.huanlegou.activity.product;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelleto.huanlegou.R;
import com.pelleto.huanlegou.customui.adf.ADFViewPageIndicator;

public class ProductDetailActivity_ViewBinding<T extends ProductDetailActivity> implements Unbinder {
  protected T target;

  private View backView;

  public ProductDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.viewPagerIndicator = Utils.findRequiredViewAsType(source, R.id.view_pager_indicator, "field 'viewPagerIndicator'", ADFViewPageIndicator.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    // Kept so unbind can detach the listener.
    backView = view;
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

    target.viewPager = null;
    target.viewPagerIndicator = null;

    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
