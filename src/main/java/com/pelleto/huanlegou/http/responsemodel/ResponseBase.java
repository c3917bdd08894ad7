/*
 * Generic response wrapper holding a numeric State, a message and a payload of type T, read only
 * through getters.
 */
package com.pelleto.huanlegou.http.responsemodel;

/**
 * response 基类
 */
public class ResponseBase<T> {
    private int State;
    private String Msg;
    private T Result;

    public String getMsg() {
        return Msg;
    }

    public T getResult() {
        return Result;
    }

    public int getState() {
        return State;
    }

}
