/*
 * Models a paged list of privilege records: a code, then data.result as a list, with each record
 * holding a remark, a pay time and a pay price kept as strings. Getters only.
 */
package com.zenmerel.alayicai.bean;

import java.util.List;

public class PrivilegeListBean {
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

        /**
         * One record. All three values are raw strings, so sort or format them where they are
         * used.
         */
        public static class ResultBean {
            private String remark;
            private String pay_time;
            private String pay_price;

            public String getRemark() {
                return remark;
            }

            public String getPay_time() {
                return pay_time;
            }

            public String getPay_price() {
                return pay_price;
            }
        }
    }
}
