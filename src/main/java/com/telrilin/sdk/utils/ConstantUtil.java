/*
 * Holds the SDK's shared int and String constants: login and register results, error codes, SMS,
 * user and account types, order statuses, payment channels, numbered function codes, game events,
 * handler results and UI selectors. Values are plain ints compared by equality, so different
 * groups reuse the same small numbers and only the using code tells them apart; a few names inside
 * one group also share a value. The String fields come from StringCipher.decode at class
 * initialization; not being compile-time constants, they are read from this class at run time
 * instead of being copied into callers.
 */
package com.telrilin.sdk.utils;

import com.sdk.cn.StringCipher;

/**
 * 常量
 */
public class ConstantUtil {
    /**
     * A failing decode here would make class initialization fail, with ExceptionInInitializerError
     * at the first access that initializes the class.
     */
    public static final String COUNTRY_MOBILE_OPERATORS = StringCipher.decode("");
    public static final String ACCOUNT_PREFERENCES = StringCipher.decode("");
    /**
     * SOURCE_IOS 0 and SOURCE_OTHER 2 pair with SOURCE_ANDROID 1, declared further down, to cover
     * 0 to 2.
     */
    public static final int SOURCE_IOS = 0;
    public static final int SOURCE_OTHER = 2;
    /**
     * SMS codes run 0 to 3 without gaps.
     */
    public static final int SMS_FORGET_PWD = 0;
    public static final int SMS_BIND_FIRST = 1;
    public static final int SMS_BIND_NORMAL = 2;
    public static final int SMS_VAR_BIND = 3;
    /**
     * GUEST is 0 and NORMAL 1, the reverse of their declaration order.
     */
    public static final int USER_TYPE_NORMAL = 1;
    public static final int USER_TYPE_GUEST = 0;
    /**
     * Results 101 to 108 and 113 here, with error_109 to error_112 and error_114 below, cover
     * every value from 101 to 114 once.
     */
    public static final int REGISTER_USER_EXIST = 101;
    public static final int LOGIN_ACCOUNT_PWD_WRONG = 102;
    public static final int REGISTER_ACCOUNT_PWD_FORMAT_WRONG = 103;
    public static final int TOKEN_NOT_EXIST = 104;
    public static final int NOT_EXISTS_USER_INFO = 105;
    public static final int NOT_EXIST_EMAIL_INFO = 106;
    public static final int PASSWORD_NOT_EQUAL_INFO = 107;
    public static final int USER_INFO = 108;
    public static final int PHONE_OR_EMAIL_EXIST_INFO = 113;

    /**
     * Account types run 0 to 4; the THIRDLOGIN_TYPE values 3001 to 3004 are a separate numbering,
     * so FB is 3 here but 3004 there.
     */
    public static final int ACCOUNT_TYPE_NORMAL = 0;
    public static final int ACCOUNT_TYPE_EMAIL = 1;

    public static final int ACCOUNT_TYPE_OTHER = 2;
    public static final int ACCOUNT_TYPE_FB = 3;
    public static final int ACCOUNT_TYPE_GOOGLE = 4;//谷歌账号
    public static final int SOURCE_ANDROID = 1;

    public static final String SDK_VERSION = StringCipher.decode("");
    public static final String PAY_SERIAL_NUMBER = StringCipher.decode("");
    public static final String PRE_PWD = StringCipher.decode("");

    /**
     * Order statuses 201 to 207 without gaps; 208 has no constant, and error_209 follows it.
     */
    public static final int ORDER_STATUS_DOUBLE_ORDER = 201;
    public static final int ORDER_STATUS_TRANSACTION_EXISTS = 202;
    public static final int ORDER_STATUS_VERIFY_ERROR = 203;
    public static final int ORDER_STATUS_PAY_CARD_USED = 204;
    public static final int ORDER_STATUS_PAY_CARD_INCORRECT = 205;
    public static final int ORDER_STATUS_PROCESS = 206;
    public static final int ORDER_STATUS_OTHER = 207;

