package com.ixvevik.sineo.library.util;

import android.text.TextUtils;

import com.ixvevik.sineo.library.bean.DepositBean;

import java.util.Collection;
import java.util.List;

/**
 * Helpers for the lists and amounts of the library's order screens.
 */
public class ListUtil {

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    /** The deposit of the given type ("RENT", "DEPOSIT_FOR_CAR", "DEPOSIT_FOR_ILLEGAL"), or null. */
    public static DepositBean findDeposit(List<DepositBean> deposits, String type) {
        if (deposits == null) {
            return null;
        }
        for (DepositBean deposit : deposits) {
            if (deposit != null && TextUtils.equals(type, deposit.getType())) {
                return deposit;
            }
        }
        return null;
    }

    public static String formatPrice(int amount) {
        return "¥" + amount;
    }

    public static String formatPrice(String amount) {
        return "¥" + amount;
    }

    /** The name of the part of an order that a payment of this type settles. */
    public static String getParagraphName(String type) {
        if ("RENT".equals(type)) {
            return "租金";
        } else if ("DEPOSIT_FOR_CAR".equals(type)) {
            return "车辆押金";
        } else if ("DEPOSIT_FOR_ILLEGAL".equals(type)) {
            return "违章押金";
        }
        return type;
    }

    public static String getButtonName(String type) {
        return "支付" + getParagraphName(type);
    }
}
