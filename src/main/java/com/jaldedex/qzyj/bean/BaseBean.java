/*
 * Holds the status fields that the response beans in this package inherit: a numeric code, a
 * message and an execution time kept as text.
 */
package com.jaldedex.qzyj.bean;

public class BaseBean {

    /**
     * Stays 0 until it is set, so an unset code cannot be told apart from a real 0.
     */
    private int code;
    private String message;
    private String executeTime;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getExecuteTime() {
        return executeTime;
    }

    public void setExecuteTime(String executeTime) {
        this.executeTime = executeTime;
    }
}
