// Stand-in for FlycoTabLayout's MsgView: a round badge TextView; setBackgroundColor keeps the round shape.
package com.flyco.tablayout.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;

public class MsgView extends TextView {
    private final GradientDrawable shape = new GradientDrawable();

    public MsgView(Context context) {
        super(context);
        shape.setCornerRadius(1000);
        shape.setColor(Color.RED);
        setBackground(shape);
        setTextColor(Color.WHITE);
        setTextSize(11);
        setGravity(Gravity.CENTER);
        int pad = (int) (4 * getResources().getDisplayMetrics().density);
        setPadding(pad, 0, pad, 0);
        setMinWidth(pad * 4);
        setMinHeight(pad * 4);
    }

    @Override
    public void setBackgroundColor(int color) {
        shape.setColor(color);
    }
}
