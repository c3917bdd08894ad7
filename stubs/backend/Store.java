// Stands in for the data and business rules of the app's backend:
// users by phone or WeChat code, issues sold in shares, orders, balance pay, the draw, prizes.
package backend;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

class Store {
    static final String APP_SECRET = "YOUR_APP_SECRET";
    static final String APP_NAME = "wukong";

    static class Fail extends RuntimeException {
        final int state;

        Fail(int state, String msg) {
            super(msg);
            this.state = state;
        }

        Fail(String msg) {
            this(1, msg);
        }
    }

    static class Seed {
        int DrawDelaySeconds;
        long LotterySeed;
        List<SeedUser> Users;
        List<SeedGoods> Goods;
        Update Update;
    }

    static class Update {
        int VersionCode;
        String Version;
        String DownloadUrl;
        List<String> InfoList;
    }

    static class SeedUser {
        String Mobile;
        String Name;
        String Img;
        double Amount;
    }

    static class SeedGoods {
        String Name;
        int Count;
        String OrderNums;
        String Img;
        String Information;
    }

    static class User {
        String id, token, name, img, mobile, pendingMobile, code;
        double balance;
        LinkedList<Map<String, Object>> ledger = new LinkedList<>();
        LinkedList<Issue> prizes = new LinkedList<>();
    }

    static class Goods {
        SeedGoods seed;
        Issue current;
    }

    static class Issue {
        String id, nextId, lotteryNum, lotteryIssueNo;
        Goods goods;
        int no, nowCount, state, luckyNum;
        long drawTime;
        User winner;
        List<Record> records = new ArrayList<>();
    }

    static class Record {
        User user;
        long time;
        List<Integer> numbers = new ArrayList<>();
    }

    static class Order {
        String id;
        User user;
        Issue issue;
        int count;
        boolean paid;
        Map<String, Object> result;
    }

    static class Deposit {
        String id;
        User user;
        int amount;
    }

    private final String imgBase;
    private final Seed seed;
    private final Random lottery;
    private final Random codes = new Random();
    private final List<Goods> goods = new ArrayList<>();
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, User> byMobile = new HashMap<>();
    private final Map<String, User> byWechat = new HashMap<>();
    private final Map<String, Issue> issues = new LinkedHashMap<>();
    private final Map<String, Order> orders = new HashMap<>();
    private final Map<String, Deposit> deposits = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();
    private int nextUser = 1001, nextIssue = 1001, nextOrder = 5001, nextDeposit = 9001;
    int drawDelaySeconds;

    Store(String imgBase) {
        this.imgBase = imgBase;
        seed = new Gson().fromJson(new InputStreamReader(
                Store.class.getResourceAsStream("/backend/seed.json"), StandardCharsets.UTF_8), Seed.class);
        lottery = new Random(seed.LotterySeed);
        drawDelaySeconds = seed.DrawDelaySeconds;
        for (SeedUser su : seed.Users) {
            User u = newUser(su.Name, su.Img);
            u.mobile = su.Mobile;
            u.balance = su.Amount;
            byMobile.put(u.mobile, u);
        }
        for (SeedGoods sg : seed.Goods) {
            Goods g = new Goods();
            g.seed = sg;
            g.current = openIssue(g, 1);
            goods.add(g);
        }
    }

    synchronized String lastCode(String mobile) {
        return lastCodes.get(mobile);
    }

