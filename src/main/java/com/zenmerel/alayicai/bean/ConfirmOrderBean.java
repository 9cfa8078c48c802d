/*
 * Holds a code, a message and a data object. The data object has the delivery time, a product
 * list, totals, fare, remark, user_nickname, mobile, address and level. Each product carries a
 * name, price text, unit, count, remark and a more block with a thumbnail. The private fields have
 * no setters, so absent values stay null or 0.
 */
package com.zenmerel.alayicai.bean;

import java.util.List;

public class ConfirmOrderBean {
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
        private String delivery_time;
        /**
         * Null when absent; each entry is a ProductBean nested in this class.
         */
        private List<ProductBean> product;
        private int total_count;
        /**
         * pay_price, total_price and fare are all text, so any sum or comparison needs parsing;
         * only total_count is an int.
         */
        private String pay_price;
        private String total_price;
        private String fare;
        private String remark;
        private String user_nickname;
        private String mobile;
        private String address;
        /**
         * level is an int, so an absent value reads as 0.
         */
        private int level;

        public String getDelivery_time() {
            return delivery_time;
        }

        public List<ProductBean> getProduct() {
            return product;
        }

        public int getTotal_count() {
            return total_count;
        }

        public String getPay_price() {
            return pay_price;
        }

        public String getTotal_price() {
            return total_price;
        }

        public String getFare() {
            return fare;
        }

        public String getRemark() {
            return remark;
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

        public int getLevel() {
            return level;
        }

        public static class ProductBean {
            private String name;
            private String pay_price;
            private String unit;
            private int count;
            private String remark;
            /**
             * This MoreBean is nested in ProductBean and is a different type from the other beans'
             * MoreBean classes, even though it has the same thumbnail field.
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

            public int getCount() {
                return count;
            }

            public String getRemark() {
                return remark;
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
