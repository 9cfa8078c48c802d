/*
 * Bottom sheet dialog whose four platform views and cancel button all send clicks to onClick. A
 * platform click maps the view id to a number and passes it to the listener, while cancel
 * dismisses. onStart sizes and places the window each time the dialog starts, and onCreateView
 * builds the content.
 */
package com.zenmerel.alayicai.view.dialogfrag;

import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.zenmerel.alayicai.R;

/**
 * 底部分享平台选择：1微信好友，2朋友圈，3QQ，4QQ空间。选择后由调用者关闭对话框
 */
public class ShareDialog extends DialogFragment implements View.OnClickListener {

    private OnPlatformClickListener onPlatformClickListener;

    public ShareDialog() {
    }

    @Override
    public void onStart() {
        super.onStart();
        // Window attributes are set in onStart because the dialog and its window already exist at
        // this point; full width, content height and bottom gravity make the dialog sit along the
        // screen's bottom edge.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Dims whatever lies behind the dialog by half.
        window.setDimAmount(0.5f);
        window.setWindowAnimations(R.style.BottmoDialogAnim);
        getDialog().setCanceledOnTouchOutside(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Must come before inflating, because a window feature cannot be requested after content
        // has been added.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_share, container);
        view.findViewById(R.id.tv_share_wechat).setOnClickListener(this);
        view.findViewById(R.id.tv_share_moments).setOnClickListener(this);
        view.findViewById(R.id.tv_share_qq).setOnClickListener(this);
        view.findViewById(R.id.tv_share_qzone).setOnClickListener(this);
        view.findViewById(R.id.btn_share_cancel).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        int position;
        switch (v.getId()) {
            case R.id.tv_share_wechat:
                position = 1;
                break;
            case R.id.tv_share_moments:
                position = 2;
                break;
            case R.id.tv_share_qq:
                position = 3;
                break;
            case R.id.tv_share_qzone:
                position = 4;
                break;
            // Any other id, which here is only the cancel button, closes the dialog without
            // calling the listener.
            default:
                dismiss();
                return;
        }
        // With no listener set, a platform click does nothing and the dialog stays open.
        if (onPlatformClickListener != null) {
            onPlatformClickListener.selectPlatform(position);
        }
    }

    public void setOnPlatformClickListener(OnPlatformClickListener listener) {
        this.onPlatformClickListener = listener;
    }

    public interface OnPlatformClickListener {
        void selectPlatform(int position);
    }
}
