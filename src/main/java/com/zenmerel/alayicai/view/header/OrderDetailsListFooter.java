/*
 * Full-width, content-high LinearLayout that inflates the order-details footer layout into itself;
 * it has only the code constructor, so it is created in code.
 */
package com.zenmerel.alayicai.view.header;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zenmerel.alayicai.R;

/**
 * 订单详情的合计尾部
 */
public class OrderDetailsListFooter extends LinearLayout {

    public OrderDetailsListFooter(Context context) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        inflate(context, R.layout.layout_orderdetails_footer, this);
    }
}
