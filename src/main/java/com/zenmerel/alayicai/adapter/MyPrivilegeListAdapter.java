/*
 * Fills a single-layout list with privilege payment records, showing each record's remark, payment
 * time and amount; rows have no click handling.
 */
package com.zenmerel.alayicai.adapter;

import android.content.Context;
import android.widget.TextView;

import com.zenmerel.alayicai.R;
import com.zenmerel.alayicai.bean.PrivilegeListBean;

public class MyPrivilegeListAdapter extends ListBaseAdapter<PrivilegeListBean.DataBean.ResultBean> {
    public MyPrivilegeListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_privilege;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        PrivilegeListBean.DataBean.ResultBean item=mDataList.get(position);
        TextView tvDescribe=holder.getView(R.id.tv_privilegelist_describe);
        TextView tvTime=holder.getView(R.id.tv_privilegelist_time);
        TextView tvMoney=holder.getView(R.id.tv_privilegelist_money);

        tvDescribe.setText(item.getRemark());
        tvTime.setText(item.getPay_time());
        // The ¥ sign is put in front of the pay price exactly as the bean returns it, with no
        // formatting here.
        tvMoney.setText("¥"+item.getPay_price());
    }
}
