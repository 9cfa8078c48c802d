/*
 * Shows one product's detail screen. The goods ID and name come from the launching intent, and a
 * GET request then fills the image banner, name, description, price and monthly sales. Each time
 * the screen resumes with a user logged in, it also re-reads the cart badge and favourite icon.
 * All requests go through OkGo and are parsed by one shared Gson, so initView must run before any
 * request is sent. Clicks drive a quantity stepper, add to cart, favourite, share and cart
 * actions, and account-only actions open UnloginDialog for guests.
 */
package com.zenmerel.alayicai.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.zenmerel.alayicai.R;
import com.zenmerel.alayicai.base.BaseActivity;
import com.zenmerel.alayicai.bean.BaseBean;
import com.zenmerel.alayicai.bean.EventInfo;
import com.zenmerel.alayicai.bean.GoodsDetailsBean;
import com.zenmerel.alayicai.comm.Constant;
import com.zenmerel.alayicai.comm.ConfigValue;
import com.zenmerel.alayicai.utils.BannerImageLoader;
import com.zenmerel.alayicai.utils.DialogUtils;
import com.zenmerel.alayicai.utils.FinishActivityManager;
import com.zenmerel.alayicai.utils.SPUtils;
import com.zenmerel.alayicai.utils.ShareSDKUtils;
import com.zenmerel.alayicai.utils.StringUtils;
import com.zenmerel.alayicai.utils.ToastUtils;
import com.zenmerel.alayicai.utils.UserUtils;
import com.zenmerel.alayicai.utils.glide.GlideApp;
import com.zenmerel.alayicai.view.dialogfrag.AddShopCarDialog;
import com.zenmerel.alayicai.view.dialogfrag.CheckImgDialog;
import com.zenmerel.alayicai.view.dialogfrag.ShareDialog;
import com.zenmerel.alayicai.view.dialogfrag.UnloginDialog;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述：商品详情
 */
public class GoodsDetailsActivity extends BaseActivity {

    /**
     * The views below are injected by ButterKnife.bind in onCreate, so they are only usable after
     * setContentView and bind have run.
     */
    @BindView(R.id.title_left_one_btn)
    ImageView titleLeftOneBtn;
    @BindView(R.id.tv_middle_title)
    TextView tvMiddleTitle;
    @BindView(R.id.banner_goodsdetails)
    Banner banner;
    @BindView(R.id.tv_goodsdetails_name)
    TextView tvName;
    @BindView(R.id.tv_goodsdetails_content)
    TextView tvContent;
    @BindView(R.id.tv_goodsdetails_nowprice)
    TextView tvNowprice;
    @BindView(R.id.tv_goodsdetails_salesnum)
    TextView tvSalesnum;
    @BindView(R.id.btn_goodsdetails_jian)
    TextView btnSubtract;
    @BindView(R.id.tv_goodsdetails_num)
    TextView tvNum;
    @BindView(R.id.btn_goodsdetails_jia)
    TextView btnAdd;
    @BindView(R.id.btn_goodsdetails_addcar)
    TextView btnAddcar;
    @BindView(R.id.tv_goodsdetails_carnum)
    TextView tvCarnum; //加入购物车的数量
    @BindView(R.id.ll_goodsdetails_collect)
    LinearLayout llCollect;
    @BindView(R.id.img_goodsdetails_collect)
    ImageView imgCollect; //收藏图标，默认为灰色
    @BindView(R.id.rel_goodsdetails_share)
    RelativeLayout relShare;
    @BindView(R.id.rel_goodsdetails_tocar)
    RelativeLayout relTocar;

    /**
     * Read from the "goodsid" extra in initView; it stays 0 when the intent has no extras, and
     * that value is what every request then sends.
     */
    private int goodsid; //商品ID
    /**
     * Created in initView and shared by every response callback to parse JSON bodies into BaseBean
     * or GoodsDetailsBean.
     */
    private Gson gson = null;
    /**
     * Quantity shown in tvNum; the stepper keeps it at 1 or more, and it is handed to
     * AddShopCarDialog as the starting amount.
     */
    private int curNum = 1; //当前数量，默认1
    /**
     * Mirrors the server's favourite status, 1 or 0. clickCollect reads it to choose between join
     * and cancel, and each status response overwrites it.
     */
    private int collectState = 0; //默认为未收藏

