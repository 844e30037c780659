/*
 * Groups string constants: tracking names for taps under the daily header, campaign event names,
 * then upper-case coupon and booking keys, a badge limit and request parameter names. Every member
 * is public static but not final, so an assignment anywhere changes the value every reader sees,
 * and none of them is a compile-time constant. The daily keys are lower-case snake_case whose
 * first words name the screen, mirroring the field's camel-case prefix.
 */
package com.valsatro.library.util;

public class TrackingKeys {

    /**
     * ---------------------------- 日常埋点 -----------------------------
     */
    public static String homeCustomerService = "home_customer_service";     // 首页-联系客服
    public static String mineBtnLogin = "mine_btn_login";                   // 我的-登录
    /**
     * The value is "mine_btn_getcode" with no underscore between get and code, unlike
     * "login_wx_get_code". Anything matching on these strings must use the exact text.
     */
    public static String mineBtnGetCode = "mine_btn_getcode";               // 我的-绑定-获取验证码
    public static String loginWxLogin = "login_wx_login";                   // 绑定手机-微信登录
    public static String loginWxGetCode = "login_wx_get_code";              // 绑定手机-获取验证码
    public static String loginWxSubmit = "login_wx_submit";                 // 绑定手机-立即绑定
    public static String loginVoiceCode = "login_voice_code";               // 绑定手机-语音验证码
    /**
     * The choose_car_ keys run through chooseCarOpenCarDetail. Each value repeats its field name
     * in snake_case.
     */
    public static String chooseCarChangeTime = "choose_car_change_time";    // 选车-更改时间
    public static String chooseCarSite = "choose_car_site";                 // 选车-切换站点
    public static String chooseCarActivity = "choose_car_activity";         // 选车-老客礼遇
    public static String chooseCarCartypeList = "choose_car_cartype_list";  // 选车-查看其他可租车型
    public static String chooseCarReturn = "choose_car_return";             // 选车-查看异地还车支持情况
    public static String chooseCarMore = "choose_car_more";                 // 选车-查看更多车源
    public static String chooseCarGetCarAddress = "choose_car_get_car_address";     // 选车-异地取车地点选择器
    public static String chooseCarListPattern = "choose_car_list_pattern";  // 选车-切换视图样式
    public static String chooseCarSelect = "choose_car_select";             // 选车-排序弹窗
    public static String chooseCarShortcutOptions = "choose_car_shortcut_options";  // 选车-快捷筛选项
    public static String chooseCarCloseOpen = "choose_car_close_open";      // 选车-关闭/展开选车弹窗
    public static String chooseCarCalendar = "choose_car_calendar";         // 选车-选择后飞行日历
    public static String chooseCarBook = "choose_car_book";                 // 选车-预约
    public static String chooseCarOpenCarDetail = "choose_car_open_car_detail";     // 选车-查看车源详情

    /**
     * car_mask_ keys form their own group with their own prefix, separate from choose_car_.
     */
    public static String carMaskRecommendCars = "car_mask_recommend_cars";  // 车源蒙版-查看推荐车源
    public static String carMaskLuck = "car_mask_luck";                      // 车源蒙版-点击缘分



    /**
     * The car_detail_ group continues at carDetailSiteIntroduce after the gap.
     */
    public static String carDetailBook = "car_detail_book";                 // 车源详情-预约用车
    public static String carDetailShare = "car_detail_share";               // 车源详情-分享
    public static String carDetailCustomerService = "car_detail_customer_service";      // 车源详情-在线咨询
    public static String carDetailHowToRent = "car_detail_how_to_rent";     // 车源详情-怎么租
    public static String carDetailCalendar = "car_detail_calendar";         // 车源详情-往后飞行日历
    public static String carDetailIntroduce = "car_detail_introduce";       // 车源详情-品牌介绍
    public static String carDetailMark = "car_detail_mark";                 // 车源详情-收藏

