/*
 * Static helpers that build dialogs from the com.flyco widget library plus two platform dialogs
 * for progress and loading. Some builders call show() and return a dialog already on screen.
 * getNormalDialog, getNormalDialogNoTittle, getNormalDialogOneBtn and getBottomSheetDialogNoTitle
 * return it unshown, so the caller attaches listeners and then calls show(). The progress and
 * loading dialogs live in static fields shared by every caller. The show methods replace the field
 * and the stop methods dismiss and clear it, so each helper tracks only one such dialog at a time.
 */
package com.zenmerel.alayicai.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;

import com.flyco.animation.BaseAnimatorSet;
import com.flyco.animation.BounceEnter.BounceTopEnter;
import com.flyco.animation.FadeEnter.FadeEnter;
import com.flyco.animation.FadeExit.FadeExit;
import com.flyco.animation.SlideExit.SlideBottomExit;
import com.flyco.animation.ZoomEnter.ZoomInEnter;
import com.flyco.animation.ZoomExit.ZoomOutExit;
import com.flyco.dialog.entity.DialogMenuItem;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.flyco.dialog.widget.MaterialDialog;
import com.flyco.dialog.widget.NormalDialog;
import com.flyco.dialog.widget.NormalListDialog;
import com.zenmerel.alayicai.R;

import java.util.ArrayList;

/**
 * 对话框的工具类
 */

public class DialogUtils {

    /**
     * Dialog from the most recent showProgressDlg call. A later call overwrites it, so each show
     * should be matched by stopProgressDlg before the next show.
     */
    static ProgressDialog progressDlg = null;

    /**
     * Loading dialog shared by showLoadingDlg and stopLoadingDlg. The local variables named dialog
     * in the builders below hide this field and do not touch it.
     */
    static AlertDialog dialog = null;

    //一般对话框(normal)：最普通的对话框，可以根据需要设置标题、正文、按钮个数，以及宽高，特点是拥有强大的扩展性。
    public static NormalDialog getNormalDialog(Context mcontext, String titleString, String content) {
        BaseAnimatorSet mBasIn = new BounceTopEnter();
        BaseAnimatorSet mBasOut = new SlideBottomExit();
        // Not shown here, and a touch outside does not close it; the caller calls show() after
        // adding its listeners.
        final NormalDialog normalDialog = new NormalDialog(mcontext);
        normalDialog.setCanceledOnTouchOutside(false);
        normalDialog.title(titleString)
                .content(content)//
                .showAnim(mBasIn)//
                .dismissAnim(mBasOut)//
        ;
        return normalDialog;
    }

