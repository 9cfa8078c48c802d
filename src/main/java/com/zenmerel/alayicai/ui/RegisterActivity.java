/*
 * Registration screen: it collects phone, SMS code, password twice, nickname, a region picked from
 * a dialog and a street detail, posts them with OkGo, and moves to the login screen when the
 * server answers with the success code. All button clicks route through onViewClicked. The code
 * button calls sendYzm, which starts the countdown timer only on a success code, and the complete
 * button runs checkInfo before beginRegister. checkInfo copies the text fields into the str fields
 * that beginRegister reads, so it must run first, while the four region fields are filled only by
 * the address dialog callback. isAgree is toggled by the agreement icon and gates submission.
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
import com.zenmerel.alayicai.R;
import com.zenmerel.alayicai.base.BaseActivity;
import com.zenmerel.alayicai.bean.BaseBean;
import com.zenmerel.alayicai.comm.Constant;
import com.zenmerel.alayicai.utils.CheckUtil;
import com.zenmerel.alayicai.utils.DialogUtils;
import com.zenmerel.alayicai.utils.StringUtils;
import com.zenmerel.alayicai.utils.ToastUtils;
import com.zenmerel.alayicai.utils.glide.GlideApp;
import com.zenmerel.alayicai.view.TimerTextView;
import com.zenmerel.alayicai.view.dialogfrag.AddressDialog;

/**
 * @Description: 注册页
 */
public class RegisterActivity extends BaseActivity {

    @BindView(R.id.title_left_one_btn)
    ImageView titleLeftOneBtn;
    @BindView(R.id.tv_middle_title)
    TextView tvMiddleTitle;
    @BindView(R.id.edit_register_phone)
    EditText editPhone;
    @BindView(R.id.timer_register_getyzm)
    TimerTextView timerGetyzm;
    @BindView(R.id.edit_register_yzm)
    EditText editYzm;
    @BindView(R.id.edit_register_setpsw)
    EditText editSetpsw;
    @BindView(R.id.edit_register_sure)
    EditText editSure;
    @BindView(R.id.edit_register_nickname)
    EditText editNickname;
    @BindView(R.id.ll_register_address)
    LinearLayout llAddress;
    @BindView(R.id.tv_register_address)
    TextView tvAddress;
    @BindView(R.id.tv_register_details)
    EditText editDetails;
    @BindView(R.id.img_register_xieyi)
    ImageView imgXieyi;
    @BindView(R.id.tv_register_xieyi)
    TextView tvXieyi;
    @BindView(R.id.btn_register_complete)
    TextView btnComplete;

    /**
     * Whether the agreement box is ticked; it starts false, so checkInfo rejects the form until
     * the icon has been tapped once.
     */
    private boolean isAgree = false;
    /**
     * Snapshot of the form taken by checkInfo and sent unchanged by beginRegister; it is refreshed
     * on every tap of the complete button.
     */
    private String strPhone;
    private String strYZM;
    private String strPsw;
    private String strPswSure;
    private String strNick;
    /**
     * Set only in the address dialog callback, so these stay null until a region is picked;
     * checkInfo tests province and county for emptiness.
     */
    private String strProvince;
    private String strCity;
    private String strCounty;
    private String strStreet;
    private String strDetails;
    private String strWholeAddress;

