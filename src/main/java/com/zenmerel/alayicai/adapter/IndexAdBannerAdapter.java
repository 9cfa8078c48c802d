/*
 * Shows banner images in a RecyclerView, one image per entry of the supplied list, and loads each
 * image URL through a Glide-based loader that the constructor creates once. A tap on an image
 * passes that row's data to an optional OnIndexAdClickListener. If no listener is set, taps do
 * nothing.
 */
package com.zenmerel.alayicai.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenmerel.alayicai.R;
import com.zenmerel.alayicai.bean.IndexBannerBean;
import com.zenmerel.alayicai.utils.glide.GlideImageLoader;

import java.util.List;

/**
 * @Package: com.zenmerel.alayicai.adapter
 * @Description: 首页广告轮播图，图片都放到RecycleView中
 */

public class IndexAdBannerAdapter extends RecyclerView.Adapter<IndexAdBannerAdapter.MyViewHolder> {

    List<IndexBannerBean.DataBean> beanList;
    Context context;
    private GlideImageLoader imageLoader;

    private OnIndexAdClickListener onIndexAdClickListener;

    public IndexAdBannerAdapter(Context context, List<IndexBannerBean.DataBean> beanList) {
        // The list is kept by reference, not copied, so later changes by the caller appear after a
        // notify call.
        this.beanList = beanList;
        this.context = context;
        imageLoader = new GlideImageLoader(context);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_index_adlist, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Captured as final so that the click handler reports the entry bound at this moment.
        final IndexBannerBean.DataBean dataBean = beanList.get(position);

        imageLoader.display(holder.imgIcons, dataBean.getImg_url());

        holder.imgIcons.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after binding still receives
                // taps.
                if (onIndexAdClickListener != null) {
                    onIndexAdClickListener.onIndexAd(dataBean);
                }
            }
        });
    }

    public void setOnIndexAdClickListener(OnIndexAdClickListener onIndexAdClickListener) {
        this.onIndexAdClickListener = onIndexAdClickListener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so nothing is created or bound.
        return beanList == null ? 0 : beanList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView imgIcons;

        public MyViewHolder(View itemView) {
            super(itemView);
            imgIcons = itemView.findViewById(R.id.img_adbanner_type);
        }
    }

    public interface OnIndexAdClickListener{
        void onIndexAd(IndexBannerBean.DataBean bean);
    }
}
