/*
 * Order list item whose person, number and time fields start with fixed default values.
 */
package com.pelleto.huanlegou.model;

/**
 * 创建订单列表实体
 */
public class OrderEntity {

    public int person = 1;
    public int number = 109932;
    public String time = "2015-9-10 19:30:58";
}
