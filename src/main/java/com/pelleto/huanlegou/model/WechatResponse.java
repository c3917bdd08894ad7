/*
 * Authorization reply with the user ID and whether a mobile number is bound.
 */
package com.pelleto.huanlegou.model;

/**
 * 微信授权返回实体.
 */
public class WechatResponse {
    public String UserID;
    public boolean IsBindMobile;
}
