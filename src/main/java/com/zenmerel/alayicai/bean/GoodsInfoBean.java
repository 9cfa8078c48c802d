/*
 * Holds a code and a flat list of entries. Each entry has an id, a name, a title, a thumbnail,
 * price and unit text, a sale count and a description. Unlike GoodsDetailsBean, the thumbnail sits
 * directly on each entry.
 */
package com.zenmerel.alayicai.bean;

import java.util.List;

public class GoodsInfoBean {
    private int code;
    /**
     * The list is returned as stored, so changing it changes the bean.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String name;
        private String title;
        private String thumbnail;
        private String pay_price;
        private String unit;
        private int sale_num;
        private String description;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getTitle() {
            return title;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public String getPay_price() {
            return pay_price;
        }

        public String getUnit() {
            return unit;
        }

        public int getSale_num() {
            return sale_num;
        }

        public String getDescription() {
            return description;
        }
    }
}
