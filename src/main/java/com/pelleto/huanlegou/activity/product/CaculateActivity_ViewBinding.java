/*
 * Looks up each of CaculateActivity's eight annotated views by id and assigns it to the matching
 * field. Utils.findRequiredViewAsType checks that each view exists with the expected type, and the
 * description string identifies which field was being bound. unbind clears all eight fields and
 * the target reference, and calling it a second time throws IllegalStateException.
 */
package com.pelleto.huanlegou.activity.product;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelleto.huanlegou.R;
import com.pelleto.huanlegou.customui.adf.CommonTitleBar;

public class CaculateActivity_ViewBinding<T extends CaculateActivity> implements Unbinder {
  protected T target;

  public CaculateActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckBox.class);
    target.flowLayout = Utils.findRequiredViewAsType(source, R.id.flowLayout, "field 'flowLayout'", LinearLayout.class);
    target.tvLuckNumber = Utils.findRequiredViewAsType(source, R.id.tv_luck_number, "field 'tvLuckNumber'", TextView.class);
    target.expect = Utils.findRequiredViewAsType(source, R.id.expect, "field 'expect'", TextView.class);
    target.lotteryExpect = Utils.findRequiredViewAsType(source, R.id.lottery_expect, "field 'lotteryExpect'", TextView.class);
    target.timeSum = Utils.findRequiredViewAsType(source, R.id.time_sum, "field 'timeSum'", TextView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", CommonTitleBar.class);
    target.tvProductCountTag = Utils.findRequiredViewAsType(source, R.id.tv_product_count_tag, "field 'tvProductCountTag'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.checkbox = null;
    target.flowLayout = null;
    target.tvLuckNumber = null;
    target.expect = null;
    target.lotteryExpect = null;
    target.timeSum = null;
    target.titleBar = null;
    target.tvProductCountTag = null;

    this.target = null;
  }
}
