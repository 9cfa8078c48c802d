/*
 * Shows the user's messages as a paged list with pull-to-refresh and load-more, and lets the user
 * delete a message or open it in a web page. onCreate binds the views, then initRecy wires the
 * adapter callbacks and the list listeners and starts the first requestData behind a loading
 * dialog. The refresh listener, the load-more listener and requestData share pageNum and count:
 * refresh resets both, load-more moves to the next page only while count shows the last page was
 * full, and a failed load rolls pageNum back. An item click stores its row in curClickNews, and
 * changeState later reads that field to mark the row as read.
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
import com.zenmerel.alayicai.adapter.NewsCenterAdapter;
import com.zenmerel.alayicai.base.BaseActivity;
import com.zenmerel.alayicai.bean.BaseBean;
import com.zenmerel.alayicai.bean.EventInfo;
import com.zenmerel.alayicai.bean.NewsListBean;
import com.zenmerel.alayicai.comm.Constant;
import com.zenmerel.alayicai.utils.DialogUtils;
import com.zenmerel.alayicai.utils.StringUtils;
import com.zenmerel.alayicai.utils.ToastUtils;
import com.zenmerel.alayicai.utils.UserUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewsCenterActivity extends BaseActivity {


    @BindView(R.id.title_left_one_btn)
    ImageView titleLeftOneBtn;
    @BindView(R.id.tv_middle_title)
    TextView tvMiddleTitle;

    @BindView(R.id.recy_newscenterl)
    LRecyclerView mRecyclerView;
    @BindView(R.id.ll_empty_newscenter)
    LinearLayout llEmptyNewscenter;

    /**
     * mDataAdapter holds the message rows; mLRecyclerViewAdapter wraps it to add the refresh
     * header and load-more footer, so changes to the whole data set are announced on the wrapper.
     */
    private NewsCenterAdapter mDataAdapter = null;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    /**
     * Page sent in the next list request; it starts at 1 and refresh sets it back to 1.
     */
    private int pageNum = 1;            //当前页数
    /**
     * Rows held by the adapter after the last successful load; load-more compares it with pageNum
     * * requestNum.
     */
    private int count = 0;             //数据总数
    /**
     * Only used by the load-more check; requestData never sends it to the server.
     */
    private int requestNum = Constant.CONTENTNUMS;       //每页10条

    private Gson gson = null;

    /**
     * Adapter position of the last opened row, read by changeState; 10000 is the value it returns
     * to after use.
     */
    private int curClickNews = 10000;  //当前点击的新闻

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_center);
        ButterKnife.bind(this);

        initView();
        initRecy();

    }

    private void initView() {

        gson = new Gson();

        titleLeftOneBtn.setVisibility(View.VISIBLE);
        tvMiddleTitle.setText("消息中心");

        // Paired with the unregister in onDestroy, so EventInfo posts reach this screen only while
        // it exists.
        EventBus.getDefault().register(this);
    }

    private void initRecy() {

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mDataAdapter = new NewsCenterAdapter(this);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);

        // The adapter passes the message id and its row position; deleteNews removes that row only
        // after the server confirms.
        mDataAdapter.setmOnNewsListDeleteListener(new NewsCenterAdapter.onNewsListDeleteListener() {
            @Override
            public void onDel(int newsid, int position) {
                deleteNews(newsid,position);
            }
        });
        // 设置下拉刷新Progress的样式
        mRecyclerView.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
        // 设置下拉刷新下拉箭头原图
        mRecyclerView.setArrowImageView(R.mipmap.icon_refresh_arrow);
        // 设置加载更多Progress的样式
        mRecyclerView.setLoadingMoreProgressStyle(ProgressStyle.BallSpinFadeLoader);
        //头部字体颜色，进度条圆圈颜色
        mRecyclerView.setHeaderViewColor(R.color.lr_hint, R.color.lr_hint, R.color.lr_background);
        //设置底部加载颜色
        mRecyclerView.setFooterViewColor(R.color.lr_hint, R.color.lr_hint, R.color.lr_background);
        //设置底部加载文字提示
        mRecyclerView.setFooterViewHint("努力加载中", "已经全部加载","网络不给力啊");

        mRecyclerView.setLoadMoreEnabled(true);
        mRecyclerView.setPullRefreshEnabled(true);

        //下拉刷新
        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing the rows and resetting the counters first makes the new page 1 replace
                // the old list rather than append to it.
                mDataAdapter.clear();
                mLRecyclerViewAdapter.notifyDataSetChanged();
                count = 0;
                pageNum = 1;
                requestData();
            }
        });

        //加载更多
        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Example with requestNum 10: pageNum 2 and count 17 gives 17 < 20, so the last
                // page was short and no more is loaded; with count 20, pageNum becomes 3 and page
                // 3 is requested.
                if (count < pageNum * requestNum) {
                    mRecyclerView.setNoMore(true);
                } else {
                    pageNum++;
                    requestData();
                }
            }
        });

        //监听点击事件
        mDataAdapter.setOnNewsItemClickListener(new NewsCenterAdapter.OnNewsItemClickListener() {
            @Override
            public void onItemClick(int newsId,String newsUrl, int curPosition) {
                // Saved so that a later read event updates this row.
                curClickNews = curPosition;
                getNewsDetailsUrl(newsId,newsUrl);
            }
        });

        // Only the first load shows the blocking dialog; requestData's callbacks stop it on
        // success and on error.
        DialogUtils.showLoadingDlg(this);
        requestData();

    }

    /**
     * 传递ID获取资讯详情的url
     */
    private void getNewsDetailsUrl(final int newsId, final String newsUrl) {

        // The message id is sent first, and the web page opens only when the reply code is
        // success; the page shown is the item's own newsUrl, not anything from the reply.
        DialogUtils.showLoadingDlg(this);

        OkGo.<String>get("https://api.freshmarket.example/api/page/message?id=" + newsId)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {

                        DialogUtils.stopLoadingDlg();

                        BaseBean baseBean = gson.fromJson(response.body().toString(), BaseBean.class);

                        if (baseBean.getCode() == Constant.SUCESS) {

                            /**
                             * 跳转到网页展示
                             */
                            Intent intent = new Intent(NewsCenterActivity.this, WebActivity.class);
                            // WebActivity receives the fixed type 5 together with the item's url
                            // and id.
                            intent.putExtra("webtype", 5);
                            intent.putExtra("weburl", newsUrl);
                            intent.putExtra("newsid", newsId);
                            startActivity(intent);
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

    /**
     * 删除消息
     * 参数：id
     *      Token
     *      Device-Type
     */
    private void deleteNews(int newsid, final int newsPosit) {

        // The id, token and device type are posted as form parameters.
        DialogUtils.showLoadingDlg(this);

        OkGo.<String>post("https://api.freshmarket.example/api/message/del")
                .tag(this)
                .params("id", newsid)
                .params("Token", UserUtils.getInstance().getToken())
                .params("Device-Type", Constant.DEVICETYPE)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {

                        DialogUtils.stopLoadingDlg();

                        BaseBean baseBean = gson.fromJson(response.body().toString(), BaseBean.class);

                        ToastUtils.showShort(baseBean.getMsg());

                        if (baseBean.getCode() == Constant.SUCESS) {

                            // Removes the row by the position captured when the delete began;
                            // because the list is changed directly, the wrapper adapter must be
                            // notified.
                            mDataAdapter.getDataList().remove(newsPosit);
                            mLRecyclerViewAdapter.notifyDataSetChanged();

                            //判断数据的多少
                            if (mDataAdapter.getDataList().size() == 0) {
                                // Deleting the last row swaps the list for the empty view.
                                llEmptyNewscenter.setVisibility(View.VISIBLE);
                                mRecyclerView.setVisibility(View.GONE);
                            }

                        } else if (baseBean.getCode() == Constant.FAILURE) {
                            // A FAILURE code is handled as in requestData, by passing the screen
                            // to UserUtils.failture.
                            UserUtils.getInstance().failture(NewsCenterActivity.this);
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

    /**
     * 获取消息列表
     * 参数：page 页码
     *      Token
     * Device-Type=>android
     */
    private void requestData() {

        // The empty view is hidden before every load; it returns only if page 1 comes back empty.
        llEmptyNewscenter.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);

        // Here the token and device type go in the query string, unlike deleteNews, which posts
        // them.
        OkGo.<String>get("https://api.freshmarket.example/api/message/list?page=" + pageNum + "&Token=" + UserUtils.getInstance().getToken() + "&Device-Type=android")
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {

                        DialogUtils.stopLoadingDlg();

                        NewsListBean newsListBean = gson.fromJson(response.body().toString(), NewsListBean.class);

                        if (newsListBean.getCode() == Constant.SUCESS) {

                            List<NewsListBean.DataBean> beanList = newsListBean.getData();

                            // An empty page after the first one goes to the else branch, so the
                            // rows already loaded stay visible.
                            if ((beanList == null || beanList.size() == 0) && pageNum == 1) {
                                llEmptyNewscenter.setVisibility(View.VISIBLE);
                                mRecyclerView.setVisibility(View.GONE);
                                mRecyclerView.refreshComplete(0);
                            } else {
                                mDataAdapter.addAll(beanList);
                                // count becomes the adapter's total after the append, not the size
                                // of this page.
                                count = mDataAdapter.getItemCount();

                                // Passing the number of rows just loaded lets the list finish its
                                // header or footer state.
                                mRecyclerView.refreshComplete(beanList == null ? 0 : beanList.size());
                                mLRecyclerViewAdapter.notifyDataSetChanged();
                            }

                        } else if (newsListBean.getCode() == Constant.FAILURE) {     //token失效
                            ToastUtils.showShort(newsListBean.getMsg());
                            UserUtils.getInstance().failture(NewsCenterActivity.this);
                        } else {
                            mRecyclerView.refreshComplete(0);
                            // Undoes the increment made by load-more, so the same page is
                            // requested next time; page 1 is never decremented.
                            if (pageNum > 1) pageNum--;
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        DialogUtils.stopLoadingDlg();
                        mRecyclerView.refreshComplete(0);
                        // A network error rolls back the page the same way as a non-success code.
                        if (pageNum > 1) pageNum--;
                        ToastUtils.showShort(StringUtils.getErrorText());
                    }
                });


    }


    /**
     * The title back button only closes this screen.
     */
    @OnClick({R.id.title_left_one_btn})
    public void onViewClicked() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    /**
     * Sticky and on the main thread: info number 85 sets is_read to 1 on the row at curClickNews,
     * refreshes only that row, then resets the position to 10000.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void changeState(EventInfo eventInfo) {

        switch (eventInfo.getInfoNum()) {

            case 85:    //视为已读
                mDataAdapter.getDataList().get(curClickNews).setIs_read(1);
                mDataAdapter.notifyItemChanged(curClickNews);
                curClickNews = 10000;
                break;

        }
    }

}
