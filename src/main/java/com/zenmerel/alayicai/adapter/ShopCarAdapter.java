/*
 * Renders a shopping-cart list that mixes six row kinds: a special header, special rows, a taocan
 * header, taocan rows, common goods rows and an empty placeholder. The constructor registers one
 * layout per kind, and onBindItemHolder picks the bind method from each bean's item type. Binding
 * only copies bean fields into views and attaches click handlers. Selection, quantity, removal and
 * image taps are handed to seven optional listener interfaces set through their setters. Each
 * handler captures the bean bound to that row and reads its listener field at click time, so a
 * listener set after binding still receives clicks.
 */
package com.zenmerel.alayicai.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmerel.alayicai.R;
import com.zenmerel.alayicai.bean.ShopCarBean;
import com.zenmerel.alayicai.utils.ToastUtils;
import com.zenmerel.alayicai.utils.glide.GlideImageLoader;

public class ShopCarAdapter extends BaseMultiAdapter<ShopCarBean> {
    /**
     * Supplied by the caller; it loads each row's product image from getProdut_path in the
     * special, taocan and common bind methods.
     */
    private GlideImageLoader imageLoader ;
    /**
     * Each listener field is null until its setter is called, and every click handler checks for
     * null first, so an unset listener makes that click do nothing.
     */
    private OnSpecialHeadClickListener onSpecialHeadClickListener;
    private OnSpecialItemClickListener onSpecialItemClickListener;
    private OnImgCheckClickListener onImgCheckClickListener;
    private OnAddClickListener onAddClickListener;
    private OnDeleteClickListener onDeleteClickListener;
    private OnRemoveItemListener onRemoveItemListener;
    private OnImgClickListener onImgClickListener;

    public ShopCarAdapter(Context context, GlideImageLoader imageLoader) {

        super(context);
        this.imageLoader = imageLoader ;
        // Each item type is tied to one layout here, so the holder passed to onBindItemHolder was
        // inflated from the layout whose view ids the matching bind method looks up.
        addItemType(ShopCarBean.SPECIALHEAD,R.layout.shopcar_special_head);
        addItemType(ShopCarBean.SPECIALITEM,R.layout.shopcar_special_itme);
        addItemType(ShopCarBean.TAOCANHEAD,R.layout.shopcar_taocan_head);
        addItemType(ShopCarBean.TAOCANITEM,R.layout.shopcar_taocan_itme);
        addItemType(ShopCarBean.COMMONITEM,R.layout.shopcar_common_itme);
        addItemType(ShopCarBean.VIEWPLACER,R.layout.shopcar_viewholder);
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        // An item type outside SPECIALHEAD to VIEWPLACER matches no case, so its row is left with
        // whatever its recycled views last showed.
        final ShopCarBean item = mDataList.get(position);
        switch (item.getItemType()){
            case ShopCarBean.SPECIALHEAD:
                bindSpecialHead(holder, item);
                break;
            case ShopCarBean.SPECIALITEM:
                bindSpecialItem(holder, item);
                break;
            case ShopCarBean.TAOCANHEAD:
                bindTaocanHead(holder, item);
                break;
            case ShopCarBean.TAOCANITEM:
                bindTaocanItem(holder, item);
                break;
            case ShopCarBean.COMMONITEM:
                bindCommonItem(holder, item);
                break;
            case ShopCarBean.VIEWPLACER:
                bindViewPlacer(holder);
                break;
        }
    }

    /**
     * The placeholder row has nothing to bind and shows its layout as inflated.
     */
    private void bindViewPlacer(SuperViewHolder holder) {

    }

