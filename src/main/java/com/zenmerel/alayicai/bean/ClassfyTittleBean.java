/*
 * Holds a code and a list of id and name pairs; the list and the names stay null when absent.
 */
package com.zenmerel.alayicai.bean;

import java.util.List;

public class ClassfyTittleBean {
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
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
