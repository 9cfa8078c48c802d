/*
 * Shows the logged-in user's cart for one delivery-time group at a time and keeps it in step with
 * the server. A time-group request fills the TabLayout and picks defaultTime. requestData then
 * fetches that group's items and flattens them into ShopCarBean rows for ShopCarAdapter: plain
 * goods, a set head followed by its components, and one special head followed by special goods. In
 * normal mode every tap (select, quantity, delete) is a server call followed by a full reload, so
 * the server owns selection and totals. In edit mode the selection lives only in checkList until a
 * batch delete. Shared state such as cartBeans, checkList, isHavenShow and defaultTime must be
 * reset before each reload because requestData only appends, and every request carries the
 * shopcarfrag tag so onDestroyView can cancel them.
 */
package com.zenmerel.alayicai.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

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
import com.zenmerel.alayicai.adapter.ShopCarAdapter;
import com.zenmerel.alayicai.bean.BaseBean;
import com.zenmerel.alayicai.bean.CarListBean;
import com.zenmerel.alayicai.bean.EventInfo;
import com.zenmerel.alayicai.bean.ShopCarBean;
import com.zenmerel.alayicai.bean.ShopCarTimeListBean;
import com.zenmerel.alayicai.comm.Constant;
import com.zenmerel.alayicai.comm.ConfigValue;
import com.zenmerel.alayicai.ui.ConfirmOrderActivity;
import com.zenmerel.alayicai.utils.DialogUtils;
import com.zenmerel.alayicai.utils.SPUtils;
import com.zenmerel.alayicai.utils.StringUtils;
import com.zenmerel.alayicai.utils.ToastUtils;
import com.zenmerel.alayicai.utils.UserUtils;
import com.zenmerel.alayicai.utils.glide.GlideImageLoader;
import com.zenmerel.alayicai.view.dialogfrag.CheckImgDialog;
import com.zenmerel.alayicai.view.dialogfrag.PromptDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The mode is held in isEditDelete. The row callbacks set up in initRecy and the bottom buttons
 * all branch on it, so any new row action has to check it too.
 */
public class ShopCarFragment extends Fragment{
    @BindView(R.id.title_left_one_btn)
    ImageView titleLeftOneBtn;
    @BindView(R.id.tv_middle_title)
    TextView tvMiddleTitle;
    @BindView(R.id.title_right_one_tv)
    TextView titleRightOneTv;
    /**
     * Holds one tab per delivery-time group, added in the order of beanList, so a tab's position
     * is also its index in beanList.
     */
    @BindView(R.id.carfrag_tablayout)
    TabLayout tabLayout;
    @BindView(R.id.carfrag_recy)
    LRecyclerView mRecyclerView;
    /**
     * Shared by both modes: in normal mode it mirrors the server's is_all_select, and in edit mode
     * it mirrors isEditSelectAll.
     */
    @BindView(R.id.img_carfrag_allselect)
    ImageView imgAllselect;
    @BindView(R.id.ll_carfrag_allselect)
    LinearLayout llAllselect;
    @BindView(R.id.tv_carfrag_allnum)
    TextView tvAllnum;
    @BindView(R.id.tv_carfrag_allprice)
    TextView tvAllprice;
    /**
     * Reads 去结算 in normal mode and 删除 in edit mode. onViewClicked chooses between checkout and
     * batch delete from isEditDelete, not from this text.
     */
    @BindView(R.id.btn_carfrag_result)
    TextView btnResult;
    @BindView(R.id.btn_carfrag_toindex)
    TextView btnToindex;
    @BindView(R.id.ll_carfrag_empty)
    LinearLayout llCarfragEmpty;
    @BindView(R.id.ll_carfrag_bottom)
    LinearLayout llCarfragBottom;
    /**
     * Set INVISIBLE rather than GONE in edit mode, so the bottom bar keeps its layout while the
     * price is hidden.
     */
    @BindView(R.id.ll_carfrag_allprice)
    LinearLayout llAllprice;
    Unbinder unbinder;

