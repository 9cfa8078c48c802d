/*
 * Shows the details of one package. On create it reads the package id and name from the launching
 * intent, sets up the list and fetches the details, which fill the banner, the item list and the
 * count and price summary. On each resume, a logged-in user gets the cart badge refreshed from
 * SPUtils and the collect state fetched from the server. One click handler routes the banner
 * arrows, the collect toggle, the cart actions and sharing. Every request parses its reply with
 * the shared gson, so initView must run before any request is sent.
 */
package com.zenmerel.alayicai.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.zenmerel.alayicai.R;
import com.zenmerel.alayicai.adapter.TaocanDetailsListAdapter;
import com.zenmerel.alayicai.base.BaseActivity;
import com.zenmerel.alayicai.bean.BaseBean;
import com.zenmerel.alayicai.bean.EventInfo;
import com.zenmerel.alayicai.bean.TaocanDetailsBean;
import com.zenmerel.alayicai.comm.Constant;
import com.zenmerel.alayicai.comm.ConfigValue;
import com.zenmerel.alayicai.utils.DialogUtils;
import com.zenmerel.alayicai.utils.SPUtils;
import com.zenmerel.alayicai.utils.ShareSDKUtils;
import com.zenmerel.alayicai.utils.StringUtils;
import com.zenmerel.alayicai.utils.ToastUtils;
import com.zenmerel.alayicai.utils.UserUtils;
import com.zenmerel.alayicai.utils.glide.GlideApp;
import com.zenmerel.alayicai.utils.glide.GlideImageLoader;
import com.zenmerel.alayicai.view.dialogfrag.AddShopCarDialog;
import com.zenmerel.alayicai.view.dialogfrag.CheckImgDialog;
import com.zenmerel.alayicai.view.dialogfrag.ShareDialog;
import com.zenmerel.alayicai.view.dialogfrag.UnloginDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Fields marked with BindView are filled by ButterKnife.bind in onCreate, so they are null before
 * that call.
 */
public class TaoCanDetailsActivity extends BaseActivity {
    @BindView(R.id.img_taocandetails_collect)
    ImageView imgCollect;
    @BindView(R.id.title_left_one_btn)
    ImageView titleLeftOneBtn;
    @BindView(R.id.tv_middle_title)
    TextView tvMiddleTitle;
    @BindView(R.id.recy_taocandetails)
    LRecyclerView mRecyclerView;
    @BindView(R.id.img_taocandetails_left)
    ImageView imgLeft;
    @BindView(R.id.banner_taocandetails)
    ImageView banner;
    @BindView(R.id.img_taocandetails_right)
    ImageView imgRight;
    @BindView(R.id.tv_taocandetails_topname)
    TextView tvTopname;
    @BindView(R.id.rel_taocandetails_tocar)
    RelativeLayout relTocar;
    @BindView(R.id.tv_taocandetails_count)
    TextView tvCount;
    @BindView(R.id.tv_taocandetails_price)
    TextView tvPrice;
    @BindView(R.id.btn_taocandetails_addcar)
    TextView btnAddcar;
    @BindView(R.id.rel_taocandetails_share)
    RelativeLayout relShare;
    @BindView(R.id.tv_taocandetails_carnum)
    TextView tvCarnum;

