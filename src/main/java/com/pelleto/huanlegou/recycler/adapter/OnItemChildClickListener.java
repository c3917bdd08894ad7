/*
 * Callback for a tap on a child view in a list row, with the row's position.
 */
package com.pelleto.huanlegou.recycler.adapter;

import android.view.View;
import android.view.ViewGroup;

public interface OnItemChildClickListener {

    void onItemChildClick(ViewGroup parent, View view, int position);

}
