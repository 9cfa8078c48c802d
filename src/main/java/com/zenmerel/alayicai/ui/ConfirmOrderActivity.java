/*
 * Confirms an order before it is placed and then drives payment. The screen runs in one of two
 * modes: reordering an old order (confirmtype 32, with an old order number) or confirming freshly
 * picked goods (with a delivery time). On start, one request loads the order summary, which fills
 * the product list, a header with the receiver and a footer with prices, order type and payment
 * choice. Tapping submit posts the order. Depending on order level and payment type, it then
 * either opens the order list or hands off to the Alipay or WeChat SDK. An Alipay result comes
 * back to mHandler on the main thread.
 */
package com.zenmerel.alayicai.ui;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zenmerel.alayicai.R;
import com.zenmerel.alayicai.adapter.ConfirmOrderAdapter;
import com.zenmerel.alayicai.base.BaseActivity;
import com.zenmerel.alayicai.bean.BaseBean;
import com.zenmerel.alayicai.bean.ConfirmOrderBean;
import com.zenmerel.alayicai.bean.EventInfo;
import com.zenmerel.alayicai.comm.Constant;
import com.zenmerel.alayicai.utils.DialogUtils;
import com.zenmerel.alayicai.utils.LogUtils;
import com.zenmerel.alayicai.utils.StringUtils;
import com.zenmerel.alayicai.utils.ToastUtils;
import com.zenmerel.alayicai.utils.UserUtils;
import com.zenmerel.alayicai.utils.alipay.PayResult;
import com.zenmerel.alayicai.utils.glide.GlideImageLoader;
import com.zenmerel.alayicai.view.header.ConfirmOrderFooter;
import com.zenmerel.alayicai.view.header.OrderDetailsListHeader;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 挑选好商品后的订单确认
 */
