/*
 * Page of ProductListEntity items under GoodsList, plus the inherited page count.
 */
package com.pelleto.huanlegou.model;

import java.util.List;

/**
 * 首页/参与计划，清单
 */
public class ProductListResponse extends PageEntity {

    public List<ProductListEntity> GoodsList;
}