    public static String carDetailSiteIntroduce = "car_detail_site_introduce";        // 车源详情-站点
    public static String bookCarChangeReturnSite = "book_car_change_return_site";     // 预约-选择异地还车站点
    public static String bookCarSendTakeCar = "book_car_send_take_car";               // 预约-快递到家
    public static String bookCarNotice = "book_car_notice";                           // 预约-租车须知
    public static String bookCarCoupon = "book_car_coupon";                           // 预约-优惠券
    public static String bookCarWkcoin = "book_car_wkcoin";                           // 预约-协力币
    public static String bookCarDiscount = "book_car_discount";                       // 预约-优惠
    public static String bookCarChooseService = "book_car_choose_service";            // 预约-选择增值服务
    public static String bookCarCustomerService = "book_car_customer_service";        // 预约-联系客服
    public static String bookCarOrderBill = "book_car_order_bill";                    // 预约-订单费用清单
    public static String bookCarSubmitOrder = "book_car_submit_order";                // 预约-立即预订
    /**
     * Has no description. The value follows the book_car_ pattern, next to the book_car_take_car
     * switch key.
     */
    public static String bookCarSendCar = "book_car_send_car";
    public static String bookCarTakeCar = "book_car_take_car";                        // 到店取车开关

    /**
     * auth_status_ values add a second level to the auth_ prefix for the status screen.
     */
    public static String authAuth = "auth_auth";                                      // 认证-身份认证
    public static String authInputRealname = "auth_input_realname";                   // 认证-输入真实姓名
    public static String authInputIdNumber = "auth_input_id_number";                  // 认证-输入身份证号码
    public static String authImageRecognition = "auth_image_recognition";             // 认证-图片识别
    public static String authChooseCar = "auth_choose_car";                           // 认证-去选车
    public static String authStatusChooseCar = "auth_status_choose_car";              // 认证-认证状态-去选车
    public static String authStatusCustomerService = "auth_status_customer_service";  // 认证-认证状态-联系客服

    public static String orderDetailMark = "order_detail_mark";                       // 订单详情-导航
    public static String orderDetailValidateCar = "order_detail_validate_car";        // 订单详情-查验车辆
    public static String orderDetailBill = "order_detail_bill";               // 订单详情-费用清单
    public static String orderDetailCustomerService = "order_detail_customer_service";                    // 订单详情-联系客服
    public static String orderDetailBackRule = "order_detail_back_rule";                                  // 订单详情-退车规则
    public static String orderDetailOilEleFee = "order_detail_oil_ele_fee";                               // 订单详情-油费电费
    /**
     * Has no description. Its value is "order_detail_mail_limit".
     */
    public static String orderDetailMailLimit = "order_detail_mail_limit";
    public static String orderDetailClaim = "order_detail_claim";                                         // 订单详情-理赔代办
    /**
     * The stored value is "order_detail_lllegal". Matching must use that exact spelling, not the
     * field name.
     */
    public static String orderDetailIllegal = "order_detail_lllegal";                                     // 订单详情-违章保障
    public static String orderDetailRestrictDriving = "order_detail_restrict_driving";
    public static String orderDetailComplaint = "order_detail_complaint";                                 // 订单详情-投诉建议
    public static String orderDetailCarDeposit = "order_detail_car_deposit";                              // 订单详情-车辆押金
    /**
     * orderDetailIllegalDeposit and orderDetailRestrictDriving have no description, but they keep
     * the order_detail_ prefix.
     */
    public static String orderDetailIllegalDeposit = "order_detail_illegal_deposit";
    public static String orderDetailCancel = "order_detail_cancel";         // 订单详情-取消订单
    public static String orderDetailPrepay = "order_detail_prepay";         // 订单详情-提前还车
    public static String orderDetailReturnCar = "order_detail_return_car";  // 订单详情-还车提醒
    public static String orderDetailRenew = "order_detail_renew";           // 订单详情-立即续租

