/*
 * isMobileNO matches 11-digit numbers that start with 1 and have a second digit from 3 to 9.
 * IDCardValidate checks length, then digits, then a real birth date, then the check character, and
 * stops at the first failure.
 */
package com.welbelio.linlilinwai.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.regex.Pattern;

/** Checks of mobile numbers and resident ID-card numbers. */
public class CheckEmailPhoneID {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    public static boolean isMobileNO(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    /** Returns "" for a valid 18-digit ID number, otherwise the reason it is not valid. */
    public static String IDCardValidate(String id) {
        if (id == null || id.length() != 18) return "身份证号码长度应该为18位";
        String body = id.substring(0, 17);
        if (!body.matches("\\d{17}")) return "身份证号码除最后一位外都应为数字";
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        // Non-lenient parsing rejects impossible dates, such as a 30th of February, instead of
        // rolling them into the next month.
        format.setLenient(false);
        try {
            format.parse(id.substring(6, 14));
        } catch (ParseException e) {
            return "身份证生日无效";
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (body.charAt(i) - '0') * WEIGHTS[i];
        // The weighted sum's remainder mod 11 indexes CHECK_CODES, so a remainder of 2 requires X.
        char check = CHECK_CODES.charAt(sum % 11);
        // Upper-casing means a lowercase x is accepted as well.
        if (Character.toUpperCase(id.charAt(17)) != check) return "身份证无效，不是合法的身份证号码";
        return "";
    }
}
