/*
 * Assigns the fragment's XRecyclerView field from the layout by id, as a required view, so binding
 * throws when the layout lacks it. unbind clears the field and throws if it is called again after
 * the first time.
 */
package com.pelleto.huanlegou.activity.product;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.pelleto.huanlegou.R;

/**
 * ProductDetailFragment3_ViewBinding
 *
 */
public class ProductDetailFragment3_ViewBinding<T extends ProductDetailFragment3> implements Unbinder {
    protected T target;

    public ProductDetailFragment3_ViewBinding(T target, View source) {
        this.target = target;

        target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", XRecyclerView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Only the fragment's field is cleared; no listeners were attached by this binding.
        target.recyclerview = null;

        this.target = null;
    }
}
