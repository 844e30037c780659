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
import com.valsatro.library.bean.CouponsResult;
import com.valsatro.library.bean.DepositCreditResult;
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

import f.c.d_2;
import f.c.e_2;
import f.c.k;
import f.c.o;

import io.reactivex.i_2;

import java.util.Map;

/**
 * Interface listing the mall endpoints; each method is one request, named by the path string on
 * it, and calls go through a single shared form of declaration.
 */
public interface MallService {

    /**
     * 获取商品信息(所有商品信息)
     */
    @e_2
    @k(a = "Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @o(a = "product/app/get_list")
    i_2<CarTypesGetListResult> getProductList(@d_2 Map<String, String> options);

    /**
     * 获取商品信息(车型推荐)
     */
    @e_2
    @k(a = "Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @o(a = "product/app/recommend")
    i_2<CarTypesGetListResult> getRecommendedProducts(@d_2 Map<String, String> options);

    /**
     * 获取阿里云Token
     */
    @e_2
    @k(a = "Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @o(a = "user/aliyun/token")
    i_2<AliYunUserTokenResult> getAliyunToken(@d_2 Map<String, String> options);

    /**
     * 获取订单详情
     */
    @e_2
    @k(a = "Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @o(a = "order/get_detail")
    i_2<OrderDetailResult> getOrderDetail(@d_2 Map<String, String> options);

    /**
     * 获取帮助中心分类信息
     */
    @e_2
    @k(a = "Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @o(a = "/worksheet/help/category/get_list_app")
    i_2<MainSerViceTitleResult> getHelpCategoryList(@d_2 Map<String, String> options);

    /**
     * 获取帮助中心内容信息
     */
    @e_2
    @k(a = "Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @o(a = "/worksheet/help/content/get_list_app")
    i_2<MainServiceContentResult> getHelpContentList(@d_2 Map<String, String> options);

    /**
     * apply user auth
     */
    @e_2
    @k(a = "Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @o(a = "/user/auth/apply")
    i_2<BaseResult> applyUserAuth(@d_2 Map<String, String> options);

    /**
     * check zhima auth
     */
    @e_2
    @k(a = "Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @o(a = "user/zhima/auth")
    i_2<SesameResult> checkZhimaAuth(@d_2 Map<String, String> options);

    /**
     * notify zhima auth
     */
    @e_2
    @k(a = "Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @o(a = "/user/zhima/notify")
    i_2<BaseResult> notifyZhimaAuth(@d_2 Map<String, String> options);

    /**
     * get user auth detail
     */
    @e_2
    @k(a = "Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @o(a = "/user/auth/get_detail")
    i_2<UserAuthResult> getUserAuthDetail(@d_2 Map<String, String> options);

    /**
     * 提交评价
     */
    @e_2
    @k(a = "Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @o(a = "/mark/manage/mark")
    i_2<BaseResult> markManage(@d_2 Map<String, String> options);

    /**
     * 是否能修改续租
     */
    @e_2
    @k(a = "Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @o(a = "/order/modify_check")
    i_2<CheckReletResult> checkOrderModify(@d_2 Map<String, String> options);

    /**
     * 取消续租
     */
    @e_2
    @k(a = "Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @o(a = "order/history/relet_cancel")
    i_2<BaseResult> cancelOrderRelet(@d_2 Map<String, String> options);

    /**
     * 获取产品详细信息
     */
    @e_2
    @k(a = "Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @o(a = "product/app/get_detail")
    i_2<CarModeDetailResult> getProductDetail(@d_2 Map<String, String> options);

    /**
     * 计算报价
     */
    @e_2
    @k(a = "Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @o(a = "order/calc")
    i_2<CalcResult> calcOrder(@d_2 Map<String, String> options);

    /**
     * 生成预订单
     */
    @e_2
    @k(a = "Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @o(a = "order/add")
    i_2<SubmitOrderResult> addOrder(@d_2 Map<String, String> options);

    /**
     * 修改订单
     */
    @e_2
    @k(a = "Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @o(a = "order/modify")
    i_2<OrderModifyResult> modifyOrder(@d_2 Map<String, String> options);

    /**
     * 余额充值
     */
    @e_2
    @k(a = "Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @o(a = "account/recharge")
    i_2<RechargeResult> rechargeAccount(@d_2 Map<String, String> options);

    /**
     * 支付查询
     */
    @e_2
    @k(a = "Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @o(a = "pay/query")
    i_2<PayQueryResult> queryPay(@d_2 Map<String, String> options);

    /**
     * 搜索消息
     */
    @e_2
    @k(a = "Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @o(a = "user/message/search")
    i_2<MessageResult> searchMessages(@d_2 Map<String, String> options);

    /**
     * 修改消息状态
     */
    @e_2
    @k(a = "Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @o(a = "user/message/status")
    i_2<BaseResult> updateMessageStatus(@d_2 Map<String, String> options);

    /**
     * 支付订单
     */
    @e_2
    @k(a = "Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @o(a = "order/pay")
    i_2<OrderPayResult> payOrder(@d_2 Map<String, String> options);

    /**
     * 获取IM信息
     */
    @e_2
    @k(a = "Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @o(a = "im/get_infos")
    i_2<ImInfoResult> getImInfos(@d_2 Map<String, String> options);

    /**
     * im绑定
     */
    @e_2
    @k(a = "Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @o(a = "im/bind")
    i_2<ImBindResult> bindIm(@d_2 Map<String, String> params);

    /**
     * 获取客服菜单
     */
    @e_2
    @k(a = "Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @o(a = "system/environment/get_value")
    i_2<ChatMenuResult> getEnvironmentValue(@d_2 Map<String,String> optiton);

    /**
     * 登录
     */
    @e_2
    @k(a = "Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @o(a = "/user/mall/login")
    i_2<LoginResult> loginMall(@d_2 Map<String,String> optiton);

    /**
     * 删除订单
     */
    @e_2
    @k(a = "Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @o(a = "order/delete")
    i_2<BaseResult> deleteOrder(@d_2 Map<String,String> optiton);

    /**
     * 提交工单
     */
    @e_2
    @k(a = "Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @o(a = "worksheet/worksheet/add")
    i_2<BaseResult> addWorksheet(@d_2 Map<String,String> optiton);

    /**
     * 获取费用信息列表
     */
    @e_2
    @k(a = "Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @o(a = "order/bill/calc")
    i_2<OrderBillCalcResult> calcOrderBill(@d_2 Map<String,String> optiton);

    /**
     * 押金减免额度信息
     */
    @e_2
    @k(a = "Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @o(a = "order/deposit/credit")
    i_2<DepositCreditResult> getDepositCredit(@d_2 Map<String,String> optiton);

    /**
     * 确认账单
     */
    @e_2
    @k(a = "Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @o(a = "order/bill/accept")
    i_2<BaseResult> acceptOrderBill(@d_2 Map<String,String> optiton);


    /**
     * 分享
     */
    @e_2
    @k(a = "Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @o(a = "order/share/apply")
    i_2<OrderShareResult> applyOrderShare(@d_2 Map<String,String> optiton);

    /**
     * 获取验证码
     */
    @e_2
    @k(a = "Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @o(a = "user/sms/send_vcode")
    i_2<CodeResult> sendSmsVcode(@d_2 Map<String,String> optiton);

    /**
     * 查看第三方账号的绑定详情
     */
    @e_2
    @k(a = "Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @o(a = "user/thirdparty/get_detail")
    i_2<ThirdPartyDetailResult> getThirdPartyDetail(@d_2 Map<String,String> optiton);

    /**
     * 第三方账号绑定
     */
    @e_2
    @k(a = "Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @o(a = "user/thirdparty/binding")
    i_2<ThirdPartyBindResult> bindThirdParty(@d_2 Map<String,String> optiton);

    /**
     * 第三方账号解绑
     */
    @e_2
    @k(a = "Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @o(a = "user/thirdparty/unbinding")
    i_2<BaseResult> unbindThirdParty(@d_2 Map<String,String> optiton);

    /**
     * 检查微信绑定
     */
    @e_2
    @k(a = "Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @o(a = "user/thirdparty/check")
    i_2<WeChatCheckResult> checkWeChatBinding(@d_2 Map<String,String> optiton);

    /**
     * 获取个人信息
     */
    @e_2
    @k(a = "Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @o(a = "user/mall/get_detail")
    i_2<UserDetailResult> getUserDetail(@d_2 Map<String,String> optiton);

    /**
     * 获取wkcoin记录
     */
    @e_2
    @k(a = "Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @o(a = "account/wkcoin/get_records")
    i_2<GetWkrecordsResult> getWkcoinRecords(@d_2 Map<String,String> optiton);

    /**
     *  充值提现记录
     */
    @e_2
    @k(a = "Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @o(a = "account/get_records")
    i_2<GetRecordsResult> getRecords(@d_2 Map<String,String> optiton);

    /**
     *  获取账户余额
     */
    @e_2
    @k(a = "Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @o(a = "account/get_amount")
    i_2<AccountResult> getAmount(@d_2 Map<String,String> optiton);

    /**
     *  获取积分记录
     */
    @e_2
    @k(a = "Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @o(a = "account/jf/get_records")
    i_2<GetJFRecordsResult> getJfRecords(@d_2 Map<String,String> optiton);

    /**
     *  激活优惠券
     */
    @e_2
    @k(a = "Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @o(a = "account/coupon/active")
    i_2<AddCouponsResult> activateCoupon(@d_2 Map<String,String> optiton);

    /**
     *  获取我的优惠券
     */
    @e_2
    @k(a = "Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @o(a = "account/coupon/mall/get_list_user")
    i_2<CouponsResult> getUserCoupons(@d_2 Map<String, String> options);

    /**
     * 获取可领取的优惠券
     */
    @e_2
    @k(a = "Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @o(a = "account/coupon/mall/get_list")
    i_2<CouponsResult> getMallCoupons(@d_2 Map<String, String> options);

    /**
     * 领取优惠券
     */
    @e_2
    @k(a = "Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @o(a = "account/coupon/assign/assign_coupon")
    i_2<BaseResult> assignCoupon(@d_2 Map<String, String> options);

    /**
     * 提交工单
     */
    @e_2
    @k(a = "Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @o(a = "worksheet/worksheet/add")
    i_2<BaseResult> submitWorksheet(@d_2 Map<String, String> options);

    /**
     * 更新用户信息
     */
    @e_2
    @k(a = "Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @o(a = "user/update")
    i_2<BaseResult> updateUser(@d_2 Map<String, String> options);

    /**
     * 退出登录
     */
    @e_2
    @k(a = "Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @o(a = "user/logout")
    i_2<BaseResult> logoutUser(@d_2 Map<String, String> options);


    /**
     * 获取城市列表(bd)
     */
    @e_2
    @k(a = "Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @o(a = "city/mall/bd/get_list")
    i_2<CityMallResult> getBdCityMallList(@d_2 Map<String, String> params);

    /**
     * 检查版本更新
     */
    @e_2
    @k(a = "Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @o(a = "system/mall/version/check_zuche")
    i_2<CheckVersionResult> checkVersion(@d_2 Map<String, String> options);

    /**
     * 获取弹出数据
     */
    @e_2
    @k(a = "Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @o(a = "activities/mall/popup_home")
    i_2<MainPopupDataResult> getPopupHome(@d_2 Map<String,String> optiton);

    /**
     * 获取活动接口
     */
    @e_2
    @k(a = "Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @o(a = "activities/mall/get_list")
    i_2<MainActivitiesResult> getActivities(@d_2 Map<String,String> optiton);

    /**
     * 获取广告横幅信息
     */
    @e_2
    @k(a = "Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @o(a = "activities/ad/banner/get_ad_info")
    i_2<AdInfoResult> getAdBannerInfo(@d_2 Map<String,String> optiton);

    /**
     * 城市列表
     */
    @e_2
    @k(a = "Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @o(a = "city/mall/get_list")
    i_2<CityResult> getCityList(@d_2 Map<String, String> params);

    /**
     * 获取订单列表
     */
    @e_2
    @k(a = "Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @o(a = "order/get_orders")
    i_2<OrderListResult> getOrders(@d_2 Map<String, String> options);

    /**
     * 获取评论列表
     */
    @e_2
    @k(a = "Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @o(a = "/mark/mall/get_list")
    i_2<CommentListResult> getCommentList(@d_2 Map<String, String> params);

    /**
     * 获取站点详情
     */
    @e_2
    @k(a = "Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @o(a = "/scsite/app/get_detail")
    i_2<SiteBean> getSiteDetail(@d_2 Map<String, String> params);

}
