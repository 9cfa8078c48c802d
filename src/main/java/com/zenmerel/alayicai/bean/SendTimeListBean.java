/*
 * Models a list of delivery time choices. data is the list directly, and each entry pairs a date
 * string with a remark string to show.
 */
package com.zenmerel.alayicai.bean;

import java.util.List;

public class SendTimeListBean {
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String remark;
        private String date;

        public String getRemark() {
            return remark;
        }

        public String getDate() {
            return date;
        }
    }
}
