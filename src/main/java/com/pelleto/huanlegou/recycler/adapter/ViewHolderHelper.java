/*
 * Caches a row's child views by id, sets text on them, and forwards taps on registered children to
 * the child click listener together with the row's position. The position comes from the owning
 * ItemViewHolder when one is set, and otherwise from its own position field.
 */
package com.pelleto.huanlegou.recycler.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ViewHolderHelper implements View.OnClickListener, View.OnLongClickListener {

    protected ViewGroup parent;
    protected int position;
    protected RecyclerView recyclerView;
    protected Context context;
    protected ItemViewHolder holder;
    protected final SparseArray<View> views;
    protected View itemView;
    protected OnItemChildClickListener childClickListener;
    protected OnItemChildLongClickListener childLongClickListener;

    public ViewHolderHelper(RecyclerView recyclerView, View itemView) {
        this.views = new SparseArray<>();
        this.recyclerView = recyclerView;
        this.itemView = itemView;
        context = itemView.getContext();
    }

    /**
     * When a holder is linked, the live adapter position is used instead of the stored field.
     */
    public int getPosition() {
        return holder != null ? holder.getAdapterPosition() : position;
    }

    public ViewHolderHelper setText(int viewId, String value) {
        TextView view = findView(viewId);
        view.setText(value);
        return this;
    }

    /**
     * Only children registered here pass their taps to onClick below.
     */
    public void addOnClickListener(int viewId) {
        View view = findView(viewId);
        view.setOnClickListener(this);
    }

    public void setChildClickListener(OnItemChildClickListener childClickListener) {
        this.childClickListener = childClickListener;
    }

    public void setChildLongClickListener(OnItemChildLongClickListener childLongClickListener) {
        this.childLongClickListener = childLongClickListener;
    }

    public void setHolder(ItemViewHolder holder) {
        this.holder = holder;
    }

    /**
     * Looks a view up once and caches it. A null result is stored too, but a stored null reads
     * like a miss, so the view is looked up again next time. The cast is unchecked, so a wrong
     * target type fails with ClassCastException at the caller.
     */
    public <T extends View> T findView(int viewId) {
        T view = (T) views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        if (childClickListener != null) {
            // The recycler view is passed as the parent when present. The parent field is used
            // only when it is null, and when both are null the tap is dropped.
            if (recyclerView != null) {
                childClickListener.onItemChildClick(recyclerView, v, getPosition());
            } else if (parent != null) {
                childClickListener.onItemChildClick(parent, v, getPosition());
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (childLongClickListener != null) {
            if (recyclerView != null) {
                return childLongClickListener.onItemChildLongClick(recyclerView, v, getPosition());
            } else if (parent != null) {
                return childLongClickListener.onItemChildLongClick(parent, v, getPosition());
            }
        }
        // With no listener or no parent, the long press is left unconsumed.
        return false;
    }

}
