/*
 * Wraps Glide calls around the context given at construction, which Glide uses to tie each request
 * to its lifecycle. It covers plain, circle-cropped and avatar images, resource images, and
 * clearing the cache.
 */
package com.zenmerel.alayicai.utils.glide;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenmerel.alayicai.R;

/**
 * Glide图片加载
 */
public class GlideImageLoader {

    private Context mContext;

    public GlideImageLoader(Context context) {
        mContext = context;
    }

    public void display(ImageView imageView, String url) {
        Glide.with(mContext).load(url).into(imageView);
    }

    //圆形图片，注意参数顺序是(url, imageView)
    public void displayCircle(String url, ImageView imageView) {
        // circleCropTransform crops the image to a circle.
        Glide.with(mContext).load(url).apply(RequestOptions.circleCropTransform()).into(imageView);
    }

    //头像，地址为空时显示默认头像
    public void displayHeadImg(ImageView imageView, String url) {
        // errorOf shows the launcher icon when the load fails.
        Glide.with(mContext).load(url).apply(RequestOptions.errorOf(R.mipmap.ic_launcher)).into(imageView);
    }

    public void displayStar(ImageView imageView, @DrawableRes int resId) {
        // Loads a drawable resource id instead of a URL.
        Glide.with(mContext).load(resId).into(imageView);
    }

    //清除图片缓存：内存缓存在主线程，磁盘缓存在子线程
    public void clearImageCache() {
        // Glide only allows clearMemory on the main thread and clearDiskCache off it, so the disk
        // step runs on a new thread. That thread may still be running after this method returns.
        Glide.get(mContext).clearMemory();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(mContext).clearDiskCache();
            }
        }).start();
    }
}
