/*
 * A mutable holder of ad request metadata: several strings, a long and two maps, each read and
 * written through overloaded getters and setters with no validation. Field names and method names
 * do not line up, so the method bodies, not the names, decide which value a call touches.
 */
package com.bytedance.msdk.api.c.d.h;

import java.util.Map;

public class d {
    private String an;
    private long b;
    private String c;
    private String d;
    private Map<String, Object> gb;
    private String h;
    private String hc;
    private String mk;
    private String tc;
    private String tt;
    private Map<String, String> u;

    /**
     * The getter and setter pair up by overload name: d() reads mk, which d(String) writes.
     */
    public String d() {
        return mk;
    }

    public void d(String appKey) {
        this.mk = appKey;
    }

    public void hc(String sdkVersion) {
        this.tc = sdkVersion;
    }

    public String hc() {
        return tt;
    }

    public void b(String placementId) {
        this.tt = placementId;
    }

    /**
     * b() returns field d, which c(String) writes; b(String) writes tt instead, which hc() reads.
     */
    public String b() {
        return d;
    }

    public void c(String adType) {
        this.d = adType;
    }

    public String c() {
        return hc;
    }

    public void u(String network) {
        this.hc = network;
    }

    /**
     * This stays 0 until d(long) is called, while the String and Map fields stay null until set.
     */
    public long u() {
        return b;
    }

    public void d(long timestamp) {
        this.b = timestamp;
    }

    public String an() {
        return c;
    }

    public void an(String requestId) {
        this.c = requestId;
    }

    public Map<String, String> h() {
        return u;
    }

    /**
     * Stores the caller's map reference as is, so later changes the caller makes to that map show
     * through h().
     */
    public void d(Map<String, String> headers) {
        this.u = headers;
    }

    public String gb() {
        return an;
    }

    public void h(String slotId) {
        this.an = slotId;
    }

    public String tt() {
        return h;
    }

    public void gb(String mediationId) {
        this.h = mediationId;
    }

    public Map<String, Object> tc() {
        return gb;
    }

    /**
     * Like the header map, the extras map is kept by reference and returned by tc().
     */
    public void hc(Map<String, Object> extras) {
        this.gb = extras;
    }
}
