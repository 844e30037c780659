/*
 * Static text helpers for input validation, masking and styling. They include input filters that
 * strip spaces or reject inserted text containing emoji-range characters, and regex checks for
 * 11-digit numbers starting with 1. They also build spans for colour, size and strikethrough, and
 * mask phone and ID numbers. Both filters are shared static instances, so every caller gets the
 * same object.
 */
package com.valsatro.library.util;

import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;

import com.ixvevik.sineo.library.bean.NameColorBean;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class StringUtils
{
    private static InputFilter trimFilter = new InputFilter()
    {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
        {
            // Returning the trimmed, space-free text replaces what was typed or pasted, so spaces
            // never reach the field. Returning null keeps the input as it is.
            if (!TextUtils.isEmpty(source))
            {
                return source.toString().trim().replace(" ", "");
            } else
            {
                return null;
            }
        }
    };
    
    // 去除特殊字符
	public static String removeSpecialChars(String filename) throws PatternSyntaxException {
		// The class removes slash, colon, star, question mark, angle brackets, pipe, double quote,
		// newline and tab, because backslash-colon in the regex is just an escaped colon. For
		// example, "a:b*c.txt" becomes "abc.txt" before trimming.
		Pattern p = Pattern.compile("[/\\:*?<>|\"\n\t]");
		Matcher m = p.matcher(filename);
		String dest = m.replaceAll("");
		return dest.trim();
	}

    /**
     * isPhoneNumber uses its own copy of this regex, so reassigning this field does not change it.
     */
    public static String PHONE_PATTERN = "^1[0-9]{10}$";
    
    public static boolean matchesPattern(String pattern, String value)
    {
        // The pattern is compiled on every call, and matches requires the whole value to match,
        // not just a part.
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(value);
        return m.matches();
    }
    
    public static boolean isPhoneNumber(String mobiles){  
        if(TextUtils.isEmpty(mobiles)){
            return false;
        }else if(mobiles.length()!=11){
            return false;
        }else if (!regexMatches("^1[0-9]{10}$",mobiles)){  
            return false;  
        }  
        return true;  
    }
    
    public static boolean regexMatches(String regex,String value){  
        Pattern p = Pattern.compile(regex);  
        Matcher m = p.matcher(value);  
        return m.matches();  
    }  
    
    /**
     * 长度不少于3位
     */
    public static boolean hasMinLength(String value)
    {
        return (!TextUtils.isEmpty(value) && value.length() >= 3);
    }
    
    /**
     * 局部字体变色
     */
    public static SpannableString colorSpan(String content, int color,int textStart,int textEnd){
        SpannableString spannableString = new SpannableString(content);
        ForegroundColorSpan span_green = new ForegroundColorSpan(color);    
        // textStart and textEnd must lie within content with start not after end, or setSpan
        // throws. The exclusive flags keep text inserted at either edge uncoloured.
        spannableString.setSpan(span_green, textStart, textEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
    
    
    
    
    /*
     * 手机号中间4位显示为****
    */

    public static String maskPhone(String phone)
    {
        String code = "";
        try
        {
            // For example, "13812345678" becomes "138****5678". A string shorter than 7 characters
            // makes substring throw and gives an empty string, and a longer one keeps everything
            // from index 7.
            code = phone.substring(0, 3)+"****"+phone.substring(7);
        }
        catch (Exception e)
        {
            code = "";
        }
        return code;
    }
    
    /**
     * Toast提示
     */
    public static boolean checkVerifyCode(Context context,String  msg)
    {
        // Returns true when the code is unacceptable (empty or under 3 characters), after showing
        // a toast, and false otherwise. Each call creates a new ToastUtil.
        if (TextUtils.isEmpty(msg))
        {
            new ToastUtil().show(context, "请输入验证码");
            return true;

        } else if (msg.length()<3)
        {
            new ToastUtil().show(context, "验证码不少于3位");

            return true;
        }
        return false;
    }
    
    private static boolean isValidXmlChar(char ch){
        // Works on single UTF-16 chars. A character outside the basic plane, such as most emoji,
        // is seen as two surrogate halves, and those fall in none of the accepted ranges.
        return (ch == 0x0
              ||ch == 0x9
              || ch == 0xA
              || ch == 0xD
              || (ch >= 0x20 && ch <= 0xD7FF)
              || (ch >= 0xE000 && ch <= 0xFFFD)
              || (ch >= 0x10000 && ch <= 0x10FFFF));
        }

    /**
     * @return 是否有非法字符
     */
	public static boolean hasInvalidChar(String s) {
		// Stops at the first failing char, and an empty string returns false. s must be non-null.
		for(int i=0, len=s.length(); i<len; i++){
			if(!isValidXmlChar(s.charAt(i))) {
				return true;
			}
		}
		return false;
	}
    
    public static InputFilter getTrimFilter()
    {
        return trimFilter;
    }
    
    private static InputFilter emojiFilter = new InputFilter() {
        Pattern emoji = Pattern.compile(
                "[\ud83c\udc00-\ud83c\udfff]|[\u2600-\u27ff]",    
                Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                Spanned dest, int dstart, int dend) {
            Matcher emojiMatcher = emoji.matcher(source);
            // A match anywhere in the new text returns an empty string, which drops the whole
            // insertion, not only the matched character. Returning null keeps the input as typed.
            if (emojiMatcher.find()) {
                return "";
            }
            return null;
        }
    };

    public static InputFilter getEmojiFilter() {
        return emojiFilter;
    }
    
    public static SpannableString relativeSizeSpan(String content,float sizeProportion,int int5,int int4)
    {
        SpannableString spannableString = new SpannableString(content);
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(sizeProportion);
        // int5 is the span start and int4 the end. SPAN_INCLUSIVE_EXCLUSIVE lets text inserted at
        // the start take the size too.
        spannableString.setSpan(sizeSpan, int5, int4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public static SpannableString combinedSpan(String phoneNo,int int1,int int2,int color,int int5,int int4,float sizeProportion) {

        SpannableString spannableString = new SpannableString(phoneNo);

        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(sizeProportion);
        // The size range (int5 to int4) and the colour range (int1 to int2) are set independently
        // and may overlap or differ. For example, size on 0..3 and colour on 3..7 scale a prefix
        // and colour the next four characters.
        spannableString.setSpan(sizeSpan, int5, int4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan span = new ForegroundColorSpan(color);
        spannableString.setSpan(span, int1,int2,  Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }    

    /**
     * 将NameColorBean按颜色和删除线样式追加到strBuilder
     * @param nameColors ArrayList<NameColorBean>。[{"color":"#ff0000","name":"红色"},{"color":"#000fff","name":"蓝色"},{"line":true,"name":"删除线"},{"name":"3[喜欢]"}]
     */
    public static void appendColoredNames(SpannableStringBuilder strBuilder,ArrayList<NameColorBean> nameColors){
        if(nameColors == null){return;}
        for(NameColorBean nameColor : nameColors){
            try {
                // Each entry is styled on its own: colour only when a colour string is given, and
                // strikethrough when getLine is true. An entry whose colour fails to parse is
                // skipped, and later entries still append.
                SpannableString spannableString = new SpannableString(nameColor.getName());
                if(!TextUtils.isEmpty(nameColor.getColor())) {
                    int color = Color.parseColor(nameColor.getColor());
                    spannableString.setSpan(new ForegroundColorSpan(color), 0 , spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if(nameColor.getLine())
                    spannableString.setSpan(new StrikethroughSpan(), 0, spannableString.length() , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                strBuilder.append(spannableString);
            } catch (Exception ignored) {

            }
        }
    }

    private static String[] chineseMonths = {
            "一月", "二月", "三月", "四月", "五月",
            "六月", "七月", "八月", "九月", "十月",
            "十一月", "十二月"
    };

    /** An ID number masked for display: the first 4 and last 4 characters, stars between. */
    public static String formatIdCardNo(String idCardNo) {
        // Null, and strings of 8 characters or fewer, come back unchanged. An 18-character number
        // keeps 4 + 4 characters with 10 stars between them.
        if (idCardNo == null || idCardNo.length() <= 8) {
            return idCardNo;
        }
        StringBuilder masked = new StringBuilder(idCardNo.substring(0, 4));
        for (int i = 4; i < idCardNo.length() - 4; i++) {
            masked.append('*');
        }
        return masked.append(idCardNo.substring(idCardNo.length() - 4)).toString();
    }
}
