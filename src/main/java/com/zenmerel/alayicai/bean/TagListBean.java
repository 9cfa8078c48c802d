/*
 * Carries one tag string, exposed as a public field and through a getter and setter.
 */
package com.zenmerel.alayicai.bean;

/**
 * package: com.zenmerel.alayicai.bean
 */

public class TagListBean {

    /**
     * strTag : 无公害
     */

    public String strTag;

    public String getStrTag() {
        return strTag;
    }

    public void setStrTag(String strTag) {
        this.strTag = strTag;
    }
}
