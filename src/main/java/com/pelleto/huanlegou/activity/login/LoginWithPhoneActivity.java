/*
 * Drives a two-step SMS login: the user types a phone number, which a TextWatcher regroups as
 * 3-4-4 digits, confirms it in a dialog, and the bare digits are posted to the register URL, whose
 * String result becomes userId. On success the screen switches to the code step and the countdown
 * view is clicked in code, which starts a 60-second timer and asks the send-code URL to send an
 * SMS for that userId. The four single-character code boxes are joined and posted with userId to
 * the activate URL; on success user info is loaded through UserInfoHelper and MainActivity
 * replaces this screen. The shared field step decides what showStep, updateLoginButton, onClick,
 * onBackPressed and onWindowFocusChanged do.
 */
package com.pelleto.huanlegou.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.pelleto.huanlegou.R;
import com.pelleto.huanlegou.activity.home.MainActivity;
import com.pelleto.huanlegou.base.LoadingActivity;
import com.pelleto.huanlegou.customui.adf.ADFTextView;
import com.pelleto.huanlegou.customui.adf.ADFVerifyCodeView;
import com.pelleto.huanlegou.customui.adf.ClearEditText;
import com.pelleto.huanlegou.customui.adf.CommonTitleBar;
import com.pelleto.huanlegou.customui.adf.ContentDialog;
import com.pelleto.huanlegou.customui.adf.CountDownView;
import com.pelleto.huanlegou.http.HttpCallback;
import com.pelleto.huanlegou.http.HttpError;
import com.pelleto.huanlegou.http.HttpHelper;
import com.pelleto.huanlegou.http.requestmodel.RequestPostBase;
import com.pelleto.huanlegou.http.responsemodel.ResponseBase;
import com.pelleto.huanlegou.model.ActivieResponse;
import com.pelleto.huanlegou.util.Constants;
import com.pelleto.huanlegou.util.KeyboardUtil;
import com.pelleto.huanlegou.util.TextUtil;
import com.pelleto.huanlegou.util.ToastUtil;
import com.pelleto.huanlegou.util.UserInfoHelper;

/**
 * 短信登录页
 */

public class LoginWithPhoneActivity extends LoadingActivity {

