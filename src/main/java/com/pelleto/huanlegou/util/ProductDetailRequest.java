/*
 * Fetches the product detail of one issue and forwards the outcome to a caller-supplied callback.
 * The constructor stores the issue id and the callback. requestDetail builds a GET request with an
 * IssueID parameter, expands it against issueGoodsUrl and hands HttpHelper the type
 * ResponseBase<ProductDetailEntity> for parsing.
 */
package com.pelleto.huanlegou.util;

import com.google.gson.reflect.TypeToken;
import com.pelleto.huanlegou.http.HttpCallback;
import com.pelleto.huanlegou.http.HttpError;
import com.pelleto.huanlegou.http.HttpHelper;
import com.pelleto.huanlegou.http.requestmodel.RequestGetBase;
import com.pelleto.huanlegou.http.responsemodel.ResponseBase;
import com.pelleto.huanlegou.model.ProductDetailEntity;

/**
 * Requests the product detail of an issue.
 */
public class ProductDetailRequest {
    private String issueId;
    private Callback callback;

    public ProductDetailRequest(String issueId, Callback callback) {
        this.issueId = issueId;
        this.callback = callback;
    }

    public void requestDetail() {
        RequestGetBase request = new RequestGetBase();
        // Concatenating with an empty string turns a null id into the text "null" rather than
        // failing here.
        request.addParams("IssueID", issueId + "");
        // The instance's hashCode is passed as HttpHelper's first argument, so each
        // ProductDetailRequest object supplies its own value.
        HttpHelper.getRequest(this.hashCode(), request
                        .generateParams(Constants.issueGoodsUrl),
                new TypeToken<ResponseBase<ProductDetailEntity>>() {
                }.getType(), new HttpCallback() {
                    @Override
                    public void onError(HttpError error) {
                        callback.onError(error);
                    }

                    @Override
                    public void onSuccess(final ResponseBase response) {
                        callback.onSuccess(response);
                    }
                }
        );
    }

    public interface Callback {
        void onSuccess(final ResponseBase response);

        void onError(HttpError error);
    }
}
