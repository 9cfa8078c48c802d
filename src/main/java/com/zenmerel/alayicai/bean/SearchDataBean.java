/*
 * Models the search page reply: a code and message, plus two keyword lists, history and hot. Each
 * list holds objects with a single keyword string. Getters only.
 */
package com.zenmerel.alayicai.bean;

import java.util.List;

public class SearchDataBean {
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
        private List<HistoryBean> history;
        private List<HotBean> hot;

        public List<HistoryBean> getHistory() {
            return history;
        }

        public List<HotBean> getHot() {
            return hot;
        }

        /**
         * HistoryBean and HotBean have the same shape but are separate types, so a list of one
         * cannot be assigned to the other.
         */
        public static class HistoryBean {
            private String keyword;

            public String getKeyword() {
                return keyword;
            }
        }

        public static class HotBean {
            private String keyword;

            public String getKeyword() {
                return keyword;
            }
        }
    }
}
