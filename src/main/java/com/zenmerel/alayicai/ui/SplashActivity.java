/*
 * Runs the launch sequence: fetch a remote switch flag, request storage and coarse-location
 * permissions, then after a short delay open login, guide or home. Both callbacks in getSwitch
 * store "isReport" and then call askPermission; the granted action picks the next screen, and for
 * a first open getGuideImg fetches image URLs before the guide screen. Every route goes through
 * delayed mHandler messages, so each path waits stayTime and then finishes this activity. Denied
 * permissions lead to a dialog that either exits the app or opens system settings and asks again
 * on return.
 */
package com.zenmerel.alayicai.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.zenmerel.alayicai.MainActivity;
import com.zenmerel.alayicai.R;
import com.zenmerel.alayicai.bean.BaseBean;
import com.zenmerel.alayicai.bean.GuideImgBean;
import com.zenmerel.alayicai.comm.Constant;
import com.zenmerel.alayicai.comm.RuntimeRationale;
import com.zenmerel.alayicai.comm.ConfigValue;
import com.zenmerel.alayicai.utils.DialogUtils;
import com.zenmerel.alayicai.utils.FinishActivityManager;
import com.zenmerel.alayicai.utils.NetworkUtils;
import com.zenmerel.alayicai.utils.SPUtils;
import com.zenmerel.alayicai.utils.ToastUtils;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.Setting;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

//启动页面
public class SplashActivity extends AppCompatActivity {

    /**
     * Bound by ButterKnife.bind in onCreate, which has to run after setContentView.
     */
    @BindView(R.id.img_splash)
    ImageView imgSplash;
    private ImmersionBar mImmersionBar;


    private Gson gson = null;
    /**
     * Filled by getGuideImg and handed to the guide screen under the "guideimgs" extra.
     */
    private ArrayList<String> imgList = new ArrayList<>();

