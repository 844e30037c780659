package com.valsatro.library.util

import android.text.InputFilter
import java.util.regex.Pattern

/**
 * Checks of what users type: phone numbers, names and ID numbers.
 */
object ValidateUtil {

    /** A mainland mobile number: 11 digits starting with 1. */
    const val PHONE_REGEX = "^1[0-9]{10}$"

    /** Chinese characters, letters, spaces and the middle dot of transcribed names. */
    private const val NAME_REGEX = "^[\\u4e00-\\u9fa5a-zA-Z·• ]+$"

    /** Whether the whole text matches regex; null text never does. */
    @JvmStatic
    fun matches(regex: String, text: CharSequence?): Boolean {
        return text != null && Pattern.matches(regex, text)
    }

    @JvmStatic
    fun isPhone(text: CharSequence?): Boolean = matches(PHONE_REGEX, text)

    /** An empty name, or one with a character a name does not have. */
    @JvmStatic
    fun isInvalidName(text: CharSequence?): Boolean = !matches(NAME_REGEX, text)

    /** Drops typed characters that a name does not have. */
    @JvmStatic
    fun nameFilter(): InputFilter = InputFilter { source, start, end, _, _, _ ->
        val kept = StringBuilder()
        for (i in start until end) {
            if (matches(NAME_REGEX, source[i].toString())) kept.append(source[i])
        }
        if (kept.length == end - start) null else kept
    }
}