    /**
     * View fields are package-private and non-final so the binding class created by
     * ButterKnife.bind in onCreate can assign them, and set them back to null in unbind.
     */
    @BindView(R.id.title_bar)
    CommonTitleBar titleBar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_tag)
    TextView tvTag;
    @BindView(R.id.edit_code1)
    ADFVerifyCodeView editCode1;
    @BindView(R.id.edit_code2)
    ADFVerifyCodeView editCode2;
    @BindView(R.id.edit_code3)
    ADFVerifyCodeView editCode3;
    @BindView(R.id.edit_code4)
    ADFVerifyCodeView editCode4;
    @BindView(R.id.linear_code)
    LinearLayout linearCode;
    @BindView(R.id.linear_edit_phone)
    LinearLayout linearEditPhone;
    @BindView(R.id.login_phone)
    ADFTextView loginPhone;
    @BindView(R.id.countDownView)
    CountDownView countDownView;
    @BindView(R.id.edit_phone)
    ClearEditText editPhone;
    /**
     * Two-step flow: steps[0] asks for the phone number and steps[1] asks for the four-digit code.
     * step always holds one of these values, and showStep() redraws the screen for it.
     */
    private int[] steps = new int[]{1, 2};
    private int step;
    /**
     * Set from the register response in sendVerifyCode and used by resendCode and verifyCode; the
     * activate response then replaces it with its own UserID before user info is requested.
     */
    private String userId;
    /**
     * Confirmation dialog for the phone number, created anew on each valid Next click; its own
     * buttons cancel it, and dismissConfirmDialog cancels it once sending succeeds.
     */
    ContentDialog dialog;
    private TextWatcher phoneWatcher;
    /**
     * Inserted between digit groups by the watcher and stripped again by getPhoneDigits, so the
     * server and the 11-digit check see the number without spaces.
     */
    private String separator = " ";

    /**
     * Posts UserID and Code to the activate URL behind a loading dialog that is hidden on every
     * outcome. It is shown again around the nested user-info request when state is 0. A nonzero
     * state shows the server message as a toast and leaves the user on the code step.
     */
    private void verifyCode(String userid, String code) {
        showLoadingDialog();
        RequestPostBase requestPostBase = new RequestPostBase();
        requestPostBase.addParams("UserID", userid).addParams("Code", code).generateParams(Constants.appName);
        HttpHelper.postRequest(hashCode(), Constants.activateUrl, requestPostBase, new TypeToken<ResponseBase<ActivieResponse>>() {
        }.getType(), new HttpCallback() {
            @Override
            public void onSuccess(ResponseBase response) {
                hideLoadingDialog();
                if (response.getState() == 0) {
                    ActivieResponse result = (ActivieResponse) response.getResult();
                    userId = result.UserID;
                    showLoadingDialog();
                    // Loads the profile for the activated userId; only a state-0 answer opens
                    // MainActivity, and finish() takes this activity off the back stack so back
                    // does not lead to it.
                    new UserInfoHelper(userId, true, new UserInfoHelper.UserInfoCallback() {
                        @Override
                        public void onSuccess(ResponseBase responseBase) {
                            hideLoadingDialog();
                            if (responseBase.getState() == 0) {
                                startActivity(new Intent(LoginWithPhoneActivity.this, MainActivity.class));
                                finish();
                            } else {
                                ToastUtil.showToast(responseBase.getMsg() + "");
                            }
                        }

                        @Override
                        public void onFailure(HttpError error) {
                            hideLoadingDialog();
                        }
                    }).requestUserInfo();
                } else {
                    ToastUtil.showToast(response.getMsg() + "");
                }
            }

            @Override
            public void onError(HttpError error) {
                hideLoadingDialog();
            }
        });
    }

    /**
     * Tells whether a text length or caret position is where a separator is due in the 3-4-4
     * layout: 4, then 9, 14 and every fifth value after that. Example: typing the fourth digit
     * gives "1381", length 4, which returns true and the watcher reformats it to "138 1"; length 9
     * ("138 12345") likewise becomes "138 1234 5".
     */
    private boolean isSpacePosition(int position) {
        if (position < 4) {
            return false;
        } else {
            if (position == 4 || ((position + 1) % 5) == 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * Posts the bare digits as MobileNum to the register URL and keeps the String result as
     * userId. On state 0, performClick on the countdown view runs the countDownView case of
     * onClick, which starts the timer and calls resendCode with the new userId.
     */
    private void sendVerifyCode(String mobile) {
        showLoadingDialog();
        RequestPostBase requestPostBase = new RequestPostBase();
        requestPostBase.addParams("MobileNum", mobile).generateParams(Constants.appName);
        HttpHelper.postRequest(hashCode(), Constants.registerUrl, requestPostBase, new TypeToken<ResponseBase<String>>() {
        }.getType(), new HttpCallback() {
            @Override
            public void onSuccess(ResponseBase response) {
                hideLoadingDialog();
                if (response.getState() == 0) {
                    userId = (String) response.getResult();
                    // step has to change before showStep() so the layout and the login button
                    // switch to the code step.
                    step = steps[1];
                    showStep();
                    countDownView.performClick();
                    dismissConfirmDialog();
                } else {
                    ToastUtil.showToast(response.getMsg() + "");
                }
            }

            @Override
            public void onError(HttpError error) {
                hideLoadingDialog();
            }
        });
    }

    /**
     * Asks the send-code URL to send a code for userid and reports success or the server message
     * as a toast; unlike the other two requests it shows no loading dialog.
     */
    private void resendCode(String userid) {
        RequestPostBase requestPostBase = new RequestPostBase();
        requestPostBase.addParams("UserID", userid).generateParams(Constants.appName);
        HttpHelper.postRequest(hashCode(), Constants.sendCodeUrl, requestPostBase, new TypeToken<ResponseBase<Boolean>>() {
        }.getType(), new HttpCallback() {
            @Override
            public void onSuccess(ResponseBase response) {
                if (response.getState() == 0) {
                    ToastUtil.showToast("验证码发送成功");
                } else {
                    ToastUtil.showToast(response.getMsg() + "");
                }
            }

            @Override
            public void onError(HttpError error) {
                dialog.cancel();
            }
        });
    }

    /**
     * Removes only the separator, not other characters; updateLoginButton needs this result to be
     * exactly 11 characters, and onClick checks it with TextUtil.isPhoneNumber before sending.
     */
    private String getPhoneDigits() {
        return editPhone.getText().toString().replace(separator, "");
    }

    private void setupPhoneWatcher() {
        // 实现手机号自动隔开4位
        phoneWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // editBeforeEnd means the change ended before the end of the text, as with a
                // mid-text insert or delete; endAtSeparator means the text now ends at a length
                // where a separator is due. When neither holds, the text is left as typed.
                boolean editBeforeEnd = false;
                boolean endAtSeparator = false;
                if (s != null) {
                    // Runs on every change, before any reformatting, so the button tracks the raw
                    // digit count.
                    updateLoginButton();
                    if (start + count < s.length()) {
                        editBeforeEnd = true;
                    }
                    if (!editBeforeEnd && isSpacePosition(s.length())) {
                        endAtSeparator = true;
                    }
                    if (editBeforeEnd || endAtSeparator) {
                        String phone = s.toString().replace(separator, "");
                        StringBuilder sb = new StringBuilder();
                        // 前3位一组，之后每4位一组
                        int i = 0;
                        // Example: digits "13812345678" give "138" at i=0, then " 1234" at i=3 and
                        // " 5678" at i=7, and the loop stops at i=11; a short tail such as "56" is
                        // appended as it is.
                        while (i < phone.length()) {
                            if (i == 0) {
                                sb.append(phone.length() > 3 ? phone.substring(0, 3) : phone);
                                i += 3;
                            } else if (i > 0) {
                                sb.append(separator);
                                if ((i + 4) <= phone.length()) {
                                    sb.append(phone.substring(i, i + 4));
                                } else {
                                    sb.append(phone.substring(i, phone.length()));
                                }
                                i += 4;
                            }
                        }
                        // Without removing the listener, setText would fire onTextChanged again
                        // and rerun this formatting on its own output; the listener is added back
                        // once the caret is placed.
                        editPhone.removeTextChangedListener(phoneWatcher);
                        editPhone.setText(sb);
                        // For a mid-text delete or single-character insert, the caret is kept next
                        // to the edit. It steps over a separator that now sits where it would land
                        // and is clamped to 0 and the new length. Every other case puts it at the
                        // end.
                        if (editBeforeEnd && count <= 1) {
                            if (editBeforeEnd) {
                                // Delete example: in "138 1234 5678", deleting the '2' at index 5
                                // gives start 5, before 1, count 0; the ten digits regroup to "138
                                // 1345 678", isSpacePosition(5) is false, and the caret goes to 5,
                                // where the '2' was.
                                if (count == 0) {
                                    if (isSpacePosition(start - before + 1)) {
                                        editPhone.setSelection((start - before) > 0 ? (start - before) : 0);
                                    } else {
                                        editPhone.setSelection(Math.max(0, Math.min(start - before + 1, sb.length())));
                                    }
                                } else {
                                    // Insert example: typing '9' at index 5 of "138 1234" gives
                                    // start 5, before 0, count 1, and the text "138 1923 4";
                                    // isSpacePosition(6) is false, so the caret lands at 6, just
                                    // after the '9'.
                                    if (isSpacePosition(start - before + count)) {
                                        editPhone.setSelection(
                                                (start + count - before + 1) < sb.length() ? (start + count - before + 1)
                                                        : sb.length());
                                    } else {
                                        editPhone.setSelection(Math.max(0, Math.min(start + count - before, sb.length())));
                                    }
                                }
                            }
                        } else {
                            // Appends at the end and multi-character edits, such as a paste, put
                            // the caret after the last character of the reformatted text.
                            editPhone.setSelection(sb.length());
                        }
                        editPhone.addTextChangedListener(phoneWatcher);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        editPhone.addTextChangedListener(phoneWatcher);
    }

    private void dismissConfirmDialog() {
        if (dialog != null) {
            dialog.cancel();
        }
    }

    /**
     * Switches between the two layouts. Entering the code step copies the formatted number into
     * tvTag and clears all four boxes, so coming back to it after going back starts with an empty
     * code. Both branches end with updateLoginButton so the button matches the new step.
     */
    private void showStep() {
        if (step == steps[0]) {
            tvTitle.setText("使用手机号登录");
            loginPhone.setText("下一步");
            tvTag.setVisibility(View.GONE);
            linearCode.setVisibility(View.GONE);
            countDownView.setVisibility(View.GONE);
            linearEditPhone.setVisibility(View.VISIBLE);
            editPhone.requestFocus();
        } else if (step == steps[1]) {
            tvTitle.setText("短信验证码已发送，请输入验证码");
            loginPhone.setText("登录");
            tvTag.setVisibility(View.VISIBLE);
            linearCode.setVisibility(View.VISIBLE);
            countDownView.setVisibility(View.VISIBLE);
            linearEditPhone.setVisibility(View.GONE);
            tvTag.setText(editPhone.getText().toString());
            editCode1.setText("");
            editCode2.setText("");
            editCode3.setText("");
            editCode4.setText("");
            editCode1.requestFocus();
        }
        updateLoginButton();

    }

    /**
     * Chains the four boxes: a typed character moves focus to the next box (box 4 keeps focus), a
     * delete moves it to the previous one (box 1 keeps focus), and every text change rechecks the
     * login button.
     */
    private void setupCodeInputs() {
        editCode1.setOnEditActionListener(new ADFVerifyCodeView.EditActionListener() {
            @Override
            public void onDelete() {

            }

            @Override
            public void onCodeInput() {
                editCode2.requestFocus();
            }

            @Override
            public void onTextChange(CharSequence s, int start, int before, int count) {
                updateLoginButton();
            }

            @Override
            public void onBeforeChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onAfterChanged(Editable s) {

            }
        });
        editCode2.setOnEditActionListener(new ADFVerifyCodeView.EditActionListener() {
            @Override
            public void onDelete() {
                editCode1.requestFocus();
            }

            @Override
            public void onCodeInput() {
                editCode3.requestFocus();
            }

            @Override
            public void onTextChange(CharSequence s, int start, int before, int count) {
                updateLoginButton();
            }

            @Override
            public void onBeforeChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onAfterChanged(Editable s) {

            }
        });
        editCode3.setOnEditActionListener(new ADFVerifyCodeView.EditActionListener() {
            @Override
            public void onDelete() {
                editCode2.requestFocus();
            }

            @Override
            public void onCodeInput() {
                editCode4.requestFocus();
            }

            @Override
            public void onTextChange(CharSequence s, int start, int before, int count) {
                updateLoginButton();
            }

            @Override
            public void onBeforeChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onAfterChanged(Editable s) {

            }
        });
        editCode4.setOnEditActionListener(new ADFVerifyCodeView.EditActionListener() {
            @Override
            public void onDelete() {
                editCode3.requestFocus();
            }

            @Override
            public void onCodeInput() {

            }

            @Override
            public void onTextChange(CharSequence s, int start, int before, int count) {
                updateLoginButton();
            }

            @Override
            public void onBeforeChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onAfterChanged(Editable s) {

            }
        });
    }

    /**
     * Enables the button at full opacity only when the current step's input is complete: exactly
     * 11 characters once separators are removed, or a non-empty value in each of the four code
     * boxes. Otherwise the button is disabled and dimmed to 0.3. Any step other than steps[0] is
     * treated as the code step.
     */
    private void updateLoginButton() {
        if (step == steps[0]) {
            if (getPhoneDigits().length() == 11) {
                loginPhone.setAlpha(1.0f);
                loginPhone.setEnabled(true);
            } else {
                loginPhone.setAlpha(0.3f);
                loginPhone.setEnabled(false);
            }
        } else {
            if (editCode1.getText().toString().length() > 0 && editCode2.getText().toString().length() > 0 && editCode3
                    .getText().toString().length() > 0 && editCode4.getText().toString().length() > 0) {
                loginPhone.setAlpha(1.0f);
                loginPhone.setEnabled(true);
            } else {
                loginPhone.setAlpha(0.3f);
                loginPhone.setEnabled(false);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // On the code step, back returns to phone entry instead of closing; the number is still in
        // editPhone because only the code boxes are cleared. Only the phone step passes back to
        // the system.
        if (step == steps[0]) {
            super.onBackPressed();
        } else if (step == steps[1]) {
            step = steps[0];
            showStep();
        }
    }

    /**
     * On the phone step an invalid number puts an error on the field, and a valid one opens the
     * confirmation dialog, whose OK sends the digits. On the code step the trimmed box values are
     * joined in order, so boxes holding 1, 2, 3, 4 give "1234".
     */
    @OnClick({R.id.login_phone, R.id.countDownView})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_phone:
                if (step == steps[0]) {
                    if (!TextUtil.isPhoneNumber(getPhoneDigits())) {
                        editPhone.requestFocus();
                        editPhone.setError("请输入正确手机号码");
                    } else {
                        dialog = new ContentDialog(this, R.layout.dialog_common, false);
                        dialog.show();
                        TextView dialogTitle = dialog.findViewById(R.id.title);
                        TextView tvContent = dialog.findViewById(R.id.text);
                        TextView tvCancel = dialog.findViewById(R.id.cancle);
                        TextView tvOk = dialog.findViewById(R.id.ok);
                        tvCancel.setText("取消");
                        tvOk.setText("好");
                        dialogTitle.setText("确认手机号");
                        tvContent.setText("我们将发送验证码短信到这个号码：\n" + editPhone.getText().toString().trim());
                        tvOk.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                sendVerifyCode(getPhoneDigits());
                                dialog.cancel();
                            }
                        });
                        tvCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.cancel();
                            }
                        });
                    }
                } else if (step == steps[1]) {
                    if (editCode1.getText().toString().length() > 0 && editCode2.getText().toString().length() > 0 &&
                            editCode3.getText().toString().length() > 0 && editCode4.getText().toString().length() >
                            0) {
                        String code = editCode1.getText().toString().trim() + editCode2.getText().toString().trim()
                                + editCode3.getText().toString().trim() + editCode4.getText().toString().trim();
                        verifyCode(userId, code);
                    } else {
                        ToastUtil.showToast("请输入验证码");
                    }
                }
                break;
            // Reached both when the user taps the countdown and through performClick in
            // sendVerifyCode; each time it starts a 60000 ms (60 s) countdown and requests a new
            // code for the current userId.
            case R.id.countDownView:
                countDownView.startCountDown(60000L);
                resendCode(userId);
                break;
        }
    }

    /**
     * The layout's resource ID serves as the View tag key because setTag(int, Object) needs an
     * application resource ID; the Boolean stored under it marks that the keyboard was already
     * shown for that field.
     */
    int keyboardShownTagKey = R.layout.activity_login_with_phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_with_phone);
        ButterKnife.bind(this);
        titleBar.setTitleViewListener(new CommonTitleBar.OnTitleClickListener() {
            @Override
            public void onLeftClick(TextView textView) {
                // The title bar's left button uses the same step-aware back logic as the system
                // back key.
                onBackPressed();
            }

            @Override
            public void onCenterClick(TextView textView) {

            }

            @Override
            public void onRightClick(TextView textView) {

            }
        });
        // step must be set before showStep(), which reads it and calls updateLoginButton().
        step = steps[0];
        showStep();
        // The watcher is attached after showStep, so the first button state comes from showStep
        // rather than from a text change.
        setupPhoneWatcher();
        setupCodeInputs();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Opens the soft keyboard for the current step's field the first time the window gains
        // focus on that step. A null or false tag allows it, and the true tag written afterwards
        // blocks it on later focus changes; each field keeps its own tag.
        if (hasFocus) {
            if (step == steps[0]) {
                if ((editPhone.getTag(keyboardShownTagKey) != null ? !(boolean) editPhone
                        .getTag(keyboardShownTagKey) : !false)) {
                    KeyboardUtil.showKeyboard(editPhone);
                    editPhone.setTag(keyboardShownTagKey, true);
                }
            } else if (step == steps[1]) {
                if ((editCode1.getTag(keyboardShownTagKey) != null ? !(boolean) editCode1
                        .getTag(keyboardShownTagKey) : !false)) {
                    KeyboardUtil.showKeyboard(editCode1);
                    editCode1.setTag(keyboardShownTagKey, true);
                }
            }
        }
    }
}
