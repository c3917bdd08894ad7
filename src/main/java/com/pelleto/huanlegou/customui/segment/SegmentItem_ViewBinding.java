/*
 * ButterKnife binding for SegmentItem, located by ButterKnife.bind(this) from the class name. The
 * constructor finds each bound id in the source view and assigns it to the target's field, and
 * Utils.findRequiredViewAsType fails if an id is absent or has another view type. unbind nulls
 * those fields and drops the target.
 */
package com.pelleto.huanlegou.customui.segment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelleto.huanlegou.R;

public class SegmentItem_ViewBinding<T extends SegmentItem> implements Unbinder {
  protected T target;

  public SegmentItem_ViewBinding(T target, View source) {
    this.target = target;

    target.left_image = Utils.findRequiredViewAsType(source, R.id.left_image, "field 'left_image'", ImageView.class);
    target.left_text = Utils.findRequiredViewAsType(source, R.id.left_text, "field 'left_text'", TextView.class);
    target.right_image = Utils.findRequiredViewAsType(source, R.id.right_image, "field 'right_image'", ImageView.class);
    target.right_text = Utils.findRequiredViewAsType(source, R.id.right_text, "field 'right_text'", TextView.class);
    target.arrow = Utils.findRequiredViewAsType(source, R.id.arrow, "field 'arrow'", ImageView.class);
    target.root_view = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'root_view'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.left_image = null;
    target.left_text = null;
    target.right_image = null;
    target.right_text = null;
    target.arrow = null;
    target.root_view = null;

    this.target = null;
  }
}