    /**
     * Answers one of the 23 URLs. name is the path without its placeholders, in lower case;
     * keyKind tells whose key signs the Token: "wukong", "user", or "any" (user or wukong).
     */
    synchronized Object call(String name, String keyKind, Map<String, String> p) {
        long now = System.currentTimeMillis();
        for (Issue i : issues.values()) {
            if (i.state == 1 && now >= i.drawTime) {
                draw(i);
            }
        }
        User user = checkToken(keyKind, p);
        switch (name) {
            case "issue/list": {
                List<Object> list = new ArrayList<>();
                for (Goods g : goods) {
                    Issue i = g.current;
                    list.add(map("IssueID", i.id, "GoodsName", g.seed.Name, "Img", imgBase + g.seed.Img,
                            "Count", g.seed.Count, "NowCount", i.nowCount, "OrderNums", g.seed.OrderNums));
                }
                return page(list, p, "GoodsList");
            }
            case "update":
                return seed.Update;
            case "myprizes": {
                Issue i = user.prizes.peekFirst();
                return i == null ? null : map("IssueNum", "" + i.no, "GoodsName", i.goods.seed.Name, "IssueID", i.id);
            }
            case "myprizes/update":
                user.prizes.pollFirst();
                return true;
            case "issue/order": {
                Issue i = issue(p.get("IssueID"));
                if (i.state != 0) {
                    throw new Fail("本期已售罄，请参与下一期");
                }
                int count = intParam(p, "OrderCount");
                if (count < 1) {
                    throw new Fail("购买数量错误");
                }
                if (count > i.goods.seed.Count - i.nowCount) {
                    throw new Fail("剩余份数不足");
                }
                Order o = new Order();
                o.id = "o" + nextOrder++;
                o.user = user;
                o.issue = i;
                o.count = count;
                orders.put(o.id, o);
                return map("OrderID", o.id, "OrderAmount", (float) count);
            }
            case "issue/goods": {
                Issue i = issue(p.get("IssueID"));
                User me = users.get(p.get("UserID"));
                SeedGoods g = i.goods.seed;
                String mine = numbers(i, me);
                Map<String, Object> info = map("IssueID", i.id, "NextIssueID", i.nextId, "GoodsName", g.Name,
                        "IssueNo", i.no, "Img", imgBase + g.Img, "Information", "data:text/html;charset=utf-8;base64,"
                                + Base64.getEncoder().encodeToString(g.Information.getBytes(StandardCharsets.UTF_8)),
                        "NowCount", i.nowCount, "Count", g.Count, "OrderNums", g.OrderNums);
                return map("GoodsInfo", info, "State", i.state, "IsBought", mine.isEmpty() ? 0 : 1,
                        "Countdown", i.state == 1 ? (int) ((i.drawTime - now + 999) / 1000) : 0,
                        "MyLuckyStr", mine, "Winner", i.state == 2 ? winner(i) : null);
            }
            case "issue/buyers": {
                Issue i = issue(p.get("IssueID"));
                List<Object> list = new ArrayList<>();
                for (Record r : i.records) {
                    list.add(0, map("UserID", r.user.id, "Name", r.user.name, "Img", imgBase + r.user.img,
                            "OrderTime", r.time / 1000, "OrderCount", r.numbers.size()));
                }
                return page(list, p, "BuyerList");
            }
            case "mobile/bind": {
                User u = existing(p.get("UserID"));
                String mobile = mobile(p);
                User other = byMobile.get(mobile);
                if (other != null && other != u) {
                    throw new Fail("该手机号已绑定其他账号");
                }
                u.pendingMobile = mobile;
                return u.id;
            }
            case "wechat/login": {
                String code = p.get("Code");
                if (code == null || code.isEmpty()) {
                    throw new Fail("微信授权失败");
                }
                String key = code.lastIndexOf('_') < 0 ? code : code.substring(0, code.lastIndexOf('_'));
                User u = byWechat.get(key);
                if (u == null) {
                    u = newUser("微信用户", "avatar.png");
                    byWechat.put(key, u);
                }
                return map("UserID", u.id, "IsBindMobile", u.mobile != null);
            }
            case "mobile/activate": {
                User u = existing(p.get("UserID"));
                if (u.code == null || !u.code.equals(p.get("Code"))) {
                    throw new Fail("验证码错误");
                }
                u.code = null;
                if (u.pendingMobile != null) {
                    u.mobile = u.pendingMobile;
                    u.pendingMobile = null;
                    byMobile.put(u.mobile, u);
                }
                return map("UserID", u.id, "UserToken", u.token);
            }
            case "mobile/register": {
                String mobile = mobile(p);
                User u = byMobile.get(mobile);
                if (u == null) {
                    u = newUser(mobile.substring(0, 3) + "****" + mobile.substring(7), "avatar.png");
                    u.mobile = mobile;
                    byMobile.put(mobile, u);
                }
                return u.id;
            }
            case "mobile/sendcode": {
                User u = existing(p.get("UserID"));
                String mobile = u.pendingMobile != null ? u.pendingMobile : u.mobile;
                if (mobile == null) {
                    throw new Fail("请先绑定手机号");
                }
                u.code = String.format("%04d", codes.nextInt(10000));
                lastCodes.put(mobile, u.code);
                System.out.println("SMS to " + mobile + ": " + u.code);
                return true;
            }
            case "order/weixin/pay/unifiedorder": {
                Order o = order(p, user);
                if (o.paid) {
                    throw new Fail("订单已支付");
                }
                return weixinPay(o.id, now);
            }
            case "order/pay/orderquery": {
                Order o = order(p, user);
                if (!o.paid) {
                    throw new Fail(3, "订单未支付");
                }
                return o.result;
            }
            case "user/weixin/deposit": {
                Deposit d = new Deposit();
                d.amount = intParam(p, "Amount");
                if (d.amount < 1) {
                    throw new Fail("充值金额错误");
                }
                d.id = "d" + nextDeposit++;
                d.user = user;
                deposits.put(d.id, d);
                Map<String, Object> r = weixinPay(d.id, now);
                r.put("OrderID", d.id);
                return r;
            }
            case "user/weixin/deposit/orderquery": {
                Deposit d = deposits.get(p.get("OrderID"));
                if (d == null || d.user != user) {
                    throw new Fail("订单不存在");
                }
                throw new Fail("订单未支付");
            }
            case "order/wukong/pay": {
                Order o = order(p, user);
                if (o.paid) {
                    throw new Fail("订单已支付");
                }
                if (user.balance < o.count) {
                    throw new Fail("余额不足");
                }
                user.balance -= o.count;
                ledger(user, o.count, -1, "购买" + o.issue.goods.seed.Name + "第" + o.issue.no + "期", now);
                o.paid = true;
                settle(o, now);
                return true;
            }
            case "user/info": {
                User u = existing(p.get("UserID"));
                return map("UserID", u.id, "UserToken", u.token, "Name", u.name, "Img", imgBase + u.img,
                        "Amount", u.balance);
            }
            case "issue/pastissue": {
                Issue cur = issue(p.get("IssueID"));
                List<Object> list = new ArrayList<>();
                for (Issue i : issues.values()) {
                    if (i.goods == cur.goods && i.state == 2) {
                        list.add(0, map("IssueID", i.id, "IssueNum", "" + i.no, "Name", i.winner.name,
                                "Img", imgBase + i.winner.img, "OrderCount", count(i, i.winner),
                                "LotteryTime", i.drawTime / 1000, "LuckNum", "" + i.luckyNum));
                    }
                }
                return page(list, p, "IssueList");
            }
            case "user/useraccount": {
                Map<String, Object> r = page(new ArrayList<Object>(user.ledger), p, "AccountList");
                r.put("AccountBalance", user.balance);
                return r;
            }
            case "issue/detail": {
                Issue i = issue(p.get("IssueID"));
                List<Object> list = new ArrayList<>();
                long sum = 0;
                for (int k = i.records.size() - 1; k >= 0 && list.size() < 10; k--) {
                    Record r = i.records.get(k);
                    sum += stamp(r);
                    list.add(map("UserID", r.user.id, "Name", r.user.name, "CreateTime", r.time / 1000,
                            "TimeStamp", stamp(r), "MyOrderCount", r.numbers.size()));
                }
                return map("LotteryNum", i.lotteryNum, "LotteryIssueNo", i.lotteryIssueNo, "TimeSum", sum,
                        "RecordList", list);
            }
            case "user/myorder":
            case "user/mywin": {
                List<Object> list = new ArrayList<>();
                List<Issue> mine = new ArrayList<>();
                for (Issue i : issues.values()) {
                    if (name.equals("user/myorder") ? count(i, user) > 0 : i.winner == user) {
                        mine.add(0, i);
                    }
                }
                for (Issue i : mine) {
                    int state = i.state == 2 ? (i.winner == user ? 4 : 3) : i.state + 1;
                    list.add(map("IssueID", i.id, "Img", imgBase + i.goods.seed.Img, "Title", i.goods.seed.Name,
                            "IssueNo", i.no, "State", state,
                            "Countdown", i.state == 1 ? (i.drawTime - now + 999) / 1000 : 0,
                            "WinnerName", i.winner == null ? null : i.winner.name,
                            "AwardCount", i.winner == null ? 0 : count(i, i.winner),
                            "AllCount", i.goods.seed.Count, "NowCount", i.nowCount,
                            "MyOrderCount", count(i, user), "LuckNo", i.luckyNum,
                            "LotteryTime", i.state == 2 ? i.drawTime / 1000 : 0));
                }
                return page(list, p, "GoodsList");
            }
            default:
                throw new Fail("接口不存在");
        }
    }

