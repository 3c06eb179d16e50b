/*
 * Failure callback that presenters call with the server's code and message, or with 500.
 */
package com.jaldedex.qzyj.presenter;

public interface BaseView {
    void fail(int code, String msg);
}
