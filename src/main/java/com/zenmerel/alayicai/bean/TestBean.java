package com.zenmerel.alayicai.bean;

/**
 * package: com.zenmerel.alayicai.bean
 */
//{ "detailTime": "8:00~10:00",编辑
//        "title": "三文鱼",标题
//        "price": 50,价格
//        "curGoodsNum":20，购买数量
//        "isSelect":true, 是否选中
//        }
public class TestBean {
    public String title;
    /**
     * price and curGoodsNum are ints, so a fractional price cannot be held.
     */
    public int price;
    public int curGoodsNum;
    public boolean isSelect;
}
