package com.pelleto.huanlegou.model;

import java.io.Serializable;

/**
 * 首页/参与计划，清单实体
 */
public class ProductListEntity implements Serializable {

    public String IssueID;//期ID

    public String GoodsName;//商品名

    public String Des;//商品描述

    public String Img;//图片

    public int Count;//应募量

    public int NowCount;//已募量

    public String OrderNums;//购买编号

    /**
     * Starts true for every new instance unless set otherwise.
     */
    public boolean isNeedAnim = true;

}
