/*
 * Assigns the fragment's WebView field from the layout by id, as a required view, and clears it
 * again in unbind. unbind throws when it is called a second time, because the first call sets
 * target to null.
 */
package com.pelleto.huanlegou.activity.product;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelleto.huanlegou.R;

/**
 * ProductDetailFragment2_ViewBinding
 *
 */
public class ProductDetailFragment2_ViewBinding<T extends ProductDetailFragment2> implements Unbinder {
    protected T target;

    public ProductDetailFragment2_ViewBinding(T target, View source) {
        this.target = target;

        target.webview = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webview'", WebView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Only the field reference is dropped; destroying the WebView is up to the fragment
        // itself.
        target.webview = null;

        this.target = null;
    }
}
