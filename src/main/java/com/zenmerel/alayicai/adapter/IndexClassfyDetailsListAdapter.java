/*
 * Binds goods rows for a category list built on ListBaseAdapter, which supplies mDataList,
 * mContext and the SuperViewHolder view lookup. Each row shows a square thumbnail sized to half
 * the usable screen width, the name and a price line. Tapping the thumbnail opens
 * GoodsDetailsActivity with the goods id and name. Tapping the cart icon passes the row position
 * to an optional OnCarClickListener.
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

/**
 * @Package: com.zenmerel.alayicai.adapter
 * @Description: 主分类的子列表
 */

public class IndexClassfyDetailsListAdapter extends ListBaseAdapter<GoodsInfoBean.DataBean> {

    private GlideImageLoader imageLoader = null;

    private final int imgWidth;
    private final int canUseWidth;

    private OnCarClickListener onCarClickListener;

    public IndexClassfyDetailsListAdapter(Context context) {
        super(context);
        imageLoader = new GlideImageLoader(context);

        int screenWidth = ScreenUtils.getScreenWidth();
        // 36 dp is taken off the screen width before halving. For example, a 1080 px screen where
        // dp2px(36) gives 108 yields canUseWidth 972 and imgWidth 486.
        canUseWidth = screenWidth - SizeUtils.dp2px(36);
        imgWidth = canUseWidth / 2;

    }

    @Override
    public int getLayoutId() {
        return R.layout.list_classfy_right;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        final GoodsInfoBean.DataBean goodsBean = mDataList.get(position);

        ImageView imgGoods = holder.getView(R.id.img_classfyright_goods);
        ImageView imgCar = holder.getView(R.id.img_classfyright_car);
        TextView tvName = holder.getView(R.id.tv_classfyright_name);
        TextView tvNowPrice = holder.getView(R.id.tv_classfyright_nowprice);

        // The square size is set again on every bind, whichever row the recycled view last showed.
        ViewGroup.LayoutParams params = imgGoods.getLayoutParams();
        params.width = imgWidth;
        params.height = imgWidth;
        imgGoods.setLayoutParams(params);


        imageLoader.display(imgGoods, goodsBean.getThumbnail());

        tvName.setText(goodsBean.getName());
        // The text is the currency sign, the pay price, a slash and the unit; for example, pay
        // price 12 and unit box give ¥12/box.
        tvNowPrice.setText("¥" + goodsBean.getPay_price() + "/" + goodsBean.getUnit());

        imgGoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the row again by the bound position, not from goodsBean.
                GoodsInfoBean.DataBean bean = mDataList.get(position);
                Intent intent = new Intent(mContext, GoodsDetailsActivity.class);
                // The extras carry the id and name of the row at the bound position.
                intent.putExtra("goodsid", bean.getId());
                intent.putExtra("goodsname", bean.getName());
                mContext.startActivity(intent);
            }
        });

        imgCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCarClickListener != null) {
                    // Only the bound position is passed on. With no listener set, the tap does
                    // nothing.
                    onCarClickListener.showAddCarDialog(position);
                }
            }
        });
    }

    public void setOnCarClickListener(OnCarClickListener onCarClickListener) {
        this.onCarClickListener = onCarClickListener;
    }

    public interface OnCarClickListener {
        void showAddCarDialog(int position);
    }

}
