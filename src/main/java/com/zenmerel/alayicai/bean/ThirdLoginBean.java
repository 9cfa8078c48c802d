/*
 * Models the reply to a third-party login: a code and message, plus a data object holding a token,
 * a status int and a unique_id string. Getters only.
 */
package com.zenmerel.alayicai.bean;

public class ThirdLoginBean {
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
        private String token;
        /**
         * An int left at 0 if absent. Its meaning comes from the server.
         */
        private int status;
        private String unique_id;

        public String getToken() {
            return token;
        }

        public int getStatus() {
            return status;
        }

        public String getUnique_id() {
            return unique_id;
        }
    }
}
