/*
 * Lists delivery time options, using each entry's remark text as the row label; the adapter sets
 * no click handling of its own.
 */
package com.zenmerel.alayicai.adapter;

import android.content.Context;
import android.widget.TextView;

import com.zenmerel.alayicai.R;
import com.zenmerel.alayicai.bean.SendTimeListBean;

public class DateListAdapter extends ListBaseAdapter<SendTimeListBean.DataBean> {
    public DateListAdapter(Context context) {
        super(context);
    }

    @Override public int getLayoutId() {
        return R.layout.item_datelist_time;
    }

    @Override public void onBindItemHolder(SuperViewHolder holder, int position) {
        SendTimeListBean.DataBean bean = mDataList.get(position);
        TextView tvDate = holder.getView(R.id.tv_datelist_select);

        // The label comes from the remark field, not from a separate date value.
        tvDate.setText(bean.getRemark());
    }
}
