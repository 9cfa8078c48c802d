/*
 * Shows a pull-to-refresh order list with an empty-state placeholder. onCreateView inflates the
 * layout, binds the views, and builds the adapter chain, in which MyOrderAdapter is wrapped by an
 * LRecyclerViewAdapter and set on the list. changeTV switches between the placeholder (status 1)
 * and the list. For any other status it records the status, empties the list, and shows a loading
 * dialog that mHandler closes 800 ms later. Pull-to-refresh empties the adapter and the bean list
 * and ends the refresh with zero items.
 */
package com.zenmerel.alayicai.fragment.other;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.jdsjlzx.recyclerview.ProgressStyle;
import com.zenmerel.alayicai.R;
import com.zenmerel.alayicai.adapter.MyOrderAdapter;
import com.zenmerel.alayicai.bean.MyOrderBean;
import com.zenmerel.alayicai.utils.DialogUtils;
import com.zenmerel.alayicai.utils.glide.GlideImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单页面
 */
public class MyOrderFragment extends Fragment {
  @BindView(R.id.recy_myorder)
  LRecyclerView mRecyclerView;

  /**
   * Set in onCreateView and released in onDestroyView; bound fields are null outside that window.
   */
  Unbinder unbinder;
  @BindView(R.id.ll_empty_myorder)
  LinearLayout llEmptyMyorder;

  private MyOrderAdapter myOrderAdapter = null;
  private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
  private GlideImageLoader imageLoader = null;
  /**
   * Last status given to changeTV other than 1; status 1 leaves the old value in place.
   */
  private int orderStatus;
  /**
   * Cleared together with the adapter, so the two are kept empty in step.
   */
  private List<MyOrderBean> myOrderBeans = new ArrayList<>();

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_myorder, container, false);
    // Binding must come before initRecy, which uses mRecyclerView, and imageLoader must exist
    // before initRecy passes it to the adapter.
    unbinder = ButterKnife.bind(this, view);
    imageLoader = new GlideImageLoader(getActivity());

    initRecy();
    return view;
  }

  /**
   * Callable only between onCreateView and onDestroyView, since it uses bound views and the
   * adapters built in initRecy. For example, changeTV(1) only swaps visibility, while changeTV(2)
   * also stores 2, clears the data and schedules the dialog close.
   */
  public void changeTV(int st){
    if (st == 1){
      mRecyclerView.setVisibility(View.GONE);
      llEmptyMyorder.setVisibility(View.VISIBLE);
    }else {
      orderStatus = st;
      mRecyclerView.setVisibility(View.VISIBLE);
      llEmptyMyorder.setVisibility(View.GONE);

      DialogUtils.showLoadingDlg(getActivity());
      // The clear goes to the inner adapter, but the notify goes to the wrapper because the
      // wrapper is what the list is observing.
      myOrderAdapter.clear();
      mLRecyclerViewAdapter.notifyDataSetChanged();
      myOrderBeans.clear();

      // The dialog has no other close path here, so this delayed message is what dismisses it.
      mHandler.sendEmptyMessageDelayed(3, 800);
    }
  }

  private void initRecy() {
    myOrderAdapter = new MyOrderAdapter(getActivity(), imageLoader);
    mLRecyclerViewAdapter = new LRecyclerViewAdapter(myOrderAdapter);
    mRecyclerView.setAdapter(mLRecyclerViewAdapter);
    mRecyclerView.setHasFixedSize(true);
    mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    mRecyclerView.setPullRefreshEnabled(true);
    mRecyclerView.setLoadMoreEnabled(false);
    mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
      @Override
      public void onRefresh() {
        myOrderAdapter.clear();
        mLRecyclerViewAdapter.notifyDataSetChanged();
        myOrderBeans.clear();
        // Ends the header's refreshing state and reports that this refresh loaded zero items.
        mRecyclerView.refreshComplete(0);
      }
    });
    mRecyclerView.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
    mRecyclerView.setArrowImageView(R.mipmap.icon_refresh_arrow);

    mRecyclerView.setLoadingMoreProgressStyle(ProgressStyle.BallSpinFadeLoader);
    mRecyclerView.setHeaderViewColor(R.color.lr_hint, R.color.lr_hint, R.color.lr_background);
    mRecyclerView.setFooterViewColor(R.color.lr_hint, R.color.lr_hint, R.color.lr_background);
    mRecyclerView.setFooterViewHint("努力加载中", "已经全部加载", "网络不给力啊");
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // After this the bound views are null, so a pending changeTV call would fail.
    unbinder.unbind();
  }

  // 延时关闭加载对话框
  private Handler mHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      DialogUtils.stopLoadingDlg();
    }
  };

}
