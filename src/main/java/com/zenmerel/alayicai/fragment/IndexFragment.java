/*
 * Builds the home screen. On creation it wires the search box, pull-to-refresh, the ad strip and
 * two product grids, then finds an area: a logged-in user's province and city come from the
 * profile request, and anyone else gets a one-shot AMap location fix. That province and city go to
 * an area check, and a success reply fans out into separate requests for the banner, category
 * grid, ad strip, special-price goods, recommended packages, the about block and the unread badge.
 * Every request carries the tag "indexfrag", so hiding or stopping the fragment cancels them all
 * at once. A refresh, or a re-show after a failed load, empties every list before loading again.
 */
package com.zenmerel.alayicai.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.MaterialDialog;
import com.github.jdsjlzx.ItemDecoration.GridItemDecoration;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.zenmerel.alayicai.MyApplication;
import com.zenmerel.alayicai.R;
import com.zenmerel.alayicai.adapter.GoodsListAdapter;
import com.zenmerel.alayicai.adapter.IndexAdBannerAdapter;
import com.zenmerel.alayicai.adapter.IndexClassfyAdapter;
import com.zenmerel.alayicai.adapter.TaoCanListAdapter;
import com.zenmerel.alayicai.bean.BaseBean;
import com.zenmerel.alayicai.bean.EventInfo;
import com.zenmerel.alayicai.bean.GoodsInfoBean;
import com.zenmerel.alayicai.bean.IndexBannerBean;
import com.zenmerel.alayicai.bean.IndexNavListBean;
import com.zenmerel.alayicai.bean.UserInfoBean;
import com.zenmerel.alayicai.comm.Constant;
import com.zenmerel.alayicai.comm.ConfigValue;
import com.zenmerel.alayicai.ui.GoodsDetailsActivity;
import com.zenmerel.alayicai.ui.MoreGoodsListActivity;
import com.zenmerel.alayicai.ui.MoreTaocanActivity;
import com.zenmerel.alayicai.ui.NewsCenterActivity;
import com.zenmerel.alayicai.ui.SearchResultListActivity;
import com.zenmerel.alayicai.ui.TaoCanDetailsActivity;
import com.zenmerel.alayicai.ui.WebActivity;
import com.zenmerel.alayicai.utils.BannerImageLoader;
import com.zenmerel.alayicai.utils.DialogUtils;
import com.zenmerel.alayicai.utils.KeyboardUtils;
import com.zenmerel.alayicai.utils.SPUtils;
import com.zenmerel.alayicai.utils.SizeUtils;
import com.zenmerel.alayicai.utils.StringUtils;
import com.zenmerel.alayicai.utils.ToastUtils;
import com.zenmerel.alayicai.utils.UserUtils;
import com.zenmerel.alayicai.utils.glide.GlideImageLoader;
import com.zenmerel.alayicai.view.TextEditTextView;
import com.zenmerel.alayicai.view.dialogfrag.AddShopCarDialog;
import com.zenmerel.alayicai.view.dialogfrag.UnloginDialog;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//首页
public class IndexFragment extends Fragment implements AMapLocationListener, SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.classfy_index_recy)
    RecyclerView classfyRecy;
    @BindView(R.id.rel_indexfrag_news)
    RelativeLayout relNews;
    @BindView(R.id.recy_index_tejia)
    LRecyclerView recyTejia;
    @BindView(R.id.ll_index_tejia)
    LinearLayout llMoreTejia;
    @BindView(R.id.recy_index_recommend)
    LRecyclerView recyRecommend;
    @BindView(R.id.ll_index_recommend)
    LinearLayout llMoreRecommend;
    @BindView(R.id.tv_indexfrag_newsnum)
    TextView tvNewsnum;
    @BindView(R.id.tv_indexfrag_city)
    TextView tvIndexCity;
    @BindView(R.id.edit_indexfrag_search)
    TextEditTextView editSearch;
    @BindView(R.id.ll_indexfrag_more)
    LinearLayout llMoreAbout;
    @BindView(R.id.banner_indexfrag)
    Banner banner;
    @BindView(R.id.img_indexfrag_more)
    ImageView imgMore;
    @BindView(R.id.tv_indexfrag_more)
    TextView tvMore;
    @BindView(R.id.adbanner_index_recy)
    RecyclerView adbannerRecy;
    @BindView(R.id.ll_indexfrag_search)
    LinearLayout llSearch;
    @BindView(R.id.ll_indexfrag_dingwei)
    LinearLayout llDingwei;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Set in onCreateView and released in onDestroyView, which ends the bindings to the annotated
     * views above.
     */
    Unbinder unbinder;
    private IndexClassfyAdapter classfyAdapter = null;
    private GoodsListAdapter tejiaAdapter = null;
    private LRecyclerViewAdapter tejiaLRecyclerViewAdapter = null;
    private TaoCanListAdapter recommendAdapter = null;
    private LRecyclerViewAdapter recommendLRecyclerViewAdapter = null;
    /**
     * One parser is shared by every response callback. Each body is read as a raw string and
     * mapped onto a bean whose getCode() is checked before any data is used.
     */
    private Gson gson = new Gson();
    /**
     * Stays null until initView runs. getAboutUsMore uses it for the logo, which is safe because
     * initView always runs before loadInfo.
     */
    private GlideImageLoader imageLoader = null;
    private IndexAdBannerAdapter adBannerAdapter;
    /**
     * Written by both the getRecommendData and getAboutUsMore callbacks, so whichever answers last
     * decides the value. onHiddenChanged reads it to decide whether showing the fragment again
     * must reload everything.
     */
    private boolean isLoadSuccess = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order below matters: views must be bound before any init method touches them, and
        // both grid adapters must exist before loadInfo starts requests whose callbacks add into
        // them.
        View view = inflater.inflate(R.layout.fragment_index, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Because onEvent is a sticky subscriber, registering here also delivers the latest
        // EventInfo already posted sticky.
        EventBus.getDefault().register(this);
        initView();
        initSwitchView();
        initAdBannerRecy();
        initTejiaRecy();
        initRecommendRecy();
        loadInfo();
        return view;
    }

    private void initSwitchView() {
        if (mSwipeRefreshLayout != null) {
            // The spinner slides from 0 to 20dp below the top edge. SizeUtils converts the 20dp to
            // pixels for the current screen density.
            mSwipeRefreshLayout.setProgressViewOffset(false, 0, SizeUtils.dp2px(20));
            mSwipeRefreshLayout.setColorSchemeResources(R.color.fuzhu_green, android.R.color.holo_green_light);
            //刷新监听
            mSwipeRefreshLayout.setOnRefreshListener(this);
        }
    }

    @Override
    public void onRefresh() {
        // Runs only while the swipe gesture has put the layout into the refreshing state. The
        // spinner is switched off again by the isOpenAddress or getUserInfo callbacks.
        if (mSwipeRefreshLayout.isRefreshing()) {
            // Every cached list and both adapters are emptied before loadInfo. Otherwise new
            // banner URLs and goods would be appended behind the old ones.
            isLoadSuccess = false;
            imgList.clear();
            if (adList != null) {
                adList.clear();
            }
            if (bannerList != null) {
                bannerList.clear();
            }
            if (indexClassfyList != null) {
                indexClassfyList.clear();
            }
            tejiaAdapter.clear();
            tejiaLRecyclerViewAdapter.notifyDataSetChanged();
            recommendAdapter.clear();
            recommendLRecyclerViewAdapter.notifyDataSetChanged();
            // Cleared so the about text stays empty until getAboutUsMore supplies a new one.
            tvMore.setText("");
            loadInfo();
        }
    }

    private void loadInfo() {
        // A logged-in user skips locating; getUserInfo stores the profile address and passes its
        // province and city to isOpenAddress.
        if (UserUtils.getInstance().isLogin()) {
            getUserInfo();
        } else {
            // This progress dialog stays up until the location handler receives its first message
            // and closes it.
            DialogUtils.showProgressDlg(getActivity(), "正在定位中......");
            // A fresh client is built on every call, including each pull-to-refresh, so locating
            // starts over each time.
            mLocationClient = new AMapLocationClient(MyApplication.getContext());
            locationOption = new AMapLocationClientOption();
            // 设置定位模式为Hight_Accuracy高精度模式
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //获取地址信息
            locationOption.setNeedAddress(true);
            // Prefers a satellite fix over network positioning when both are available.
            locationOption.setGpsFirst(true);
            //设置定位间隔,单位毫秒
            locationOption.setInterval(1000);
            mLocationClient.setLocationOption(locationOption);
            mLocationClient.startLocation();
            // Results arrive in onLocationChanged, which forwards each fix through mHandler.
            mLocationClient.setLocationListener(this);
        }
    }

    /**
     * Only built on the logged-out path of loadInfo; the handler stops it after the first non-null
     * fix.
     */
    public AMapLocationClient mLocationClient = null;
    private AMapLocationClientOption locationOption = null;

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Wraps the fix in a message with what = 101 and the location as obj, so the handling runs
        // through mHandler's looper.
        Message msg = mHandler.obtainMessage();
        msg.obj = aMapLocation;
        msg.what = 101;
        mHandler.sendMessage(msg);
    }

    /**
     * Overrides dispatchMessage, so every message sent to this handler comes straight to the
     * switch. The obj cast runs before the switch, so any message sent here must carry an
     * AMapLocation or null.
     */
    Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            AMapLocation aMapLocation = (AMapLocation) msg.obj;
            switch (msg.what) {
                case 101:
                    DialogUtils.stopProgressDlg();
                    if (aMapLocation != null) {
                        // The first place found, with its city or without, is checked once; pull to refresh locates again.
                        mLocationClient.stopLocation();
                        // The area check is started before the province and city are saved. Its
                        // callback runs later on the main thread, so by then getTejiaData reads
                        // the values stored on the next two lines.
                        isOpenAddress(aMapLocation.getProvince(), aMapLocation.getCity());
                        SPUtils.getInstance().put(ConfigValue.addressProvince, aMapLocation.getProvince());
                        SPUtils.getInstance().put(ConfigValue.addressCity, aMapLocation.getCity());
                    }
                    break;
            }
        }
    };

    //判断是否有网点
    private void isOpenAddress(final String sProvince, final String sCity) {
        // This loading dialog stays up through the fan-out and is normally closed by
        // getAboutUsMore's callback.
        DialogUtils.showLoadingDlg(getActivity());
        OkGo.<String>get(Constant.ISOPENADDRESS + "?province=" + sProvince + "&city=" + sCity)
                .tag("indexfrag")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        BaseBean bean = gson.fromJson(response.body().toString(), BaseBean.class);
                        if (bean.getCode() == Constant.SUCESS) {
                            // A status of 2 shows a one-button dialog with the noservice text, but
                            // the branch does not return, so the city label and every section
                            // still load.
                            if (bean.getData().getStatus() == 2) {
                                final MaterialDialog materialDialog = DialogUtils.getMaterialDialogOneBtn(getActivity(), getString(R.string.noservice));
                                materialDialog.setOnBtnClickL(new OnBtnClickL() {
                                    @Override
                                    public void onBtnClick() {
                                        materialDialog.dismiss();

                                    }
                                });
                            }
                            // Each request below runs on its own. Their callbacks fill separate
                            // views, so their finishing order does not matter except for
                            // isLoadSuccess.
                            tvIndexCity.setText(sCity);
                            getBannerData();
                            initClassfyRecy();
                            initAdBannerRecy();
                            getTejiaData();
                            getRecommendData();
                            getAboutUsMore();
                            getUnreadNum();
                        } else if (bean.getCode() != Constant.FAILURE) {
                            DialogUtils.stopLoadingDlg();
                        }
                        // The spinner stops whatever code came back, so a refresh never hangs once
                        // the server has answered.
                        mSwipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        DialogUtils.stopLoadingDlg();
                        ToastUtils.showShort(StringUtils.getErrorText());
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                });
    }

    /**
     * Holds the last ad list received. onRefresh and onHiddenChanged clear it in place before
     * reloading.
     */
    private List<IndexBannerBean.DataBean> adList = null;
    /**
     * Runs at view creation and again after every successful area check, so each run rebuilds the
     * layout manager and the adapter.
     */
    private void initAdBannerRecy() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        adbannerRecy.setLayoutManager(layoutManager);
        // LinearSnapHelper refuses to attach to a RecyclerView that already has a fling listener,
        // and this method attaches a new helper on every call, so the previous one is removed
        // first.
        adbannerRecy.setOnFlingListener(null);
        LinearSnapHelper snapHelper = new LinearSnapHelper();
        snapHelper.attachToRecyclerView(adbannerRecy);
        OkGo.<String>get(Constant.GETADBANNERLIST).tag("indexfrag")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        IndexBannerBean adBannerBean = gson.fromJson(response.body().toString(), IndexBannerBean.class);
                        if (adBannerBean.getCode() == Constant.SUCESS) {
                            adList = adBannerBean.getData();
                            // If the server sends no ads the whole strip is hidden rather than
                            // showing an empty row.
                            if (adList != null && adList.size() != 0) {
                                adBannerAdapter = new IndexAdBannerAdapter(getActivity(), adList);
                                adbannerRecy.setAdapter(adBannerAdapter);
                                adBannerAdapter.setOnIndexAdClickListener(new IndexAdBannerAdapter.OnIndexAdClickListener() {
                                    @Override
                                    public void onIndexAd(IndexBannerBean.DataBean dataBean) {
                                        // Type 1 opens WebActivity with webtype 4 and the item's
                                        // url. Type 2 opens goods details and type 3 opens package
                                        // details, both keyed by info_id. Type 4 stores the parent
                                        // id with cate id 0 and posts a sticky EventInfo(46). Any
                                        // other type does nothing.
                                        switch (dataBean.getType()) {
                                            case 1:
                                                Intent intent = new Intent(getActivity(), WebActivity.class);
                                                intent.putExtra("webtype", 4);
                                                intent.putExtra("weburl", dataBean.getUrl());
                                                startActivity(intent);
                                                break;
                                            case 2://商品
                                                Intent intentDetails = new Intent(getActivity(), GoodsDetailsActivity.class);
                                                intentDetails.putExtra("goodsid", dataBean.getInfo_id());
                                                intentDetails.putExtra("goodsname", "商品详情");
                                                startActivity(intentDetails);
                                                break;
                                            case 3:
                                                Intent intentTaocan = new Intent(getActivity(), TaoCanDetailsActivity.class);
                                                intentTaocan.putExtra("taocanid", dataBean.getInfo_id());
                                                intentTaocan.putExtra("taocanname", "套餐详情");
                                                startActivity(intentTaocan);
                                                break;
                                            case 4:
                                                SPUtils.getInstance().put(ConfigValue.parentid, dataBean.getParent_id());
                                                SPUtils.getInstance().put(ConfigValue.cateid, 0);
                                                // Sticky, so a subscriber that registers later still
                                                // receives it.
                                                EventBus.getDefault().postSticky(new EventInfo(46));
                                                break;
                                        }
                                    }
                                });
                            } else {
                                adbannerRecy.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ToastUtils.showShort(StringUtils.getErrorText());
                    }
                });
    }

    private void getUnreadNum() {
        // The token and device type travel in the query string, the same way as in getUserInfo.
        OkGo.<String>get(Constant.GETUNREADNUM + "?Token=" + UserUtils.getInstance().getToken() + "&Device-Type=android").tag("indexfrag")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        BaseBean unReadBean = gson.fromJson(response.body().toString(), BaseBean.class);
                        if (unReadBean.getCode() == Constant.SUCESS) {
                            // The raw count is stored under "unread" before the badge is drawn, so
                            // other screens can read it from the shared preferences.
                            SPUtils.getInstance().put("unread", unReadBean.getData().getNot_read());
                            // The badge caps at two digits: 5 shows "5", 99 shows "99", 100 or 250
                            // show "99+", and 0 or a negative count hides the badge.
                            if (unReadBean.getData().getNot_read() > 0 && unReadBean.getData().getNot_read() < 100) {
                                tvNewsnum.setVisibility(View.VISIBLE);
                                tvNewsnum.setText("" + unReadBean.getData().getNot_read());
                            } else if (unReadBean.getData().getNot_read() >= 100) {
                                tvNewsnum.setVisibility(View.VISIBLE);
                                tvNewsnum.setText("99+");
                            }else {
                                tvNewsnum.setVisibility(View.GONE);
                            }
                        } else if (unReadBean.getCode() == Constant.FAILURE) {
                            // A FAILURE code is handed to UserUtils.failture with the host
                            // activity, and the badge keeps its current state.
                            UserUtils.getInstance().failture(getActivity());
                        } else {
                            tvNewsnum.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        tvNewsnum.setVisibility(View.GONE);
                    }
                });
    }

    private void getRecommendData() {
        // Asks for the index set of recommended packages. The grid has load-more turned off, so
        // whatever list arrives is everything shown.
        OkGo.<String>get(Constant.GETINDEXRECOMMEND + "?type=index").tag("indexfrag")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        GoodsInfoBean recommendBean = gson.fromJson(response.body().toString(), GoodsInfoBean.class);
                        if (recommendBean.getCode() == Constant.SUCESS) {
                            List<GoodsInfoBean.DataBean> beanList = recommendBean.getData();
                            recommendAdapter.addAll(beanList);
                            // Tells the list how many rows arrived and ends its loading state.
                            // Pull and load-more are both disabled, so nothing follows.
                            recyRecommend.refreshComplete(beanList.size());//set no more
                            recommendLRecyclerViewAdapter.notifyDataSetChanged();
                            // Only this callback and getAboutUsMore set the flag, so a failure
                            // here makes the next re-show reload all sections.
                            isLoadSuccess = true;
                        } else {
                            isLoadSuccess = false;
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        isLoadSuccess = false;
                    }
                });
    }

    private void getTejiaData() {
        // Reads the area stored either by getUserInfo or by the location handler. Both write it
        // before isOpenAddress answers, and only that answer starts this request.
        String strProvince = SPUtils.getInstance().getString(ConfigValue.addressProvince);
        String strCity = SPUtils.getInstance().getString(ConfigValue.addressCity);
        OkGo.<String>get(Constant.GETINDEXTEJIA + "?type=index" + "&province=" + strProvince + "&city=" + strCity).tag("indexfrag")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        GoodsInfoBean tejiaBean = gson.fromJson(response.body().toString(), GoodsInfoBean.class);
                        if (tejiaBean.getCode() == Constant.SUCESS) {
                            List<GoodsInfoBean.DataBean> beanList = tejiaBean.getData();
                            tejiaAdapter.addAll(beanList);
                            recyTejia.refreshComplete(beanList.size());//set no more
                            tejiaLRecyclerViewAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    /**
     * The first step of loadInfo for a logged-in user. It fills the shared preferences from the
     * profile, then starts the area check with the profile's province and city.
     */
    private void getUserInfo() {
        OkGo.<String>get(Constant.GETUSERINFO + "?Token=" + UserUtils.getInstance().getToken() + "&Device-Type=android").tag("indexfrag")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        UserInfoBean bean = gson.fromJson(response.body().toString(), UserInfoBean.class);
                        if (bean.getCode() == Constant.SUCESS) {
                            UserInfoBean.DataBean beanData = bean.getData();
                            SPUtils.getInstance().put(ConfigValue.userHead, beanData.getAvatar());
                            SPUtils.getInstance().put(ConfigValue.userNick, beanData.getUser_nickname());
                            SPUtils.getInstance().put(ConfigValue.userName, beanData.getUser_login());
                            SPUtils.getInstance().put(ConfigValue.userPhone, beanData.getMobile());
                            SPUtils.getInstance().put(ConfigValue.userPrivilege, beanData.getLevel());
                            SPUtils.getInstance().put(ConfigValue.addressProvince, beanData.getProvince());
                            SPUtils.getInstance().put(ConfigValue.addressCity, beanData.getCity());
                            SPUtils.getInstance().put(ConfigValue.addressCountry, beanData.getArea());
                            SPUtils.getInstance().put(ConfigValue.addressStreet, beanData.getStreet());
                            SPUtils.getInstance().put(ConfigValue.addressDetails, beanData.getContent());
                            // The whole address is plain concatenation of province, city and area,
                            // e.g. "A", "B" and "C" give "ABC", with no separators.
                            SPUtils.getInstance().put(ConfigValue.addressWhole, beanData.getProvince() + beanData.getCity() + beanData.getArea());
                            isOpenAddress(beanData.getProvince(), beanData.getCity());
                        } else if (bean.getCode() != Constant.FAILURE) {
                            ToastUtils.showShort(bean.getMsg());
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ToastUtils.showShort(StringUtils.getErrorText());
                    }
                });
    }

    /**
     * Kept so banner clicks can look up the item at the same position as its image in imgList; the
     * two are filled in step.
     */
    List<IndexBannerBean.DataBean> bannerList = null;
    private void getBannerData() {
        OkGo.<String>get(Constant.GETINDEXBANNER).tag("indexfrag")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        IndexBannerBean bannerBean = gson.fromJson(response.body().toString(), IndexBannerBean.class);
                        if (bannerBean.getCode() == Constant.SUCESS) {
                            bannerList = bannerBean.getData();
                            // initBanner runs once, right after the last URL is added. An empty
                            // list therefore never starts the banner.
                            for (int i = 0; i < bannerList.size(); i++) {
                                imgList.add(bannerList.get(i).getImg_url());
                                if (i == bannerList.size() - 1) {
                                    initBanner();
                                }
                            }
                        } else {
                            // On an error code the banner shows one local placeholder image.
                            // bannerList is left null or empty, so clicks on it are ignored by the
                            // guard in initBanner.
                            imgList.add(R.mipmap.icon_placeholder_banner);
                            initBanner();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ToastUtils.showShort(StringUtils.getErrorText());
                    }
                });
    }

    /**
     * Holds mixed entries, URL strings from the server or a drawable resource id for the
     * placeholder, which is why the element type is Object. The same list object is handed to the
     * banner each time.
     */
    private List<Object> imgList = new ArrayList<>();

    /**
     * Besides the about block, this callback closes the loading dialog opened by isOpenAddress, on
     * success and on error alike.
     */
    private void getAboutUsMore() {
        OkGo.<String>get(Constant.GETINDEXABOUTUS).tag("indexfrag")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        DialogUtils.stopLoadingDlg();
                        BaseBean bean = gson.fromJson(response.body().toString(), BaseBean.class);
                        if (bean.getCode() == Constant.SUCESS) {
                            // A success here can set the flag back to true even if the recommend
                            // request failed, and the other way round.
                            isLoadSuccess = true;
                            imageLoader.display(imgMore, bean.getData().getLogo());
                            tvMore.setText(bean.getData().getDescription());
                        } else {
                            isLoadSuccess = false;
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        DialogUtils.stopLoadingDlg();
                        isLoadSuccess = false;
                    }
                });
    }

    private void initView() {
        // Replaces the parser already built at field initialization with a new one.
        gson = new Gson();
        imageLoader = new GlideImageLoader(getActivity());
        editSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the keyboard's search action is handled. Other editor actions return false
                // and keep their default behaviour.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String strKeyword = editSearch.getText().toString();
                    // An empty query shows a toast and starts no search, but the action still
                    // counts as handled so the keyboard stays up.
                    if (TextUtils.isEmpty(strKeyword)) {
                        ToastUtils.showShort("搜索内容不能为空");
                    } else {
                        // The keyword is copied into strKeyword before the field is cleared, so
                        // the next screen still receives it.
                        KeyboardUtils.hideSoftInput(editSearch);
                        editSearch.setText("");
                        editSearch.clearFocus();
                        editSearch.setCursorVisible(false);

                        Intent intent = new Intent(getActivity(), SearchResultListActivity.class);
                        intent.putExtra("searchkey", strKeyword);
                        getActivity().startActivity(intent);
                    }
                    // Reports the search action as consumed whether or not a search was started.
                    handled = true;
                }
                return handled;
            }
        });
        editSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // A touch-down is consumed after showing the cursor and opening the keyboard by
                // hand. Later events in the gesture are passed on to the view as usual.
                boolean consumed = true;
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    editSearch.setCursorVisible(true);
                    KeyboardUtils.showSoftInput(editSearch);
                } else {
                    consumed = false;
                }
                return consumed;
            }
        });
        // When the custom view reports the keyboard being closed, the field returns to its idle
        // state: empty, unfocused and with no cursor.
        editSearch.setOnKeyBoardHideListener(new TextEditTextView.OnKeyBoardHideListener() {
            @Override
            public void onKeyHide(int keyCode, KeyEvent event) {
                editSearch.setText("");
                editSearch.clearFocus();
                editSearch.setCursorVisible(false);
            }
        });
    }

    /**
     * Runs after each banner load with the current imgList. The images auto-play every 1500 ms
     * with a centred circle indicator, and the click handler is set after start.
     */
    private void initBanner() {
        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        banner.setImageLoader(new BannerImageLoader());
        banner.setBannerAnimation(Transformer.Default);
        banner.isAutoPlay(true);
        banner.setDelayTime(1500);
        banner.setIndicatorGravity(BannerConfig.CENTER);
        banner.setImages(imgList);
        banner.start();
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Guards clicks on the placeholder banner, when bannerList is null or has been
                // cleared. The click types are handled the same way as in the ad strip.
                if (bannerList != null && bannerList.size() > 0) {
                    IndexBannerBean.DataBean dataBean = bannerList.get(position);
                    switch (dataBean.getType()) {
                        case 1:
                            Intent intent = new Intent(getActivity(), WebActivity.class);
                            intent.putExtra("webtype", 4);
                            intent.putExtra("weburl", dataBean.getUrl());
                            startActivity(intent);
                            break;
                        case 2://商品
                            Intent intentDetails = new Intent(getActivity(), GoodsDetailsActivity.class);
                            intentDetails.putExtra("goodsid", dataBean.getInfo_id());
                            intentDetails.putExtra("goodsname", "商品详情");
                            startActivity(intentDetails);
                            break;
                        case 3:
                            Intent intentTaocan = new Intent(getActivity(), TaoCanDetailsActivity.class);
                            intentTaocan.putExtra("taocanid", dataBean.getInfo_id());
                            intentTaocan.putExtra("taocanname", "套餐详情");
                            startActivity(intentTaocan);
                            break;
                        case 4:
                            SPUtils.getInstance().put(ConfigValue.parentid, dataBean.getParent_id());
                            SPUtils.getInstance().put(ConfigValue.cateid, 0);
                            EventBus.getDefault().postSticky(new EventInfo(46));
                            break;
                    }
                }
            }
        });
    }

    /**
     * The last category list received. It is cleared in place on refresh so old entries are not
     * shown while the new request runs.
     */
    private List<IndexNavListBean.DataBean> indexClassfyList = null;

    private void initClassfyRecy() {
        // Shown again on every load because an empty reply further down hides it.
        classfyRecy.setVisibility(View.VISIBLE);
        OkGo.<String>get(Constant.GETNAVLIST).tag("indexfrag")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        IndexNavListBean navListBean = gson.fromJson(response.body().toString(), IndexNavListBean.class);
                        if (navListBean.getCode() == Constant.SUCESS) {
                            indexClassfyList = navListBean.getData();
                            if (indexClassfyList != null && indexClassfyList.size() != 0) {
                                GridLayoutManager gridLayoutManager;
                                // Up to 8 categories use a 4-column vertical grid, e.g. 6 items
                                // make a row of 4 and a row of 2. More than 8 switch to 2 rows
                                // that scroll sideways, e.g. 10 items make 5 columns.
                                if (indexClassfyList.size() > 0 && indexClassfyList.size() <= 8) {
                                    gridLayoutManager = new GridLayoutManager(getActivity(), 4);
                                    gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
                                    classfyRecy.setLayoutManager(gridLayoutManager);
                                } else {
                                    gridLayoutManager = new GridLayoutManager(getActivity(), 2);
                                    gridLayoutManager.setOrientation(GridLayoutManager.HORIZONTAL);
                                    classfyRecy.setLayoutManager(gridLayoutManager);
                                }
                                classfyAdapter = new IndexClassfyAdapter(getActivity(), indexClassfyList);
                                classfyRecy.setAdapter(classfyAdapter);
                                classfyAdapter.setOnIndexClassfyClickListener(new IndexClassfyAdapter.OnIndexClassfyClickListener() {
                                    @Override
                                    public void onIndexClassfy(IndexNavListBean.DataBean dataBean) {
                                        // A category tap stores its parent and category ids for
                                        // another screen to pick up, then posts the same sticky
                                        // EventInfo(46) as the type 4 banner and ad items.
                                        SPUtils.getInstance().put(ConfigValue.parentid, dataBean.getParent_id());
                                        SPUtils.getInstance().put(ConfigValue.cateid, dataBean.getCate_id());
                                        EventBus.getDefault().postSticky(new EventInfo(46));
                                    }
                                });
                            } else {
                                classfyRecy.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ToastUtils.showShort(StringUtils.getErrorText());
                    }
                });
    }


    /**
     * The locate and search rows are bound here but match no case below, so tapping them does
     * nothing in this method.
     */
    @OnClick({R.id.ll_indexfrag_dingwei, R.id.ll_indexfrag_search, R.id.rel_indexfrag_news, R.id.ll_index_tejia, R.id.ll_index_recommend, R.id.ll_indexfrag_more})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rel_indexfrag_news:
                // Messages need a login. A logged-out user gets UnloginDialog, shown through the
                // activity's framework fragment manager.
                if (!UserUtils.getInstance().isLogin()) {
                    UnloginDialog unloginDialog = new UnloginDialog();
                    unloginDialog.show(getActivity().getFragmentManager(), "unloginDialog");
                } else {
                    startActivity(new Intent(getActivity(), NewsCenterActivity.class));
                }
                break;
            case R.id.ll_index_tejia:
                startActivity(new Intent(getActivity(), MoreGoodsListActivity.class));
                break;
            case R.id.ll_index_recommend:
                startActivity(new Intent(getActivity(), MoreTaocanActivity.class));
                break;
            case R.id.ll_indexfrag_more:
                Intent intent = new Intent(getActivity(), WebActivity.class);
                // The about block opens WebActivity with webtype 2 and no url extra.
                intent.putExtra("webtype", 2);
                startActivity(intent);
                break;
        }
    }

    /**
     * Set up once at view creation. Refreshes only clear and refill tejiaAdapter, which stays
     * wrapped in the same LRecyclerViewAdapter.
     */
    private void initTejiaRecy() {
        recyTejia.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        tejiaAdapter = new GoodsListAdapter(getActivity());
        tejiaLRecyclerViewAdapter = new LRecyclerViewAdapter(tejiaAdapter);
        recyTejia.setAdapter(tejiaLRecyclerViewAdapter);
        GridItemDecoration divider = new GridItemDecoration.Builder(getActivity())
                .setHorizontal(R.dimen.size_12dp)//列间距
                .setColorResource(R.color.white)
                .build();
        recyTejia.addItemDecoration(divider);
        // The list's own pull and load-more are off; refreshing belongs to the outer
        // SwipeRefreshLayout, and each load fills the grid from a single response.
        recyTejia.setLoadMoreEnabled(false);
        recyTejia.setPullRefreshEnabled(false);
        tejiaAdapter.setOnCarClickListener(new GoodsListAdapter.OnCarClickListener() {
            @Override
            public void showAddCarDialog(int position) {
                // The tapped item is read from the inner adapter's data by the position the
                // adapter reports.
                final GoodsInfoBean.DataBean dataBean = tejiaAdapter.getDataList().get(position);
                AddShopCarDialog addShopCarDialog = new AddShopCarDialog();
                // The dialog opens with type 3 and quantity 1 for this item. When it closes, a
                // logged-in user's session gets a sticky EventInfo(22).
                addShopCarDialog.setType(3);
                addShopCarDialog.setgoodsInfoBean(dataBean);
                addShopCarDialog.setCurNum(1);
                addShopCarDialog.show(getActivity().getFragmentManager(), "addShopCarDialog");
                addShopCarDialog.setOnDialogDismissListener(new AddShopCarDialog.OnDialogDismissListener() {
                    @Override
                    public void onDialogDissmiss() {
                        if (UserUtils.getInstance().isLogin()) {
                            EventBus.getDefault().postSticky(new EventInfo(22));
                        }
                    }
                });
            }
        });
    }

    /**
     * Mirrors initTejiaRecy for the recommended packages, but uses TaoCanListAdapter and opens the
     * cart dialog with type 4.
     */
    private void initRecommendRecy() {
        recyRecommend.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        recommendAdapter = new TaoCanListAdapter(getActivity());
        recommendLRecyclerViewAdapter = new LRecyclerViewAdapter(recommendAdapter);
        recyRecommend.setAdapter(recommendLRecyclerViewAdapter);
        GridItemDecoration divider = new GridItemDecoration.Builder(getActivity())
                .setHorizontal(R.dimen.size_12dp)//列间距
                .setColorResource(R.color.white)
                .build();
        recyRecommend.addItemDecoration(divider);
        recyRecommend.setLoadMoreEnabled(false);
        recyRecommend.setPullRefreshEnabled(false);
        recommendAdapter.setOnCarClickListener(new TaoCanListAdapter.OnCarClickListener() {
            @Override
            public void showAddCarDialog(int position) {
                final GoodsInfoBean.DataBean dataBean = recommendAdapter.getDataList().get(position);
                AddShopCarDialog addShopCarDialog = new AddShopCarDialog();
                addShopCarDialog.setType(4);
                addShopCarDialog.setgoodsInfoBean(dataBean);
                addShopCarDialog.setCurNum(1);
                addShopCarDialog.show(getActivity().getFragmentManager(), "addShopCarDialog");
                addShopCarDialog.setOnDialogDismissListener(new AddShopCarDialog.OnDialogDismissListener() {
                    @Override
                    public void onDialogDissmiss() {
                        if (UserUtils.getInstance().isLogin()) {
                            EventBus.getDefault().postSticky(new EventInfo(22));
                        }
                    }
                });
            }
        });
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The status-bar setup needs the host activity, so it waits until the view exists.
        initImmersionBar();
    }

    /**
     * Android calls this on show and hide transactions; switching tabs this way does not call
     * onResume, so re-show work is done here.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && mImmersionBar != null) {
            // Reapplies this fragment's status-bar style, which another shown fragment may have
            // changed.
            mImmersionBar.init();
            if (UserUtils.getInstance().isLogin()) {
                tvIndexCity.setText(SPUtils.getInstance().getString(ConfigValue.addressCity));
            }
            // Reloads only if the last recommend or about request failed. It repeats onRefresh's
            // reset but turns the spinner on itself, since no swipe started it.
            if (!isLoadSuccess) {
                mSwipeRefreshLayout.setRefreshing(true);
                if (adList != null) {
                    adList.clear();
                }
                imgList.clear();
                if (bannerList != null) {
                    bannerList.clear();
                }
                if (indexClassfyList != null) {
                    indexClassfyList.clear();
                }
                tejiaAdapter.clear();
                tejiaLRecyclerViewAdapter.notifyDataSetChanged();
                recommendAdapter.clear();
                recommendLRecyclerViewAdapter.notifyDataSetChanged();
                tvMore.setText("");
                loadInfo();
            }
        } else {
            // On hide, the search box is reset and every pending request tagged "indexfrag" is
            // dropped, so no callback fills the views while they are hidden.
            editSearch.setText("");
            editSearch.clearFocus();
            editSearch.setCursorVisible(false);
            //取消网络请求的tag
            OkGo.getInstance().cancelTag("indexfrag");
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // For a logged-in user the city label is refreshed from the stored profile city and the
        // search box is reset; a logged-out user's unread badge is hidden.
        if (UserUtils.getInstance().isLogin()) {
            tvIndexCity.setText(SPUtils.getInstance().getString(ConfigValue.addressCity));
            editSearch.setText("");
            editSearch.clearFocus();
            editSearch.setCursorVisible(false);
        } else {
            tvNewsnum.setVisibility(View.GONE);
        }
    }

    protected ImmersionBar mImmersionBar;

    /**
     * 初始化沉浸式
     */
    protected void initImmersionBar() {
        //设置共同沉浸式样式
        mImmersionBar = ImmersionBar.with(getActivity());
        // The keyboard does not resize the layout, the status-bar font is light, and Flyme's
        // status-bar text colour is set separately.
        mImmersionBar
                .keyboardEnable(false)
                .navigationBarWithKitkatEnable(false)
                .statusBarDarkFont(false, 0f)
                .flymeOSStatusBarFontColor(R.color.fuzhu_black)
                .init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the subscriber that onCreateView registered.
        EventBus.getDefault().unregister(this);
        if (mImmersionBar != null) {
            mImmersionBar.destroy();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onStop() {
        super.onStop();
        //取消网络请求的tag
        OkGo.getInstance().cancelTag("indexfrag");
    }

    /**
     * Delivered on the main thread, so it may update the badge directly. Only info number 85 is
     * handled, and it re-runs the unread count request.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(EventInfo eventInfo) {
        if (eventInfo.getInfoNum() == 85) {
            getUnreadNum();
        }
    }
}
