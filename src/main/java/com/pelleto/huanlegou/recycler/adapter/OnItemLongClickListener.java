/*
 * Callback for a long press on a whole list row; it returns true to consume the press.
 */
package com.pelleto.huanlegou.recycler.adapter;

import android.view.View;
import android.view.ViewGroup;

public interface OnItemLongClickListener {

    boolean onItemLongClick(ViewGroup parent, View view, int position);

}
