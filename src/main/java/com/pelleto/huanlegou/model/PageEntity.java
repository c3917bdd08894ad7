package com.pelleto.huanlegou.model;

import java.io.Serializable;

/**
 * 列表分页实体.
 */
public class PageEntity implements Serializable {

    //总页数
    public int PageCount;

}
