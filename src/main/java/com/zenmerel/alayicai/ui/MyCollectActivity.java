/*
 * Shows the signed-in user's collected goods in a pull-to-refresh, load-more list and lets each
 * one be removed. onResume resets paging and calls requestData, which fetches one page with the
 * user token and appends it to MyCollectAdapter, or switches to the empty layout when the first
 * page is empty. onLoadMore asks for the next page only while the last page came back full. The
 * adapter's delete callback routes to cancelCollect, which posts a cancel request and on success
 * drops that row locally. pageNum and count are shared by these paths and must be reset together
 * before a fresh first page.
 */
package com.zenmerel.alayicai.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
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
import com.zenmerel.alayicai.adapter.MyCollectAdapter;
import com.zenmerel.alayicai.base.BaseActivity;
import com.zenmerel.alayicai.bean.BaseBean;
import com.zenmerel.alayicai.bean.CollectListBean;
import com.zenmerel.alayicai.bean.EventInfo;
import com.zenmerel.alayicai.comm.Constant;
import com.zenmerel.alayicai.utils.DialogUtils;
import com.zenmerel.alayicai.utils.StringUtils;
import com.zenmerel.alayicai.utils.ToastUtils;
import com.zenmerel.alayicai.utils.UserUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyCollectActivity extends BaseActivity {

    @BindView(R.id.recy_collect)
    LRecyclerView mRecyclerView;
    @BindView(R.id.title_left_one_btn)
    ImageView titleLeftOneBtn;
    @BindView(R.id.tv_middle_title)
    TextView tvMiddleTitle;
    @BindView(R.id.ll_collect_empty)
    LinearLayout llCollectEmpty;
    @BindView(R.id.btn_collect_toindex)
    TextView btnToindex;

    private MyCollectAdapter mDataAdapter = null;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    /**
     * 1-based page index sent as the page query parameter; requestData steps it back by one when a
     * later page fails, so the next load-more asks for the same page again.
     */
    private int pageNum = 1;
    /**
     * Total rows held by the adapter after the last successful page, compared with pageNum *
     * requestNum to decide whether another page can exist.
     */
    private int count = 0;
    private int requestNum = Constant.CONTENTNUMS;
    private Gson gson = null;
    /**
     * Type string sent with the cancel request; cancelCollect overwrites it before every request,
     * so the initial value is only a default.
     */
    String strGoodType="product";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collect);
        // Binding has to come before initView and initRecy, because both touch the bound views.
        ButterKnife.bind(this);
        initView();
        initRecy();
    }

    private void initView() {
        gson = new Gson();
        titleLeftOneBtn.setVisibility(View.VISIBLE);
        tvMiddleTitle.setText("我的收藏");
    }

    private void initRecy() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mDataAdapter = new MyCollectAdapter(this);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        DividerDecoration divider = new DividerDecoration.Builder(this)
                .setHeight(R.dimen.line_height)
                .setColorResource(R.color.line_gray)
                .build();
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addItemDecoration(divider);
        mDataAdapter.setmOnCollectDeleteListener(new MyCollectAdapter.onCollectDeleteListener() {
            @Override
            public void onDel(int pos) {
                // The position comes from the adapter and indexes its own data list, and
                // cancelCollect later removes at that same index once the server agrees.
                CollectListBean.DataBean curBean=mDataAdapter.getDataList().get(pos);
                cancelCollect(pos,curBean.getId(),curBean.getType());
            }
        });

        mRecyclerView.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
        mRecyclerView.setArrowImageView(R.mipmap.icon_refresh_arrow);
        mRecyclerView.setLoadingMoreProgressStyle(ProgressStyle.BallSpinFadeLoader);
        mRecyclerView.setHeaderViewColor(R.color.lr_indicator, R.color.lr_hint, R.color.lr_background);
        mRecyclerView.setFooterViewColor(R.color.lr_indicator, R.color.lr_hint, R.color.lr_background);
        mRecyclerView.setFooterViewHint("努力加载中", "已经全部加载", "网络不给力啊");
        mRecyclerView.setLoadMoreEnabled(true);
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing the rows and resetting both counters makes requestData ask for page 1
                // again instead of appending to the old list.
                mDataAdapter.clear();
                mLRecyclerViewAdapter.notifyDataSetChanged();
                count = 0;
                pageNum = 1;
                requestData();
            }
        });
        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {

                // Example with a page size of 10: after two pages count is at most 20; at 19 the
                // second page was short, so no request is made and the footer shows the all-loaded
                // state, while at exactly 20 page 3 is requested.
                if ((count < pageNum * requestNum)) {
                    mRecyclerView.setNoMore(true);
                } else {
                    pageNum++;
                    requestData();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to the screen reloads from page 1; setNoMore(false) re-enables the
        // load-more footer that a short page may have switched off.
        mDataAdapter.clear();
        count = 0;
        pageNum = 1;
        mRecyclerView.setNoMore(false);
        requestData();
    }

    private void cancelCollect(int curPosi,int goodsid,int goodsType) {
        // Type 2 is sent as package and every other value as product.
        if (goodsType==2){
            strGoodType="package";
        } else {
            strGoodType="product";
        }
        DialogUtils.showLoadingDlg(this);
        OkGo.<String>post("https://admin.freshmarket.example/api/product/collection")
                .tag(this)
                .params("status", "cancel")
                .params("id", goodsid)
                .params("type", strGoodType)
                .params("Token", UserUtils.getInstance().getToken())
                .params("Device-Type", Constant.DEVICETYPE)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        DialogUtils.stopLoadingDlg();
                        // The toast shows the server message on every reply that reaches
                        // onSuccess, whatever its code.
                        BaseBean baseBean=gson.fromJson(response.body().toString(),BaseBean.class);
                        ToastUtils.showShort(baseBean.getMsg());
                        if (baseBean.getCode()==Constant.SUCESS){
                            // Only the local row is dropped and nothing is refetched; once the
                            // last row is gone the empty layout replaces the list.
                            mDataAdapter.getDataList().remove(curPosi);
                            mLRecyclerViewAdapter.notifyDataSetChanged();
                            if (mDataAdapter.getDataList().size()==0){
                                mRecyclerView.setVisibility(View.GONE);
                                llCollectEmpty.setVisibility(View.VISIBLE);
                            }
                        }else if (baseBean.getCode()==Constant.FAILURE){
                            // The FAILURE code hands the activity to UserUtils.failture; any other
                            // code only shows the toast.
                            UserUtils.getInstance().failture(MyCollectActivity.this);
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
        // Each request starts by showing the list and hiding the empty layout, so an earlier empty
        // state does not linger while the page loads.
        mRecyclerView.setVisibility(View.VISIBLE);
        llCollectEmpty.setVisibility(View.GONE);
        DialogUtils.showLoadingDlg(this);
        OkGo.<String>get("https://admin.freshmarket.example/api/collection/list" + "?page=" + pageNum + "&Token=" +
                UserUtils.getInstance().getToken() + "&Device-Type=android")
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        DialogUtils.stopLoadingDlg();
                        CollectListBean collectListBean = gson.fromJson(response.body().toString(), CollectListBean.class);
                        if (collectListBean.getCode() == Constant.SUCESS) {
                            List<CollectListBean.DataBean> beanList = collectListBean.getData();
                            // The empty layout appears only for an empty first page; an empty
                            // later page goes to the else branch, where refreshComplete gets 0 to
                            // report that nothing new arrived.
                            if ((beanList == null || beanList.size() == 0) && pageNum == 1) {
                                mRecyclerView.setVisibility(View.GONE);
                                llCollectEmpty.setVisibility(View.VISIBLE);
                            } else {
                                mDataAdapter.addAll(beanList);
                                // count is read from the adapter total rather than from this
                                // page's size, so it already includes every earlier page.
                                count = mDataAdapter.getItemCount();
                                mRecyclerView.refreshComplete(beanList == null ? 0 : beanList.size());
                                mLRecyclerViewAdapter.notifyDataSetChanged();
                            }
                        }else if (collectListBean.getCode()==Constant.FAILURE){
                            UserUtils.getInstance().failture(MyCollectActivity.this);
                        } else {
                            // Any other code ends the loading state with no rows and steps pageNum
                            // back, so the failed page is requested again on the next load-more.
                            mRecyclerView.refreshComplete(0);
                            if (pageNum > 1) pageNum--;
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        DialogUtils.stopLoadingDlg();
                        mRecyclerView.refreshComplete(0);
                        if (pageNum > 1) pageNum--;
                        ToastUtils.showShort(StringUtils.getErrorText());
                    }
                });
    }

    @OnClick({R.id.title_left_one_btn, R.id.btn_collect_toindex})
    public void onViewClicked(View view) {
        // The back button just closes the screen; the empty-state button first posts a sticky
        // EventInfo(11), so a subscriber that registers after this screen closes still receives
        // it.
        switch (view.getId()) {
            case R.id.title_left_one_btn:
                finish();
                break;
            case R.id.btn_collect_toindex:
                EventBus.getDefault().postSticky(new EventInfo(11));
                finish();
                break;
        }
    }
}
