/*
 * Models one row of a shopping-cart list as a mutable bean whose getters and setters only store
 * and return fields, with no checks on the values. Its itemType picks one of six row kinds
 * declared as constants, and getItemType exposes that value through the MultiItemEntity interface.
 * Photo lists are kept in two fields whose element types come from different nested classes of
 * CarListBean, one field for each source structure.
 */
package com.zenmerel.alayicai.bean;

import com.zenmerel.alayicai.adapter.MultiItemEntity;

import java.util.List;

/**
 * package: com.zenmerel.alayicai.bean
 */

public class ShopCarBean implements MultiItemEntity {
    /**
     * Row kinds 1 to 6 for itemType; the values are distinct, so a row matches at most one kind,
     * and a new kind needs a number not already used here.
     */
    public static final int SPECIALHEAD = 1;
    public static final int SPECIALITEM = 2;
    public static final int TAOCANHEAD = 3;
    public static final int TAOCANITEM = 4;
    public static final int COMMONITEM = 5;
    public static final int VIEWPLACER = 6;
    private int cartInfoId;
    private int id;
    private int count;
    private String goodsName;
    private String goodsdescribe;
    /**
     * The price is kept as text, so arithmetic on it needs parsing first, and it is null until
     * setGoodsPrice is called.
     */
    private String goodsPrice;
    /**
     * isSelect and isSpecialSelect are ints rather than booleans, so callers test them against
     * specific numbers; a fresh instance holds 0 in both.
     */
    private int isSelect;
    private String produt_path;
    private String specialRemark;
    private int isSpecialSelect;
    private String unit;
    /**
     * Starts at 0, which matches none of the row-kind constants, so a row whose setItemType is
     * never called reports a kind that no constant names.
     */
    private int itemType;
    private String taocanHead;
    /**
     * cartInfoPhotos and resultPhotos hold lists of different element types and are set
     * separately; each stays null until its own setter runs.
     */
    private List<CarListBean.DataBean.ResultBean.CartInfoBean.MoreBeanX.PhotosBeanX> cartInfoPhotos;
    private List<CarListBean.DataBean.ResultBean.MoreBean.PhotosBean> resultPhotos;

    public ShopCarBean() {
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public List<CarListBean.DataBean.ResultBean.MoreBean.PhotosBean> getResultPhotos() {
        return resultPhotos;
    }

    public void setResultPhotos(List<CarListBean.DataBean.ResultBean.MoreBean.PhotosBean> resultPhotos) {
        this.resultPhotos = resultPhotos;
    }

    public List<CarListBean.DataBean.ResultBean.CartInfoBean.MoreBeanX.PhotosBeanX> getCartInfoPhotos() {
        return cartInfoPhotos;
    }

    public void setCartInfoPhotos(List<CarListBean.DataBean.ResultBean.CartInfoBean.MoreBeanX.PhotosBeanX> cartInfoPhotos) {
        this.cartInfoPhotos = cartInfoPhotos;
    }


    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getSpecialRemark() {
        return specialRemark;
    }

    public void setSpecialRemark(String specialRemark) {
        this.specialRemark = specialRemark;
    }

    public int getIsSpecialSelect() {
        return isSpecialSelect;
    }

    public void setIsSpecialSelect(int isSpecialSelect) {
        this.isSpecialSelect = isSpecialSelect;
    }

    public int getCartInfoId() {
        return cartInfoId;
    }

    public void setCartInfoId(int cartInfoId) {
        this.cartInfoId = cartInfoId;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getTaocanHead() {
        return taocanHead;
    }

    public void setTaocanHead(String taocanHead) {
        this.taocanHead = taocanHead;
    }

    public String getGoodsdescribe() {
        return goodsdescribe;
    }

    public void setGoodsdescribe(String goodsdescribe) {
        this.goodsdescribe = goodsdescribe;
    }

    public String getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(String goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public int getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(int isSelect) {
        this.isSelect = isSelect;
    }

    public String getProdut_path() {
        return produt_path;
    }

    public void setProdut_path(String produt_path) {
        this.produt_path = produt_path;
    }


}
