/*
 * Shows category titles in a left-hand list and highlights the row whose position equals
 * curSelect. A tap moves the highlight and asks the listener to reload the right side with the
 * tapped category's id.
 */
package com.zenmerel.alayicai.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zenmerel.alayicai.R;
import com.zenmerel.alayicai.bean.ClassfyTittleBean;

public class ClassfyLeftAdapter extends ListBaseAdapter<ClassfyTittleBean.DataBean> {
    /**
     * The highlight is compared by position, so no row is highlighted until setCurSelect or a tap
     * changes this, unless the list reaches position 10000.
     */
    private int curSelect=10000;

    /**
     * Does not rebind rows; the new highlight appears only on the next refresh.
     */
    public void setCurSelect(int curSelect) {
        this.curSelect = curSelect;
    }

    public ClassfyLeftAdapter(Context context) {
        super(context);
    }

    @Override public int getLayoutId() {
        return R.layout.list_classfy_left;
    }

    @Override public void onBindItemHolder(SuperViewHolder holder, final int position) {
        final ClassfyTittleBean.DataBean classfyBean = mDataList.get(position);
        TextView tvContent = holder.getView(R.id.tv_classfyleft);
        tvContent.setText(classfyBean.getName());
        if (position==curSelect){
            tvContent.setBackgroundColor(mContext.getResources().getColor(R.color.line_gray));
            tvContent.setTextColor(mContext.getResources().getColor(R.color.fuzhu_green));
        }else {
            tvContent.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            tvContent.setTextColor(mContext.getResources().getColor(R.color.all_textcolor));
        }

        tvContent.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // With no listener set, a tap does nothing at all, and the highlight does not move
                // either.
                if (onClickLeftOption !=null){
                    curSelect=position;
                    // Rebinding every row clears the old highlight before the listener is told
                    // about the new category.
                    notifyDataSetChanged();
                    onClickLeftOption.refreshRight(classfyBean.getId());
                }
            }
        });
    }

    private OnClickLeftOption onClickLeftOption;
    public interface OnClickLeftOption {
        void refreshRight(int cateid);
    }

    public void setOnClickLeftOption(OnClickLeftOption onClickLeftOption) {
        this.onClickLeftOption = onClickLeftOption;
    }
}
