/*
 * Sends HTTP requests through the shared Volley queue and turns their string replies into
 * ResponseBase objects with Gson. postRequest serializes the request model to a JSON body;
 * getRequest sends no body. Both then follow the same path: log, build an HttpStringRequest, parse
 * the reply with the caller's Type, and report network or parse failures to the callback as
 * HttpError. Each request is enqueued and then recorded under its tag in RequestManager, so it can
 * be cancelled together with others sharing that tag.
 */
package com.pelleto.huanlegou.http;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.pelleto.huanlegou.http.requestmodel.RequestPostBase;
import com.pelleto.huanlegou.http.responsemodel.ResponseBase;
import com.pelleto.huanlegou.util.DebugLogger;

import java.lang.reflect.Type;

public class HttpHelper {

    /**
     * The arguments are the initial timeout in ms, the maximum retry count and the backoff
     * multiplier. The field is public and not final, and this class never attaches it to a request
     * itself.
     */
    public static DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(
            5000,
            -1,
            0.0f);

    /**
     * One Gson instance serves every request, both for serializing bodies and for parsing replies.
     */
    private static Gson gson = new Gson();

    //POST
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void postRequest(int requestTag, String url, RequestPostBase rpb, final Type type, final HttpCallback callback) {

        // serialize post params

        String requestBody = gson.toJson(rpb);

        DebugLogger.logError("httpRequest-----url-- " + url);
        DebugLogger.logError("httpRequest-----requestbody-- " + requestBody);


        HttpStringRequest request = new HttpStringRequest(Request.Method.POST, url, requestBody,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String result) {

                        DebugLogger.logError("httpRequest-----result-- " + result);


                        // The try also wraps callback.onSuccess. An exception thrown by the
                        // caller's own handler is therefore reported again through onError as a
                        // ParseError, so one request can reach both callback methods.
                        try {

                            // type must describe the full ResponseBase<...> type. An incompatible
                            // result fails the implicit cast and ends in onError. An empty body
                            // makes Gson return null, which reaches onSuccess as null.
                            ResponseBase responseBase = gson.fromJson(result, type);

                            // callback listener
                            callback.onSuccess(responseBase);

                        } catch (Exception e) {
                            e.printStackTrace();
                            // callback listener
                            callback.onError(new HttpError(new ParseError()));

                        }

                    }
                },
                new Response.ErrorListener() {

                    // Volley calls this instead of onResponse for timeouts, connection failures
                    // and error status codes.
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // Network failures pass the original VolleyError, so callers can tell its
                        // kind from the cause.
                        // callback listener
                        callback.onError(new HttpError(error));

                        DebugLogger.logError("httpRequest-----error-- " + error.getMessage());

                    }
                });

        // The request is enqueued first and tagged second. A tag is only a grouping key, and
        // several requests may share it.
        RequestManager.getRequestQueue().add(request);
        // set tag for the request
        RequestManager.addRequest(requestTag, request);

    }

    //GET
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void getRequest(int requestTag, String url, final Type type, final HttpCallback callback) {

        DebugLogger.logError("httpRequest-----url-- " + url);


        // A null body sends the GET with no body; parsing and error handling below match
        // postRequest.
        HttpStringRequest request = new HttpStringRequest(Request.Method.GET, url, null,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String result) {

                        DebugLogger.logError("httpRequest-----result-- " + result);


                        try {

                            // Same contract as in postRequest: type must name the whole
                            // ResponseBase type, and any exception here or in onSuccess becomes a
                            // ParseError.
                            ResponseBase responseBase = gson.fromJson(result, type);

                            // callback listener
                            callback.onSuccess(responseBase);

                        } catch (Exception e) {
                            e.printStackTrace();
                            // callback listener
                            callback.onError(new HttpError(new ParseError()));

                        }

                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // callback listener
                        callback.onError(new HttpError(error));

                        DebugLogger.logError("httpRequest-----error-- " + error.getMessage());

                    }
                });

        RequestManager.getRequestQueue().add(request);
        // set tag for the request
        RequestManager.addRequest(requestTag, request);

    }


}
