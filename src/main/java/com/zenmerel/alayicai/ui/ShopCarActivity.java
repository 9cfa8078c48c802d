/*
 * Shows a cart list of ten generated items with pull-to-refresh, a running total price, and an
 * edit mode in which items can be checked one at a time or all at once. onCreate binds the views
 * first, then initRecy wraps IndexListAdapter in an LRecyclerViewAdapter, loads data and registers
 * the adapter callbacks that report price totals and item taps back here. The activity keeps
 * checkNum and isSelectAll in step with the isSelect flags of the adapter's beans. Every path that
 * changes those flags also adjusts the counter and the select-all label.
 */
package com.zenmerel.alayicai.ui;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.zenmerel.alayicai.R;
import com.zenmerel.alayicai.adapter.IndexListAdapter;
import com.zenmerel.alayicai.bean.TestBean;

import java.util.ArrayList;

//购物车界面
public class ShopCarActivity extends AppCompatActivity implements View.OnClickListener {

    private IndexListAdapter indexListAdapter = null;
    private LRecyclerView mRecyclerView;
    /**
     * The LRecyclerView holds this wrapper, not indexListAdapter directly, so refresh notifies the
     * wrapper after clearing the inner adapter's data.
     */
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    private TextView btnBack;
    private TextView btnEdit;
    private TextView tvTotalprice;
    private TextView btnTopay;
    private TextView tvSelectAll;
    private static final int MODE_CHECK = 0;
    private static final int MODE_EDIT = 1;
    /**
     * Starts at 0, which equals MODE_CHECK, so the first tap on the edit button switches to
     * MODE_EDIT.
     */
    private int mEditMode;
    /**
     * Counts beans whose isSelect is true; checkItem compares it with the list size to decide
     * whether the label reads select-all or cancel-all.
     */
    private int checkNum = 0;
    private boolean isSelectAll = false;
    /**
     * True only in edit mode, and it gates only the select-all button; single-item taps arrive
     * through the adapter callback without checking it.
     */
    private boolean isCanCheck = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_car);
        // Must run before initRecy, which uses mRecyclerView and the text views looked up here.
        initView();
        initRecy();

    }


    private void initView() {
        btnBack = findViewById(R.id.btn_shopcar_back);
        btnEdit = findViewById(R.id.btn_shopcar_edit);
        tvTotalprice = findViewById(R.id.tv_index_totalprice);
        btnTopay = findViewById(R.id.btn_index_topay);
        mRecyclerView = findViewById(R.id.recy_shopcar);
        tvSelectAll = findViewById(R.id.tv_index_selectall);

        btnBack.setOnClickListener(this);
        btnEdit.setOnClickListener(this);
        tvSelectAll.setOnClickListener(this);
    }


    private void initRecy() {
        indexListAdapter = new IndexListAdapter(this);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(indexListAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        //设置分割线
        DividerDecoration divider = new DividerDecoration.Builder(this)
                .setHeight(R.dimen.size_5dp)
                .setLeftPadding(R.dimen.item_padding_12)
                .setColorResource(R.color.line_gray)
                .build();

        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addItemDecoration(divider);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        //设置刷新样式
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadMoreEnabled(false);
        //下拉刷新
        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull refresh is turned off while in edit mode, so this clear-and-reload only
                // runs in check mode.
                mRecyclerView.setPullRefreshEnabled(true);
                indexListAdapter.clear();
                mLRecyclerViewAdapter.notifyDataSetChanged();
                requestData();
            }
        });

        // The first page is loaded before the listeners below are registered.
        requestData();   //请求数据

        indexListAdapter.setOnNumChangeClickListener(new IndexListAdapter.OnNumChangeClickListener() {
            @Override
            public void onTotalPriceChange(int allPrice, int allNum) {
                // Shows the adapter's total with a yuan sign, e.g. allPrice 85 gives "¥85".
                tvTotalprice.setText("¥" + allPrice);
                // The pay button's background depends only on whether allNum is above zero.
                if (allNum > 0) {
                    btnTopay.setBackgroundColor(ContextCompat.getColor(ShopCarActivity.this, R.color.main_theme_color));
                } else {
                    btnTopay.setBackgroundColor(ContextCompat.getColor(ShopCarActivity.this, R.color.green));
                }

            }
        });


        indexListAdapter.setOnImgCheckClickListener(new IndexListAdapter.OnImgCheckClickListener() {
            @Override
            public void checkItem(TestBean bean) {

                //全选 取消全选按钮
                //从未选中到选中  则count+1    如果 count的数量和列表数量一样则全选按钮变为取消全选
                if (!bean.isSelect) {
                    checkNum++;
                    bean.isSelect = true;
                    if (checkNum == indexListAdapter.getDataList().size()) {
                        tvSelectAll.setText("取消全选");
                        isSelectAll = true;
                    } else {
                        isSelectAll = false;
                        tvSelectAll.setText("全选");
                    }
                } else {   //取消选中
                    // Unchecking any item always drops out of the all-selected state.
                    bean.isSelect = false;
                    checkNum--;
                    tvSelectAll.setText("全选");
                    isSelectAll = false;
                }
                indexListAdapter.notifyDataSetChanged();
            }
        });

    }


    private void requestData() {
        ArrayList<TestBean> newList = new ArrayList<>();
        // Builds ten beans priced i * 17, so prices run 17, 34, up to 170.
        for (int i = 1; i < 11; i++) {
            TestBean item = new TestBean();
            item.price = i * 17;
            newList.add(item);
        }
        indexListAdapter.addAll(newList);
        // Passes 10, the number of items just loaded, which ends the refresh indicator.
        mRecyclerView.refreshComplete(newList.size());
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_shopcar_back:
                Toast.makeText(ShopCarActivity.this, "返回", Toast.LENGTH_SHORT).show();
                break;
            case R.id.btn_shopcar_edit:


                mEditMode = (mEditMode == MODE_CHECK) ? MODE_EDIT :
                        MODE_CHECK;

                if (mEditMode == MODE_EDIT) {
                    btnEdit.setText("取消");
                    isCanCheck = true;
                    // Refresh is blocked while editing so the list cannot be cleared under checked
                    // items.
                    mRecyclerView.setPullRefreshEnabled(false);

                } else {
                    btnEdit.setText("编辑");
                    isCanCheck = false;
                    mRecyclerView.setPullRefreshEnabled(true);
                    // Leaving edit mode drops every selection before the adapter receives the new
                    // mode on the next line.
                    clearCheckData();

                }

                indexListAdapter.setEditMode(mEditMode);
                break;

            case R.id.tv_index_selectall:
                if (isCanCheck) {
                    quanXuan();
                } else {
                    Toast.makeText(ShopCarActivity.this, "不是编辑状态", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    //把checkbox 和选中状态清除
    private void clearCheckData() {
        // Only clears flags and counters; it does not notify the adapter, and quanXuan does that
        // after calling it.
        for (int i = 0; i < indexListAdapter.getDataList().size(); i++) {
            indexListAdapter.getDataList().get(i).isSelect = false;
        }
        checkNum = 0;
        tvSelectAll.setText("全选");
        isSelectAll = false;
    }


    private void quanXuan() {
        int listSize = indexListAdapter.getDataList().size();
        if (indexListAdapter != null) {
            //全选 取消全选按钮
            if (!isSelectAll) {     //全选
                for (int i = 0; i < listSize; i++) {
                    indexListAdapter.getDataList().get(i).isSelect = true;
                }
                // After select-all the counter equals the list size, e.g. 10, so unchecking one
                // item drops it to 9.
                checkNum = listSize;
                tvSelectAll.setText("取消全选");
                isSelectAll = true;

            } else {  //取消全选
                clearCheckData();
            }
            indexListAdapter.notifyDataSetChanged();
        }
    }
}
