/*
 * Holds app-wide settings and the service endpoint URLs, each built by appending a path to
 * baseUrl. Segments in braces, such as {UserID} or {PageIndex}, are placeholders for per-request
 * values.
 */
package com.pelleto.huanlegou.util;

/**
 * App constants.
 */
public class Constants {
    public static String wxAppId = "YOUR_WX_APP_ID";
    public static String appKey = "YOUR_APP_KEY";
    public static String appSecret = "YOUR_APP_SECRET";
    public static String appName = "wukong";
    public static String platform = "android";
    public static int pageSize = 10;

    /**
     * baseUrl can be overridden with the huanlegou.baseUrl system property, which is read once
     * when the class loads. It must stay declared above the URL fields, because a static field
     * cannot be read by simple name before its declaration.
     */
    public static String baseUrl = System.getProperty("huanlegou.baseUrl", "https://app.service.example:6443/WkService.svc/");

    // Home page common issue list.
    public static String issueListUrl = baseUrl + "Issue/list/{PageSize}/{PageIndex}/{UserID}/{Platform}/{Token}";
    // Weixin Deposit
    public static String weixinDepositUrl = baseUrl + "User/Weixin/Deposit";
    // Update
    public static String updateUrl = baseUrl + "Update/{UserID}/{Platform}/{Token}";
    // My prizes
    public static String myPrizesUrl = baseUrl + "MyPrizes/{UserID}/{Platform}/{Token}";
    // Update My prize info
    public static String updateMyPrizesUrl = baseUrl + "MyPrizes/Update";
    // generate order
    public static String issueOrderUrl = baseUrl + "Issue/Order";
    // issue detail
    public static String issueGoodsUrl = baseUrl + "Issue/Goods/{IssueID}/{UserID}/{Platform}/{Token}";
    // issue buyersUrl
    public static String issueBuyersUrl = baseUrl + "Issue/Buyers/{IssueID}/{PageSize}/{PageIndex}/{UserID}/{Platform}/{Token}";
    // Bind mobile
    public static String bindMobileUrl = baseUrl + "Mobile/Bind";
    // Wechat login
    public static String wechatLoginUrl = baseUrl + "Wechat/Login";
    // Activate
    public static String activateUrl = baseUrl + "Mobile/Activate";
    // Register
    public static String registerUrl = baseUrl + "Mobile/Register";
    /**
     * Each URL here is concatenated once at class load, so assigning baseUrl at runtime does not
     * change them; the URL fields themselves would have to be reassigned.
     */
    public static String unifiedOrderUrl = baseUrl + "Order/Weixin/Pay/Unifiedorder";
    public static String payOrderQueryUrl = baseUrl + "Order/Pay/Orderquery";
    public static String depositOrderQueryUrl = baseUrl + "User/Weixin/Deposit/Orderquery";
    public static String wukongPayUrl = baseUrl + "Order/Wukong/Pay";
    public static String userInfoUrl = baseUrl + "User/Info/{UserID}/{Platform}/{Token}";
    public static String sendCodeUrl = baseUrl + "Mobile/SendCode";
    public static String pastIssueUrl = baseUrl + "Issue/PastIssue/{PageSize}/{PageIndex}/{IssueID}/{UserID}/{Platform}/{Token}";
    // User account
    public static String userAccountUrl = baseUrl + "User/UserAccount/{PageSize}/{PageIndex}/{UserID}/{Platform}/{Token}";
    public static String issueDetailUrl = baseUrl + "Issue/Detail/{IssueID}/{UserID}/{Platform}/{Token}";
    /**
     * The paged user lists put {PageSize} before {PageIndex}, as the issue list does.
     */
    public static String myOrderUrl = baseUrl + "User/MyOrder/{PageSize}/{PageIndex}/{UserID}/{Platform}/{Token}";
    public static String myWinUrl = baseUrl + "User/MyWin/{PageSize}/{PageIndex}/{UserID}/{Platform}/{Token}";
}
