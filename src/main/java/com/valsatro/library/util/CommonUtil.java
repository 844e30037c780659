/*
 * Stateless static helpers that turn order, deposit, money, mileage and payment data into display
 * values. It also has small list, JSON and unit-conversion helpers. The JSON helpers build a new
 * Gson each call and catch failures, logging them and returning null or an empty string instead of
 * throwing.
 */
package com.valsatro.library.util;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.valsatro.library.bean.DepositBean;
import com.valsatro.library.bean.OrderDetailResult;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

@NBSInstrumented
public class CommonUtil {
    public static Boolean isEmpty(List list) {
        if (list == null || list.size() == 0)
            return true;
        else
            return false;
    }

    /**
     * @return 以;分割
     */
    public static String joinWithSemicolon(List<String> inputs) {
        // Null input gives null, while an empty list gives an empty string. For example, [a, b, c]
        // gives "a;b;c", and a null element is appended as the text null.
        if (inputs == null)
            return null;
        StringBuilder sb = new StringBuilder();
        boolean start = true;
        for (String s : inputs) {
            if (start)
                start = false;
            else
                sb.append(";");

            sb.append(s);
        }
        return sb.toString();
    }

    public static DepositBean findDeposit(OrderDetailResult orderDetailResult, String type) {
        if (orderDetailResult == null)
            return null;
        DepositBean deposit = null;
        // Every deposit is scanned without breaking early, so when several share the type the last
        // one wins. No match gives null.
        if (orderDetailResult.getDeposit() != null && orderDetailResult.getDeposit().size() > 0) {
            for (DepositBean tempDeposit : orderDetailResult.getDeposit()) {
                if (TextUtils.equals(tempDeposit.getType(), type))
                    deposit = tempDeposit;
            }
        }
        return deposit;
    }

    public static String formatMoney(int money) {
        String mon = "";
        // For example, 1500 gives ¥1500 and -300 gives -¥300. The raw int is printed with no
        // decimal point.
        if (money == 0) {
            mon = "¥0";
        } else if (money > 0) {
            mon = "¥" + Math.abs(money);
        } else {
            mon = "-¥" + Math.abs(money);
        }
        return mon;
    }

    /*
     * 解析JSON
     */
    public static Object jsonToEntity(String jsonString, Class<?> objClass){
        Gson gs = new Gson();
        Object object = null;
        try {
            // gs is always a Gson here, so the wrapper branch is the one taken. On any failure the
            // result stays null, so callers must null-check the Object and cast it.
            object = !(gs instanceof Gson) ? gs.fromJson(jsonString, objClass) : NBSGsonInstrumentation.fromJson(gs, jsonString, objClass);
        } catch (Exception e) {
            LogUtil.logIfNotDebug("jsonToEntity " + "exception e= " + e.toString());
        }
        return object;
    }
    
    /**
     * 转换json
     */
    public static String entityToJson(Object object) {
        Gson gs = new Gson();
        String jsonObject = "";
        try {
            jsonObject = !(gs instanceof Gson) ? gs.toJson(object) : NBSGsonInstrumentation.toJson(gs, object);
            // The object is serialised a second time for the log. An exception there also reaches
            // the catch, which resets the result to an empty string.
            LogUtil.logIfNotDebug("entityToJson, " + (!(gs instanceof Gson) ? gs.toJson(object) : NBSGsonInstrumentation.toJson(gs, object)));
        } catch (Exception e) {
            LogUtil.logIfNotDebug("entityToJson, exception e= " + e.toString());
            jsonObject = "";
        }

        return jsonObject;
    }
    
    /** 判断是否是保证金类型 */
    public static boolean isDepositType(String type) {
        boolean isDeposit = false;
        // type must be non-null, because a switch on a null String throws. Only the two deposit
        // codes return true.
        switch (type) {
            // 车辆押金
            case "DEPOSIT_FOR_CAR":
                isDeposit = true;
                break;
            // 违章押金
            case "DEPOSIT_FOR_ILLEGAL":
                isDeposit = true;
                break;
            default:
                break;
        }
        return isDeposit;
    }

    /** 构造车型展示 */
    public static String buildCarDesc(String carBrand, int carSeats, String carLevel, String carType) {
        StringBuilder str = new StringBuilder();
        if (!TextUtils.isEmpty(carBrand)) {
            str.append(carBrand);
        }
        if (carSeats > 0){
            str.append(" · " + carSeats + "座");
        }
        // carType is read only when carLevel is non-empty, and the level is left out when the type
        // is "ET". For example, ("X", 5, "SUV", "A") gives "X · 5座 · SUV".
        if (!TextUtils.isEmpty(carLevel) && !carType.equals("ET")) {
            str.append(" · " + carLevel);
        }

        return str.toString();
    }

    /** dip 转成 px */
    public static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel. For example,
        // 6 dp at density 2.75 gives 16.5 + 0.5, which becomes 17 px.
        return (int) (dp * scale + 0.5f);
    }
    
    /** 保留两位小数 舍去后余数 */
    public static double formatMileage(double serviceMile){
        LogUtil.logIfNotDebug("getServiceMile" + serviceMile);
        // The cast applies before the division, so the value is cut to an int, then to tens, then
        // scaled by 1/100. For example, 12345.9 becomes 12345, then 1234, then 12.34: the input
        // divided by 1000 and cut to two decimals.
        int tempMileage = (int) serviceMile / 10;
        double cuttingData = tempMileage * 1.0 / 100;                  

        return cuttingData;
    }

    public static String getPayTypeName(int payType) {
        // Any code not listed below keeps this initial label.
        String payTypeName = "余额支付";
        switch (payType) {
            case 0:
                payTypeName = "银联支付";
                break;
            case 6:
                payTypeName = "微信支付";
                break;
            case 7:
                payTypeName = "支付宝支付";
                break;
            case 12:
                payTypeName = "银行卡支付";
                break;
            case 14:
                payTypeName = "花呗预授权支付";
                break;
            case 17:
                payTypeName = "芝麻信用免押支付";
                break;
        }
        return payTypeName;
    }
}