    /**
     * Also set as the page title in initView.
     */
    private String goodsname = ""; //商品名字，主要用于图片预览的标题

    /**
     * 回调
     */
    private Handler mHandler = new Handler() {
        // Built with the no-argument Handler constructor while the activity is constructed, so it
        // is bound to the main looper and these toasts run on the UI thread; what 2 and 6 are
        // posted by mPlatformActionListener.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    //成功
                    ToastUtils.showShort("分享成功");
                    break;
                case 6:
                    //失败
                    ToastUtils.showShort("分享失败");
                    break;
            }
        }
    };

    /**
     * Null until the details request succeeds; the add-to-cart dialog receives whatever is held
     * here at the moment the button is pressed.
     */
    private GoodsDetailsBean.DataBean dataBean = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_details);
        ButterKnife.bind(this);

        // initView must run first because it reads goodsid and creates gson, and getDetailsData
        // and its callback depend on both.
        initView();

        getDetailsData();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs after onCreate and again whenever the screen returns to the front, so the badge and
        // icon are refreshed after visits to other screens; guests skip both requests.
        if (UserUtils.getInstance().isLogin()) {
            getShopCarNum();

            getCollectState();
        }

    }

    /**
     * 获取购物车数量
     */
    private void getShopCarNum() {
        // The token and device type travel as query parameters on this GET request.
        String sUrl = "https://admin.freshmart.example/api/cart/get_count" + "?Token=" + UserUtils.getInstance().getToken() + "&Device-Type=android";
        // Requests are tagged with this activity so OkGo can cancel them as a group by tag.
        OkGo.<String>get(sUrl)
                .tag(this)//
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        DialogUtils.stopLoadingDlg();
                        BaseBean baseBean = gson.fromJson(response.body().toString(), BaseBean.class);
                        if (baseBean.getCode() == Constant.SUCESS) {
                            // The count is saved through SPUtils under ConfigValue.shopCarNum so
                            // other screens can read it, and it then drives the badge: 0 or less
                            // hides it, 42 shows "42", and 150 shows "99+".
                            SPUtils.getInstance().put(ConfigValue.shopCarNum, baseBean.getData().getCount());
                            if (baseBean.getData().getCount() <= 0) {
                                tvCarnum.setVisibility(View.GONE);
                            } else if (baseBean.getData().getCount() <= 99) {
                                tvCarnum.setVisibility(View.VISIBLE);
                                tvCarnum.setText(baseBean.getData().getCount() + "");
                            } else {
                                tvCarnum.setVisibility(View.VISIBLE);
                                tvCarnum.setText("99+");
                            }


                        } else {
                            ToastUtils.showShort("获取购物车数量失败");

                        }
                    }


                    // Network or parse errors close the loading dialog and show
                    // StringUtils.getErrorText, leaving the badge as it was.
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        DialogUtils.stopLoadingDlg();
                        ToastUtils.showShort(StringUtils.getErrorText());
                    }
                });
    }

    /**
     * 根据商品ID获取收藏状态
     */
    private void getCollectState() {
        // The favourite status is looked up for this goodsid with type product, authenticated by
        // the token in the query string.
        String sUrl = "https://admin.freshmart.example/api/collection/get_status?id=" + goodsid + "&type=product" + "&Token=" + UserUtils.getInstance().getToken() + "&Device-Type=android";
        OkGo.<String>get(sUrl)
                .tag(this)//
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        DialogUtils.stopLoadingDlg();
                        BaseBean baseBean = gson.fromJson(response.body().toString(), BaseBean.class);
                        if (baseBean.getCode() == Constant.SUCESS) {
                            collectState = baseBean.getData().getStatus(); //1为收藏，0为未收藏
                            // Green means favourited and gray means not. collectState is set
                            // first, so the next tap on the favourite button sends the opposite
                            // action.
                            if (baseBean.getData().getStatus() == 1) {
                                GlideApp.with(GoodsDetailsActivity.this).load(R.mipmap.icon_collect_green).into(imgCollect);
                            } else {
                                GlideApp.with(GoodsDetailsActivity.this).load(R.mipmap.icon_collect_gray).into(imgCollect);
                            }

                        } else if (baseBean.getCode() == Constant.FAILURE) {
                            // A FAILURE code is handed to UserUtils.failture with this activity,
                            // and collectState and the icon are left unchanged.
                            UserUtils.getInstance().failture(GoodsDetailsActivity.this);

                        } else {
                            // Any other code shows the server's message and resets the screen to
                            // not favourited.
                            ToastUtils.showShort(baseBean.getMsg());
                            collectState = 0;
                            GlideApp.with(GoodsDetailsActivity.this).load(R.mipmap.icon_collect_gray).into(imgCollect);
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
     * 获取商品详情
     */
    private void getDetailsData() {
        // The loading dialog shown here is closed in both onSuccess and onError.
        DialogUtils.showLoadingDlg(this);
        String sUrl = "https://admin.freshmart.example/api/product/info?id=" + goodsid;
        OkGo.<String>get(sUrl)
                .tag(this)//
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        DialogUtils.stopLoadingDlg();
                        GoodsDetailsBean goodsDetailsBean = gson.fromJson(response.body().toString(), GoodsDetailsBean.class);
                        if (goodsDetailsBean.getCode() == Constant.SUCESS) {
                            dataBean = goodsDetailsBean.getData();
                            // The photo list under more feeds the banner before the text fields
                            // are filled.
                            List<GoodsDetailsBean.DataBean.MoreBean.PhotosBean> photosBeans = dataBean.getMore().getPhotos();
                            initBanner(photosBeans);

                            tvName.setText(dataBean.getName());
                            // An empty or null description hides the content view instead of
                            // leaving a blank line.
                            if(TextUtils.isEmpty(dataBean.getDescription())){
                                tvContent.setVisibility(View.GONE);
                            }else {
                                tvContent.setText(dataBean.getDescription());
                            }
                            // Price reads as ¥, the pay price, a slash and the unit; for example,
                            // pay price 12.5 with unit 斤 gives "¥12.5/斤". Sales read as 月销量, the
                            // count and 笔.
                            tvNowprice.setText("¥" + dataBean.getPay_price()+"/"+dataBean.getUnit());
                            tvSalesnum.setText("月销量"+ dataBean.getSale_num()+"笔");

                        } else {
                            // On a non-success code dataBean stays null and only the server
                            // message is shown.
                            ToastUtils.showShort(goodsDetailsBean.getMsg());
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

    private void initView() {
        // A missing extras bundle leaves goodsid at 0 and goodsname empty.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            goodsid = bundle.getInt("goodsid");
            goodsname = bundle.getString("goodsname");
        }

        gson = new Gson();

        titleLeftOneBtn.setVisibility(View.VISIBLE);

        // The title comes from the intent, so it appears before the details request returns.
        tvMiddleTitle.setText(goodsname);

    }

    /**
     * Turns the photo beans into a list of URLs and starts a non-autoplaying banner with a centred
     * circle indicator; the same list is captured by the click listener below.
     */
    private void initBanner(List<GoodsDetailsBean.DataBean.MoreBean.PhotosBean> photosBeans) {
        ArrayList<String> bannerImg = new ArrayList<>();
        for (GoodsDetailsBean.DataBean.MoreBean.PhotosBean  photosBean:photosBeans) {
            bannerImg.add(photosBean.getUrl());
        }
        banner.setImages(bannerImg);

        //设置banner样式
        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        //设置图片加载器
        banner.setImageLoader(new BannerImageLoader());

        //设置banner动画效果
        banner.setBannerAnimation(Transformer.Default);
        //设置自动轮播，默认为true
        banner.isAutoPlay(false);
        //设置轮播时间
        banner.setDelayTime(1500);
        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(BannerConfig.CENTER);
        banner.start();

        // Tapping any page opens CheckImgDialog with all banner URLs and the goods name as its
        // title.
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                CheckImgDialog checkImgDialog = new CheckImgDialog();
                checkImgDialog.setStrName(goodsname);
                checkImgDialog.setImgLists(bannerImg);
                checkImgDialog.show(getFragmentManager(),"checkImgDialog");
            }
        });
    }

    /**
     * One ButterKnife handler serves every clickable view and dispatches on the view ID.
     */
    @OnClick({R.id.title_left_one_btn, R.id.rel_goodsdetails_share, R.id.btn_goodsdetails_addcar,
            R.id.ll_goodsdetails_collect, R.id.rel_goodsdetails_tocar,R.id.btn_goodsdetails_jia,
            R.id.btn_goodsdetails_jian})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_left_one_btn://返回键
                finish();
                break;
            case R.id.rel_goodsdetails_share://分享
                ShareDialog shareDialog = new ShareDialog();
                shareDialog.show(getFragmentManager(), "shareDialog");
                // The listener is attached after show. Choosing a platform closes the dialog and
                // passes its position to getShareInfo, which fetches share data first.
                shareDialog.setOnPlatformClickListener(new ShareDialog.OnPlatformClickListener() {
                    @Override
                    public void selectPlatform(int position) {
                        shareDialog.dismiss();
                        getShareInfo(position);


                    }
                });
                break;
            case R.id.btn_goodsdetails_addcar://加入购物车
                // Adding to the cart needs a logged-in user; otherwise UnloginDialog is shown and
                // nothing is sent.
                if (UserUtils.getInstance().isLogin()) {
                    AddShopCarDialog addShopCarDialog = new AddShopCarDialog();
                    addShopCarDialog.setType(0); //0代表加入购物车，1代表立即购买
                    addShopCarDialog.setDataBean(dataBean);
                    // The stepper's current quantity becomes the dialog's starting amount.
                    addShopCarDialog.setCurNum(curNum);
                    addShopCarDialog.show(getFragmentManager(), "addShopCarDialog");
                    // When the dialog closes, the cart badge is reloaded, but only if the user is
                    // still logged in.
                    addShopCarDialog.setOnDialogDismissListener(new AddShopCarDialog.OnDialogDismissListener() {
                        @Override
                        public void onDialogDissmiss() {
                            if (UserUtils.getInstance().isLogin()) {
                                getShopCarNum();
                            }
                        }
                    });
                } else {
                    UnloginDialog unloginDialog = new UnloginDialog();
                    unloginDialog.show(getFragmentManager(), "unloginDialog");
                }


                break;
            case R.id.ll_goodsdetails_collect://收藏
                if (UserUtils.getInstance().isLogin()) {
                    clickCollect();
                } else {
                    UnloginDialog unloginDialog = new UnloginDialog();
                    unloginDialog.show(getFragmentManager(), "unloginDialog");
                }
                break;
            case R.id.rel_goodsdetails_tocar://进入到购物车
                if (UserUtils.getInstance().isLogin()) {
                    // A sticky EventInfo with code 19 is posted, so a subscriber that registers
                    // later still receives it. SearchResultListActivity and IndexClassfyActivity
                    // are then finished through FinishActivityManager, along with this screen.
                    EventBus.getDefault().postSticky(new EventInfo(19));

                    FinishActivityManager.getManager().finishActivity(SearchResultListActivity.class);
                    FinishActivityManager.getManager().finishActivity(IndexClassfyActivity.class);
                    finish();
                } else {
                    UnloginDialog unloginDialog = new UnloginDialog();
                    unloginDialog.show(getFragmentManager(), "unloginDialog");
                }
                break;
            case R.id.btn_goodsdetails_jia://加
                curNum++;
                tvNum.setText(curNum + "");
                break;
            case R.id.btn_goodsdetails_jian://减
                // Floor of 1: at 1 a tap keeps 1 and shows a toast, while at 3 it drops to 2.
                if (curNum <= 1) {
                    tvNum.setText("1");
                    curNum = 1;
                    ToastUtils.showShort("不能再减了");
                } else {
                    curNum--;
                    tvNum.setText(curNum + "");
                }
                break;
        }
    }

    /**
     * 获取分享的信息
     * @param position
     */
    private void getShareInfo(int position) {
        // Share title, content, icon and URL come from the server for this goodsid; the loading
        // dialog stays up until the response or error arrives.
        DialogUtils.showLoadingDlg(this);

        String sUrl = "https://admin.freshmart.example/api/product/share?id=" + goodsid + "&type=product";
        OkGo.<String>get(sUrl)
                .tag(this)//
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        DialogUtils.stopLoadingDlg();
                        BaseBean baseBean = gson.fromJson(response.body().toString(), BaseBean.class);
                        if (baseBean.getCode() == Constant.SUCESS) {
                            BaseBean.DataBean shareBean = baseBean.getData();
                            // Positions 1 to 4 from ShareDialog map to the four ShareSDKUtils
                            // methods below, all reporting to mPlatformActionListener; any other
                            // position shares nothing.
                            switch (position) {
                                case 1://分享到微信好友
                                    ShareSDKUtils.getInstance().shareWX(shareBean.getTitle(), shareBean.getContent(),
                                            shareBean.getIcon(), shareBean.getUrl(), mPlatformActionListener);
                                    break;
                                case 2: //分享到微信朋友圈
                                    ShareSDKUtils.getInstance().shareWXZoom(shareBean.getTitle(), shareBean.getContent(),
                                            shareBean.getIcon(), shareBean.getUrl(), mPlatformActionListener);
                                    break;
                                case 3: //分享到QQ好友
                                    ShareSDKUtils.getInstance().shareQQ(shareBean.getTitle(), shareBean.getContent(),
                                            shareBean.getIcon(), shareBean.getUrl(), mPlatformActionListener);
                                    break;
                                case 4: //分享到QQ空间
                                    ShareSDKUtils.getInstance().shareQzone(shareBean.getTitle(), shareBean.getContent(),
                                            shareBean.getIcon(), shareBean.getUrl(), mPlatformActionListener);
                                    break;

                            }
                        } else {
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
     * Reports ShareSDK results. Completion and error post messages 2 and 6 to mHandler so their
     * toasts run on the main thread, while cancel shows its toast directly.
     */
    PlatformActionListener mPlatformActionListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            mHandler.sendEmptyMessage(2);
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            mHandler.sendEmptyMessage(6);
        }

        @Override
        public void onCancel(Platform platform, int i) {
            ToastUtils.showLong("分享取消");
        }
    };

    /**
     * Holds the action chosen by the latest clickCollect, join or cancel, and is sent as the
     * status parameter.
     */
    private String strStatus = "";

    /**
     * 1.如果已经收藏了就取消收藏
     * 2.没有收藏就去收藏
     */
    private void clickCollect() {
        // The action depends on the local collectState: 0 sends join and anything else sends
        // cancel, so a tap on the gray icon asks to favourite.
        if (collectState == 0) { //没有收藏，去操作收藏
            strStatus = "join";
        } else {
            strStatus = "cancel";
        }
        DialogUtils.showLoadingDlg(this);

        String sUrl = "https://admin.freshmart.example/api/product/collection";
        // A POST with form parameters carries the action, goodsid, type product, the token and
        // Constant.DEVICETYPE.
        OkGo.<String>post(sUrl)
                .tag(this)//
                .params("status", strStatus)
                .params("id", goodsid)
                .params("type", "product")
                .params("Token", UserUtils.getInstance().getToken())
                .params("Device-Type", Constant.DEVICETYPE)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        DialogUtils.stopLoadingDlg();
                        BaseBean baseBean = gson.fromJson(response.body().toString(), BaseBean.class);
                        // The server message is shown for every parsed response, success or not.
                        ToastUtils.showShort(baseBean.getMsg());

                        if (baseBean.getCode() == Constant.SUCESS) {
                            // The icon follows the status the server returns, not the action that
                            // was sent, so the screen matches the server after each tap.
                            collectState = baseBean.getData().getStatus(); //1为收藏，0为未收藏
                            if (baseBean.getData().getStatus() == 1) {
                                GlideApp.with(GoodsDetailsActivity.this).load(R.mipmap.icon_collect_green).into(imgCollect);
                            } else {
                                GlideApp.with(GoodsDetailsActivity.this).load(R.mipmap.icon_collect_gray).into(imgCollect);
                            }
                        } else if (baseBean.getCode() == Constant.FAILURE) {
                            // A FAILURE code goes to UserUtils.failture and leaves the current
                            // state untouched.
                            UserUtils.getInstance().failture(GoodsDetailsActivity.this);
                        } else {
                            // Other codes reset to not favourited with the gray icon.
                            collectState = 0;
                            GlideApp.with(GoodsDetailsActivity.this).load(R.mipmap.icon_collect_gray).into(imgCollect);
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
