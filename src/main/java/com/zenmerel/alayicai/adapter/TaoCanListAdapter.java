/*
 * Binds each GoodsInfoBean.DataBean to a row with a square image, title and price. The image size
 * is computed once in the constructor from the screen width and applied on every bind. Image taps
 * open TaoCanDetailsActivity for that item, and cart-icon taps pass the position to an optional
 * OnCarClickListener.
 */
package com.zenmerel.alayicai.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmerel.alayicai.R;
import com.zenmerel.alayicai.bean.GoodsInfoBean;
import com.zenmerel.alayicai.ui.TaoCanDetailsActivity;
import com.zenmerel.alayicai.utils.ScreenUtils;
import com.zenmerel.alayicai.utils.SizeUtils;
import com.zenmerel.alayicai.utils.glide.GlideImageLoader;

public class TaoCanListAdapter extends ListBaseAdapter<GoodsInfoBean.DataBean> {

    /**
     * Each adapter creates its own loader from the context it is given.
     */
    private GlideImageLoader imageLoader = null ;
    private OnCarClickListener onCarClickListener;
    private final int canUseWidth;
    private final int imgWidth ;

    public TaoCanListAdapter(Context context) {
        super(context);
        imageLoader = new GlideImageLoader(context);
        int screenWidth = ScreenUtils.getScreenWidth();
        // 36dp is taken off the screen width and the remainder halved. For example, a 1080 px
        // screen at 3x density loses 108 px, leaving 972 and an image side of 486; an odd
        // remainder loses its last pixel to integer division.
        canUseWidth = screenWidth-SizeUtils.dp2px(36);
        imgWidth = canUseWidth/2 ;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_taocan_list;
    }



    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        GoodsInfoBean.DataBean infoBean = mDataList.get(position);
        ImageView imgGoods = holder.getView(R.id.img_taocanlist_goods);
        ImageView imgCar = holder.getView(R.id.img_taocanlist_car);
        TextView tvName = holder.getView(R.id.tv_taocanlist_name);
        TextView tvNowPrice = holder.getView(R.id.tv_taocanlist_nowprice);
        // Width and height are both set to imgWidth so the image is square; this is redone on
        // every bind because a recycled view keeps the params from its last use.
        ViewGroup.LayoutParams params = imgGoods.getLayoutParams();
        params.width = imgWidth ;
        params.height = imgWidth ;
        imgGoods.setLayoutParams(params);

        imageLoader.display(imgGoods,infoBean.getThumbnail());
        tvName.setText(infoBean.getTitle());
        tvNowPrice.setText("¥"+infoBean.getPay_price());

        imgGoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks the item up again at click time with the bound position; the two extra
                // keys have to match the names read on the detail screen.
                GoodsInfoBean.DataBean dataBean = mDataList.get(position);
                Intent intent = new Intent(mContext, TaoCanDetailsActivity.class);
                intent.putExtra("taocanid",dataBean.getId());
                intent.putExtra("taocanname",dataBean.getTitle());
                mContext.startActivity(intent);
            }
        });
        imgCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCarClickListener != null){
                    // Only the position is passed, so the listener looks up the item itself.
                    onCarClickListener.showAddCarDialog(position);
                }
            }
        });
    }

    public void setOnCarClickListener(OnCarClickListener onCarClickListener) {
        this.onCarClickListener = onCarClickListener;
    }

    public interface OnCarClickListener{
        void showAddCarDialog(int position) ;
    }


}
