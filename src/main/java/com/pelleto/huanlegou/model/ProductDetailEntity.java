/*
 * Serializable detail-page data: goods and issue info, a state, an int bought marker, a countdown,
 * the user's lucky numbers as text and the winner.
 */
package com.pelleto.huanlegou.model;

import java.io.Serializable;

/**
 * 详情首页实体.
 */
public class ProductDetailEntity implements Serializable {

    public DetailGoodsInfo GoodsInfo;
    public int State;

    public int IsBought;

    public int Countdown;

    public String MyLuckyStr;

    public DetailWinner Winner;

    /**
     * Winner of the issue: image, name, lucky number as text and as a value, lottery time, user ID
     * and order count.
     */
    public static class DetailWinner implements Serializable {
        public String Img;
        public String Name;
        public String LuckNumStr;
        public long LotteryTime;
        public String UserID;
        public int OrderCount;
        public String LuckyNum;
    }


    /**
     * Goods and issue info, including current and next issue IDs, issue number, descriptions and
     * the NowCount and Count counters.
     */
    public static class DetailGoodsInfo implements Serializable {
        public String IssueID;
        public String NextIssueID;
        public String GoodsName;
        public int IssueNo;
        public String Img;
        public String Information;
        public String Des;
        public int NowCount;
        public int Count;
        public String OrderNums;
        public String Icon;
    }

}
