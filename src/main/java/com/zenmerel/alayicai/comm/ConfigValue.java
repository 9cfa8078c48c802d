/*
 * Collects string key names for user, cart, first-launch, chat and current-address settings. Each
 * value spells out its own field name, and that string, not the field name, is the key that
 * callers pass.
 */
package com.zenmerel.alayicai.comm;

/**
 * package: com.zenmerel.alayicai.comm
 */
//配置值
public class ConfigValue {
    public static final String userId = "userId";//用户id
    /**
     * registerID and userId are separate keys with different strings even though both carry the
     * same note, so a value stored under one is not found under the other.
     */
    public static final String registerID = "registerID";//用户id
    public static final String token = "token";//token
    public static final String cateid = "cateid";//第三级目录id
    public static final String parentid = "parentid";//第三级目录所对应的一级目录的id
    public static final String userPhone = "userPhone";//手机号
    public static final String isChanged = "isChanged";//专门为购物车设置的
    public static final String shopCarNum = "shopCarNum";//购物车数量
    public static final String isFirstOpen = "isFirstOpen";//是否是第一次打开应用
    public static final String huanxinName = "huanxinName";//环信聊天名称
    public static final String userHead = "userHead";//环信头像
    public static final String userName = "userName";//环信用户名
    public static final String userNick = "userNick";//环信用户名称
    public static final String userPrivilege = "userPrivilege";//当前用户的权限

    /**
     * The address keys split one address into a whole form plus country, province, city, street
     * and detail parts.
     */
    public static final String addressWhole = "addressWhole";//当前地址完整字段
    public static final String addressCountry = "addressCountry";//当前地址国家
    public static final String addressProvince = "addressProvince";//当前地址的省
    public static final String addressCity = "addressCity";//当前地址的市
    public static final String addressStreet = "addressStreet";//当前地址的街道
    public static final String addressDetails = "addressDetails";//当前地址的详细地址号码
}
