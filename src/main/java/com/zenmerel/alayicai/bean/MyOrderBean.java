/*
 * Represents one row of the order list shown by the multi-item adapter. getItemType returns the
 * stored itemType, and the adapter uses that value to pick the row's layout. The fields line up
 * with the order and goods fields of MyOrderListBean, so one parsed order can be spread over
 * several rows, each filling only the fields its layout needs. The plain getters and setters hold
 * no logic, so whoever builds the rows decides which fields are set for each itemType.
 */
package com.zenmerel.alayicai.bean;

import com.zenmerel.alayicai.adapter.MultiItemEntity;

import java.util.List;

public class MyOrderBean implements MultiItemEntity {
    /**
     * Returned unchanged by getItemType, so it must be one of the type values the adapter has a
     * layout for.
     */
    private int itemType;
    private String orderNo;
    private int orderStatus;
    private boolean expand;
    /**
     * Stored as an int rather than a boolean, so the values it can take come from the code that
     * builds the rows.
     */
    private int isShowStrink;
    /**
     * The order's goods list as parsed. The setter keeps the reference it is given, so changes to
     * that list show through here.
     */
    private List<MyOrderListBean.DataBean.ResultBean.ListBean> curResultBean;
    private String imgPath;
    private String goodsName;
    /**
     * Prices are kept as the strings the server sent, so nothing is rounded or parsed here; any
     * arithmetic belongs where the values are used.
     */
    private String payPrice;
    private String salePrice;
    private int goodsCount;
    private String sUnit;
    private int totalCount;
    private String totalPrice;
    private String sCreateTime;

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    public int getIsShowStrink() {
        return isShowStrink;
    }

    public void setIsShowStrink(int isShowStrink) {
        this.isShowStrink = isShowStrink;
    }

    public List<MyOrderListBean.DataBean.ResultBean.ListBean> getCurResultBean() {
        return curResultBean;
    }

    public void setCurResultBean(List<MyOrderListBean.DataBean.ResultBean.ListBean> curResultBean) {
        this.curResultBean = curResultBean;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getPayPrice() {
        return payPrice;
    }

    public void setPayPrice(String payPrice) {
        this.payPrice = payPrice;
    }

    public void setSalePrice(String salePrice) {
        this.salePrice = salePrice;
    }

    public int getGoodsCount() {
        return goodsCount;
    }

    public void setGoodsCount(int goodsCount) {
        this.goodsCount = goodsCount;
    }

    /**
     * The getter names for sUnit and sCreateTime are built from the s-prefixed field names, giving
     * getsUnit and getsCreateTime.
     */
    public String getsUnit() {
        return sUnit;
    }

    public void setsUnit(String sUnit) {
        this.sUnit = sUnit;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getsCreateTime() {
        return sCreateTime;
    }

    public void setsCreateTime(String sCreateTime) {
        this.sCreateTime = sCreateTime;
    }
}
