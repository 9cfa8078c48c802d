/*
 * Wraps ShareSDK sharing and third-party login behind a lazily created singleton that holds no
 * other state. Each share method fills a new Platform.ShareParams, fetches the target platform by
 * its NAME constant, attaches the caller's listener and calls share, so results reach the caller
 * only through that listener. loginThird first removes any valid authorization and clears the SDK
 * cache, then asks the platform for user info, so every login goes through authorization again.
 */
package com.zenmerel.alayicai.utils;

import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

/**
 * 项目集成的分享与第三方登陆工具类
 */

public class ShareSDKUtils {

    /**
     * volatile is needed for the double-checked locking below, so that no thread can see a partly
     * constructed instance.
     */
    private volatile static ShareSDKUtils instance = null;

    private ShareSDKUtils() {
        super();
    }

    /**
     * The second null check inside the lock stops two threads that both passed the first check
     * from creating two instances.
     */
    public static ShareSDKUtils getInstance() {
        if (instance == null) {
            synchronized (ShareSDKUtils.class) {
                if (instance == null) {
                    instance = new ShareSDKUtils();
                }
            }
        }

        return instance;
    }

    /**
     * 分享到QQ空间
     *
     * @param title           标题
     * @param content         分享内容
     * @param PicUrl          分享图像
     * @param titleUrl        标题跳转地址
     * @param mPlatformActionListener 分享Callback回调
     */
    public void shareQzone(String title, String content, String PicUrl, String titleUrl, PlatformActionListener mPlatformActionListener) {

        // Title and text are always set. The title link and image are set only when non-empty, so
        // null or an empty string leaves them out.
        final cn.sharesdk.framework.Platform.ShareParams sp = new cn.sharesdk.framework.Platform.ShareParams();
        sp.setTitle(title);
        sp.setText(content);

        if (!TextUtils.isEmpty(titleUrl))
            sp.setTitleUrl(titleUrl);
        if (!TextUtils.isEmpty(PicUrl))
            sp.setImageUrl(PicUrl);

        cn.sharesdk.framework.Platform qzone = cn.sharesdk.framework.ShareSDK.getPlatform(cn.sharesdk.tencent.qzone.QZone.NAME);
        // The listener is attached before share so the result callback reaches the caller.
        qzone.setPlatformActionListener(mPlatformActionListener);
        qzone.share(sp);
    }

    /**
     * 分享到QQ好友
     *
     * @param title           标题
     * @param content         分享内容
     * @param PicUrl          分享图像
     * @param titleUrl        标题跳转地址
     * @param mPlatformActionListener 分享Callback回调
     */
    public void shareQQ(String title, String content, String PicUrl, String titleUrl, final cn.sharesdk.framework.PlatformActionListener mPlatformActionListener) {

        // Same steps as shareQzone, sent to the platform named by QQ.NAME.
        final cn.sharesdk.framework.Platform.ShareParams sp = new cn.sharesdk.framework.Platform.ShareParams();

        sp.setTitle(title);
        sp.setText(content);

        if (!TextUtils.isEmpty(titleUrl))
            sp.setTitleUrl(titleUrl);
        if (!TextUtils.isEmpty(PicUrl))
            sp.setImageUrl(PicUrl);

        cn.sharesdk.framework.Platform qq = cn.sharesdk.framework.ShareSDK.getPlatform(cn.sharesdk.tencent.qq.QQ.NAME);
        qq.setPlatformActionListener(mPlatformActionListener);
        qq.share(sp);
    }

    /**
     * 分享到微信朋友圈
     *
     * @param title           分享标题
     * @param content         分享内容
     * @param PicUrl          图片地址
     * @param titleUrl        自定义跳转地址
     * @param mPlatformActionListener 分享Callback回调
     */
    public void shareWXZoom(String title, String content, String PicUrl, String titleUrl, final cn.sharesdk.framework.PlatformActionListener mPlatformActionListener) {

        final cn.sharesdk.framework.Platform.ShareParams sp = new cn.sharesdk.framework.Platform.ShareParams();
        // Shared as a webpage. When titleUrl is present it is set with setUrl and also appended to
        // the text after a newline, so content "Hi" with titleUrl "u" gives "Hi\nu".
        sp.setShareType(cn.sharesdk.framework.Platform.SHARE_WEBPAGE);
        sp.setTitle(title);
        sp.setText(TextUtils.isEmpty(titleUrl) ? content : content + "\n" + titleUrl);
        if (!TextUtils.isEmpty(titleUrl))
            sp.setUrl(titleUrl);
        if (!TextUtils.isEmpty(PicUrl))
            sp.setImageUrl(PicUrl);

        cn.sharesdk.framework.Platform wxm = cn.sharesdk.framework.ShareSDK.getPlatform(cn.sharesdk.wechat.moments.WechatMoments.NAME);
        wxm.setPlatformActionListener(mPlatformActionListener);
        wxm.share(sp);
    }

    /**
     * 分享到微信朋友
     *
     * @param title           分享标题
     * @param content         分享内容
     * @param PicUrl          图片地址
     * @param titleUrl        自定义跳转地址
     * @param mPlatformActionListener 分享Callback回调
     */
    public void shareWX(String title, String content, String PicUrl, String titleUrl, final cn.sharesdk.framework.PlatformActionListener mPlatformActionListener) {

        final cn.sharesdk.framework.Platform.ShareParams sp = new cn.sharesdk.framework.Platform.ShareParams();
        // Webpage share like shareWXZoom, but the text is the content alone and the link goes only
        // through setUrl.
        sp.setShareType(cn.sharesdk.framework.Platform.SHARE_WEBPAGE);
        sp.setTitle(title);
        sp.setText(content);

        if (!TextUtils.isEmpty(PicUrl))
            sp.setImageUrl(PicUrl);
        if (!TextUtils.isEmpty(titleUrl))
            sp.setUrl(titleUrl);
        cn.sharesdk.framework.Platform wx = cn.sharesdk.framework.ShareSDK.getPlatform(cn.sharesdk.wechat.friends.Wechat.NAME);
        wx.setPlatformActionListener(mPlatformActionListener);
        wx.share(sp);
    }

    /**
     * 第三方登陆
     *
     * @param name 平台名称
     */
    public void loginThird(String name, PlatformActionListener mPlatformActionListener) {
        // name must be a platform NAME constant that ShareSDK knows, because the returned platform
        // is used without a null check.
        Platform mPlatform = ShareSDK.getPlatform(name);

        // An existing valid authorization is removed and the SDK cache cleared, so the user is
        // asked to authorize again.
        if (mPlatform.isAuthValid()) {       //判断是否已授权
            mPlatform.removeAccount(true);
            ShareSDK.deleteCache();
        }
        mPlatform.setPlatformActionListener(mPlatformActionListener);
        mPlatform.SSOSetting(false);
        // showUser with null requests the authorized user's own info, and the result arrives
        // through the listener set above.
        mPlatform.showUser(null);
    }
}
