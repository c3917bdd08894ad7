/*
 * Builds and signs a GET request's parameters and fills a URL template. Callers chain addParams,
 * then call generateParams, which adds UserID when absent, always sets Platform, signs the sorted
 * key=value pairs with SHA-1 and stores the result under Token, and finally replaces each {key} in
 * the base URL with its encoded value.
 */
package com.pelleto.huanlegou.http.requestmodel;

import android.net.Uri;

import com.pelleto.huanlegou.util.Constants;
import com.pelleto.huanlegou.util.DebugLogger;
import com.pelleto.huanlegou.util.TextUtil;
import com.pelleto.huanlegou.util.UserManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * get请求 request基类.
 */
public class RequestGetBase extends HashMap<String, String> {

    /**
     * Returns this so calls can be chained; an existing key is overwritten.
     */
    public RequestGetBase addParams(String key, String value) {
        put(key, value);
        return this;
    }

    /**
     * 生成参数，生成token
     */
    public String generateParams(String baseUrl) {
        // Passes a null newToken, so the signed token is whatever UserManager.getToken returns for
        // null.
        return generateParams(baseUrl, null);
    }

    /**
     * 生成参数，生成token，并把参数值填入url中的{key}占位符
     */
    public String generateParams(String baseUrl, String newToken) {
        String url = baseUrl;

        if (!containsKey("UserID")) {
            addParams("UserID", UserManager.getUserId());
        }

        addParams("Platform", Constants.platform);


        Collection<String> keys = keySet();
        List<String> keyList = new ArrayList<String>(keys);
        // Sorting keeps the signed text independent of HashMap order; pairs are joined with no
        // separator, so UserID=7 and Platform=2 give Platform=2UserID=7.
        Collections.sort(keyList);
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < keyList.size(); i++) {
            sb.append(keyList.get(i));
            sb.append("=");
            sb.append(get(keyList.get(i)));
        }
        String token = TextUtil.sha1(Constants.appSecret + sb.toString() + UserManager.getToken(newToken));
        // Added only after signing, so Token is outside the signed text unless the map already
        // held one from an earlier call.
        addParams("Token", token);
        DebugLogger.logError("httpRequest-----token加密前-- " + sb.toString());
        DebugLogger.logError("httpRequest-----token加密后-- " + token);

        // keys is a live view, so Token, UserID and Platform also fill {key} placeholders. Each
        // value is percent-encoded as a path segment.
        for (String key : keys) {
            // The string concatenation turns a null value into the text null before encoding.
            url = url.replace("{" + key + "}", Uri.encode(get(key) + ""));
        }
        return url;
    }
}
