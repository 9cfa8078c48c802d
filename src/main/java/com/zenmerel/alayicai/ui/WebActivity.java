/*
 * Shows one web page in a WebView, choosing its address and title bar text from the Intent extras.
 * onCreate reads the extras, then initTittle sets url and initView loads it, so that order must
 * stay. Types 1 to 3 load fixed addresses from Constant, and types 4 to 6 load the passed weburl.
 * Type 5 also sends a request that marks the message read and, when it succeeds, posts a sticky
 * EventInfo. A shared DialogUtils loading dialog is shown before loading and dismissed by the
 * first navigation, finish or error callback, or right away when there is no address.
 */
package com.zenmerel.alayicai.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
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
import com.zenmerel.alayicai.bean.EventInfo;
import com.zenmerel.alayicai.comm.Constant;
import com.zenmerel.alayicai.utils.DialogUtils;
import com.zenmerel.alayicai.utils.ToastUtils;
import com.zenmerel.alayicai.utils.UserUtils;

import org.greenrobot.eventbus.EventBus;

public class WebActivity extends BaseActivity {

    @BindView(R.id.tv_middle_title)
    TextView tvMiddleTitle;
    @BindView(R.id.title_left_one_btn)
    ImageView titleLeftOneBtn;
    @BindView(R.id.web_webview)
    WebView webview;

    /**
     * Parses the JSON reply of the mark-as-read request in changeToRead.
     */
    private Gson gson;
    /**
     * 1:用户协议
     * <p>
     * 2:关于我们
     * <p>
     * 3:使用指南
     * <p>
     * 4:轮播图详情
     * <p>
     * 5:消息详情
     * <p>
     * 6:活动详情
     * <p>
     */
    private int webtype;      //webview的类型
    private String webtittle;
    /**
     * Address passed in by the caller; initTittle copies it into url only for webtype 4, 5 and 6.
     */
    private String weburl;
    private int newsid;     //如果是读取消息详情，则需要的id
    /**
     * Address actually loaded. It stays null for any webtype outside 1 to 6, and initView then
     * reports it as empty.
     */
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        ButterKnife.bind(this);
        gson = new Gson();

        //接收传递过来的参数
        Bundle bundle = this.getIntent().getExtras();
        // With no extras every field keeps its default, so webtype 0 falls to the default branch
        // and no page is loaded.
        if (bundle != null) {
            webtype = bundle.getInt("webtype", 0);
            webtittle = bundle.getString("webtittle");
            weburl = bundle.getString("weburl");
            // getInt without a default gives 0 when the key is absent, so the read request would
            // then carry id=0.
            newsid = bundle.getInt("newsid");
        }
        // initTittle must come first because it fills url, which initView reads.
        initTittle();
        initView();
    }

    private void initTittle() {
        titleLeftOneBtn.setVisibility(View.VISIBLE);
        // For example, webtype 5 with weburl set shows the message title, loads weburl and fires
        // changeToRead before the page starts loading.
        switch (webtype) {
            case 1:
                tvMiddleTitle.setText("用户协议");
                url = Constant.XIEYI;
                break;
            case 2:
                tvMiddleTitle.setText("关于我们");
                url = Constant.ABOUTUS;
                break;
            case 3:
                tvMiddleTitle.setText("使用指南");
                url = Constant.USEGUIDE;
                break;
            case 4:
                tvMiddleTitle.setText("轮播图详情");
                url = weburl;
                break;
            case 5:
                tvMiddleTitle.setText("消息详情");
                url = weburl;
                changeToRead();    //打开消息详情时将该消息标记为已读
                break;
            case 6:
                tvMiddleTitle.setText("活动详情");
                url = weburl;
                break;
            default:
                tvMiddleTitle.setText("Web界面");
                break;
        }
    }

    /**
     * Sends a GET request whose query carries the message id, the current user's token and the
     * device type. Tagging it with this activity lets OkGo cancel it by tag. Only onSuccess is
     * overridden, so a failed request changes nothing on screen.
     */
    private void changeToRead() {
        String url = Constant.SETNEWSREAD + "?id=" + newsid + "&Token=" + UserUtils.getInstance().getToken()
                +"&Device-Type="+Constant.DEVICETYPE;
        OkGo.<String>get(url)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Any code other than Constant.FAILURE counts as success. FAILURE is
                        // handed to UserUtils.failture with this activity.
                        BaseBean mBaseBean = gson.fromJson(response.body().toString(), BaseBean.class);
                        switch (mBaseBean.getCode()) {
                            case Constant.FAILURE:
                                UserUtils.getInstance().failture(WebActivity.this);
                                break;
                            default:
                                //通知消息状态已改变
                                EventBus.getDefault().postSticky(new EventInfo(85));
                                break;
                        }
                    }
                });
    }

    private void initView() {
        // Shown before the WebView is set up. Every WebViewClient callback below calls
        // stopLoadingDlg, and because that call does nothing when the dialog is already gone,
        // whichever event comes first closes it.
        DialogUtils.showLoadingDlg(WebActivity.this);    //初始化加载dialog
        WebSettings webSettings = webview.getSettings();    //初始化设置webview
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // Wide viewport together with overview mode scales the page to fit the screen width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        //设置Web的UI显示
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                DialogUtils.stopLoadingDlg();
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                DialogUtils.stopLoadingDlg();
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                DialogUtils.stopLoadingDlg();
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                super.onReceivedError(webView, errorCode, description, failingUrl);
                DialogUtils.stopLoadingDlg();
            }
        });
        // Null or empty url means nothing will load and no callback will close the dialog, so it
        // is closed here.
        if (TextUtils.isEmpty(url)) {
                ToastUtils.showShort("外链为空");
                DialogUtils.stopLoadingDlg();
        } else {
            webview.loadUrl(url);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key always closes the activity instead of stepping back through the WebView
        // history.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        webview.removeAllViews();
        if (webview != null) {
            webview.destroy();
        }
    }

    /**
     * Title bar back button; it closes the page the same way as the back key.
     */
    @OnClick(R.id.title_left_one_btn)
    public void onViewClicked() {
        finish();
    }
}
