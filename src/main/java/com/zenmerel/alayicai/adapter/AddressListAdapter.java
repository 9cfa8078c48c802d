/*
 * Binds area names into rows for a selectable list and forwards row taps to a listener without
 * changing the selection itself.
 */
package com.zenmerel.alayicai.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenmerel.alayicai.R;
import com.zenmerel.alayicai.bean.CityListBean;

/**
 * Area list. The check mark appears on the row whose item id equals selectedId.
 */
public class AddressListAdapter extends ListBaseAdapter<CityListBean.DataBean> {
     /**
      * The field is public and is also set through setSelectedId. Neither way rebinds rows, so the
      * mark moves only after the caller refreshes the adapter.
      */
     public int selectedId = 0;

    public void setSelectedId(int selectedId) {
        this.selectedId = selectedId;
    }

    public AddressListAdapter(Context context) {
        super(context);
    }

    @Override public int getLayoutId() {
        return R.layout.item_addresslist_area;
    }

    @Override public void onBindItemHolder(SuperViewHolder holder, int position) {
        final CityListBean.DataBean bean = mDataList.get(position);
        LinearLayout llContent = holder.getView(R.id.ll_addresslist_content);
        TextView tvArea = holder.getView(R.id.tv_addresslist_area);
        ImageView imageView = holder.getView(R.id.img_addresslist_area);
        tvArea.setText(bean.getTitle());

        // Matching is by item id, not position. INVISIBLE keeps the mark's space, so titles stay
        // aligned across rows.
        if (bean.getId() == selectedId) {
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.INVISIBLE);
        }
        // The listener receives the bean bound to this row. Taps are ignored while no listener is
        // set.
        llContent.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                if (onAddressItemClickListener != null) {
                    onAddressItemClickListener.onItemClick(bean);
                }
            }
        });
    }

    private OnAddressItemClickListener onAddressItemClickListener;
    public interface OnAddressItemClickListener {
        void onItemClick(CityListBean.DataBean dataBean);
    }

    public void setOnAddressItemClickListener(OnAddressItemClickListener onAddressItemClickListener) {
        this.onAddressItemClickListener = onAddressItemClickListener;
    }

}
