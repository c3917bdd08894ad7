/*
 * Row holder that listens for taps and long presses on the whole row and passes them to the item
 * listeners with the adapter position. It also creates a ViewHolderHelper for the row's child
 * views and links the helper back to itself, so the helper can read the current position.
 */
package com.pelleto.huanlegou.recycler.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

    protected RecyclerView recyclerView;
    protected Context context;
    protected OnItemClickListener itemClickListener;
    protected OnItemLongClickListener itemLongClickListener;
    protected ViewHolderHelper helper;

    public ItemViewHolder(RecyclerView recyclerView, View itemView, OnItemClickListener itemClickListener, OnItemLongClickListener itemLongClickListener) {
        super(itemView);
        this.recyclerView = recyclerView;
        context = this.recyclerView.getContext();
        this.itemClickListener = itemClickListener;
        this.itemLongClickListener = itemLongClickListener;
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
        this.helper = new ViewHolderHelper(this.recyclerView, this.itemView);
        helper.setHolder(this);
    }

    @Override
    public void onClick(View v) {
        // Only the row view registers this listener; with a null listener, taps do nothing.
        if (v.getId() == itemView.getId() && this.itemClickListener != null) {
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the adapter is being
            // updated.
            itemClickListener.onItemClick(recyclerView, v, getAdapterPosition());
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (v.getId() == itemView.getId() && this.itemLongClickListener != null) {
            return itemLongClickListener.onItemLongClick(recyclerView, v, getAdapterPosition());
        } else {
            // Returning false leaves the long press unconsumed.
            return false;
        }
    }

    public ViewHolderHelper getHelper() {
        return helper;
    }
}
