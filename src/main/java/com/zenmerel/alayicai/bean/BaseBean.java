/*
 * Holds a code, a message and a data object whose fields serve several kinds of reply. There are
 * no setters or constructors, so every private field keeps its default, 0 or null, unless it is
 * set by reflection, and a field that a reply lacks stays at that default. Field names mix
 * snake_case and camelCase, and a reader that maps by field name needs them spelled exactly as
 * they are.
 */
package com.zenmerel.alayicai.bean;

public class BaseBean {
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

    /**
     * One reply fills only some of these fields, so callers must expect null strings and 0 numbers
     * for the rest.
     */
    public static class DataBean {
        private int switch1;
        private String token;
        private String unique_id;
        private int count;
        private int cart_count;
        private int status;
        private int not_read;
        private String logo;
        private String description;
        private String title;
        private String content;
        private String icon;
        private String url;
        private int total_count;
        /**
         * Prices are held as text, so sums need parsing first.
         */
        private String total_price;
        private String consumer_hotline;
        private String param;
        /**
         * These five fields are all text, timeStamp included, so no numeric conversion happens on
         * read.
         */
        private String nonceStr;
        private String partnerid;
        private String prepay_id;
        private String timeStamp;
        private String paySign;

        public int getSwitch1() {
            return switch1;
        }

        public String getToken() {
            return token;
        }

        public String getUnique_id() {
            return unique_id;
        }

        public int getCount() {
            return count;
        }

        public int getCart_count() {
            return cart_count;
        }

        public int getStatus() {
            return status;
        }

        public int getNot_read() {
            return not_read;
        }

        public String getLogo() {
            return logo;
        }

        public String getDescription() {
            return description;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getIcon() {
            return icon;
        }

        public String getUrl() {
            return url;
        }

        public int getTotal_count() {
            return total_count;
        }

        public String getTotal_price() {
            return total_price;
        }

        public String getConsumer_hotline() {
            return consumer_hotline;
        }

        public String getParam() {
            return param;
        }

        public String getNonceStr() {
            return nonceStr;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepay_id() {
            return prepay_id;
        }

        public String getTimeStamp() {
            return timeStamp;
        }

        public String getPaySign() {
            return paySign;
        }
    }
}
