/*
 * Fills a single-layout list with message-center entries, showing a title with read state,
 * indented content and the creation time. Row taps and delete taps are not handled here. They pass
 * the message id and bound row position to listeners set by the host, and while no listener is set
 * a tap does nothing.
 */
package com.zenmerel.alayicai.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenmerel.alayicai.R;
import com.zenmerel.alayicai.bean.NewsListBean;
import com.zenmerel.alayicai.utils.StringUtils;

public class NewsCenterAdapter extends ListBaseAdapter<NewsListBean.DataBean> {

    private onNewsListDeleteListener mOnNewsListDeleteListener;

    private OnNewsItemClickListener onNewsItemClickListener;

    public NewsCenterAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_newscenter;
    }

    @Override
    public void onBindItemHolder(final SuperViewHolder holder, int position) {
        final NewsListBean.DataBean bean = mDataList.get(position);

        LinearLayout llContent = holder.getView(R.id.ll_newscenter_content);
        TextView tvTittle = holder.getView(R.id.tv_newscenter_tittle);
        TextView tvContent = holder.getView(R.id.tv_newscenter_content);
        TextView tvTime = holder.getView(R.id.tv_newscenter_time);
        TextView btnDelete = holder.getView(R.id.btn_newscenter_delete);

        // For an unread entry, the suffix -未读 is exactly the last three characters, and that range
        // goes to StringUtils.setForgColor with #C04343. For example, remark 系统通知 gives a
        // 7-character string, so the range runs from 4 to 7. A read entry gets a plain -已读 suffix.
        if (bean.getIs_read() == 0) {//未读
            String sContent=bean.getRemark()+"-未读";
            tvTittle.setText(StringUtils.setForgColor(sContent,sContent.length()-3,sContent.length(),Color.parseColor("#C04343")));
        } else {
            tvTittle.setText(bean.getRemark()+"-已读");
        }
        tvContent.setText("    "+bean.getTitle());
        tvTime.setText("时间："+bean.getCreate_time());

        // Passes the id, url and bound position to the host, which decides what to open.
        llContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onNewsItemClickListener!=null){
                    onNewsItemClickListener.onItemClick(bean.getId(),bean.getUrl(),position);
                }
            }
        });

        // Passes the id and position so the host can delete on its side and then remove the
        // matching row.
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnNewsListDeleteListener != null) {
                    mOnNewsListDeleteListener.onDel(bean.getId(), position);
                }
            }
        });
    }

    public interface onNewsListDeleteListener {
        void onDel(int id, int pos);
    }

    public void setmOnNewsListDeleteListener(onNewsListDeleteListener mOnNewsListDeleteListener) {
        this.mOnNewsListDeleteListener = mOnNewsListDeleteListener;
    }

    public interface OnNewsItemClickListener {
        void onItemClick(int id,String url,int position);
    }

    public void setOnNewsItemClickListener(OnNewsItemClickListener onNewsItemClickListener) {
        this.onNewsItemClickListener = onNewsItemClickListener;
    }
}
