/*
 * Gathers result codes, server endpoint addresses, a page-size value and two configuration strings
 * in one class of static constants. Almost every endpoint is built by joining BASE_URL or BASE_H5
 * with a relative path, so changing a base moves every address built on it. All fields are
 * compile-time constants, which Java inlines into the classes that use them, so those classes must
 * be recompiled before an edited value takes effect.
 */
package com.zenmerel.alayicai.comm;

/**
 * package: com.zenmerel.alayicai.comm
 */

//常量类，存放所有的接口和标志位
public class Constant {
    /**
     * Three distinct numeric result codes; since SUCESS is 1 and ERROR is 0, a check for non-zero
     * alone would also accept FAILURE at 10001.
     */
    public static final int SUCESS = 1;
    public static final int FAILURE = 10001;
    public static final int ERROR = 0;
    public static final String BASE_URL = "https://admin.shop.example/api/";//接口域名
    /**
     * BASE_H5 is the site root without the api/ segment; only ABOUTUS, XIEYI and USEGUIDE build on
     * it, while every other address here uses BASE_URL.
     */
    public static final String BASE_H5 = "https://admin.shop.example/";//H5页面链接//
    public static final String DEVICETYPE = "android";//客户端类型
    /**
     * Each address is BASE_URL followed by a relative path with no leading slash, because BASE_URL
     * already ends in one; a leading slash in the path would produce a double slash.
     */
    public static final String REGISTER = BASE_URL + "user/register";//注册

    /**
     * A plain string used as the WeChat application identifier; it is not built from BASE_URL.
     */
    public static final String WX_ID = "YOUR_WX_APP_ID";//微信的AppID//

    public static final String WXLOGIN = BASE_URL + "user/wx_login";//微信登录
    public static final String QQLOGIN = BASE_URL + "user/qq_login";//QQ登录

