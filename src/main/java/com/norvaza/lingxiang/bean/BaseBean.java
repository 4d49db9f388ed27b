package com.norvaza.lingxiang.bean;

/**
 * The backend's common answer: a code, a message and the data of the call.
 */
public class BaseBean<T> {
    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
