/*
 * Wires the views of a ProductDetailFragment1 into its fields by id and routes clicks on two
 * buttons to the fragment's onClick; unbind later reverses all of it. The constructor looks up
 * each view as required, so a layout without one of these ids makes ButterKnife throw during
 * binding. The two button views are kept in this object only so that unbind can detach their
 * listeners. unbind may run once: a second call finds target null and throws.
 */
package com.pelleto.huanlegou.activity.product;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.pelleto.huanlegou.R;
import com.pelleto.huanlegou.customui.adf.ADFTextView;

/**
 * ProductDetailFragment1_ViewBinding
 *
 */
public class ProductDetailFragment1_ViewBinding<T extends ProductDetailFragment1> implements Unbinder {
    protected T target;
    private View viewBtnOk;
    private View viewBtnNext;

    public ProductDetailFragment1_ViewBinding(final T target, View source) {
        this.target = target;

        target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", XRecyclerView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btnOk' and method 'onClick'");
        target.btnOk = Utils.castView(view, R.id.btn_ok, "field 'btnOk'", ADFTextView.class);
        viewBtnOk = view;
        // ButterKnife's debouncing listener drops a click that arrives before the previous
        // debounced click has been handled and reset.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.layoutNext = Utils.findRequiredViewAsType(source, R.id.layout_next, "field 'layoutNext'", LinearLayout.class);
        // btn_next gets no fragment field; only its listener is attached, and viewBtnNext keeps
        // the view so the listener can be removed later.
        view = Utils.findRequiredView(source, R.id.btn_next, "method 'onClick'");
        viewBtnNext = view;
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

        target.recyclerview = null;
        target.btnOk = null;
        target.layoutNext = null;

        // Listeners are detached so the views no longer hold the anonymous classes, which
        // reference the fragment.
        viewBtnOk.setOnClickListener(null);
        viewBtnOk = null;
        viewBtnNext.setOnClickListener(null);
        viewBtnNext = null;

        this.target = null;
    }
}
