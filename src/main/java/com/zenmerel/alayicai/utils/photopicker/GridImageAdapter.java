/*
 * Shows the LocalMedia items in list, then one extra add cell whenever fewer than selectMax are
 * held, so the position equal to list.size() is that cell. Clicks leave through two callbacks: the
 * add listener given to the constructor, and the optional delete listener, which receives the
 * row's current adapter position. The adapter never changes list itself, so its owner removes or
 * adds items and then notifies.
 */
package com.zenmerel.alayicai.utils.photopicker;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.entity.LocalMedia;
import com.zenmerel.alayicai.R;
import com.zenmerel.alayicai.adapter.SuperViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the picked images, each with a delete button, followed by an "add" cell while fewer than
 * selectMax are picked.
 */
public class GridImageAdapter extends RecyclerView.Adapter<SuperViewHolder> {

    private Context mContext;
    private List<LocalMedia> list = new ArrayList<>();
    /**
     * Starts at 0, so until setSelectMax is called getItemCount returns list.size() and no add
     * cell shows.
     */
    private int selectMax;
    private onAddPicClickListener mOnAddPicClickListener;
    private OnItemDeleteClickListener mOnItemDeleteClickListener;

    public GridImageAdapter(Context context, onAddPicClickListener onAddPicClickListener) {
        mContext = context;
        mOnAddPicClickListener = onAddPicClickListener;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    public void setList(List<LocalMedia> list) {
        // Keeps the caller's list itself and does not notify, so the caller calls a notify method
        // after this and after editing that list.
        this.list = list;
    }

    public void setOnItemDeleteClickListener(OnItemDeleteClickListener listener) {
        mOnItemDeleteClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // With selectMax 9, three picked images give 4 cells, the last being the add cell; nine
        // give 9 and the add cell disappears.
        return list.size() < selectMax ? list.size() + 1 : list.size();
    }

    @Override
    public SuperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SuperViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_gridimage, parent, false));
    }

    @Override
    public void onBindViewHolder(final SuperViewHolder holder, int position) {
        ImageView img = holder.getView(R.id.img_gridimage);
        TextView tvAdd = holder.getView(R.id.tv_gridimage_add);
        TextView tvDel = holder.getView(R.id.tv_gridimage_del);

        if (position == list.size()) {
            //添加图片
            img.setVisibility(View.GONE);
            tvDel.setVisibility(View.GONE);
            tvAdd.setVisibility(View.VISIBLE);
            tvAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnAddPicClickListener.onAddPicClick();
                }
            });
        } else {
            LocalMedia media = list.get(position);
            img.setVisibility(View.VISIBLE);
            tvDel.setVisibility(View.VISIBLE);
            tvAdd.setVisibility(View.GONE);
            Glide.with(mContext).load(media.isCompressed() ? media.getCompressPath() : media.getPath()).into(img);
            tvDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemDeleteClickListener != null) {
                        // Reads the position when the click happens, not the position bound
                        // earlier, so the index stays right after earlier rows were removed.
                        mOnItemDeleteClickListener.onDeleteImg(holder.getAdapterPosition());
                    }
                }
            });
        }
    }

    public interface onAddPicClickListener {
        void onAddPicClick();
    }

    public interface OnItemDeleteClickListener {
        void onDeleteImg(int position);
    }
}
