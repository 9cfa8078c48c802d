/*
 * Logs the user in either with phone and password or through QQ or WeChat via ShareSDK, then loads
 * the cart count and opens the main screen. The phone path runs checkLoginInfo, which fills
 * strPhone and strPsw, then beginLogin posts them. The third-party path records loginType, hands
 * mPlatformActionListener to ShareSDK, and routes the result through mHandler into loginByThird.
 * On success, both paths store the token, resume JPush with the user's unique id as a tag, save
 * that id, and call getShopCarNum. That call always ends by starting MainActivity and finishing
 * this one, whatever the cart request returns.
 */
package com.zenmerel.alayicai.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.zenmerel.alayicai.MainActivity;
import com.zenmerel.alayicai.MyApplication;
import com.zenmerel.alayicai.R;
import com.zenmerel.alayicai.base.BaseActivity;
import com.zenmerel.alayicai.bean.BaseBean;
import com.zenmerel.alayicai.bean.ThirdLoginBean;
import com.zenmerel.alayicai.comm.Constant;
import com.zenmerel.alayicai.comm.ConfigValue;
import com.zenmerel.alayicai.utils.CheckUtil;
import com.zenmerel.alayicai.utils.DialogUtils;
import com.zenmerel.alayicai.utils.KeyboardUtils;
import com.zenmerel.alayicai.utils.LogUtils;
import com.zenmerel.alayicai.utils.SPUtils;
import com.zenmerel.alayicai.utils.ShareSDKUtils;
import com.zenmerel.alayicai.utils.StringUtils;
import com.zenmerel.alayicai.utils.ToastUtils;
import com.zenmerel.alayicai.utils.UserUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity {

    // <-----------------绑定ui---------------------------->
    @BindView(R.id.edit_login_phone)
    EditText editPhone;
    @BindView(R.id.edit_login_psw)
    EditText editPsw;
    @BindView(R.id.img_login_qq)
    ImageView imgQQ;
    @BindView(R.id.img_login_wechat)
    ImageView imgWechat;
    @BindView(R.id.btn_login_register)
    TextView btnRegister;
    @BindView(R.id.btn_login_login)
    TextView btnLogin;
    @BindView(R.id.btn_login_forget)
    TextView btnForget;
    //中间的标题
    @BindView(R.id.tv_middle_title)
    TextView tvMiddleTitle;
    //左侧按钮
    @BindView(R.id.title_left_one_btn)
    ImageView titleLeftOneBtn;

    /**
     * Filled only by checkLoginInfo and read by beginLogin, so validation must run before each
     * phone login.
     */
    private String strPhone;
    private String strPsw;

    private Gson gson = null;
    /**
     * 0 until a third-party button is tapped, then 1 for QQ or 2 for WeChat. It is set before the
     * ShareSDK call so loginByThird can pick the matching endpoint when the result arrives.
     */
    private int loginType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        initView();
    }

    /**
     * 绑定ui
     */
    private void initView() {
        gson = new Gson();
        //对照布局样式，初始化其显示
        titleLeftOneBtn.setVisibility(View.VISIBLE);
        tvMiddleTitle.setText("登录");
    }

    @OnClick({R.id.title_left_one_btn, R.id.btn_login_register, R.id.btn_login_forget, R.id.btn_login_login, R.id.img_login_qq, R.id.img_login_wechat})
    public void onViewClicked(View view) {
        // The soft keyboard is hidden before any of the handled clicks acts.
        KeyboardUtils.hideSoftInput(this);
        switch (view.getId()) {
            case R.id.title_left_one_btn:
                finish();
                break;
            case R.id.btn_login_register:
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
                break;
            case R.id.btn_login_forget:
                startActivity(new Intent(LoginActivity.this, ForgetPswActivity.class));
                break;
            case R.id.btn_login_login:
                //登录按钮
                if (checkLoginInfo()) {
                    beginLogin();
                }
                break;
            case R.id.img_login_qq:
                //qq第三方登录
                loginType = 1;
                ShareSDKUtils.getInstance().loginThird(QQ.NAME, mPlatformActionListener);
                break;
            case R.id.img_login_wechat:
                //微信第三方登录
                loginType = 2;
                ShareSDKUtils.getInstance().loginThird(Wechat.NAME, mPlatformActionListener);
                break;
        }
    }

    /**
     * 响应第三方登录的handler
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    DialogUtils.stopProgressDlg();
                    Platform platform = (Platform) msg.obj;
                    //id为用户的openid
                    String userOpenId = platform.getDb().getUserId();
                    String userIcon = platform.getDb().getUserIcon();
                    loginByThird(userOpenId, userIcon);
                    break;
                case 6:
                    ToastUtils.showShort("登录失败");
                    break;
            }
        }
    };

    /**
     * The ShareSDK callbacks send success and failure to mHandler as messages instead of acting
     * directly. onCancel is the only one that shows its toast itself.
     */
    PlatformActionListener mPlatformActionListener = new PlatformActionListener() {

        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            LogUtils.d("third_login", "成功:" + i);
            Message message = new Message();
            message.what = 2;
            message.obj = platform;
            mHandler.sendMessage(message);
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            LogUtils.d("third_login", "错误:" + i);
            mHandler.sendEmptyMessage(6);
        }

        @Override
        public void onCancel(Platform platform, int i) {
            ToastUtils.showLong("登录取消");
        }
    };

    /**
     * Holds the request built by the most recent loginByThird call.
     */
    private PostRequest<String> request = null;

    /**
     * 第三方登录
     */
    private void loginByThird(String userId, String userIcon) {
        DialogUtils.showProgressDlg(this, "登录中......");
        String sUrl;


        // Only loginType 1 selects the QQ endpoint; any other value, including 0, goes to the
        // WeChat endpoint.
        if (loginType == 1) {
            sUrl = Constant.QQLOGIN;
            request = OkGo.post(sUrl);
        } else {
            sUrl = Constant.WXLOGIN;
            request = OkGo.post(sUrl);
        }
        request.tag(this)
                .params("openid", userId)
                .params("avatar", userIcon)
                .params("Device-Type", Constant.DEVICETYPE)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        DialogUtils.stopProgressDlg();
                        ThirdLoginBean bean = gson.fromJson(response.body().toString(), ThirdLoginBean.class);
                        if (bean.getCode() == Constant.SUCESS) {
                            SPUtils.getInstance().put(ConfigValue.token, bean.getData().getToken());
                            // Status 0 sends the user to complete their profile. This branch skips
                            // the push setup and cart step and leaves this screen open underneath.
                            if (bean.getData().getStatus() == 0) {
                                //资料未完善
                                Intent intent = new Intent(LoginActivity.this, PerfectInfoActivity.class);

                                startActivity(intent);
                            } else {
                                SPUtils.getInstance().put(ConfigValue.token, bean.getData().getToken());
                                //极光推送
                                JPushInterface.resumePush(MyApplication.getContext());
                                Set<String> tagSet = new HashSet<>();
                                tagSet.add(bean.getData().getUnique_id());
                                JPushInterface.setTags(LoginActivity.this, 12, tagSet);

                                //环信
                                SPUtils.getInstance().put(ConfigValue.huanxinName, bean.getData().getUnique_id());
                                SPUtils.getInstance().put(ConfigValue.registerID, bean.getData().getUnique_id());
                                getShopCarNum();
                            }

                        } else {
                            ToastUtils.showShort(bean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        DialogUtils.stopProgressDlg();
                        ToastUtils.showShort(StringUtils.getErrorText());
                    }
                });
    }

    /**
     * 登录
     */
    private void beginLogin() {
        // Shows the loading dialog; getShopCarNum closes it after the follow-up cart request.
        DialogUtils.showLoadingDlg(this);
        String sUrl = Constant.LOGINBYPHONE;
        OkGo.<String>post(sUrl).tag(this)
                .params("mobile", strPhone)
                .params("password", strPsw)
                .params("Device-Type", Constant.DEVICETYPE)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        DialogUtils.stopLoadingDlg();
                        BaseBean bean = gson.fromJson(response.body().toString(), BaseBean.class);
                        if (bean.getCode() == Constant.SUCESS) {
                            // The token must be stored before getShopCarNum, because that request
                            // reads it back through UserUtils.
                            SPUtils.getInstance().put(ConfigValue.token, bean.getData().getToken());
                            //极光推送
                            JPushInterface.resumePush(MyApplication.getContext());
                            Set<String> tagSet = new HashSet<>();
                            tagSet.add(bean.getData().getUnique_id());
                            JPushInterface.setTags(LoginActivity.this, 12, tagSet);


                            SPUtils.getInstance().put(ConfigValue.huanxinName, bean.getData().getUnique_id());
                            SPUtils.getInstance().put(ConfigValue.registerID, bean.getData().getUnique_id());
                            getShopCarNum();
                        } else {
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

    /**
     * 获取购物车的数据
     */
    private void getShopCarNum() {
        // Token and device type go in the query string, as a GET request.
        String sUrl = Constant.GETSHOPCARNUM + "?Token=" + UserUtils.getInstance().getToken() + "&Device-Type=android";
        OkGo.<String>get(sUrl)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        DialogUtils.stopLoadingDlg();
                        BaseBean bean = gson.fromJson(response.body().toString(), BaseBean.class);
                        if (bean.getCode() == Constant.SUCESS) {
                            SPUtils.getInstance().put(ConfigValue.shopCarNum, bean.getData().getCount());
                        } else {
                            ToastUtils.showShort("获取购物车数量失败");
                        }
                        // Runs after both success and a failed result code, so the user always
                        // reaches MainActivity. A failure only leaves the saved cart count
                        // unchanged.
                        startActivity(new Intent(LoginActivity.this, MainActivity.class));
                        LoginActivity.this.finish();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        DialogUtils.stopLoadingDlg();
                        ToastUtils.showShort(StringUtils.getErrorText());
                        // Network errors also move on to the main screen, since the login itself
                        // has already succeeded by this point.
                        startActivity(new Intent(LoginActivity.this, MainActivity.class));
                        LoginActivity.this.finish();
                    }
                });
    }

    /**
     * LoginActivity检测登录信息
     */
    private boolean checkLoginInfo() {
        // The checks run in order, and only the first failing one shows its toast. result becomes
        // true only when the phone is non-empty and well formed and the password is non-empty.
        boolean result = false;
        strPhone = editPhone.getText().toString();
        strPsw = editPsw.getText().toString();
        if (TextUtils.isEmpty(strPhone)) {
            ToastUtils.showShort("手机号不能为空");
        } else if (!CheckUtil.isMobileNO(strPhone)) {
            ToastUtils.showShort("手机号码格式不正确");
        } else if (TextUtils.isEmpty(strPsw)) {
            ToastUtils.showShort("请输入密码");
        } else {
            result = true;
        }
        return result;
    }
}
