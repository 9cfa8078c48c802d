/*
 * Shows a centred dialog that can be cancelled by an outside tap, holding an auto-scrolling banner
 * of the given images with a name caption underneath. The images and the caption come from the two
 * setters; the close icon dismisses the dialog.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmerel.alayicai.R;
import com.zenmerel.alayicai.utils.BannerImageLoader;
import com.zenmerel.alayicai.utils.ScreenUtils;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;

import java.util.ArrayList;

/**
 * 查看大图
 */
public class CheckImgDialog extends DialogFragment {
    private ImageView imgCancel;
    private TextView tvName;
    private Banner banner;
    private ArrayList<String> imgLists;
    private String strName;

    /**
     * Read only by initBanner while the view is created, so this and setStrName must be called
     * before the dialog is shown to take effect.
     */
    public void setImgLists(ArrayList<String> imgLists) {
        this.imgLists = imgLists;
    }

    public void setStrName(String strName) {
        this.strName = strName;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog is 95 percent of the screen width, truncated to an int: a 1080-pixel screen
        // gives 1026; the height follows the content.
        int width = ScreenUtils.getScreenWidth();
        Window win = getDialog().getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        params.width = (int) (width * 0.95);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        win.setAttributes(params);
        win.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        win.setDimAmount(0.5f);
        win.setWindowAnimations(R.style.BottmoDialogAnim);  //设置窗口动画
        getDialog().setCanceledOnTouchOutside(true);//外部是否能点击取消
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        //去掉标题栏
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_check_img, container);
        imgCancel = view.findViewById(R.id.img_checkimg_cancel);
        banner = view.findViewById(R.id.banner_checkimg);
        tvName = view.findViewById(R.id.tv_checkimg_name);
        initBanner();
        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The caption is set once here; a later setStrName call does not update the text.
        tvName.setText(strName);
        return view;
    }

    /**
     * Builds the banner from imgLists with the settings below; with auto play on, the images
     * change every 1500 ms and a centred circle indicator shows the current one.
     */
    private void initBanner() {
        //设置图片集合
        banner.setImages(imgLists);
        //设置banner样式
        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        //设置图片加载器
        banner.setImageLoader(new BannerImageLoader());
        //设置banner动画效果
        banner.setBannerAnimation(Transformer.Default);
        //设置自动轮播
        banner.isAutoPlay(true);
        //设置轮播间隔时间
        banner.setDelayTime(1500);
        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(BannerConfig.CENTER);
        //banner设置方法全部调用完毕时最后调用
        banner.start();
    }
}
