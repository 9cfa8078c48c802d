/*
 * Models the user profile reply: a code and message, plus one data object. All fields are
 * read-only strings except level, which is an int.
 */
package com.zenmerel.alayicai.bean;

public class UserInfoBean {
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
        private String avatar;
        private String user_nickname;
        /**
         * user_login and mobile are separate fields and may hold different values.
         */
        private String user_login;
        private String mobile;
        /**
         * An int that defaults to 0 when absent.
         */
        private int level;
        /**
         * The address is split into province, city, area and street, each stored separately;
         * joining them for display is left to callers.
         */
        private String province;
        private String city;
        private String area;
        private String street;
        /**
         * A free-text string kept as sent.
         */
        private String content;

        public String getAvatar() {
            return avatar;
        }

        public String getUser_nickname() {
            return user_nickname;
        }

        public String getUser_login() {
            return user_login;
        }

        public String getMobile() {
            return mobile;
        }

        public int getLevel() {
            return level;
        }

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public String getArea() {
            return area;
        }

        public String getStreet() {
            return street;
        }

        public String getContent() {
            return content;
        }
    }
}
