/*
 * Turns orders into typed rows for a multi-type list: a header row (type 1) with order number and
 * status, product rows (type 2), a totals row (type 3) and a footer row (type 4) with creation
 * time and action buttons. onBindItemHolder sends each row to the bind method for its type. The
 * header's toggle grows or shrinks the shared data list in place, adding or removing product rows
 * after the first three, so every later row moves. Delete and buy-again clicks go to listeners set
 * by the host, while the detail and review screens are opened directly through Intents.
 */
package com.zenmerel.alayicai.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenmerel.alayicai.R;
import com.zenmerel.alayicai.bean.MyOrderBean;
import com.zenmerel.alayicai.bean.MyOrderListBean;
import com.zenmerel.alayicai.ui.OrderDetailsActivity;
import com.zenmerel.alayicai.ui.OrderDetailsPingJiaActivity;
import com.zenmerel.alayicai.utils.ToastUtils;
import com.zenmerel.alayicai.utils.glide.GlideImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MyOrderAdapter extends BaseMultiAdapter<MyOrderBean> {

    /**
     * Status suffix for the header text, rebuilt on every header bind. The default branch resets
     * it to empty, so a suffix from an earlier order never carries over to an unknown status.
     */
    private String strHeadStatus="";

    /**
     * Loader that draws product thumbnails in content rows; supplied by the caller.
     */
    private GlideImageLoader imageLoader;

    /**
     * Optional host callback; while null, the footer delete button does nothing.
     */
    private OnDeleteOrderListener onDeleteOrderListener;

    /**
     * Optional host callback; while null, the buy-again button does nothing.
     */
    private OnAgainOrderListener onAgainOrderListener;

    public MyOrderAdapter(Context context, GlideImageLoader imageLoader) {
        super(context);
        this.imageLoader = imageLoader;

        // Each type number maps to one layout. MyOrderBean.getItemType() must return one of these
        // four values, and the same numbers pick the bind method in onBindItemHolder.
        addItemType(1, R.layout.item_orderlist_head);
        addItemType(2, R.layout.item_orderlist_content);
        addItemType(3, R.layout.item_orderlist_result);
        addItemType(4, R.layout.item_orderlist_bottom);
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {

        final MyOrderBean item = getDataList().get(position);

        // A row whose type is outside 1 to 4 matches no case, so its holder keeps whatever it last
        // showed.
        switch (item.getItemType()) {
            case 1:
                bindHeadItem(holder, item, position);
                break;
            case 2:
                bindContent(holder, item);
                break;
            case 3:
                bindResult(holder, item);
                break;
            case 4:
                bindFootItem(holder, item);
                break;
        }
    }

    /**
     * 绑定头部信息
     */
    private void bindHeadItem(SuperViewHolder holder, final MyOrderBean curItem, final int position) {
        final TextView textHeader = holder.getView(R.id.tv_itemorderlist_head);
        final TextView btnStrink = holder.getView(R.id.tv_itemorderlist_strink);
        // Status codes 0 to 5 mean pending, sorting, checking, delivering, awaiting review and
        // completed. Any other code leaves only the order number in the header.
        switch (curItem.getOrderStatus()) {
            case 0:
                strHeadStatus="(订单待处理)";
                break;
            case 1:
                strHeadStatus="(订单分拣中)";
                break;
            case 2:
                strHeadStatus="(订单核对中)";
                break;
            case 3:
                strHeadStatus="(订单派送中)";
                break;
            case 4:
                strHeadStatus="(订单待评价)";
                break;
            case 5:
                strHeadStatus="(已完成)";
                break;
            default:
                strHeadStatus="";
                break;
        }
        textHeader.setText("订单编号:" + curItem.getOrderNo()+strHeadStatus);
        // The toggle appears only when the order's flag is 1. Its label follows the current expand
        // state, so a reused header shows 收缩 (collapse) when expanded and 展开 (expand) when
        // collapsed.
        if (curItem.getIsShowStrink() == 1) {
            btnStrink.setVisibility(View.VISIBLE);
            if (curItem.isExpand()) {
                btnStrink.setText("收缩");
            } else {
                btnStrink.setText("展开");
            }
        } else {
            btnStrink.setVisibility(View.GONE);
        }
        // The click works on the position captured at bind time. The notifyDataSetChanged after
        // each change rebinds every row, so later headers get their shifted positions.
        btnStrink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (curItem.isExpand()) {
                    curItem.setExpand(false);
                    btnStrink.setText("展开");
                    //收缩
                    for (int j=3;j<curItem.getCurResultBean().size();j++){
                        getDataList().remove(position +4);
                    }
                    // The whole list is refreshed because every row after this order has moved.
                    notifyDataSetChanged();

                } else {
                    curItem.setExpand(true);
                    btnStrink.setText("收缩");
                    //展开
                    List<MyOrderBean> myOrderBeans=new ArrayList<>();
                    for (int j=3;j<curItem.getCurResultBean().size();j++){
                        // getMore() must return an object for the thumbnail.
                        MyOrderListBean.DataBean.ResultBean.ListBean listBean= curItem.getCurResultBean().get(j);
                        MyOrderBean myOrderBean=new MyOrderBean();
                        myOrderBean.setItemType(2);
                        myOrderBean.setOrderNo(curItem.getOrderNo());
                        myOrderBean.setImgPath(listBean.getMore().getThumbnail());
                        myOrderBean.setGoodsName(listBean.getName());
                        myOrderBean.setPayPrice(listBean.getPay_price());
                        myOrderBean.setSalePrice(listBean.getSale_price());
                        myOrderBean.setGoodsCount(listBean.getCounts());
                        myOrderBean.setOrderStatus(curItem.getOrderStatus());
                        myOrderBean.setsUnit(listBean.getUnit());
                        myOrderBeans.add(myOrderBean);
                    }

                    // Inserting at position+4 places the extra products right after the first
                    // three product rows and before the totals row, the same index collapsing
                    // removes from.
                    getDataList().addAll(position+4, myOrderBeans);
                    notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 绑定内容
     */
    private void bindContent(SuperViewHolder holder, final MyOrderBean item) {
        LinearLayout llContent = holder.getView(R.id.ll_itemorderlist_content);
        ImageView imgProduct= holder.getView(R.id.img_itemorderlist_product);
        TextView tvName= holder.getView(R.id.tv_itemorderlist_name);
        TextView tvNowPrice= holder.getView(R.id.tv_itemorderlist_price);
        TextView tvCount= holder.getView(R.id.tv_itemorderlist_num);

        // Price reads ¥ pay price / unit, e.g. pay price 12.5 and unit 斤 give ¥12.5/斤. The count
        // is prefixed with X.
        imageLoader.display(imgProduct, item.getImgPath());
        tvName.setText(item.getGoodsName());
        tvNowPrice.setText("¥"+item.getPayPrice()+"/"+item.getsUnit());
        tvCount.setText("X"+item.getGoodsCount());

        // Tapping a product opens a screen chosen by order status: 0, 1, 3 and 5 open order
        // details, 4 opens the review screen, 2 only shows a toast that the order is being
        // checked, and any other status does nothing. Both screens get the status and order number
        // as extras orderstatus and orderno.
        llContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                intent.putExtra("orderstatus",item.getOrderStatus());
                intent.putExtra("orderno",item.getOrderNo());
                switch (item.getOrderStatus()){
                    case 0:
                        //跳转到订单详情页面
                        intent.setClass(mContext, OrderDetailsActivity.class);
                        mContext.startActivity(intent);
                        break;
                    case 1:
                        //跳转到订单详情页面
                        intent.setClass(mContext, OrderDetailsActivity.class);
                        mContext.startActivity(intent);
                        break;
                    case 2:
                        ToastUtils.showShort("订单正在核对中");
                        break;
                    case 3:
                        //跳转到订单详情页面
                        intent.setClass(mContext, OrderDetailsActivity.class);
                        mContext.startActivity(intent);
                        break;
                    case 4:
                        //跳转到订单详情待评价页面
                        intent.setClass(mContext, OrderDetailsPingJiaActivity.class);
                        mContext.startActivity(intent);
                        break;
                    case 5:
                        //跳转到订单详情页面
                        intent.setClass(mContext, OrderDetailsActivity.class);
                        mContext.startActivity(intent);
                        break;
                }
            }
        });
    }

    /**
     * 绑定结果内容
     */
    private void bindResult(SuperViewHolder holder, final MyOrderBean item) {
        TextView tvResult = holder.getView(R.id.tv_itemorderlist_result);
        // Summary built from the totals stored on the result row, e.g. 3 items and 45.0 give
        // 共计3件商品，实付¥45.0.
        tvResult.setText("共计" + item.getTotalCount() + "件商品，实付¥" + item.getTotalPrice());
    }

    /**
     * 绑定底部信息
     */
    private void bindFootItem(SuperViewHolder holder, final MyOrderBean item) {
        TextView tvTime = holder.getView(R.id.tv_itemorderlist_time);
        final TextView btnDelete = holder.getView(R.id.btn_itemorderlist_delete);
        TextView btnSure = holder.getView(R.id.btn_itemorderlist_sure);
        TextView btnPingjia = holder.getView(R.id.btn_itemorderlist_evaluate);
        TextView btnAgain = holder.getView(R.id.btn_itemorderlist_again);

        tvTime.setText(item.getsCreateTime());
        // Every branch sets all three buttons because holders are reused. Status 4 shows only
        // evaluate, status 5 shows only buy-again, and every other status hides all three. The
        // delete button's visibility is left as the layout sets it.
        switch (item.getOrderStatus()){
            case 3:
                btnSure.setVisibility(View.GONE);
                btnPingjia.setVisibility(View.GONE);
                btnAgain.setVisibility(View.GONE);
                break;
            case 4:
                btnSure.setVisibility(View.GONE);
                btnPingjia.setVisibility(View.VISIBLE);
                btnAgain.setVisibility(View.GONE);
                break;
            case 5:
                btnSure.setVisibility(View.GONE);
                btnPingjia.setVisibility(View.GONE);
                btnAgain.setVisibility(View.VISIBLE);
                break;
            default:
                btnSure.setVisibility(View.GONE);
                btnPingjia.setVisibility(View.GONE);
                btnAgain.setVisibility(View.GONE);
                break;
        }

        // Only the order number goes to the host, which handles removing rows and any server call.
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onDeleteOrderListener!=null){
                    onDeleteOrderListener.deleteOrder(item.getOrderNo());
                }
            }
        });

        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastUtils.showShort("确认收货");
            }
        });

        // Opens the review screen with the same extras a status-4 product tap sends.
        btnPingjia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳转到订单详情待评价页面进行评价
                Intent intent=new Intent();
                intent.putExtra("orderstatus",item.getOrderStatus());
                intent.putExtra("orderno",item.getOrderNo());
                intent.setClass(mContext, OrderDetailsPingJiaActivity.class);
                mContext.startActivity(intent);
            }
        });

        btnAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onAgainOrderListener!=null){
                    onAgainOrderListener.againOrder(item.getOrderNo());
                }
            }
        });
    }

    /**
     * Implemented by the host to handle a delete request for the given order number.
     */
    public interface OnDeleteOrderListener{
        void deleteOrder(String orderNo);
    }

    public void setOnDeleteOrderListener(OnDeleteOrderListener onDeleteOrderListener) {
        this.onDeleteOrderListener = onDeleteOrderListener;
    }

    public interface OnAgainOrderListener{
        void againOrder(String orderNo);
    }

    public void setOnAgainOrderListener(OnAgainOrderListener onAgainOrderListener) {
        this.onAgainOrderListener = onAgainOrderListener;
    }
}
