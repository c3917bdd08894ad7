/*
 * Plain holder of WeChat Pay parameters, all public strings. Being Serializable lets it go into an
 * Intent or Bundle.
 */
package com.pelleto.huanlegou.model;

import java.io.Serializable;

/**
 * 微信支付参数实体.
 */
public class WeChatPayEntity implements Serializable {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;
}
