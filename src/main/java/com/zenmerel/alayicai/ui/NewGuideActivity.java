/*
 * Shows a swipeable sequence of guide images, whose sources arrive in the launching intent under
 * guideimgs, with one dot indicator per page. onCreate sets up a full-screen bar, reads the list
 * and wires the skip and enter buttons, then builds the pager and the dots. initViewPager must run
 * before initPoint, because the dot count comes from viewList. Each page change recolors the dots
 * and shows enter instead of skip on the last page. Both buttons store false for the first-open
 * flag, open LoginActivity and close this screen.
 */
package com.zenmerel.alayicai.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gyf.barlibrary.BarHide;
import com.gyf.barlibrary.ImmersionBar;
import com.zenmerel.alayicai.R;
import com.zenmerel.alayicai.adapter.GuidePageAdapter;
import com.zenmerel.alayicai.utils.SPUtils;
import com.zenmerel.alayicai.utils.glide.GlideImageLoader;
import com.zenmerel.alayicai.comm.ConfigValue;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明:新手引导页
 */
public class NewGuideActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener {
    //添加滑动显示图片
    private List<View> viewList;
    private ViewPager vp;
    private ViewGroup vg;
    /**
     * Holds only the last dot created in initPoint; page changes use ivPointArray instead.
     */
    private ImageView iv_point;
    /**
     * One dot per page, indexed by page position, so onPageSelected can reach any dot directly.
     */
    private ImageView[] ivPointArray;
    //跳过/进入
    private TextView btnJump, btnInto;
    /**
     * Kept so onDestroy can release the bar set up in initStatus.
     */
    private ImmersionBar mImmersionBar;
    //导航页面图片内容
    private ArrayList<String> guideimgs = null;
    private GlideImageLoader imageLoader = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_aguide);
        initStatus();
        //获取跳转过来内容
        guideimgs = getIntent().getStringArrayListExtra("guideimgs");

        // Must be created before initViewPager, which loads every page image through it.
        imageLoader = new GlideImageLoader(this);
        //跳过
        btnJump = findViewById(R.id.tv_guide_jump);
        //进入
        btnInto = findViewById(R.id.tv_guide_into);

        btnJump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //点击过新手引导之后修改状态为false
                SPUtils.getInstance().put(ConfigValue.isFirstOpen,false);
                //跳转到登录页面
                startActivity(new Intent(NewGuideActivity.this, LoginActivity.class));
                finish();
            }
        });

        // Does the same as the skip button, so leaving from the last page and skipping early end
        // the same way.
        btnInto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //点击过新手引导之后修改状态为false
                SPUtils.getInstance().put(ConfigValue.isFirstOpen,false);
                //跳转到登录页面
                startActivity(new Intent(NewGuideActivity.this, LoginActivity.class));
                finish();
            }
        });

        //进行viewpager的加载
        initViewPager();
        //初始化point
        initPoint();
    }

    /**
     * 初始化point
     */
    private void initPoint() {
        vg = findViewById(R.id.guide_ll_point);
        // Sized from viewList, which initViewPager fills, so this method must run after it.
        ivPointArray = new ImageView[viewList.size()];
        int size = viewList.size();
        for (int i = 0; i < size; i++) {
            iv_point = new ImageView(this);
            // Each dot is 20 by 20 pixels with a 20-pixel left gap; integer LayoutParams values
            // are raw pixels, not dp.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(20, 20);
            lp.leftMargin = 20;
            iv_point.setLayoutParams(lp);
            ivPointArray[i] = iv_point;
            // Only the first dot starts green, matching the pager's initial page 0 without waiting
            // for onPageSelected.
            if (i == 0) {
                iv_point.setBackgroundResource(R.mipmap.icon_banner_circle_green);
            } else {
                iv_point.setBackgroundResource(R.mipmap.icon_banner_circle_gray);
            }
            vg.addView(ivPointArray[i]);
        }

    }

    /**
     * 沉浸式状态栏
     */
    private void initStatus() {
        mImmersionBar = ImmersionBar.with(this);
        // Sets transparent, hidden status and navigation bars for a full-screen guide;
        // keyboardEnable lets the content adjust when a keyboard opens.
        mImmersionBar.keyboardEnable(true).transparentBar().fullScreen(true).hideBar(BarHide.FLAG_HIDE_BAR).init();
    }

    /**
     * 初始化viewpager
     */
    private void initViewPager() {
        vp = findViewById(R.id.guide_vp);
        //每张图片一个页面
        viewList = new ArrayList<View>();
        // One params object is shared by every page image, and each image fills its page.
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        int len = guideimgs.size();
        for (int i = 0; i < len; i++) {
            ImageView img = new ImageView(this);
            img.setLayoutParams(mParams);
            imageLoader.display(img,guideimgs.get(i));
            viewList.add(img);
        }
        //轮播图adapter
        GuidePageAdapter adapter = new GuidePageAdapter(viewList);
        vp.setAdapter(adapter);
        // The activity itself receives the page callbacks; this setter replaces any listener set
        // earlier.
        vp.setOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        //修改滑动的点的背景
        int length = guideimgs.size();
        for (int i = 0; i < length; i++) {
            // The selected dot is set green and every other dot gray. With 3 pages and position 1,
            // dots 0 and 2 end gray and dot 1 ends green.
            ivPointArray[position].setBackgroundResource(R.mipmap.icon_banner_circle_green);
            //比较选中的点不是默认的点
            if (position != i) {
                ivPointArray[i].setBackgroundResource(R.mipmap.icon_banner_circle_gray);
            }
        }

        //修改button的显示
        if (position == guideimgs.size() - 1) {
            btnJump.setVisibility(View.GONE);
            btnInto.setVisibility(View.VISIBLE);
        } else {
            btnJump.setVisibility(View.VISIBLE);
            btnInto.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the bar created in initStatus when the activity is destroyed.
        if (mImmersionBar != null) {
            mImmersionBar.destroy();
        }
    }
}
