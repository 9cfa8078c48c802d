/*
 * Holds one address entry, its text in strContent and its numeric addressId, readable through the
 * public fields directly or through the matching getters and setters.
 */
package com.zenmerel.alayicai.bean;

/**
 * package: com.zenmerel.alayicai.bean
 */

public class AddressListBean {

    /**
     * strContent : 福建省厦门市思明区
     * addressId : 2
     */

    public String strContent;
    public int addressId;

    public String getStrContent() {
        return strContent;
    }

    public void setStrContent(String strContent) {
        this.strContent = strContent;
    }

    public int getAddressId() {
        return addressId;
    }

    public void setAddressId(int addressId) {
        this.addressId = addressId;
    }
}
