/*
 * Holds the user ID and user token returned when an account is activated.
 */
package com.pelleto.huanlegou.model;

/**
 * 激活账号返回信息实体.
 */
public class ActivieResponse {

    public String UserID;

    public String UserToken;
}
