package com.pelleto.huanlegou.util;

import android.widget.Toast;

import com.pelleto.huanlegou.application.AppApplication;

/**
 * Short toasts on the application context. One Toast is kept, so a new message replaces the
 * shown one and cancelToast can hide it.
 */
public class ToastUtil {
    private static Toast toast;

    public static void showToast(String msg) {
        if (toast == null) {
            toast = Toast.makeText(AppApplication.getInstance(), msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.show();
    }

    public static void cancelToast() {
        if (toast != null) {
            toast.cancel();
        }
    }
}
