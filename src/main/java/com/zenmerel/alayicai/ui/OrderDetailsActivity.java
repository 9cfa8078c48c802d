/*
 * Shows one order's details and gives two ways to reach customer service. onCreate binds the
 * views, reads the order status and number from the intent extras, builds the list with a footer,
 * then requests the order details over HTTP. On success it adds a header with the recipient and
 * address, fills the footer totals, and shows or hides the contact and time rows by status. It
 * then loads the item rows into the adapter. The phone path fetches a hotline, confirms it in a
 * dialog and opens the dialer. The chat path logs in if needed, and mhandler then either opens the
 * chat screen or shows a failure toast.
 */
package com.zenmerel.alayicai.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.helpdesk.callback.Callback;
import com.hyphenate.helpdesk.easeui.util.IntentBuilder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.zenmerel.alayicai.R;
import com.zenmerel.alayicai.adapter.OrderDetailsAdapter;
import com.zenmerel.alayicai.base.BaseActivity;
import com.zenmerel.alayicai.bean.BaseBean;
import com.zenmerel.alayicai.bean.OrderDetailsBean;
import com.zenmerel.alayicai.comm.Constant;
import com.zenmerel.alayicai.comm.ConfigValue;
import com.zenmerel.alayicai.utils.DialogUtils;
import com.zenmerel.alayicai.utils.SPUtils;
import com.zenmerel.alayicai.utils.StringUtils;
import com.zenmerel.alayicai.utils.ToastUtils;
import com.zenmerel.alayicai.utils.UserUtils;
import com.zenmerel.alayicai.utils.glide.GlideImageLoader;
import com.zenmerel.alayicai.view.dialogfrag.PromptDialog;
import com.zenmerel.alayicai.view.header.OrderDetailsListFooter;
import com.zenmerel.alayicai.view.header.OrderDetailsListHeader;

import java.util.List;

/**
 * 订单详情
 */

public class OrderDetailsActivity extends BaseActivity {

    @BindView(R.id.title_left_one_btn)
    ImageView titleLeftOneBtn;
    @BindView(R.id.tv_middle_title)
    TextView tvMiddleTitle;
    @BindView(R.id.ll_orderdetails_contact)
    LinearLayout llContact;
    @BindView(R.id.ll_orderdetails_rengong)
    LinearLayout llRengong;
    @BindView(R.id.ll_orderdetails_zaixian)
    LinearLayout llZaixian;
    @BindView(R.id.recy_detailslist)
    LRecyclerView mRecyclerView;

    /**
     * Header views are assigned only in initHeader, which runs after a successful details
     * response.
     */
    private TextView tvShouHuoRen;
    private TextView tvShouHuoDiZhi;

    /**
     * Footer views are assigned in initFooter before the request is sent, so onSuccess can write
     * to them directly.
     */
    private TextView tvAllNum;
    private TextView tvAllPrice;
    private TextView tvAllPeisong;
    private TextView tvManJian;
    private TextView tvShiji;
    private TextView tvDate;
    private TextView tvBianHao;
    private TextView tvFareTime;
    private TextView tvShouHuoTime;

    private OrderDetailsAdapter orderDetailsAdapter = null;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;

