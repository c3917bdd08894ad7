/*
 * Binds the order fragment's recycler view field from a root view and clears it again on unbind.
 * The constructor assigns target.recyclerview directly, so that field must stay non-private. A
 * second unbind throws.
 */
package com.pelleto.huanlegou.activity.order;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.pelleto.huanlegou.R;

public class MyOrderFragment1_ViewBinding<T extends MyOrderFragment1> implements Unbinder {
  protected T target;

  public MyOrderFragment1_ViewBinding(T target, View source) {
    this.target = target;

    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.id_stickynavlayout_innerscrollview, "field 'recyclerview'", XRecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerview = null;

    this.target = null;
  }
}
