/*
 * Models the delivery time choices for the cart, each with a selection flag, a time string and a
 * remark. data is the list itself.
 */
package com.zenmerel.alayicai.bean;

import java.util.List;

public class ShopCarTimeListBean {
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * An int flag. Which value means selected is decided by the server, and the flag is
         * read-only here.
         */
        private int is_select;
        private String delivery_time_remark;
        private String delivery_time;

        public int getIs_select() {
            return is_select;
        }

        public String getDelivery_time_remark() {
            return delivery_time_remark;
        }

        public String getDelivery_time() {
            return delivery_time;
        }
    }
}
