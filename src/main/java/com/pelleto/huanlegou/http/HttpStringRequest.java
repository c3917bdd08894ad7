/*
 * Volley request that sends an optional body as UTF-8 JSON and hands the UTF-8 response text to a
 * single listener. The constructor stores the listener and body and applies
 * HttpHelper.retryPolicy. Volley then reads getBodyContentType and getBody when sending, turns the
 * bytes into a string in parseNetworkResponse, and passes that string to deliverResponse.
 */
package com.pelleto.huanlegou.http;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;

/**
 * String request with an optional JSON body. Body and response are UTF-8.
 */
public class HttpStringRequest extends Request<String> {
    private static final String PROTOCOL_CHARSET = "utf-8";
    private static final String PROTOCOL_CONTENT_TYPE = "application/json; charset=" + PROTOCOL_CHARSET;

    private final Response.Listener<String> listener;
    private final String requestBody;

    /**
     * requestBody is null for GET.
     */
    public HttpStringRequest(int method, String url, String requestBody,
                             Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
        this.requestBody = requestBody;
        // Each instance is given the object held in HttpHelper.retryPolicy at construction time,
        // so every request of this class gets the same retry settings.
        setRetryPolicy(HttpHelper.retryPolicy);
    }

    @Override
    public String getBodyContentType() {
        return PROTOCOL_CONTENT_TYPE;
    }

    @Override
    public byte[] getBody() {
        try {
            // A null body, as for GET, returns null here, though getBodyContentType still reports
            // the JSON type.
            return requestBody == null ? null : requestBody.getBytes(PROTOCOL_CHARSET);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        try {
            // The bytes are decoded as UTF-8 whatever charset the response headers name.
            // HttpHeaderParser builds the cache entry from the response headers.
            String result = new String(response.data, PROTOCOL_CHARSET);
            return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(String response) {
        // Only successful parses reach this listener; failures go to the error listener passed to
        // super.
        listener.onResponse(response);
    }
}
