/*
 * Declares the mall backend's HTTP API as a Retrofit interface: Retrofit generates the
 * implementation, and each method turns the caller's string map into a URL-encoded form body that
 * it POSTs to the method's annotated path. Every call returns an RxJava 2 Observable. Nothing is
 * sent until something subscribes, and each subscription sends its own request. The converter
 * configured on the Retrofit instance turns the response body into the declared result class,
 * which is why each endpoint names its own result type.
 */
package com.valsatro.library.api;

import com.app.account.auth.AliYunUserTokenResult;
import com.app.account.auth.ThirdPartyBindResult;
import com.app.account.auth.ThirdPartyDetailResult;
import com.valsatro.library.bean.AccountResult;
import com.valsatro.library.bean.AdInfoResult;
import com.valsatro.library.bean.AddCouponsResult;
import com.valsatro.library.bean.BaseResult;
import com.valsatro.library.bean.CalcResult;
import com.valsatro.library.bean.CarModeDetailResult;
import com.valsatro.library.bean.CarTypesGetListResult;
import com.valsatro.library.bean.ChatMenuResult;
import com.valsatro.library.bean.CheckReletResult;
import com.valsatro.library.bean.CheckVersionResult;
import com.valsatro.library.bean.CityMallResult;
import com.valsatro.library.bean.CityResult;
import com.valsatro.library.bean.CodeResult;
import com.valsatro.library.bean.CommentListResult;
import com.valsatro.library.bean.CouponPreviewResult;
import com.valsatro.library.bean.CouponsResult;
import com.valsatro.library.bean.DepositCreditResult;
import com.valsatro.library.bean.FavoriteAddResult;
import com.valsatro.library.bean.GetJFRecordsResult;
import com.valsatro.library.bean.GetRecordsResult;
import com.valsatro.library.bean.GetWkrecordsResult;
import com.valsatro.library.bean.ImBindResult;
import com.valsatro.library.bean.ImInfoResult;
import com.valsatro.library.bean.LoginResult;
import com.valsatro.library.bean.MainActivitiesResult;
import com.valsatro.library.bean.MainPopupDataResult;
import com.valsatro.library.bean.MainSerViceTitleResult;
import com.valsatro.library.bean.MainServiceContentResult;
import com.valsatro.library.bean.MessageResult;
import com.valsatro.library.bean.MyCommentResult;
import com.valsatro.library.bean.OrderBillCalcResult;
import com.valsatro.library.bean.OrderDetailResult;
import com.valsatro.library.bean.OrderListResult;
import com.valsatro.library.bean.OrderModifyResult;
import com.valsatro.library.bean.OrderPayResult;
import com.valsatro.library.bean.OrderShareResult;
import com.valsatro.library.bean.PayQueryResult;
import com.valsatro.library.bean.RechargeResult;
import com.valsatro.library.bean.SesameResult;
import com.valsatro.library.bean.SiteBean;
import com.valsatro.library.bean.SubmitOrderResult;
import com.valsatro.library.bean.UserAuthResult;
import com.valsatro.library.bean.UserDetailResult;
import com.valsatro.library.bean.WeChatCheckResult;

import io.reactivex.Observable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

import java.util.Map;

public interface MallService {

