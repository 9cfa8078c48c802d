/*
 * Shows a category browser with three parts: a tab row of top-level categories, a left list of
 * sub-categories, and a two-column paged goods grid on the right. onCreateView builds the left
 * list, requests the top-level tabs, then builds the grid and requests its first page. Choosing a
 * tab reloads both the left list and the grid, while choosing a left item reloads only the grid.
 * Every request carries the tag "classfyfrag", so changeToDingwei and onDestroyView can cancel
 * them together. The grid's paging state (pageNum, count, curRightId) is shared by all handlers:
 * tab, left-item and refresh reset pageNum to 1 and clear the grid before calling addRightData,
 * while load-more advances it.
 */
package com.zenmerel.alayicai.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.ItemDecoration.GridItemDecoration;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.jdsjlzx.recyclerview.ProgressStyle;
import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.zenmerel.alayicai.R;
import com.zenmerel.alayicai.adapter.ClassfyLeftAdapter;
import com.zenmerel.alayicai.adapter.ClassfyRightAdapter;
import com.zenmerel.alayicai.bean.ClassfyTittleBean;
import com.zenmerel.alayicai.bean.EventInfo;
import com.zenmerel.alayicai.bean.GoodsInfoBean;
import com.zenmerel.alayicai.comm.Constant;
import com.zenmerel.alayicai.comm.ConfigValue;
import com.zenmerel.alayicai.utils.DialogUtils;
import com.zenmerel.alayicai.utils.SPUtils;
import com.zenmerel.alayicai.utils.StringUtils;
import com.zenmerel.alayicai.utils.ToastUtils;
import com.zenmerel.alayicai.utils.UserUtils;
import com.zenmerel.alayicai.view.dialogfrag.AddShopCarDialog;
import com.zenmerel.alayicai.view.dialogfrag.ClassfySearchDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 说明：分类
 */
public class ClassfyFragment extends Fragment {
    @BindView(R.id.ll_classfyfrag_search)
    LinearLayout llClassfyfragSearch;       //搜索框
    @BindView(R.id.classfy_tablayout)
    TabLayout tabLayout;    //选项卡
    @BindView(R.id.recy_classfy_left)
    LRecyclerView recyLeft;     //二级分类
    @BindView(R.id.recy_classfy_right)
    LRecyclerView recyRight;        //商品展示
    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;
    /**
     * Created in onViewCreated and null before that, which onHiddenChanged checks before using it.
     */
    protected ImmersionBar mImmersionBar;

    /**
     * Holds the sub-category items, and leftLRecyclerViewAdapter wraps it for LRecyclerView, so
     * data changes are followed by a notify on the wrapper.
     */
    private ClassfyLeftAdapter leftAdapter = null;
    private LRecyclerViewAdapter leftLRecyclerViewAdapter = null;

    private ClassfyRightAdapter rightAdapter = null;
    private LRecyclerViewAdapter rightLRecyclerViewAdapter = null;

    private int pageNum = 1;    //当前页数
    private int count = 0;  //当前页面内容数量
    private int requestNum = Constant.CONTENTNUMS;    //每页加载的数据
    private int curRightId = 0;    //右边列表的刷新id
    /**
     * Both values are read once in onCreateView and sent with every goods request, so later
     * changes in SPUtils only apply once the view is rebuilt.
     */
    private String strProvince;
    private String strCity;
    /**
     * addLeftData sets this, and a failed tab load clears it. onHiddenChanged rebuilds everything while it is false.
     */
    private boolean isLoadSuccessful = true;    //是否加载成功


    /**
     * Created in onCreateView and used by every response callback to parse the JSON body.
     */
    private Gson gson = null;

    //主页跳转过来才会有这两个变量
    private int curParentId = 0;    //大类选中id
    /**
     * Set together with curParentId by changeToDingwei, read by initTablayout and addLeftData to
     * preselect a tab and a left item, and reset to 0 after the first successful sub-category
     * load.
     */
    private int curCateId = 0;      //小类选中id