    public static final String LOGINBYPHONE = BASE_URL + "user/login";
    /**
     * Unlike the other paths, this one ends in a slash so the caller can append a further segment;
     * appending a value v yields BASE_URL + "sms/send/" + v.
     */
    public static final String GETCODE = BASE_URL + "sms/send/";//发送验证码的时候拼接
    public static final String PERFECTINFO = BASE_URL + "user/perfect";//完善个人信息
    //消息通知相关
    public static final String GETNEWSLIST = BASE_URL + "message/list";//获取消息列表
    public static final String GETUNREADNUM = BASE_URL + "message/get_not_read_count";//获取总的消息未读数
    public static final String SETNEWSREAD = BASE_URL + "message/set_read";//设置单挑或者全部为已读
    public static final String DELETENEWS = BASE_URL + "message/del";//删除消息
    //引导页相关
    public static final String GETGUIDEIMG = BASE_URL + "sys/start";//获取引导页面的图片和广告图片
    //修改个人信息
    public static final String GETUSERINFO = BASE_URL + "user/info";//获取用户信息
    public static final String UPDATEHEAD = BASE_URL + "user/edit_avatar";//修改头像
    public static final String UPDATENICK = BASE_URL + "user/edit_nickname";//修改昵称
    public static final String CHECKOLDPHONE = BASE_URL + "user/check_old_mobile";//验证原手机号码
    public static final String CHECKNEWPHONE = BASE_URL + "user/edit_mobile";//修改手机号码
    public static final String UPDATEPSW = BASE_URL + "user/password/edit";//修改密码
    public static final String FORGETPSW = BASE_URL + "user/password/forget";//忘记密码
    public static final String UPFEEDBACK = BASE_URL + "feedback/add_post";//意见反馈
    public static final String ABOUTUS = BASE_H5 + "shop/page/about";//关于我们
    public static final String XIEYI = BASE_H5 + "shop/page/user_protocol";//协议
    public static final String USEGUIDE = BASE_H5 + "shop/page/guide_to_use";//使用指南
    public static final String UPLOADHEAD = BASE_URL + "upload/img";//上传头像
    //搜索结果
    public static final String GETSEARCHDATA = BASE_URL + "search/history_hot";//从服务器获取的搜索结果
    public static final String SEARCHRESULT = BASE_URL + "product/search";//搜索出来的商品列表
    //首页相关
    public static final String GETADBANNERLIST = BASE_URL + "ad/list";//获取中间广告位的接口
    public static final String GETGOODSLISTBYID = BASE_URL + "product/list/by_category_id";//根据分类ID得到的商品列表
    public static final String GETBANNERAD = BASE_URL + "banner/ad";//获取轮播图广告
    public static final String GETGOODSDETAILS = BASE_URL + "product/info";//获取商品详情
    public static final String GETTAOCANINFO = BASE_URL + "product/package/info";//获取套餐详情
    public static final String GETSHAREINFO = BASE_URL + "product/share";//获取分享
    public static final String JOINSHOPCAR = BASE_URL + "cart/join";//加入购物车
    public static final String GETSHOPCARNUM = BASE_URL + "cart/get_count";//获取购物车内有多少种商品
    public static final String GETSERVERPHONE = BASE_URL + "pubilc/getconsumerline";//获取客服电话
    /**
     * Not the same page as ABOUTUS: this one goes through BASE_URL under page/about, while ABOUTUS
     * uses BASE_H5 under shop/page/about.
     */
    public static final String GETINDEXABOUTUS = BASE_URL + "page/about";//关于小鲜（我们）
    public static final String GETSENDTIME = BASE_URL + "delivery_time/list";//获取配送时间
    public static final String GETORDERLIST = BASE_URL + "order/list";//获取订单列表
    public static final String DELETEORDER = BASE_URL + "order/del";//删除订单
    public static final String GETCARLIST = BASE_URL + "cart/list";//获取购物车列表
    public static final String GETCARTIME = BASE_URL + "cart/time_group";//获取购物车送货时间段
    public static final String GETCITYLIST = BASE_URL + "city/list";//获取城市列表
    public static final String ISOPENADDRESS = BASE_URL + "get_city/is_open";//判断当前选择城市是否开通
    public static final String GETORDERINFO = BASE_URL + "order/settlement";//结算之前的确认信息
    public static final String PLACEORDER = BASE_URL + "order/place";//下单
    public static final String GETINDEXBANNER = BASE_URL + "banner/list";//获取首页广告轮播图
    public static final String GETINDEXRECOMMEND = BASE_URL + "package/recommend";//获取首页的套餐
    public static final String GETINDEXTEJIA = BASE_URL + "product/special";//获取首页的特价
    public static final String GETORDERDETAILSINFO = BASE_URL + "order/info";//获取订单的详细信息
    public static final String ORDEREVALUATE = BASE_URL + "order/evaluate";//评论
    //商品分类
    public static final String GETCLASSFYTITTLE = BASE_URL + "product/category";//获取商品的分类标题内容
    public static final String GETNAVLIST = BASE_URL + "index/nav_list";//获取功能性标题
    public static final String GETNEWSDETAILSURL = BASE_URL + "page/message";//获取消息详情
    public static final String GETPRIVILEGE = BASE_URL + "user/privilege";//获取特权
    public static final String GETQIJIELIST = BASE_URL + "user/privilege_list";//获取七姐列表
    //购物车的相关操作
    public static final String CARSELECTALL = BASE_URL + "cart/select_all";//全选
    public static final String CARSELECTNO = BASE_URL + "cart/cancel_select_all";//全不选
    public static final String SELECTONEITEM = BASE_URL + "cart/select";//选中单个商品
    public static final String CANCELONEITEM = BASE_URL + "cart/cancel_select";//取消单个商品
    public static final String ADDNUM = BASE_URL + "cart/inc_num";//添加数量
    public static final String DELETENUM = BASE_URL + "cart/dec_num";//减少数量
    public static final String REMOVECOMMON = BASE_URL + "cart/del";//删除普通选项
    public static final String PILIANGDELETE = BASE_URL + "cart/batch/del_select";//批量删除
    public static final String SPECIALALL = BASE_URL + "cart/special/select_all";//编辑状态全选
    public static final String SPECIALNO = BASE_URL + "cart/special/cancel_select_all";//编辑状态全不选

    /**
     * PLACEORDERAGAIN and AGAINORDER are different endpoints, order/againPlace and order/again,
     * despite their similar names.
     */
    public static final String PLACEORDERAGAIN = BASE_URL + "order/againPlace";//再次下单支付
    public static final String AGAINORDER = BASE_URL + "order/again";//再次购买
    public static final String GETCOLLECTLIST = BASE_URL + "collection/list";//收藏列表
    public static final String GETCOLLECTSTATE = BASE_URL + "collection/get_status";//获取收藏状态
    public static final String CLICKCOLLECT = BASE_URL + "product/collection";//点击收藏

    public static final String HUANXINPSW = "YOUR_HUANXIN_PASSWORD";//环信用户的默认密码
    /**
     * At 10 items per page, the third page counted from one covers items 21 to 30.
     */
    public static final int CONTENTNUMS = 10;//每页获取多少数据


}
