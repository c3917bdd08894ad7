/*
 * Serializable personal info: name, image, user ID, user token and the account amount as a double.
 */
package com.pelleto.huanlegou.model;

import java.io.Serializable;

/**
 * 个人信息返回实体.
 */
public class UserInfoEntity implements  Serializable{
    public String Name;
    public String Img;
    public String UserID;
    public String UserToken;
    public double Amount;

}
