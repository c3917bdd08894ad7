/*
 * Fetches one user's profile and, on a reply with state 0, saves it through UserManager before
 * notifying the caller. requestUserInfo adds UserID to a GET request, signs the URL one of two
 * ways depending on loginMode, and passes it to HttpHelper with the Gson type of
 * ResponseBase<UserInfoEntity>. Both outcomes reach the UserInfoCallback: errors through
 * onFailure, and every reply through onSuccess, whatever its state.
 */
package com.pelleto.huanlegou.util;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.pelleto.huanlegou.http.HttpCallback;
import com.pelleto.huanlegou.http.HttpError;
import com.pelleto.huanlegou.http.HttpHelper;
import com.pelleto.huanlegou.http.requestmodel.RequestGetBase;
import com.pelleto.huanlegou.http.responsemodel.ResponseBase;
import com.pelleto.huanlegou.model.UserInfoEntity;

/**
 * Requests the user info and stores it as the logged-in user.
 */
public class UserInfoHelper {
    private String userId;
    private boolean loginMode;
    private UserInfoCallback callback;

    /**
     * loginMode true: no user token yet, the request is signed with appName. False: signed with
     * the stored token.
     */
    public UserInfoHelper(String userId, boolean loginMode, UserInfoCallback callback) {
        this.userId = userId;
        this.loginMode = loginMode;
        this.callback = callback;
    }

    public void requestUserInfo() {
        RequestGetBase request = new RequestGetBase();
        request.addParams("UserID", userId);
        String url = loginMode ? request.generateParams(Constants.userInfoUrl, Constants.appName)
                : request.generateParams(Constants.userInfoUrl);
        // The helper's hashCode is passed as the first argument. The anonymous TypeToken subclass
        // keeps the generic type, which is what makes the cast to UserInfoEntity below valid.
        HttpHelper.getRequest(this.hashCode(), url,
                new TypeToken<ResponseBase<UserInfoEntity>>() {
                }.getType(), new HttpCallback() {
                    @Override
                    public void onError(HttpError error) {
                        callback.onFailure(error);
                    }

                    @Override
                    public void onSuccess(final ResponseBase response) {
                        // State 0 stores the user; a reply without a token keeps the stored one.
                        if (response.getState() == 0) {
                            UserInfoEntity userInfo = (UserInfoEntity) response.getResult();
                            UserInfoEntity oldUserInfo = UserManager.getUserInfo();
                            // Example: a reply with an empty UserToken over a saved user whose
                            // token is set is saved with the new fields but the old token, so
                            // later requests made with loginMode false still have a token to sign
                            // with.
                            if (TextUtils.isEmpty(userInfo.UserToken) && oldUserInfo != null) {
                                userInfo.UserToken = oldUserInfo.UserToken;
                            }
                            UserManager.saveUserInfo(userInfo);
                        }
                        // This also runs for non-zero states, when nothing is saved, so callers
                        // must check getState themselves.
                        callback.onSuccess(response);
                    }
                }
        );
    }

    public interface UserInfoCallback {
        void onSuccess(ResponseBase response);

        void onFailure(HttpError error);
    }
}
