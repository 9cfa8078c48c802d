/*
 * Binds products into a two-column goods list. Each image is sized to a square half of the usable
 * width, and the row shows the thumbnail, name, and price per unit. Tapping the image opens the
 * product detail screen. Tapping the cart button reports the row position to a listener, which
 * then resolves the product and shows its add-to-cart dialog.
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
import com.zenmerel.alayicai.ui.GoodsDetailsActivity;
import com.zenmerel.alayicai.utils.ScreenUtils;
import com.zenmerel.alayicai.utils.SizeUtils;
import com.zenmerel.alayicai.utils.glide.GlideImageLoader;

public class GoodsListAdapter extends ListBaseAdapter<GoodsInfoBean.DataBean> {
    private OnCarClickListener onCarClickListener;
    private final int imgWidth;
    private final int canUseWidth;

    public GoodsListAdapter(Context context) {
        super(context);
        // The field's "= null" initializer runs right after super(), before this line, so the
        // loader set here is the one kept.
        imageLoader = new GlideImageLoader(context);
        //图片的宽度：可用宽度除以2
        int screenWidth = ScreenUtils.getScreenWidth();
        //剩下可用的宽度:屏幕宽度-2个边距-中间的距离 12-12-12
        canUseWidth = screenWidth - SizeUtils.dp2px(36);
        // Integer division drops any odd pixel. For example, on a 1080 px screen at density 3: 36
        // dp is 108 px, canUseWidth is 972, and imgWidth is 486.
        imgWidth = canUseWidth / 2;
    }

    @Override public int getLayoutId() {
        return R.layout.item_goods_list;
    }

    private GlideImageLoader imageLoader = null;

    @Override public void onBindItemHolder(SuperViewHolder holder, final int position) {
        final GoodsInfoBean.DataBean infoBean = mDataList.get(position);
        ImageView imgGoods = holder.getView(R.id.img_goodslist_goods);
        ImageView imgCar = holder.getView(R.id.img_goodslist_car);
        TextView tvName = holder.getView(R.id.tv_goodslist_name);
        TextView tvNowPrice = holder.getView(R.id.tv_goodslist_nowprice);
        //Glide加载图片
        ViewGroup.LayoutParams params = imgGoods.getLayoutParams();
        // Set on every bind because recycled rows carry earlier params; equal width and height
        // make the image square.
        params.width = imgWidth;
        params.height = imgWidth;
        imgGoods.setLayoutParams(params);
        imageLoader.display(imgGoods, infoBean.getThumbnail());
        tvName.setText(infoBean.getName());
        // For example, a pay price of 3.5 and a unit of kg give "¥3.5/kg".
        tvNowPrice.setText("¥" + infoBean.getPay_price() + "/" + infoBean.getUnit());
        imgGoods.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // Looks the item up again at the captured position when tapped, and sends its id
                // and name under the keys goodsid and goodsname.
                GoodsInfoBean.DataBean bean = mDataList.get(position);
                Intent intent = new Intent(mContext, GoodsDetailsActivity.class);
                intent.putExtra("goodsid", bean.getId());
                intent.putExtra("goodsname", bean.getName());
                mContext.startActivity(intent);
            }
        });
        //加入购物车按钮
        imgCar.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                if (onCarClickListener != null) {
                    // Only the position is passed; with no listener set, the tap is ignored.
                    onCarClickListener.showAddCarDialog(position);
                }
            }
        });
    }

    public interface OnCarClickListener {
        void showAddCarDialog(int position);
    }

    public void setOnCarClickListener(OnCarClickListener onCarClickListener) {
        this.onCarClickListener = onCarClickListener;
    }
}
