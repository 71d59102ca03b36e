/*
 * Plain holder for the common outer part of an interface response: code and error_code as ints,
 * message, error_message and time as strings, each with a getter and setter.
 */
package com.bravivia.okhttp.entity;

/**
 * 接口返回的公共外层：error_code 为 0 表示成功
 */
public class RequestWrapEntity {

    private int code;
    private int error_code;
    private String message;
    private String error_message;
    private String time;

    /**
     * Leaves code and error_code at 0 and the strings null until a setter fills them, so an object
     * that was never filled reads as success under the class comment's rule.
     */
    public RequestWrapEntity() {
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getError_code() {
        return error_code;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getError_message() {
        return error_message;
    }

    public void setError_message(String error_message) {
        this.error_message = error_message;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
