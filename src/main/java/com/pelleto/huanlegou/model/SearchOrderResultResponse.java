/*
 * Serializable order lookup result: issue ID, lucky number text, next issue ID, remaining number
 * as a string, and state.
 */
package com.pelleto.huanlegou.model;

import java.io.Serializable;

/**
 * 查单结果实体.
 */
public class SearchOrderResultResponse implements Serializable {

    public String IssueID;
    public String LuckNumStr;
    public String NextIssueID;
    public String RemainedNum;
    public int State;
}
