/*
 * Binds favourites rows inside a swipe-menu layout. Each row shows a thumbnail, name, description
 * and price, opens a details screen when its content is tapped, and reports a delete when the
 * revealed button is tapped. Type 1 entries open GoodsDetailsActivity with goods extras; every
 * other type opens TaoCanDetailsActivity with taocan extras. This adapter leaves the deletion
 * itself to onCollectDeleteListener, which receives the row position.
 */
package com.zenmerel.alayicai.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenmerel.alayicai.R;
import com.zenmerel.alayicai.bean.CollectListBean;
import com.zenmerel.alayicai.ui.GoodsDetailsActivity;
import com.zenmerel.alayicai.ui.TaoCanDetailsActivity;
import com.zenmerel.alayicai.utils.glide.GlideImageLoader;
import com.zenmerel.alayicai.view.SwipeMenuView;

/**
 * @Package: com.zenmerel.alayicai.adapter
 * @Description: 我的收藏页面的适配器
 */

public class MyCollectAdapter extends ListBaseAdapter<CollectListBean.DataBean> {

    private onCollectDeleteListener mOnCollectDeleteListener;
    private GlideImageLoader imageLoader;

    public MyCollectAdapter(Context context) {
        super(context);
        imageLoader = new GlideImageLoader(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_collect;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        final CollectListBean.DataBean bean = mDataList.get(position);

        final SwipeMenuView swipeMenuView = holder.getView(R.id.swipe_menuview);
        LinearLayout contentView = holder.getView(R.id.ll_mycollect_content);
        TextView title = holder.getView(R.id.tv_mycollect_tittle);
        TextView btnDelete = holder.getView(R.id.btn_mycollect_delete);
        ImageView imgGoods = holder.getView(R.id.img_mycollect_goods);
        TextView tvCate = holder.getView(R.id.tv_mycollect_cate);
        TextView tvNowPrice = holder.getView(R.id.tv_mycollect_nowprice);

        // This is set again on every bind because views are recycled: left swipe enabled and iOS
        // mode off.
        swipeMenuView.setIos(false).setLeftSwipe(true);

        // Every bean needs a non-null getMore() result, or binding throws.
        imageLoader.display(imgGoods, bean.getMore().getThumbnail());
        title.setText(bean.getName());
        tvCate.setText(bean.getDescription());

        // Only type 1 adds the unit: a pay price of 8 with unit box shows ¥8/box, while another
        // type shows ¥8.
        if (bean.getType() == 1) {
            tvNowPrice.setText("¥" + bean.getPay_price() + "/" + bean.getUnit());
        } else {
            tvNowPrice.setText("¥" + bean.getPay_price());
        }

        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnCollectDeleteListener != null) {
                    // The swipe menu is closed first, then the bound position is passed on. With
                    // no listener set, the menu stays open and nothing is deleted.
                    swipeMenuView.quickClose();
                    mOnCollectDeleteListener.onDel(position);
                }
            }
        });

        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The type decides both the target screen and the extra keys: goodsid and
                // goodsname, or taocanid and taocanname.
                if (bean.getType() == 1) {
                    intent.setClass(mContext, GoodsDetailsActivity.class);
                    intent.putExtra("goodsid", bean.getId());
                    intent.putExtra("goodsname", bean.getName());
                } else {
                    intent.setClass(mContext, TaoCanDetailsActivity.class);
                    intent.putExtra("taocanid", bean.getId());
                    intent.putExtra("taocanname", bean.getName());
                }
                mContext.startActivity(intent);
            }
        });
    }

    public void setmOnCollectDeleteListener(onCollectDeleteListener mOnCollectDeleteListener) {
        this.mOnCollectDeleteListener = mOnCollectDeleteListener;
    }

    public interface onCollectDeleteListener {
        void onDel(int position);
    }

}
