/*
 * Left-pads a short number string with one zero; "" becomes "0".
 */
package com.jaldedex.qzyj.utils;

public class NumberUtils {

    //补足两位 "5" -> "05"
    public static String get2NumString(String num) {
        return num.length() < 2 ? "0" + num : num;
    }
}