    /**
     * 绑定购物车特惠标题栏
     * @param holder
     * @param item
     */
    private void bindSpecialHead(SuperViewHolder holder, final ShopCarBean item) {
        // The header reads isSpecialSelect, not isSelect as the other rows do, and shows the
        // selected icon only for the value 1; any other value shows it unselected.
        ImageView imgSpecialCheck = holder.getView(R.id.img_specailhead_check);
        if (item.getIsSpecialSelect() == 1) {
            //全选状态
            imgSpecialCheck.setImageResource(R.mipmap.icon_car_select);
        } else {
            imgSpecialCheck.setImageResource(R.mipmap.icon_car_unselect);
        }
        // The tap does not change the icon; the listener has to update the bean and refresh the
        // list before the new state appears.
        imgSpecialCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSpecialHeadClickListener != null) {
                    onSpecialHeadClickListener.checkSpecialHead(item);
                }
            }
        });

    }

    /**
     * 绑定“特惠商品” 选中框
     * @param holder
     * @param item
     */
    private void bindSpecialItem(SuperViewHolder holder, final ShopCarBean item) {
        ImageView imgProduct = holder.getView(R.id.img_specialitem_goods);
        ImageView imgSpecialItemCheck = holder.getView(R.id.img_specialitem_check);
        TextView tvSpecialItemName = holder.getView(R.id.tv_specialitem_name);
        TextView tvSpecialItemWeight = holder.getView(R.id.tv_specialitem_weight);
        TextView tvSpecialItemPrice = holder.getView(R.id.tv_specialitem_price);
        TextView tvSpecialItemTip = holder.getView(R.id.tv_specialitem_tip);
        imageLoader.display(imgProduct,item.getProdut_path());
        imgProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onImgClickListener != null){
                    // Special and common rows report type 1 and taocan rows report 2, so the image
                    // listener can tell only taocan taps apart by this number.
                    onImgClickListener.clickImg(item,1);
                }
            }
        });
        if (item.getIsSelect() == 1) {
            imgSpecialItemCheck.setImageResource(R.mipmap.icon_car_select);
        } else {
            imgSpecialItemCheck.setImageResource(R.mipmap.icon_car_unselect);
        }
        tvSpecialItemName.setText(item.getGoodsName());
        // Count and unit are joined with no separator, e.g. count 2 and unit "kg" show as "2kg".
        tvSpecialItemWeight.setText(item.getCount()+item.getUnit());
        // The price is appended after the yuan sign as the getter returns it, with no formatting.
        tvSpecialItemPrice.setText("¥"+item.getGoodsPrice());
        tvSpecialItemTip.setText(item.getSpecialRemark());

        imgSpecialItemCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSpecialItemClickListener != null){
                    onSpecialItemClickListener.checkSpecialItem(item);
                }
            }
        });
    }

    /**
     * 绑定套餐标题栏
     * @param holder
     * @param item
     */
    private void bindTaocanHead(SuperViewHolder holder, final ShopCarBean item) {
        TextView tvTaocanHead = holder.getView(R.id.tv_taocanhead);
        // Declared final so the click handler can pass this same view to checkItem, which lets the
        // listener redraw the icon directly.
        final ImageView imgTaocanHeadCheck = holder.getView(R.id.img_taocanhead_check);
        final ImageView imgTaocanHeadDelete = holder.getView(R.id.img_taocanhead_delete);
        tvTaocanHead.setText(item.getTaocanHead());
        if (item.getIsSelect() == 1) {
            imgTaocanHeadCheck.setImageResource(R.mipmap.icon_car_select);
        } else {
            imgTaocanHeadCheck.setImageResource(R.mipmap.icon_car_unselect);
        }
        // Taocan headers and common rows share onImgCheckClickListener, so one listener handles
        // both and can tell them apart only through the bean it receives.
        imgTaocanHeadCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onImgCheckClickListener != null){
                    onImgCheckClickListener.checkItem(item,imgTaocanHeadCheck);
                }
            }
        });

        // The header's delete icon passes the header bean itself to removeItem; what else is
        // removed with it is up to the listener.
        imgTaocanHeadDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRemoveItemListener != null){
                    onRemoveItemListener.removeItem(item);
                }
            }
        });

    }

    /**
     * 绑定套餐的item
     * @param holder
     * @param item
     */
    private void bindTaocanItem(SuperViewHolder holder, final ShopCarBean item) {
        ImageView imgTaocan = holder.getView(R.id.img_taocanitem_goods);
        TextView tvTaocanTittle = holder.getView(R.id.tv_taocanitem_tittle);
        TextView tvPrice = holder.getView(R.id.tv_taocanitem_price);
        TextView tvCounts = holder.getView(R.id.tv_taocanitem_counts);
        TextView btnDelete = holder.getView(R.id.btn_taocanitem_delete);
        TextView tvNum = holder.getView(R.id.tv_taocanitem_curnum);
        TextView btnAdd = holder.getView(R.id.btn_taocanitem_add);
        imageLoader.display(imgTaocan,item.getProdut_path());
        // The count is shown twice, plainly and with an "X" prefix, e.g. count 3 shows "3" and
        // "X3".
        tvNum.setText(""+item.getCount());
        tvTaocanTittle.setText(item.getGoodsName());
        tvCounts.setText("X"+item.getCount());
        // Unlike the other rows, this price is followed by 元 instead of being led by ¥.
        tvPrice.setText(item.getGoodsPrice()+"元");

        imgTaocan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onImgClickListener != null){
                    onImgClickListener.clickImg(item,2);
                }
            }
        });
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onAddClickListener != null){
                    onAddClickListener.addNum(item);
                }
            }
        });

        // The count check runs only when a listener is set. At exactly 1 a toast is shown and
        // deleteNum is not called; any other count, including 0, is passed on.
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDeleteClickListener != null){
                    if(item.getCount() == 1){
                        ToastUtils.showShort("不能再减了");
                    }else{
                        onDeleteClickListener.deleteNum(item);
                    }
                }
            }
        });
    }

    /**
     * 绑定普通商品的item
     * @param holder
     * @param item
     */
    private void bindCommonItem(SuperViewHolder holder, final ShopCarBean item) {
        ImageView imgCommon = holder.getView(R.id.img_commonitem_goods) ;
        final ImageView imgCommonCheck = holder.getView(R.id.img_commonitem_check) ;
        ImageView imgCommonRemove = holder.getView(R.id.img_commonitem_delete) ;
        TextView tvTittle = holder.getView(R.id.tv_commonitem_tittle) ;
        TextView tvContent = holder.getView(R.id.tv_commonitem_content) ;
        TextView tvPrice = holder.getView(R.id.tv_commonitem_price) ;
        TextView btnSubtract = holder.getView(R.id.btn_commonitem_subtract);
        TextView btnAdd = holder.getView(R.id.btn_commonitem_add);
        TextView tvNum = holder.getView(R.id.tv_commonitem_num) ;

        imageLoader.display(imgCommon,item.getProdut_path());
        tvTittle.setText(item.getGoodsName());
        tvContent.setText(item.getGoodsdescribe());
        // Price and unit are joined with a slash, e.g. price 8 and unit "kg" show "¥8/kg".
        tvPrice.setText("¥"+item.getGoodsPrice()+"/"+item.getUnit());
        tvNum.setText(""+item.getCount());


        imgCommon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onImgClickListener != null){
                    onImgClickListener.clickImg(item,1);
                }
            }
        });
        if (item.getIsSelect() == 1) {
            imgCommonCheck.setImageResource(R.mipmap.icon_car_select);
        } else {
            imgCommonCheck.setImageResource(R.mipmap.icon_car_unselect);
        }

        // The check icon goes to the listener together with the bean so the listener can change
        // its image without rebinding the row.
        imgCommonCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onImgCheckClickListener != null){
                    onImgCheckClickListener.checkItem(item,imgCommonCheck);
                }
            }
        });

        imgCommonRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRemoveItemListener != null){
                    onRemoveItemListener.removeItem(item);
                }
            }
        });

        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onAddClickListener != null){
                    onAddClickListener.addNum(item);
                }
            }
        });

        // Same guard as the taocan row: a count of exactly 1 shows a toast instead of calling
        // deleteNum.
        btnSubtract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDeleteClickListener != null){

                    if(item.getCount() == 1){
                        ToastUtils.showShort("不能再减了");
                    }else{
                        onDeleteClickListener.deleteNum(item);
                    }
                }
            }
        });
    }

    /**
     * 特惠商品选中框点击事件
     * @param onSpecialHeadClickListener
     */
    public void setOnSpecialHeadClickListener(OnSpecialHeadClickListener onSpecialHeadClickListener) {
        this.onSpecialHeadClickListener = onSpecialHeadClickListener;
    }

    /**
     * Receives the special header's bean when its check icon is tapped.
     */
    public interface OnSpecialHeadClickListener{
        void checkSpecialHead(ShopCarBean mData) ;
    }

    public void setOnSpecialItemClickListener(OnSpecialItemClickListener onSpecialItemClickListener) {
        this.onSpecialItemClickListener = onSpecialItemClickListener;
    }

    /**
     * Receives a special row's bean when its check icon is tapped.
     */
    public interface OnSpecialItemClickListener{
        void checkSpecialItem(ShopCarBean mData) ;
    }

    public void setOnImgCheckClickListener(OnImgCheckClickListener onImgCheckClickListener) {
        this.onImgCheckClickListener = onImgCheckClickListener;
    }

    /**
     * Called for taocan header and common row check icons, with the bean and the icon that was
     * tapped.
     */
    public interface OnImgCheckClickListener{
        void checkItem(ShopCarBean mData, ImageView v) ;
    }

    public void setOnAddClickListener(OnAddClickListener onAddClickListener) {
        this.onAddClickListener = onAddClickListener;
    }

    /**
     * Called by the add button on taocan and common rows, with the row's bean.
     */
    public interface OnAddClickListener{
        void addNum(ShopCarBean mData) ;
    }

    public void setOnDeleteClickListener(OnDeleteClickListener onDeleteClickListener) {
        this.onDeleteClickListener = onDeleteClickListener;
    }

    /**
     * Called by the subtract button on taocan and common rows, never for a bean whose count is
     * exactly 1.
     */
    public interface OnDeleteClickListener{
        void deleteNum(ShopCarBean mData) ;
    }
    public void setOnRemoveItemListener(OnRemoveItemListener onRemoveItemListener) {
        this.onRemoveItemListener = onRemoveItemListener;
    }

    /**
     * Called by the delete icon on taocan headers and common rows.
     */
    public interface OnRemoveItemListener{
        void removeItem(ShopCarBean mData) ;
    }

    public void setOnImgClickListener(OnImgClickListener onImgClickListener) {
        this.onImgClickListener = onImgClickListener;
    }

    /**
     * type is 1 for special and common rows and 2 for taocan rows.
     */
    public interface OnImgClickListener{
        void clickImg(ShopCarBean mData,int type) ;
    }
}
