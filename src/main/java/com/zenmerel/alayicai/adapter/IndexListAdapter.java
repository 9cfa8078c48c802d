/*
 * Binds shopping list rows of TestBean items, shows a checkbox when edit mode is non-zero, and
 * lets the user raise or lower each item's quantity with add and delete buttons. The quantity
 * lives on each bean in curGoodsNum. The running totals of price and count across all rows live in
 * this adapter and go to OnNumChangeClickListener after each change. Taps on the checkbox and on
 * the product image go to their own optional listeners, with the bean or the position. Changing
 * edit mode rebinds every row.
 */
package com.zenmerel.alayicai.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmerel.alayicai.R;
import com.zenmerel.alayicai.bean.TestBean;

/**
 * @Package: com.zenmerel.alayicai.adapter
 * @Description: 首页购物列表
 */

public class IndexListAdapter extends ListBaseAdapter<TestBean> {


    /**
     * ListView 的当前模式
     */
    int mEditMode = 0;
    private OnProductImgClickListener onProductImgClickListener;
    private OnImgCheckClickListener onImgCheckClickListener;
    private OnNumChangeClickListener onNumChangeClickListener;
    /**
     * These are running sums shared by every row. They start at zero and are not reset in this
     * class. Each add adds the bean's price and 1, and each delete subtracts them.
     */
    private int totalPrice = 0;
    private int totalNum = 0;


    public IndexListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_indexlist;
    }

    /**
     * 设置当前的编辑模式
     */
    public void setEditMode(int editMode) {
        mEditMode = editMode;
        // A full refresh is needed because checkbox visibility is set only while binding.
        notifyDataSetChanged();
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {

        final TestBean bean = mDataList.get(position);

        ImageView imgGoods = holder.getView(R.id.img_indexitem_goods);
        final ImageView imgCheck = holder.getView(R.id.img_indexitem_check);
        final TextView tvNum = holder.getView(R.id.tv_indexitem_checknum);
        ImageView imgAdd = holder.getView(R.id.btn_indexitem_add);
        final ImageView imgDelete = holder.getView(R.id.btn_indexitem_delete);

        // Mode 0 hides the checkbox; any other value shows it.
        if (mEditMode == 0) {
            imgCheck.setVisibility(View.GONE);
        } else {
            imgCheck.setVisibility(View.VISIBLE);
        }

        // The image follows isSelect. This adapter never changes isSelect, so a change shows only
        // after the row is bound again.
        if (bean.isSelect) {
            imgCheck.setImageResource(R.mipmap.icon_select_red);
        } else {
            imgCheck.setImageResource(R.mipmap.icon_select_white);
        }
        imgCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onImgCheckClickListener != null) {
                    onImgCheckClickListener.checkItem(bean);
                }
            }
        });

        imgGoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onProductImgClickListener != null) {
                    onProductImgClickListener.showAllImgs(position);
                }
            }
        });

        // At a count of zero or below, the delete button and count are hidden, and a negative
        // count is reset to zero.
        if (bean.curGoodsNum > 0) {
            imgDelete.setVisibility(View.VISIBLE);
            tvNum.setVisibility(View.VISIBLE);
            tvNum.setText("" + bean.curGoodsNum);
        } else {
            imgDelete.setVisibility(View.INVISIBLE);
            tvNum.setVisibility(View.INVISIBLE);
            bean.curGoodsNum = 0;
        }

        // The handler holds the views from this bind. When the holder is bound again, the new
        // handler replaces this one.
        imgAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a number listener, the add tap changes nothing, not even the count on
                // screen.
                if (onNumChangeClickListener != null) {
                    // The first add from zero shows the delete button and the count, which a zero
                    // count had hidden.
                    if (bean.curGoodsNum <= 0) {
                        imgDelete.setVisibility(View.VISIBLE);
                        tvNum.setVisibility(View.VISIBLE);
                        tvNum.setText("1");
                        bean.curGoodsNum = 1;
                    } else {
                        bean.curGoodsNum = bean.curGoodsNum + 1;
                        tvNum.setText("" + bean.curGoodsNum);
                    }

                    // For example, with price 5, two adds give totalPrice 10 and totalNum 2, and
                    // one delete then gives 5 and 1.
                    totalPrice = totalPrice + bean.price;
                    totalNum = totalNum + 1;

                    onNumChangeClickListener.onTotalPriceChange(totalPrice, totalNum);

                }
            }
        });

        imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onNumChangeClickListener != null) {
                    // A delete at count 1 drops the count to 0 and hides the controls. The totals
                    // drop in both branches.
                    if (bean.curGoodsNum > 1) {
                        bean.curGoodsNum = bean.curGoodsNum - 1;
                        tvNum.setText("" + bean.curGoodsNum);
                    } else {
                        bean.curGoodsNum = 0;
                        imgDelete.setVisibility(View.INVISIBLE);
                        tvNum.setVisibility(View.INVISIBLE);
                    }
                    totalPrice = totalPrice - bean.price;
                    totalNum = totalNum - 1;

                    onNumChangeClickListener.onTotalPriceChange(totalPrice, totalNum);

                }
            }
        });
    }

    public void setOnNumChangeClickListener(OnNumChangeClickListener onNumChangeClickListener) {
        this.onNumChangeClickListener = onNumChangeClickListener;
    }

    public void setOnProductImgClickListener(OnProductImgClickListener onProductImgClickListener) {
        this.onProductImgClickListener = onProductImgClickListener;
    }

    public void setOnImgCheckClickListener(OnImgCheckClickListener onImgCheckClickListener) {
        this.onImgCheckClickListener = onImgCheckClickListener;
    }

    public interface OnImgCheckClickListener {
        void checkItem(TestBean bean);
    }

    public interface OnProductImgClickListener {
        void showAllImgs(int position);
    }

    public interface OnNumChangeClickListener {
        void onTotalPriceChange(int totalPrice, int totalNum);
    }
}
