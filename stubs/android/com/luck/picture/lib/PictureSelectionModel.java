// Stand-in for PictureSelector's PictureSelectionModel: the picking options, the request, and reading its result.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class PictureSelectionModel {
    private final Activity activity;
    private final Context context;
    private final boolean camera;
    private int maxSelectNum = 9, selectionMode = PictureConfig.MULTIPLE, minimumCompressSize = 100;
    private boolean compress;
    private String imageFormat = ".jpg";
    private File cameraFile;

    PictureSelectionModel(Activity activity, boolean camera) {
        this.activity = activity;
        this.context = activity.getApplicationContext();
        this.camera = camera;
    }

    /** The system picker has its own look. */
    public PictureSelectionModel theme(int styleRes) {
        return this;
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
        return this;
    }

    /** The system picker has no minimum. */
    public PictureSelectionModel minSelectNum(int minSelectNum) {
        return this;
    }

    /** The system picker lays out its own grid. */
    public PictureSelectionModel imageSpanCount(int imageSpanCount) {
        return this;
    }

    public PictureSelectionModel selectionMode(int selectionMode) {
        this.selectionMode = selectionMode;
        return this;
    }

    /** The system picker has its own preview. */
    public PictureSelectionModel previewImage(boolean previewImage) {
        return this;
    }

    /** Suffix of the file a camera shot is saved to. */
    public PictureSelectionModel imageFormat(String suffix) {
        imageFormat = suffix;
        return this;
    }

    /** The system picker offers no camera tile. */
    public PictureSelectionModel isCamera(boolean isCamera) {
        return this;
    }

    /** The system picker has its own animations. */
    public PictureSelectionModel isZoomAnim(boolean zoomAnim) {
        return this;
    }

    /** No cropping is offered. */
    public PictureSelectionModel enableCrop(boolean enableCrop) {
        return this;
    }

    public PictureSelectionModel compress(boolean compress) {
        this.compress = compress;
        return this;
    }

    /** Compression always runs synchronously in obtainMultipleResult. */
    public PictureSelectionModel synOrAsy(boolean synchronous) {
        return this;
    }

    /** Only image/* is asked for; the system picker decides about GIFs. */
    public PictureSelectionModel isGif(boolean isGif) {
        return this;
    }

    /** Files up to this many KB are not compressed. */
    public PictureSelectionModel minimumCompressSize(int kb) {
        minimumCompressSize = kb;
        return this;
    }

    /** Starts the camera (writing to a file in the picker's cache folder) or the system image picker. */
    public void forResult(int requestCode) {
        Intent intent;
        if (camera) {
            cameraFile = new File(PictureFileUtils.getCacheDir(context), "IMG_" + System.currentTimeMillis() + imageFormat);
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".file.path.share", cameraFile);
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    .putExtra(MediaStore.EXTRA_OUTPUT, uri)
                    .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE)
                    .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, selectionMode == PictureConfig.MULTIPLE && maxSelectNum > 1);
        }
        PictureSelector.pending = this;
        activity.startActivityForResult(intent, requestCode);
    }

    /** The camera's file, or copies of the picked images (at most maxSelectNum), each compressed if asked. */
    List<LocalMedia> result(Intent data) {
        List<File> files = new ArrayList<>();
        if (camera) {
            if (cameraFile.length() > 0) files.add(cameraFile);
        } else if (data != null) {
            List<Uri> uris = new ArrayList<>();
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) uris.add(clip.getItemAt(i).getUri());
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
            for (int i = 0; i < uris.size() && i < maxSelectNum; i++) {
                File copy = new File(PictureFileUtils.getCacheDir(context), "PICK_" + System.currentTimeMillis() + "_" + i + ".jpg");
                try (InputStream in = context.getContentResolver().openInputStream(uris.get(i));
                     OutputStream out = new FileOutputStream(copy)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                    files.add(copy);
                } catch (IOException e) {
                    copy.delete();
                }
            }
        }
        List<LocalMedia> medias = new ArrayList<>();
        for (File file : files) {
            LocalMedia media = new LocalMedia();
            media.setPath(file.getAbsolutePath());
            media.setCompressPath(file.getAbsolutePath());
            if (compress && file.length() > minimumCompressSize * 1024L) compress(file, media);
            medias.add(media);
        }
        return medias;
    }

    /** Writes a JPEG copy at most 1280 px on its longer side. */
    private void compress(File file, LocalMedia media) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 1280) options.inSampleSize *= 2;
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        if (bitmap == null) return;
        File out = new File(file.getParentFile(), "CMP_" + file.getName().replaceFirst("\\.[^.]*$", "") + ".jpg");
        try (OutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
            media.setCompressPath(out.getAbsolutePath());
            media.setCompressed(true);
        } catch (IOException e) {
            out.delete();
        } finally {
            bitmap.recycle();
        }
    }
}
