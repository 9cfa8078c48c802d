/*
 * Holds a code and a list of id and title pairs; the list is null when the reply has none.
 */
package com.zenmerel.alayicai.bean;

import java.util.List;

public class CityListBean {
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
        private String title;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }
    }
}
