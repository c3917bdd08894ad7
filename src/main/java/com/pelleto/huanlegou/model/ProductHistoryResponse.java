/*
 * Page of past issues, with the page count inherited from PageEntity.
 */
package com.pelleto.huanlegou.model;

import java.util.List;

/**
 * 购买历史返回实体.
 */
public class ProductHistoryResponse extends PageEntity {

    public List<IssueListBean> IssueList;

    /**
     * One past issue: IDs, goods name, image, order count, lottery time and lucky number.
     */
    public static class IssueListBean {

        public String IssueID;
        public String IssueNum;
        public String Name;
        public String Img;
        public int OrderCount;
        public long LotteryTime;
        public String LuckNum;
    }
}
