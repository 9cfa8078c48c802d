/*
 * LinearLayout that fills its parent's width, wraps its height and inflates the confirm-order
 * footer layout into itself; it has only the code constructor, so it is created in code.
 */
package com.zenmerel.alayicai.view.header;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zenmerel.alayicai.R;

/**
 * 确认订单的价格、支付方式和备注尾部
 */
public class ConfirmOrderFooter extends LinearLayout {

    public ConfirmOrderFooter(Context context) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        inflate(context, R.layout.layout_confirmorder_footer, this);
    }
}
