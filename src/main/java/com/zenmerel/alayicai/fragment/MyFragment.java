/*
 * Runs the user profile tab: it shows the cache size, the app version and either the signed-in
 * user's avatar and nickname or a sign-in placeholder, and sends each row tap to its screen. When
 * someone is signed in, getUserInfo fetches the profile over HTTP, shows it and copies the fields
 * into SPUtils. The isContinue flag marks a view that still needs a reload. It is set when the
 * placeholder is shown, cleared after a good fetch and worked out again in onStop; onResume and
 * onHiddenChanged read it to decide whether to fetch again. The request carries the "myfrag" tag,
 * and onDestroyView cancels it after unbinding the views, so no callback writes to views that are
 * gone.
 */
package com.zenmerel.alayicai.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.jpush.android.api.JPushInterface;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tencent.bugly.beta.Beta;
import com.zenmerel.alayicai.MyApplication;
import com.zenmerel.alayicai.R;
import com.zenmerel.alayicai.bean.UserInfoBean;
import com.zenmerel.alayicai.comm.Constant;
import com.zenmerel.alayicai.comm.ConfigValue;
import com.zenmerel.alayicai.ui.ContactUsActivity;
import com.zenmerel.alayicai.ui.HelpFeedBackActivity;
import com.zenmerel.alayicai.ui.LoginActivity;
import com.zenmerel.alayicai.ui.MyCollectActivity;
import com.zenmerel.alayicai.ui.MyOrderActivity;
import com.zenmerel.alayicai.ui.MyPrivilegeActivity;
import com.zenmerel.alayicai.ui.NewsCenterActivity;
import com.zenmerel.alayicai.ui.NoPrivilegeActivity;
import com.zenmerel.alayicai.ui.PersonalInfoActivity;
import com.zenmerel.alayicai.ui.UpdatePswActivity;
import com.zenmerel.alayicai.ui.WebActivity;
import com.zenmerel.alayicai.utils.AppUtils;
import com.zenmerel.alayicai.utils.CacheManager;
import com.zenmerel.alayicai.utils.DialogUtils;
import com.zenmerel.alayicai.utils.SPUtils;
import com.zenmerel.alayicai.utils.StringUtils;
import com.zenmerel.alayicai.utils.ToastUtils;
import com.zenmerel.alayicai.utils.UserUtils;
import com.zenmerel.alayicai.utils.glide.GlideImageLoader;
import com.zenmerel.alayicai.view.CircleImageView;
import com.zenmerel.alayicai.view.dialogfrag.UnloginDialog;

/**
 * Views are filled in by ButterKnife.bind in onCreateView and are null again after onDestroyView,
 * so code that touches them must run between those two calls.
 */
public class MyFragment extends Fragment {

    @BindView(R.id.img_myfrag_head)
    CircleImageView imgHead;
    @BindView(R.id.tv_myfrag_nick)
    TextView tvNick;
    @BindView(R.id.ll_myfrag_info)
    LinearLayout llMyInfo;
    @BindView(R.id.ll_myfrag_order)
    LinearLayout llOrder;
    @BindView(R.id.ll_myfrag_privilege)
    LinearLayout llPrivilege;
    @BindView(R.id.ll_myfrag_collect)
    LinearLayout llCollect;
    @BindView(R.id.ll_myfrag_newscenter)
    LinearLayout llNewscenter;
    @BindView(R.id.ll_myfrag_helpfeedback)
    LinearLayout llHelpfeedback;
    @BindView(R.id.ll_myfrag_contactus)
    LinearLayout llContactus;
    @BindView(R.id.ll_myfrag_aboutus)
    LinearLayout llAboutus;
    @BindView(R.id.ll_myfrag_clear)
    LinearLayout llMyfragClear;
    @BindView(R.id.btn_myfrag_exit)
    TextView btnMyfragExit;
    @BindView(R.id.tv_myfrag_cache)
    TextView tvCache;

    @BindView(R.id.ll_myfrag_updatepsw)
    LinearLayout llUpdatepsw;
    @BindView(R.id.ll_myfrag_update)
    LinearLayout llMyfragUpdate;
    @BindView(R.id.tv_myfrag_versioncode)
    TextView tvVersioncode;


    /**
     * Returned by bind in onCreateView and used once in onDestroyView.
     */
    Unbinder unbinder;

    /**
     * Both helpers are created in onCreateView, so the network callback and the cache dialog
     * depend on that call having run.
     */
    private Gson gson = null;
    private GlideImageLoader imageLoader = null;

