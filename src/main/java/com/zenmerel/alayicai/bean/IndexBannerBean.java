/*
 * Holds a code and a list of entries, each with an image url, a url, and the int fields type,
 * info_id and parent_id.
 */
package com.zenmerel.alayicai.bean;

import java.util.List;

public class IndexBannerBean {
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
        /**
         * The int fields read 0 when absent.
         */
        private int type;
        private String url;
        private int info_id;
        private int parent_id;

        public String getImg_url() {
            return img_url;
        }

        public int getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public int getInfo_id() {
            return info_id;
        }

        public int getParent_id() {
            return parent_id;
        }
    }
}
