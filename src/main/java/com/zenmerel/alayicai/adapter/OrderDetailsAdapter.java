/*
 * Lists the products of one order in a single-layout list, reusing the order list's product row
 * layout. Each row shows a thumbnail drawn through the supplied image loader, the name, pay price
 * per unit and the count. No tap handler is attached to these rows.
 */
package com.zenmerel.alayicai.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenmerel.alayicai.R;
import com.zenmerel.alayicai.bean.OrderDetailsBean;
import com.zenmerel.alayicai.utils.glide.GlideImageLoader;

public class OrderDetailsAdapter extends ListBaseAdapter<OrderDetailsBean.DataBean.ListBean> {
    private GlideImageLoader imageLoader;

    public OrderDetailsAdapter(Context context, GlideImageLoader imageLoader) {
        super(context);
        this.imageLoader=imageLoader;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_orderlist_content;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        final OrderDetailsBean.DataBean.ListBean bean=mDataList.get(position);

        ImageView imgProduct= holder.getView(R.id.img_itemorderlist_product);
        LinearLayout view= holder.getView(R.id.ll_itemorderlist_content);
        TextView tvName= holder.getView(R.id.tv_itemorderlist_name);
        TextView tvPrice= holder.getView(R.id.tv_itemorderlist_price);
        TextView tvNum= holder.getView(R.id.tv_itemorderlist_num);

        // getMore() must return an object here because the thumbnail is read from it. Price and
        // count use the same ¥price/unit and X count formats as the order list rows.
        imageLoader.display(imgProduct,bean.getMore().getThumbnail());
        tvName.setText(bean.getName());
        tvPrice.setText("¥"+bean.getPay_price()+"/"+bean.getUnit());
        tvNum.setText("X"+bean.getCounts());
    }
}
