/*
 * Starts PictureSelector on the given activity for a single image, from the camera or from the
 * gallery, with compression on; the chosen media comes back through that activity's
 * onActivityResult.
 */
package com.zenmerel.alayicai.utils.photopicker;

import android.app.Activity;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;

/**
 * 选取一张图片：相册结果的请求码为188，拍照为909，两者都压缩
 */
public class PictureUtils {

    private static PictureUtils instance;

    private PictureUtils() {
    }

    /**
     * One shared instance, created on first call; it holds no state, so each call only builds and
     * launches a new PictureSelector request.
     */
    public static PictureUtils getInstance() {
        if (instance == null) {
            instance = new PictureUtils();
        }
        return instance;
    }

    //拍照
    public void openCamera(Activity activity) {
        PictureSelector.create(activity)
                .openCamera(PictureMimeType.ofImage())
                .compress(true)
                .forResult(PictureConfig.REQUEST_CAMERA);
    }

    //相册单选
    public void openAlbum(Activity activity) {
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(1)
                .compress(true)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }
}
