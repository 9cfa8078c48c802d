// Stand-in for FlycoDialog's BaseDialog: a Dialog showing onCreateView()'s view at a share of the screen width, with show/dismiss animations.
package com.flyco.dialog.widget.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.flyco.animation.BaseAnimatorSet;

@SuppressWarnings("unchecked")
public abstract class BaseDialog<T extends BaseDialog<T>> extends Dialog {
    protected Context mContext;
    private float widthScale = 1;
    private BaseAnimatorSet showAnim, dismissAnim;
    private View content;
    private boolean dismissing;

    public BaseDialog(Context context) {
        super(context);
        mContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public abstract View onCreateView();

    /** Called on every show, after the view exists. */
    public abstract void setUiBeforShow();

    public T widthScale(float widthScale) {
        this.widthScale = widthScale;
        return (T) this;
    }

    public T showAnim(BaseAnimatorSet showAnim) {
        this.showAnim = showAnim;
        return (T) this;
    }

    public T dismissAnim(BaseAnimatorSet dismissAnim) {
        this.dismissAnim = dismissAnim;
        return (T) this;
    }

    protected int dp(float value) {
        return (int) (value * mContext.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        content = onCreateView();
        setContentView(content);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    protected void onStart() {
        super.onStart();
        setUiBeforShow();
        getWindow().setLayout((int) (mContext.getResources().getDisplayMetrics().widthPixels * widthScale),
                WindowManager.LayoutParams.WRAP_CONTENT);
        dismissing = false;
        if (showAnim != null) showAnim.playOn(content, null);
    }

    /** Plays the dismiss animation first, if one is set; the dialog closes when it ends. */
    @Override
    public void dismiss() {
        if (dismissAnim == null || dismissing || !isShowing()) {
            super.dismiss();
            return;
        }
        dismissing = true;
        dismissAnim.playOn(content, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                BaseDialog.super.dismiss();
            }
        });
    }
}
