/*
 * Binds one swipeable row per TestBean and shows its title. Delete-button taps pass the row's
 * position to an optional onSwipeListener, and taps on the content show the title as a toast.
 */
package com.zenmerel.alayicai.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenmerel.alayicai.R;
import com.zenmerel.alayicai.bean.TestBean;
import com.zenmerel.alayicai.utils.ToastUtils;
import com.zenmerel.alayicai.view.SwipeMenuView;

public class SwipeMenuAdapter extends ListBaseAdapter<TestBean> {

    public SwipeMenuAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_swipe;
    }



    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        View contentView = holder.getView(R.id.swipe_content);
        TextView title = holder.getView(R.id.title);
        Button btnDelete = holder.getView(R.id.btnDelete);

        ((SwipeMenuView) holder.itemView).setIos(true)
                .setLeftSwipe(true); // 设置是否只能左滑

        title.setText(mDataList.get(position).title);
        // Reports the position captured when this row was bound, not one looked up at click time.
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnSwipeListener != null) {
                    mOnSwipeListener.onDel(position);
                }
            }
        });
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the list at click time using the position from bind time.
                ToastUtils.showShort(mDataList.get(position).title);
            }
        });

    }





    /**
     * Null until setOnDelListener is called, in which case delete taps do nothing.
     */
    private onSwipeListener mOnSwipeListener;

    public interface onSwipeListener {
        void onDel(int pos);
    }

    public void setOnDelListener(onSwipeListener listener) {
        this.mOnSwipeListener = listener;
    }
}
