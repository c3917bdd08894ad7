/*
 * Reads and writes the logged-in user stored under one preference key and derives values from it.
 * These include a token and a user id with fallbacks, a login check that can open LoginActivity,
 * and an update check against the installed version code. Every getter rereads the stored object
 * through PreferenceHelper instead of caching it. One Impact typeface loaded from assets is
 * cached.
 */
package com.pelleto.huanlegou.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.pelleto.huanlegou.activity.login.LoginActivity;
import com.pelleto.huanlegou.application.AppApplication;
import com.pelleto.huanlegou.model.UpdateEntity;
import com.pelleto.huanlegou.model.UserInfoEntity;

/**
 * User manager
 */
public class UserManager {
    private static Typeface typeface;

    public static UserInfoEntity getUserInfo() {
        return (UserInfoEntity) PreferenceHelper.getObject(new TypeToken<UserInfoEntity>() {
        }.getType(), PreferenceHelper.USER_DATA_KEY);
    }

    /**
     * An explicit token wins; otherwise the stored user's token is used, else appName. Example:
     * getToken("") with no stored user returns "wukong".
     */
    public static String getToken(String token) {
        String t = Constants.appName;
        if (TextUtils.isEmpty(token)) {
            if (getUserInfo() != null && !TextUtils.isEmpty(getUserInfo().UserToken)) {
                t = getUserInfo().UserToken;
            }
        } else {
            t = token;
        }
        return t;
    }

    public static boolean checkUpdate(Context context, UpdateEntity updateEntity) {
        boolean isUpdate = false;
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            int versionCode = info.versionCode;
            // Only a strictly lower installed versionCode counts as an update; equal codes return
            // false and start nothing.
            if (versionCode < updateEntity.VersionCode) {
                isUpdate = true;
            } else {
                isUpdate = false;
            }
            if (isUpdate) {
                new AppUpdater(context, updateEntity).checkUpdate();
            }
        } catch (Exception e) {
            // Any exception, such as an unknown package or a null updateEntity, is printed. The
            // result is whatever isUpdate held at that point, so a failure inside AppUpdater still
            // returns true.
            e.printStackTrace();
        }
        return isUpdate;
    }

    /**
     * Synchronized on the class, so concurrent saves run one at a time; reads take no lock.
     */
    public static synchronized boolean saveUserInfo(UserInfoEntity userInfo) {
        return PreferenceHelper.putObject(userInfo, new TypeToken<UserInfoEntity>() {
        }.getType(), PreferenceHelper.USER_DATA_KEY);
    }

    public static boolean checkLogin(boolean needLogin, Context context) {
        boolean isLogin;
        if (getUserInfo() == null) {
            isLogin = false;
            if (needLogin) {
                context.startActivity(new Intent(context, LoginActivity.class));
            }
        } else {
            isLogin = true;
        }
        return isLogin;
    }

    public static String getUserId() {
        // Falls back to "000000" when no user, or a user with an empty UserID, is stored.
        String userId = "000000";
        if (getUserInfo() != null && !TextUtils.isEmpty(getUserInfo().UserID)) {
            userId = getUserInfo().UserID;
        }
        return userId;
    }

    public static Typeface getTypeface() {
        // Created on the first call and reused afterwards.
        if (typeface == null) {
            typeface = Typeface.createFromAsset(AppApplication.getInstance().getAssets(), "Impact.ttf");
        }
        return typeface;
    }

    public static void clearUserInfo() {
        PreferenceHelper.getEditor().remove(PreferenceHelper.USER_DATA_KEY).commit();
    }
}
