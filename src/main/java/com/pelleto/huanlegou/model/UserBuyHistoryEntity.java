/*
 * Entry of a user's purchase history; its fields match UserAwardHistoryEntity one for one,
 * including isNeedAnim defaulting to true.
 */
package com.pelleto.huanlegou.model;

/**
 * 用户购买历史实体.
 */
public class UserBuyHistoryEntity {
    public int State;
    public String IssueID;
    public String Img;
    public int AwardCount;
    public String Title;
    public String WinnerName;
    public int IssueNo;
    public int LuckNo;
    public long Countdown;
    public int AllCount;
    public long LotteryTime;
    public int NowCount;
    public int MyOrderCount;
    public boolean isNeedAnim = true;

}
