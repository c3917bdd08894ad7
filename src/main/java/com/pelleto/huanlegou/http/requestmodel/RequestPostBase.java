/*
 * Signs a POST request's values in place and returns nothing. generateParams adds UserID when
 * absent and always sets Platform, then signs the sorted key=value pairs with SHA-1 between the
 * app secret and the user token and stores the result under Token.
 */
package com.pelleto.huanlegou.http.requestmodel;

import com.pelleto.huanlegou.util.Constants;
import com.pelleto.huanlegou.util.DebugLogger;
import com.pelleto.huanlegou.util.TextUtil;
import com.pelleto.huanlegou.util.UserManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * post请求 request基类.
 */
public class RequestPostBase extends HashMap<String, Object> {

    public RequestPostBase addParams(String key, Object value) {
        put(key, value);
        return this;
    }


    public void generateParams() {
        generateParams(null);
    }

    public void generateParams(String newToken) {

        if (!containsKey("UserID")) {
            addParams("UserID", UserManager.getUserId());
        }

        addParams("Platform", Constants.platform);

        Set<String> keys = this.keySet();
        List<String> keyList = new ArrayList<String>(keys);
        Collections.sort(keyList);
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < keyList.size(); i++) {
            sb.append(keyList.get(i));
            sb.append("=");
            // append(Object) writes each value's toString, or null, so a nested value is signed as
            // it prints.
            sb.append(get(keyList.get(i)));
        }
        String token = TextUtil.sha1(Constants.appSecret + sb.toString() + UserManager.getToken(newToken));
        // Stored after signing, so Token is not among the signed pairs on a first call.
        put("Token", token);
        DebugLogger.logError("httpRequest-----token加密前-- " + sb.toString());
        DebugLogger.logError("httpRequest-----token加密后-- " + token);

    }
}
