/*
 * Lets a signed-in user change their password: the form takes the old password, a new one and its
 * repetition. checkInfo validates them locally, and then beginUpdate posts all three with the
 * session token. checkInfo stores the texts in fields that beginUpdate reads, so the two must run
 * in that order. A successful change clears the stored user info and restarts at LoginActivity,
 * with the other activities closed through FinishActivityManager. A FAILURE code is passed to
 * UserUtils.failture.
 */
package com.zenmerel.alayicai.ui;

import android.content.Intent;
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
import com.zenmerel.alayicai.utils.DialogUtils;
import com.zenmerel.alayicai.utils.FinishActivityManager;
import com.zenmerel.alayicai.utils.StringUtils;
import com.zenmerel.alayicai.utils.ToastUtils;
import com.zenmerel.alayicai.utils.UserUtils;

public class UpdatePswActivity extends BaseActivity {

    @BindView(R.id.title_left_one_btn)
    ImageView titleLeftOneBtn;
    @BindView(R.id.tv_middle_title)
    TextView tvMiddleTitle;
    @BindView(R.id.edit_updatepsw_oldpsw)
    EditText editOldpsw;
    @BindView(R.id.edit_updatepsw_newpsw)
    EditText editNewpsw;
    @BindView(R.id.edit_updatepsw_sure)
    EditText editSure;
    @BindView(R.id.btn_updatepsw_commit)
    TextView btnCommit;
    /**
     * These three hold the form texts captured by checkInfo, and beginUpdate sends them unchanged.
     */
    private String strOldPsw;
    private String strNewPsw;
    private String strSure;
    /**
     * Created in initView; the success callback uses it to turn the reply into a BaseBean.
     */
    private Gson gson = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_psw);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        gson = new Gson();
        titleLeftOneBtn.setVisibility(View.VISIBLE);
        tvMiddleTitle.setText("修改密码");
    }

    @OnClick({R.id.title_left_one_btn, R.id.btn_updatepsw_commit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_left_one_btn:
                finish();
                break;
            case R.id.btn_updatepsw_commit:
                //修改密码
                if (checkInfo()){
                    beginUpdate();
                }
                break;
        }
    }

    private void beginUpdate() {
        DialogUtils.showLoadingDlg(this);
        // Both the new password and its repetition are sent, even though they were already
        // compared locally.
        OkGo.<String>post(Constant.UPDATEPSW).tag(this)
                .params("old_password",strOldPsw)
                .params("password",strNewPsw)
                .params("re_password",strSure)
                .params("Token",UserUtils.getInstance().getToken())
                .params("Device-Type",Constant.DEVICETYPE)
                .execute(new StringCallback() {
                             @Override
                             public void onSuccess(Response<String> response) {
                                 DialogUtils.stopLoadingDlg();
                                 BaseBean baseBean = gson.fromJson(response.body().toString(),BaseBean.class);
                                 ToastUtils.showShort(baseBean.getMsg());
                                 // After a password change the stored login is cleared, and the
                                 // user is sent to the login screen while every other activity is
                                 // closed.
                                 if (baseBean.getCode() == Constant.SUCESS){
                                     UserUtils.getInstance().claerInfo();
                                     startActivity(new Intent(UpdatePswActivity.this,LoginActivity.class));
                                     FinishActivityManager.getManager().finishAllActivity();
                                 }else if (baseBean.getCode() == Constant.FAILURE){
                                     UserUtils.getInstance().failture(UpdatePswActivity.this);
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

    /**
     * Reads all three fields first, then applies the checks in order and returns false at the
     * first one that fails.
     */
    private boolean checkInfo() {
        strOldPsw = editOldpsw.getText().toString();
        strNewPsw = editNewpsw.getText().toString();
        strSure = editSure.getText().toString();
        // Only the minimum length is enforced: "abc12" (5 characters) is rejected, and "abc123" (6
        // characters) passes.
        if (strOldPsw.length()<6){
            ToastUtils.showShort("请输入6-20位原密码");
            return false;
        }else if (strNewPsw.length()<6){
            ToastUtils.showShort("请输入6-20位新密码");
            return false;
        }else if (!TextUtils.equals(strNewPsw,strSure)){
            ToastUtils.showShort("密码不一致");
            return false;
        }
        return true;
    }
}
