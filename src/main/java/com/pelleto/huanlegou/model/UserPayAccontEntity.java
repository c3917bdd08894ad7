/*
 * Wallet detail page: account balance plus a list of entries and the inherited page count.
 */
package com.pelleto.huanlegou.model;

import java.util.List;

/**
 * 个人钱包明细.
 */
public class UserPayAccontEntity extends PageEntity {

    public double AccountBalance;

    public List<AccountListEntity> AccountList;

    /**
     * One entry: money, creation time, remark and an int tag.
     */
    public static class AccountListEntity {

        public double Money;
        public long CreateTime;
        public String Remark;
        public int Tag;


    }
}