    /**
     * Channel values in this group are 3, 4, 5, 6, 6002 and 6004, declared out of order;
     * TENCENTPAY 6 and WXPAY 6002 differ.
     */
    public static final int PAY_CHANNEL_ALIPAY = 4;         //支付宝支付
    public static final int PAY_CHANNEL_TENCENTPAY = 6;
    public static final int PAY_CHANNEL_UPPAY = 5;          //银联支付
    public static final int PAY_CHANNEL_MO9 = 3;          //WEB支付
    public static final int PAY_CHANNEL_WXPAY = 6002;
    /**
     * No PAY_CHANNEL_ prefix, but the value sits beside PAY_CHANNEL_WXPAY in the 6000 range.
     */
    public static final int ZWX_WXPAY = 6004;
    /**
     * The literal is decimal 10; written as 0010 in Java it would be octal and equal 8.
     */
    public static final int error_0010 = 10;
    /**
     * From here each error_ name equals its value; the run 1001 to 1031 has no 1012.
     */
    public static final int error_1001 = 1001;
    public static final int error_1002 = 1002;
    public static final int error_1003 = 1003;
    public static final int error_1004 = 1004;
    public static final int error_1005 = 1005;
    public static final int error_1006 = 1006;
    public static final int error_1007 = 1007;
    public static final int error_1008 = 1008;
    public static final int error_1009 = 1009;
    public static final int error_1010 = 1010;
    public static final int error_1011 = 1011;
    public static final int error_1013 = 1013;
    public static final int error_1014 = 1014;
    public static final int error_1015 = 1015;
    public static final int error_1016 = 1016;
    public static final int error_1017 = 1017;
    public static final int error_1018 = 1018;
    public static final int error_1019 = 1019;
    public static final int error_1020 = 1020;
    public static final int error_1021 = 1021;
    public static final int error_1022 = 1022;
    public static final int error_1023 = 1023;
    public static final int error_1024 = 1024;
    public static final int error_1025 = 1025;
    public static final int error_1026 = 1026;
    public static final int error_1027 = 1027;
    public static final int error_1028 = 1028;
    public static final int error_1029 = 1029;
    public static final int error_1030 = 1030;
    public static final int error_1031 = 1031;

     public static final int error_109 = 109;
     public static final int error_110 = 110;
    public static final int error_111 = 111;          //苹果支付柠檬支付验证失败
     public static final int error_112 = 112;
     public static final int error_114 = 114;
    /**
     * Further blocks: 2000 to 2003, 209 and 210, 222 and 223, 30001 to 30003, then 404, 500 to 505
     * and 600.
     */
    public static final int error_2000 = 2000;
    public static final int error_2001 = 2001;
    public static final int error_2002 = 2002;
    public static final int error_2003 = 2003;
     public static final int error_209 = 209;
     public static final int error_210 = 210;
     public static final int error_222 = 222;
     public static final int error_223 = 223;
    public static final int error_30001 = 30001;
    public static final int error_30002 = 30002;
    public static final int error_30003 = 30003;
     public static final int error_404 = 404;
     public static final int error_500 = 500;
     public static final int error_501 = 501;
     public static final int error_502 = 502;
     public static final int error_503 = 503;
     public static final int error_504 = 504;
     public static final int error_505 = 505;
     public static final int error_600 = 600;

