/*
 * Completes registration with a form. The user enters a phone number and requests an SMS code, and
 * the timer view blocks repeat requests while it counts down. The user then enters a nickname,
 * picks a region in AddressDialog, which fills the four region fields, adds a detailed address and
 * toggles agreement to the user terms. The complete button runs checkInfo, which copies the inputs
 * into fields and stops at the first invalid one; only then does beginRegister post everything
 * with the stored token. On success it opens MainActivity and closes both the login screen and
 * itself. onDestroy stops a running countdown.
 */
package com.zenmerel.alayicai.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.zenmerel.alayicai.MainActivity;
import com.zenmerel.alayicai.R;
import com.zenmerel.alayicai.base.BaseActivity;
import com.zenmerel.alayicai.bean.BaseBean;
import com.zenmerel.alayicai.comm.Constant;
import com.zenmerel.alayicai.utils.CheckUtil;
import com.zenmerel.alayicai.utils.DialogUtils;
import com.zenmerel.alayicai.utils.FinishActivityManager;
import com.zenmerel.alayicai.utils.StringUtils;
import com.zenmerel.alayicai.utils.ToastUtils;
import com.zenmerel.alayicai.utils.UserUtils;
import com.zenmerel.alayicai.utils.glide.GlideApp;
import com.zenmerel.alayicai.view.TimerTextView;
import com.zenmerel.alayicai.view.dialogfrag.AddressDialog;

/**
 * 信息完善
 */

public class PerfectInfoActivity extends BaseActivity {

    @BindView(R.id.title_left_one_btn)
    ImageView titleLeftOneBtn;
    @BindView(R.id.tv_middle_title)
    TextView tvMiddleTitle;
    @BindView(R.id.edit_perfect_phone)
    EditText editPhone;
    @BindView(R.id.edit_perfect_yzm)
    EditText editYzm;
    @BindView(R.id.timer_perfect_getyzm)
    TimerTextView timerGetyzm;
    @BindView(R.id.edit_perfect_nickname)
    EditText editNickname;
    @BindView(R.id.ll_perfect_address)
    LinearLayout llPerfectAddress;
    @BindView(R.id.tv_perfect_address)
    TextView tvAddress;
    @BindView(R.id.tv_perfect_details)
    EditText editDetails;
    @BindView(R.id.img_perfect_xieyi)
    ImageView imgXieyi;
    @BindView(R.id.tv_perfect_xieyi)
    TextView tvPerfectXieyi;
    @BindView(R.id.btn_perfect_complete)
    TextView btnPerfectComplete;

    /**
     * The phone, code, nickname and detail strings are refreshed by checkInfo just before
     * beginRegister reads them.
     */
    private String strPhone;
    private String strYZM;
    private String strNick;
    /**
     * Set only by the address dialog callback, so the region fields stay null until a region is
     * picked.
     */
    private String strProvince;
    private String strCity;
    private String strCounty;
    private String strStreet;
    private String strDetails;
    /**
     * Used only for the empty check in checkInfo.
     */
    private String strWholeAddress;
    /**
     * Toggled by the agreement icon; checkInfo rejects the form while it is false.
     */
    private boolean isAgree = false;

