/*
 * Hosts the four main tab pages in one container and keeps the cart badge on tab 2 in step with a
 * stored count. Each page is created the first time it is needed and is afterwards hidden or shown
 * rather than replaced, so a page keeps its state while another tab is open. Tab clicks and sticky
 * EventBus events both use the same pattern: begin a new transaction, hide every page created so
 * far, then add or show the target page. The badge count comes from SharedPreferences on resume
 * and on one event type, and from a server request when the personal tab is opened by event.
 * Registration with EventBus in onCreate is paired with unregistering, and with cancelling
 * requests tagged with this activity, in onDestroy.
 */
package com.zenmerel.alayicai;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.flyco.tablayout.widget.MsgView;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.zenmerel.alayicai.base.BaseActivity;
import com.zenmerel.alayicai.bean.BaseBean;
import com.zenmerel.alayicai.bean.EventInfo;
import com.zenmerel.alayicai.bean.TabEntity;
import com.zenmerel.alayicai.comm.Constant;
import com.zenmerel.alayicai.comm.ConfigValue;
import com.zenmerel.alayicai.fragment.ClassfyFragment;
import com.zenmerel.alayicai.fragment.IndexFragment;
import com.zenmerel.alayicai.fragment.MyFragment;
import com.zenmerel.alayicai.fragment.ShopCarFragment;
import com.zenmerel.alayicai.utils.DialogUtils;
import com.zenmerel.alayicai.utils.SPUtils;
import com.zenmerel.alayicai.utils.StringUtils;
import com.zenmerel.alayicai.utils.ToastUtils;
import com.zenmerel.alayicai.utils.UserUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity {

    @BindView(R.id.main_tablayout) CommonTabLayout tabLayout;

    /**
     * Filled in initView from the three arrays below; index i of each array describes the same
     * tab, so the arrays must keep the same length and order.
     */
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    /**
     * The tab order fixes the positions used across the class; position 2 is the cart tab whose
     * badge is updated.
     */
    private String[] mTitles = {"首页", "商品分类", "购物车", "个人中心"};
    private int[] mIconUnselectIds = {
            R.mipmap.tab_1_grey, R.mipmap.tab_2_grey,
            R.mipmap.tab_3_grey, R.mipmap.tab_4_grey
    };
    private int[] mIconSelectIds = {
            R.mipmap.tab_1_green, R.mipmap.tab_2_green,
            R.mipmap.tab_3_green, R.mipmap.tab_4_green
    };
    private FragmentManager manager;
    /**
     * Replaced before every page switch, because a committed transaction cannot be reused.
     */
    private FragmentTransaction transaction;
    /**
     * Each page field stays null until that page is first added; hideFragment and the switch code
     * read null as "not yet in the container".
     */
    private IndexFragment indexFragment;//首页
    private ClassfyFragment classfyFragment;//商品分类
    private ShopCarFragment shopCarFragment;//购物车
    private MyFragment myFragment;//个人中心
    /**
     * Created in initView and used only to parse the cart-count response.
     */
    private Gson gson = null;

    @Override protected void onCreate(Bundle savedInstanceState) {
        // The tabs' fragments are not brought back from a saved state: initView adds a fresh home.
        super.onCreate(null);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        initView();
        EventBus.getDefault().register(this);
    }

    @Override protected void onResume() {
        super.onResume();
        // The badge is refreshed each time the activity returns to the foreground, and only for a
        // logged-in user. A stored count of 0 hides the badge rather than showing "0"; when logged
        // out, the badge is left as it was.
        if (UserUtils.getInstance().isLogin()) {
            int shopCarNum = SPUtils.getInstance().getInt(ConfigValue.shopCarNum, 0);
            if (shopCarNum == 0) {
                tabLayout.hideMsg(2);
            } else {
                setShopCarTag(shopCarNum);
            }
        }
    }

    /**
     * Shows the count on tab 2 and offsets the badge by (-8, 6) from the tab. Colour and text size
     * are applied only when a badge view is returned.
     */
    private void setShopCarTag(int shopCarNum) {
        tabLayout.showMsg(2, shopCarNum);
        tabLayout.setMsgMargin(2, -8, 6);
        MsgView msgView = tabLayout.getMsgView(2);
        if (msgView != null) {
            msgView.setBackgroundColor(Color.parseColor("#ff0000"));
            msgView.setTextSize(9);//设置字体大小
        }
    }

    private void initView() {
        gson = new Gson();
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i], mIconSelectIds[i], mIconUnselectIds[i]));
        }
        // Adds the home page directly, without going through the listener, so indexFragment is
        // non-null from the start and tab 0 normally takes its show branch.
        tabLayout.setTabData(mTabEntities);
        manager = getSupportFragmentManager();
        transaction = manager.beginTransaction();
        indexFragment = new IndexFragment();
        transaction.add(R.id.main_container, indexFragment).commit();

        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override public void onTabSelect(int position) {
                // Hides every existing page before adding or showing the selected one, so only the
                // selected page remains visible after the commit.
                transaction = manager.beginTransaction();
                hideFragment(transaction);
                switch (position) {
                    case 0:
                        if (indexFragment == null) {
                            indexFragment = new IndexFragment();
                            transaction.add(R.id.main_container, indexFragment);
                        } else {
                            transaction.show(indexFragment);
                        }
                        break;
                    case 1:
                        if (classfyFragment == null) {
                            classfyFragment = new ClassfyFragment();
                            transaction.add(R.id.main_container, classfyFragment);
                        } else {
                            transaction.show(classfyFragment);
                        }
                        break;
                    case 2:
                        if (shopCarFragment == null) {
                            shopCarFragment = new ShopCarFragment();
                            transaction.add(R.id.main_container, shopCarFragment);
                        } else {
                            transaction.show(shopCarFragment);
                        }
                        break;
                    case 3:
                        if (myFragment == null) {
                            myFragment = new MyFragment();
                            transaction.add(R.id.main_container, myFragment);
                        } else {
                            transaction.show(myFragment);
                        }
                        break;
                }
                // Allows the commit even after the activity has saved its state; the change may
                // then be lost if the activity is restored.
                transaction.commitAllowingStateLoss();
            }

            // Tapping the tab that is already selected does nothing.
            @Override public void onTabReselect(int position) {
            }
        });
    }

     /**
     * 隐藏所有已创建的Fragment
     */

    private void hideFragment(FragmentTransaction transaction) {
            // The null checks skip pages that have not been created yet.
            if (indexFragment != null) {
                transaction.hide(indexFragment);
            }
            if (classfyFragment != null) {
                transaction.hide(classfyFragment);
            }
            if (shopCarFragment != null) {
                transaction.hide(shopCarFragment);
            }
            if (myFragment != null) {
                transaction.hide(myFragment);
            }
    }
    // 接收EventInfo事件，在主线程切换页面或更新购物车角标
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN) public void changeFragment(
            EventInfo eventInfo) {
        // Being sticky, this also receives the last such event posted before registration, and it
        // runs on the main thread. Each page case repeats the tab-switch steps and then calls
        // setCurrentTab so the tab bar highlights the matching tab.
        switch (eventInfo.getInfoNum()) {
            case 11:
                transaction = manager.beginTransaction();
                hideFragment(transaction);
                if (indexFragment == null) {
                    indexFragment = new IndexFragment();
                    transaction.add(R.id.main_container, indexFragment);
                } else {
                    transaction.show(indexFragment);
                }
                transaction.commitAllowingStateLoss();
                tabLayout.setCurrentTab(0);
                break;
            case 46:
                transaction = manager.beginTransaction();
                hideFragment(transaction);
                if (classfyFragment == null) {
                    classfyFragment = new ClassfyFragment();
                    transaction.add(R.id.main_container, classfyFragment);
                } else {
                    transaction.show(classfyFragment);
                }
                transaction.commitAllowingStateLoss();
                tabLayout.setCurrentTab(1);
                int cateId=SPUtils.getInstance().getInt(ConfigValue.cateid);
                int parentId=SPUtils.getInstance().getInt(ConfigValue.parentid);
                // classfyFragment is non-null at this point because the branch above assigned it.
                // The category and parent ids it jumps to are read from preferences, not from the
                // event.
                classfyFragment.changeToDingwei(cateId,parentId);
                break;
            case 19:
                transaction = manager.beginTransaction();
                hideFragment(transaction);
                if (shopCarFragment == null) {
                    shopCarFragment = new ShopCarFragment();
                    transaction.add(R.id.main_container, shopCarFragment);
                } else {
                    transaction.show(shopCarFragment);
                }
                transaction.commitAllowingStateLoss();
                tabLayout.setCurrentTab(2);
                break;
            case 33:
                transaction = manager.beginTransaction();
                hideFragment(transaction);
                if (myFragment == null) {
                    myFragment = new MyFragment();
                    transaction.add(R.id.main_container, myFragment);
                } else {
                    transaction.show(myFragment);
                }
                transaction.commitAllowingStateLoss();
                tabLayout.setCurrentTab(3);
                // Opening the personal tab by event also fetches the cart count from the server.
                getShopCarNum();
                break;
            case 22:
                // Redraws the badge from the stored count without checking login.
                int shopCarNum = SPUtils.getInstance().getInt(ConfigValue.shopCarNum, 0);
                setShopCarTag(shopCarNum);
                break;
            case 17:
                // Event 17 only hides the cart badge and leaves the current page alone.
                tabLayout.hideMsg(2);
                break;
        }
    }

    /**
     * Sends a GET request with the token and device type as query parameters. The request is
     * tagged with this activity so onDestroy can cancel it. Both success and error stop the
     * loading dialog.
     */
    private void getShopCarNum() {
        String url = Constant.GETSHOPCARNUM
                + "?Token="
                + UserUtils.getInstance().getToken()
                + "&Device-Type=android";
        OkGo.<String>get(url).tag(this).execute(new StringCallback() {
            @Override public void onSuccess(Response<String> response) {
                DialogUtils.stopLoadingDlg();
                BaseBean bean = gson.fromJson(response.body().toString(), BaseBean.class);
                // When the code is SUCESS, the count is stored and drawn, and a count of 0 hides
                // the badge. When it is FAILURE, handling passes to UserUtils.failture with this
                // activity. Any other code hides the badge.
                if (bean.getCode() == Constant.SUCESS) {
                    // The stored value is what onResume and event 22 read later.
                    SPUtils.getInstance().put(ConfigValue.shopCarNum, bean.getData().getCount());
                    if (bean.getData().getCount() == 0) {
                        tabLayout.hideMsg(2);
                    } else {
                        setShopCarTag(bean.getData().getCount());
                    }
                } else if (bean.getCode() == Constant.FAILURE) {
                    //失效
                    UserUtils.getInstance().failture(MainActivity.this);
                } else {
                    tabLayout.hideMsg(2);
                }
            }

            @Override public void onError(Response<String> response) {
                super.onError(response);
                DialogUtils.stopLoadingDlg();
                ToastUtils.showShort(StringUtils.getErrorText());
            }
        });
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Unregistering here balances the register call in onCreate. cancelTag drops any cart
        // request still in flight, so its callback does not touch this destroyed activity.
        EventBus.getDefault().unregister(this);
        OkGo.getInstance().cancelTag(this);
    }
}
