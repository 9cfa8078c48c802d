/*
 * RecyclerView adapter with several layouts: a subclass registers a layout per item type with
 * addItemType, and getItemViewType reads each item's own type. onCreateViewHolder inflates the
 * layout registered for that type and leaves binding to onBindItemHolder.
 */
package com.zenmerel.alayicai.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Base adapter for lists with several row layouts: each item's getItemType selects the layout
 * registered for it with addItemType.
 */
public abstract class BaseMultiAdapter<T extends MultiItemEntity> extends RecyclerView.Adapter<SuperViewHolder> {

    protected Context mContext;
    protected List<T> mDataList = new ArrayList<>();
    /**
     * An unregistered type reads as 0 here, which is no layout, so inflation fails; every type
     * must be registered before items are shown.
     */
    private SparseIntArray layouts = new SparseIntArray();

    public BaseMultiAdapter(Context context) {
        mContext = context;
    }

    protected void addItemType(int type, @LayoutRes int layoutResId) {
        layouts.put(type, layoutResId);
    }

    @Override
    public int getItemViewType(int position) {
        return mDataList.get(position).getItemType();
    }

    @Override
    public SuperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attach is false, so the row gets the parent's layout params without being added to it
        // twice.
        return new SuperViewHolder(LayoutInflater.from(mContext).inflate(layouts.get(viewType), parent, false));
    }

    @Override
    public void onBindViewHolder(SuperViewHolder holder, int position) {
        onBindItemHolder(holder, position);
    }

    public abstract void onBindItemHolder(SuperViewHolder holder, int position);

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    //返回的是列表本身，修改它会修改适配器的数据
    public List<T> getDataList() {
        return mDataList;
    }

    public void addAll(Collection<T> list) {
        // A null list throws NullPointerException, and every change redraws all rows.
        mDataList.addAll(list);
        notifyDataSetChanged();
    }

    public void clear() {
        mDataList.clear();
        notifyDataSetChanged();
    }
}
