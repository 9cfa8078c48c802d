/*
 * Shows the user's privilege page in one of two modes, chosen from a stored integer. With value 2
 * it shows only two count lines from the summary request; with any other value it also shows
 * amounts and a paged list. onCreate reads the mode and builds the list only in the second mode,
 * then calls initTopData. In that mode the summary's success callback starts the first list
 * request, so the list loads only after the summary succeeds. The refresh, load-more and
 * header-click paths share pageNum, count and privilegeType, and each resets or advances them
 * before calling requestData, which builds its URL from them.
 */
package com.zenmerel.alayicai.ui;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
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
import com.lzy.okgo.request.GetRequest;
import com.zenmerel.alayicai.R;
import com.zenmerel.alayicai.adapter.MyPrivilegeListAdapter;
import com.zenmerel.alayicai.base.BaseActivity;
import com.zenmerel.alayicai.bean.MyPrivilegeBean;
import com.zenmerel.alayicai.bean.PrivilegeListBean;
import com.zenmerel.alayicai.comm.Constant;
import com.zenmerel.alayicai.comm.ConfigValue;
import com.zenmerel.alayicai.utils.DialogUtils;
import com.zenmerel.alayicai.utils.SPUtils;
import com.zenmerel.alayicai.utils.StringUtils;
import com.zenmerel.alayicai.utils.ToastUtils;
import com.zenmerel.alayicai.utils.UserUtils;

import java.util.List;

/**
 * 说明:我的权限页面
 */
public class MyPrivilegeActivity extends BaseActivity {
    @BindView(R.id.img_myprivilege_back)
    ImageView imgBack;
    @BindView(R.id.tv_myprivilege_tittle)
    TextView tvTittle;
    @BindView(R.id.ll_privilege_everyday)
    LinearLayout llEveryday;
    @BindView(R.id.ll_privilege_everyweek)
    LinearLayout llEveryweek;
    @BindView(R.id.ll_privilege_zhangperiod)
    LinearLayout llZhangperiod;
    @BindView(R.id.recy_privilege)
    LRecyclerView mRecyclerView;
    @BindView(R.id.tv_myprivilege_thisissue)
    TextView tvThisissue;
    @BindView(R.id.tv_myprivilege_thismonth)
    TextView tvThismonth;

    //每日数量
    @BindView(R.id.tv_privilege_everyday)
    TextView tvEveryday;
    //每周数量
    @BindView(R.id.tv_privilege_everyweek)
    TextView tvEveryweek;
    //账期期数
    @BindView(R.id.tv_privilege_zhangperiod)
    TextView tvZhangperiod;

    //每日的左右显示
    @BindView(R.id.tv_privilege_meitian)
    TextView tvMeitian;
    /**
     * Label beside the weekly count; it is recolored together with tvEveryweek whenever a header
     * is selected.
     */
    @BindView(R.id.tv_privilege_meizhou)
    TextView tvMeizhou;
    /**
     * Label beside the period count; it is recolored together with tvZhangperiod whenever a header
     * is selected.
     */
    @BindView(R.id.tv_privilege_benqi)
    TextView tvBenqi;
    //资产一页数据内容
    @BindView(R.id.ll_privilege_content)
    LinearLayout llPrivilegeContent;
    //第几页
    private int pageNum = 1;
    //已加载条数
    private int count = 0;
    //每页有几条
    private int requestNum = Constant.CONTENTNUMS;
    //适配器
    private MyPrivilegeListAdapter mDataAdapter = null;
    /**
     * Wrapper that the list view is given; every change to mDataAdapter's rows is followed by
     * notifyDataSetChanged on this wrapper, not on the inner adapter.
     */
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    //    解析gson对象
    private Gson gson=null;

