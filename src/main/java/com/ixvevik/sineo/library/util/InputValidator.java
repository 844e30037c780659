package com.ixvevik.sineo.library.util;

import android.content.Context;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.widget.Toast;

import java.util.regex.Pattern;

/**
 * Checks of what the user types, and coloured spans for the texts that show it.
 */
public class InputValidator {

    public static final String PHONE_REGEX = "^1[0-9]{10}$";
    private static final String NAME_REGEX = "^[\\u4e00-\\u9fa5a-zA-Z·]+$";

    public static boolean matches(String regex, String input) {
        return input != null && Pattern.matches(regex, input);
    }

    /** Shows a toast and answers true when the phone number is not a mobile number. */
    public static boolean checkPhoneInvalid(Context context, String phone) {
        if (matches(PHONE_REGEX, phone)) {
            return false;
        }
        Toast.makeText(context, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
        return true;
    }

    /** A name is Chinese characters or letters (and the middle dot), not empty. */
    public static boolean isInvalidName(String name) {
        return TextUtils.isEmpty(name) || !matches(NAME_REGEX, name);
    }

    /** Lets only the characters of a name be typed. */
    public static InputFilter createNameFilter() {
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                StringBuilder kept = new StringBuilder();
                for (int i = start; i < end; i++) {
                    String c = String.valueOf(source.charAt(i));
                    if (matches(NAME_REGEX, c)) {
                        kept.append(c);
                    }
                }
                return kept.length() == end - start ? null : kept.toString();
            }
        };
    }

    /** The text with the characters from start to end (exclusive) in the given colour. */
    public static SpannableString highlight(String text, int color, int start, int end) {
        SpannableString span = new SpannableString(text);
        span.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /** The text coloured from colorStart to colorEnd and scaled by sizeScale from sizeStart to sizeEnd. */
    public static SpannableString buildColorSizeSpan(String text, int colorStart, int colorEnd, int color,
                                                     int sizeStart, int sizeEnd, float sizeScale) {
        SpannableString span = highlight(text, color, colorStart, colorEnd);
        span.setSpan(new RelativeSizeSpan(sizeScale), sizeStart, sizeEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }
}
