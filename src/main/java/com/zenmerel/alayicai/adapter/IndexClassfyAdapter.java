/*
 * Shows category entries in a RecyclerView where each cell's size comes from the screen width: a
 * quarter of the width per cell and a square icon of 3/25 of the width. The constructor computes
 * these pixel sizes once. Each view holder applies them when it is created, which overrides the
 * sizes in the inflated layout. Binding loads the entry's logo as a circle, sets its title and
 * forwards taps on the cell to an optional listener.
 */
package com.zenmerel.alayicai.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenmerel.alayicai.R;
import com.zenmerel.alayicai.bean.IndexNavListBean;
import com.zenmerel.alayicai.utils.ScreenUtils;
import com.zenmerel.alayicai.utils.glide.GlideImageLoader;
import com.zenmerel.alayicai.view.CircleImageView;

import java.util.List;

/**
 * @Package: com.zenmerel.alayicai.adapter
 */

public class IndexClassfyAdapter extends RecyclerView.Adapter<IndexClassfyAdapter.MyViewHolder> {

    List<IndexNavListBean.DataBean> beanList;
    Context context;
    private GlideImageLoader imageLoader;

    /**
     * These are pixel sizes fixed at construction and read later by MyViewHolder.
     */
    private int imgWidth, contentWidth;
    private OnIndexClassfyClickListener onIndexClassfyClickListener;

    public IndexClassfyAdapter(Context context, List<IndexNavListBean.DataBean> beanList) {
        this.beanList = beanList;
        this.context = context;
        this.imageLoader = new GlideImageLoader(context);

        int screenWidth = ScreenUtils.getScreenWidth();
        // Integer arithmetic rounds down. On a 1080 px screen, imgWidth is 3240 / 25 = 129 and
        // contentWidth is 270, so four cells span the width.
        imgWidth = screenWidth * 3 / 25;
        contentWidth = (screenWidth / 4);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_index_classfy, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Captured as final so that the click reports the entry bound now, not a later one.
        final IndexNavListBean.DataBean dataBean = beanList.get(position);

        imageLoader.displayCircle(dataBean.getLogo(), holder.imgIcons);
        holder.tvClassfy.setText(dataBean.getTitle());

        holder.llContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap on the cell does nothing.
                if (onIndexClassfyClickListener != null) {
                    onIndexClassfyClickListener.onIndexClassfy(dataBean);
                }
            }
        });

    }

    public void setOnIndexClassfyClickListener(OnIndexClassfyClickListener onIndexClassfyClickListener) {
        this.onIndexClassfyClickListener = onIndexClassfyClickListener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return beanList == null ? 0 : beanList.size();
    }

    /**
     * Non-static, so its constructor can read the adapter's imgWidth and contentWidth.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        LinearLayout llContent;
        CircleImageView imgIcons;
        TextView tvClassfy;

        public MyViewHolder(View itemView) {
            super(itemView);
            llContent = itemView.findViewById(R.id.ll_indexclassfy_content);
            imgIcons = itemView.findViewById(R.id.img_indexclassfy);
            tvClassfy = itemView.findViewById(R.id.tv_indexclassfy);

            // Only the width and height of the params from the inflated layout change; the other
            // layout settings stay as they are.
            ViewGroup.LayoutParams contentParams = llContent.getLayoutParams();
            contentParams.width = contentWidth;
            contentParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            llContent.setLayoutParams(contentParams);

            // The icon is made square, with both sides equal to imgWidth.
            ViewGroup.LayoutParams params = imgIcons.getLayoutParams();
            params.width = imgWidth;
            params.height = imgWidth;
            imgIcons.setLayoutParams(params);
        }
    }

    public interface OnIndexClassfyClickListener {
        void onIndexClassfy(IndexNavListBean.DataBean bean);
    }
}