    /**
     * Delay in milliseconds before every screen change posted through mHandler.
     */
    private static final long stayTime = 800;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);
        // Must be created before getSwitch, whose callbacks parse with it.
        gson = new Gson();
         initStatus();
         getSwitch();

    }



    //获取应用开关
    private void getSwitch() {

        //okgo超时
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // A 1000 ms connect timeout on this request's own client sends a slow switch endpoint to
        // onError quickly, and launch still continues.
        builder.connectTimeout(1000, TimeUnit.MILLISECONDS);

        // The tag lets onDestroy cancel this request through cancelTag.
        OkGo.<String>post("https://switch-api.example/api/pubilc/useversion").tag(this).client(builder.build()).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {

                BaseBean bean = gson.fromJson(response.body().toString(), BaseBean.class);
                // The flag is stored only on a success code; on any other code the previously
                // stored "isReport" is left as it was, and the permission step runs either way.
                if (bean.getCode() == Constant.SUCESS) {
                    //存储开关状态
                    SPUtils.getInstance().put("isReport", bean.getData().getSwitch1());

                }
                askPermission();

            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);

                // On a network error the flag is stored as 1 before continuing.
                SPUtils.getInstance().put("isReport", 1);
                askPermission();
            }

        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving the splash early opens no later screen.
        mHandler.removeCallbacksAndMessages(null);
        // Cancelling tagged requests stops their callbacks from posting new delayed messages after
        // the handler was emptied above.
        OkGo.getInstance().cancelTag(this);
        if (mImmersionBar != null) {
            mImmersionBar.destroy();
        }
    }

    private void initStatus() {

        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar
                .keyboardEnable(true)
                .navigationBarWithKitkatEnable(false)//是否可以修改安卓4.4和emui3.1手机导航栏颜色
                .statusBarDarkFont(false, 0.0f)
                .flymeOSStatusBarFontColor(R.color.fuzhu_black)  //修改flyme OS状态栏字体颜色
                .init();

    }

    private void getGuideImg() {
//获取启动页轮播广告
        OkGo.<String>get("https://guide-api.example/api/sys/start").tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        GuideImgBean bean = gson.fromJson(response.body().toString(), GuideImgBean.class);
                        if (bean.getCode() == Constant.SUCESS) {
                            List<GuideImgBean.DataBean> beanList = bean.getData();
                            // URLs are appended in response order, and that order reaches the
                            // guide screen.
                            for (GuideImgBean.DataBean dataBean : beanList) {
                                imgList.add(dataBean.getImg_url());
                            }
                            // A successful response with a success code is the only path to the
                            // guide screen; every failure falls back to login.
                            mHandler.sendEmptyMessageDelayed(MSG_GUIDE_INIT, stayTime);
                        } else {
                            ToastUtils.showShort("获取引导页图片失败");
                            mHandler.sendEmptyMessageDelayed(MSG_USER_LOGIN, stayTime);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        DialogUtils.stopLoadingDlg();
                        ToastUtils.showShort("获取引导页图片失败");
                        mHandler.sendEmptyMessageDelayed(MSG_USER_LOGIN, stayTime);
                    }
                });

    }

    //-----------------------------------LooperHandler--------------------------------//

    private static final int MSG_USER_LOGIN = 1;
    private static final int MSG_GUIDE_INIT = 2;
    private static final int MSG_HOME = 3;

    /**
     * Created during field initialization on the main thread, so messages are handled there and
     * may start activities.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                // Each case starts its screen and finishes the splash, so back navigation does not
                // return here.
                case MSG_USER_LOGIN:
                    //用户登录页面
                    startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                    finish();
                    break;
                case MSG_GUIDE_INIT:
                    Intent intent = new Intent(SplashActivity.this, NewGuideActivity.class);
                    intent.putStringArrayListExtra("guideimgs", imgList);
                    startActivity(intent);
                    finish();
                    break;

                case MSG_HOME:
                    startActivity(new Intent(SplashActivity.this, MainActivity.class));
                    finish();
                    break;

            }
        }
    };


    //-----------------------------------CheckPermission--------------------------------//

    //申请权限
    private void askPermission() {
        AndPermission.with(this)
                .runtime()
                .permission(
                        Permission.WRITE_EXTERNAL_STORAGE,
                        Permission.ACCESS_COARSE_LOCATION)
                .rationale(new RuntimeRationale())
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        // Defaults to true when nothing is stored, so the first launch takes the
                        // guide path.
                        boolean isFirstOpen = SPUtils.getInstance().getBoolean(ConfigValue.isFirstOpen, true);
                        SPUtils.getInstance().getString(ConfigValue.token, "");

                        // Connectivity is checked first, so even a first launch without a network
                        // goes to login rather than to the guide.
                        if (!NetworkUtils.isConnected()) {    //注意！！！！  没有联网时只能判断不需要请求接口的页面
                            mHandler.sendEmptyMessageDelayed(MSG_USER_LOGIN, stayTime);   //没有网络的状态 直接跳转到登录页，因为其他页面是有接口的
                        } else if (isFirstOpen) {     //是第一次打开的版本的话，不用判断token直接请求引导页接口
                            getGuideImg();
                        } else {
                            mHandler.sendEmptyMessageDelayed(MSG_HOME, stayTime);
                        }
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        // 权限被拒绝，提示用户到设置中授权。
                        showSettingDialog(SplashActivity.this, data);
                    }
                })
                .start();
    }


    public void showSettingDialog(Context context, final List<String> permissions) {
        // Turns permission strings into readable names, which are joined one per line into the
        // dialog message.
        List<String> permissionNames = Permission.transformText(context, permissions);
        String message = context.getString(R.string.message_permission_always_failed, TextUtils.join("\n", permissionNames));

        final NormalDialog dialog = DialogUtils.getNormalDialogNoTittle(this, message, "取消", "去设置");
        dialog.show();
        dialog.setOnBtnClickL(new OnBtnClickL() {
                                  @Override
                                  public void onBtnClick() {
                                      // The first button, "取消", closes the dialog and exits the
                                      // whole app through FinishActivityManager.
                                      dialog.dismiss();
                                      FinishActivityManager.getManager().exitApp();
                                  }
                              },
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                        // The second button, "去设置", opens the system permission settings.
                        setPermission();
                    }
                });

    }

    private void setPermission() {
        AndPermission.with(this)
                .runtime()
                .setting()
                .onComeback(new Setting.Action() {
                    @Override
                    public void onAction() {
                        // Returning from settings asks again, so the dialog and settings loop
                        // repeats until the permissions are granted or the user exits.
                        askPermission();
                    }
                })
                .start();
    }

}
