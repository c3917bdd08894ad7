/*
 * Wires a TakeSuccessActivity to its inflated layout. The constructor looks up three views by
 * resource id and stores them in the activity's fields, then attaches debounced click listeners to
 * the go and detail buttons, both forwarding to the activity's onClick. unbind reverses this and
 * works once, since it clears the stored target and throws on a second call.
 */
package com.pelleto.huanlegou.activity.product;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelleto.huanlegou.R;

public class TakeSuccessActivity_ViewBinding<T extends TakeSuccessActivity> implements Unbinder {
    protected T target;
    private View viewBtnGo;
    private View viewBtnDetail;

    /**
     * Each required lookup throws if the id is absent from source, so a layout missing any of
     * these views fails here rather than on first use.
     */
    public TakeSuccessActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
        target.tvMore = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'tvMore'", TextView.class);
        target.linearContent = Utils.findRequiredViewAsType(source, R.id.linear_content, "field 'linearContent'", LinearLayout.class);
        // The button views are kept in this binding's own fields so unbind can later detach their
        // listeners; the activity holds no reference to them.
        viewBtnGo = Utils.findRequiredView(source, R.id.btn_go, "method 'onClick'");
        viewBtnGo.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });

        viewBtnDetail = Utils.findRequiredView(source, R.id.btn_detail, "method 'onClick'");
        viewBtnDetail.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A null target means unbind has already run, and clearing twice is treated as misuse.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.scrollView = null;
        target.tvMore = null;
        target.linearContent = null;

        viewBtnGo.setOnClickListener(null);
        viewBtnGo = null;
        viewBtnDetail.setOnClickListener(null);
        viewBtnDetail = null;

        this.target = null;
    }
}