    /**
     * Holds the server's collect status: 1 means collected and any other value means not.
     * clickCollect reads it to pick "join" or "cancel", and both server replies overwrite it.
     */
    private int collectState = 0; //初始是0 没收藏
    private GlideImageLoader imageLoader = null;
    /**
     * Stays 0 when the intent has no extras, and is sent as the id in every request.
     */
    private int taocanId; // 对应的套餐id
    private String strTaocanName;
    /**
     * Index into moreBeans. The arrow clicks keep it between 0 and size minus 1 by wrapping
     * around.
     */
    private int curImgPosi = 0; // 当前展示的图片
    /**
     * Created in initView; every network callback in the class parses with it.
     */
    private Gson gson = null;
    /**
     * Null until requestData succeeds. The add-to-cart dialog receives it as it is.
     */
    private TaocanDetailsBean.DataBean dataBean;
    private TaocanDetailsListAdapter mDataAdapter = null;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    /**
     * The handler is built with no Looper argument, so it runs on the thread that created the
     * activity. The share listener posts codes here so the toasts are shown through this handler.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only codes 2 (share completed) and 6 (share error) are sent, both from
            // mPlatformActionListener. Other codes fall through silently.
            switch (msg.what) {
                case 2:
                    ToastUtils.showShort("分享成功");
                    break;
                case 6:
                    ToastUtils.showShort("分享失败");
                    break;
            }
        }
    };
    /**
     * The package photos from the detail reply, and null until that reply arrives. The arrow
     * clicks check for null or empty before indexing it.
     */
    private List<TaocanDetailsBean.DataBean.MoreBean.PhotosBean> moreBeans = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_taocan_details);
        // Must come before initView and initRecy, which both touch the bound views.
        ButterKnife.bind(this);
        // Runs before initRecy because initRecy calls requestData, which needs gson, imageLoader
        // and taocanId to be set.
        initView();
        initRecy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // When logged out, both the badge refresh and the collect query are skipped.
        if (UserUtils.getInstance().isLogin()) {
            int carNum = SPUtils.getInstance().getInt(ConfigValue.shopCarNum, 0);
            // The badge is capped: a stored count of 42 shows "42", while 100 shows "99+". A
            // missing key reads as 0.
            if (carNum <= 99) {
                tvCarnum.setText(carNum + "");
            } else {
                tvCarnum.setText("99+");
            }
            // Re-queried every time the screen returns to the foreground, so the icon follows the
            // server's current status.
            getCollectState();
        }
    }

    /**
     * 获取收藏状态
     */
    private void getCollectState() {
        // Token and device type travel as query parameters here, while clickCollect sends them as
        // form parameters.
        String sUrl = "https://admin.freshmarket.example/api/collection/get_status?id=" + taocanId + "&type=package" +
                "&Token=" + UserUtils.getInstance().getToken() + "&Device-Type=android";

        // Tagged with this activity, as every request here is, so OkGo can cancel them together by
        // tag.
        OkGo.<String>get(sUrl)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        DialogUtils.stopLoadingDlg();
                        BaseBean bean = gson.fromJson(response.body().toString(), BaseBean.class);
                        // Three outcomes: success stores the status and sets the icon, the FAILURE
                        // code is handed to UserUtils.failture, and any other code toasts the
                        // server message and resets to not collected.
                        if (bean.getCode() == Constant.SUCESS) {
                            // The status is stored first so that the next tap in clickCollect
                            // sends the opposite action.
                            collectState = bean.getData().getStatus();
                            if (bean.getData().getStatus() == 1) { // 收藏了
                                GlideApp.with(TaoCanDetailsActivity.this)
                                        .load(R.mipmap.icon_collect_green)
                                        .into(imgCollect);
                            } else {
                                GlideApp.with(TaoCanDetailsActivity.this)
                                        .load(R.mipmap.icon_collect_gray)
                                        .into(imgCollect);
                            }
                        } else if (bean.getCode() == Constant.FAILURE) {
                            UserUtils.getInstance().failture(TaoCanDetailsActivity.this);
                        } else {
                            ToastUtils.showShort(bean.getMsg());
                            collectState = 0;
                            GlideApp.with(TaoCanDetailsActivity.this)
                                    .load(R.mipmap.icon_collect_gray)
                                    .into(imgCollect);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        DialogUtils.stopLoadingDlg();
                        // On a network error the state and icon are left as they were.
                        ToastUtils.showShort(StringUtils.getErrorText());
                    }
                });
    }

    private void initView() {
        gson = new Gson();
        imageLoader = new GlideImageLoader(this);
        // 接受 跳转参数
        Bundle bundle = getIntent().getExtras();
        // Without extras the id stays 0 and the name stays null, and setText(null) shows empty
        // titles.
        if (null != bundle) {
            taocanId = bundle.getInt("taocanid");
            strTaocanName = bundle.getString("taocanname");
        }

        // The back button's clicks finish the activity in onViewClicked.
        titleLeftOneBtn.setVisibility(View.VISIBLE);
        tvMiddleTitle.setText(strTaocanName);
        tvTopname.setText(strTaocanName);
    }

    private void initRecy() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mDataAdapter = new TaocanDetailsListAdapter(this);
        // The wrapper adapter is what the view displays. Item clicks are registered on it, and
        // their positions are used to index mDataAdapter's list.
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);

        DividerDecoration divider = new DividerDecoration.Builder(this)
                .setHeight(R.dimen.line_height)
                .setColorResource(R.color.line_gray)
                .build();
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addItemDecoration(divider);
        // Paging and pull-to-refresh are both off, because the whole list arrives in one request.
        mRecyclerView.setLoadMoreEnabled(false);
        mRecyclerView.setPullRefreshEnabled(false);

        // 请求数据
        requestData();
        // 单个子项点击 查看大图
        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The clicked position indexes straight into the data adapter's list. The item's
                // photo URLs are then collected in order for the viewer dialog.
                TaocanDetailsBean.DataBean.ListBean listBean = mDataAdapter.getDataList().get(position);
                ArrayList<String> imgsList = new ArrayList<>();
                CheckImgDialog checkImgDialog = new CheckImgDialog();
                checkImgDialog.setStrName(listBean.getName());
                // Each photo's URL is added in the order the server returned them. The dialog
                // shows the item name and this list.
                for (TaocanDetailsBean.DataBean.ListBean.MoreBeanX.PhotosBeanX photo : listBean.getMore().getPhotos()) {
                    imgsList.add(photo.getUrl());
                }
                checkImgDialog.setImgLists(imgsList);
                checkImgDialog.show(getFragmentManager(), "checkImgDialog");

            }
        });
    }

    private void requestData() {
        // The loading dialog opened here is closed in both the success and the error callback.
        DialogUtils.showLoadingDlg(this);
        OkGo.<String>get("https://admin.freshmarket.example/api/product/package/info?id=" + taocanId)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        DialogUtils.stopLoadingDlg();
                        // The whole body is parsed as a TaocanDetailsBean, and its code decides
                        // the branch.
                        TaocanDetailsBean detailsBean = gson.fromJson(response.body().toString(), TaocanDetailsBean.class);
                        if (detailsBean.getCode() == Constant.SUCESS) {
                            dataBean = detailsBean.getData();
                            // The banner starts on the first photo, and with no photos the banner
                            // is left untouched.
                            moreBeans = dataBean.getMore().getPhotos();
                            if (null != moreBeans && moreBeans.size() > 0) {
                                imageLoader.display(banner, moreBeans.get(0).getUrl());
                            }
                            List<TaocanDetailsBean.DataBean.ListBean> beanList = dataBean.getList();
                            // addAll appends to whatever the adapter already holds.
                            // refreshComplete then receives the number of items loaded, and the
                            // wrapper is notified so the rows redraw.
                            mDataAdapter.addAll(beanList);
                            mRecyclerView.refreshComplete(beanList.size());
                            mLRecyclerViewAdapter.notifyDataSetChanged();

                            // The summary line shows the server's total count and total price as
                            // they arrive, without any local recomputation.
                            tvCount.setText("共计" + dataBean.getTotal_count() + "件     合计：");
                            tvPrice.setText("¥" + dataBean.getTotal_price() + "元");
                        } else {
                            // A non-success code only toasts the server message, so the list,
                            // banner and totals stay empty.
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
     * ButterKnife binds this one method to seven views, and the switch dispatches on the clicked
     * view's id.
     */
    @OnClick({R.id.img_taocandetails_left, R.id.img_taocandetails_right, R.id.img_taocandetails_collect,
            R.id.rel_taocandetails_tocar, R.id.btn_taocandetails_addcar, R.id.title_left_one_btn, R.id.rel_taocandetails_share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_taocandetails_left: // 向左查看图片
                // Without loaded photos both arrows do nothing.
                if (moreBeans == null || moreBeans.isEmpty()) {
                    break;
                }
                // Wraps backward. With 3 photos, left from index 0 goes to 2, and right from index
                // 2 goes back to 0.
                if (curImgPosi == 0) {
                    curImgPosi = moreBeans.size() - 1;
                } else {
                    curImgPosi--;
                }
                imageLoader.display(banner, moreBeans.get(curImgPosi).getUrl());
                break;

            case R.id.img_taocandetails_right: // 向右查看图片
                if (moreBeans == null || moreBeans.isEmpty()) {
                    break;
                }
                if (curImgPosi == moreBeans.size() - 1) {
                    curImgPosi = 0;
                } else {
                    curImgPosi++;
                }
                imageLoader.display(banner, moreBeans.get(curImgPosi).getUrl());
                break;

            case R.id.img_taocandetails_collect: // 收藏
                // Collecting, opening the cart and adding to the cart all require login. Otherwise
                // an UnloginDialog is shown instead.
                if (UserUtils.getInstance().isLogin()) {
                    clickCollect();
                } else {
                    UnloginDialog unloginDialog = new UnloginDialog();
                    unloginDialog.show(getFragmentManager(), "unloginDialog");

                }
                break;

            case R.id.rel_taocandetails_tocar: // 查看购物车
                if (UserUtils.getInstance().isLogin()) {
                    // The event is posted sticky before finishing, so a subscriber that registers
                    // later still receives it.
                    EventBus.getDefault().postSticky(new EventInfo(19));
                    finish();
                } else {
                    UnloginDialog unloginDialog = new UnloginDialog();
                    unloginDialog.show(getFragmentManager(), "unloginDialog");
                }
                break;

            case R.id.btn_taocandetails_addcar: // 添加购物车
                if (UserUtils.getInstance().isLogin()) {
                    AddShopCarDialog addShopCarDialog = new AddShopCarDialog();
                    // Type 1 and the loaded package are handed to the dialog before it is shown.
                    addShopCarDialog.setType(1);
                    addShopCarDialog.setTaocanBean(dataBean);
                    addShopCarDialog.show(getFragmentManager(), "addShopCarDialog");
                    // When the dialog is dismissed, the badge is re-read from the same SPUtils key
                    // and capped at 99 the same way onResume does it.
                    addShopCarDialog.setOnDialogDismissListener(new AddShopCarDialog.OnDialogDismissListener() {
                        @Override
                        public void onDialogDissmiss() {
                            if (UserUtils.getInstance().isLogin()) {
                                int carNum = SPUtils.getInstance().getInt(ConfigValue.shopCarNum, 0);
                                if (carNum <= 99) {
                                    tvCarnum.setText(carNum + "");
                                } else {
                                    tvCarnum.setText("99+");
                                }
                            }

                        }
                    });
                } else {
                    UnloginDialog unloginDialog = new UnloginDialog();
                    unloginDialog.show(getFragmentManager(), "unloginDialog");
                }
                break;

            case R.id.title_left_one_btn: // 返回
                finish();
                break;

            case R.id.rel_taocandetails_share: // 分享
                // Unlike the cart actions, sharing is offered without a login check.
                ShareDialog shareDialog = new ShareDialog();
                shareDialog.show(getFragmentManager(), "shareDialog");
                shareDialog.setOnPlatformClickListener(new ShareDialog.OnPlatformClickListener() {
                    @Override
                    public void selectPlatform(int position) {
                        // The picker closes first, and the chosen platform position is then
                        // carried into the share-info request.
                        shareDialog.dismiss();
                        getShareInfo(position);
                    }
                });
                break;
        }
    }

    /**
     * 获取分享信息
     */
    private void getShareInfo(int position) {
        // The server supplies the share title, content, icon and URL for this package.
        DialogUtils.showLoadingDlg(this);
        OkGo.<String>get("https://admin.freshmarket.example/api/product/share?id=" + taocanId + "&type=package")
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        DialogUtils.stopLoadingDlg();
                        BaseBean baseBean = gson.fromJson(response.body().toString(), BaseBean.class);
                        if (baseBean.getCode() == Constant.SUCESS) {
                            BaseBean.DataBean shareBean = baseBean.getData();
                            // Positions 1 to 4 select shareWX, shareWXZoom, shareQQ and
                            // shareQzone. Any other position does nothing after the loading dialog
                            // closes.
                            switch (position) {
                                case 1: // 微信
                                    // Every share call reports its outcome to
                                    // mPlatformActionListener, which turns it into a toast.
                                    ShareSDKUtils.getInstance().shareWX(shareBean.getTitle(), shareBean.getContent(),
                                            shareBean.getIcon(), shareBean.getUrl(), mPlatformActionListener);
                                    break;

                                case 2: // 朋友圈
                                    ShareSDKUtils.getInstance().shareWXZoom(shareBean.getTitle(), shareBean.getContent(),
                                            shareBean.getIcon(), shareBean.getUrl(), mPlatformActionListener);
                                    break;

                                case 3: // QQ
                                    ShareSDKUtils.getInstance().shareQQ(shareBean.getTitle(), shareBean.getContent(),
                                            shareBean.getIcon(), shareBean.getUrl(), mPlatformActionListener);
                                    break;

                                case 4: // QQ空间
                                    ShareSDKUtils.getInstance().shareQzone(shareBean.getTitle(), shareBean.getContent(),
                                            shareBean.getIcon(), shareBean.getUrl(), mPlatformActionListener);
                                    break;
                            }
                        } else {
                            // Any non-success code gets the same fixed retry message, not the
                            // server's text.
                            ToastUtils.showShort("获取分享信息失败，请重试");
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
     * 获取购物车订单个数
     */
    private void getShopCarNum() {
        // Fetches the cart count with the token as a query parameter.
        String sUrl = "https://admin.freshmarket.example/api/cart/get_count" +
                "?Token=" + UserUtils.getInstance().getToken() + "&Device-Type=android";

        OkGo.<String>get(sUrl)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        DialogUtils.stopLoadingDlg();
                        BaseBean bean = gson.fromJson(response.body().toString(), BaseBean.class);
                        if (bean.getCode() == Constant.SUCESS) {
                            // The count is stored before it is shown, so onResume and the dismiss
                            // listener later read the same value. Display uses the same 99+ cap.
                            SPUtils.getInstance().put(ConfigValue.shopCarNum, bean.getData().getCount());
                            if (bean.getData().getCount() <= 99) {
                                tvCarnum.setText(bean.getData().getCount() + "");
                            } else {
                                tvCarnum.setText("99+");
                            }
                        } else if (bean.getCode() == Constant.FAILURE) {
                            // The FAILURE code goes to UserUtils.failture, the same as in the
                            // collect requests.
                            UserUtils.getInstance().failture(TaoCanDetailsActivity.this);
                        } else {
                            ToastUtils.showShort("获取购物车数量失败");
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
     * Completion and error are routed through mHandler as codes 2 and 6. Cancel shows its toast
     * directly.
     */
    PlatformActionListener mPlatformActionListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
            mHandler.sendEmptyMessage(2);
        }

        @Override
        public void onError(Platform platform, int action, Throwable throwable) {
            mHandler.sendEmptyMessage(6);
        }

        @Override
        public void onCancel(Platform platform, int action) {
            ToastUtils.showLong("分享取消");
        }
    };

    /**
     * Holds the last action sent to the collect endpoint, either "join" or "cancel".
     */
    private String strStatus = "";

    private void clickCollect() {
        // Only a state of exactly 0 sends "join". Any other stored status sends "cancel".
        if (collectState == 0) {
            strStatus = "join";
        } else {
            strStatus = "cancel";
        }
        DialogUtils.showLoadingDlg(this);
        // POSTs the action as form parameters, with the type fixed to package, alongside the token
        // and Constant.DEVICETYPE.
        OkGo.<String>post("https://admin.freshmarket.example/api/product/collection")
                .tag(this)
                .params("status", strStatus)
                .params("id", taocanId)
                .params("type", "package") // 这里是 套餐
                .params("Token", UserUtils.getInstance().getToken())
                .params("Device-Type", Constant.DEVICETYPE)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        DialogUtils.stopLoadingDlg();
                        BaseBean bean = gson.fromJson(response.body().toString(), BaseBean.class);
                        // Unlike getCollectState, the server message is toasted for every reply,
                        // success included.
                        ToastUtils.showShort(bean.getMsg());
                        if (bean.getCode() == Constant.SUCESS) {
                            // On success the returned status, not the requested action, decides
                            // the new state and icon.
                            collectState = bean.getData().getStatus();
                            if (bean.getData().getStatus() == 1) { // 收藏了
                                GlideApp.with(TaoCanDetailsActivity.this)
                                        .load(R.mipmap.icon_collect_green)
                                        .into(imgCollect);
                            } else {
                                GlideApp.with(TaoCanDetailsActivity.this)
                                        .load(R.mipmap.icon_collect_gray)
                                        .into(imgCollect);
                            }
                        } else if (bean.getCode() == Constant.FAILURE) {
                            UserUtils.getInstance().failture(TaoCanDetailsActivity.this);
                        } else {
                            // Any other code resets the state to not collected and shows the gray
                            // icon.
                            collectState = 0;
                            GlideApp.with(TaoCanDetailsActivity.this)
                                    .load(R.mipmap.icon_collect_gray)
                                    .into(imgCollect);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        DialogUtils.stopLoadingDlg();
                        // On a network error collectState keeps its old value, so the next tap
                        // repeats the same action.
                        ToastUtils.showShort(StringUtils.getErrorText());
                    }
                });
    }
}
