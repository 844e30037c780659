package com.valsatro.library.util;

import java.math.BigDecimal;

/**
 * Shows an amount of yuan as "¥" and the number without trailing zeros ("128.50" -> "¥128.5"); text
 * that is no number (a missing amount) shows as "¥0".
 */
public class PriceFormatter {

    public String format(String amount) {
        if (amount == null) {
            return "¥0";
        }
        try {
            BigDecimal value = new BigDecimal(amount.trim()).stripTrailingZeros();
            return "¥" + (value.signum() == 0 ? "0" : value.toPlainString());
        } catch (NumberFormatException e) {
            return "¥0";
        }
    }
}