public class ConfirmOrderActivity extends BaseActivity {
    /**
     * The msg.what tag the Alipay worker thread puts on its result, so handleMessage knows the
     * message holds a payV2 result map.
     */
    private static final int SDK_PAY_FLAG = 1;
    @BindView(R.id.title_left_one_btn)
    ImageView titleLeftOneBtn;
    @BindView(R.id.tv_middle_title)
    TextView tvMiddleTitle;
    @BindView(R.id.recy_confirmorder)
    LRecyclerView mRecyclerView;
    private ConfirmOrderAdapter confirmOrderAdapter = null;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    private GlideImageLoader imageLoader = null;
    /**
     * Delivery time from the launching intent. In pick mode it is the delivery_time query value
     * when loading and the delivery_time param when placing the order. It stays "" if the intent
     * has no extras.
     */
    private String ordertime = "";
    private int confirmtype;// 32从我的订单中再次下单过来，其他为挑选商品过来进入的订单确认
    /**
     * Old order number from the intent, sent as order_no to both reorder endpoints; it is null
     * when the intent has no extras.
     */
    private String oldnum;
    private Gson gson = null;
    /**
     * Written only by the footer's two payment icon listeners. It is sent as pay_type and, for
     * level 1 orders, picks which app check and which payment SDK is used.
     */
    private int payType = 2;// 支付方式，1支付宝，2微信
    /**
     * Set from the loaded delivery_time only in reorder mode, then sent to PLACEORDERAGAIN; submit
     * cannot run before this because of the dataBean null check.
     */
    private String againTime;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // obj is the Map returned by PayTask.payV2 in beginpay; no other message sets
                    // SDK_PAY_FLAG.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        //支付成功
                        jumpToOrder();
                    } else {
                        // Any status other than "9000", including the user cancelling, is treated
                        // as failure: the screen closes and nothing is retried.
                        ToastUtils.showShort("支付失败");
                        finish();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
    @BindView(R.id.tv_confirmorder_allcount)
    TextView tvAllcount;
    @BindView(R.id.tv_confirmorder_allprice)
    TextView tvAllprice;
    /**
     * Receiver views live in the header built by initHeader, so they stay null until a load
     * succeeds.
     */
    private TextView tvShouHuoRen;
    private TextView tvShouHuoDiZhi;

    /**
     * Footer views are assigned in initBottom, so they stay null until the first successful load.
     */
    private TextView tvTotalPrice;// 商品总价
    private TextView tvFare;// 商品邮费
    private TextView tvActive;// 商品活动
    private TextView tvPayPrice;// 实际支付
    private LinearLayout llHdfk;  // 货到付款
    private LinearLayout llQijie;  // 企平行
    private LinearLayout llCommon; // 普通商品
    private ImageView imgWechatPay;
    private ImageView imgAliPay;
    @BindView(R.id.btn_carfrag_result)
    TextView btnResult;
    private EditText editRemark;
    /**
     * Reassigned on every submit, so each tap builds a new request for whichever endpoint the mode
     * selects.
     */
    private PostRequest<String> payRequest;
    /**
     * Created in initView with a null app id; wechatPay registers the app id just before each
     * sendReq.
     */
    private IWXAPI api;
    /**
     * Summary of the loaded order. Until a load succeeds it is null, which onViewClicked checks so
     * that xiadan never reads a missing level or footer.
     */
    private ConfirmOrderBean.DataBean dataBean = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_order);
        ButterKnife.bind(this);
        // Order matters: initView sets gson, imageLoader and confirmtype, which initRecy's adapter
        // and its requestData call then depend on.
        initView();
        initRecy();
    }

    private void initView() {
        gson = new Gson();
        imageLoader = new GlideImageLoader(this);
        titleLeftOneBtn.setVisibility(View.VISIBLE);
        tvMiddleTitle.setText("确认订单");
        // Without extras, confirmtype stays 0, so requestData takes the pick-mode GET branch with
        // ordertime "".
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            ordertime = bundle.getString("ordertime");
            confirmtype = bundle.getInt("confirmtype");
            oldnum = bundle.getString("oldnum");
        }
        api = WXAPIFactory.createWXAPI(this, null);
    }

    private void initRecy() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        confirmOrderAdapter = new ConfirmOrderAdapter(this, imageLoader);
        // The wrapper is what lets initHeader and initFooter attach views around the products once
        // the response arrives.
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(confirmOrderAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        // 设置分割线，带headerview和footerview
        DividerDecoration divider = new DividerDecoration.Builder(this)
                .setHeight(R.dimen.line_height)
                .setColorResource(R.color.line_gray)
                .build();
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addItemDecoration(divider);
        mRecyclerView.setHasFixedSize(true);
        // 不设置下拉刷新
        mRecyclerView.setPullRefreshEnabled(false);
        // 不设置上拉加载更多
        mRecyclerView.setLoadMoreEnabled(false);
        // Started last, after the adapter is attached, because the callbacks add header, footer
        // and items to that adapter.
        requestData();
    }


    // 初始化headerview
    private void initHeader(ConfirmOrderBean.DataBean dataBean) {
        OrderDetailsListHeader header = new OrderDetailsListHeader(this);
        tvShouHuoRen = header.findViewById(R.id.tv_address_shouhuoren);
        tvShouHuoDiZhi = header.findViewById(R.id.tv_address_shouhuodizhi);
        // For example, nickname A and mobile 123 render as "收货人:A    123", with four spaces
        // between them.
        tvShouHuoRen.setText("收货人:" + dataBean.getUser_nickname() + "    " + dataBean.getMobile());
        tvShouHuoDiZhi.setText("收货地址:" + dataBean.getAddress());
        mLRecyclerViewAdapter.addHeaderView(header);
    }

    // 初始化footerview
    private void initBottom(ConfirmOrderBean.DataBean dataBean) {
        ConfirmOrderFooter footer = new ConfirmOrderFooter(this);
        tvTotalPrice = footer.findViewById(R.id.tv_confirmbottom_totalprice);
        tvFare = footer.findViewById(R.id.tv_confirmbottom_fare);
        tvActive = footer.findViewById(R.id.tv_confirmbottom_active);
        tvPayPrice = footer.findViewById(R.id.tv_confirmbottom_payprice);
        llHdfk = footer.findViewById(R.id.ll_confirmbottom_hdfk);
        llQijie = footer.findViewById(R.id.ll_confirmbottom_qijie);
        llCommon = footer.findViewById(R.id.ll_confirmbottom_common);
        imgWechatPay = footer.findViewById(R.id.img_confirmbottom_wechatpay);
        imgAliPay = footer.findViewById(R.id.img_confirmbottom_alipay);
        editRemark = footer.findViewById(R.id.edit_confirmbottom_beizhu);
        // Price values are shown as returned, only prefixed: fare gets "+¥" because it is added on
        // top of the total.
        tvTotalPrice.setText("¥" + dataBean.getTotal_price());
        tvFare.setText("+¥" + dataBean.getFare());
        tvActive.setText(dataBean.getRemark());
        tvPayPrice.setText("¥" + dataBean.getPay_price());
        // 订单类型
        switch (dataBean.getLevel()) {
            case 1:
                // 普通订单
                llCommon.setVisibility(View.VISIBLE);
                llHdfk.setVisibility(View.GONE);
                llQijie.setVisibility(View.GONE);
                break;

            case 2:
                // 货到付款
                llHdfk.setVisibility(View.VISIBLE);
                llCommon.setVisibility(View.GONE);
                llQijie.setVisibility(View.GONE);
                break;
            case 3:
                // 企平行
                llQijie.setVisibility(View.VISIBLE);
                llCommon.setVisibility(View.GONE);
                llHdfk.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        // 支付方式
        //默认选中微信支付
        imgWechatPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgWechatPay.setImageResource(R.mipmap.icon_confirm_select);
                imgAliPay.setImageResource(R.mipmap.icon_confirm_unselect);
                payType = 2;
            }
        });
        imgAliPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgAliPay.setImageResource(R.mipmap.icon_confirm_select);
                imgWechatPay.setImageResource(R.mipmap.icon_confirm_unselect);
                payType = 1;
            }
        });
        // Added after all footer fields are wired, so the views the submit path reads (editRemark)
        // exist once dataBean is set.
        mLRecyclerViewAdapter.addFooterView(footer);
    }

    // 请求数据
    private void requestData() {
        mRecyclerView.setVisibility(View.VISIBLE);
        // Every callback path stops this dialog, whether the response is success, FAILURE, another
        // code or an error.
        DialogUtils.showLoadingDlg(this);
        // Reorder mode posts the old order number; pick mode uses a GET keyed by delivery time.
        // Both parse the same ConfirmOrderBean shape.
        if (confirmtype == 32) {
            // 从我的订单过来
            PostRequest<String> postRequest = OkGo.<String>post(Constant.AGAINORDER)
                    .params("order_no", oldnum)
                    .params("Token", UserUtils.getInstance().getToken())
                    .params("Device-Type", Constant.DEVICETYPE);
            postRequest.tag(this).execute(new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    DialogUtils.stopLoadingDlg();
                    // The body is parsed as ConfirmOrderBean; its code is compared with
                    // Constant.SUCESS and Constant.FAILURE to choose the branch.
                    ConfirmOrderBean confirmBean = gson.fromJson(response.body().toString(), ConfirmOrderBean.class);
                    if (confirmBean.getCode() == Constant.SUCESS) {
                        dataBean = confirmBean.getData();
                        if (confirmtype == 32) {
                            // Captured here because PLACEORDERAGAIN needs the delivery time, which
                            // only this response supplies in reorder mode.
                            againTime = dataBean.getDelivery_time();
                        }
                        List<ConfirmOrderBean.DataBean.ProductBean> productBeans = dataBean.getProduct();
                        tvAllcount.setText("共计件数:" + dataBean.getTotal_count());
                        tvAllprice.setText(" ¥" + dataBean.getPay_price());
                        initHeader(dataBean);
                        initBottom(dataBean);
                        confirmOrderAdapter.addAll(productBeans);
                        // Tells the list how many items arrived so it leaves its loading state,
                        // even though pulling to refresh is disabled.
                        mRecyclerView.refreshComplete(productBeans.size());
                        mLRecyclerViewAdapter.notifyDataSetChanged();
                    } else if (confirmBean.getCode() == Constant.FAILURE) {
                        ToastUtils.showShort(confirmBean.getMsg());
                        // The FAILURE code is handed to UserUtils.failture with this activity,
                        // after showing the server message.
                        UserUtils.getInstance().failture(ConfirmOrderActivity.this);
                    } else {
                        ToastUtils.showShort(confirmBean.getMsg());
                        // For other codes, reorder mode closes the screen, while pick mode stays
                        // open with an empty list.
                        if (confirmtype == 32) {
                            finish();
                        }
                    }
                }

                @Override
                public void onError(Response<String> response) {
                    super.onError(response);
                    DialogUtils.stopLoadingDlg();
                    ToastUtils.showShort(StringUtils.getErrorText());
                }
            });
        } else {
            // 从挑选商品过来的
            String url = Constant.GETORDERINFO + "?delivery_time=" + ordertime + "&Token=" + UserUtils.getInstance().getToken() + "&Device-Type=android";
            GetRequest<String> request = OkGo.<String>get(url);
            request.tag(this).execute(new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    DialogUtils.stopLoadingDlg();
                    // Handled exactly like the reorder response; the confirmtype 32 check cannot
                    // match here, so againTime is not set in pick mode.
                    ConfirmOrderBean confirmBean = gson.fromJson(response.body().toString(), ConfirmOrderBean.class);
                    if (confirmBean.getCode() == Constant.SUCESS) {
                        dataBean = confirmBean.getData();
                        if (confirmtype == 32) {
                            againTime = dataBean.getDelivery_time();
                        }
                        List<ConfirmOrderBean.DataBean.ProductBean> productBeans = dataBean.getProduct();
                        tvAllcount.setText("共计件数:" + dataBean.getTotal_count());
                        tvAllprice.setText(" ¥" + dataBean.getPay_price());
                        initHeader(dataBean);
                        initBottom(dataBean);
                        confirmOrderAdapter.addAll(productBeans);
                        mRecyclerView.refreshComplete(productBeans.size());
                        mLRecyclerViewAdapter.notifyDataSetChanged();
                    } else if (confirmBean.getCode() == Constant.FAILURE) {
                        ToastUtils.showShort(confirmBean.getMsg());
                        UserUtils.getInstance().failture(ConfirmOrderActivity.this);
                    } else {
                        // Pick mode stays on screen after showing the message, because the
                        // confirmtype 32 check is false in this branch.
                        ToastUtils.showShort(confirmBean.getMsg());
                        if (confirmtype == 32) {
                            finish();
                        }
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
    }


    @OnClick({R.id.title_left_one_btn, R.id.btn_carfrag_result})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.title_left_one_btn:
                finish();
                break;

            case R.id.btn_carfrag_result:
                // 提交订单
                if (dataBean == null) {
                    // The order's data has not loaded (yet): there is nothing to submit.
                    break;
                }
                // Only level 1 orders pay through an app, so only they require the chosen app to
                // be present. Levels 2 and 3 go straight to xiadan, and its success path opens the
                // order list without payment.
                if (dataBean.getLevel() == 1) {
                    if (payType == 1) {
                        // 支付宝支付
                        if (!checkAliPayInstalled(this)) {
                            ToastUtils.showShort("未安装支付宝，无法选择支付宝支付！");
                            // Breaking here skips xiadan, so no order is posted when the chosen
                            // app is missing.
                            break;
                        }
                    } else {
                        //微信支付
                        if (!isWXAppInstalledAndSupported()) {
                            ToastUtils.showShort("未安装微信,无法选择微信支付！");
                            break;
                        }
                    }
                }
                // Reached only when dataBean is loaded and, for level 1, the chosen payment app
                // was found.
                xiadan();
                break;
            default:
                break;
        }
    }

    /**
     * Posts the order and then routes the reply. Reorder mode sends order_no and againTime to
     * PLACEORDERAGAIN; pick mode sends ordertime to PLACEORDER. Both include level, payType and
     * the footer remark.
     */
    private void xiadan() {
        DialogUtils.showLoadingDlg(this);
        if (confirmtype == 32) {
            payRequest = OkGo.<String>post(Constant.PLACEORDERAGAIN)
                    .tag(this)
                    .params("order_no", oldnum)
                    .params("delivery_time", againTime)
                    .params("order_type", dataBean.getLevel())
                    .params("pay_type", payType)
                    .params("remark", editRemark.getText().toString())
                    .params("Token", UserUtils.getInstance().getToken())
                    .params("Device-Type", Constant.DEVICETYPE);
        } else {
            payRequest = OkGo.<String>post(Constant.PLACEORDER)
                    .tag(this)
                    .params("delivery_time", ordertime)
                    .params("order_type", dataBean.getLevel())
                    .params("pay_type", payType)
                    .params("remark", editRemark.getText().toString())
                    .params("Token", UserUtils.getInstance().getToken())
                    .params("Device-Type", Constant.DEVICETYPE);
        }
        payRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                DialogUtils.stopLoadingDlg();
                // The reply is parsed as BaseBean, whose data carries the payment parameters for
                // Alipay (param) or WeChat (prepay fields).
                BaseBean bean = gson.fromJson(response.body().toString(), BaseBean.class);
                LogUtils.d("pppp", response.body().toString());
                if (bean.getCode() == Constant.SUCESS) {
                    // 这里处理普通订单的支付宝支付和微信支付
                    if (dataBean.getLevel() != 1) {
                        // 货到付款和企平行用户，直接跳转订单页面
                        jumpToOrder();
                    } else {
                        // 普通用户
                        if (payType == 1) {
                            // 支付宝支付
                            beginpay(bean.getData().getParam());
                        } else {
                            // 微信支付
                            wechatPay(bean.getData());
                        }
                    }
                } else if (bean.getCode() == Constant.FAILURE) {
                    // Unlike requestData's FAILURE branch, no toast is shown before delegating to
                    // UserUtils.failture.
                    UserUtils.getInstance().failture(ConfirmOrderActivity.this);
                } else {
                    // 提交订单失败
                    ToastUtils.showShort(bean.getMsg());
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

    // 跳转到订单页面
    private void jumpToOrder() {
        ToastUtils.showShort("提交订单成功");
        startActivity(new Intent(this, MyOrderActivity.class));
        EventBus.getDefault().postSticky(new EventInfo(33));
        finish();
    }

    /**
     * 开始进入支付宝支付流程
     */
    private void beginpay(final String orderinfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(ConfirmOrderActivity.this);
                Map<String, String> result = alipay.payV2(orderinfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 检测支付宝客户端是否安装，无法支付宝支付
     *
     * @param context 上下文
     * @return true 安装支付宝 false 未安装支付宝
     */
    public static boolean checkAliPayInstalled(Context context) {
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null;
    }

    /**
     * 微信支付
     *
     * @param dataBean 下单接口返回的支付参数
     */
    private void wechatPay(BaseBean.DataBean dataBean) {
        api.registerApp("YOUR_WECHAT_APP_ID");
        PayReq req = new PayReq();
        req.appId = "YOUR_WECHAT_APP_ID";//你的微信appid
        req.nonceStr = dataBean.getNonceStr();
        req.packageValue = "Sign=WXPay";//固定值
        req.partnerId = dataBean.getPartnerid();
        req.prepayId = dataBean.getPrepay_id();
        req.timeStamp = dataBean.getTimeStamp();
        req.sign = dataBean.getPaySign();
        // sendReq only launches WeChat; this class does not receive the payment result.
        api.sendReq(req);
    }

    // 判断微信客户端是否安装且支持微信支付
    private boolean isWXAppInstalledAndSupported() {
        return api.isWXAppInstalled()
                && api.isWXAppSupportAPI();
    }
}
