/*
 * Connects four clickable views of the settings layout to the activity's single onClick handler,
 * and later undoes that link. The constructor looks each view up by id in the given root, keeps
 * it, and attaches a debouncing listener that passes the clicked view to target.onClick. unbind
 * must then run exactly once: it detaches every listener and drops the kept views and the target.
 */
package com.pelleto.huanlegou.activity.my;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelleto.huanlegou.R;

public class SettingActivity_ViewBinding<T extends SettingActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can detach the listener; the activity itself never receives these views.
   */
  private View viewSegmentHelp;

  private View viewSegmentUpdate;

  private View viewSegmentAbout;

  private View viewTvExit;

  public SettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is missing from source, so all four ids must exist in the
    // inflated layout.
    view = Utils.findRequiredView(source, R.id.segment_help, "method 'onClick'");
    viewSegmentHelp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.segment_update, "method 'onClick'");
    viewSegmentUpdate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.segment_about, "method 'onClick'");
    viewSegmentAbout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_exit, "method 'onClick'");
    viewTvExit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind finds target already null and throws instead of clearing anything.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");

    this.viewSegmentHelp.setOnClickListener(null);
    this.viewSegmentHelp = null;
    this.viewSegmentUpdate.setOnClickListener(null);
    this.viewSegmentUpdate = null;
    this.viewSegmentAbout.setOnClickListener(null);
    this.viewSegmentAbout = null;
    this.viewTvExit.setOnClickListener(null);
    this.viewTvExit = null;

    this.target = null;
  }
}
