/*
 * Recharge reply carrying payment parameters (app ID, timestamp, nonce, package, partner, prepay
 * ID, signature) and the order ID.
 */
package com.pelleto.huanlegou.model;

/**
 * 充值返回实体.
 */
public class RecharResponse {
    public String appId;
    public String timeStamp;
    public String nonceStr;
    public String packageValue;
    public String partnerId;
    public String prepayId;
    public String sign;
    public String OrderID;

}
