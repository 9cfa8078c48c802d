/*
 * Models the detail reply for one order: the goods lines, the receiver's name, phone and address,
 * the totals, and several time stamps. Every amount and time is a string, and nothing is computed
 * from them, so totals are shown exactly as the server gave them. Getters only; the instance is
 * filled reflectively.
 */
package com.zenmerel.alayicai.bean;

import java.util.List;

public class OrderDetailsBean {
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
        /**
         * The goods lines of the order. This is null if the key is absent.
         */
        private List<ListBean> list;
        private String user_nickname;
        private String mobile;
        private String address;
        private int total_count;
        /**
         * order_price, fare, full_rule and pay_price are four separate strings. Any relation
         * between them is decided by the server, not checked here.
         */
        private String order_price;
        private String fare;
        private String full_rule;
        private String pay_price;
        /**
         * The three time fields are raw strings with no parsing or time zone handling.
         */
        private String create_time;
        private String run_time;
        private String update_time;

        public List<ListBean> getList() {
            return list;
        }

        public String getUser_nickname() {
            return user_nickname;
        }

        public String getMobile() {
            return mobile;
        }

        public String getAddress() {
            return address;
        }

        public int getTotal_count() {
            return total_count;
        }

        public String getOrder_price() {
            return order_price;
        }

        public String getFare() {
            return fare;
        }

        public String getFull_rule() {
            return full_rule;
        }

        public String getPay_price() {
            return pay_price;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getRun_time() {
            return run_time;
        }

        public String getUpdate_time() {
            return update_time;
        }

        /**
         * A different type from MyOrderListBean's ListBean and without sale_price, so a line from
         * one reply cannot be passed where the other type is expected.
         */
        public static class ListBean {
            private String name;
            private String pay_price;
            private String unit;
            private int counts;
            /**
             * null when the key is absent, so check it before calling getThumbnail.
             */
            private MoreBean more;

            public String getName() {
                return name;
            }

            public String getPay_price() {
                return pay_price;
            }

            public String getUnit() {
                return unit;
            }

            public int getCounts() {
                return counts;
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
}