    /**
     * Sent as the type query parameter of the list request. It starts as day, matching the daily
     * header that initTopData colors green, and only onViewClicked changes it.
     */
    private String privilegeType="day";
    //权限类型，2:货到付款，其他:期结
    private int userPrivilege = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_privilege);
        ButterKnife.bind(this);
        gson=new Gson();
        // A missing preference falls back to 2, so a user with no stored value gets the
        // cash-on-delivery layout with no list.
        userPrivilege = SPUtils.getInstance().getInt(ConfigValue.userPrivilege, 2);
        if (userPrivilege == 2) {
            tvTittle.setText("货到付款权限");
            // In this mode initRecy is never called, so mDataAdapter and mLRecyclerViewAdapter
            // stay null.
            llPrivilegeContent.setVisibility(View.GONE);
        } else {
            tvTittle.setText("期结权限");
            mRecyclerView.setVisibility(View.VISIBLE);
            // The adapter and listeners must exist before initTopData's success callback calls
            // requestData, which writes into mDataAdapter.
            initRecy();
        }
        initTopData();
    }

    /**
     * 获取权限列表顶部数据
     */
    private void initTopData() {
        // Tagged with the activity so OkGo can cancel pending requests by that tag; the token is
        // read again on every call.
        GetRequest<String> request = OkGo.<String>get("https://api.example/api/user/privilege?Token=" + UserUtils.getInstance().getToken() + "&Device-Type=android").tag(this);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                DialogUtils.stopLoadingDlg();
                // Both modes parse the same response type; which data fields are read depends on
                // userPrivilege.
                MyPrivilegeBean privilegeBean = gson.fromJson(response.body().toString(), MyPrivilegeBean.class);
                if (privilegeBean.getCode() == Constant.SUCESS) {
                    if (userPrivilege == 2) {
                        // times is shown as the allowance the user can enjoy and last_times as the
                        // number still left, each followed by a line break before its caption.
                        tvThisissue.setText("您可以享受" + privilegeBean.getData().getTimes() + "次\n货到付款的权限");
                        tvThismonth.setText("您还有" + privilegeBean.getData().getLast_times() + "次\n货到付款的权限");
                    } else {
                        tvThisissue.setText(privilegeBean.getData().getTotal()+"元\n本账期消费金额");
                        tvThismonth.setText(privilegeBean.getData().getMonth()+"元\n自然月消费金额");
                        tvEveryday.setText(privilegeBean.getData().getDay()+"");
                        tvEveryweek.setText(privilegeBean.getData().getWeek()+"");
                        tvZhangperiod.setText(privilegeBean.getData().getBetween()+"");
                        // Highlights the daily label and count to match the initial privilegeType
                        // of day before the first list load.
                        tvMeitian.setTextColor(ContextCompat.getColor(MyPrivilegeActivity.this,R.color.fuzhu_green));
                        tvEveryday.setTextColor(ContextCompat.getColor(MyPrivilegeActivity.this,R.color.fuzhu_green));
                        //身份为期结权限值这里进行一次请求列表数据
                        requestData();
                    }
                } else if(privilegeBean.getCode()==Constant.FAILURE){
                    // A code other than SUCESS or FAILURE leaves the page unchanged and shows no
                    // message.
                    UserUtils.getInstance().failture(MyPrivilegeActivity.this);
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // No list request is made when the summary fails, so in the list mode the rows
                // stay empty until the user pulls to refresh.
                DialogUtils.stopLoadingDlg();
                ToastUtils.showShort(StringUtils.getErrorText());
            }
        });
    }

    /**
     * 初始化适配器
     */
    private void initRecy() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(MyPrivilegeActivity.this));
        //适配器
        mDataAdapter = new MyPrivilegeListAdapter(MyPrivilegeActivity.this);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        //分割线
        DividerDecoration divider = new DividerDecoration.Builder(this)
                .setHeight(R.dimen.line_height)
                .setColorResource(R.color.line_gray)
                .build();
        // The list view's size does not depend on its rows, so row changes do not make it
        // re-measure itself.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addItemDecoration(divider);
        mRecyclerView.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
        mRecyclerView.setArrowImageView(R.mipmap.icon_refresh_arrow);
        mRecyclerView.setLoadingMoreProgressStyle(ProgressStyle.BallSpinFadeLoader);
        mRecyclerView.setHeaderViewColor(R.color.lr_hint, R.color.lr_hint, R.color.lr_background);
        mRecyclerView.setFooterViewColor(R.color.lr_hint, R.color.lr_hint, R.color.lr_background);
        mRecyclerView.setFooterViewHint("努力加载中", "已经全部加载", "网络不给力啊");
        mRecyclerView.setLoadMoreEnabled(true);
        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clears the shown rows and resets both counters, so the next request asks for
                // page 1 and the load-more check starts from zero.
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
                // If count is below pageNum times requestNum, the last page came back short and
                // there is nothing more to fetch. For example, with requestNum 10 on page 2, a
                // count of 17 stops paging, while a count of 20 asks for page 3.
                if (count < pageNum * requestNum) {
                    mRecyclerView.setNoMore(true);
                } else {
                    // pageNum is advanced before the request; requestData steps it back when the
                    // request fails or returns an unexpected code.
                    pageNum++;
                    requestData();
                }
            }
        });
    }

    /**
     * 进行业务逻辑处理
     * 说明:请求数据
     */
    private void requestData() {
        // Every callback path below closes this dialog, including the FAILURE branch, because
        // stopLoadingDlg runs first.
        DialogUtils.showLoadingDlg(this);
        // The caller must set pageNum and privilegeType first, because both are put into the query
        // string together with the token.
        GetRequest<String> request = OkGo.<String>get("https://api.example/api/user/privilege_list?page=" + pageNum + "&type="+privilegeType+"&Token=" + UserUtils.getInstance().getToken() + "&Device-Type=android").tag(this);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                DialogUtils.stopLoadingDlg();
                PrivilegeListBean bean = gson.fromJson(response.body().toString(), PrivilegeListBean.class);
                if (bean.getCode() == Constant.SUCESS) {
                    List<PrivilegeListBean.DataBean.ResultBean> beanList = bean.getData().getResult();
                    // This reads as (a non-empty list) or (a page other than 1). An empty first
                    // page shows the toast, while a later page always goes through the append
                    // branch, and refreshComplete then receives its size.
                    if (beanList != null && beanList.size() != 0 || pageNum != 1) {
                        mDataAdapter.addAll(beanList);
                        // count is taken from the adapter's total rather than added to, so it
                        // always equals the rows currently shown and drives the load-more check.
                        count = mDataAdapter.getItemCount();
                        // Passes the number of rows just received, or 0 for a null list, so the
                        // list view ends its refresh or load-more state.
                        mRecyclerView.refreshComplete(beanList == null ? 0 : beanList.size());
                        mLRecyclerViewAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.showShort("无数据");
                        mRecyclerView.refreshComplete(0);
                    }
                } else if(bean.getCode()==Constant.FAILURE){
                    UserUtils.getInstance().failture(MyPrivilegeActivity.this);
                } else {
                    // An unexpected code ends the spinner and undoes onLoadMore's pageNum++, so
                    // the same page is asked for next time; page 1 is never decremented.
                    mRecyclerView.refreshComplete(0);
                    if (pageNum > 1) pageNum--;
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                DialogUtils.stopLoadingDlg();
                mRecyclerView.refreshComplete(0);
                // Same rollback as for an unexpected code, so a failed load-more can be retried
                // for the same page.
                if (pageNum > 1) pageNum--;
                ToastUtils.showShort(StringUtils.getErrorText());
            }
        });
    }

    /**
     * Each filter header sets privilegeType before calling refreshType, so the reset request
     * already uses the new type.
     */
    @OnClick({R.id.img_myprivilege_back, R.id.ll_privilege_everyday, R.id.ll_privilege_everyweek, R.id.ll_privilege_zhangperiod})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_myprivilege_back:
                //返回
                finish();
                break;
            case R.id.ll_privilege_everyday:
                privilegeType="day";
                refreshType(1);
                break;
            case R.id.ll_privilege_everyweek:
                privilegeType="week";
                refreshType(2);
                break;
            case R.id.ll_privilege_zhangperiod:
                privilegeType="period";
                refreshType(3);
                break;
            default:
                break;
        }
    }

    /**
     * 根据类型刷新数据
     * @param type 1:每日，2:每周，3:本期
     */
    private void refreshType(int type){
        // The selected pair of label and count turns fuzhu_green; the other two labels turn
        // all_textcolor and their counts turn classfy_textcolor.
        switch (type){
            case 1:
                tvMeitian.setTextColor(ContextCompat.getColor(MyPrivilegeActivity.this,R.color.fuzhu_green));
                tvEveryday.setTextColor(ContextCompat.getColor(MyPrivilegeActivity.this,R.color.fuzhu_green));

                tvMeizhou.setTextColor(ContextCompat.getColor(MyPrivilegeActivity.this,R.color.all_textcolor));
                tvEveryweek.setTextColor(ContextCompat.getColor(MyPrivilegeActivity.this,R.color.classfy_textcolor));

                tvBenqi.setTextColor(ContextCompat.getColor(MyPrivilegeActivity.this,R.color.all_textcolor));
                tvZhangperiod.setTextColor(ContextCompat.getColor(MyPrivilegeActivity.this,R.color.classfy_textcolor));
                break;
            case 2:
                tvMeitian.setTextColor(ContextCompat.getColor(MyPrivilegeActivity.this,R.color.all_textcolor));
                tvEveryday.setTextColor(ContextCompat.getColor(MyPrivilegeActivity.this,R.color.classfy_textcolor));

                tvMeizhou.setTextColor(ContextCompat.getColor(MyPrivilegeActivity.this,R.color.fuzhu_green));
                tvEveryweek.setTextColor(ContextCompat.getColor(MyPrivilegeActivity.this,R.color.fuzhu_green));

                tvBenqi.setTextColor(ContextCompat.getColor(MyPrivilegeActivity.this,R.color.all_textcolor));
                tvZhangperiod.setTextColor(ContextCompat.getColor(MyPrivilegeActivity.this,R.color.classfy_textcolor));
                break;
            case 3:
                tvMeitian.setTextColor(ContextCompat.getColor(MyPrivilegeActivity.this,R.color.all_textcolor));
                tvEveryday.setTextColor(ContextCompat.getColor(MyPrivilegeActivity.this,R.color.classfy_textcolor));

                tvMeizhou.setTextColor(ContextCompat.getColor(MyPrivilegeActivity.this,R.color.all_textcolor));
                tvEveryweek.setTextColor(ContextCompat.getColor(MyPrivilegeActivity.this,R.color.classfy_textcolor));

                tvBenqi.setTextColor(ContextCompat.getColor(MyPrivilegeActivity.this,R.color.fuzhu_green));
                tvZhangperiod.setTextColor(ContextCompat.getColor(MyPrivilegeActivity.this,R.color.fuzhu_green));
                break;
             // An unknown type changes no colors but still resets and reloads the list below.
             default:
                 break;
        }
        // The same reset as pull-to-refresh: rows and counters are cleared so the new type starts
        // at page 1.
        mDataAdapter.clear();
        mLRecyclerViewAdapter.notifyDataSetChanged();
        count=0;
        pageNum=1;
        // Undoes an earlier end-of-list state, since the previous type may have run out of pages
        // while the new one has not.
        mRecyclerView.setNoMore(false);
        //进行业务数据请求
        requestData();
    }
}
