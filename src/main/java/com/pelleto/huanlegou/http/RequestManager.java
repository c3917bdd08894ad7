/*
 * Keeps the app's single Volley request queue, created lazily from the application instance, and
 * an index of issued requests by integer tag. addRequest appends to a tag's list. cancelRequests
 * cancels each request in that list not already cancelled, then forgets the tag.
 */
package com.pelleto.huanlegou.http;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.pelleto.huanlegou.application.AppApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RequestManager {
    private static RequestQueue requestQueue;//网络请求队列

    /**
     * Only cancelRequests removes lists, so finished requests stay referenced until their tag is
     * cancelled.
     */
    private static HashMap<Integer, List<Request>> requestsByTag = new HashMap<Integer, List<Request>>();


    /**
     * 创建请求队列
     */
    public static RequestQueue getRequestQueue() {
        // The lock is taken only while the queue is still null, and the second check inside stops
        // two threads from each creating a queue.
        if (requestQueue == null) {
            synchronized (RequestManager.class) {
                if (requestQueue == null) {
                    requestQueue = Volley.newRequestQueue(AppApplication.getInstance());
                }
            }
        }
        return requestQueue;
    }


    /**
     * 取消该tag对应的所有请求
     */
    public static void cancelRequests(Integer tag) {
        List<Request> list = requestsByTag.get(tag);
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) != null && list.get(i).isCanceled() == false) {
                    list.get(i).cancel();
                }
            }
        }
        // Runs even when the tag had no list, so cancelling a tag twice, or one never used, does
        // nothing more.
        requestsByTag.remove(tag);

    }

    /**
     * 添加请求到对应tag的Map
     */
    public static void addRequest(Integer tag, Request request) {
        List<Request> list = requestsByTag.get(tag);
        if (list == null) {
            list = new ArrayList<Request>();
        }

        list.add(request);
        // For an existing tag this puts back the same list; for a new tag it registers the fresh
        // one.
        requestsByTag.put(tag, list);

    }
}
