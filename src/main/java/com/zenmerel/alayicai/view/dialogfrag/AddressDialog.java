/*
 * Runs a full-screen bottom dialog that walks the user down a four-level address hierarchy
 * (province, city, district, street), loading each level's list from a city-list endpoint by
 * parent id. Clicking a list item records that level's id and title, wipes every deeper level,
 * moves the tab bar forward and requests that item's children. Tapping a tab already reached
 * reloads that level's parent list with the saved choice highlighted. Provinces with id 1 or 2
 * have no city level, so both paths skip tab 1 and load districts straight from the province id.
 * The sure button passes the four titles to an OnAreaSelectListener once a district is chosen.
 */
package com.zenmerel.alayicai.view.dialogfrag;

import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.jdsjlzx.recyclerview.ProgressStyle;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.zenmerel.alayicai.R;
import com.zenmerel.alayicai.adapter.AddressListAdapter;
import com.zenmerel.alayicai.bean.CityListBean;
import com.zenmerel.alayicai.bean.TabEntity;
import com.zenmerel.alayicai.comm.Constant;
import com.zenmerel.alayicai.utils.DialogUtils;
import com.zenmerel.alayicai.utils.StringUtils;
import com.zenmerel.alayicai.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class AddressDialog extends DialogFragment {
    private View viewHolder;
    private TextView btnSure;
    private LRecyclerView mRecyclerView;
    private CommonTabLayout tabLayout;
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private String[] mTitles = {"省份", "城市", "区县", "街道"};

    private AddressListAdapter mDataAdapter = null;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    private Gson gson = null;

    /**
     * Item ids chosen at each level. For the three deeper levels 0 means nothing chosen, which the
     * sure button and the tab listener test; choosing at any level resets every deeper id to 0.
     */
    private int shengId = 1;
    private int shiId;
    private int xianId;
    private int jieId;
    /**
     * Titles matching the ids, passed in order to selectComplete; an unchosen level stays empty,
     * so the street may arrive as an empty string.
     */
    private String strSheng = "";
    private String strShi = "";
    private String strXian = "";
    private String strJiedao = "";
    /**
     * curPosition is one more than the index of the tab the next item click fills (1 to 4).
     * tempPosition is a reopened tab plus one. isBack is set by a tab tap that reopens an earlier
     * level and cleared by the next item click.
     */
    private int curPosition = 1;
    private int tempPosition = 1;
    private boolean isBack = false;

    @Override
    public void onStart() {
        super.onStart();
        // The window covers the whole screen, so there is no outside area to tap; the top view's
        // click listener in onCreateView does the dismissing instead.
        Window win = getDialog().getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        win.setAttributes(params);
        win.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        win.setDimAmount(0.5f);
        win.setWindowAnimations(R.style.BottmoDialogAnim);  //设置窗口动画
        getDialog().setCanceledOnTouchOutside(false);//外部是否能点击取消
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        //去掉标题栏
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_selectaddress, container);
        viewHolder = view.findViewById(R.id.view_addressdialog_top);
        btnSure = view.findViewById(R.id.btn_dialog_address_sure);
        mRecyclerView = view.findViewById(R.id.recy_addressdialog);
        tabLayout = view.findViewById(R.id.tablayout_dialog_address);
        gson = new Gson();
        initTablayout();
        initRecy();

        // The strip above the list acts as the outside area: tapping it closes the dialog without
        // reporting any selection.
        viewHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A district is the least a complete address needs; the street may stay unset.
                // With no listener set, the click does nothing and the dialog stays open.
                if (xianId == 0) {
                    ToastUtils.showShort("请先选择完整地址");
                } else {
                    if (onAreaSelectListener != null) {
                        onAreaSelectListener.selectComplete(strSheng, strShi, strXian, strJiedao);
                        dismiss();
                    }
                }
            }
        });
        return view;
    }

    private OnAreaSelectListener onAreaSelectListener;

    public void setOnAreaSelectListener(OnAreaSelectListener onAreaSelectListener) {
        this.onAreaSelectListener = onAreaSelectListener;
    }

    public interface OnAreaSelectListener {
        void selectComplete(String province, String city, String area, String street);
    }

    /**
     * Refresh and load-more are both off, so each level's list arrives in a single request;
     * requestData(0) loads the top level, the provinces.
     */
    private void initRecy() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mDataAdapter = new AddressListAdapter(getActivity());
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        DividerDecoration divider = new DividerDecoration.Builder(getActivity()).setHeight(R.dimen.line_height).setColorResource(R.color.line_gray).build();
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addItemDecoration(divider);
        mRecyclerView.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
        mRecyclerView.setArrowImageView(R.mipmap.icon_refresh_arrow);
        mRecyclerView.setLoadingMoreProgressStyle(ProgressStyle.BallSpinFadeLoader);
        mRecyclerView.setHeaderViewColor(R.color.lr_indicator, R.color.lr_hint, R.color.lr_background);
        mRecyclerView.setFooterViewColor(R.color.lr_indicator, R.color.lr_hint, R.color.lr_background);
        mRecyclerView.setFooterViewHint("努力加载中", "已经全部加载", "网络不给力啊");
        mRecyclerView.setLoadMoreEnabled(false);
        mRecyclerView.setPullRefreshEnabled(false);
        requestData(0);
        mDataAdapter.setOnAddressItemClickListener(new AddressListAdapter.OnAddressItemClickListener() {
            @Override
            public void onItemClick(CityListBean.DataBean bean) {
                // After a tab tap reopened an earlier level, this click fills that level instead
                // of the one the forward path expected. Example: at the street level curPosition
                // is 4; tapping tab 0 sets tempPosition to 1, so the next click rewrites the
                // province and clears the rest.
                if (tempPosition < curPosition) {
                    if (isBack) {
                        curPosition = tempPosition;
                    }
                }
                switch (curPosition) {
                    case 1:
                        shengId = bean.getId();
                        strSheng = bean.getTitle();
                        shiId = 0;
                        strShi = "";
                        xianId = 0;
                        strXian = "";
                        jieId = 0;
                        strJiedao = "";
                        break;
                    case 2:
                        shiId = bean.getId();
                        strShi = bean.getTitle();
                        xianId = 0;
                        strXian = "";
                        jieId = 0;
                        strJiedao = "";
                        break;
                    case 3:
                        xianId = bean.getId();
                        strXian = bean.getTitle();
                        jieId = 0;
                        strJiedao = "";
                        break;
                    case 4:
                        jieId = bean.getId();
                        strJiedao = bean.getTitle();
                        break;
                }
                isBack = false;
                // Ids 1 and 2 have no city level, so one extra step skips tab 1; the test is
                // applied to the clicked item at whatever level it sits. Example: province id 1 at
                // curPosition 1 becomes 2, then the else branch shows tab 2, sets 3 and loads
                // districts under parent 1.
                if (bean.getId() == 1 || bean.getId() == 2) {
                    curPosition++;
                }
                // The street level is the last one: a street click keeps tab 3 and reloads the
                // same street list under xianId, so the new choice appears highlighted.
                if (curPosition >= 4) {
                    tabLayout.setCurrentTab(3);
                    curPosition = 4;
                    mDataAdapter.clear();
                    mLRecyclerViewAdapter.notifyDataSetChanged();
                    mDataAdapter.setSelectedId(jieId);
                    requestData(xianId);
                } else {
                    // Here curPosition equals the index of the next tab, so showing that tab and
                    // then incrementing keeps curPosition one past the tab being filled. Example:
                    // province id 5 at curPosition 1 shows tab 1, sets 2 and loads cities under
                    // parent 5.
                    tabLayout.setCurrentTab(curPosition);
                    curPosition++;
                    mDataAdapter.clear();
                    mLRecyclerViewAdapter.notifyDataSetChanged();
                    requestData(bean.getId());
                }
            }
        });
    }

    /**
     * Fetches the children of pid and appends them to the adapter; each caller clears the adapter
     * first, so only the requested level is shown.
     */
    private void requestData(int pid) {
        // A list still on its way belongs to a level left behind.
        OkGo.getInstance().cancelTag("addressdialog");
        OkGo.<String>get("https://admin.example/api/city/list?id=" + pid)
                .tag("addressdialog")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        DialogUtils.stopLoadingDlg();
                        // A non-success code or an empty list only shows a toast; the adapter then
                        // stays empty because the caller cleared it before the request.
                        CityListBean listBean = gson.fromJson(response.body().toString(), CityListBean.class);
                        if (listBean.getCode() == Constant.SUCESS) {
                            List<CityListBean.DataBean> beanList = listBean.getData();
                            if (beanList == null || beanList.size() == 0) {
                                ToastUtils.showShort("无下级地址信息");
                            } else {
                                mDataAdapter.addAll(beanList);
                                mRecyclerView.refreshComplete(beanList.size());
                                mLRecyclerViewAdapter.notifyDataSetChanged();
                            }
                        } else {
                            ToastUtils.showShort("获取地址列表失败，请退出重试");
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
     * Builds the four tabs from mTitles and installs the listener that decides which level a tab
     * tap may reopen.
     */
    private void initTablayout() {
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i]));
        }
        tabLayout.setTabData(mTabEntities);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Only tabs up to curPosition - 1, the tab now showing, may be opened. Tapping one
                // reloads its parent's list with the saved id highlighted and records the level in
                // tempPosition for the next item click; later tabs are refused and the bar snaps
                // back.
                if (position <= curPosition - 1) {
                    isBack = true;
                    mDataAdapter.clear();
                    mLRecyclerViewAdapter.notifyDataSetChanged();
                    switch (position) {
                        case 0:
                            mDataAdapter.setSelectedId(shengId);
                            requestData(0);
                            break;
                        case 1:
                            // A no-city province has no city list, so the tap is redirected to the
                            // deepest level reached: the street list when a district exists,
                            // otherwise the district list under the province.
                            if (shengId == 1 || shengId == 2) {
                                ToastUtils.showShort("地级市不能选择城市");
                                // The list shown is the deepest level reached, not an earlier one.
                                isBack = false;
                                if (jieId != 0 && xianId != 0) {
                                    tabLayout.setCurrentTab(3);
                                    curPosition = 4;
                                    mDataAdapter.setSelectedId(jieId);
                                    requestData(xianId);
                                } else if (jieId == 0 && xianId != 0) {
                                    tabLayout.setCurrentTab(3);
                                    curPosition = 4;
                                    requestData(xianId);
                                } else if (jieId == 0 && xianId == 0 && shengId != 0) {
                                    tabLayout.setCurrentTab(2);
                                    curPosition = 3;
                                    requestData(shengId);
                                }
                            } else {
                                mDataAdapter.setSelectedId(shiId);
                                requestData(shengId);
                            }
                            break;
                        case 2:
                            // Districts of a no-city province hang directly under the province id;
                            // for the others they hang under the city id.
                            if (shengId == 1 || shengId == 2) {
                                mDataAdapter.setSelectedId(xianId);
                                requestData(shengId);
                            } else {
                                mDataAdapter.setSelectedId(xianId);
                                requestData(shiId);
                            }
                            break;
                        case 3:
                            mDataAdapter.setSelectedId(jieId);
                            requestData(xianId);
                            break;
                    }
                    // Stored one past the tab index, the same scale as curPosition, so the item
                    // click can compare the two directly.
                    tempPosition = position + 1;
                } else {
                    // The refused tap already moved the tab bar, so this restores the showing tab
                    // and reloads its list; the parent ids follow the same rules as the branch
                    // above.
                    ToastUtils.showShort("请先选择上级地址");
                    tabLayout.setCurrentTab(curPosition - 1);
                    mDataAdapter.clear();
                    mLRecyclerViewAdapter.notifyDataSetChanged();
                    switch (curPosition - 1) {
                        case 0:
                            requestData(0);
                            break;
                        case 1:
                            requestData(shengId);
                            break;
                        case 2:
                            if (shengId == 1 || shengId == 2) {
                                requestData(shengId);
                            } else {
                                requestData(shiId);
                            }
                            break;
                        case 3:
                            requestData(xianId);
                            break;
                    }
                }
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
    }
}
