/*
 * Generic RecyclerView adapter that keeps its rows in its own list, inflates one layout per row
 * and leaves binding to a subclass's convert. The adapter attaches itself to the recycler view
 * when constructed. Each holder it builds receives the item and child click listeners that are set
 * at that moment.
 */
package com.pelleto.huanlegou.recycler.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<M> extends RecyclerView.Adapter {

    protected RecyclerView recyclerView;
    protected Context context;
    protected List<M> data;
    protected final int layoutId;
    protected OnItemChildClickListener childClickListener;
    protected OnItemChildLongClickListener childLongClickListener;
    protected OnItemClickListener itemClickListener;
    protected OnItemLongClickListener itemLongClickListener;

    public BaseRecyclerAdapter(RecyclerView recyclerView, int layoutId) {
        this.recyclerView = recyclerView;
        context = this.recyclerView.getContext();
        this.layoutId = layoutId;
        this.data = new ArrayList<M>();
        // The adapter is attached before any subclass constructor body runs.
        this.recyclerView.setAdapter(this);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void setChildClickListener(OnItemChildClickListener childClickListener) {
        this.childClickListener = childClickListener;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders always come from createItemViewHolder, so the cast to ItemViewHolder holds.
        bindViewHolder((ItemViewHolder) holder, position);
    }

    public void bindViewHolder(ItemViewHolder holder, int position) {
        convert(holder.getHelper(), position, getItem(position));
    }

    protected void setupHelper(ViewHolderHelper helper) {

    }

    protected abstract void convert(ViewHolderHelper helper, int position, M item);

    public void addAllFirst(List<M> data) {
        // A null list is ignored and sends no change notice.
        if (data != null) {
            this.data.addAll(0, data);
            notifyItemRangeInserted(0, data.size());
        }
    }

    public void addAllLast(List<M> data) {
        if (data != null) {
            this.data.addAll(this.data.size(), data);
            // With 10 rows and 5 added, size becomes 15 and the insert notice covers positions 10
            // to 14.
            notifyItemRangeInserted(this.data.size() - data.size(), data.size());
        }
    }

    public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        ItemViewHolder holder = new ItemViewHolder(recyclerView,
                LayoutInflater.from(context).inflate(layoutId, parent, false),
                itemClickListener, itemLongClickListener);
        // Listeners set after a holder exists do not reach that holder.
        holder.getHelper().setChildClickListener(childClickListener);
        holder.getHelper().setChildLongClickListener(childLongClickListener);
        // Hook for subclasses to prepare each holder's child views once, for example with
        // addOnClickListener.
        setupHelper(holder.getHelper());
        return holder;
    }

    public M getItem(int position) {
        // The position must lie within 0 to size - 1, or the ArrayList throws
        // IndexOutOfBoundsException.
        return data.get(position);
    }

    public List<M> getData() {
        // Returns the live list, so changes made through it send no change notices.
        return data;
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }
}
