/*
 * String helpers for null and empty input, for masking phone numbers and for gzip-compressing page
 * source into bytes.
 */
package com.jaldedex.qzyj.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;

public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    //null转空字符串
    public static String cleanEmpty(String str) {
        return str == null ? "" : str;
    }

    //空转"0"
    public static String setString0(String str) {
        return isEmpty(str) ? "0" : str;
    }

    //手机号中间四位隐藏
    public static String hidePhone(String phone) {
        if (phone.length() < 11) {
            return phone;
        }
        // Keeps the first three characters and everything from index 7 on: "12345678901" becomes
        // "123****8901".
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    //网页源码gzip压缩后上传
    public static byte[] compressHtml(String html) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
            gzip.write(cleanEmpty(html).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Read only after the try block has closed the gzip stream, because closing writes the
        // gzip trailer; null html compresses as empty text.
        return out.toByteArray();
    }
}