    private Gson gson = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);

        initView();
    }

    private void initView() {
        gson = new Gson();

        titleLeftOneBtn.setVisibility(View.VISIBLE);
        tvMiddleTitle.setText("注册");
        timerGetyzm.setDurations(61);
    }

    @OnClick({R.id.title_left_one_btn, R.id.timer_register_getyzm, R.id.ll_register_address, R.id.img_register_xieyi, R.id.tv_register_xieyi, R.id.btn_register_complete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_left_one_btn:
                finish();
                break;
            case R.id.timer_register_getyzm:    //  短信验证码
                // While the countdown runs, another tap only shows a toast, so no second request
                // can be sent until the timer stops.
                if (!timerGetyzm.isRun()) {
                    String strMobile = editPhone.getText().toString();
                    // The number is read fresh here rather than from strPhone, because that field
                    // is filled only by checkInfo.
                    if (CheckUtil.isMobileNO(strMobile)) {
                        sendYzm(strMobile);
                    } else {
                        ToastUtils.showShort("请先输入正确的手机号");
                    }
                } else {
                    ToastUtils.showShort("短信已发送");
                }
                break;
            case R.id.ll_register_address:  //  选择地址
                AddressDialog addressDialog = new AddressDialog();
                addressDialog.show(getFragmentManager(), "addressDialog");
                // The listener is attached after show; selectComplete fires later on the user's
                // choice, joins the four parts with no separator for display, and keeps each part
                // separately for the request.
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
            case R.id.img_register_xieyi:
                // Flips the flag and reloads the matching icon, so the image always reflects
                // isAgree.
                if (isAgree) {
                    isAgree = false;
                    GlideApp.with(this).load(R.mipmap.icon_unselect_4).into(imgXieyi);
                } else {
                    isAgree = true;
                    GlideApp.with(this).load(R.mipmap.icon_select_4).into(imgXieyi);
                }
                break;
            case R.id.tv_register_xieyi:
                Intent intent = new Intent(RegisterActivity.this, WebActivity.class);
                intent.putExtra("webtype", 1);
                startActivity(intent);
                break;
            case R.id.btn_register_complete:
                if (checkInfo()) {
                    beginRegister();
                }
                break;
        }
    }

    /**
     * 发送短信验证码
     */
    private void sendYzm(String strMobile) {
        // The suffix register is appended to the code endpoint; the reply is parsed as BaseBean
        // and its msg is shown whatever the code.
        OkGo.<String>post(Constant.GETCODE + "register")
                .tag(this)
                .params("mobile", strMobile)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        DialogUtils.stopLoadingDlg();
                        BaseBean bean = gson.fromJson(response.body().toString(), BaseBean.class);
                        ToastUtils.showShort(bean.getMsg());
                        // Only a success code starts the countdown, so a rejected number leaves
                        // the button free for another try.
                        if (bean.getCode() == Constant.SUCESS) {
                            timerGetyzm.beginRun();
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
     * 发送注册信息
     */
    private void beginRegister() {
        // A loading dialog covers the request, and both callbacks close it before doing anything
        // else.
        DialogUtils.showLoadingDlg(this);
        OkGo.<String>post(Constant.REGISTER)
                .tag(this)
                .params("mobile", strPhone)
                .params("verification_code", strYZM)
                .params("password", strPsw)
                .params("re_password", strPswSure)
                .params("user_nickname", strNick)
                .params("province", strProvince)
                .params("city", strCity)
                .params("area", strCounty)
                .params("street", strStreet)
                .params("content", strDetails)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        DialogUtils.stopLoadingDlg();
                        BaseBean bean = gson.fromJson(response.body().toString(), BaseBean.class);
                        ToastUtils.showShort(bean.getMsg());
                        // On success the login screen is opened and this one finished, so back
                        // does not return to the filled-in form.
                        if (bean.getCode() == Constant.SUCESS) {
                            startActivity(new Intent(RegisterActivity.this, LoginActivity.class));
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

    /**
     * 校验输入信息
     *
     * @return 校验是否通过
     */
    private boolean checkInfo() {
        // Every field is copied before any test, so beginRegister later sends exactly the values
        // that passed.
        strPhone = editPhone.getText().toString();
        strYZM = editYzm.getText().toString();
        strPsw = editSetpsw.getText().toString();
        strPswSure = editSure.getText().toString();
        strNick = editNickname.getText().toString();
        strDetails = editDetails.getText().toString();
        strWholeAddress = tvAddress.getText().toString();

        // Tests run in order and stop at the first failure with a single toast; for example, a
        // valid phone with a three-digit code fails at the code check and the password is never
        // examined. The method returns true only when every branch is skipped.
        if (!CheckUtil.isMobileNO(strPhone)) {
            ToastUtils.showShort("手机号码格式不正确");
        } else if (strYZM.length() < 4) {
            ToastUtils.showShort("请输入4位验证码");
        } else if (strPsw.length() < 6) {
            ToastUtils.showShort("请设置6-20位密码");
        } else if (!TextUtils.equals(strPsw, strPswSure)) {
            ToastUtils.showShort("密码不一致");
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
            return true;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A countdown that is still running is stopped when the screen is destroyed.
        if (timerGetyzm.isRun()) {
            timerGetyzm.stopRun();
        }
    }
}
