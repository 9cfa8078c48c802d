/*
 * Models the reply to an image upload: a code and message, plus data.img_full_url, the stored
 * image's address as a string.
 */
package com.zenmerel.alayicai.bean;

public class UploadImgBean {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * null if the upload reply had no data or no such key, so check getData() first.
         */
        private String img_full_url;

        public String getImg_full_url() {
            return img_full_url;
        }
    }
}