    private User checkToken(String keyKind, Map<String, String> p) {
        List<String> keys = new ArrayList<>(p.keySet());
        keys.remove("Token");
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String k : keys) {
            sb.append(k).append('=').append(p.get(k));
        }
        String token = p.get("Token");
        User user = users.get(p.get("UserID"));
        if (!keyKind.equals("user") && sha1(APP_SECRET + sb + APP_NAME).equalsIgnoreCase(token)) {
            return user;
        }
        if (!keyKind.equals("wukong") && user != null && sha1(APP_SECRET + sb + user.token).equalsIgnoreCase(token)) {
            return user;
        }
        throw new Fail(keyKind.equals("user") && user == null ? "请先登录" : "签名错误");
    }

    private void settle(Order o, long now) {
        Issue i = o.issue;
        int remaining = i.goods.seed.Count - i.nowCount;
        if (i.state != 0 || remaining < o.count) {
            o.user.balance += o.count;
            ledger(o.user, o.count, 2, "本期欢乐号不足，支付金额退回", now);
            o.result = map("State", remaining == 0 ? 2 : 1, "IssueID", i.id, "NextIssueID", i.nextId);
            return;
        }
        Record r = new Record();
        r.user = o.user;
        r.time = now;
        for (int k = 0; k < o.count; k++) {
            r.numbers.add(10000001 + i.nowCount++);
        }
        i.records.add(r);
        o.result = map("State", 0, "IssueID", i.id, "LuckNumStr", join(r.numbers));
        if (i.nowCount == i.goods.seed.Count) {
            i.state = 1;
            i.drawTime = now + drawDelaySeconds * 1000L;
            i.goods.current = openIssue(i.goods, i.no + 1);
            i.nextId = i.goods.current.id;
        }
    }

    private void draw(Issue i) {
        long sum = 0;
        for (int k = i.records.size() - 1; k >= 0 && k >= i.records.size() - 10; k--) {
            sum += stamp(i.records.get(k));
        }
        int lotteryNum = lottery.nextInt(100000);
        i.lotteryNum = String.format("%05d", lotteryNum);
        i.lotteryIssueNo = new SimpleDateFormat("yyyyMMdd").format(new Date(i.drawTime))
                + String.format("-%03d", 1 + lottery.nextInt(120));
        i.luckyNum = 10000001 + (int) ((sum + lotteryNum) % i.goods.seed.Count);
        for (Record r : i.records) {
            if (r.numbers.contains(i.luckyNum)) {
                i.winner = r.user;
            }
        }
        i.state = 2;
        i.winner.prizes.add(i);
    }

    /**
     * The record's time as the digits HHmmssSSS.
     */
    private static long stamp(Record r) {
        return Long.parseLong(new SimpleDateFormat("HHmmssSSS").format(new Date(r.time)));
    }

    private Map<String, Object> winner(Issue i) {
        return map("UserID", i.winner.id, "Img", imgBase + i.winner.img, "Name", i.winner.name,
                "LuckNumStr", numbers(i, i.winner), "LotteryTime", i.drawTime / 1000,
                "OrderCount", count(i, i.winner), "LuckyNum", "" + i.luckyNum);
    }

    private Map<String, Object> weixinPay(String id, long now) {
        String nonce = UUID.randomUUID().toString().replace("-", "");
        String prepay = "wx" + now + id;
        String stamp = "" + now / 1000;
        return map("appId", "YOUR_WX_APP_ID", "partnerId", "1900000109", "prepayId", prepay,
                "packageValue", "Sign=WXPay", "nonceStr", nonce, "timeStamp", stamp,
                "sign", sha1("appid=YOUR_WX_APP_IDnoncestr=" + nonce + "package=Sign=WXPaypartnerid=1900000109prepayid="
                        + prepay + "timestamp=" + stamp + APP_SECRET).toUpperCase());
    }

    private User newUser(String name, String img) {
        User u = new User();
        u.id = "u" + nextUser++;
        u.token = UUID.randomUUID().toString().replace("-", "");
        u.name = name;
        u.img = img;
        users.put(u.id, u);
        return u;
    }

    private Issue openIssue(Goods g, int no) {
        Issue i = new Issue();
        i.id = "" + nextIssue++;
        i.goods = g;
        i.no = no;
        issues.put(i.id, i);
        return i;
    }

    private void ledger(User u, double money, int tag, String remark, long now) {
        u.ledger.addFirst(map("Money", money, "CreateTime", now / 1000, "Remark", remark, "Tag", tag));
    }

    private Issue issue(String id) {
        Issue i = issues.get(id);
        if (i == null) {
            throw new Fail("该期不存在");
        }
        return i;
    }

    private User existing(String id) {
        User u = users.get(id);
        if (u == null) {
            throw new Fail("用户不存在");
        }
        return u;
    }

    private Order order(Map<String, String> p, User user) {
        Order o = orders.get(p.get("OrderID"));
        if (o == null || o.user != user) {
            throw new Fail("订单不存在");
        }
        return o;
    }

    private static String mobile(Map<String, String> p) {
        String mobile = p.get("MobileNum");
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            throw new Fail("手机号码格式错误");
        }
        return mobile;
    }

    private static int intParam(Map<String, String> p, String key) {
        try {
            return Integer.parseInt(p.get(key));
        } catch (NumberFormatException e) {
            throw new Fail("参数错误");
        }
    }

    private static Map<String, Object> page(List<Object> all, Map<String, String> p, String listKey) {
        int size = intParam(p, "PageSize");
        int index = intParam(p, "PageIndex");
        if (size < 1 || index < 1) {
            throw new Fail("参数错误");
        }
        int from = Math.min(all.size(), (index - 1) * size);
        return map("PageCount", (all.size() + size - 1) / size,
                listKey, new ArrayList<>(all.subList(from, Math.min(all.size(), from + size))));
    }

    private static String numbers(Issue i, User u) {
        List<Integer> list = new ArrayList<>();
        for (Record r : i.records) {
            if (r.user == u) {
                list.addAll(r.numbers);
            }
        }
        return join(list);
    }

    private static int count(Issue i, User u) {
        int n = 0;
        for (Record r : i.records) {
            if (r.user == u) {
                n += r.numbers.size();
            }
        }
        return n;
    }

    private static String join(List<Integer> numbers) {
        StringBuilder sb = new StringBuilder();
        for (Integer n : numbers) {
            sb.append(sb.length() == 0 ? "" : ",").append(n);
        }
        return sb.toString();
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int k = 0; k < kv.length; k += 2) {
            m.put((String) kv[k], kv[k + 1]);
        }
        return m;
    }

    static String sha1(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