    //中间显示的对话框
    public static NormalDialog getDialogMiddle(Context mcontext, String titleString, String content) {

        BaseAnimatorSet mBasIn = new FadeEnter();
        BaseAnimatorSet mBasOut = new FadeExit();

        // Uses STYLE_TWO and is shown at once. Turning off outside-touch cancel after show() still
        // applies to later touches.
        final NormalDialog dialog = new NormalDialog(mcontext);
        dialog.title(titleString)//
                .style(NormalDialog.STYLE_TWO)
                .content(content)//
                .showAnim(mBasIn)//
                .dismissAnim(mBasOut)//
                .show();
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    //黑色的底的对话框
    public static NormalDialog getBlakeDialog(Context mcontext, String content) {
        BaseAnimatorSet mBasIn = new BounceTopEnter();
        BaseAnimatorSet mBasOut = new SlideBottomExit();

        // Has no title and a dark background with light text. Both buttons share one text size and
        // colour, and the width scale is 0.85. It is shown before returning.
        final NormalDialog dialog = new NormalDialog(mcontext);
        dialog.isTitleShow(false)//
                .bgColor(Color.parseColor("#383838"))//
                .cornerRadius(5)//
                .content(content)//
                .contentGravity(Gravity.CENTER)//
                .contentTextColor(Color.parseColor("#ffffff"))//
                .dividerColor(Color.parseColor("#222222"))//
                .btnTextSize(15.5f, 15.5f)//
                .btnTextColor(Color.parseColor("#ffffff"), Color.parseColor("#ffffff"))//
                .btnPressColor(Color.parseColor("#2B2B2B"))//
                .widthScale(0.85f)//
                .showAnim(mBasIn)//
                .dismissAnim(mBasOut)//
                .show();

        return dialog;
    }

    //对话框的单个按钮
    public static NormalDialog getTipDialogOneBtn(Context mcontext, String content, String btnStr) {
        BaseAnimatorSet mBasIn = new BounceTopEnter();
        BaseAnimatorSet mBasOut = new SlideBottomExit();
        // Single button with its label from btnStr. Text colours come from app colour resources,
        // and it is shown at once and kept open on outside touches.
        final NormalDialog dialog = new NormalDialog(mcontext);
        dialog
                .content(content)//
                .isTitleShow(false)//
                .btnNum(1)//
                .contentGravity(Gravity.CENTER)
                .btnText(btnStr)//
                .showAnim(mBasIn)//
                .btnTextSize(15)
                .contentTextSize(15)
                .contentTextColor(mcontext.getResources().getColor(R.color.all_textcolor))
                .btnTextColor(mcontext.getResources().getColor(R.color.fuzhu_green))
                .dismissAnim(mBasOut)//
                .show();
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    //无标题的双按钮对话框
    public static NormalDialog getNormalDialogNoTittle(Context mcontext, String content,
                                                       String leftbtn, String rightbtn) {
        BaseAnimatorSet mBasIn = new ZoomInEnter();
        BaseAnimatorSet mBasOut = new ZoomOutExit();

        final NormalDialog dialog = new NormalDialog(mcontext);
        // Two buttons labelled leftbtn and rightbtn in that order. It is returned unshown so the
        // caller can attach click listeners before showing it.
        dialog.content(content)//
                .isTitleShow(false)//
                .btnNum(2)//
                .btnText(leftbtn, rightbtn)//
                .btnTextColor(0xFF666666, 0xFF6EAA16)//
                .btnTextSize(15, 15)
                .contentGravity(Gravity.CENTER)
                .widthScale(0.8f)//
                .cornerRadius(6)//
                .showAnim(mBasIn)//
                .dismissAnim(mBasOut);
        return dialog;
    }


    //一个按钮(normal)
    public static NormalDialog getNormalDialogOneBtn(Context mcontext, String titleString, String content) {
        BaseAnimatorSet mBasIn = new BounceTopEnter();
        BaseAnimatorSet mBasOut = new SlideBottomExit();

        final NormalDialog normalDialog = new NormalDialog(mcontext);
        // Single button labelled with a fixed string; returned unshown.
        normalDialog.title(titleString).content(content).style(NormalDialog.STYLE_TWO).btnNum(1).btnText("确定")
                .showAnim(mBasIn)//
                .dismissAnim(mBasOut);
        return normalDialog;
    }


    //双按钮(material)
    public static MaterialDialog getMaterialDialogTwoBtn(Context mcontext, String titleString, String content) {
        BaseAnimatorSet mBasIn = new BounceTopEnter();
        BaseAnimatorSet mBasOut = new SlideBottomExit();

        final MaterialDialog dialog = new MaterialDialog(mcontext);
        // Material style with two fixed button labels given left to right, shown at once.
        dialog.title(titleString)//
                .content(content)//
                .btnText("取消", "确定")//
                .showAnim(mBasIn)//
                .dismissAnim(mBasOut)//
                .show();
        return dialog;
    }

    //三按钮(material)
    public static MaterialDialog getMaterialDialogThreeBtns(Context mcontext, String content) {
        BaseAnimatorSet mBasIn = new BounceTopEnter();
        BaseAnimatorSet mBasOut = new SlideBottomExit();

        final MaterialDialog dialog = new MaterialDialog(mcontext);
        // Three buttons with fixed labels in the order given, no title, shown at once.
        dialog.isTitleShow(false).btnNum(3)//
                .content(content)//
                .btnText("确定", "取消", "知道了")//
                .showAnim(mBasIn)//
                .dismissAnim(mBasOut)//
                .show();
        return dialog;
    }

    //只有一个按钮(material)
    public static MaterialDialog getMaterialDialogOneBtn(Context mcontext, String content) {
        BaseAnimatorSet mBasIn = new BounceTopEnter();
        BaseAnimatorSet mBasOut = new SlideBottomExit();

        final MaterialDialog dialog = new MaterialDialog(mcontext);
        // Single-button material dialog with the same text sizes and colour resources as
        // getTipDialogOneBtn, shown at once.
        dialog.btnNum(1).isTitleShow(false)
                .content(content)//
                .btnText("确认")//
                .btnTextSize(15)
                .contentTextSize(15)
                .contentTextColor(mcontext.getResources().getColor(R.color.all_textcolor))
                .btnTextColor(mcontext.getResources().getColor(R.color.fuzhu_green))
                .showAnim(mBasIn)//
                .dismissAnim(mBasOut)//
                .show();
        return dialog;
    }

    //列表风格(normalList)
    public static NormalListDialog getNormalListDialog(Context mcontext, String title) {

        BaseAnimatorSet mBasIn = new FadeEnter();
        BaseAnimatorSet mBasOut = new FadeExit();

        // The menu always holds one fixed item with the launcher icon; only the title comes from
        // the caller.
        ArrayList<DialogMenuItem> mMenuItems = new ArrayList<>();
        mMenuItems.add(new DialogMenuItem("热点", R.mipmap.ic_launcher));
        final NormalListDialog dialog = new NormalListDialog(mcontext, mMenuItems);
        dialog.title(title)//
                .titleTextSize_SP(18f)
                .titleBgColor(Color.parseColor("#FF4323"))//
                .itemPressColor(Color.parseColor("#cccccc"))//
                .itemTextColor(Color.parseColor("#333333"))//
                .itemTextSize(16)//
                .cornerRadius(5)//
                .widthScale(0.7f)//
                .showAnim(mBasIn)//
                .dismissAnim(mBasOut)//
                .show();
        return dialog;
    }

    //字符风格(normalList)
    public static NormalListDialog getNormalListDialogStringArr(Context mcontext, String title, String[] mStringItems) {
        BaseAnimatorSet mBasIn = new FadeEnter();
        BaseAnimatorSet mBasOut = new FadeExit();

        // Items come straight from the caller's array. It is shown at once and a touch outside
        // does not close it.
        final NormalListDialog dialog = new NormalListDialog(mcontext, mStringItems);
        dialog.title(title)//
                .titleTextSize_SP(16f)
                .titleBgColor(Color.parseColor("#2095f2"))//
                .itemPressColor(Color.parseColor("#85D3EF"))//
                .itemTextColor(Color.parseColor("#333333"))//
                .itemTextSize(14)//
                .cornerRadius(0)//
                .widthScale(0.8f)//
                .showAnim(mBasIn)//
                .dismissAnim(mBasOut)//
                .show();
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    //底部Dialog
    public static ActionSheetDialog getBottomSheetDialog(Context mcontext, String title, String[] stringItems) {
        BaseAnimatorSet mBasIn = new BounceTopEnter();
        BaseAnimatorSet mBasOut = new SlideBottomExit();
        // The title and items come from the caller and it is shown at once. Click handling is left
        // to the caller through the returned object.
        final ActionSheetDialog dialog = new ActionSheetDialog(mcontext, stringItems, null);
        dialog.title(title).titleTextSize_SP(14.5f)//
                .show();
        return dialog;
    }

    //底部Dialog
    public static ActionSheetDialog getBottomSheetDialogNoTitle(Context mcontext, String[] stringItems) {
        BaseAnimatorSet mBasIn = new BounceTopEnter();
        BaseAnimatorSet mBasOut = new SlideBottomExit();
        // Returned unshown and without a title. Full width scale, and it closes when the user
        // touches outside it.
        final ActionSheetDialog dialog = new ActionSheetDialog(mcontext, stringItems, null);
        dialog.setCanceledOnTouchOutside(true);
        dialog.isTitleShow(false)//
                .itemTextColor(Color.parseColor("#000000"))//
                .itemTextSize(15)//
                .widthScale(1f)//
                .cornerRadius(0)//
                .cancelText(Color.parseColor("#666666"))//
        ;
        return dialog;
    }


    /**
     * 显示进度条对话框
     *
     * @param ctx        上下文
     * @param strMessage 提示消息
     */
    public static void showProgressDlg(Context ctx, String strMessage) {
        // A null context does nothing. Otherwise a new dialog is built each time, so the isShowing
        // check below is false at that point and show() always runs.
        if (ctx != null) {
            progressDlg = new ProgressDialog(ctx);
            progressDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDlg.setMessage(strMessage);
            progressDlg.setIndeterminate(false);
            // Cancelable, so the back key can close it. The field still holds it until a later
            // stop or show call.
            progressDlg.setCancelable(true);
            if (!progressDlg.isShowing()) {
                progressDlg.show();
            }
        }
    }

    /**
     * 停止进度条对话框
     */
    public static void stopProgressDlg() {
        // The field is cleared only when the dialog is still showing. If the user already closed
        // it, the reference stays until the next showProgressDlg replaces it.
        if (progressDlg != null) {
            if (progressDlg.isShowing()) {
                progressDlg.dismiss();
                progressDlg = null;
            }
        }
        return;
    }

    //显示加载提示框
    public static void showLoadingDlg(Context ctx) {
        if (ctx != null) {
            // Built with the NoBackGroundDialog style. The platform titleDivider view is looked up
            // by resource name and made transparent.
            dialog = new AlertDialog.Builder(ctx, R.style.NoBackGroundDialog).create();
            int dividerId = dialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);//去除dialog的分割线
            View divider = dialog.findViewById(dividerId);
            divider.setBackgroundColor(Color.TRANSPARENT);

            // A dim amount of 0 leaves the screen behind the dialog undarkened.
            dialog.getWindow().setDimAmount(0);    //透明度为0,无暗色层叠加
            dialog.setCanceledOnTouchOutside(true);
            if (!dialog.isShowing()) {
                dialog.show();
                // Set after show() because AlertDialog puts its own layout in the window when it
                // is first shown, which would replace content set earlier.
                dialog.getWindow().setContentView(R.layout.layout_loading);
            }
        }
    }

    //结束加载提示
    public static void stopLoadingDlg() {
        // Does nothing when no loading dialog is showing, so callers may call it several times for
        // one show.
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
                dialog = null;
            }
        }
        return;
    }


}
