/*
 * Holds a code and a list of entries. Each entry has an id, a type, a name, a description, a price
 * and unit as text, and a more block holding only a thumbnail string. Only reflection sets the
 * fields, so absent ones stay 0 or null.
 */
package com.zenmerel.alayicai.bean;

import java.util.List;

public class CollectListBean {
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private int type;
        private String name;
        private String description;
        private String pay_price;
        private String unit;
        /**
         * Null when the entry has no more block, so reading the thumbnail needs a check.
         */
        private MoreBean more;

        public int getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public String getPay_price() {
            return pay_price;
        }

        public String getUnit() {
            return unit;
        }

        public MoreBean getMore() {
            return more;
        }

        public static class MoreBean {
            private String thumbnail;

            public String getThumbnail() {
                return thumbnail;
            }
        }
    }
}
