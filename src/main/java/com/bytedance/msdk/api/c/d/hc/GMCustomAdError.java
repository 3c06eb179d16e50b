/*
 * An error value that pairs an int code with a message; both are set only in the constructor, read
 * through d() and hc(), and printed by toString.
 */
package com.bytedance.msdk.api.c.d.hc;

public class GMCustomAdError {
    private int code;
    private String message;

    public GMCustomAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int d() {
        return code;
    }

    public String hc() {
        return message;
    }

    @Override
    public String toString() {
        // With code 3 and message "timeout" this prints GMCustomAdError{mCode=3,
        // mMessage='timeout'}; a null message prints as null inside the quotes.
        return "GMCustomAdError{" +
                "mCode=" + code +
                ", mMessage='" + message + '\'' +
                '}';
    }
}
