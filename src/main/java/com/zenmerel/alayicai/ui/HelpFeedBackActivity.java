/*
 * Shows the help and feedback menu: a back button, a fixed title and two rows, one opening
 * FeedBackActivity and one opening WebActivity for the help centre.
 */
package com.zenmerel.alayicai.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenmerel.alayicai.R;
import com.zenmerel.alayicai.base.BaseActivity;

/**
 * 描述：帮助与反馈页面
 */
public class HelpFeedBackActivity extends BaseActivity {

    @BindView(R.id.title_left_one_btn)
    ImageView titleLeftOneBtn;
    @BindView(R.id.tv_middle_title)
    TextView tvMiddleTitle;
    @BindView(R.id.rel_helpfeedback_feedback)
    RelativeLayout relFeedback;
    @BindView(R.id.rel_helpfeedback_help)
    RelativeLayout relHelp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_feedback);
        ButterKnife.bind(this);

        initView();
    }

    private void initView() {
        titleLeftOneBtn.setVisibility(View.VISIBLE);
        tvMiddleTitle.setText("帮助与反馈");
    }

    /**
     * Back finishes this screen, while the two rows push new screens and keep this one on the back
     * stack to return to.
     */
    @OnClick({R.id.title_left_one_btn, R.id.rel_helpfeedback_feedback, R.id.rel_helpfeedback_help})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_left_one_btn: //返回键
                finish();
                break;
            case R.id.rel_helpfeedback_feedback://意见反馈
                startActivity(new Intent(this,FeedBackActivity.class));
                break;
            case R.id.rel_helpfeedback_help://帮助中心
                Intent intent = new Intent(HelpFeedBackActivity.this, WebActivity.class);
                // WebActivity reads webtype from the extras, and this screen always passes 3.
                intent.putExtra("webtype", 3);
                startActivity(intent);
                break;
        }
    }
}