    //菜单列表
    private List<ClassfyTittleBean.DataBean> tittleList = null;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_classfy, container, false);
        // Must run before the init methods, which all use the bound views.
        unbinder = ButterKnife.bind(this, view);

        gson = new Gson();

        strProvince = SPUtils.getInstance().getString(ConfigValue.addressProvince);      //地址省
        strCity = SPUtils.getInstance().getString(ConfigValue.addressCity);      //地址市

        // initLeftRecy runs first because the tab request's callback fills leftAdapter;
        // initRightRecy ends by requesting the first goods page for curRightId.
        initLeftRecy();
        initTablayout();
        initRightRecy();

        return view;
    }

    /**
     * 主页跳转过对应的一级和二级列表
     *
     * @param cateId   选中的分类id
     * @param parentId 选中分类的父id，0表示一级分类
     */
    public void changeToDingwei(int cateId, int parentId) {
        //设置选中项目的数据
        if (parentId == 0) {     //若是0的话，直接用这个id
            // Top-level case: for example, cateId 7 with parentId 0 selects tab 7, highlights no
            // left item and shows the goods of category 7.
            curParentId = cateId;
            curCateId = 0;
            curRightId = cateId;
        } else {    //不为0的话用父id
            // Child case: cateId 9 with parentId 3 selects tab 3, highlights left item 9 and shows
            // goods of 9; cateId 0 with parentId 3 shows the goods of 3 instead.
            curParentId = parentId;
            curCateId = cateId;
            curRightId = cateId == 0 ? parentId : cateId;   //子id为0时显示父分类的商品
        }

        //重置请求和列表
        OkGo.getInstance().cancelTag("classfyfrag");
        // The tagged requests were cancelled just above, so responses for the old selection cannot
        // append to the lists cleared here.
        pageNum = 1;
        recyRight.setNoMore(false);
        leftAdapter.clear();
        leftLRecyclerViewAdapter.notifyDataSetChanged();
        rightAdapter.clear();
        rightLRecyclerViewAdapter.notifyDataSetChanged();
        // Tabs and listeners are removed before initTablayout adds them again; otherwise tabs
        // would be duplicated and each old listener would also fire loads.
        tabLayout.removeAllTabs();
        tabLayout.clearOnTabSelectedListeners();

        // The tab request and the grid request run independently; the tab callback uses
        // curParentId and curCateId to restore the selection.
        initTablayout();
        addRightData(curRightId);
    }

    //初始化选项卡列表
    private void initTablayout() {
        // Asks for the top-level categories; the response's order becomes the tab order.
        OkGo.<String>get(Constant.GETCLASSFYTITTLE + "?id=0&type=parent")
                .tag("classfyfrag")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        DialogUtils.stopLoadingDlg();
                        ClassfyTittleBean tittleBean = gson.fromJson(response.body().toString(), ClassfyTittleBean.class);
                        if (tittleBean.getCode() == Constant.SUCESS) {
                            // onTabSelected maps a tab position to an id through this list, so the
                            // tabs must be added in exactly this order.
                            tittleList = tittleBean.getData();

                            for (int i = 0; i < tittleList.size(); i++) {
                                //主页跳转过来，默认选中的item
                                if (curParentId > 0 && curParentId == tittleList.get(i).getId()) {
                                    // Only the tab whose id matches curParentId is added selected;
                                    // with curParentId 0, TabLayout's default selects the first
                                    // tab added.
                                    tabLayout.addTab(tabLayout.newTab().setText(tittleList.get(i).getName()), true);
                                } else {    //正常情况
                                    tabLayout.addTab(tabLayout.newTab().setText(tittleList.get(i).getName()));
                                }
                            }

                            // The listener is attached after the tabs are added, so selecting a
                            // tab in the loop above fires no onTabSelected; the first left list is
                            // loaded explicitly below instead.
                            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                                @Override
                                public void onTabSelected(TabLayout.Tab tab) {
                                    // Position 2, for example, reads the id of the third entry in
                                    // tittleList.
                                    int tabId = tittleList.get(tab.getPosition()).getId();

                                    leftAdapter.clear();
                                    leftAdapter.notifyDataSetChanged();
                                    leftAdapter.setCurSelect(10000);

                                    rightAdapter.clear();
                                    rightAdapter.notifyDataSetChanged();
                                    // Paging restarts so addRightData asks for page 1 of the newly
                                    // chosen category.
                                    pageNum = 1;
                                    recyRight.setNoMore(false);
                                    curRightId = tabId;     //改变右边的刷新id

                                    addLeftData(tabId);
                                    addRightData(tabId);
                                }

                                @Override
                                public void onTabUnselected(TabLayout.Tab tab) {
                                }

                                @Override
                                public void onTabReselected(TabLayout.Tab tab) {
                                }
                            });

                            //首次加载左边列表数据,若从首页跳转回来，则加载选中的项目
                            if (curParentId > 0) {
                                // A pending preselection loads the sub-categories of that tab;
                                // otherwise children of id 0 are requested, the same id the grid
                                // starts with.
                                addLeftData(curParentId);
                            } else {
                                addLeftData(0);
                            }
                        } else {
                            ToastUtils.showShort("获取一级分类失败，请退出重试");
                            // A false flag makes onHiddenChanged rebuild the tabs and lists the
                            // next time the fragment is shown.
                            isLoadSuccessful = false;
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        isLoadSuccessful = false;
                        DialogUtils.stopLoadingDlg();
                        ToastUtils.showShort(StringUtils.getErrorText());
                    }
                });
    }

    //初始化左栏
    private void initLeftRecy() {
        recyLeft.setLayoutManager(new LinearLayoutManager(getActivity()));    //竖向滚动

        leftAdapter = new ClassfyLeftAdapter(getActivity());
        leftLRecyclerViewAdapter = new LRecyclerViewAdapter(leftAdapter);
        recyLeft.setAdapter(leftLRecyclerViewAdapter);

        //分割线
        DividerDecoration divider = new DividerDecoration.Builder(getActivity())
                .setHeight(R.dimen.line_height)
                .setColorResource(R.color.line_gray)
                .build();

        recyLeft.setHasFixedSize(true);
        recyLeft.addItemDecoration(divider);
        // The left list never pages or refreshes by gesture; it changes only through addLeftData.
        recyLeft.setLoadMoreEnabled(false);
        recyLeft.setPullRefreshEnabled(false);

        //点击事件
        leftAdapter.setOnClickLeftOption(new ClassfyLeftAdapter.OnClickLeftOption() {
            @Override
            public void refreshRight(int rightId) {
                // Clicking a left item keeps the tab and left list, restarts grid paging, and
                // stores rightId so later refresh and load-more stay on that sub-category.
                rightAdapter.clear();
                rightAdapter.notifyDataSetChanged();
                pageNum = 1;
                recyRight.setNoMore(false);
                curRightId = rightId;      //刷新控件的id
                addRightData(rightId);
            }
        });
    }

    //左栏
    private void addLeftData(int leftId) {
        // The response is appended to leftAdapter, so callers clear the adapter first, as
        // onTabSelected and changeToDingwei do.
        OkGo.<String>get(Constant.GETCLASSFYTITTLE + "?id=" + leftId + "&type=child")
                .tag("classfyfrag")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        DialogUtils.stopLoadingDlg();
                        ClassfyTittleBean tittleBean = gson.fromJson(response.body().toString(), ClassfyTittleBean.class);
                        if (tittleBean.getCode() == Constant.SUCESS) {
                            // The only place that sets the flag back to true, so one successful
                            // sub-category load marks the whole page as loaded.
                            isLoadSuccessful = true;

                            List<ClassfyTittleBean.DataBean> leftList = tittleBean.getData();
                            leftAdapter.addAll(leftList);
                            recyLeft.refreshComplete(leftList.size());
                            leftLRecyclerViewAdapter.notifyDataSetChanged();

                            //主页跳转过来，默认选中的item
                            if (curCateId > 0) {
                                // The first item whose id matches curCateId is highlighted; if
                                // none matches, the selection is left as it was.
                                for (int i = 0; i < leftList.size(); i++) {
                                    if (curCateId == leftList.get(i).getId()) {
                                        leftAdapter.setCurSelect(i);
                                        break;
                                    }
                                }
                            }

                            //主页跳转过来功能，只一次，加载完数据后恢复
                            curCateId = 0;
                            curParentId = 0;
                            SPUtils.getInstance().put(ConfigValue.cateid, 0);
                            SPUtils.getInstance().put(ConfigValue.parentid, 0);
                        } else {
                            ToastUtils.showShort("获取二级分类失败，请退出重试");
                            isLoadSuccessful = false;
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        isLoadSuccessful = false;
                        DialogUtils.stopLoadingDlg();
                        ToastUtils.showShort(StringUtils.getErrorText());
                    }
                });
    }

    //初始化右栏
    private void initRightRecy() {
        // Two columns, so each row of the grid shows two goods.
        recyRight.setLayoutManager(new GridLayoutManager(getActivity(), 2));    //竖向滚动

        rightAdapter = new ClassfyRightAdapter(getActivity());
        rightLRecyclerViewAdapter = new LRecyclerViewAdapter(rightAdapter);
        recyRight.setAdapter(rightLRecyclerViewAdapter);

        GridItemDecoration divider = new GridItemDecoration
                .Builder(getActivity())
                .setHorizontal(R.dimen.size_5dp)
                .setVertical(R.dimen.size_5dp)
                .setColorResource(R.color.app_bgcolor_gray)
                .build();

        recyRight.addItemDecoration(divider);
        recyRight.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
        recyRight.setArrowImageView(R.mipmap.icon_refresh_arrow);
        recyRight.setLoadingMoreProgressStyle(ProgressStyle.BallSpinFadeLoader);
        recyRight.setHeaderViewColor(R.color.lr_indicator, R.color.lr_hint, R.color.app_bgcolor_gray);
        recyRight.setFooterViewColor(R.color.lr_indicator, R.color.lr_hint, R.color.app_bgcolor_gray);
        recyRight.setFooterViewHint("努力加载中", "已经全部加载", "网络不给力啊");
        recyRight.setLoadMoreEnabled(true);
        recyRight.setPullRefreshEnabled(true);

        //刷新
        recyRight.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads page 1 of the same category, and resets count so the
                // load-more check starts from zero.
                rightAdapter.clear();
                rightLRecyclerViewAdapter.notifyDataSetChanged();
                pageNum = 1;
                count = 0;

                addRightData(curRightId);
            }
        });

        //加载更多
        recyRight.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                //已加载的数量不足整页，说明没有更多数据
                if (count < pageNum * requestNum) {
                    recyRight.setNoMore(true);
                } else {
                    // pageNum is advanced before the request; addRightData's failure paths step it
                    // back.
                    pageNum++;
                    addRightData(curRightId);
                }
            }
        });

        //添加购物车的点击事件
        rightAdapter.setOnCarClickListener(new ClassfyRightAdapter.OnCarClickListener() {
            @Override
            public void showAddCarDialog(int position) {
                // position indexes the inner adapter's data list, which holds every loaded page.
                GoodsInfoBean.DataBean dataBean = rightAdapter.getDataList().get(position);

                AddShopCarDialog addShopCarDialog = new AddShopCarDialog();
                addShopCarDialog.setType(3);
                addShopCarDialog.setgoodsInfoBean(dataBean);
                addShopCarDialog.setCurNum(1);
                addShopCarDialog.show(getActivity().getFragmentManager(), "addShopCarDialog");

                // The listener is set after show; when the dialog closes, a sticky event is posted
                // only for a logged-in user.
                addShopCarDialog.setOnDialogDismissListener(new AddShopCarDialog.OnDialogDismissListener() {
                    @Override
                    public void onDialogDissmiss() {
                        //更新购物车
                        if (UserUtils.getInstance().isLogin()) {
                            // Posted as sticky, so subscribers that register later still receive
                            // the last such event.
                            EventBus.getDefault().postSticky(new EventInfo(22));
                        }
                    }
                });
            }
        });

        //加载右边的数据列表，默认用最初的id
        addRightData(curRightId);
    }

    //右栏
    private void addRightData(int categoryId) {
        // Category and page go in the URL and province and city as parameters; the shared tag lets
        // the whole group be cancelled at once.
        OkGo.<String>get(Constant.GETGOODSLISTBYID + "?id=" + categoryId + "&page=" + pageNum)
                .params("province", strProvince)
                .params("city", strCity)
                .tag("classfyfrag")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        DialogUtils.stopLoadingDlg();
                        GoodsInfoBean rightBean = gson.fromJson(response.body().toString(), GoodsInfoBean.class);

                        if (rightBean.getCode() == Constant.SUCESS) {
                            List<GoodsInfoBean.DataBean> beanList = rightBean.getData();

                            // && binds tighter than ||. On page 1 an empty or null list shows
                            // "无数据"; on any later page the result is appended even when it is
                            // empty, and refreshComplete gets 0 for a null list.
                            if (beanList != null && beanList.size() != 0 || pageNum != 1) {
                                rightAdapter.addAll(beanList);
                                // The adapter keeps every page, so count is the running total that
                                // onLoadMore compares against pageNum * requestNum.
                                count = rightAdapter.getItemCount();
                                recyRight.refreshComplete(beanList == null ? 0 : beanList.size());
                                rightLRecyclerViewAdapter.notifyDataSetChanged();
                            } else {
                                ToastUtils.showShort("无数据");
                                recyRight.refreshComplete(0);
                            }
                        } else {
                            recyRight.refreshComplete(0);
                            // Rollback example: if page 3 fails, pageNum returns to 2, so the next
                            // load-more requests page 3 again.
                            if (pageNum > 1) pageNum--;
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        DialogUtils.stopLoadingDlg();
                        recyRight.refreshComplete(0);
                        if (pageNum > 1) pageNum--;
                        ToastUtils.showShort(StringUtils.getErrorText());
                    }
                });
    }

    /*-------------------------------UI控制---------------------------------*/

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Set up once the view exists; onHiddenChanged re-applies it later.
        initImmersionBar();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        //不隐藏的时候重新初始化沉浸式
        if (!hidden && mImmersionBar != null) {
            // Status bar settings are applied again each time the fragment becomes visible.
            mImmersionBar.init();

            //如果首次加载数据失败，则从别的页面回来刷新。
            if (!isLoadSuccessful) {
                // Rebuild after a failed load: both lists and all tabs are cleared and reloaded,
                // and the grid starts again at page 1 of id 0. curParentId is not touched, so a
                // pending preselection still applies.
                leftAdapter.clear();
                leftLRecyclerViewAdapter.notifyDataSetChanged();
                rightAdapter.clear();
                rightLRecyclerViewAdapter.notifyDataSetChanged();
                tabLayout.removeAllTabs();
                tabLayout.clearOnTabSelectedListeners();

                initTablayout();
                pageNum = 1;
                curRightId = 0;
                addRightData(0);
            }
        }
    }

    /**
     * 初始化沉浸式
     */
    protected void initImmersionBar() {
        // Built from the host activity, so the settings apply to the activity's window.
        mImmersionBar = ImmersionBar.with(getActivity());
        mImmersionBar
                .keyboardEnable(false)
                .navigationBarWithKitkatEnable(false)   //是否可以修改虚拟按键背景颜色
                .statusBarDarkFont(false, 0f)   //状态栏字体不为深色
                .flymeOSStatusBarFontColor(R.color.fuzhu_black)   //修改flyme OS状态栏字体颜色
                .init();
    }

    @Override
    public void onDestroy() {
        // Releases the bar created in initImmersionBar; it is guarded because onViewCreated may
        // not have run.
        super.onDestroy();
        //释放沉浸式
        if (mImmersionBar != null)
            mImmersionBar.destroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind the view fields are null; cancelling the tagged requests stops the
        // in-flight calls whose callbacks use those views.
        unbinder.unbind();
        //取消进行中的网络请求
        OkGo.getInstance().cancelTag("classfyfrag");
    }

    /**
     * ClassfyFragment_ViewBinding routes clicks on the search bar here.
     */
    @OnClick(R.id.ll_classfyfrag_search)
    public void onViewClicked() {
        //搜索
        ClassfySearchDialog classfySearchDialog = new ClassfySearchDialog();
        // A new dialog is created for each click.
        classfySearchDialog.show(getActivity().getFragmentManager(), "classfySearchDialog");
    }
}
