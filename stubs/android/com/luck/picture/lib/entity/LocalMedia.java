// Stand-in for PictureSelector's LocalMedia: a picked image's file and its compressed copy.
package com.luck.picture.lib.entity;

public class LocalMedia {
    private String path, compressPath;
    private boolean compressed;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /** The compressed copy, or the original's path when it was not compressed. */
    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public boolean isCompressed() {
        return compressed;
    }

    public void setCompressed(boolean compressed) {
        this.compressed = compressed;
    }
}
