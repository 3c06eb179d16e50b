package com.bytedance.msdk.api.c.d.hc;

public class GMCustomAdError {
    private int d;
    private String hc;

    public GMCustomAdError(int code, String message) {
        this.d = code;
        this.hc = message;
    }

    public int d() {
        return d;
    }

    public String hc() {
        return hc;
    }

    @Override
    public String toString() {
        return "GMCustomAdError{" +
                "mCode=" + d +
                ", mMessage='" + hc + '\'' +
                '}';
    }
}
