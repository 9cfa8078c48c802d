// Stand-in for FlycoDialog's NormalListDialog: a titled list of items (text with optional icon); a tap closes it.
package com.flyco.dialog.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.flyco.dialog.entity.DialogMenuItem;
import com.flyco.dialog.widget.base.BaseDialog;

import java.util.ArrayList;

public class NormalListDialog extends BaseDialog<NormalListDialog> {
    private final ArrayList<DialogMenuItem> items;
    private String title = "";
    private float titleTextSize = 16.5f, itemTextSize = 15, cornerRadius = 5;
    private int titleBgColor = 0xFF303030, itemPressColor = 0xFFE3E3E3, itemTextColor = 0xFF303030;
    private LinearLayout root;

    public NormalListDialog(Context context, ArrayList<DialogMenuItem> items) {
        super(context);
        this.items = items;
        widthScale(0.8f);
    }

    public NormalListDialog(Context context, String[] items) {
        this(context, new ArrayList<DialogMenuItem>());
        for (String item : items) this.items.add(new DialogMenuItem(item, 0));
    }

    public NormalListDialog title(String title) {
        this.title = title;
        return this;
    }

    public NormalListDialog titleTextSize_SP(float sp) {
        titleTextSize = sp;
        return this;
    }

    public NormalListDialog titleBgColor(int color) {
        titleBgColor = color;
        return this;
    }

    public NormalListDialog itemPressColor(int color) {
        itemPressColor = color;
        return this;
    }

    public NormalListDialog itemTextColor(int color) {
        itemTextColor = color;
        return this;
    }

    public NormalListDialog itemTextSize(float sp) {
        itemTextSize = sp;
        return this;
    }

    public NormalListDialog cornerRadius(float dp) {
        cornerRadius = dp;
        return this;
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
        float r = dp(cornerRadius);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(r);
        root.setBackground(bg);
        TextView titleView = new TextView(mContext);
        GradientDrawable titleBg = new GradientDrawable();
        titleBg.setColor(titleBgColor);
        titleBg.setCornerRadii(new float[]{r, r, r, r, 0, 0, 0, 0});
        titleView.setBackground(titleBg);
        titleView.setText(title);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(titleTextSize);
        titleView.setPadding(dp(18), dp(10), dp(18), dp(10));
        root.addView(titleView, new LinearLayout.LayoutParams(-1, -2));
        LinearLayout list = new LinearLayout(mContext);
        list.setOrientation(LinearLayout.VERTICAL);
        for (DialogMenuItem item : items) {
            TextView row = new TextView(mContext);
            row.setText(item.operName);
            row.setTextColor(itemTextColor);
            row.setTextSize(itemTextSize);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setCompoundDrawablesWithIntrinsicBounds(item.resId, 0, 0, 0);
            row.setCompoundDrawablePadding(dp(10));
            row.setPadding(dp(18), dp(10), dp(18), dp(10));
            StateListDrawable press = new StateListDrawable();
            press.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(itemPressColor));
            press.addState(new int[0], new ColorDrawable(Color.TRANSPARENT));
            row.setBackground(press);
            // A tap only closes the list and reports nothing. FlycoDialog passes item taps to a
            // listener set with setOnOperItemClickL, and this stub has no such method.
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            list.addView(row, new LinearLayout.LayoutParams(-1, -2));
        }
        ScrollView scroll = new ScrollView(mContext);
        scroll.addView(list);
        root.addView(scroll);
    }
}
