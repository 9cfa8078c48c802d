/*
 * Adapts the Banner library's loader callback to Glide. Each banner image is passed through to
 * Glide's load call unchanged.
 */
package com.zenmerel.alayicai.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

/**
 * Banner的图片加载器：path为图片地址(String)或资源id(Integer)
 */
public class BannerImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // Glide's load takes an Object and picks a handler by its runtime type, so the String and
        // Integer paths both work without a cast.
        Glide.with(context).load(path).into(imageView);
    }
}
