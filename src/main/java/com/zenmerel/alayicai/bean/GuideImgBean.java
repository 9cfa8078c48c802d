/*
 * Holds a code and a list of entries that each carry only an img_url string.
 */
package com.zenmerel.alayicai.bean;

import java.util.List;

public class GuideImgBean {
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String img_url;

        public String getImg_url() {
            return img_url;
        }
    }
}
