/*
 * Page of award history entries under GoodsList, plus the inherited page count.
 */
package com.pelleto.huanlegou.model;

import java.util.List;

/**
 * 某个用户中奖历史响应数据.
 */
public class UserAwardHistoryResponse extends PageEntity {

    public List<UserAwardHistoryEntity> GoodsList;
}
