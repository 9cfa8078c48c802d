/*
 * Shows a full-screen, bottom-anchored dialog listing the date beans supplied through setBeanList.
 * When the view is created, the list goes to a DateListAdapter wrapped in an LRecyclerViewAdapter.
 * Tapping a row passes the matching bean to OnDateClickListener and closes the dialog. The cancel
 * button and viewHolder both close it without a selection.
 */
package com.zenmerel.alayicai.view.dialogfrag;

import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.jdsjlzx.recyclerview.ProgressStyle;
import com.zenmerel.alayicai.R;
import com.zenmerel.alayicai.adapter.DateListAdapter;
import com.zenmerel.alayicai.bean.SendTimeListBean;

import java.util.List;

public class SelectDateDialog extends DialogFragment {

    private LRecyclerView mRecyclerView;
    private DateListAdapter mDataAdapter = null;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    /**
     * Shared by the adapter and the click handler. Rows are filled from this list and a tapped
     * position is looked up in it, so its contents must line up with the rows shown.
     */
    private List<SendTimeListBean.DataBean> beanList;
    private TextView btnCancel;
    private View viewHolder;
    private OnDateClickListener onDateClickListener;
    public SelectDateDialog() {
    }

    /**
     * Must be called before the dialog's view is created, because initRecy reads the list right
     * away.
     */
    public void setBeanList(List<SendTimeListBean.DataBean> beanList){
        this.beanList = beanList;
    }

    /**
     * The window fills the screen and is anchored at the bottom. Outside-touch cancel is off, so
     * closing without a choice goes through btnCancel or viewHolder.
     */
    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setDimAmount(0.5f);
        window.setWindowAnimations(R.style.BottmoDialogAnim);
        getDialog().setCanceledOnTouchOutside(false);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable
            ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_selectdate, container);
        mRecyclerView = view.findViewById(R.id.recy_datedialog);
        btnCancel = view.findViewById(R.id.btn_selectdate_cancel);
        viewHolder = view.findViewById(R.id.viewholder_selectdate);
        initRecy();
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        viewHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        return view;
    }

    /**
     * Wires the adapter, divider and loader styling, then fills the list once. Pull refresh and
     * load more are turned off, so the list never loads further rows.
     */
    private void initRecy(){
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mDataAdapter = new DateListAdapter(getActivity());
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        DividerDecoration divider = new DividerDecoration.Builder(getActivity())
                .setHeight(R.dimen.line_height)
                .setColorResource(R.color.line_gray)
                .build();
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addItemDecoration(divider);
        mRecyclerView.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
        mRecyclerView.setArrowImageView(R.mipmap.icon_refresh_arrow);
        mRecyclerView.setLoadingMoreProgressStyle(ProgressStyle.BallSpinFadeLoader);
        mRecyclerView.setHeaderViewColor(R.color.lr_indicator,R.color.lr_hint ,R.color.lr_background);
        mRecyclerView.setFooterViewColor(R.color.lr_indicator, R.color.lr_hint,R.color.lr_background );
        mRecyclerView.setFooterViewHint("努力加载中","已经全部加载","网络不给力啊");
        mRecyclerView.setLoadMoreEnabled(false);
        mRecyclerView.setPullRefreshEnabled(false);
        // A row click does nothing unless a listener is set. With a listener, the bean at the same
        // position in beanList is reported and the dialog closes.
        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (onDateClickListener != null){
                    onDateClickListener.selectDate(beanList.get(position));
                    dismiss();
                }
            }
        });
        showDates();
    }

    public void setOnDateClickListener(OnDateClickListener onDateClickListener){
        this.onDateClickListener = onDateClickListener;
    }

    /**
     * Adds the whole list in one step. For example, seven beans give seven rows, and
     * refreshComplete receives that count of 7.
     */
    private void showDates() {
        mDataAdapter.addAll(beanList);
        mLRecyclerViewAdapter.notifyDataSetChanged();
        mRecyclerView.refreshComplete(mDataAdapter.getItemCount());
    }
    public interface OnDateClickListener{
        void selectDate(SendTimeListBean.DataBean dateBean);
    }
}
