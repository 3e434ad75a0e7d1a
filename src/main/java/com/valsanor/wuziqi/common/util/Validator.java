/*
 * Checks account and password strings against fixed format rules, returning false on null rather
 * than throwing.
 */
package com.valsanor.wuziqi.common.util;

import java.util.regex.Pattern;

/**
 * 账号 / 密码格式校验
 */
public class Validator {

    /**
     * Exactly eleven digits with a leading 1; ten or twelve digits, or any separator, fail.
     */
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    /**
     * 账号：11 位手机号（1 开头）或邮箱
     */
    public static boolean isValidAccount(String account) {
        if (account == null) {
            return false;
        }
        // Trimmed only for matching, so surrounding spaces still pass; the caller keeps the
        // untrimmed string.
        String s = account.trim();
        return PHONE.matcher(s).matches() || EMAIL.matcher(s).matches();
    }

    /**
     * 密码：长度必须大于 6 位
     */
    public static boolean isValidPassword(String password) {
        // Strictly greater than six: six characters fail and seven pass, spaces count, and nothing
        // is trimmed.
        return password != null && password.length() > 6;
    }
}
