/*
 * Callback for a tap on a whole list row, given its position.
 */
package com.pelleto.huanlegou.recycler.adapter;

import android.view.View;
import android.view.ViewGroup;

public interface OnItemClickListener {

    void onItemClick(ViewGroup parent, View view, int position);

}
