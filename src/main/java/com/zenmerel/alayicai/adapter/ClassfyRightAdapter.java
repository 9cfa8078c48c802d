/*
 * Binds products for the category screen's right-hand list. Each product image is sized square
 * from the screen width, and the row shows the thumbnail, name, and price per unit. Tapping the
 * image opens the detail screen. Tapping the cart icon passes the row position to a listener,
 * which then looks up the product itself.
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

public class ClassfyRightAdapter extends ListBaseAdapter<GoodsInfoBean.DataBean> {
    private OnCarClickListener onCarClickListener;
    private final int imgWidth;
    private final int canUseWidth;

    public ClassfyRightAdapter(Context context) {
        super(context);
        // The field's "= null" initializer runs right after super(), before this line, so the
        // loader assigned here is kept.
        imageLoader = new GlideImageLoader(context);
        int screenWidth = ScreenUtils.getScreenWidth();
        //剩下可用的宽度:屏幕宽度减去15dp间距，图片占其5/14
        canUseWidth = screenWidth - SizeUtils.dp2px(15);
        // Multiplying before dividing keeps integer precision. For example, on a 1080 px screen at
        // density 3: 15 dp is 45 px, canUseWidth is 1035, and imgWidth is 5175 / 14 = 369.
        imgWidth = canUseWidth * 5 / 14;
    }

    @Override public int getLayoutId() {
        return R.layout.list_classfy_right;
    }

    private GlideImageLoader imageLoader = null;
    @Override public void onBindItemHolder(SuperViewHolder holder, final int position) {
        final GoodsInfoBean.DataBean goodsBean = mDataList.get(position);
        ImageView imgGoods = holder.getView(R.id.img_classfyright_goods);
        ImageView imgCar = holder.getView(R.id.img_classfyright_car);
        TextView tvName = holder.getView(R.id.tv_classfyright_name);
        TextView tvNowPrice = holder.getView(R.id.tv_classfyright_nowprice);
        //Glide加载图片
        ViewGroup.LayoutParams params = imgGoods.getLayoutParams();
        // Recycled rows keep old layout params, so width and height are set to imgWidth on every
        // bind, which keeps the image square.
        params.width = imgWidth;
        params.height = imgWidth;
        imgGoods.setLayoutParams(params);
        imageLoader.display(imgGoods, goodsBean.getThumbnail());
        tvName.setText(goodsBean.getName());
        // For example, a pay price of 3.5 and a unit of kg give "¥3.5/kg".
        tvNowPrice.setText("¥" + goodsBean.getPay_price() + "/" +goodsBean.getUnit());
        imgGoods.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // Reads the item at the captured position when the tap happens, and passes its id
                // and name under the keys goodsid and goodsname.
                GoodsInfoBean.DataBean bean = mDataList.get(position);
                Intent intent = new Intent(mContext, GoodsDetailsActivity.class);
                intent.putExtra("goodsid", bean.getId());
                intent.putExtra("goodsname", bean.getName());
                mContext.startActivity(intent);
            }
        });
        //加入购物车
        imgCar.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                if (onCarClickListener!=null){
                    // Only the position is passed, so the listener must resolve the product from
                    // its own copy of the list.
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
