/*
 * Turns an amount string into yuan display text, with the ¥ sign after any minus sign.
 * Whole-number strings go through Int parsing, and the rest go through BigDecimal with trailing
 * zeros removed.
 */
package com.valsatro.library.util

import java.math.BigDecimal
import java.util.regex.Pattern

class MoneyFormatter {

    /**字符串金额格式化.
     * 过滤多余的小数点。
     * 非负数在字符串前添加\u00a5(￥)符号。
     * 负数在负号后添加￥符号，然后整个字符串前添加正负号。
     */
    fun formatMoney(money: String): String {
        return if (isInteger(money)) {
            var intMonday: Int
            try {
                // Strings that match the pattern but don't parse, such as "", "-" or values beyond
                // the Int range, fall back to 0 and print as ¥0.
                intMonday = Integer.valueOf(money)
            } catch (e: Exception) {
                intMonday = 0
            }
            formatIntegerYuan(intMonday)
        } else {
            // Strings that fail the pattern, such as " 5" with its padding, are trimmed here. " 5"
            // then gives ¥5. Non-numeric text makes toBigDecimal throw NumberFormatException out
            // of formatMoney.
            val decimalMoney = money.trim().toBigDecimal()
            // A value like 3.00 prints as ¥3, while 12.5 keeps its decimal digits and prints
            // as ¥12.5.
            formatDecimalYuan(decimalMoney)
        }
    }

    private fun isInteger(input: String): Boolean {
        // An optional sign followed by zero or more digits, so the empty string also counts as an
        // integer.
        return Pattern.compile("^[-\\+]?[\\d]*$").matcher(input).matches()
    }

    private fun formatIntegerYuan(input: Int): String {
        return if (input == 0) {
            "\u00A50"
        } else if (input > 0) {
            "\u00A5" + Math.abs(input)
        } else {
            "-\u00A5" + Math.abs(input)
        }
    }

    private fun formatDecimalYuan(input: BigDecimal): String {
        // The absolute value is taken first, so the sign is added once by the branches below.
        val plain = input.abs().stripTrailingZeros().toPlainString()
        return if (input.signum() == 0) {
            "\u00A50"
        } else if (input.signum() > 0) {
            "\u00A5" + plain
        } else {
            "-\u00A5" + plain
        }
    }
}
