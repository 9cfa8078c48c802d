/*
 * First step of changing the account phone number: the user proves they own the current number
 * with an SMS code. Taps pass through onViewClicked either to sendYzm, which asks for a code and
 * starts the TimerTextView countdown when the server accepts, or to checkInfo and then beginCheck,
 * which submits the number and code with the session token. checkInfo stores the validated input
 * in strPhone and strYZM for beginCheck to send. On success, the token in the reply's data is
 * passed as the "oldtoken" extra to UpdatePhoneNewActivity, and this screen finishes, so going
 * back from the next step does not return here.
 */
package com.zenmerel.alayicai.ui;

import android.content.Intent;
import android.os.Bundle;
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
import com.zenmerel.alayicai.utils.StringUtils;
import com.zenmerel.alayicai.utils.ToastUtils;
import com.zenmerel.alayicai.utils.UserUtils;
import com.zenmerel.alayicai.view.TimerTextView;

public class UpdatePhoneOldActivity extends BaseActivity {

    @BindView(R.id.title_left_one_btn)
    ImageView titleLeftOneBtn;
    @BindView(R.id.tv_middle_title)
    TextView tvMiddleTitle;
    @BindView(R.id.edit_updatephoneold_phone)
    EditText editPhone;
    @BindView(R.id.edit_updatephoneold_yzm)
    EditText editYzm;
    @BindView(R.id.timer_updatephoneold_yzm)
    TimerTextView timerYzm;
    @BindView(R.id.btn_updatephoneold_sure)
    TextView btnSure;
    /**
     * Set in initView before any tap is possible; both callbacks parse the raw reply body into a
     * BaseBean with it.
     */
    private Gson gson = null;
    /**
     * Written only by checkInfo and read by beginCheck, so a submit always sends the text that
     * passed validation.
     */
    private String strPhone;
    private String strYZM;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_updatephone_old);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        gson = new Gson();
        titleLeftOneBtn.setVisibility(View.VISIBLE);
        tvMiddleTitle.setText("原手机号");
        // Countdown length used by beginRun; it must be set before the first successful code
        // request.
        timerYzm.setDurations(61);
    }

    @OnClick({R.id.title_left_one_btn, R.id.timer_updatephoneold_yzm, R.id.btn_updatephoneold_sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_left_one_btn:
                finish();
                break;
            case R.id.timer_updatephoneold_yzm:
                // A running countdown blocks a new code request and only repeats the "already
                // sent" toast.
                if (!timerYzm.isRun()){
                    //发送验证码
                    String strMobile = editPhone.getText().toString();
                    // Invalid numbers never reach the network; the user is asked to correct the
                    // field first.
                    if (CheckUtil.isMobileNO(strMobile)){
                        sendYzm(strMobile);
                    }else {
                        ToastUtils.showShort("请先输入正确的手机号");
                    }
                }else {
                    ToastUtils.showShort("短信已发送");
                }
                break;
            case R.id.btn_updatephoneold_sure:
                //提交
                if (checkInfo()){
                    beginCheck();
                }
                break;
        }
    }

    private void sendYzm(String strMobile) {
        // Same code endpoint as the new-number step, but with the "edit_mobile_old" suffix, so the
        // code is issued for checking the current number.
        OkGo.<String>post(Constant.GETCODE + "edit_mobile_old").tag(this)
                .params("mobile", strMobile)
                .execute(new StringCallback() {
                             @Override
                             public void onSuccess(Response<String> response) {
                                 DialogUtils.stopLoadingDlg();
                                 BaseBean bean = gson.fromJson(response.body().toString(),BaseBean.class);
                                 ToastUtils.showShort(bean.getMsg());
                                 // The message is toasted in every case, but only the success code
                                 // starts the countdown; after a refusal the send button is usable
                                 // again immediately.
                                 if (bean.getCode() == Constant.SUCESS){
                                     timerYzm.beginRun();
                                 }
                             }

                             @Override
                             public void onError(Response<String> response) {
                                 super.onError(response);
                                 DialogUtils.stopLoadingDlg();
                                 ToastUtils.showShort(StringUtils.getErrorText());
                             }
                         }
                );
    }

    private void beginCheck() {
        // The loading dialog is shown before posting and closed in both onSuccess and onError.
        DialogUtils.showLoadingDlg(this);
        // Unlike the new-number step, no check_token is sent here, because this request is the one
        // that produces it.
        OkGo.<String>post(Constant.CHECKOLDPHONE).tag(this)
                .params("mobile", strPhone)
                .params("verification_code", strYZM)
                .params("Token", UserUtils.getInstance().getToken())
                .params("Device-Type", Constant.DEVICETYPE)
                .execute(new StringCallback() {
                             @Override
                             public void onSuccess(Response<String> response) {
                                 DialogUtils.stopLoadingDlg();
                                 BaseBean bean = gson.fromJson(response.body().toString(),BaseBean.class);
                                 ToastUtils.showShort(bean.getMsg());
                                 if (bean.getCode() == Constant.SUCESS){
                                     Intent intent = new Intent(UpdatePhoneOldActivity.this,UpdatePhoneNewActivity.class);
                                     // The token is read from the reply's data and forwarded under
                                     // the "oldtoken" key, which UpdatePhoneNewActivity reads from
                                     // its extras.
                                     intent.putExtra("oldtoken",bean.getData().getToken());
                                     startActivity(intent);
                                     // Finishing here removes this screen from the back stack once
                                     // the next step is open.
                                     finish();
                                 }else if (bean.getCode() == Constant.FAILURE){
                                     UserUtils.getInstance().failture(UpdatePhoneOldActivity.this);
                                 }
                             }

                             @Override
                             public void onError(Response<String> response) {
                                 super.onError(response);
                                 DialogUtils.stopLoadingDlg();
                                 ToastUtils.showShort(StringUtils.getErrorText());
                             }
                         }
                );
    }

    private boolean checkInfo() {
        strPhone = editPhone.getText().toString();
        strYZM = editYzm.getText().toString();
        // Checks run in order and stop at the first failure, so a bad number hides any problem
        // with the code.
        if (!CheckUtil.isMobileNO(strPhone)){
            ToastUtils.showShort("手机号码格式不正确");
            return false;
        }else if (strYZM.length()<4){
            ToastUtils.showShort("请输入4位验证码");
            return false;
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A countdown still running at destroy time is stopped here.
        if (timerYzm.isRun()){
            timerYzm.stopRun();
        }
    }
}
