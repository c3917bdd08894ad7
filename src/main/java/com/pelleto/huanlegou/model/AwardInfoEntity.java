/*
 * Serializable award notice naming the issue number, goods name and issue ID.
 */
package com.pelleto.huanlegou.model;

import java.io.Serializable;

/**
 * 中奖提示.
 */
public class AwardInfoEntity implements Serializable {

    public String IssueNum;
    public String GoodsName;
    public String IssueID;
}