    /**
     * The cashier_desk_choose_ values separate the payment method choices from
     * cashier_desk_payment, the final pay action.
     */
    public static String cashierDeskChooseWxpay = "cashier_desk_choose_wxpay";        // 收银台-微信支付
    public static String cashierDeskChooseAlipay = "cashier_desk_choose_alipay";      // 收银台-阿里支付
    public static String cashierDeskChooseBankcardPay = "cashier_desk_choose_bankcardpay";   // 收银台-银行卡支付
    public static String cashierDeskChooseAccountPay = "cashier_desk_choose_account_pay";   // 收银台-账户支付
    public static String cashierDeskPayment = "cashier_desk_payment";                 // 收银台-支付
    public static String orderSuccess = "order_success";                              // 下单成功

    /**
     * The same three actions as in order detail, but under the order_list_ prefix, so the two
     * screens stay distinct.
     */
    public static String orderListPrepay = "order_list_prepay";             // 订单列表-提前还车
    public static String orderListReturnCar = "order_list_return_car";      // 订单列表-还车提醒
    public static String orderListRenew = "order_list_renew";               // 订单列表-立即续租

    public static String searchAddressCity = "search_address_city";         // 搜索地点-切换当前城市
    public static String searchAddressInput = "search_address_input";       // 搜索地点-输入目的地
    public static String searchAddressNavigation = "search_address_navigation";         // 搜索地点-地图定位
    public static String searchAddressArea = "search_address_area";                     // 搜索地点-同城搜索地市县的地区
    public static String searchAddressSite = "search_address_site";                     // 搜索地点-同城搜索地市县的站点
    public static String searchAddressReturn = "search_address_return";                 // 搜索地点-选择还车地点

    /**
     * Uses the mine_settings_ prefix like the rest of this group.
     */
    public static String mineSettingsContacts = "mine_settings_contacts";     // 注销-通讯录授权状态
    public static String mineSettingsClosePush = "mine_settings_close_push";  // 设置-关闭推送
    public static String mineSettingsContactUs = "mine_settings_contact_us";  // 设置-联系我们
    public static String mineSettingsFeedback = "mine_settings_feedback";     // 设置-反馈
    public static String mineSettingsAppScore = "mine_settings_app_score";    // 设置-给应用打分
    public static String mineSettingsCleanCache = "mine_settings_clean_cache";// 设置-清除缓存

    public static String mineSettingsOpenLogin = "mine_settings_open_login";   // 设置-开启登录检测
    /**
     * Has no description. It pairs with mine_settings_open_login.
     */
    public static String mineSettingsOpenAuth = "mine_settings_open_auth";

    /**
     * -------------------------- 活动运营埋点 ----------------------------------
     */
    public static String eventCommentParty = "E_CommentParty";      // 活动-协力币晒单送福利
    public static String eventShareRedPacket = "E_ShareRedPacket";  // 活动-游戏结束红包分享
    public static String eventShareCarInfo = "E_ShareCarInfo";      // 活动-车型信息分享
    public static String eventInviteFriends = "E_InviteFriends";    // 活动-搜索引客领优惠券
    public static String eventAuthApply = "E_AuthApply";                            // 活动-驾照审核活动
    public static String eventScanCert = "E_ScanCert";                              // 活动-事件扫描证件

    /**
     * Upper-case keys with no description. They share no prefix with the tracking names above.
     */
    public static String couponState = "COUPON_STATE";
    public static String couponSelectId = "COUPON_SELECT_ID";

    /**
     * The only int field in the class. Like the rest, it is not final and can be reassigned.
     */
    public static int maxBadgeCount = 999;

    /**
     * Same upper-case style as the COUPON_ keys, but with a BOOK_ prefix.
     */
    public static String bookAvailableCoupon = "BOOK_AVAI_COUPON";
    public static String bookSelectCoupon = "BOOK_SELECT_COUPON";

    /**
     * Lower-case parameter names appid, token, sign, params and timestamp. Changing a value
     * changes the exact text used wherever these constants are read.
     */
    public static String paramAppId = "appid";
    public static String paramToken = "token";
    public static String paramSign = "sign";
    public static String paramParams = "params";
    public static String paramTimestamp = "timestamp";
}
