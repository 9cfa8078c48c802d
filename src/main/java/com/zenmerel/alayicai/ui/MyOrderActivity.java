/*
 * Shows the user's orders in a tabbed, paged list where each order is flattened into several row
 * kinds. Selecting a tab sets orderType, and beginRefresh resets the adapter, the row buffer and
 * the paging before requestData fetches page 1 for that type; load-more moves to the next page
 * only while the previous one was full. requestData turns each order into a header row, up to
 * three goods rows, a totals row and a button row, then appends them to MyOrderAdapter. Adapter
 * callbacks drive removeOrder, which deletes and then reloads, and recurOrder, which opens
 * ConfirmOrderActivity; a sticky EventBus event 57 also triggers a reload.
 */
package com.zenmerel.alayicai.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.jdsjlzx.recyclerview.ProgressStyle;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.zenmerel.alayicai.R;
import com.zenmerel.alayicai.adapter.MyOrderAdapter;
import com.zenmerel.alayicai.base.BaseActivity;
import com.zenmerel.alayicai.bean.BaseBean;
import com.zenmerel.alayicai.bean.EventInfo;
import com.zenmerel.alayicai.bean.MyOrderBean;
import com.zenmerel.alayicai.bean.MyOrderListBean;
import com.zenmerel.alayicai.bean.TabEntity;
import com.zenmerel.alayicai.comm.Constant;
import com.zenmerel.alayicai.utils.DialogUtils;
import com.zenmerel.alayicai.utils.StringUtils;
import com.zenmerel.alayicai.utils.ToastUtils;
import com.zenmerel.alayicai.utils.UserUtils;
import com.zenmerel.alayicai.utils.glide.GlideImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyOrderActivity extends BaseActivity {

    @BindView(R.id.recy_myorder)
    LRecyclerView mRecyclerView;
    @BindView(R.id.myorder_tablayout)
    CommonTabLayout tabLayout;
    @BindView(R.id.title_left_one_btn)
    ImageView titleLeftOneBtn;
    @BindView(R.id.tv_middle_title)
    TextView tvMiddleTitle;
    @BindView(R.id.ll_empty_myorder1)
    LinearLayout emptyView;

    /**
     * Tab entries built from mTitles in initView; their order matters, because the tab position is
     * what selects orderType.
     */
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    /**
     * Tab labels; the index of each label is the position passed to onTabSelect.
     */
    private String[] mTitles = new String[]{"全部", "待处理", "分拣中", "派送中", "待评价", "已完成"};
    private MyOrderAdapter myOrderAdapter = null;
    /**
     * Scratch buffer of flattened rows for one page; it is cleared before each page is built and
     * then handed to the adapter through addAll.
     */
    private List<MyOrderBean> myOrderBeans = new ArrayList<>();
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    private GlideImageLoader imageLoader = null;

    private int pageNum = 1;
    /**
     * Number of orders, not rows, received since page 1; onLoadMore compares it against pageNum *
     * requestNum.
     */
    private int count = 0;
    private int requestNum = Constant.CONTENTNUMS;
    private Gson gson = null;
    /**
     * Value sent as the type query parameter; 0 matches the first tab and the tab switch sets it
     * afterwards.
     */
    private int orderType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        ButterKnife.bind(this);
        // Paired with the unregister in onDestroy, so changeFragment receives events only while
        // the activity exists.
        EventBus.getDefault().register(this);
        initView();
        initRecy();
    }

    private void initView() {
        gson = new Gson();
        // The loader must exist before initRecy passes it to MyOrderAdapter, which is why initView
        // runs first.
        imageLoader = new GlideImageLoader(this);
        titleLeftOneBtn.setVisibility(View.VISIBLE);
        tvMiddleTitle.setText("全部订单");

        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i]));
        }
        tabLayout.setTabData(mTabEntities);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Tab positions 0 to 5 map to type values 0, 2, 3, 5, 6 and 7; for example the
                // fourth tab (position 3) sends type=5. Any other position leaves orderType
                // unchanged.
                switch (position) {
                    case 0:
                        orderType = 0;
                        break;
                    case 1:
                        orderType = 2;
                        break;
                    case 2:
                        orderType = 3;
                        break;
                    case 3:
                        orderType = 5;
                        break;
                    case 4:
                        orderType = 6;
                        break;
                    case 5:
                        orderType = 7;
                        break;
                }
                // Every tab change reloads from page 1 with the new type.
                beginRefresh();
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    /**
     * Resets the adapter, the row buffer and the paging together, so the following requestData
     * asks for page 1; tab changes, pull-to-refresh, successful deletes and event 57 all go
     * through here.
     */
    private void beginRefresh() {
        myOrderAdapter.clear();
        mLRecyclerViewAdapter.notifyDataSetChanged();
        myOrderBeans.clear();
        count = 0;
        pageNum = 1;
        requestData();
    }

    private void initRecy() {
        myOrderAdapter = new MyOrderAdapter(this, imageLoader);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(myOrderAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadMoreEnabled(true);
        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                beginRefresh();
            }
        });
        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // count holds orders, so the page-size check is made in orders rather than rows.
                // With a page size of 10, a second page of 7 orders leaves count at 17, which is
                // below 20, so no further page is requested.
                if ((count < pageNum * requestNum)) {
                    mRecyclerView.setNoMore(true);
                } else {
                    pageNum++;
                    requestData();
                }
            }
        });

        mRecyclerView.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
        mRecyclerView.setArrowImageView(R.mipmap.icon_refresh_arrow);
        mRecyclerView.setLoadingMoreProgressStyle(ProgressStyle.BallSpinFadeLoader);

        mRecyclerView.setHeaderViewColor(R.color.lr_hint, R.color.lr_hint, R.color.lr_background);
        mRecyclerView.setFooterViewColor(R.color.lr_hint, R.color.lr_hint, R.color.lr_background);
        mRecyclerView.setFooterViewHint("努力加载中", "已经全部加载", "网络不给力啊");
        // The first load happens here, with the defaults orderType 0 and pageNum 1.
        requestData();

        myOrderAdapter.setOnDeleteOrderListener(new MyOrderAdapter.OnDeleteOrderListener() {
            @Override
            public void deleteOrder(String orderNum) {
                removeOrder(orderNum);
            }
        });
        myOrderAdapter.setOnAgainOrderListener(new MyOrderAdapter.OnAgainOrderListener() {
            @Override
            public void againOrder(String orderNum) {
                recurOrder(orderNum);
            }
        });
    }

    /**
     * Only starts ConfirmOrderActivity, with confirmtype 32 and the old order number as oldnum;
     * nothing is fetched here.
     */
    private void recurOrder(String orderNum) {
        Intent intent = new Intent(this, ConfirmOrderActivity.class);
        intent.putExtra("confirmtype", 32);
        intent.putExtra("oldnum", orderNum);
        startActivity(intent);
    }

    private void removeOrder(String orderNum) {
        DialogUtils.showLoadingDlg(this);
        OkGo.<String>post("https://admin.freshmarket.example/api/order/del")
                .tag(this)
                .params("order_no", orderNum)
                .params("Token", UserUtils.getInstance().getToken())
                .params("Device-Type", Constant.DEVICETYPE)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        DialogUtils.stopLoadingDlg();
                        BaseBean baseBean = gson.fromJson(response.body().toString(), BaseBean.class);
                        ToastUtils.showShort(baseBean.getMsg());
                        // On a success code the whole list reloads from page 1 rather than
                        // dropping rows locally, since one order spans several rows.
                        if (baseBean.getCode() == Constant.SUCESS) {
                            beginRefresh();
                        } else if (baseBean.getCode() == Constant.FAILURE) {
                            UserUtils.getInstance().failture(MyOrderActivity.this);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        DialogUtils.stopLoadingDlg();
                        ToastUtils.showShort(StringUtils.getErrorText());
                    }
                });
    }

    private void requestData() {
        mRecyclerView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        DialogUtils.showLoadingDlg(this);
        OkGo.<String>get("https://admin.freshmarket.example/api/order/list" + "?type=" + orderType + "&page=" + pageNum +
                "&Token=" + UserUtils.getInstance().getToken() + "&Device-Type=android")
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        DialogUtils.stopLoadingDlg();
                        MyOrderListBean orderListBean = gson.fromJson(response.body().toString(), MyOrderListBean.class);
                        if (orderListBean.getCode() == Constant.SUCESS) {
                            List<MyOrderListBean.DataBean.ResultBean> resultBeans = orderListBean.getData().getResult();
                            // An empty first page shows the empty layout; an empty later page goes
                            // to the else branch, adds nothing and reports zero rows to
                            // refreshComplete.
                            if ((resultBeans == null || resultBeans.size() == 0) && pageNum == 1) {
                                mRecyclerView.setVisibility(View.GONE);
                                emptyView.setVisibility(View.VISIBLE);
                                mRecyclerView.refreshComplete(0);
                            } else {
                                // The buffer is cleared so that only this page's rows are
                                // appended; earlier pages are already in the adapter.
                                myOrderBeans.clear();
                                count += resultBeans.size();
                                for (int i = 0; i < resultBeans.size(); i++) {
                                    MyOrderListBean.DataBean.ResultBean resultBean = resultBeans.get(i);
                                    List<MyOrderListBean.DataBean.ResultBean.ListBean> beanList = resultBean.getList();
                                    int contentListSize = beanList.size();
                                    //先传头部
                                    MyOrderBean orderBeanTop = new MyOrderBean();
                                    orderBeanTop.setItemType(1);
                                    orderBeanTop.setOrderNo(resultBean.getOrder_no());
                                    orderBeanTop.setOrderStatus(resultBean.getOrder_status());
                                    orderBeanTop.setExpand(false);
                                    // An order with more than three goods shows only its first
                                    // three goods rows; the header gets flag 1 and keeps the full
                                    // goods list. For example, 5 goods give a header, 3 goods
                                    // rows, a totals row and a button row, 6 rows in all.
                                    // Otherwise the flag is 2 and every goods row is listed.
                                    if (contentListSize > 3) {
                                        orderBeanTop.setIsShowStrink(1);
                                        contentListSize = 3;
                                        orderBeanTop.setCurResultBean(beanList);
                                    } else {
                                        orderBeanTop.setIsShowStrink(2);
                                    }
                                    myOrderBeans.add(orderBeanTop);
                                    //传具体商品类型
                                    for (int j = 0; j < contentListSize; j++) {
                                        MyOrderListBean.DataBean.ResultBean.ListBean listBean = beanList.get(j);
                                        MyOrderBean orderBeanContent = new MyOrderBean();
                                        orderBeanContent.setItemType(2);
                                        orderBeanContent.setOrderNo(resultBean.getOrder_no());
                                        // Each goods row repeats the order number and status, so
                                        // it can be handled without looking at its header.
                                        orderBeanContent.setImgPath(listBean.getMore().getThumbnail());
                                        orderBeanContent.setGoodsName(listBean.getName());
                                        orderBeanContent.setPayPrice(listBean.getPay_price());
                                        orderBeanContent.setSalePrice(listBean.getSale_price());
                                        orderBeanContent.setGoodsCount(listBean.getCounts());
                                        orderBeanContent.setOrderStatus(resultBean.getOrder_status());
                                        orderBeanContent.setsUnit(listBean.getUnit());
                                        myOrderBeans.add(orderBeanContent);
                                    }
                                    //传总计
                                    MyOrderBean orderBeanResult = new MyOrderBean();
                                    // The totals row carries only the order's total count and pay
                                    // price, with no order number.
                                    orderBeanResult.setItemType(3);
                                    orderBeanResult.setTotalCount(resultBean.getTotal_count());
                                    orderBeanResult.setTotalPrice(resultBean.getPay_price());
                                    myOrderBeans.add(orderBeanResult);
                                    //传底部按钮
                                    MyOrderBean orderBeanBottom = new MyOrderBean();
                                    // The button row repeats the order number and status and adds
                                    // the creation time.
                                    orderBeanBottom.setItemType(4);
                                    orderBeanBottom.setOrderNo(resultBean.getOrder_no());
                                    orderBeanBottom.setOrderStatus(resultBean.getOrder_status());
                                    orderBeanBottom.setsCreateTime(resultBean.getCreate_time());
                                    myOrderBeans.add(orderBeanBottom);
                                }
                                myOrderAdapter.addAll(myOrderBeans);
                                // refreshComplete gets this page's row count, not its order count.
                                mRecyclerView.refreshComplete(myOrderBeans.size());
                                mLRecyclerViewAdapter.notifyDataSetChanged();
                            }
                        } else if (orderListBean.getCode() == Constant.FAILURE) {
                            UserUtils.getInstance().failture(MyOrderActivity.this);
                        } else {
                            // Any other code ends the loading state and steps pageNum back, so the
                            // next load-more retries the same page.
                            mRecyclerView.refreshComplete(0);
                            if (pageNum > 1) pageNum--;
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        DialogUtils.stopLoadingDlg();
                        mRecyclerView.refreshComplete(0);
                        // A network failure also rolls back pageNum, so the page that failed is
                        // requested again.
                        if (pageNum > 1) pageNum--;
                        ToastUtils.showShort(StringUtils.getErrorText());
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sticky subscriber on the main thread: event 57 reloads from page 1, and any other number is
     * ignored.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void changeFragment(EventInfo info) {
        switch (info.getInfoNum()) {
            case 57:
                beginRefresh();
                break;
        }
    }

    @OnClick(R.id.title_left_one_btn)
    public void onViewClicked() {
        finish();
    }
}
