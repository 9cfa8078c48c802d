/*
 * Models the order list reply: a code, then data.result as a list of orders. Each order has its
 * own list of goods lines, and each line has a nested more object holding a thumbnail. There are
 * getters only, so an instance is filled reflectively by field name, and a renamed field stops
 * receiving its key. A missing object or list stays null, so read each level before going into the
 * next.
 */
package com.zenmerel.alayicai.bean;

import java.util.List;

public class MyOrderListBean {
    /**
     * An int field left unset stays 0, so a code of 0 cannot be told apart from a missing key.
     */
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ResultBean> result;

        public List<ResultBean> getResult() {
            return result;
        }

        public static class ResultBean {
            /**
             * One order. The snake_case names match the reply's keys, so they have to stay as they
             * are.
             */
            private String order_no;
            private int order_status;
            private int total_count;
            private String pay_price;
            private String create_time;
            /**
             * The order's goods lines. This is null when the key is absent, so check it before
             * iterating or taking its size.
             */
            private List<ListBean> list;

            public String getOrder_no() {
                return order_no;
            }

            public int getOrder_status() {
                return order_status;
            }

            public int getTotal_count() {
                return total_count;
            }

            public String getPay_price() {
                return pay_price;
            }

            public String getCreate_time() {
                return create_time;
            }

            public List<ListBean> getList() {
                return list;
            }

            public static class ListBean {
                private String name;
                private String pay_price;
                /**
                 * Both the paid price and the sale price of a line are kept as strings; their
                 * difference is never computed here.
                 */
                private String sale_price;
                private int counts;
                private String unit;
                /**
                 * Holds only the thumbnail. getMore() is null when the object is absent, so check
                 * it before calling getThumbnail.
                 */
                private MoreBean more;

                public String getName() {
                    return name;
                }

                public String getPay_price() {
                    return pay_price;
                }

                public String getSale_price() {
                    return sale_price;
                }

                public int getCounts() {
                    return counts;
                }

                public String getUnit() {
                    return unit;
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
}
