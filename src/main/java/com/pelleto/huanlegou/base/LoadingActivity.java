/*
 * Base activity that switches between three overlay layouts for the loading, error and retry
 * states, shows a modal loading dialog, and ties each activity's lifecycle to a shared activity
 * stack and to request cancellation. showLoading must run before showContent or showError, because
 * it is the only method that looks up the overlay views; until then the others hit null, and the
 * exception is printed and swallowed. The retry button gets its listener each time the retry
 * layout is shown, using whatever listener setRetryListener last stored.
 */
package com.pelleto.huanlegou.base;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;

import com.pelleto.huanlegou.R;
import com.pelleto.huanlegou.customui.adf.LoadingDialog;
import com.pelleto.huanlegou.http.RequestManager;
import com.pelleto.huanlegou.util.ActivityStack;
import com.pelleto.huanlegou.util.StatusBarUtil;

public class LoadingActivity extends AppCompatActivity {

    private View loadingLayout;                         //loading布局
    private View errLayout;                             //网络错误布局
    private View errLoadingLayout;                      //重新连接布局
    private View errButton;                             //重新连接按钮
    private View loadingIcon;                           //正在loading图片
    private LoadingDialog loadingDialog;                //loading对话框
    private Animation rotateAnimation;                  //旋转动画
    private OnRetryListener retryListener;              //重试事件接口

    public interface OnRetryListener {
        void onRetry();
    }

    //显示重连Loading
    private void showErrLoading() {
        errLoadingLayout.setVisibility(View.VISIBLE);
        if (retryListener != null) {
            errButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    retryListener.onRetry();
                }
            });
        }
    }

    //隐藏重连Loading
    private void hideErrLoading() {
        errLoadingLayout.setVisibility(View.GONE);
    }

    //隐藏错误布局
    private void hideErrLayout() {
        errLayout.setVisibility(View.GONE);
    }

    //隐藏Loading布局
    private void hideLoading() {
        loadingLayout.setVisibility(View.GONE);
        loadingIcon.clearAnimation();
    }

    //设置重试接口
    public void setRetryListener(OnRetryListener retryListener) {
        this.retryListener = retryListener;
    }

    //显示Loading数据成功
    public void showContent() {
        try {
            hideLoading();
            hideErrLayout();
            hideErrLoading();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //显示加载中
    public void showLoading() {
        try {
            // Lookup happens lazily on the first call, so the overlay views must already be in the
            // layout given to setContentView.
            if (loadingLayout == null || errLayout == null || errLoadingLayout == null || errButton == null || loadingIcon == null) {
                loadingLayout = findViewById(R.id.linear_loading);
                errLayout = findViewById(R.id.linear_err);
                errLoadingLayout = findViewById(R.id.linear_err_loading);
                errButton = findViewById(R.id.err_button);
                loadingIcon = findViewById(R.id.iv_loading);
            }
            showErrLoading();
            hideErrLayout();
            loadingLayout.setVisibility(View.VISIBLE);
            if (rotateAnimation == null) {
                // The pivot is the view's own horizontal centre and 51% of its height. One full
                // turn takes 800 ms and restarts without end, and this single animation object is
                // reused on later calls.
                rotateAnimation = new RotateAnimation(0f, 360f,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.51f);
                rotateAnimation.setDuration(800);                                                   //设置动画持续时间
                rotateAnimation.setRepeatMode(Animation.RESTART);
                rotateAnimation.setInterpolator(new LinearInterpolator());                          //均匀旋转
                rotateAnimation.setRepeatCount(Animation.INFINITE);                                 //重复
            }
            loadingIcon.startAnimation(rotateAnimation);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //显示错误布局
    public void showError() {
        try {
            showErrLoading();
            hideLoading();
            errLayout.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //显示loading对话框
    public void showLoadingDialog() {
        // The dialog is created once and reused, and repeated calls while it is visible do
        // nothing.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, true);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    //回退键按下时
    @Override
    public void onBackPressed() {
        // Hides the soft keyboard when it is active and a focused view has a window token. It then
        // calls finish directly instead of super.onBackPressed, so back always closes the
        // activity.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity registers here and unregisters in onDestroy, which keeps the stack in step
        // with live activities.
        ActivityStack.addActivity(this);
        StatusBarUtil.setStatusBarColor(this, Color.LTGRAY);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.removeActivity(this);
        // A dialog still showing would leak its window with this activity.
        hideLoadingDialog();

        // Cancels requests keyed by this activity's hashCode, so requests must be issued under
        // that same key to be cancelled here.
        RequestManager.cancelRequests(hashCode());
    }

    @Override
    public void onPause() {
        super.onPause();
        com.b.a.b.a(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        com.b.a.b.b(this);
    }


    /**
     * 关闭loading对话框
     */
    public void hideLoadingDialog() {
        // cancel closes the dialog but keeps the field, so the same instance is shown again by the
        // next showLoadingDialog.
        if (loadingDialog != null) {
            loadingDialog.cancel();
        }
    }
}
