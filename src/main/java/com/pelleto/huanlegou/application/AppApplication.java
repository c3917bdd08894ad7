/*
 * Stores the running Application in a static field when onCreate runs and initialises the feedback
 * SDK with it. getInstance returns null until onCreate has run.
 */
package com.pelleto.huanlegou.application;

import android.app.Application;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.pelleto.huanlegou.util.Constants;

public class AppApplication extends Application {

    private static AppApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        //alibaba
        FeedbackAPI.init(instance, Constants.appKey);
    }

    //获取Instance
    public static AppApplication getInstance() {
        return instance;
    }

}
