/*
 * Builds a prompt dialog whose title, message and button labels come from the constructor, showing
 * only the parts that have text. The view is built in onCreateView and click handling is attached
 * in setUiBeforShow. Both buttons dismiss the dialog before reporting to an optional
 * OnBtnClickListener.
 */
package com.zenmerel.alayicai.view.dialogfrag;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BaseDialog;
import com.zenmerel.alayicai.R;

/**
 * 提示对话框，可设置标题、内容及左右按钮文字
 */
public class PromptDialog extends BaseDialog<PromptDialog> {

    private String strPrompt = "";
    private String strTittle = "";
    private String strBtnLeft = "";
    private String strBtnRight = "";
    /**
     * Zero means no color was set, and the left button then keeps the text color from its layout.
     */
    private int leftBtnColor = 0;
    private TextView btnCancel, btnSure;
    private TextView tv_content, tv_tittle;
    private OnBtnClickListener onBtnClickListener;

    /**
     * Message with a single left button. The title and right label stay empty, so both are hidden.
     */
    public PromptDialog(Context context, String strPrompt, String strBtnLeft) {
        super(context);
        this.strPrompt = strPrompt;
        this.strBtnLeft = strBtnLeft;
    }

    public PromptDialog(Context context, String strPrompt, String strBtnLeft, String strBtnRight) {
        super(context);
        this.strPrompt = strPrompt;
        this.strBtnLeft = strBtnLeft;
        this.strBtnRight = strBtnRight;
    }

    public PromptDialog(Context context, String strTittle, String strPrompt, String strBtnLeft, String strBtnRight) {
        super(context);
        this.strPrompt = strPrompt;
        this.strTittle = strTittle;
        this.strBtnLeft = strBtnLeft;
        this.strBtnRight = strBtnRight;
    }

    /**
     * Read only in onCreateView, so it must be set before the dialog is shown to have any effect.
     */
    public void setLeftBtnColor(int color) {
        this.leftBtnColor = color;
    }

    @Override
    public View onCreateView() {
        // Scales the dialog width to 0.7 of the screen.
        widthScale(0.7f);
        View view = View.inflate(mContext, R.layout.dialog_custom_prompt, null);
        tv_tittle = view.findViewById(R.id.tv_dialogprompt_tittle);
        tv_content = view.findViewById(R.id.tv_dialogprompt_content);
        btnCancel = view.findViewById(R.id.btn_dialogprompt_cancel);
        btnSure = view.findViewById(R.id.btn_dialogprompt_sure);

        tv_content.setText(strPrompt);
        btnCancel.setText(strBtnLeft);
        if (leftBtnColor != 0) {
            btnCancel.setTextColor(leftBtnColor);
        }
        // An empty title hides the title view entirely. Likewise, an empty right label hides
        // btnSure and leaves a one-button dialog.
        if (TextUtils.isEmpty(strTittle)) {
            tv_tittle.setVisibility(View.GONE);
        } else {
            tv_tittle.setVisibility(View.VISIBLE);
            tv_tittle.setText(strTittle);
        }
        if (TextUtils.isEmpty(strBtnRight)) {
            btnSure.setVisibility(View.GONE);
        } else {
            btnSure.setVisibility(View.VISIBLE);
            btnSure.setText(strBtnRight);
        }
        return view;
    }

    /**
     * Relies on onCreateView having already assigned btnCancel and btnSure.
     */
    @Override
    public void setUiBeforShow() {

        /**
         * 取消按钮点击事件
         */
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dismiss happens even with no listener set. The callback, if there is one,
                // runs after the dismiss call.
                dismiss();
                if (onBtnClickListener != null) {
                    onBtnClickListener.clickCancel();
                }

            }
        });

        /**
         * 确认按钮点击事件
         */
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (onBtnClickListener != null) {
                    onBtnClickListener.clickSure();
                }
            }
        });


    }

    public void setOnBtnClickListener(OnBtnClickListener listener) {
        this.onBtnClickListener = listener;
    }

    public interface OnBtnClickListener {
        /**
         * 点击取消按钮
         */
        void clickCancel();

        /**
         * 点击确认按钮
         */
        void clickSure();
    }

}