    /**
     * Function codes span 0 to 48 with no 10; three values, 32, 42 and 44, each belong to two
     * names.
     */
    public static final int FUNC_CODE_REGISTER = 0; //普通用户注册
    public static final int FUNC_CODE_LOGIN = 1; //登陆
    public static final int FUNC_CODE_FAST_REGISTER = 2; //普通用户快速注册
    public static final int FUNC_CODE_THIRDLOGIN = 3; //第三方账号登陆
    public static final int FUNC_CODE_BIND_VISITOR = 4; //游客绑定
    public static final int FUNC_CODE_VERIFY_PWD = 5; //验证账号的密码
    public static final int FUNC_CODE_CHANGE_PWD = 6; //根据验证码修改密码
    public static final int FUNC_CODE_BIND_EMAIL = 7; //绑定邮箱
    public static final int FUNC_CODE_ORDER_LIST = 8; //查询玩家充值列表
    public static final int FUNC_CODE_CARD_PAY = 9; //卡密充值
    public static final int FUNC_CODE_INIT_SDK = 11; //初始化sdk
    public static final int FUNC_CODE_GET_PRODUCT_CONFIG = 12;//玩家获取外网充值配置
    public static final int FUNC_CODE_MODIFY_ORDER = 13;//通知后台修改订单渠道、金额
    public static final int FUNC_CODE_BIND_ZONE = 14; //手机在指定的区域绑定
    public static final int FUNC_CODE_CARD_PAY_BY_WEBVIEW = 15;  //卡密（跳转网页）
    public static final int FUNC_CODE_OPEN_WEBVIEW = 16;  //打开WebView
    public static final int FUNC_CODE_OFFICIAL_DIAO_PAY = 17;  //官方通道-掉单处理
    public static final int FUNC_CODE_PRE_OFFICIAL_PAY = 18;  //官方通道预支付
    public static final int FUNC_CODE_GET_MESSAGE = 19; //玩家获取消息列表
    public static final int FUNC_CODE_PLATFORM_PAY = 20;  //平台币支付
    public static final int FUNC_CODE_QUERY_PLATFORM_COIN = 21;  //查询平台币余额
    public static final int FUNC_CODE_QUERY_ORDER_STATU = 22;  //查询订单状态
    public static final int FUNC_CODE_GET_VERIFICATION = 23;  //发送手机验证码
    public static final int FUNC_CODE_BIND_VERIFICATION = 24;  //闪验绑定手机号
    public static final int FUNC_CODE_GET_BIND_STATE = 25;  //判断当前账号绑定状态
    public static final int FUNC_CODE_RESET_PASSWORD = 26;  //重置密码
    public static final int FUNC_CODE_GET_USERINFO = 27;  //拉去玩家的用户信息
    public static final int FUNC_CODE_ALIPAY = 28;  //支付宝支付
    public static final int FUNC_CODE_LOGOUT = 29;  //注销
    public static final int FUNC_CODE_PAY_BY_ALIPAY = 30;  //支付宝原生支付
    public static final int FUNC_CODE_PAY_BY_UPPAY = 31;  //银联原生支付
    public static final int FUNC_CODE_UPPAY = 32;  //银联支付
    /**
     * 32, like FUNC_CODE_UPPAY: a switch cannot have a case for each, and a receiver of 32 cannot
     * tell them apart.
     */
    public static final int FUNC_CODE_RESETPWD = 32;  //重置密码
    public static final int FUNC_CODE_UPDATE_VERSION = 33;  //版本更新
    public static final int FUNC_CODE_GET_VERIFICATION_CODE = 34;  //获取验证码
    public static final int FUNC_CODE_VERIFY_AND_LOGIN = 35;  //验证码登录
    /**
     * 36 to 38 drop the FUNC_CODE_ prefix but continue its numbering.
     */
    public static final int GET_VERIFICATION_CDOE = 36;  //点击获取验证码
    /**
     * One of the underscores in this name is a full-width low line, not ASCII; Java accepts it in
     * identifiers, so references must use that exact character.
     */
    public static final int VERIFY_AND＿LOGIN = 37;  //点击验证码登录
    public static final int VERSION_VREIFY = 38;  //版本验证
    public static final int FUNC_CODE_WXPAY = 39;  //微信支付
    public static final int FUNC_CODE_PAY_BY_WXPAY = 40;  //微信支付包
    public static final int FUNC_CODE_ZWX_WXPAY = 41;  //针对有问题的玩家充值没有成功的由微信用另一条通道支付
    public static final int FUNC_CODE_PAY_BY_ZWX_WXPAY = 42;  //微信提取支付
    /**
     * 42, like FUNC_CODE_PAY_BY_ZWX_WXPAY above.
     */
    public static final int FUNC_CODE_H5WAY = 42;  //海外支付集合方法（默认为google支付）
    public static final int FUNC_CODE_PAY_BY_H5WAY = 43;  //海外支付集合方法谷歌或者其他第三方支付
    public static final int FUNC_CODE_PAY_BY_GOOGLE = 44;  //谷歌支付
    /**
     * 44, like FUNC_CODE_PAY_BY_GOOGLE above.
     */
    public static final int FUNC_CODE_FORGET_PWD = 44;  //忘记密码
    public static final int FUNC_CODE_CONSUMER_BY_GOOGLE = 45;  //消耗谷歌支付订单
    public static final int FUNC_CODE_CREATE_PAY_BY_GOOGLE = 46;  //根据cpordernumber请求订单号
    public static final int FUNC_CODE_BIND_FACEBOOK_ACCOUNT = 47;  //绑定FACEBOOK账号
    public static final int FUNC_CODE_SUBMIT_ONLINE_TIME = 48;  //当前在线时长

