/*
 * Shows a screen for users without privilege, with a back button and a button toward the index.
 * Back only closes the screen. The index button posts a sticky EventInfo 11 before closing, and
 * because the event is sticky, EventBus keeps it for a subscriber that registers later.
 */
package com.zenmerel.alayicai.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenmerel.alayicai.R;
import com.zenmerel.alayicai.base.BaseActivity;
import com.zenmerel.alayicai.bean.EventInfo;

import org.greenrobot.eventbus.EventBus;

public class NoPrivilegeActivity extends BaseActivity {

    @BindView(R.id.title_left_one_btn)
    ImageView titleLeftOneBtn;
    @BindView(R.id.tv_middle_title)
    TextView tvMiddleTitle;
    @BindView(R.id.btn_privilege_toindex)
    TextView btnToindex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_privilege);
        ButterKnife.bind(this);

        initView();
    }

    private void initView() {
        titleLeftOneBtn.setVisibility(View.VISIBLE);
        tvMiddleTitle.setText("无特权者");
    }

    @OnClick({R.id.title_left_one_btn, R.id.btn_privilege_toindex})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_left_one_btn:
                finish();
                break;
            case R.id.btn_privilege_toindex:
                // The post comes before finish so the event is already held when the screen
                // closes.
                EventBus.getDefault().postSticky(new EventInfo(11));
                finish();
                break;
        }
    }
}
