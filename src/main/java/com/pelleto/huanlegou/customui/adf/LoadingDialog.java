/*
 * Shows a modal spinner. onCreate loads dialog_loading and builds an endless rotation, show()
 * starts it on the iv_loading image, and cancel() or dismiss() stops it. The animation and
 * loadingView exist only after onCreate, which Dialog runs on the first show, so show() can start
 * the animation right after super.show().
 */
package com.pelleto.huanlegou.customui.adf;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import com.pelleto.huanlegou.R;

public class LoadingDialog extends Dialog {
    Animation rotateAnimation;
    private View loadingView;
    private boolean cancelable;

    public LoadingDialog(Context context, boolean cancelable) {
        super(context, R.style.BaseDialog);
        // Stored here and applied in onCreate.
        this.cancelable = cancelable;
    }

    @Override
    public void cancel() {
        super.cancel();
        // loadingView is still null if the dialog was never shown, because it is looked up only in
        // onCreate.
        if (loadingView != null) loadingView.clearAnimation();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (loadingView != null) loadingView.clearAnimation();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
        setCancelable(cancelable);
        // Pivot at 50% across and 51% down the view. One linear turn every 800ms, repeated forever
        // (Animation.INFINITE).
        rotateAnimation = new RotateAnimation(0.0f, +360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.51f);
        rotateAnimation.setDuration(800);
        rotateAnimation.setRepeatMode(Animation.RESTART);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        loadingView = findViewById(R.id.iv_loading);
    }

    @Override
    public void show() {
        super.show();
        // Restarts on every show, since cancel() and dismiss() cleared it.
        loadingView.startAnimation(rotateAnimation);
    }
}
