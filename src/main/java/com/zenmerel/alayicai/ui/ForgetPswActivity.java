/*
 * Password reset screen: the user requests an SMS code for a mobile number, then submits the
 * number, the code and the new password twice. The code button is a TimerTextView, and while its
 * countdown runs, new requests are blocked. sendYzm starts that countdown only when the server
 * returns SUCESS. beginUpdate posts the values that checkInfo cached in strPhone, strYZM, strPsw
 * and strPswSure, so checkInfo must run and pass first. Every response is parsed with Gson into
 * BaseBean, and its message is always shown as a toast.
 */
package com.zenmerel.alayicai.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.zenmerel.alayicai.R;
import com.zenmerel.alayicai.base.BaseActivity;
import com.zenmerel.alayicai.bean.BaseBean;
import com.zenmerel.alayicai.comm.Constant;
import com.zenmerel.alayicai.utils.CheckUtil;
import com.zenmerel.alayicai.utils.DialogUtils;
import com.zenmerel.alayicai.utils.KeyboardUtils;
import com.zenmerel.alayicai.utils.StringUtils;
import com.zenmerel.alayicai.utils.ToastUtils;
import com.zenmerel.alayicai.view.TimerTextView;

public class ForgetPswActivity extends BaseActivity {
    @BindView(R.id.title_left_one_btn)
    ImageView titleLeftOneBtn;
    @BindView(R.id.tv_middle_title)
    TextView tvMiddleTitle;
    @BindView(R.id.edit_forgetpsw_phone)
    EditText editPhone;
    @BindView(R.id.edit_forgetpsw_yzm)
    EditText editYzm;
    @BindView(R.id.timer_forgetpsw_getyzm)
    TimerTextView timerYzm;
    @BindView(R.id.edit_forgetpsw_newpsw)
    EditText editNewpsw;
    @BindView(R.id.edit_forgetpsw_sure)
    EditText editSure;
    @BindView(R.id.btn_forgetpsw_complete)
    TextView btnComplete;
    private Gson gson = null;
    /**
     * Set by checkInfo and read by beginUpdate, so they hold the values from the most recent
     * validation.
     */
    private String strPhone, strYZM, strPsw, strPswSure;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_psw);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        gson = new Gson();
        titleLeftOneBtn.setVisibility(View.VISIBLE);
        tvMiddleTitle.setText("忘记密码");
        timerYzm.setDurations(61);
    }

    @OnClick({R.id.title_left_one_btn, R.id.timer_forgetpsw_getyzm, R.id.btn_forgetpsw_complete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_left_one_btn:
                finish();
                break;
            case R.id.timer_forgetpsw_getyzm:
                // While the countdown runs, a tap only shows a toast saying the SMS was sent.
                // Otherwise the number is checked with CheckUtil.isMobileNO before a code is
                // requested.
                if (!timerYzm.isRun()) {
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
            case R.id.btn_forgetpsw_complete:
                KeyboardUtils.hideSoftInput(ForgetPswActivity.this);
                if (checkInfo()) {
                    beginUpdate();
                }
                break;
        }
    }

    private void sendYzm(String strMobile) {
        // The countdown starts only on SUCESS, so after a rejected request the button can be
        // tapped again at once.
        OkGo.<String>post("https://admin.freshmart.example/api/sms/send/forget")
                .tag(this)
                .params("mobile", strMobile)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        DialogUtils.stopLoadingDlg();
                        BaseBean bean = gson.fromJson(response.body().toString(), BaseBean.class);
                        ToastUtils.showShort(bean.getMsg());
                        if (bean.getCode() == Constant.SUCESS) {
                            timerYzm.beginRun();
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

    private void beginUpdate() {
        DialogUtils.showLoadingDlg(ForgetPswActivity.this);
        // Sends both password fields as password and re_password, although checkInfo has already
        // confirmed locally that they match.
        OkGo.<String>post("https://admin.freshmart.example/api/user/password/forget")
                .tag(this)
                .params("mobile", strPhone)
                .params("verification_code", strYZM)
                .params("password", strPsw)
                .params("re_password", strPswSure)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        DialogUtils.stopLoadingDlg();
                        BaseBean bean = gson.fromJson(response.body().toString(), BaseBean.class);
                        ToastUtils.showShort(bean.getMsg());
                        // The screen closes only on SUCESS. For any other code the toast shows the
                        // server message and the form stays open for correction.
                        if (bean.getCode() == Constant.SUCESS) {
                            finish();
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

    private boolean checkInfo() {
        strPhone = editPhone.getText().toString();
        strYZM = editYzm.getText().toString();
        strPsw = editNewpsw.getText().toString();
        strPswSure = editSure.getText().toString();
        // Checks run in order and stop at the first failure: phone format, then a code of at least
        // 4 characters, then a password of at least 6, then matching passwords. For example, code
        // "123" fails with the code toast, while "12345" passes because only a minimum length is
        // checked.
        if (!CheckUtil.isMobileNO(strPhone)) {
            ToastUtils.showShort("手机号码格式不正确");
            return false;
        }
        if (strYZM.length() < 4) {
            ToastUtils.showShort("请输入4位验证码");
            return false;
        }
        if (strPsw.length() < 6) {
            ToastUtils.showShort("请设置6-20位密码");
            return false;
        }
        if (!TextUtils.equals(strPsw, strPswSure)) {
            ToastUtils.showShort("两次密码不一致，请重新设置");
            return false;
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown if it is still running when the screen is destroyed.
        super.onDestroy();
        if (timerYzm.isRun())
            timerYzm.stopRun();
    }
}