    /**
     * Created in initView, which onCreateView runs before any request, so every response callback
     * finds it ready.
     */
    private Gson gson=null;//解析
    private ShopCarAdapter shopCarAdapter=null;//购物车适配器
    private LRecyclerViewAdapter mLRecyclerViewAdapter=null;//为RecyclerView添加刷新头部和底部
    private GlideImageLoader imageLoader=null;
    /**
     * Holds the flattened rows of the last list response. requestData only appends to it, so every
     * caller clears it and the adapter first; otherwise the same rows would appear twice.
     */
    private List<ShopCarBean> cartBeans=new ArrayList<>();
    protected ImmersionBar mImmersionBar;
    /**
     * The delivery_time of the selected group. It is sent by requestData and the select-all
     * endpoints and passed to ConfirmOrderActivity. It is set from the group flagged is_select 1
     * and replaced whenever a tab is selected.
     */
    private String defaultTime;//默认选中的tablayout时间
    /**
     * Copy of the server's is_all_select from the latest normal-mode load; the all-select button
     * uses it to choose between quanXuan and fanxuan.
     */
    private boolean isSelectAll=false;//正常状态的全选
    private boolean isEditDelete=false;//是否处于编辑删除状态
    /**
     * Holds row ids only, never positions. For a set it holds the head row's id, since set
     * component rows are never counted or checked.
     */
    private List<Integer> checkList =new ArrayList<>();//编辑状态的过程中所有要删除的商品的id
    /**
     * Rebuilt by requestData, which adds one for each plain or set-head row while in edit mode;
     * showComplete, showEdit and pull refresh reset it to zero first. Example: 3 plain goods and 1
     * set give 4, so checking the fourth row turns the all-select icon on.
     */
    private int curEditAllCount=0;//编辑状态下当前页有几个可以被删除的商品
    private boolean isEditSelectAll=false;//编辑状态下的全选
    /**
     * The total_count from the last normal-mode load; checkout is refused while it is zero or
     * below.
     */
    private int haveSelectNum=0;//已选中的商品数量
    /**
     * Time groups from the last successful time_group response, indexed the same way as the tabs.
     */
    private List<ShopCarTimeListBean.DataBean> beanList;
    /**
     * Built with the no-argument constructor during fragment construction, so messages run on that
     * thread's looper, the UI thread, and may touch views directly. Message 3 shows the edit-mode
     * count, 5 asks to confirm a batch delete, and 7 drops the edit selection.
     */
    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                // Posted 500 ms after an edit-mode select-all, so the reload started by
                // mRecyclerView.refresh has time to refill checkList before its size is shown.
                case 3:
                    tvAllnum.setText("共计件数:" + checkList.size());
                    break;
                case 5:
                    // Confirming calls piliangDelete with the ids in checkList at that moment;
                    // cancelling leaves the selection untouched.
                    final PromptDialog deleteDialog=new PromptDialog(getActivity(),"您真的忍心删除么？","取消","确定");
                    deleteDialog.show();//提示是否删除
                    deleteDialog.setOnBtnClickListener(new PromptDialog.OnBtnClickListener() {
                        @Override
                        public void clickCancel() {

                        }

                        @Override
                        public void clickSure() {//点击了确定
                            piliangDelete();
                        }
                    });
                    break;
                case 7:
                    // Sent from onHiddenChanged on every show or hide, so an edit-mode selection
                    // never survives leaving the page; the id string is cleared with it.
                    checkList.clear();
                    builder.setLength(0);
                    break;
            }
        }
    };//处理件数显示、删除提示和清空选中的handler
    /**
     * Holds the comma-joined ids sent as cart_ids. It is reused across deletes and emptied with
     * setLength(0) before each build.
     */
    private StringBuilder builder=new StringBuilder();//批量删除时要所有提交的id拼出的字符串
    /**
     * Makes requestData emit exactly one special head row per load, placed before the first type 3
     * result. It must be set false before each load, or the next list would show special goods
     * with no head.
     */
    private boolean isHavenShow=false;//是否出现过定时达
    /**
     * Set only after initTablayout gets a non-empty group list. Once it is true, onHiddenChanged
     * rebuilds through refreshTab instead of creating the adapter and tabs again.
     */
    private boolean isSuccessLoad=false;//tablayout的完整数据是否加载成功

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_shopcar,container,false);
        // Binding must come first, because initView and the show methods write straight to the
        // injected views.
        unbinder= ButterKnife.bind(this,view);
        initView();//初始化
        if(UserUtils.getInstance().isLogin()){//已登录
            // Order matters here: initRecy creates shopCarAdapter and mLRecyclerViewAdapter before
            // initTablayout's async callback can call requestData or a tab listener that clears
            // them.
            showLoadView();
            initRecy();//加载购物车列表
            initTablayout();//加载时间tablayout
        }else{
            // When logged out, only the empty view is shown and no adapter or request is created.
            showEmpty();
        }
        return view;
    }

    /**
     * Hides the tabs, list, bottom bar and edit button and shows the empty view. It is reached
     * when logged out, when there are no groups or no items, or when the group list fails.
     */
    private void showEmpty() {
        llCarfragEmpty.setVisibility(View.VISIBLE);
        titleRightOneTv.setVisibility(View.GONE);
        tabLayout.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
        llCarfragBottom.setVisibility(View.GONE);
    }

    /**
     * Clears old rows and the special-head flag before showing the loading layout, so the next
     * requestData starts from nothing.
     */
    private void showLoadView() {
        isHavenShow=false;
        cartBeans.clear();
        llCarfragEmpty.setVisibility(View.GONE);
        titleRightOneTv.setVisibility(View.VISIBLE);
        tabLayout.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.VISIBLE);
        llCarfragBottom.setVisibility(View.VISIBLE);
    }

    @OnClick({R.id.title_right_one_tv, R.id.ll_carfrag_allselect, R.id.btn_carfrag_result, R.id.btn_carfrag_toindex})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Switches mode, then reloads the list because requestData gives rows a mode-specific
            // selection: edit mode starts every row unchecked, while normal mode takes is_select
            // from the server.
            case R.id.title_right_one_tv:
                // showEdit returns to normal mode and labels the button 编辑; showComplete enters
                // edit mode and labels it 完成.
                if(isEditDelete){//当前是可删除状态  点击后变为不可删除状态
                    showEdit();
                }else{
                    showComplete();
                }
                beginRefresh();
                break;
            case R.id.ll_carfrag_allselect:
                // Edit-mode all-select is purely local. checkList is emptied and the list
                // reloaded; requestData then adds back every plain and set-head id while
                // isEditSelectAll is true, or none when it is false.
                if(isEditDelete){//可删除状态  点全选按钮 多选
                    checkList.clear();
                    if(isEditSelectAll){//当前是全选状态
                        isEditSelectAll=false;
                        imgAllselect.setImageResource(R.mipmap.icon_car_unselect);//恢复未选中状态
                    }else{
                        isEditSelectAll=true;
                        imgAllselect.setImageResource(R.mipmap.icon_car_select);//选中
                    }
                    mRecyclerView.refresh();
                    mHandler.sendEmptyMessageDelayed(3,500);
                }else{
                    // Normal-mode all-select is stored on the server for the current defaultTime,
                    // and the icon changes only after the response arrives.
                    if(isSelectAll){//当前已全选 取消全选
                        fanxuan();
                    }else{
                        quanXuan();
                    }
                }
                break;
            case R.id.btn_carfrag_result:
                if(isEditDelete){//删除
                    // In edit mode only checkList counts; in normal mode only haveSelectNum, taken
                    // from the server totals, counts.
                    if(checkList.size()==0){
                        ToastUtils.showShort("请先选择要删除的商品0");
                    }else{
                        // The confirm dialog is shown through handler message 5 after 800 ms
                        // rather than directly.
                        mHandler.sendEmptyMessageDelayed(5,800);
                    }
                }else{//点击了结算
                    if(haveSelectNum<=0){
                        ToastUtils.showShort("请先选择结算商品");
                    }else{
                        // Only the delivery time is passed, because which goods are checked is
                        // already stored on the server by the select calls.
                        Intent intent=new Intent(getActivity(),ConfirmOrderActivity.class);
                        intent.putExtra("ordertime",defaultTime);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.btn_carfrag_toindex:
                // Posted sticky, so a subscriber that registers later still receives this
                // EventInfo(11).
                EventBus.getDefault().postSticky(new EventInfo(11));//回到首页
                break;
        }
    }

    /**
     * Enters edit mode with an empty selection. curEditAllCount starts at zero because the reload
     * that follows counts the rows again.
     */
    private void showComplete() {//显示可删除状态
        isEditSelectAll=false;
        curEditAllCount=0;
        checkList.clear();
        isEditDelete=true;
        titleRightOneTv.setText("完成");
        btnResult.setText("删除");
        llAllprice.setVisibility(View.INVISIBLE);
        imgAllselect.setImageResource(R.mipmap.icon_car_unselect);//恢复未选中状态
    }

    /**
     * Leaves edit mode and drops the local selection. The all-select icon is not touched here
     * because the next normal-mode load sets it from is_all_select.
     */
    private void showEdit() {//显示不可删除 隐藏删除布局
        isEditSelectAll=false;
        curEditAllCount=0;
        checkList.clear();
        isEditDelete=false;
        titleRightOneTv.setText("编辑");
        btnResult.setText("去结算");
        llAllprice.setVisibility(View.VISIBLE);
    }

    /**
     * Sends every id in checkList in one request. On success it leaves edit mode and rebuilds the
     * tabs rather than only the list, since deleting goods may empty a delivery-time group.
     */
    private void piliangDelete() {//批量删除
        builder.setLength(0);
        if(checkList!=null && checkList.size()!=0){
            // Joins the ids with commas and no trailing comma: [12, 15, 20] gives 12,15,20.
            for(int i=0;i<checkList.size();i++){
                if(i==checkList.size()-1){
                    builder.append(""+String.valueOf(checkList.get(i)));
                }else{
                    builder.append(String.valueOf(checkList.get(i))+",");
                }
            }
            OkGo.<String>post("https://admin.cartshop.example/api/cart/batch/del_select").tag("shopcarfrag")
                    .params("cart_ids",builder.toString())
                    .params("Token", UserUtils.getInstance().getToken())
                    .params("Device-Type", Constant.DEVICETYPE).execute(new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    DialogUtils.stopLoadingDlg();
                    // The body is parsed into BaseBean. Code Constant.SUCESS means success,
                    // Constant.FAILURE means the login is no longer valid, and any other code is a
                    // refusal whose message comes from the server.
                    BaseBean bean=gson.fromJson(response.body().toString(),BaseBean.class);
                    ToastUtils.showShort(bean.getMsg());
                    if(bean.getCode()== Constant.SUCESS){//删除成功
                        // Mode and rows are reset and the adapter notified before refreshTab, so
                        // the old rows disappear at once while the new tab list loads.
                        showEdit();
                        isHavenShow=false;
                        cartBeans.clear();
                        shopCarAdapter.clear();
                        mLRecyclerViewAdapter.notifyDataSetChanged();
                        refreshTab();
                    }else if(bean.getCode()==Constant.FAILURE){//登录失效
                        // The expired-login case is handed to UserUtils.failture along with the
                        // host activity.
                        UserUtils.getInstance().failture(getActivity());
                    }else{

                        // Any other code keeps edit mode but empties the selection, so the goods
                        // have to be checked again.
                        checkList.clear();
                    }
                }

                @Override
                public void onError(Response<String> response) {
                    super.onError(response);
                    DialogUtils.stopLoadingDlg();
                    ToastUtils.showShort(StringUtils.getErrorText());
                }
            });
        }else{
            mHandler.sendEmptyMessageDelayed(5,1000);
        }
    }

    /**
     * Asks the server to uncheck all goods of defaultTime. Success reloads the list and shows
     * total_count and total_price from this response at once. Any other code, except expired
     * login, restores the checked icon and flag.
     */
    private void fanxuan(){//取消全选
        // The loading dialog started here is closed in both callbacks.
        DialogUtils.showLoadingDlg(getActivity());
        OkGo.<String>post("https://admin.cartshop.example/api/cart/cancel_select_all").tag("shopcarfrag").params("delivery_time",defaultTime)
                .params("Token", UserUtils.getInstance().getToken())
                .params("Device-Type", Constant.DEVICETYPE).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                DialogUtils.stopLoadingDlg();
                BaseBean bean=gson.fromJson(response.body().toString(),BaseBean.class);
                if(bean.getCode()==Constant.SUCESS){//取消全选成功
                    isSelectAll=false;
                    beginRefresh();
                    imgAllselect.setImageResource(R.mipmap.icon_car_unselect);
                    // Totals are shown from this response right away; the reload started above
                    // writes them again once the list response arrives.
                    tvAllnum.setText("共计件数:"+bean.getData().getTotal_count());
                    tvAllprice.setText(" ¥"+bean.getData().getTotal_price());
                }else if(bean.getCode()==Constant.FAILURE){//登录失效
                    UserUtils.getInstance().failture(getActivity());
                }else{
                    isSelectAll=true;
                    ToastUtils.showShort(bean.getMsg());
                    imgAllselect.setImageResource(R.mipmap.icon_car_select);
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
     * Mirror of fanxuan: it checks all goods of defaultTime on the server, shows the returned
     * totals, and on refusal keeps the unchecked state.
     */
    private void quanXuan(){//全选
        DialogUtils.showLoadingDlg(getActivity());
        OkGo.<String>post("https://admin.cartshop.example/api/cart/select_all").tag("shopcarfrag").params("delivery_time",defaultTime)
                .params("Token", UserUtils.getInstance().getToken())
                .params("Device-Type", Constant.DEVICETYPE).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                DialogUtils.stopLoadingDlg();
                BaseBean bean=gson.fromJson(response.body().toString(),BaseBean.class);
                ToastUtils.showShort(bean.getMsg());
                if(bean.getCode()==Constant.SUCESS){//全选成功
                    isSelectAll=true;
                    beginRefresh();
                    imgAllselect.setImageResource(R.mipmap.icon_car_select);
                    tvAllnum.setText("共计件数:"+bean.getData().getTotal_count());
                    tvAllprice.setText(" ¥"+bean.getData().getTotal_price());
                }else if(bean.getCode()==Constant.FAILURE){//登录失效
                    UserUtils.getInstance().failture(getActivity());
                }else{
                    isSelectAll=false;
                    ToastUtils.showShort(bean.getMsg());
                    imgAllselect.setImageResource(R.mipmap.icon_car_unselect);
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
     * Standard reload used after every server-side change. It resets the special-head flag,
     * empties the local rows and the adapter, notifies so stale rows vanish, then fetches
     * defaultTime again. It depends on shopCarAdapter, so it can only run after initRecy.
     */
    private void beginRefresh(){//刷新列表 重新请求
        isHavenShow=false;
        cartBeans.clear();
        shopCarAdapter.clear();
        mLRecyclerViewAdapter.notifyDataSetChanged();
        requestData(defaultTime);
    }

    /**
     * Rebuilds the tabs from scratch, then reloads the list. Listeners are cleared before tabs are
     * added, so selecting the default tab with addTab(tab, true) does not fire an old listener.
     * The list is loaded once explicitly, and the new listener is attached last.
     */
    private void refreshTab(){
        cartBeans.clear();
        shopCarAdapter.clear();
        tabLayout.removeAllTabs();
        tabLayout.clearOnTabSelectedListeners();
        // Emptied now and replaced by the response list on success.
        beanList.clear();
        OkGo.<String>get("https://admin.cartshop.example/api/cart/time_group"+"?Token="+ UserUtils.getInstance().getToken()+"&Device-Type=android")
                .tag("shopcarfrag").execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                DialogUtils.stopLoadingDlg();
                ShopCarTimeListBean timeListBean=gson.fromJson(response.body().toString(),ShopCarTimeListBean.class);
                if(timeListBean.getCode()==Constant.SUCESS){//数据获取成功
                    beanList=timeListBean.getData();
                    if(beanList!=null && beanList.size()!=0){
                        // A rebuilt tab list always starts in normal mode.
                        showEdit();
                        for(int i=0;i<beanList.size();i++){
                            // Groups flagged is_select 1 are added as selected and set
                            // defaultTime; if several carry the flag, the last one wins.
                            if(beanList.get(i).getIs_select()==1){//默认选中这项
                                tabLayout.addTab(tabLayout.newTab().setText(beanList.get(i).getDelivery_time_remark()),true);
                                defaultTime=beanList.get(i).getDelivery_time();
                            }else{
                                tabLayout.addTab(tabLayout.newTab().setText(beanList.get(i).getDelivery_time_remark()));
                            }
                        }
                        isHavenShow=false;
                        requestData(defaultTime);
                        // Attached after all tabs exist, so only later selections trigger it.
                        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                            @Override
                            public void onTabSelected(TabLayout.Tab tab) {
                                showEdit();//恢复为非编辑状态，按选中的tab时间刷新列表
                                isHavenShow=false;
                                cartBeans.clear();
                                shopCarAdapter.clear();
                                mLRecyclerViewAdapter.notifyDataSetChanged();
                                // The tab position equals the beanList index because tabs were
                                // added in list order.
                                ShopCarTimeListBean.DataBean timeBean=beanList.get(tab.getPosition());
                                defaultTime=timeBean.getDelivery_time();
                                requestData(defaultTime);//加载购物车列表
                            }
                            @Override public void onTabUnselected(TabLayout.Tab tab) { }
                            @Override public void onTabReselected(TabLayout.Tab tab) { }
                        });
                    }else{//没有有效的tab列表
                        // No groups means an empty cart: a sticky EventInfo(17) is posted and the
                        // empty view is shown.
                        EventBus.getDefault().postSticky(new EventInfo(17));
                        showEmpty();
                    }
                }else if(timeListBean.getCode()==Constant.FAILURE){//登录失效
                    UserUtils.getInstance().failture(getActivity());
                }else{
                    // For any other code the tabs stay empty and the page falls back to the empty
                    // view.
                    ToastUtils.showShort("获取时间列表失败，请退出重试");
                    showEmpty();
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
     * Creates the parser and image loader and sets the fixed title texts. It needs the bound
     * views, so it runs after ButterKnife.bind.
     */
    private void initView() {
        gson=new Gson();
        imageLoader=new GlideImageLoader(getActivity());
        tvMiddleTitle.setText("购物车");
        titleRightOneTv.setVisibility(View.VISIBLE);
        titleRightOneTv.setText("编辑");
    }//初始化view

    /**
     * First load of the time groups. It works like refreshTab, but has nothing to clear, does not
     * reset the mode, and marks isSuccessLoad once groups arrive.
     */
    private void initTablayout() {//加载tablayout
        OkGo.<String>get("https://admin.cartshop.example/api/cart/time_group"+"?Token="+ UserUtils.getInstance().getToken()+"&Device-Type=android")
                .tag("shopcarfrag").execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                DialogUtils.stopLoadingDlg();
                ShopCarTimeListBean timeListBean=gson.fromJson(response.body().toString(),ShopCarTimeListBean.class);
                if(timeListBean.getCode()==Constant.SUCESS){//数据获取成功
                    beanList=timeListBean.getData();
                    if(beanList!=null && beanList.size()!=0){
                        for(int i=0;i<beanList.size();i++){
                            if(beanList.get(i).getIs_select()==1){//默认选中这项
                                tabLayout.addTab(tabLayout.newTab().setText(beanList.get(i).getDelivery_time_remark()),true);
                                defaultTime=beanList.get(i).getDelivery_time();
                            }else{
                                tabLayout.addTab(tabLayout.newTab().setText(beanList.get(i).getDelivery_time_remark()));
                            }
                        }
                        // Loads the default group once; the listener added below handles later tab
                        // changes.
                        requestData(defaultTime);//加载购物车列表
                        // Set only for a non-empty group list, so an empty or failed result makes
                        // onHiddenChanged attempt the full first load again.
                        isSuccessLoad=true;
                        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                            @Override
                            public void onTabSelected(TabLayout.Tab tab) {
                                showEdit();//恢复为非编辑状态，按选中的tab时间刷新列表
                                isHavenShow=false;
                                cartBeans.clear();
                                shopCarAdapter.clear();
                                mLRecyclerViewAdapter.notifyDataSetChanged();
                                ShopCarTimeListBean.DataBean timeBean=beanList.get(tab.getPosition());
                                defaultTime=timeBean.getDelivery_time();
                                requestData(defaultTime);//加载购物车列表
                            }
                            @Override public void onTabUnselected(TabLayout.Tab tab) { }
                            @Override public void onTabReselected(TabLayout.Tab tab) { }
                        });
                    }else{//没有有效的tab列表
                        EventBus.getDefault().postSticky(new EventInfo(17));
                        showEmpty();
                    }
                }else if(timeListBean.getCode()==Constant.FAILURE){//登录失效
                    UserUtils.getInstance().failture(getActivity());
                }else{
                    ToastUtils.showShort("获取时间列表失败，请退出重试");
                    showEmpty();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                DialogUtils.stopLoadingDlg();
                ToastUtils.showShort(StringUtils.getErrorText());
            }
        });
    }//加载tablayout

    /**
     * Creates the adapter pair and registers all row callbacks. LRecyclerViewAdapter wraps
     * shopCarAdapter to add the pull-refresh header, so changes are notified on the wrapper.
     * Load-more is off because one list response carries the whole group.
     */
    private void initRecy() {//加载购物车列表
        shopCarAdapter=new ShopCarAdapter(getActivity(),imageLoader);
        mLRecyclerViewAdapter=new LRecyclerViewAdapter(shopCarAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setPullRefreshEnabled(true);//启用下拉刷新
        mRecyclerView.setLoadMoreEnabled(false);//加载更多 false
        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {//下拉刷新列表
                // Pull refresh repeats beginRefresh's reset and also zeroes curEditAllCount, since
                // requestData counts the edit-mode rows again.
                curEditAllCount=0;//刷新完成后重置参数
                isHavenShow=false;
                shopCarAdapter.clear();
                mLRecyclerViewAdapter.notifyDataSetChanged();
                cartBeans.clear();
                requestData(defaultTime);
            }
        });
        mRecyclerView.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);//设置加载头部动画
        mRecyclerView.setArrowImageView(R.mipmap.icon_refresh_arrow);//刷新图标
        mRecyclerView.setLoadingMoreProgressStyle(ProgressStyle.BallSpinFadeLoader);//设置底部加载动画
        mRecyclerView.setHeaderViewColor(R.color.lr_hint, R.color.lr_hint, R.color.lr_background);//部分字体颜色
        mRecyclerView.setFooterViewColor(R.color.lr_hint, R.color.lr_hint, R.color.lr_background);
        mRecyclerView.setFooterViewHint("努力加载中", "已经全部加载", "网络不给力啊");//底部加载文字
        // The head of the special goods. In normal mode it checks or unchecks all special goods of
        // defaultTime based on isSpecialSelect, which requestData filled from
        // special_is_all_select. Special goods cannot be deleted, so in edit mode it only shows a
        // message.
        shopCarAdapter.setOnSpecialHeadClickListener(new ShopCarAdapter.OnSpecialHeadClickListener() {
            @Override
            public void checkSpecialHead(ShopCarBean shopBean) {//点击特殊商品的头部
                if(!isEditDelete){
                    if(shopBean.getIsSpecialSelect()==1){//当前是选中状态
                        specialFanxuan();//将特殊商品的改为不选中
                    }else{
                        specialQuanxuan();//将特殊商品的改为选中
                    }
                }else{
                    ToastUtils.showShort("特殊商品不能删除");
                }
            }
        });//点击特殊商品标题 全选或者取消全选
        shopCarAdapter.setOnSpecialItemClickListener(new ShopCarAdapter.OnSpecialItemClickListener() {
            @Override
            public void checkSpecialItem(ShopCarBean shopBean) {//点击特殊商品的Item
                // Special goods can be checked for checkout one by one like plain goods, but they
                // are never put into checkList.
                if(isEditDelete){
                    ToastUtils.showShort("特殊商品不能删除");
                }else{
                    if(shopBean.getIsSelect()==1){//当前是选中的状态
                        cancelItem(shopBean.getId());
                    }else{
                        selectItem(shopBean.getId());
                    }
                }
            }
        });//点击特殊商品item
        // Checkbox of plain goods and set heads. In edit mode it only changes checkList and the
        // icons, with no request; in normal mode it calls select or cancel_select and then
        // reloads.
        shopCarAdapter.setOnImgCheckClickListener(new ShopCarAdapter.OnImgCheckClickListener() {
            @Override
            public void checkItem(ShopCarBean shopBean, ImageView imgCheckType) {//点击复选框
                if(isEditDelete){//编辑状态
                    // Unchecking any one row always turns edit all-select off.
                    if(checkList.contains(shopBean.getId())){
                        // contains was checked first, so indexOf never returns -1 here, and
                        // remove(int) drops that position.
                        checkList.remove(checkList.indexOf(shopBean.getId()));
                        imgCheckType.setImageResource(R.mipmap.icon_car_unselect);
                        imgAllselect.setImageResource(R.mipmap.icon_car_unselect);
                        isEditSelectAll=false;
                    }else{
                        checkList.add(shopBean.getId());
                        imgCheckType.setImageResource(R.mipmap.icon_car_select);
                        // Equality with curEditAllCount means every deletable row on the page is
                        // checked; with 4 deletable rows, the fourth check turns all-select on.
                        if(checkList.size()==curEditAllCount){
                            isEditSelectAll=true;
                            imgAllselect.setImageResource(R.mipmap.icon_car_select);
                        }
                    }
                    tvAllnum.setText("共计件数:"+checkList.size());
                }else{//非编辑状态
                    // isSelect was taken from the server's is_select during the last normal-mode
                    // load.
                    if(shopBean.getIsSelect()==1){
                        cancelItem(shopBean.getId());
                    }else{
                        selectItem(shopBean.getId());
                    }
                }
            }
        });//点击产品复选
        shopCarAdapter.setOnAddClickListener(new ShopCarAdapter.OnAddClickListener() {
            @Override
            public void addNum(ShopCarBean shopBean) {//添加商品数量
                // Quantity changes are blocked in edit mode; in normal mode they go to the server
                // and the list is reloaded.
                if(isEditDelete){
                    ToastUtils.showShort("当前为编辑状态");
                }else{
                    addProductNum(shopBean);
                }
            }
        });//添加商品数量
        shopCarAdapter.setOnDeleteClickListener(new ShopCarAdapter.OnDeleteClickListener() {
            @Override
            public void deleteNum(ShopCarBean shopBean) {//减少商品数量
                // Same rule as adding: no quantity change while in edit mode.
                if(isEditDelete){
                    ToastUtils.showShort("当前为编辑状态");
                }else{
                    deleteProductNum(shopBean);
                }
            }
        });//删除商品数量
        shopCarAdapter.setOnRemoveItemListener(new ShopCarAdapter.OnRemoveItemListener() {
            @Override
            public void removeItem(final ShopCarBean shopBean) {//删除普通Item
                if(isEditDelete){
                    ToastUtils.showShort("当前为编辑状态");
                }else{
                    // A single delete asks for confirmation first, and only clickSure sends the
                    // request.
                    PromptDialog dialog=new PromptDialog(getActivity(),"您真的忍心删除么？","取消","确定");
                    dialog.show();//提示是否删除
                    dialog.setOnBtnClickListener(new PromptDialog.OnBtnClickListener() {
                        @Override
                        public void clickCancel() {

                        }

                        @Override
                        public void clickSure() {//点击了确定
                            removeCommonItem(shopBean.getId());
                        }
                    });
                }
            }
        });//删除普通item
        shopCarAdapter.setOnImgClickListener(new ShopCarAdapter.OnImgClickListener() {
            @Override
            public void clickImg(ShopCarBean shopBean, int flag) {
                // Flag 1 reads the photo list that requestData stored with setResultPhotos for
                // plain and special goods; any other flag reads the list stored with
                // setCartInfoPhotos for set components.
                CheckImgDialog infoDialog=new CheckImgDialog();
                ArrayList<String> imgsList=new ArrayList<>();
                infoDialog.setStrName(shopBean.getGoodsName());
                if(flag==1){
                    for(CarListBean.DataBean.ResultBean.MoreBean.PhotosBean photosBean:shopBean.getResultPhotos()){
                        imgsList.add(photosBean.getUrl());
                    }
                }else{
                    for(CarListBean.DataBean.ResultBean.CartInfoBean.MoreBeanX.PhotosBeanX photosBeanX:shopBean.getCartInfoPhotos()){
                        imgsList.add(photosBeanX.getUrl());
                    }
                }
                infoDialog.setImgLists(imgsList);
                infoDialog.show(getActivity().getFragmentManager(),"checkImgDialog");
            }
        });//点击查看详情弹窗
    }//加载列表视图

    /**
     * Deletes one cart row by id. On success it rebuilds the tabs rather than just the list, since
     * the last item of a group may be gone; the page is already in normal mode because the
     * listener refuses this call in edit mode.
     */
    private void removeCommonItem(int itemid) {//删除普通item
        OkGo.<String>post("https://admin.cartshop.example/api/cart/del").tag("shopcarfrag")
                .params("id",itemid)
                .params("Token", UserUtils.getInstance().getToken())
                .params("Device-Type", Constant.DEVICETYPE).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                DialogUtils.stopLoadingDlg();
                BaseBean bean=gson.fromJson(response.body().toString(),BaseBean.class);
                if(bean.getCode()== Constant.SUCESS){//删除成功
                    refreshTab();
                }else if(bean.getCode()==Constant.FAILURE){//登录失效
                    UserUtils.getInstance().failture(getActivity());
                }else{
                    ToastUtils.showShort(bean.getMsg());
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
     * Lowers a quantity with one request. Plain rows send cart_info_id 0, while set component rows
     * send their own component id together with the parent set id, as filled in by requestData.
     */
    private void deleteProductNum(ShopCarBean shopBean) {//减少商品数量
        OkGo.<String>post("https://admin.cartshop.example/api/cart/dec_num").tag("shopcarfrag")
                .params("id",shopBean.getId())
                .params("cart_info_id",shopBean.getCartInfoId())
                .params("Token", UserUtils.getInstance().getToken())
                .params("Device-Type", Constant.DEVICETYPE).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                DialogUtils.stopLoadingDlg();
                BaseBean bean=gson.fromJson(response.body().toString(),BaseBean.class);
                if(bean.getCode()== Constant.SUCESS){//减少成功
                    beginRefresh();
                }else if(bean.getCode()==Constant.FAILURE){//登录失效
                    UserUtils.getInstance().failture(getActivity());
                }else{
                    ToastUtils.showShort(bean.getMsg());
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
     * Raises a quantity the same way deleteProductNum lowers it, then reloads the list so the
     * count and totals come from the server.
     */
    private void addProductNum(ShopCarBean shopBean) {//添加商品数量
        OkGo.<String>post("https://admin.cartshop.example/api/cart/inc_num").tag("shopcarfrag").params("id",shopBean.getId())
                .params("cart_info_id",shopBean.getCartInfoId())
                .params("Token", UserUtils.getInstance().getToken())
                .params("Device-Type", Constant.DEVICETYPE).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                DialogUtils.stopLoadingDlg();
                BaseBean bean=gson.fromJson(response.body().toString(),BaseBean.class);
                if(bean.getCode()==Constant.SUCESS){//添加成功
                    beginRefresh();
                }else if(bean.getCode()==Constant.FAILURE){//登录失效
                    UserUtils.getInstance().failture(getActivity());
                }else{
                    ToastUtils.showShort(bean.getMsg());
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

    //点击选中或取消选中的接口
    private void selectItem(int itemid) {//选中单个商品
        // Checks one cart row on the server by id, then reloads so is_select and the totals are
        // read back.
        OkGo.<String>post("https://admin.cartshop.example/api/cart/select").tag("shopcarfrag")
                .params("id",itemid)
                .params("Token", UserUtils.getInstance().getToken())
                .params("Device-Type", Constant.DEVICETYPE).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                DialogUtils.stopLoadingDlg();
                BaseBean bean=gson.fromJson(response.body().toString(),BaseBean.class);
                if(bean.getCode()==Constant.SUCESS){//选中成功
                    beginRefresh();
                }else if(bean.getCode()==Constant.FAILURE){//登录失效
                    UserUtils.getInstance().failture(getActivity());
                }else{
                    ToastUtils.showShort(bean.getMsg());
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

    private void cancelItem(int itemid) {//取消单个商品
        // Unchecks one cart row on the server by id, then reloads.
        OkGo.<String>post("https://admin.cartshop.example/api/cart/cancel_select").tag("shopcarfrag")
                .params("id",itemid)
                .params("Token", UserUtils.getInstance().getToken())
                .params("Device-Type", Constant.DEVICETYPE).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                DialogUtils.stopLoadingDlg();
                BaseBean bean=gson.fromJson(response.body().toString(),BaseBean.class);
                if(bean.getCode()==Constant.SUCESS){//取消成功
                    beginRefresh();
                }else if(bean.getCode()==Constant.FAILURE){//登录失效
                    UserUtils.getInstance().failture(getActivity());
                }else{
                    ToastUtils.showShort(bean.getMsg());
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

    private void specialFanxuan() {//特殊商品取消全选
        // Unchecks every special good of defaultTime on the server, then reloads so the head shows
        // the new special_is_all_select.
        OkGo.<String>post("https://admin.cartshop.example/api/cart/special/cancel_select_all").tag("shopcarfrag").params("delivery_time",defaultTime)
                .params("Token", UserUtils.getInstance().getToken())
                .params("Device-Type", Constant.DEVICETYPE).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                DialogUtils.stopLoadingDlg();
                BaseBean bean=gson.fromJson(response.body().toString(),BaseBean.class);
                if(bean.getCode()== Constant.SUCESS){//取消全选成功
                    beginRefresh();
                }else if(bean.getCode()==Constant.FAILURE){//登录失效
                    UserUtils.getInstance().failture(getActivity());
                }else{
                    ToastUtils.showShort(bean.getMsg());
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

    private void specialQuanxuan() {//特殊商品全选
        // Checks every special good of defaultTime on the server, then reloads.
        OkGo.<String>post("https://admin.cartshop.example/api/cart/special/select_all").tag("shopcarfrag").params("delivery_time",defaultTime)
                .params("Token", UserUtils.getInstance().getToken())
                .params("Device-Type", Constant.DEVICETYPE).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                DialogUtils.stopLoadingDlg();
                BaseBean bean=gson.fromJson(response.body().toString(),BaseBean.class);
                if(bean.getCode()== Constant.SUCESS){//全选成功
                    beginRefresh();
                }else if(bean.getCode()==Constant.FAILURE){//登录失效
                    UserUtils.getInstance().failture(getActivity());
                }else{
                    ToastUtils.showShort(bean.getMsg());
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
     * Fetches one delivery group, appends its rows to cartBeans, and hands them to the adapter.
     * Callers must clear cartBeans, the adapter and isHavenShow first, because nothing here
     * removes old rows.
     */
    private void requestData(String deliveryTime) {//请求列表

        // Shown here and closed at the start of both callbacks, so the dialog stays up only while
        // this request runs.
        DialogUtils.showLoadingDlg(getActivity());
        OkGo.<String>get("https://admin.cartshop.example/api/cart/list"+"?delivery_time="+deliveryTime+"&Token="+ UserUtils.getInstance().getToken()+"&Device-Type=android")
                .tag("shopcarfrag").execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                DialogUtils.stopLoadingDlg();
                CarListBean bean=gson.fromJson(response.body().toString(),CarListBean.class);
                if(bean.getCode()==Constant.SUCESS){//数据获取成功
                    // On every successful load, whichever mode is active, all_count is saved to
                    // SPUtils under ConfigValue.shopCarNum and a sticky EventInfo(22) is posted.
                    SPUtils.getInstance().put(ConfigValue.shopCarNum,bean.getData().getAll_count());
                    EventBus.getDefault().postSticky(new EventInfo(22));
                    if(isEditDelete){//编辑状态加载数据
                        // Edit mode ignores the server totals; the count starts at 0 and then
                        // follows checkList.
                        tvAllnum.setText("共计件数:0");
                    }else{
                        if(bean.getData().getIs_all_select()==1){//全选状态
                            imgAllselect.setImageResource(R.mipmap.icon_car_select);
                            isSelectAll=true;
                        }else{
                            imgAllselect.setImageResource(R.mipmap.icon_car_unselect);
                            isSelectAll=false;
                        }
                        // total_count is both the number shown and the value checkout tests
                        // through haveSelectNum.
                        haveSelectNum=bean.getData().getTotal_count();//初始化后底部显示的是当前错选中的数量
                        tvAllnum.setText("共计件数:"+bean.getData().getTotal_count());
                        tvAllprice.setText(" ¥"+bean.getData().getTotal_price());
                    }
                    List<CarListBean.DataBean.ResultBean> resultList=bean.getData().getResult();
                    // For an empty group the stored count is zeroed, a sticky EventInfo(17) is
                    // posted and the empty view is shown. refreshComplete(0) still ends the
                    // pull-refresh header.
                    if(resultList.size()==0){//没有列表数据
                        SPUtils.getInstance().put(ConfigValue.shopCarNum,0);
                        EventBus.getDefault().postSticky(new EventInfo(17));
                        showEmpty();
                        mRecyclerView.refreshComplete(0);
                    }else{
                        // Flattens the results by type. Example: a plain good id 5, a set id 8
                        // with two components, then special goods id 9 and 10 give COMMONITEM 5,
                        // TAOCANHEAD 8, TAOCANITEM 8 twice, SPECIALHEAD 9, SPECIALITEM 9 and
                        // SPECIALITEM 10.
                        for(int i=0;i<resultList.size();i++){//遍历
                            CarListBean.DataBean.ResultBean resultBean=resultList.get(i);
                            switch (resultBean.getType()){
                                case 1://普通商品
                                    ShopCarBean commonBean=new ShopCarBean();
                                    commonBean.setItemType(ShopCarBean.COMMONITEM);
                                    commonBean.setId(resultBean.getId());
                                    // Plain goods have no component, so the quantity endpoints
                                    // receive 0 as cart_info_id.
                                    commonBean.setCartInfoId(0);
                                    commonBean.setUnit(resultBean.getUnit());
                                    commonBean.setResultPhotos(resultBean.getMore().getPhotos());
                                    commonBean.setProdut_path(resultBean.getMore().getThumbnail());
                                    commonBean.setGoodsName(resultBean.getName());
                                    commonBean.setCount(resultBean.getCount());
                                    commonBean.setGoodsdescribe(resultBean.getCate());//商品名称的备注
                                    commonBean.setGoodsPrice(resultBean.getUnit_price());
                                    // In edit mode every plain row counts toward curEditAllCount.
                                    // It starts checked only under edit all-select, and in that
                                    // case its id goes straight into checkList.
                                    if(isEditDelete){
                                        curEditAllCount++;
                                        if(isEditSelectAll){
                                            commonBean.setIsSelect(1);
                                            checkList.add(resultBean.getId());
                                        }else{
                                            commonBean.setIsSelect(0);
                                        }
                                    }else{
                                        commonBean.setIsSelect(resultBean.getIs_select());
                                    }
                                    cartBeans.add(commonBean);
                                    break;
                                case 2://套餐
                                    ShopCarBean taocanHeadBean=new ShopCarBean();
                                    taocanHeadBean.setItemType(ShopCarBean.TAOCANHEAD);
                                    taocanHeadBean.setId(resultBean.getId());
                                    taocanHeadBean.setTaocanHead(resultBean.getTitle());
                                    // A set is selected and deleted through its head id, so the
                                    // head is counted and checked like a plain row.
                                    if(isEditDelete){
                                        curEditAllCount++;
                                        if(isEditSelectAll){
                                            taocanHeadBean.setIsSelect(1);
                                            checkList.add(resultBean.getId());
                                        }else{
                                            taocanHeadBean.setIsSelect(0);
                                        }
                                    }else{
                                        taocanHeadBean.setIsSelect(resultBean.getIs_select());
                                    }
                                    cartBeans.add(taocanHeadBean);

                                    List<CarListBean.DataBean.ResultBean.CartInfoBean> cartInfoBeans=resultBean.getCart_info();
                                    // Component rows are never selectable on their own. Each
                                    // carries the parent set id plus its own component id for the
                                    // quantity endpoints.
                                    for(int j=0;j<cartInfoBeans.size();j++){
                                        CarListBean.DataBean.ResultBean.CartInfoBean cartInfoBean=cartInfoBeans.get(j);
                                        ShopCarBean taocanBean=new ShopCarBean();
                                        taocanBean.setItemType(ShopCarBean.TAOCANITEM);
                                        taocanBean.setCount(cartInfoBean.getCount());
                                        taocanBean.setId(resultBean.getId());
                                        taocanBean.setCartInfoPhotos(resultBean.getCart_info().get(j).getMore().getPhotos());
                                        taocanBean.setCartInfoId(cartInfoBean.getId());
                                        taocanBean.setProdut_path(cartInfoBean.getMore().getThumbnail());
                                        taocanBean.setGoodsName(cartInfoBean.getName());
                                        taocanBean.setGoodsPrice(cartInfoBean.getPay_price());
                                        cartBeans.add(taocanBean);
                                    }
                                    break;
                                case 3://特殊定时达
                                    // Only the first type 3 result creates the head, which takes
                                    // that result's id; later specials in the same load share it.
                                    if(!isHavenShow){
                                        ShopCarBean specialHeadBean=new ShopCarBean();
                                        specialHeadBean.setItemType(ShopCarBean.SPECIALHEAD);
                                        specialHeadBean.setId(resultBean.getId());
                                        // Specials are never counted in curEditAllCount or added
                                        // to checkList, so edit all-select and batch delete skip
                                        // them.
                                        if(isEditDelete){
                                            specialHeadBean.setIsSpecialSelect(0);
                                        }else{
                                            specialHeadBean.setIsSpecialSelect(bean.getData().getSpecial_is_all_select());
                                        }
                                        cartBeans.add(specialHeadBean);
                                        isHavenShow=true;
                                    }
                                    ShopCarBean specialBean = new ShopCarBean();
                                    specialBean.setItemType(ShopCarBean.SPECIALITEM);
                                    specialBean.setId(resultBean.getId());
                                    specialBean.setProdut_path(resultBean.getMore().getThumbnail());
                                    specialBean.setUnit(resultBean.getUnit());
                                    specialBean.setGoodsName(resultBean.getName());
                                    specialBean.setCount(resultBean.getCount());
                                    specialBean.setResultPhotos(resultBean.getMore().getPhotos());
                                    specialBean.setGoodsPrice(resultBean.getPay_price());
                                    specialBean.setSpecialRemark(resultBean.getRemark());
                                    if(isEditDelete){
                                        specialBean.setIsSelect(0);
                                    }else{
                                        specialBean.setIsSelect(resultBean.getIs_select());
                                    }
                                    cartBeans.add(specialBean);
                                    break;
                                // Results of any other type are dropped without a row.
                                default:
                                    break;
                            }
                        }
                        // Rows are handed to the adapter in one call after the loop.
                        // refreshComplete takes the row count and ends the pull-refresh header.
                        shopCarAdapter.addAll(cartBeans);
                        mRecyclerView.refreshComplete(cartBeans.size());
                    }

                }else if(bean.getCode()==Constant.FAILURE){//登录失效
                    // Expired login goes to UserUtils.failture; any other code leaves the list as
                    // it is, with the loading dialog already closed.
                    UserUtils.getInstance().failture(getActivity());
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
     * The status bar is set up once the view exists, and onHiddenChanged reuses this instance.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initImmersionBar();
    }

    /**
     * Called when the fragment is shown or hidden in place, and either way the edit selection is
     * cleared 200 ms later. On show, a page whose tabs never loaded repeats the full first load,
     * while a page that did load rebuilds its tabs and list through refreshTab.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        mHandler.sendEmptyMessageDelayed(7,200);
        if(!hidden){
            // Null until onViewCreated has run; before then a show does nothing beyond the queued
            // message.
            if(mImmersionBar!=null){
                mImmersionBar.init();
                if(!isSuccessLoad){//tablayout没有
                    if(UserUtils.getInstance().isLogin()){//已登录
                        showLoadView();
                        initRecy();//加载购物车列表
                        initTablayout();//加载时间tablayout
                    }else{
                        // Logged out on show: the stored cart count is zeroed and a sticky
                        // EventInfo(17) is posted before the empty view appears.
                        SPUtils.getInstance().put(ConfigValue.shopCarNum,0);
                        EventBus.getDefault().postSticky(new EventInfo(17));
                        showEmpty();
                    }
                }else{//tablayout有数据
                    // Already loaded: the layout is shown and refreshTab rebuilds the tabs and
                    // list, which also returns the page to normal mode.
                    showLoadView();
                    refreshTab();
                }
            }
        }
    }

    /**
     * Sets up ImmersionBar with light status-bar text at zero alpha and keyboard handling off,
     * plus the font colour passed to flymeOSStatusBarFontColor.
     */
    protected void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(getActivity());
        mImmersionBar
                .keyboardEnable(false)
                .navigationBarWithKitkatEnable(false)
                .statusBarDarkFont(false, 0.0f)
                .flymeOSStatusBarFontColor(R.color.fuzhu_black)
                .init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when onViewCreated never ran.
        if(mImmersionBar!=null){
            mImmersionBar.destroy();
        }
    }

    /**
     * Views are unbound first. Then every request tagged shopcarfrag is cancelled (all requests
     * here use that tag), and queued handler messages are removed so none of them reaches the
     * unbound views.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        OkGo.getInstance().cancelTag("shopcarfrag");
        mHandler.removeCallbacksAndMessages(null);
    }
}
