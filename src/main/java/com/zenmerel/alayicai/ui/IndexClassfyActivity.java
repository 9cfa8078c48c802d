/*
 * Shows a two-column grid of goods for one category, filtered by the province and city saved in
 * preferences, with pull-to-refresh and load-more. onCreate reads the category id and title from
 * the intent. initRecy then sets up the list and fires the first request, and every later page
 * comes from the refresh and load-more listeners calling requestData. Those listeners and the
 * network callback share pageNum, count and the adapter's list: the listeners move pageNum forward
 * or reset it, and the callback appends results, updates count and steps pageNum back when a
 * request fails. Tapping an item opens goods details, and the cart button opens an add-to-cart
 * dialog.
 */
package com.zenmerel.alayicai.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.jdsjlzx.ItemDecoration.GridItemDecoration;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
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
import com.zenmerel.alayicai.adapter.IndexClassfyDetailsListAdapter;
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
 * 分类商品列表页
 */
public class IndexClassfyActivity extends BaseActivity {
    @BindView(R.id.recy_moreindexClassfy)
    LRecyclerView mRecyclerView;
    @BindView(R.id.title_left_one_btn)
    ImageView titleLeftOneBtn;
    @BindView(R.id.tv_middle_title)
    TextView tvMiddleTitle;

    //adapter
    private IndexClassfyDetailsListAdapter listAdapter = null;
    /**
     * Wraps listAdapter so LRecyclerView can add its refresh header and load-more footer.
     * onRefresh notifies this wrapper, while the load callback notifies the inner listAdapter.
     */
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    /**
     * Page number sent to the server, starting at 1. It moves forward only in onLoadMore, goes
     * back to 1 in onRefresh, and drops by one when a request for page 2 or later fails.
     */
    private int pageNum = 1;
    /**
     * Item count of the adapter after the last successful load. onLoadMore compares it with
     * pageNum * requestNum to tell whether the last page came back full.
     */
    private int count = 0;
    private int requestNum = Constant.CONTENTNUMS;
    private Gson gson = null;

    /**
     * Both come from the intent extras. Without extras, catId stays 0 and strCatname stays null,
     * so the title is set to null and shows nothing.
     */
    private int catId;
    private String strCatname;

    //根据地区筛选
    private String strProvince;
    private String strCity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index_classfy);
        ButterKnife.bind(this);
        initView();
        initRecy();
    }

    /**
     * 绑定ui
     */
    private void initView() {
        gson = new Gson();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            catId = extras.getInt("classfycatid");
            strCatname = extras.getString("classfycattittle");
        }
        //对照布局样式，初始化其显示
        titleLeftOneBtn.setVisibility(View.VISIBLE);
        tvMiddleTitle.setText(strCatname);
        // Read only once per screen, and put as-is into every request URL, so a change of saved
        // address shows up only when this screen is opened again.
        strProvince = SPUtils.getInstance().getString(ConfigValue.addressProvince);
        strCity = SPUtils.getInstance().getString(ConfigValue.addressCity);
    }

    /**
     * 初始化RecylerView
     */
    private void initRecy() {
        // <。-------------recyclerView设置Adapter步骤------------------------>
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        listAdapter = new IndexClassfyDetailsListAdapter(this);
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

        mRecyclerView.setHeaderViewColor(R.color.lr_indicator, R.color.lr_hint, R.color.lr_background);
        mRecyclerView.setFooterViewColor(R.color.lr_indicator, R.color.lr_hint, R.color.lr_background);
        mRecyclerView.setFooterViewHint("努力加载中", "已经全部加载", "网络不给力啊");

        mRecyclerView.setLoadMoreEnabled(true);  //加载更多
        mRecyclerView.setPullRefreshEnabled(true); //刷新

        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                //下拉刷新，清除数据重新请求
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
                // With a page size of 10, a full first page gives count 10, and 10 < 1*10 is
                // false, so page 2 is requested. If page 2 brings 4 items, count becomes 14, and
                // 14 < 2*10 marks the list as having no more.
                if (count < pageNum * requestNum) {
                    // 没有更多数据
                    mRecyclerView.setNoMore(true);
                } else {
                    pageNum++;
                    requestData();
                }
            }
        });
        // Loads the first page right after the listeners are attached, with pageNum still at 1.
        requestData();

        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The click position is used directly as an index into the inner adapter's data
                // list.
                GoodsInfoBean.DataBean bean = listAdapter.getDataList().get(position);
                Intent intent = new Intent(IndexClassfyActivity.this, GoodsDetailsActivity.class);
                intent.putExtra("goodsid", bean.getId());
                intent.putExtra("goodsname", bean.getName());
                startActivity(intent);
            }
        });
        //adapter中addCar按钮的点击事件
        listAdapter.setOnCarClickListener(new IndexClassfyDetailsListAdapter.OnCarClickListener() {
            @Override
            public void showAddCarDialog(int position) {
                GoodsInfoBean.DataBean dataBean = listAdapter.getDataList().get(position);
                AddShopCarDialog addShopCarDialog = new AddShopCarDialog();
                addShopCarDialog.setType(3);
                addShopCarDialog.setgoodsInfoBean(dataBean);
                addShopCarDialog.setCurNum(1);
                addShopCarDialog.show(getFragmentManager(), "addShopCarDialog");
                addShopCarDialog.setOnDialogDismissListener(new AddShopCarDialog.OnDialogDismissListener() {
                    @Override
                    public void onDialogDissmiss() {
                        if (UserUtils.getInstance().isLogin()) {
                            // Posted only for a logged-in user. As a sticky event it stays with
                            // EventBus, so subscribers that register later still receive it.
                            EventBus.getDefault().postSticky(new EventInfo(22));
                        }
                    }
                });
            }
        });
    }

    /**
     * 获取商品数据
     */
    private void requestData() {
        // Made visible before each request.
        mRecyclerView.setVisibility(View.VISIBLE);
        DialogUtils.showLoadingDlg(this);
        // The query is built by plain concatenation of catId, pageNum and the saved province and
        // city strings.
        String sUrl = Constant.GETGOODSLISTBYID + "?id=" + catId
                + "&page=" + pageNum + "&province=" + strProvince + "&city=" + strCity;

        // The "classfyfrag" tag lets OkGo cancel these requests as a group by tag.
        OkGo.<String>get(sUrl)
                .tag("classfyfrag")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        DialogUtils.stopLoadingDlg();
                        GoodsInfoBean rightBean = gson.fromJson(response.body().toString(), GoodsInfoBean.class);
                        if (rightBean.getCode() == Constant.SUCESS) {
                            List<GoodsInfoBean.DataBean> beanList = rightBean.getData();
                            // Read as (non-empty list) or (not the first page). Only an empty or
                            // missing first page takes the "no data" branch; empty later pages
                            // still go through the append path.
                            if (beanList != null && beanList.size() != 0 || pageNum != 1) {
                                listAdapter.addAll(beanList);
                                count = listAdapter.getItemCount();
                                // Ends the header or footer loading state, passing the number of
                                // items this page brought (0 when the list is null).
                                mRecyclerView.refreshComplete(beanList == null ? 0 : beanList.size());
                                listAdapter.notifyDataSetChanged();
                            } else {
                                ToastUtils.showShort("无数据");
                                mRecyclerView.refreshComplete(0);
                            }
                        } else {
                            mRecyclerView.refreshComplete(0);
                            // Steps back the increment made in onLoadMore, so the next load-more
                            // asks for the same page again.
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

    /**
     * The left title button just closes this screen.
     */
    @OnClick(R.id.title_left_one_btn)
    public void onViewClicked() {
        finish();
    }
}
