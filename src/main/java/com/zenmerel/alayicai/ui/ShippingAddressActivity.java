/*
 * Read-only shipping address screen. initView reads the user name, whole region, street and detail
 * address from SPUtils under ConfigValue keys and puts each into its text view, without any
 * network request. The back button finishes the screen and the contact button opens
 * ContactUsActivity; both clicks go through onViewClicked.
 */
package com.zenmerel.alayicai.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenmerel.alayicai.R;
import com.zenmerel.alayicai.base.BaseActivity;
import com.zenmerel.alayicai.utils.SPUtils;
import com.zenmerel.alayicai.comm.ConfigValue;

/**
 * @Description: 收货地址
 */
public class ShippingAddressActivity extends BaseActivity {

    @BindView(R.id.title_left_one_btn)
    ImageView titleLeftOneBtn;
    @BindView(R.id.tv_middle_title)
    TextView tvMiddleTitle;
    @BindView(R.id.btn_shipaddress_contact)
    TextView btnContact;
    @BindView(R.id.tv_shipaddress_name)
    TextView tvName;
    @BindView(R.id.tv_shipaddress_area)
    TextView tvArea;
    @BindView(R.id.tv_shipaddress_street)
    TextView tvStreet;
    @BindView(R.id.tv_shipaddress_details)
    TextView tvDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shipping_address);
        ButterKnife.bind(this);

        initView();
    }

    private void initView() {
        titleLeftOneBtn.setVisibility(View.VISIBLE);
        tvMiddleTitle.setText("收货地址");

        // Values come from local preferences and are read once in onCreate, so the screen shows
        // whatever was last stored there and does not update while it stays open.
        String userName = SPUtils.getInstance().getString(ConfigValue.userName);
        String strWhole = SPUtils.getInstance().getString(ConfigValue.addressWhole);
        String strStreet = SPUtils.getInstance().getString(ConfigValue.addressStreet);
        String strDetails = SPUtils.getInstance().getString(ConfigValue.addressDetails);

        tvName.setText(userName);
        tvArea.setText(strWhole);
        tvStreet.setText(strStreet);
        tvDetails.setText(strDetails);
    }

    @OnClick({R.id.title_left_one_btn, R.id.btn_shipaddress_contact})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_left_one_btn:
                finish();
                break;
            case R.id.btn_shipaddress_contact:  //  联系我们
                startActivity(new Intent(this, ContactUsActivity.class));
                break;
        }
    }
}
