/*
 * Serializable result of creating an order: its ID and its amount as a float.
 */
package com.pelleto.huanlegou.model;

import java.io.Serializable;

/**
 * 创建订单返回数据实体.
 */
public class CreateOrderEntity implements Serializable {

    public String OrderID;
    public float OrderAmount;
}
