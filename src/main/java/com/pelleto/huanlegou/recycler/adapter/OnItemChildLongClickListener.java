/*
 * Callback for a long press on a child view in a row; it returns whether the press was consumed.
 */
package com.pelleto.huanlegou.recycler.adapter;

import android.view.View;
import android.view.ViewGroup;

public interface OnItemChildLongClickListener {

    boolean onItemChildLongClick(ViewGroup parent, View view, int position);

}
