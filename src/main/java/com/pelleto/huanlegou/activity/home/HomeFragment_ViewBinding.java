/*
 * Binds the fragment's recycler view field and a click on the equity button that calls the
 * fragment's onClick. unbind clears both bindings and the target, so a second unbind throws
 * IllegalStateException because the target is already null.
 */
package com.pelleto.huanlegou.activity.home;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.pelleto.huanlegou.R;

public class HomeFragment_ViewBinding<T extends HomeFragment> implements Unbinder {
  protected T target;

  private View equityButton;

  public HomeFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", XRecyclerView.class);
    equityButton = Utils.findRequiredView(source, R.id.iv_equity, "method 'onClick'");
    // ButterKnife's debouncing listener ignores a second click that arrives before the first has
    // been handled.
    equityButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerview = null;

    equityButton.setOnClickListener(null);
    equityButton = null;

    this.target = null;
  }
}
