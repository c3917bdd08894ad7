/*
 * Page of purchase history entries under GoodsList, plus the inherited page count.
 */
package com.pelleto.huanlegou.model;

import java.util.List;

/**
 * 用户购买历史返回实体.
 */
public class UserBuyHistoryResponse extends PageEntity {

    public List<UserBuyHistoryEntity> GoodsList;
}
