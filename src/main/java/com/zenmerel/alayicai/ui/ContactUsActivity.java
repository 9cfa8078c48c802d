/*
 * Contact screen offering two routes to customer service: an in-app chat and a phone hotline.
 * Tapping the chat row shows a progress dialog. It then logs the stored chat account into
 * ChatClient unless an earlier login is remembered, and posts message 2 or 3 to mhandler, which
 * closes the dialog and either opens the chat screen or shows a failure toast. Tapping the hotline
 * row fetches the number with OkGo, parses it with Gson into BaseBean and offers it in a
 * PromptDialog before handing it to the dialer. gson and strHuanxinName are only set in initView,
 * so onCreate must run it before any click can be handled.
 */
package com.zenmerel.alayicai.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.helpdesk.callback.Callback;
import com.hyphenate.helpdesk.easeui.util.IntentBuilder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.zenmerel.alayicai.R;
import com.zenmerel.alayicai.base.BaseActivity;
import com.zenmerel.alayicai.bean.BaseBean;
import com.zenmerel.alayicai.comm.Constant;
import com.zenmerel.alayicai.comm.ConfigValue;
import com.zenmerel.alayicai.utils.DialogUtils;
import com.zenmerel.alayicai.utils.LogUtils;
import com.zenmerel.alayicai.utils.SPUtils;
import com.zenmerel.alayicai.utils.StringUtils;
import com.zenmerel.alayicai.utils.ToastUtils;
import com.zenmerel.alayicai.utils.UserUtils;
import com.zenmerel.alayicai.view.dialogfrag.PromptDialog;

public class ContactUsActivity extends BaseActivity {
    @BindView(R.id.title_left_one_btn)
    ImageView titleLeftOneBtn;
    @BindView(R.id.tv_middle_title)
    TextView tvMiddleTitle;
    @BindView(R.id.ll_kefu_zaixian)
    LinearLayout llZaixian;
    @BindView(R.id.ll_kefu_rengong)
    LinearLayout llRengong;
    private String strHuanxinName, strUserNick;
    /**
     * Carries login outcomes back to the thread that created the activity, since the ChatClient
     * callbacks only send a what code. Every message first closes the progress dialog opened in
     * onViewClicked. what 2 builds the chat Intent through IntentBuilder with the service number
     * and title and starts it, what 3 shows a retry toast, and any other code only closes the
     * dialog.
     */
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            DialogUtils.stopProgressDlg();
            switch (msg.what) {
                case 2:
                    IntentBuilder intentBuilder = new IntentBuilder(ContactUsActivity.this);
                    //自定义的服务ID,从环信后台申请的
                    intentBuilder.setServiceIMNumber("YOUR_SERVICE_IM_NUMBER");
                    //标题,显示的标题
                    intentBuilder.setTitleName("鲜蔬商城");
                    Intent intent = intentBuilder.build();
                    startActivity(intent);
                    break;
                case 3:
                    ToastUtils.showShort("登录客服失败，请重试!");
                    break;
                default:
                    break;
            }
        }
    };
    private Gson gson = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contactus);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        gson = new Gson();
        titleLeftOneBtn.setVisibility(View.VISIBLE);
        tvMiddleTitle.setText("联系我们");
        // Both values are read once at creation. strHuanxinName is the account later passed to
        // ChatClient.login, so a name saved after this screen opened is not used until the screen
        // is created again.
        strHuanxinName = SPUtils.getInstance().getString(ConfigValue.huanxinName);
        strUserNick = SPUtils.getInstance().getString(ConfigValue.userNick);
    }

    @OnClick({R.id.title_left_one_btn, R.id.ll_kefu_zaixian, R.id.ll_kefu_rengong})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_left_one_btn:
                finish();
                break;
            case R.id.ll_kefu_zaixian:
                DialogUtils.showProgressDlg(ContactUsActivity.this, "请稍等...");
                // When ChatClient reports an earlier login, the login step is skipped and message
                // 2 goes out at once. On either path the progress dialog stays up until mhandler
                // handles a message.
                if (ChatClient.getInstance().isLoggedInBefore()) {
                    mhandler.sendEmptyMessage(2);
                } else {
                    // Login completes asynchronously, and its callbacks only post to mhandler
                    // instead of touching views. onProgress has an empty body, so progress updates
                    // are dropped.
                    ChatClient.getInstance().login(strHuanxinName, "YOUR_CHAT_PASSWORD", new Callback() {
                        @Override
                        public void onSuccess() {
                            mhandler.sendEmptyMessage(2);
                        }

                        @Override
                        public void onError(int code, String error) {
                            LogUtils.d("ppp",  strHuanxinName+"错误 " + error);
                            mhandler.sendEmptyMessage(3);
                        }

                        @Override
                        public void onProgress(int progress, String status) {

                        }
                    });
                }
                break;
            case R.id.ll_kefu_rengong:
                getServerPhone();
                break;
        }
    }

    private void getServerPhone() {
        DialogUtils.showLoadingDlg(ContactUsActivity.this);
        // Uses the loading dialog rather than the progress dialog of the chat path, so each path
        // closes the dialog it opened. The request is tagged with this activity.
        OkGo.<String>get("https://admin.freshmart.example/api/pubilc/getconsumerline")
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        DialogUtils.stopLoadingDlg();
                        BaseBean baseBean = gson.fromJson(response.body().toString(), BaseBean.class);
                        // Only SUCESS reaches callPhone with the hotline taken from getData().
                        // FAILURE is handed to UserUtils.failture, and any other code just leaves
                        // the dialog closed with nothing shown.
                        if (baseBean.getCode() == Constant.SUCESS) {
                            callPhone(baseBean.getData().getConsumer_hotline());
                        } else if (baseBean.getCode() == Constant.FAILURE) {
                            UserUtils.getInstance().failture(ContactUsActivity.this);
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
     * kefuPhone is final so the anonymous listener can read it inside clickSure. clickCancel has
     * an empty body.
     */
    private void callPhone(final String kefuPhone) {
        PromptDialog promptDialog = new PromptDialog(ContactUsActivity.this, kefuPhone, "取消", "呼叫");
        promptDialog.show();
        promptDialog.setOnBtnClickListener(new PromptDialog.OnBtnClickListener() {
            @Override
            public void clickCancel() {

            }

            @Override
            public void clickSure() {
                // ACTION_DIAL opens the dialer with the number filled in, for example
                // tel:4001234567, and leaves placing the call to the user. Because of that, no
                // call permission is requested here.
                Intent phoneIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + kefuPhone));
                phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(phoneIntent);
            }
        });
    }
}
