/*
 * Holds a code and a list of entries, each with logo and title strings and the ints parent_id and
 * cate_id.
 */
package com.zenmerel.alayicai.bean;

import java.util.List;

public class IndexNavListBean {
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String logo;
        private String title;
        /**
         * Both ids read 0 when absent, the same as an explicit 0.
         */
        private int parent_id;
        private int cate_id;

        public String getLogo() {
            return logo;
        }

        public String getTitle() {
            return title;
        }

        public int getParent_id() {
            return parent_id;
        }

        public int getCate_id() {
            return cate_id;
        }
    }
}
