// Stand-in for FlycoDialog's BaseAlertDialog: title, content and up to three buttons, each button calling its OnBtnClickL.
package com.flyco.dialog.widget.internal;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.base.BaseDialog;

@SuppressWarnings("unchecked")
public abstract class BaseAlertDialog<T extends BaseAlertDialog<T>> extends BaseDialog<T> {
    /** Normal: buttons share the width, split by dividers. Material: buttons sit at the right. */
    private final boolean material;
    protected int titleGravity = Gravity.START;
    private String title = "", content = "";
    private boolean titleShow = true;
    private int contentGravity = Gravity.START, contentTextColor = 0xFF383838;
    private float contentTextSize = 17.5f, cornerRadius = 3;
    private int bgColor = Color.WHITE, dividerColor = 0xFFDCDCDC, btnPressColor = 0xFFE3E3E3;
    private int btnNum = 2;
    private final String[] btnTexts = {"取消", "确定", "继续"};
    private final int[] btnTextColors = {0xFF8A8A8A, 0xFF8A8A8A, 0xFF8A8A8A};
    private final float[] btnTextSizes = {15, 15, 15};
    private final OnBtnClickL[] listeners = new OnBtnClickL[3];
    private LinearLayout root;

    protected BaseAlertDialog(Context context, boolean material) {
        super(context);
        this.material = material;
        widthScale(0.88f);
    }

    public T title(String title) {
        this.title = title;
        return (T) this;
    }

    public T isTitleShow(boolean titleShow) {
        this.titleShow = titleShow;
        return (T) this;
    }

    public T content(String content) {
        this.content = content;
        return (T) this;
    }

    public T contentGravity(int gravity) {
        contentGravity = gravity;
        return (T) this;
    }

    public T contentTextColor(int color) {
        contentTextColor = color;
        return (T) this;
    }

    public T contentTextSize(float sp) {
        contentTextSize = sp;
        return (T) this;
    }

    public T bgColor(int color) {
        bgColor = color;
        return (T) this;
    }

    public T cornerRadius(float dp) {
        cornerRadius = dp;
        return (T) this;
    }

    public T dividerColor(int color) {
        dividerColor = color;
        return (T) this;
    }

    public T btnPressColor(int color) {
        btnPressColor = color;
        return (T) this;
    }

    /**
     * btnNum is not range-checked here, so a value above 3 fails only when the dialog is shown,
     * indexing past the three-element button arrays. FlycoDialog throws IllegalStateException at
     * once for any value outside 1 to 3.
     */
    public T btnNum(int num) {
        btnNum = num;
        return (T) this;
    }

    /** Texts, colours, sizes and listeners all go to the buttons in the order given. */
    public T btnText(String... texts) {
        System.arraycopy(texts, 0, btnTexts, 0, texts.length);
        return (T) this;
    }

    public T btnTextColor(int... colors) {
        System.arraycopy(colors, 0, btnTextColors, 0, colors.length);
        return (T) this;
    }

    public T btnTextSize(float... sizes) {
        System.arraycopy(sizes, 0, btnTextSizes, 0, sizes.length);
        return (T) this;
    }

    /** A button without a listener just closes the dialog. */
    public void setOnBtnClickL(OnBtnClickL... onBtnClickLs) {
        System.arraycopy(onBtnClickLs, 0, listeners, 0, onBtnClickLs.length);
    }

    @Override
    public View onCreateView() {
        root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        return root;
    }

    @Override
    public void setUiBeforShow() {
        root.removeAllViews();
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(bgColor);
        bg.setCornerRadius(dp(cornerRadius));
        root.setBackground(bg);
        if (titleShow) {
            TextView titleView = text(title, 0xFF222222, 18, titleGravity);
            titleView.setPadding(dp(20), dp(15), dp(20), 0);
            root.addView(titleView);
        }
        TextView contentView = text(content, contentTextColor, contentTextSize, contentGravity);
        contentView.setPadding(dp(20), dp(15), dp(20), dp(15));
        root.addView(contentView, new LinearLayout.LayoutParams(-1, -2));
        if (!material) root.addView(line(), new LinearLayout.LayoutParams(-1, 1));
        LinearLayout buttons = new LinearLayout(mContext);
        buttons.setGravity(Gravity.END);
        for (int i = 0; i < btnNum; i++) {
            if (i > 0 && !material) buttons.addView(line(), new LinearLayout.LayoutParams(1, -1));
            final int index = i;
            TextView button = text(btnTexts[i], btnTextColors[i], btnTextSizes[i], Gravity.CENTER);
            StateListDrawable press = new StateListDrawable();
            press.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(btnPressColor));
            press.addState(new int[0], new ColorDrawable(Color.TRANSPARENT));
            button.setBackground(press);
            button.setPadding(dp(15), 0, dp(15), 0);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listeners[index] != null) listeners[index].onBtnClick();
                    else dismiss();
                }
            });
            buttons.addView(button, material ? new LinearLayout.LayoutParams(-2, dp(45)) : new LinearLayout.LayoutParams(0, dp(45), 1));
        }
        root.addView(buttons, new LinearLayout.LayoutParams(-1, -2));
    }

    private TextView text(String s, int color, float sp, int gravity) {
        TextView view = new TextView(mContext);
        view.setText(s);
        view.setTextColor(color);
        view.setTextSize(sp);
        view.setGravity(gravity | Gravity.CENTER_VERTICAL);
        return view;
    }

    private View line() {
        View line = new View(mContext);
        line.setBackgroundColor(dividerColor);
        return line;
    }
}
