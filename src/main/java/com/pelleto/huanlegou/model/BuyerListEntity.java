/*
 * One participating buyer: name, image, user ID, order time and order count.
 */
package com.pelleto.huanlegou.model;

/**
 * 参与的购买者列表实体类.
 */
public class BuyerListEntity {

    public String Name;
    public String Img;
    public String UserID;
    public long OrderTime;
    public int OrderCount;

}
