// Stand-in for FlycoDialog's NormalDialog: an alert whose buttons share the width.
package com.flyco.dialog.widget;

import android.content.Context;
import android.view.Gravity;

import com.flyco.dialog.widget.internal.BaseAlertDialog;

public class NormalDialog extends BaseAlertDialog<NormalDialog> {
    public static final int STYLE_TWO = 1;

    public NormalDialog(Context context) {
        super(context, false);
    }

    /** 0: title at the left; STYLE_TWO: title centred. */
    public NormalDialog style(int style) {
        titleGravity = style == STYLE_TWO ? Gravity.CENTER_HORIZONTAL : Gravity.START;
        return this;
    }
}
