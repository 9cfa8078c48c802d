/*
 * Models a message list reply. Unlike the paged replies, data is the list itself rather than an
 * object that wraps a result list. Each entry carries an id, a link, a read flag, text and a
 * creation time, all as sent.
 */
package com.zenmerel.alayicai.bean;

import java.util.List;

public class NewsListBean {
    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String url;
        /**
         * The only field with a setter, so the read flag of an entry already loaded can be changed
         * in place without fetching the list again.
         */
        private int is_read;
        private String remark;
        private String title;
        private String create_time;

        public int getId() {
            return id;
        }

        public String getUrl() {
            return url;
        }

        public int getIs_read() {
            return is_read;
        }

        public void setIs_read(int is_read) {
            this.is_read = is_read;
        }

        public String getRemark() {
            return remark;
        }

        public String getTitle() {
            return title;
        }

        public String getCreate_time() {
            return create_time;
        }
    }
}
