/*
 * Shows a two-column grid of recommended packages, loaded page by page from a remote endpoint for
 * the saved province and city, with pull-to-refresh and load-more. onCreate binds views, then
 * initView sets the title, location and parser, and initRecy builds the list and triggers the
 * first requestData. The listeners and the response callbacks share pageNum and count, which
 * decide whether more pages are fetched. A cart tap opens an add-to-cart dialog of type 4 for that
 * package.
 */
package com.zenmerel.alayicai.ui;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.jdsjlzx.ItemDecoration.GridItemDecoration;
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
import com.zenmerel.alayicai.adapter.TaoCanListAdapter;
import com.zenmerel.alayicai.base.BaseActivity;
import com.zenmerel.alayicai.bean.EventInfo;
import com.zenmerel.alayicai.bean.GoodsInfoBean;
import com.zenmerel.alayicai.comm.Constant;
import com.zenmerel.alayicai.comm.ConfigValue;
import com.zenmerel.alayicai.utils.DialogUtils;
import com.zenmerel.alayicai.utils.SPUtils;
import com.zenmerel.alayicai.utils.StringUtils;
import com.zenmerel.alayicai.utils.ToastUtils;
import com.zenmerel.alayicai.utils.UserUtils;
import com.zenmerel.alayicai.view.dialogfrag.AddShopCarDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 更多推荐套餐
 */
public class MoreTaocanActivity extends BaseActivity {

    @BindView(R.id.recy_moretaocan)
    LRecyclerView mRecyclerView;
    @BindView(R.id.title_left_one_btn)
    ImageView titleLeftOneBtn;
    @BindView(R.id.tv_middle_title)
    TextView tvMiddleTitle;

    private TaoCanListAdapter listAdapter = null;
    /**
     * The LRecyclerView displays this wrapper around listAdapter, so refreshes are notified on it.
     */
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    /**
     * pageNum is the page last asked for, starting at 1. count is the running item total.
     * requestNum is the expected page size.
     */
    private int pageNum = 1, count = 0, requestNum = Constant.CONTENTNUMS;
    private Gson gson = null;
    /**
     * Fixed at initView time; a later address change needs the screen to be reopened.
     */
    private String strProvince, strCity;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_taocan);
        ButterKnife.bind(this);
        // Runs first because requestData, reached from initRecy, uses gson and the location
        // fields.
        initView();
        initRecy();
    }

    private void initView(){
        gson = new Gson();
        titleLeftOneBtn.setVisibility(View.VISIBLE);
        tvMiddleTitle.setText("推荐套餐");
        strProvince = SPUtils.getInstance().getString(ConfigValue.addressProvince);
        strCity = SPUtils.getInstance().getString(ConfigValue.addressCity);
    }

    private void initRecy(){
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        listAdapter = new TaoCanListAdapter(this);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(listAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        GridItemDecoration divider = new GridItemDecoration.Builder(this)
                .setHorizontal(R.dimen.size_12dp)
                .setColorResource(R.color.white)
                .build();
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addItemDecoration(divider);

        mRecyclerView.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
        mRecyclerView.setArrowImageView(R.mipmap.icon_refresh_arrow);
        mRecyclerView.setLoadingMoreProgressStyle(ProgressStyle.BallSpinFadeLoader);
        mRecyclerView.setHeaderViewColor(R.color.lr_indicator, R.color.lr_hint ,R.color.lr_background);
        mRecyclerView.setFooterViewColor(R.color.lr_indicator, R.color.lr_hint ,R.color.lr_background);
        mRecyclerView.setFooterViewHint("努力加载中", "已经全部加载", "网络不给力啊");
        mRecyclerView.setLoadMoreEnabled(true);
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clears the old rows and resets the counters so the refresh reloads from page 1.
                listAdapter.clear();
                mLRecyclerViewAdapter.notifyDataSetChanged();
                count = 0;
                pageNum = 1;
                requestData();
            }
        });
        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Stops when the loaded total falls short of full pages. With a page size of 10
                // and count 10 after page 1, 10 < 10 is false, so page 2 loads. If page 2 returns
                // 3, count 13 < 20 holds and loading ends.
                if (count < pageNum * requestNum){
                    mRecyclerView.setNoMore(true);
                }else {
                    // Incremented first since the URL is built from pageNum; the error paths
                    // decrement it again.
                    pageNum ++;
                    requestData();
                }
            }
        });

        requestData();

        listAdapter.setOnCarClickListener(new TaoCanListAdapter.OnCarClickListener() {
            @Override
            public void showAddCarDialog(int position) {
                GoodsInfoBean.DataBean dataBean = listAdapter.getDataList().get(position);
                AddShopCarDialog addShopCarDialog = new AddShopCarDialog();
                addShopCarDialog.setType(4);
                addShopCarDialog.setgoodsInfoBean(dataBean);
                addShopCarDialog.setCurNum(1);
                addShopCarDialog.show(getFragmentManager(),"addShopCarDialog");
                addShopCarDialog.setOnDialogDismissListener(new AddShopCarDialog.OnDialogDismissListener() {
                    @Override
                    public void onDialogDissmiss() {
                        // Only for a logged-in user; as a sticky post, a subscriber that registers
                        // later still receives the last event.
                        if (UserUtils.getInstance().isLogin()){
                            EventBus.getDefault().postSticky(new EventInfo(22));
                        }
                    }
                });
            }
        });


    }

    private void requestData(){
        // Restores the list in case an empty first page had hidden it.
        mRecyclerView.setVisibility(View.VISIBLE);
        DialogUtils.showLoadingDlg(this);
        OkGo.<String>get("https://shop.example/api/package/recommend?type=all&page="+pageNum+"&province="+strProvince+"&city="+strCity)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        DialogUtils.stopLoadingDlg();
                        GoodsInfoBean bean = gson.fromJson(response.body().toString(),GoodsInfoBean.class);
                        if (bean.getCode() == Constant.SUCESS){
                            List<GoodsInfoBean.DataBean> beanList = bean.getData();
                            // Only an empty first page hides the list. An empty later page falls
                            // through, adds nothing and reports 0.
                            if ((beanList == null || beanList .size() == 0) && pageNum == 1){
                                mRecyclerView.setVisibility(View.GONE);
                                ToastUtils.showShort("暂无数据");
                                mRecyclerView.refreshComplete(0);
                            }else {
                                listAdapter.addAll(beanList);
                                // The total after appending, compared against pageNum * requestNum
                                // on the next load-more.
                                count = listAdapter.getItemCount();
                                mRecyclerView.refreshComplete(beanList == null ? 0 : beanList.size());
                                mLRecyclerViewAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // A non-success code ends the spinner and rolls pageNum back so the
                            // same page is retried; page 1 is never decremented.
                            mRecyclerView.refreshComplete(0);
                            if (pageNum > 1) pageNum--;
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        DialogUtils.stopLoadingDlg();
                        // Same rollback as the non-success branch, plus a generic error toast.
                        mRecyclerView.refreshComplete(0);
                        if (pageNum > 1) pageNum--;
                        ToastUtils.showShort(StringUtils.getErrorText());
                    }
                });
    }

    /**
     * The title's back button closes the screen.
     */
    @OnClick(R.id.title_left_one_btn)
    public void onViewClicked() {
        finish();
    }
}