    // 是否继续
    private boolean isContinue = false;
    /**
     * Created in onViewCreated; onHiddenChanged checks it for null because it can be called before
     * that.
     */
    protected ImmersionBar mImmersionBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_my, container, false);
        unbinder = ButterKnife.bind(this, view);

        gson = new Gson();
        imageLoader = new GlideImageLoader(getActivity());

        // Reading the cache size can throw; on failure or a null result the label keeps its layout
        // text.
        try {
            String totalCacheSize = CacheManager.getTotalCacheSize(MyApplication.getContext());
            if (totalCacheSize != null) {
                tvCache.setText(totalCacheSize);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (UserUtils.getInstance().isLogin()) {
            getUserInfo();
        } else {
            // Marking the view as pending makes the next onResume or onHiddenChanged fetch the
            // profile once the user has signed in.
            isContinue = true;
            // 设置默认头像
            imageLoader.displayHeadImg(imgHead, "");
            tvNick.setText("登录/注册");
            btnMyfragExit.setVisibility(View.GONE);
        }

        // 设置版本号
        tvVersioncode.setText(AppUtils.getAppVersionName() + "");
        return view;
    }

    /**
     * Shows a loading dialog and sends a GET with the token and the device type in the query
     * string; both callbacks close the dialog, and the tag lets onDestroyView cancel a request
     * still in flight.
     */
    private void getUserInfo() {
        DialogUtils.showLoadingDlg(getActivity());

        OkGo.<String>get("https://admin.greengrocer.example/api/user/info"
                + "?Token=" + UserUtils.getInstance().getToken()
                + "&Device-Type=android")
                .tag("myfrag")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        DialogUtils.stopLoadingDlg();
                        UserInfoBean userInfoBean = gson.fromJson(response.body().toString(), UserInfoBean.class);
                        // Three outcomes: success fills the view and SPUtils, FAILURE hands off to
                        // UserUtils.failture as an expired token, and any other code shows the
                        // server message and drops to the signed-out state.
                        if (userInfoBean.getCode() == Constant.SUCESS) {
                            // A good load clears the pending flag, so onResume fetches again only
                            // when ConfigValue.isChanged is set.
                            isContinue = false;

                            UserInfoBean.DataBean infoBean = userInfoBean.getData();
                            imageLoader.displayHeadImg(imgHead, infoBean.getAvatar());
                            tvNick.setText(infoBean.getUser_nickname());
                            btnMyfragExit.setVisibility(View.VISIBLE);
                            // 保存到SP
                            SPUtils.getInstance().put(ConfigValue.userHead, infoBean.getAvatar());
                            SPUtils.getInstance().put(ConfigValue.userNick, infoBean.getUser_nickname());
                            SPUtils.getInstance().put(ConfigValue.userName, infoBean.getUser_login());
                            SPUtils.getInstance().put(ConfigValue.userPhone, infoBean.getMobile());
                            SPUtils.getInstance().put(ConfigValue.userPrivilege, infoBean.getLevel());
                            SPUtils.getInstance().put(ConfigValue.addressProvince, infoBean.getProvince());
                            SPUtils.getInstance().put(ConfigValue.addressCity, infoBean.getCity());
                            SPUtils.getInstance().put(ConfigValue.addressCountry, infoBean.getArea());
                            SPUtils.getInstance().put(ConfigValue.addressStreet, infoBean.getStreet());
                            SPUtils.getInstance().put(ConfigValue.addressDetails, infoBean.getContent());
                            // The three parts are joined with no separator, so province "A", city
                            // "B" and area "C" store "ABC"; street and details are left out of
                            // this value.
                            SPUtils.getInstance().put(ConfigValue.addressWhole,
                                    infoBean.getProvince() + infoBean.getCity() + infoBean.getArea());

                        } else if (userInfoBean.getCode() == Constant.FAILURE) {
                            // 用户Token失效
                            UserUtils.getInstance().failture(getActivity());
                        } else {
                            ToastUtils.showShort(userInfoBean.getMsg());
                            // 证明未登录
                            SPUtils.getInstance().put(ConfigValue.token, "");
                            imageLoader.displayHeadImg(imgHead, "");
                            tvNick.setText("登录/注册");
                            btnMyfragExit.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // A failed request changes neither the views nor isContinue, so what was
                        // shown stays until the next trigger.
                        super.onError(response);
                        DialogUtils.stopLoadingDlg();
                        ToastUtils.showShort(StringUtils.getErrorText());
                    }
                });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the view exists so the status bar is set for the host activity each time the
        // view is created.
        initImmersionBar();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && mImmersionBar != null) {
            mImmersionBar.init();
            if (isContinue) {
                if (UserUtils.getInstance().isLogin()) {
                    getUserInfo();
                }
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (UserUtils.getInstance().isLogin()) {
            isContinue = false;
        } else {
            isContinue = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A pending view either fetches or shows the placeholder again; otherwise only a set
        // ConfigValue.isChanged flag triggers a fetch.
        if (isContinue) {
            if (UserUtils.getInstance().isLogin()) {
                getUserInfo();
            } else {
                isContinue = true;
                // 设置默认头像
                imageLoader.displayHeadImg(imgHead, "");
                tvNick.setText("登录/注册");
                btnMyfragExit.setVisibility(View.GONE);
            }
        } else {
            boolean isChanged = SPUtils.getInstance().getBoolean(ConfigValue.isChanged);
            if (isChanged) {
                // The flag is cleared before fetching, so one change gives one reload even if that
                // request fails.
                SPUtils.getInstance().put(ConfigValue.isChanged, false);
                getUserInfo();
            }
        }
    }


    /**
     * Sets the host activity's status bar to light text with the keyboard option off;
     * mImmersionBar is kept so onHiddenChanged can reapply it and onDestroy can release it.
     */
    protected void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(getActivity());
        mImmersionBar.keyboardEnable(false)
                .navigationBarWithKitkatEnable(false)
                .statusBarDarkFont(false, 0)
                .flymeOSStatusBarFontColor(R.color.white_textcolor)
                .keyboardEnable(false).init();

    }

    @OnClick({R.id.ll_myfrag_info, R.id.ll_myfrag_order, R.id.ll_myfrag_privilege,
            R.id.ll_myfrag_collect, R.id.ll_myfrag_newscenter, R.id.ll_myfrag_helpfeedback,
            R.id.ll_myfrag_contactus, R.id.ll_myfrag_aboutus, R.id.ll_myfrag_clear, R.id.ll_myfrag_update,
            R.id.ll_myfrag_updatepsw, R.id.btn_myfrag_exit})
    public void onViewClicked(View view) {
        if (!UserUtils.getInstance().isLogin()) {
            UnloginDialog unloginDialog = new UnloginDialog();
            unloginDialog.show(getActivity().getFragmentManager(), "unloginDialog");
        } else {
            switch (view.getId()) {
                case R.id.ll_myfrag_info:
                    getActivity().startActivity(new Intent(getActivity(), PersonalInfoActivity.class));
                    break;
                case R.id.ll_myfrag_order:
                    getActivity().startActivity(new Intent(getActivity(), MyOrderActivity.class));
                    break;
                case R.id.ll_myfrag_privilege:
                    // 判断有无特权
                    int userPrivilege = SPUtils.getInstance().getInt(ConfigValue.userPrivilege, 1);
                    // A stored level of 1, or no stored level because the default is 1, opens
                    // NoPrivilegeActivity; any other value opens MyPrivilegeActivity.
                    if (userPrivilege == 1) {
                        getActivity().startActivity(new Intent(getActivity(), NoPrivilegeActivity.class));
                    } else {
                        getActivity().startActivity(new Intent(getActivity(), MyPrivilegeActivity.class));
                    }
                    break;
                case R.id.ll_myfrag_collect:
                    getActivity().startActivity(new Intent(getActivity(), MyCollectActivity.class));
                    break;
                case R.id.ll_myfrag_newscenter:
                    getActivity().startActivity(new Intent(getActivity(), NewsCenterActivity.class));
                    break;
                case R.id.ll_myfrag_helpfeedback:
                    getActivity().startActivity(new Intent(getActivity(), HelpFeedBackActivity.class));
                    break;
                case R.id.ll_myfrag_contactus:
                    getActivity().startActivity(new Intent(getActivity(), ContactUsActivity.class));
                    break;
                case R.id.ll_myfrag_updatepsw:
                    getActivity().startActivity(new Intent(getActivity(), UpdatePswActivity.class));
                    break;
                case R.id.ll_myfrag_aboutus:
                    Intent intent = new Intent(getActivity(), WebActivity.class);
                    // WebActivity reads the "webtype" extra; this one starts through the
                    // fragment's startActivity, unlike the other rows.
                    intent.putExtra("webtype", 2);
                    startActivity(intent);
                    break;
                case R.id.ll_myfrag_clear:
                    showClearCache();
                    break;
                case R.id.ll_myfrag_update:
                    // 升级apk
                    Beta.checkUpgrade(true, false);
                    break;
                case R.id.btn_myfrag_exit:
                    // 退出当前登录
                    // 清除保存的信息
                    UserUtils.getInstance().claerInfo();

                    // 停止极光推送
                    JPushInterface.stopPush(MyApplication.getContext());
                    // This fragment's view stays in place; its onStop then sees the user as signed
                    // out and marks the view as pending.
                    getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The button listeners follow the order of the labels: the first only closes the dialog, and
     * the second clears the app caches, the picture cache and the image loader's cache. It then
     * sets the size label to "0M" without measuring the cache again.
     */
    private void showClearCache() {
        final NormalDialog dialog = DialogUtils.getNormalDialogNoTittle(getActivity(),
                "确定清除本地缓存？", "取消", "确定");
        dialog.show();
        dialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
            }
        }, new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                CacheManager.clearAllCache(MyApplication.getContext());
                PictureFileUtils.deleteCacheDirFile(MyApplication.getContext());
                dialog.dismiss();
                imageLoader.clearImageCache();
                ToastUtils.showShort("清除缓存成功");
                tvCache.setText("0M");
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mImmersionBar != null) {
            mImmersionBar.destroy();
        }
    }

    @Override
    public void onDestroyView() {
        // Views are unbound first and the tagged request is cancelled next; both happen on the
        // main thread, so no callback can run between them.
        super.onDestroyView();
        unbinder.unbind();
        OkGo.getInstance().cancelTag("myfrag");
    }
}
