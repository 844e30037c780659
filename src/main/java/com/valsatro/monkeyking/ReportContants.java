package com.valsatro.monkeyking;

// 友盟统计使用的变量
public class ReportContants {
	/** 开始事件*/
	public static String START = "START";
	/** 结束事件*/
	public static String END = "END";
	/** 车辆列表页面*/
	public static String PAGE_CAR_LIST = "PAGE_CAR_LIST";
	/** 车辆详情页面*/
	public static String PAGE_CAR_DETAIL = "PAGE_CAR_DETAIL";
	/** 取还车地图页面*/
	public static String PAGE_SITE_MAP = "PAGE_SITE_MAP";
	/** 提交订单页面*/
	public static String PAGE_ORDER_ADD = "PAGE_ORDER_ADD";
	/** 订单列表页面*/
	public static String PAGE_ORDER_LIST = "PAGE_ORDER_LIST";
	/** 订单详情页面*/
	public static String PAGE_ORDER_DETAIL = "PAGE_ORDER_DETAIL";
	/** 用户详情页面*/
	public static String PAGE_USER_DETAIL = "PAGE_USER_DETAIL";
	/** 用户基本信息页面*/
	public static String PAGE_USER_BASIC = "PAGE_USER_BASIC";
	/** 用户认证页面*/
	public static String PAGE_USER_AUTH = "PAGE_USER_AUTH";
	/** 用户评价页面*/
	public static String PAGE_USER_RATE = "PAGE_USER_RATE";
	/** 邀请码邀请页面*/
	public static String PAGE_USER_INVITER = "PAGE_USER_INVITER";
	/** 个人意见反馈页面*/
	public static String PAGE_USER_MARK="PAGE_USER_MARK";
	/** 个人现金页面*/
	public static String PAGE_ACCOUNT_CASH = "PAGE_ACCOUNT_CASH";
	/** 个人悟空币页面*/
	public static String PAGE_ACCOUNT_WKCOIN = "PAGE_ACCOUNT_WKCOIN";
	/** 个人优惠券页面*/
	public static String PAGE_ACCOUNT_COUPON = "PAGE_ACCOUNT_COUPON";
	/** 更多页面*/
	public static String PAGE_MORE = "PAGE_MORE";
}
