/*
 * Shows a full-screen guide carousel of image URLs passed in the "guideimgs" intent extra, with
 * the system bars hidden by ImmersionBar. Either the skip button or an empty or missing list ends
 * the guide through jumpToLogin. That method records that the first launch is over and replaces
 * this screen with LoginActivity.
 */
package com.zenmerel.alayicai.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gyf.barlibrary.BarHide;
import com.gyf.barlibrary.ImmersionBar;
import com.zenmerel.alayicai.R;
import com.zenmerel.alayicai.utils.BannerImageLoader;
import com.zenmerel.alayicai.utils.SPUtils;
import com.zenmerel.alayicai.utils.ToastUtils;
import com.zenmerel.alayicai.comm.ConfigValue;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;

import java.util.ArrayList;

/**
 * 描述：引导页
 */
public class GuideActivity extends AppCompatActivity {

    @BindView(R.id.banner_guide)
    Banner banner;
    @BindView(R.id.tv_guide_jump)
    TextView tvGuideJump;

    private ImmersionBar mImmersionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        ButterKnife.bind(this);

        initStatus();

        initBanner();
    }

    /**
     * 沉浸式状态栏
     */
    private void initStatus() {
        // Keyboard handling, transparent bars, full screen and hidden bars are chained and only
        // take effect when init is called.
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.keyboardEnable(true).transparentBar().fullScreen(true).hideBar(BarHide.FLAG_HIDE_BAR).init();
    }

    private void initBanner() {

        Intent intent = getIntent();
        // Null when the extra is absent; that case is handled below together with an empty list.
        ArrayList<String> guideimgs = intent.getStringArrayListExtra("guideimgs");

        //设置banner样式
        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        //设置图片加载器
        banner.setImageLoader(new BannerImageLoader());

        //设置banner动画效果
        banner.setBannerAnimation(Transformer.Default);
        //设置自动轮播，默认为true
        banner.isAutoPlay(false);
        //设置轮播时间
        banner.setDelayTime(1500);
        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(BannerConfig.CENTER);

        // With no images the guide is skipped at once, so LoginActivity opens straight from
        // onCreate.
        if(guideimgs != null && guideimgs.size()>0){
            banner.setImages(guideimgs);
            banner.start();
        }else {
            jumpToLogin();
        }


        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                ToastUtils.showShort("posit"+position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


    }

    @OnClick(R.id.tv_guide_jump)
    public void onViewClicked() {
        jumpToLogin();
    }

    /**
     * 去登录
     */
    private void jumpToLogin() {
        // Sets ConfigValue.isFirstOpen to false in SPUtils before leaving; finish removes this
        // screen so Back from LoginActivity does not return to it.
        SPUtils.getInstance().put(ConfigValue.isFirstOpen,false);

        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }
}
