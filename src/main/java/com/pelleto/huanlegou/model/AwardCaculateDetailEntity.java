/*
 * Award calculation data holding a lottery number, issue number, a time sum and per-user records.
 */
package com.pelleto.huanlegou.model;

import java.util.List;

/**
 * 奖品计算公式实体.
 */
public class AwardCaculateDetailEntity {

    public String LotteryNum;
    public String LotteryIssueNo;
    public long TimeSum;
    public List<RecordListEntity> RecordList;

    /**
     * One record: user ID, timestamp, order count, name and creation time.
     */
    public static class RecordListEntity {
        public String UserID;
        public long TimeStamp;
        public int MyOrderCount;
        public String Name;
        public long CreateTime;
    }
}
