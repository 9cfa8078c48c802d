/*
 * Shows goods matching a search keyword in a two-column pull-to-refresh list with paging, and lets
 * the user open an add-to-cart dialog for any item. The keyword arrives in the intent extras and
 * also becomes the title. initRecy wires the refresh, load-more and cart listeners, then requests
 * page one. requestData posts the keyword, page, token and device type and appends the results to
 * listAdapter. pageNum, count and requestNum together decide whether another page is fetched, and
 * pageNum is rolled back when a request fails so that the same page is asked for again.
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
import com.zenmerel.alayicai.adapter.GoodsListAdapter;
import com.zenmerel.alayicai.base.BaseActivity;
import com.zenmerel.alayicai.bean.EventInfo;
import com.zenmerel.alayicai.bean.GoodsInfoBean;
import com.zenmerel.alayicai.comm.Constant;
import com.zenmerel.alayicai.utils.DialogUtils;
import com.zenmerel.alayicai.utils.StringUtils;
import com.zenmerel.alayicai.utils.ToastUtils;
import com.zenmerel.alayicai.utils.UserUtils;
import com.zenmerel.alayicai.view.dialogfrag.AddShopCarDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description: 搜索结果列表
 */
public class SearchResultListActivity extends BaseActivity {

    @BindView(R.id.title_left_one_btn)
    ImageView titleLeftOneBtn;
    @BindView(R.id.tv_middle_title)
    TextView tvMiddleTitle;
    @BindView(R.id.recy_searchresultlist)
    LRecyclerView mRecyclerView;

    private GoodsListAdapter listAdapter = null;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;

    /**
     * pageNum is the page last requested, starting at 1; count holds the adapter's item count
     * after the last successful load; requestNum is the expected page size.
     */
    private int pageNum = 1;
    private int count = 0;
    private int requestNum = Constant.CONTENTNUMS;

    private Gson gson = null;

    /**
     * Stays empty only when the intent carries no extras; it is used both as the title and as the
     * search keyword.
     */
    private String searchkey = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result_list);
        ButterKnife.bind(this);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            searchkey = bundle.getString("searchkey");
        }
        initView();
        initRecy();
    }

    private void initView() {
        gson = new Gson();

        titleLeftOneBtn.setVisibility(View.VISIBLE);
        tvMiddleTitle.setText(searchkey);
    }

    @OnClick({R.id.title_left_one_btn})
    public void onViewClicked() {
        finish();
    }

    private void initRecy() {
        // Two columns, with white horizontal spacing added by the grid item decoration.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        listAdapter = new GoodsListAdapter(this);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(listAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);

        GridItemDecoration divider = new GridItemDecoration.Builder(this)
                .setHorizontal(R.dimen.size_12dp)
                .setColorResource(R.color.white)
                .build();
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addItemDecoration(divider);

        //   配置下拉刷新
        mRecyclerView.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
        mRecyclerView.setArrowImageView(R.mipmap.icon_refresh_arrow);
        mRecyclerView.setLoadingMoreProgressStyle(ProgressStyle.BallSpinFadeLoader);
        mRecyclerView.setHeaderViewColor(R.color.lr_indicator, R.color.lr_hint, R.color.lr_background);
        mRecyclerView.setFooterViewColor(R.color.lr_indicator, R.color.lr_hint, R.color.lr_background);
        mRecyclerView.setFooterViewHint("努力加载中",
                "已经全部加载",
                "网络不给力啊");
        mRecyclerView.setLoadMoreEnabled(true);

        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh discards every item and restarts at page one, and count is reset to
                // match the now empty adapter.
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
                // A short page marks the end. With a page size of 10, a first page of 7 items
                // leaves count at 7, below 1 × 10, so no-more is set. A full page of 10 makes
                // count equal 10, which is not below, so page 2 is requested.
                if (count < pageNum * requestNum) {
                    mRecyclerView.setNoMore(true);
                } else {
                    pageNum++;
                    //  请求下一页
                    requestData();
                }
            }
        });
        listAdapter.setOnCarClickListener(new GoodsListAdapter.OnCarClickListener() {
            @Override
            public void showAddCarDialog(int position) {
                // The position from the adapter callback indexes listAdapter's own data list.
                GoodsInfoBean.DataBean dataBean = listAdapter.getDataList().get(position);
                AddShopCarDialog addShopCarDialog = new AddShopCarDialog();
                addShopCarDialog.setType(3);
                addShopCarDialog.setgoodsInfoBean(dataBean);
                addShopCarDialog.setCurNum(1);
                addShopCarDialog.show(getFragmentManager(), "addShopCarDialog");
                addShopCarDialog.setOnDialogDismissListener(new AddShopCarDialog.OnDialogDismissListener() {
                    @Override
                    public void onDialogDissmiss() {
                        // When the dialog closes, a sticky event is posted only for a logged-in
                        // user, so subscribers registered later still receive it.
                        if (UserUtils.getInstance().isLogin()) {
                            EventBus.getDefault().postSticky(new EventInfo(22));
                        }
                    }
                });
            }
        });

        requestData();

    }

    /**
     * 请求数据
     */
    private void requestData() {
        // Each page request shows the loading dialog, and every callback path closes it.
        DialogUtils.showLoadingDlg(this);
        OkGo.<String>post(Constant.SEARCHRESULT)
                .tag(this)
                .params("keyword", searchkey)
                .params("page", pageNum)
                .params("Token", UserUtils.getInstance().getToken())
                .params("Device-Type", Constant.DEVICETYPE)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        DialogUtils.stopLoadingDlg();
                        GoodsInfoBean bean = gson.fromJson(response.body().toString(), GoodsInfoBean.class);
                        if (bean.getCode() == Constant.SUCESS) {
                            List<GoodsInfoBean.DataBean> beanList = bean.getData();
                            // Because && binds tighter than ||, this accepts a non-empty list on
                            // any page and any result on later pages; only an empty or missing
                            // first page shows the no-data toast.
                            if (beanList != null && beanList.size() != 0 || pageNum != 1) {
                                listAdapter.addAll(beanList);
                                // count is taken from the adapter, so the load-more test compares
                                // the total number of items with pageNum × requestNum.
                                count = listAdapter.getItemCount();
                                // refreshComplete receives the number just loaded, or 0 when the
                                // list is null.
                                mRecyclerView.refreshComplete(beanList == null ? 0 : beanList.size());
                                mLRecyclerViewAdapter.notifyDataSetChanged();
                            } else {
                                ToastUtils.showShort("无数据");
                                mRecyclerView.refreshComplete(0);
                            }
                        } else if (bean.getCode() == Constant.FAILURE) {
                            // The failure code is handed to UserUtils.failture with this activity,
                            // and the list and page state are left as they are.
                            UserUtils.getInstance().failture(SearchResultListActivity.this);
                        } else {
                            mRecyclerView.refreshComplete(0);
                            // Rolling back undoes the increment made in onLoadMore: a failed page
                            // 3 resets pageNum to 2, so the next load-more raises it to 3 again
                            // and retries the same page.
                            if (pageNum > 1) pageNum--;
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        DialogUtils.stopLoadingDlg();
                        mRecyclerView.refreshComplete(0);
                        // Network errors roll the page back the same way as non-success codes.
                        if (pageNum > 1) pageNum--;
                        ToastUtils.showShort(StringUtils.getErrorText());
                    }
                });
    }
}