    private Gson gson = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_perfect_info);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        gson = new Gson();
        titleLeftOneBtn.setVisibility(View.VISIBLE);
        tvMiddleTitle.setText("注册");
        // Sets the countdown length; the countdown starts only in sendYzm after the server reports
        // success.
        timerGetyzm.setDurations(61);
    }

    @OnClick({R.id.title_left_one_btn, R.id.tv_perfect_xieyi, R.id.btn_perfect_complete,
            R.id.ll_perfect_address, R.id.timer_perfect_getyzm, R.id.img_perfect_xieyi})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_left_one_btn:
                finish();
                break;
            case R.id.tv_perfect_xieyi://用户协议
                Intent intent = new Intent(PerfectInfoActivity.this, WebActivity.class);
                // The webtype extra is read by WebActivity.
                intent.putExtra("webtype", 1);
                startActivity(intent);
                break;
            case R.id.btn_perfect_complete://完成注册
                if (checkInfo()) {
                    beginRegister();
                }
                break;
            case R.id.ll_perfect_address://选择地区
                // A new dialog is made on each click. Its selection sets the displayed text to the
                // four parts joined with no separator, and also stores each part for the request.
                AddressDialog addressDialog = new AddressDialog();
                addressDialog.show(getFragmentManager(), "addressDialog");
                addressDialog.setOnAreaSelectListener(new AddressDialog.OnAreaSelectListener() {
                    @Override
                    public void selectComplete(String sSheng, String sShi, String sXian, String sJie) {
                        tvAddress.setText(sSheng + sShi + sXian + sJie);
                        strProvince = sSheng;
                        strCity = sShi;
                        strCounty = sXian;
                        strStreet = sJie;
                    }
                });
                break;
            case R.id.timer_perfect_getyzm://获取验证码
                // While the countdown runs, no new code is sent and the user is told one was
                // already sent. Otherwise the typed number must pass CheckUtil.isMobileNO first.
                if (!timerGetyzm.isRun()) {
                    String strMobile = editPhone.getText().toString();
                    if (CheckUtil.isMobileNO(strMobile)) {
                        sendYzm(strMobile);
                    } else {
                        ToastUtils.showShort("请先输入正确的手机号");
                    }
                } else {
                    ToastUtils.showShort("短信已发送");
                }
                break;
            case R.id.img_perfect_xieyi:
                // Flips the agreement flag and swaps the icon to match.
                if (isAgree) {
                    isAgree = false;
                    GlideApp.with(this).load(R.mipmap.icon_unselect_4).into(imgXieyi);
                } else {
                    isAgree = true;
                    GlideApp.with(this).load(R.mipmap.icon_select_4).into(imgXieyi);
                }
                break;
        }
    }
    //发送验证码
    private void sendYzm(String strMobile) {
        DialogUtils.showProgressDlg(this, "正在发送验证码");
        // The server message is shown whatever the code. The countdown starts only on success, so
        // a failed send can be retried at once.
        OkGo.<String>post(Constant.GETCODE + "perfect")
                .tag(this)
                .params("mobile", strMobile)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        DialogUtils.stopProgressDlg();
                        BaseBean bean = gson.fromJson(response.body().toString(), BaseBean.class);
                        ToastUtils.showShort(bean.getMsg());
                        if (bean.getCode() == Constant.SUCESS) {
                            timerGetyzm.beginRun();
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

    private void beginRegister() {
        DialogUtils.showLoadingDlg(this);
        // The token and device type go as form parameters along with the profile and region
        // values.
        OkGo.<String>post(Constant.PERFECTINFO)
                .tag(this)
                .params("mobile", strPhone)
                .params("code", strYZM)
                .params("user_nickname", strNick)
                .params("province", strProvince)
                .params("city", strCity)
                .params("area", strCounty)
                .params("street", strStreet)
                .params("content", strDetails)
                .params("Token", UserUtils.getInstance().getToken())
                .params("Device-Type", Constant.DEVICETYPE)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        DialogUtils.stopLoadingDlg();
                        BaseBean bean = gson.fromJson(response.body().toString(), BaseBean.class);
                        ToastUtils.showShort(bean.getMsg());
                        // Finishing LoginActivity through FinishActivityManager and then this
                        // screen leaves MainActivity with neither registration screen under it.
                        if (bean.getCode() == Constant.SUCESS) {
                            startActivity(new Intent(PerfectInfoActivity.this, MainActivity.class));
                            FinishActivityManager.getManager().finishActivity(LoginActivity.class);
                            finish();
                        } else if (bean.getCode() == Constant.FAILURE) {
                            UserUtils.getInstance().failture(PerfectInfoActivity.this);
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
     * Checks run in order, and the first failure shows its toast and returns false. For example, a
     * valid phone with code "123" fails the length test, since 3 < 4. Longer codes pass because
     * only a minimum length is checked. City and street are not checked.
     */
    private boolean checkInfo() {
        boolean isOK = false;
        //获取各项信息
        strPhone = editPhone.getText().toString();
        strYZM = editYzm.getText().toString();
        strNick = editNickname.getText().toString();
        strDetails = editDetails.getText().toString();
        strWholeAddress = tvAddress.getText().toString();
        if (!CheckUtil.isMobileNO(strPhone)) {
            ToastUtils.showShort("手机号码格式不正确");
        } else if (strYZM.length() < 4) {
            ToastUtils.showShort("请输入4位验证码");
        } else if (TextUtils.isEmpty(strNick)) {
            ToastUtils.showShort("请输入昵称");
        } else if (TextUtils.isEmpty(strWholeAddress)) {
            ToastUtils.showShort("请选择配送地址");
        } else if (TextUtils.isEmpty(strProvince)) {
            ToastUtils.showShort("请先选择省份");
        } else if (TextUtils.isEmpty(strCounty)) {
            ToastUtils.showShort("请先选择县区");
        } else if (TextUtils.isEmpty(strDetails)) {
            ToastUtils.showShort("请输入详细地址");
        } else if (!isAgree) {
            ToastUtils.showShort("请先同意用户协议");
        } else {
            isOK = true;
        }
        return isOK;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown if it is still running when the screen is destroyed.
        if (timerGetyzm.isRun()) {
            timerGetyzm.stopRun();
        }

    }
}
