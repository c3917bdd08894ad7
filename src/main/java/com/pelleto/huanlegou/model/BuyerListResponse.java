/*
 * One page of buyers, with the page count inherited from PageEntity.
 */
package com.pelleto.huanlegou.model;

import java.util.List;

/**
 * 参与的购买者列表响应.
 */
public class BuyerListResponse extends PageEntity {

    public List<BuyerListEntity> BuyerList;

}
