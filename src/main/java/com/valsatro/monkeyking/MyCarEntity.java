/*
 * Holds only constants: string keys and integer request codes for passing values between
 * activities and broadcasts, with no instance state and no methods.
 */
package com.valsatro.monkeyking;

/**
 * 我的车辆实体类
 */
public class MyCarEntity {
	/**
	 * 长短租标志key
	 */
	public static final String LONG_CAR_TYPE = "LONG_CAR_TYPE";

	/**
	 * Activity跳转传值Requestcode
	 */
	public static final int LONG_DURATION_CODE = 28673;
	/**
	 * LONG_DURATION_CODE is 28673, which is 0x7001, so the codes form an unbroken run from 0x7001
	 * to 0x7015 (decimal 28673 to 28693); taking 0x7016 for a new code keeps every value distinct.
	 */
	public static final int LONG_CAR_TYPE_CODE = 0x7002;
	public static final int LONG_NEXT_CODE = 0x7003;
	public static final int ORDER_CANCEL_CODE = 0x7004;
	public static final int ADVANCE_TIME_CODE = 0x7005;
	public static final int RELET_TIME_CODE = 0x7006;
	public static final int ADVANCE_CODE = 0x7007;
	public static final int RELET_CODE = 0x7008;
	public static final int CONFIRM_SALOON_CAR_CODE = 0x7009;
	public static final int CLOSE_ACCT_CODE = 0x700a;
	public static final int COMMENT_SINGLE_CODE = 0x700b;
	public static final int VEHICLE_CONVERSE_PAY_CODE = 0x700c;
	public static final int CHANGE_CAR_CODE = 0x700d;
	public static final int ORDER_DETAIL_CODE = 0x700e;
	public static final int NO_RENT_DATA_CODE = 0x700f;
	public static final int SELECT_DATE_CODE = 0x7010;
	public static final int OFFLINE_TIME_CODE = 0x7011;
	public static final int SD_PHONE_CODE = 0x7012;
	public static final int TAKE_PHONE_CODE = 0x7013;
	public static final int OFFLINE_CAR_CODE = 0x7014;
	public static final int OFFLINE_ILLEGAL_CODE = 0x7015;

	/**
	 * 广播更新传值Key
	 */
	public static final String LONG_DURATION_KEY = "LONG_DURATION_KEY";

	/**
	 * 首页跳转到登陆页面key
	 */
	public static final String EXTRA_FLAG_HOW_NEW_TENANT_CER = "EXTRA_FLAG_HOW_NEW_TENANT_CER";

	/**
	 * 更换租客证件广播Action
	 */
	public static final String NEW_TENANT_CER_BROADCAST_ACTION = "NEW_TENANT_CER_BROADCAST_ACTION";
}
