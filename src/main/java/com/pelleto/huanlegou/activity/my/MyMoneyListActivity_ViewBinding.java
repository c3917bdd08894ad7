/*
 * Binds MyMoneyListActivity's recyclerview field to the view with id recyclerview and sets it back
 * to null on unbind. After the first unbind the target is null, so a second call throws
 * IllegalStateException.
 */
package com.pelleto.huanlegou.activity.my;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.pelleto.huanlegou.R;

public class MyMoneyListActivity_ViewBinding<T extends MyMoneyListActivity> implements Unbinder {
  protected T target;

  public MyMoneyListActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", XRecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerview = null;

    this.target = null;
  }
}
