/*
 * Settings screen with four entries. Help opens the feedback API's activity, about opens
 * AboutUsActivity, update asks the server for update info, and exit asks for confirmation before
 * logging out. Logout clears user info, finishes every activity tracked by ActivityStack and
 * starts over at MainActivity with LoginActivity on top.
 */
package com.pelleto.huanlegou.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.google.gson.reflect.TypeToken;
import com.pelleto.huanlegou.R;
import com.pelleto.huanlegou.activity.home.MainActivity;
import com.pelleto.huanlegou.activity.login.LoginActivity;
import com.pelleto.huanlegou.base.LoadingActivity;
import com.pelleto.huanlegou.customui.adf.ContentDialog;
import com.pelleto.huanlegou.http.HttpCallback;
import com.pelleto.huanlegou.http.HttpError;
import com.pelleto.huanlegou.http.HttpHelper;
import com.pelleto.huanlegou.http.requestmodel.RequestGetBase;
import com.pelleto.huanlegou.http.responsemodel.ResponseBase;
import com.pelleto.huanlegou.model.UpdateEntity;
import com.pelleto.huanlegou.util.ActivityStack;
import com.pelleto.huanlegou.util.Constants;
import com.pelleto.huanlegou.util.ToastUtil;
import com.pelleto.huanlegou.util.UserManager;

public class SettingActivity extends LoadingActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.segment_help, R.id.segment_about, R.id.segment_update, R.id.tv_exit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.segment_help:
                FeedbackAPI.openFeedbackActivity();
                break;
            case R.id.segment_about:
                startActivity(new Intent(SettingActivity.this, AboutUsActivity.class));
                break;
            case R.id.segment_update:
                checkForUpdate();
                break;
            case R.id.tv_exit:
                //弹窗"确定退出登录？"
                final ContentDialog dialog = new ContentDialog(SettingActivity.this, R.layout.dialog_common, true);
                dialog.show();
                TextView text = dialog.findViewById(R.id.text);
                TextView ok = dialog.findViewById(R.id.ok);
                TextView cancel = dialog.findViewById(R.id.cancle);
                text.setText("确定退出登录？");
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Order matters here. User info is cleared first, then all tracked
                        // activities finish, and MainActivity is started before LoginActivity so
                        // login ends up on top with the main screen beneath it.
                        UserManager.clearUserInfo();
                        dialog.cancel();
                        ActivityStack.finishAll();
                        startActivity(new Intent(SettingActivity.this, MainActivity.class));
                        startActivity(new Intent(SettingActivity.this, LoginActivity.class));
                    }
                });
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.cancel();
                    }
                });
                break;
        }
    }
    /**
     * 检查更新
     */
    private void checkForUpdate() {
        showLoadingDialog();
        // The update request carries only the parameters that generateParams adds to updateUrl.
        String url = new RequestGetBase().generateParams(Constants.updateUrl);
        HttpHelper.getRequest(hashCode(), url, new TypeToken<ResponseBase<UpdateEntity>>() {
        }.getType(), new HttpCallback() {
            @Override
            public void onError(HttpError error) {
                hideLoadingDialog();
            }

            @Override
            public void onSuccess(ResponseBase responseBase) {
                // Errors and non-zero states just close the dialog. On state 0 the "latest
                // version" toast shows only when UserManager.checkUpdate returns false for the
                // reply.
                hideLoadingDialog();
                if (responseBase.getState() == 0) {
                    UpdateEntity entity = (UpdateEntity) responseBase.getResult();
                    if (!UserManager.checkUpdate(SettingActivity.this, entity)) {
                        ToastUtil.showToast("当前是最新版本");
                    }
                }
            }
        });
    }
}
