/*
 * Binds ordered products into rows for the order confirmation list, showing the thumbnail, name,
 * unit price, quantity, and an optional remark. The image loader comes from the caller instead of
 * being built here.
 */
package com.zenmerel.alayicai.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenmerel.alayicai.R;
import com.zenmerel.alayicai.bean.ConfirmOrderBean;
import com.zenmerel.alayicai.utils.glide.GlideImageLoader;

public class ConfirmOrderAdapter extends ListBaseAdapter<ConfirmOrderBean.DataBean.ProductBean> {

    /**
     * Supplied by the caller, so several adapters can share one loader.
     */
    private GlideImageLoader imageLoader;

    public ConfirmOrderAdapter(Context context, GlideImageLoader imageLoader) {
        super(context);
        this.imageLoader = imageLoader;
    }

    @Override public int getLayoutId() {
        return R.layout.item_orderlist_content;
    }

    @Override public void onBindItemHolder(SuperViewHolder holder, int position) {
        final ConfirmOrderBean.DataBean.ProductBean orderBean = mDataList.get(position);
        ImageView imgProduct = holder.getView(R.id.img_itemorderlist_product);
        LinearLayout llContent = holder.getView(R.id.ll_itemorderlist_content);
        TextView tvName = holder.getView(R.id.tv_itemorderlist_name);
        TextView tvPrice = holder.getView(R.id.tv_itemorderlist_price);
        TextView tvNum = holder.getView(R.id.tv_itemorderlist_num);
        TextView tvBeizhu = holder.getView(R.id.tv_itemorderlist_beizhu);

        // The thumbnail URL sits in the nested object returned by getMore(), not on the product
        // itself.
        imageLoader.display(imgProduct, orderBean.getMore().getThumbnail());
        tvName.setText(orderBean.getName());
        tvPrice.setText("¥" + orderBean.getPay_price() + "/" + orderBean.getUnit());
        // A count of 3 is shown as "X3".
        tvNum.setText("X" + orderBean.getCount());
        llContent.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
            }
        });
        //商品是否有备注
        if (TextUtils.isEmpty(orderBean.getRemark())) {
            tvBeizhu.setVisibility(View.GONE);
        } else {
            tvBeizhu.setVisibility(View.VISIBLE);
            tvBeizhu.setText("备注: " + orderBean.getRemark());
        }
    }
}