    /**
     * Game event types 1 to 4, declared in the order 2, 1, 3, 4.
     */
    public static final int CREATE_ROLE = 2;   //创建角色
    public static final int ENTER_GAME = 1;   //登入游戏
    public static final int LEVEL_UP = 3;   //角色升级
    public static final int EXIT = 4;   //游戏退出

    /**
     * Decoded at class initialization, so compare with equals rather than relying on String
     * identity.
     */
    public static final String PORTRAIT = StringCipher.decode("");
    public static final String LANDSCAPE = StringCipher.decode("");

    /**
     * Handler results 0 to 7; 6 belongs to two names.
     */
    public static final int HANDLER_SUCCESS = 0;  //成功
    public static final int HANDLER_FAIL = 1;   //失败添加
    public static final int HANDLER_NETWORK_ERROR = 2;   //添加失败的原因网络异常
    public static final int HANDLER_GET_CONFIG = 3;   //获取网络配置
    public static final int HANDLER_PLATFORM_LESS = 4; //平台币数量不足
    public static final int HANDLER_PHONE_USED = 5;   //手机号已被使用
    public static final int HANDLER_PRODUCR_NOT_EFFECT = 6;   //商品未生效
    /**
     * 6, like HANDLER_PRODUCR_NOT_EFFECT, so a handler receiving 6 cannot tell the two cases
     * apart.
     */
    public static final int HANDLER_UNBIND = 6;   //当前用户未绑定
    public static final int HANDLER_VERSION_NOT_UPDATE = 7;   //当前版本已经是最新的

    /**
     * Toolbar targets 0 to 2, a separate numbering from the account and login types.
     */
    public static final int TOOLBAR_PERSON = 0;   //玩家中心
    public static final int TOOLBAR_CUS = 1;   //客服中心
    public static final int TOOLBAR_OTHER = 2;   //其他用途

    /**
     * Third-party login types 3001 to 3004 without gaps.
     */
    public static final int THIRDLOGIN_TYPE_WX = 3001;   //微信
    public static final int THIRDLOGIN_TYPE_QQ = 3002;   //QQ
    public static final int THIRDLOGIN_TYPE_GOOGLE = 3003;   //GOOGLE
    public static final int THIRDLOGIN_TYPE_FB = 3004;   //FB

    /**
     * 0 and 1, the same numbers as TOOLBAR_PERSON and TOOLBAR_CUS, so the two groups must not be
     * mixed.
     */
    public static final int POPWINDOW_ITEM_SELECT = 0;   //账户切换弹窗:用于切换
    public static final int POPWINDOW_ITEM_DELETE = 1;   //账户切换弹窗:用于删除



}
