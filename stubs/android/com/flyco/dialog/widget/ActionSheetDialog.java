// Stand-in for FlycoDialog's ActionSheetDialog: a sheet of items at the bottom with a cancel button; any tap closes it.
package com.flyco.dialog.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BaseDialog;

public class ActionSheetDialog extends BaseDialog<ActionSheetDialog> {
    private final String[] items;
    private String title = "";
    private boolean titleShow = true;
    private float titleTextSize = 14.5f, itemTextSize = 17.5f, cornerRadius = 5;
    private int itemTextColor = 0xFF0076FF, cancelTextColor = 0xFF0076FF;
    private LinearLayout root;

    /** animateView is not used: the sheet animates itself. */
    public ActionSheetDialog(Context context, String[] items, View animateView) {
        super(context);
        this.items = items;
        getWindow().setGravity(Gravity.BOTTOM);
    }

    public ActionSheetDialog title(String title) {
        this.title = title;
        return this;
    }

    public ActionSheetDialog titleTextSize_SP(float sp) {
        titleTextSize = sp;
        return this;
    }

    public ActionSheetDialog isTitleShow(boolean titleShow) {
        this.titleShow = titleShow;
        return this;
    }

    public ActionSheetDialog itemTextColor(int color) {
        itemTextColor = color;
        return this;
    }

    public ActionSheetDialog itemTextSize(float sp) {
        itemTextSize = sp;
        return this;
    }

    public ActionSheetDialog cornerRadius(float dp) {
        cornerRadius = dp;
        return this;
    }

    /** The colour of the cancel button's text. */
    public ActionSheetDialog cancelText(int color) {
        cancelTextColor = color;
        return this;
    }

    @Override
    public View onCreateView() {
        root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(dp(8), dp(8), dp(8), dp(8));
        return root;
    }

    @Override
    public void setUiBeforShow() {
        root.removeAllViews();
        LinearLayout sheet = box();
        if (titleShow) sheet.addView(row(title, 0xFF8F8F8F, titleTextSize, false));
        for (String item : items) sheet.addView(row(item, itemTextColor, itemTextSize, true));
        root.addView(sheet);
        LinearLayout cancel = box();
        cancel.addView(row("取消", cancelTextColor, itemTextSize, true));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
        lp.topMargin = dp(8);
        root.addView(cancel, lp);
    }

    private LinearLayout box() {
        LinearLayout box = new LinearLayout(mContext);
        box.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable line = new GradientDrawable();
        line.setColor(0xFFD7D7D9);
        line.setSize(0, 1);
        box.setDividerDrawable(line);
        box.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xFFF2F2F2);
        bg.setCornerRadius(dp(cornerRadius));
        box.setBackground(bg);
        return box;
    }

    private TextView row(String text, int color, float sp, boolean closes) {
        TextView row = new TextView(mContext);
        row.setText(text);
        row.setTextColor(color);
        row.setTextSize(sp);
        row.setGravity(Gravity.CENTER);
        row.setMinHeight(dp(48));
        // Item rows only close the sheet and report nothing. FlycoDialog passes item taps to a
        // listener set with setOnOperItemClickL, and this stub has no such method.
        if (closes) {
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        return row;
    }
}
