/*
 * Models the reply for a privilege summary: a code plus one data object of counters and strings.
 * There are getters only, so the values come from reflective filling and are never changed here.
 */
package com.zenmerel.alayicai.bean;

public class MyPrivilegeBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The int fields default to 0 when their keys are absent. total and month are strings and
         * are null in that case.
         */
        private int times;
        private int last_times;
        private String total;
        private String month;
        private int day;
        private int week;
        private int between;

        public int getTimes() {
            return times;
        }

        public int getLast_times() {
            return last_times;
        }

        public String getTotal() {
            return total;
        }

        public String getMonth() {
            return month;
        }

        public int getDay() {
            return day;
        }

        public int getWeek() {
            return week;
        }

        public int getBetween() {
            return between;
        }
    }
}