    private GlideImageLoader imageLoader = null;
    private Gson gson = null;
    /**
     * Read from the extras; it stays 0 without extras, and only the values 3 and 5 change the
     * layout in requestData.
     */
    private int orderstatus;
    /**
     * Appended unencoded to the details query string and also shown in the footer as the order
     * number.
     */
    private String orderno;
    /**
     * Read from SPUtils under ConfigValue.huanxinName and used as the chat login id in
     * callServicer.
     */
    private String strHuanxinName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);
        ButterKnife.bind(this);
        // initView must run first, because initRecy ends in requestData, which needs gson,
        // imageLoader and orderno.
        initView();
        initRecy();
    }

    private void initView() {
        gson = new Gson();
        imageLoader = new GlideImageLoader(this);
        titleLeftOneBtn.setVisibility(View.VISIBLE);
        tvMiddleTitle.setText("订单详情");
        // getExtras returns null when the activity was started without extras; the status and
        // number then keep their defaults.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            orderstatus = bundle.getInt("orderstatus");
            orderno = bundle.getString("orderno");
        }
        strHuanxinName = SPUtils.getInstance().getString(ConfigValue.huanxinName);
    }
    private void initRecy() {
        orderDetailsAdapter = new OrderDetailsAdapter(this, imageLoader);
        // The wrapper adapter is what supports the header and footer views added later.
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(orderDetailsAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        DividerDecoration divider = new DividerDecoration.Builder(this)
                .setHeight(R.dimen.line_height)
                .setColorResource(R.color.line_gray)
                .build();
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addItemDecoration(divider);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The footer is attached here, before requestData, so its TextViews exist when the
        // response arrives.
        initFooter();//初始化尾布局
        mRecyclerView.setPullRefreshEnabled(false);
        // Pull-to-refresh is off, so requestData in initRecy is the only load.
        mRecyclerView.setLoadMoreEnabled(true);
        requestData();
    }
    //初始化头布局
    private void initHeader(OrderDetailsBean.DataBean data) {
        OrderDetailsListHeader header = new OrderDetailsListHeader(this);
        tvShouHuoRen = header.findViewById(R.id.tv_address_shouhuoren);
        tvShouHuoDiZhi = header.findViewById(R.id.tv_address_shouhuodizhi);
        tvShouHuoRen.setText("收货人:" + data.getUser_nickname() + "    " + data.getMobile());
        tvShouHuoDiZhi.setText("收货地址:" + data.getAddress());
        mLRecyclerViewAdapter.addHeaderView(header);
    }
    //初始化尾布局
    private void initFooter() {
        OrderDetailsListFooter footer = new OrderDetailsListFooter(this);
        tvAllNum = footer.findViewById(R.id.tv_orderdetails_allnum);
        tvAllPrice = footer.findViewById(R.id.tv_orderdetails_allprice);
        tvAllPeisong = footer.findViewById(R.id.tv_orderdetails_peisong);
        tvManJian = footer.findViewById(R.id.tv_orderdetails_manjian);
        tvShiji = footer.findViewById(R.id.tv_orderdetails_shiji);
        tvDate = footer.findViewById(R.id.tv_orderdetails_date);
        tvBianHao = footer.findViewById(R.id.tv_orderdetails_bianhao);
        tvFareTime = footer.findViewById(R.id.tv_orderdetails_faretime);
        tvShouHuoTime = footer.findViewById(R.id.tv_orderdetails_shouhuo);
        mLRecyclerViewAdapter.addFooterView(footer);
    }

    private void requestData() {
        DialogUtils.showLoadingDlg(this);
        OkGo.<String>get(Constant.GETORDERDETAILSINFO + "?order_no=" + orderno)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        DialogUtils.stopLoadingDlg();
                        // The body is parsed as OrderDetailsBean, and only code Constant.SUCESS
                        // fills the screen; any other code just toasts the server message.
                        OrderDetailsBean detailsBean = gson.fromJson(response.body().toString(), OrderDetailsBean.class);
                        if (detailsBean.getCode() == Constant.SUCESS) {
                            OrderDetailsBean.DataBean data = detailsBean.getData();
                            List<OrderDetailsBean.DataBean.ListBean> list = data.getList();
                            initHeader(data);
                            // Concatenating with "" turns the value into a String, so setText
                            // takes a CharSequence and does not read an int as a resource id.
                            tvAllNum.setText("" + data.getTotal_count());
                            tvAllPrice.setText("¥" + data.getOrder_price());
                            // The fare is shown as an addition, for example a fare of 5 displays
                            // as "+¥5".
                            tvAllPeisong.setText("+¥" + data.getFare());
                            tvManJian.setText("" + data.getFull_rule());
                            tvShiji.setText("¥" + data.getPay_price());
                            tvDate.setText("下单日期：" + data.getCreate_time());
                            tvBianHao.setText("订单编号：" + orderno);
                            // Status 3 shows the contact row and delivery time and hides the
                            // receipt time. Status 5 hides the contact row and shows both times.
                            // Other statuses keep the layout's defaults.
                            switch (orderstatus) {
                                case 3:
                                    llContact.setVisibility(View.VISIBLE);
                                    tvFareTime.setVisibility(View.VISIBLE);
                                    tvShouHuoTime.setVisibility(View.GONE);
                                    tvFareTime.setText("派送时间：" + data.getRun_time());
                                    break;
                                case 5:
                                    llContact.setVisibility(View.GONE);
                                    tvFareTime.setVisibility(View.VISIBLE);
                                    tvShouHuoTime.setVisibility(View.VISIBLE);
                                    tvFareTime.setText("派送时间：" + data.getRun_time());
                                    tvShouHuoTime.setText("收货时间：" + data.getUpdate_time());
                                    break;
                            }
                            orderDetailsAdapter.addAll(list);
                            // The number of rows loaded in this batch is passed to the list so it
                            // can end its loading state.
                            mRecyclerView.refreshComplete(list.size());
                            mLRecyclerViewAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.showShort(detailsBean.getMsg());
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
     * One handler serves the back button and both contact options; the contact container itself
     * has no click action here.
     */
    @OnClick({R.id.title_left_one_btn, R.id.ll_orderdetails_rengong, R.id.ll_orderdetails_zaixian})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_left_one_btn:
                finish();
                break;
            case R.id.ll_orderdetails_rengong://联系人工
                getServerPhone();
                break;
            case R.id.ll_orderdetails_zaixian://在线联系
                callServicer();
                break;
        }
    }
    /**
     * 调用客服
     */
    private void callServicer() {
        // The progress dialog is closed in mhandler.handleMessage for both message 2 and message
        // 3.
        DialogUtils.showProgressDlg(this, "请稍等...");
        if (ChatClient.getInstance().isLoggedInBefore()) {
            //可以直接跳转到会话页面
            mhandler.sendEmptyMessage(2);

        } else {
            // Both login results are posted to mhandler, so the dialog and activity work run on
            // the thread that created the handler.
            ChatClient.getInstance().login(strHuanxinName, "YOUR_HUANXIN_PASSWORD", new Callback() {
                @Override
                public void onSuccess() {
                    mhandler.sendEmptyMessage(2);
                }

                @Override
                public void onError(int code, String error) {
                    mhandler.sendEmptyMessage(3);
                }

                @Override
                public void onProgress(int progress, String status) {

                }
            });

        }

    }
    /**
     * Created as a field while the activity is constructed, so it uses that thread's Looper. Any
     * message first closes the progress dialog. Message 2 builds the chat intent with the service
     * number and title, and message 3 shows a login-failure toast.
     */
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            DialogUtils.stopProgressDlg();
            switch (msg.what) {
                case 2:
                    Intent intent = new IntentBuilder(OrderDetailsActivity.this)
                            .setServiceIMNumber("YOUR_IM_SERVICE_NUMBER")
                            .setTitleName("阿拉易菜")
                            .build();
                    startActivity(intent);
                    break;
                case 3:
                    ToastUtils.showShort("登录客服失败，请重试!");
                    break;
            }
        }
    };

    /**
     * 联系人工
     */
    //获取客服电话
    private void getServerPhone() {
        // Requests the service hotline. Constant.SUCESS passes the number to callPhone,
        // Constant.FAILURE goes to UserUtils.failture, and other codes do nothing.
        DialogUtils.showLoadingDlg(this);
        OkGo.<String>get(Constant.GETSERVERPHONE)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        DialogUtils.stopLoadingDlg();
                        BaseBean baseBean = gson.fromJson(response.body().toString(), BaseBean.class);
                        if (baseBean.getCode() == Constant.SUCESS) {
                            //打电话
                            callPhone(baseBean.getData().getConsumer_hotline());
                        } else if (baseBean.getCode() == Constant.FAILURE) {
                            UserUtils.getInstance().failture(OrderDetailsActivity.this);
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
     * Shows the number in a confirm dialog. Cancel does nothing, and confirm opens the dialer with
     * a tel: URI. ACTION_DIAL only pre-fills the number, so the user still places the call.
     */
    private void callPhone(final String kefuPhone) {
        PromptDialog promptDialog = new PromptDialog(OrderDetailsActivity.this, kefuPhone, "取消", "呼叫");
        promptDialog.show();
        promptDialog.setOnBtnClickListener(new PromptDialog.OnBtnClickListener() {
            @Override
            public void clickCancel() {

            }

            @Override
            public void clickSure() {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + kefuPhone));
                // Starts the dialer in its own task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
    }
}
