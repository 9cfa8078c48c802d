/*
 * Binds one row per TaocanDetailsBean list entry, showing name and count on one line and the pay
 * price led by ¥.
 */
package com.zenmerel.alayicai.adapter;

import android.content.Context;
import android.widget.TextView;

import com.zenmerel.alayicai.R;
import com.zenmerel.alayicai.bean.TaocanDetailsBean;

public class TaocanDetailsListAdapter extends ListBaseAdapter<TaocanDetailsBean.DataBean.ListBean> {


    public TaocanDetailsListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_taocandetails;
    }



    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        TaocanDetailsBean.DataBean.ListBean bean = mDataList.get(position);
        TextView tvName = holder.getView(R.id.tv_taocanitem_name);
        TextView tvPrice = holder.getView(R.id.tv_taocanitem_price);
        // The name and count are separated by eight spaces and an X, e.g. name "egg" with count 2
        // shows "egg        X2".
        tvName.setText(bean.getName()+"        X"+bean.getCount());
        tvPrice.setText("¥"+bean.getPay_price());
    }


}
