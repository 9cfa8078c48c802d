/*
 * RecyclerView adapter with one layout: every row inflates getLayoutId and is bound by the
 * subclass's onBindItemHolder, and the items are held in mDataList.
 */
package com.zenmerel.alayicai.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Base adapter for lists with one row layout. getItemCount counts data rows only.
 */
public abstract class ListBaseAdapter<T> extends RecyclerView.Adapter<SuperViewHolder> {

    protected Context mContext;
    /**
     * The positions passed to onBindItemHolder index this list directly.
     */
    protected List<T> mDataList = new ArrayList<>();

    public ListBaseAdapter(Context context) {
        mContext = context;
    }

    @Override
    public SuperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so all rows share one layout.
        return new SuperViewHolder(LayoutInflater.from(mContext).inflate(getLayoutId(), parent, false));
    }

    @Override
    public void onBindViewHolder(SuperViewHolder holder, int position) {
        onBindItemHolder(holder, position);
    }

    public abstract int getLayoutId();

    public abstract void onBindItemHolder(SuperViewHolder holder, int position);

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    //返回的是列表本身，修改它会修改适配器的数据
    public List<T> getDataList() {
        return mDataList;
    }

    //null按空列表处理
    public void addAll(Collection<T> list) {
        if (list != null) {
            mDataList.addAll(list);
        }
        // The refresh runs even for null, and every change redraws all rows.
        notifyDataSetChanged();
    }

    public void clear() {
        mDataList.clear();
        notifyDataSetChanged();
    }
}