    /**
     * 获取商品信息(所有商品信息)
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("product/app/get_list")
    Observable<CarTypesGetListResult> getProductList(@FieldMap Map<String, String> options);

    /**
     * 获取商品信息(车型推荐)
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("product/app/recommend")
    Observable<CarTypesGetListResult> getRecommendedProducts(@FieldMap Map<String, String> options);

    /**
     * 获取阿里云Token
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("user/aliyun/token")
    Observable<AliYunUserTokenResult> getAliyunToken(@FieldMap Map<String, String> options);

    /**
     * 获取订单详情
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("order/get_detail")
    Observable<OrderDetailResult> getOrderDetail(@FieldMap Map<String, String> options);

    /**
     * 获取帮助中心分类信息
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("/worksheet/help/category/get_list_app")
    Observable<MainSerViceTitleResult> getHelpCategoryList(@FieldMap Map<String, String> options);

    /**
     * 获取帮助中心内容信息
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("/worksheet/help/content/get_list_app")
    Observable<MainServiceContentResult> getHelpContentList(@FieldMap Map<String, String> options);

    /**
     * apply user auth
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("/user/auth/apply")
    Observable<BaseResult> applyUserAuth(@FieldMap Map<String, String> options);

    /**
     * check zhima auth
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("user/zhima/auth")
    Observable<SesameResult> checkZhimaAuth(@FieldMap Map<String, String> options);

    /**
     * notify zhima auth
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("/user/zhima/notify")
    Observable<BaseResult> notifyZhimaAuth(@FieldMap Map<String, String> options);

    /**
     * get user auth detail
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("/user/auth/get_detail")
    Observable<UserAuthResult> getUserAuthDetail(@FieldMap Map<String, String> options);

    /**
     * 提交评价
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("/mark/manage/mark")
    Observable<BaseResult> markManage(@FieldMap Map<String, String> options);

    /**
     * 我的评价详情
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("/mark/manage/get_detail")
    Observable<MyCommentResult> getMyComment(@FieldMap Map<String, String> options);

    /**
     * 追加评价、回复
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("/mark/manage/reply")
    Observable<BaseResult> replyMark(@FieldMap Map<String, String> options);

    /**
     * 是否能修改续租
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("/order/modify_check")
    Observable<CheckReletResult> checkOrderModify(@FieldMap Map<String, String> options);

    /**
     * 取消续租
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("order/history/relet_cancel")
    Observable<BaseResult> cancelOrderRelet(@FieldMap Map<String, String> options);

    /**
     * 获取产品详细信息
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("product/app/get_detail")
    Observable<CarModeDetailResult> getProductDetail(@FieldMap Map<String, String> options);

    /**
     * 计算报价
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("order/calc")
    Observable<CalcResult> calcOrder(@FieldMap Map<String, String> options);

    /**
     * 生成预订单
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("order/add")
    Observable<SubmitOrderResult> addOrder(@FieldMap Map<String, String> options);

    /**
     * 修改订单
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("order/modify")
    Observable<OrderModifyResult> modifyOrder(@FieldMap Map<String, String> options);

    /**
     * 余额充值
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("account/recharge")
    Observable<RechargeResult> rechargeAccount(@FieldMap Map<String, String> options);

    /**
     * 支付查询
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("pay/query")
    Observable<PayQueryResult> queryPay(@FieldMap Map<String, String> options);

    /**
     * 搜索消息
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("user/message/search")
    Observable<MessageResult> searchMessages(@FieldMap Map<String, String> options);

    /**
     * 修改消息状态
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("user/message/status")
    Observable<BaseResult> updateMessageStatus(@FieldMap Map<String, String> options);

    /**
     * 支付订单
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("order/pay")
    Observable<OrderPayResult> payOrder(@FieldMap Map<String, String> options);

    /**
     * 获取IM信息
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("im/get_infos")
    Observable<ImInfoResult> getImInfos(@FieldMap Map<String, String> options);

    /**
     * im绑定
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("im/bind")
    Observable<ImBindResult> bindIm(@FieldMap Map<String, String> params);

    /**
     * 获取客服菜单
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("system/environment/get_value")
    Observable<ChatMenuResult> getEnvironmentValue(@FieldMap Map<String,String> optiton);

    /**
     * 登录
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("/user/mall/login")
    Observable<LoginResult> loginMall(@FieldMap Map<String,String> optiton);

    /**
     * 删除订单
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("order/delete")
    Observable<BaseResult> deleteOrder(@FieldMap Map<String,String> optiton);

    /**
     * 提交工单
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("worksheet/worksheet/add")
    Observable<BaseResult> addWorksheet(@FieldMap Map<String,String> optiton);

    /**
     * 获取费用信息列表
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("order/bill/calc")
    Observable<OrderBillCalcResult> calcOrderBill(@FieldMap Map<String,String> optiton);

    /**
     * 押金减免额度信息
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("order/deposit/credit")
    Observable<DepositCreditResult> getDepositCredit(@FieldMap Map<String,String> optiton);

    /**
     * 确认账单
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("order/bill/accept")
    Observable<BaseResult> acceptOrderBill(@FieldMap Map<String,String> optiton);


    /**
     * 分享
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("order/share/apply")
    Observable<OrderShareResult> applyOrderShare(@FieldMap Map<String,String> optiton);

    /**
     * 获取验证码
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("user/sms/send_vcode")
    Observable<CodeResult> sendSmsVcode(@FieldMap Map<String,String> optiton);

    /**
     * 查看第三方账号的绑定详情
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("user/thirdparty/get_detail")
    Observable<ThirdPartyDetailResult> getThirdPartyDetail(@FieldMap Map<String,String> optiton);

    /**
     * 第三方账号绑定
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("user/thirdparty/binding")
    Observable<ThirdPartyBindResult> bindThirdParty(@FieldMap Map<String,String> optiton);

    /**
     * 第三方账号解绑
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("user/thirdparty/unbinding")
    Observable<BaseResult> unbindThirdParty(@FieldMap Map<String,String> optiton);

    /**
     * 检查微信绑定
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("user/thirdparty/check")
    Observable<WeChatCheckResult> checkWeChatBinding(@FieldMap Map<String,String> optiton);

    /**
     * 获取个人信息
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("user/mall/get_detail")
    Observable<UserDetailResult> getUserDetail(@FieldMap Map<String,String> optiton);

    /**
     * 获取wkcoin记录
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("account/wkcoin/get_records")
    Observable<GetWkrecordsResult> getWkcoinRecords(@FieldMap Map<String,String> optiton);

    /**
     *  充值提现记录
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("account/get_records")
    Observable<GetRecordsResult> getRecords(@FieldMap Map<String,String> optiton);

    /**
     *  获取账户余额
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("account/get_amount")
    Observable<AccountResult> getAmount(@FieldMap Map<String,String> optiton);

    /**
     *  获取积分记录
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("account/jf/get_records")
    Observable<GetJFRecordsResult> getJfRecords(@FieldMap Map<String,String> optiton);

    /**
     *  激活优惠券
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("account/coupon/active")
    Observable<AddCouponsResult> activateCoupon(@FieldMap Map<String,String> optiton);

    /**
     *  获取我的优惠券
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("account/coupon/mall/get_list_user")
    Observable<CouponsResult> getUserCoupons(@FieldMap Map<String, String> options);

    /**
     * 获取可领取的优惠券
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("account/coupon/mall/get_list")
    Observable<CouponsResult> getMallCoupons(@FieldMap Map<String, String> options);

    /**
     * 领取优惠券
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("account/coupon/assign/assign_coupon")
    Observable<BaseResult> assignCoupon(@FieldMap Map<String, String> options);

    /**
     * 提交工单
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("worksheet/worksheet/add")
    Observable<BaseResult> submitWorksheet(@FieldMap Map<String, String> options);

    /**
     * 更新用户信息
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("user/update")
    Observable<BaseResult> updateUser(@FieldMap Map<String, String> options);

    /**
     * 退出登录
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("user/logout")
    Observable<BaseResult> logoutUser(@FieldMap Map<String, String> options);


    /**
     * 获取城市列表(bd)
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("city/mall/bd/get_list")
    Observable<CityMallResult> getBdCityMallList(@FieldMap Map<String, String> params);

    /**
     * 检查版本更新
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("system/mall/version/check_zuche")
    Observable<CheckVersionResult> checkVersion(@FieldMap Map<String, String> options);

    /**
     * 获取弹出数据
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("activities/mall/popup_home")
    Observable<MainPopupDataResult> getPopupHome(@FieldMap Map<String,String> optiton);

    /**
     * 获取活动接口
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("activities/mall/get_list")
    Observable<MainActivitiesResult> getActivities(@FieldMap Map<String,String> optiton);

    /**
     * 获取广告横幅信息
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("activities/ad/banner/get_ad_info")
    Observable<AdInfoResult> getAdBannerInfo(@FieldMap Map<String,String> optiton);

    /**
     * 城市列表
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("city/mall/get_list")
    Observable<CityResult> getCityList(@FieldMap Map<String, String> params);

    /**
     * 获取订单列表
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("order/get_orders")
    Observable<OrderListResult> getOrders(@FieldMap Map<String, String> options);

    /**
     * 获取评论列表
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("/mark/mall/get_list")
    Observable<CommentListResult> getCommentList(@FieldMap Map<String, String> params);

    /**
     * 获取站点详情
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("/scsite/app/get_detail")
    Observable<SiteBean> getSiteDetail(@FieldMap Map<String, String> params);

    /**
     * 优惠券使用说明
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("account/coupon/preview")
    Observable<CouponPreviewResult> getCouponPreview(@FieldMap Map<String, String> options);

    /**
     * 添加收藏
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("user/favourite/add")
    Observable<FavoriteAddResult> addFavourite(@FieldMap Map<String, String> options);

    /**
     * 删除收藏
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("user/favourite/delete")
    Observable<BaseResult> deleteFavourites(@FieldMap Map<String, String> options);
}
