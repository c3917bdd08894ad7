package com.pelleto.huanlegou;

import com.google.gson.reflect.TypeToken;
import com.pelleto.huanlegou.http.HttpError;
import com.pelleto.huanlegou.http.requestmodel.RequestGetBase;
import com.pelleto.huanlegou.http.requestmodel.RequestPostBase;
import com.pelleto.huanlegou.http.responsemodel.ResponseBase;
import com.pelleto.huanlegou.model.CreateOrderEntity;
import com.pelleto.huanlegou.model.ProductDetailEntity;
import com.pelleto.huanlegou.model.ProductListEntity;
import com.pelleto.huanlegou.model.ProductListResponse;
import com.pelleto.huanlegou.util.Constants;
import com.pelleto.huanlegou.util.ProductDetailRequest;

import java.lang.reflect.Type;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Test helper for the draw: through the app's own requests, the signed-in user finds an issue it
 * holds wholly and buys its remaining shares, so that it sells out and this user wins its draw.
 */
public final class SellOut {
    private SellOut() {
    }

    /**
     * An open issue of the goods with the fewest shares whose shares so far are all the signed-in
     * user's; if the current one is not, its rest is bought first (it then draws too). Issues sold
     * out from now on count down drawDelaySeconds.
     */
    public static String ownIssue(int drawDelaySeconds) {
        TestSupport.backend().setDrawDelaySeconds(drawDelaySeconds);
        String url = new RequestGetBase().addParams("PageSize", "20").addParams("PageIndex", "1")
                .generateParams(Constants.issueListUrl);
        ProductListResponse list = call(url, null, new TypeToken<ResponseBase<ProductListResponse>>() {
        }.getType());
        ProductListEntity smallest = list.GoodsList.get(0);
        for (ProductListEntity e : list.GoodsList) {
            smallest = e.Count < smallest.Count ? e : smallest;
        }
        ProductDetailEntity d = detail(smallest.IssueID);
        String mine = d.MyLuckyStr == null ? "" : d.MyLuckyStr;
        if ((mine.isEmpty() ? 0 : mine.split(",").length) == d.GoodsInfo.NowCount) {
            return d.GoodsInfo.IssueID;
        }
        return buyRest(d.GoodsInfo.IssueID).GoodsInfo.NextIssueID;
    }

    /** Buys (order, balance pay) every remaining share of the issue; returns its detail (State 1). */
    public static ProductDetailEntity buyRest(String issueId) {
        ProductDetailEntity d = detail(issueId);
        RequestPostBase order = new RequestPostBase().addParams("IssueID", issueId)
                .addParams("OrderCount", "" + (d.GoodsInfo.Count - d.GoodsInfo.NowCount));
        CreateOrderEntity o = call(Constants.issueOrderUrl, order, new TypeToken<ResponseBase<CreateOrderEntity>>() {
        }.getType());
        call(Constants.wukongPayUrl, new RequestPostBase().addParams("OrderID", o.OrderID),
                new TypeToken<ResponseBase<Boolean>>() {
                }.getType());
        return detail(issueId);
    }

    /** Asks for the issue's detail until it has been drawn (bounded); returns it. */
    public static ProductDetailEntity awaitDraw(String issueId) {
        ProductDetailEntity d = detail(issueId);
        for (int k = 0; k < 60 && d.State != 2; k++) {
            TestSupport.idleFor(250);
            d = detail(issueId);
        }
        return d;
    }

    /** The issue's detail through the app's ProductDetailRequest. */
    public static ProductDetailEntity detail(String issueId) {
        final AtomicReference<ResponseBase> reply = new AtomicReference<>();
        new ProductDetailRequest(issueId, new ProductDetailRequest.Callback() {
            @Override
            public void onSuccess(ResponseBase response) {
                reply.set(response);
            }

            @Override
            public void onError(HttpError error) {
            }
        }).requestDetail();
        return TestSupport.result(reply, issueId);
    }

    /** GET when body is null, else POST signed with the stored user's token. */
    public static <T> T call(String url, RequestPostBase body, Type type) {
        if (body != null) {
            body.generateParams();
        }
        return TestSupport.call(url, body, type);
    }
}
