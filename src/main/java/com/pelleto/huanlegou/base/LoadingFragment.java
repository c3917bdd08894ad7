/*
 * Fragment counterpart of the loading overlay. It looks up the loading, error and retry views on
 * the fragment's root view on every call rather than caching them, and it reuses the
 * OnRetryListener interface declared by LoadingActivity. The root view is captured in
 * onActivityCreated, so these methods only work after that point; before it, or on a layout
 * lacking one of the ids, the exception is printed and swallowed. Pending requests keyed by the
 * fragment's hashCode are cancelled when its view is destroyed.
 */
package com.pelleto.huanlegou.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import com.pelleto.huanlegou.R;
import com.pelleto.huanlegou.http.RequestManager;

public class LoadingFragment extends Fragment {

    private View rootView;                              //根View
    private LoadingActivity.OnRetryListener retryListener;

    //显示重连Loading
    private void showErrLoading() {
        try {
            rootView.findViewById(R.id.linear_err_loading).setVisibility(View.VISIBLE);
            if (retryListener != null) {
                rootView.findViewById(R.id.err_button).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        retryListener.onRetry();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //隐藏重连Loading
    private void hideErrLoading() {
        try {
            rootView.findViewById(R.id.linear_err_loading).setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //隐藏错误布局
    private void hideErrLayout() {
        try {
            rootView.findViewById(R.id.linear_err).setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //隐藏Loading布局
    private void hideLoading() {
        try {
            rootView.findViewById(R.id.linear_loading).setVisibility(View.GONE);
            rootView.findViewById(R.id.iv_loading).clearAnimation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //设置重试接口
    public void setRetryListener(LoadingActivity.OnRetryListener retryListener) {
        this.retryListener = retryListener;
    }

    //显示Loading数据成功
    public void showContent() {
        hideLoading();
        hideErrLayout();
        hideErrLoading();
    }

    //显示加载中
    public void showLoading() {
        // Unlike the activity, this builds a new rotation on every call. Its pivot is the view's
        // horizontal centre and 51% of its height, and it repeats one 800 ms turn without end.
        try {
            showErrLoading();
            hideErrLayout();
            rootView.findViewById(R.id.linear_loading).setVisibility(View.VISIBLE);
            Animation rotateAnimation = new RotateAnimation(0f, 360f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.51f);
            rotateAnimation.setDuration(800);                                                   //设置动画持续时间
            rotateAnimation.setRepeatMode(Animation.RESTART);
            rotateAnimation.setInterpolator(new LinearInterpolator());                          //均匀旋转
            rotateAnimation.setRepeatCount(Animation.INFINITE);                                 //重复
            rootView.findViewById(R.id.iv_loading).startAnimation(rotateAnimation);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //显示错误布局
    public void showError() {
        try {
            showErrLoading();
            hideLoading();
            rootView.findViewById(R.id.linear_err).setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView returns the view created in onCreateView, so rootView stays null if that method
        // returned none.
        rootView = getView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling when the view is destroyed stops responses from reaching a view that no
        // longer exists, even though the fragment instance itself may live on.
        RequestManager.cancelRequests(hashCode());
    }
}
