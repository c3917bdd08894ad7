/*
 * Drives a two-step activation screen: the user enters a mobile number and confirms it in a
 * dialog, the number is bound to the user ID from the launching intent, and a code typed into four
 * boxes is then checked before the main screen opens. The field stage selects the step. showStage
 * swaps the views for that step, updateLoginButtonState enables the single action button, and
 * onBackPressed and onWindowFocusChanged also branch on stage. A successful bind moves to the code
 * step and clicks the countdown view, whose click handler sends the code. A successful check
 * replaces userId with the server's value and loads user info, then starts MainActivity and
 * finishes.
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
 * 激活
 */
public class LoginWithSdkActivity extends LoadingActivity {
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
     * The two step values. stage is set only to one of them: the first for entering the phone
     * number, the second for entering the code.
     */
    private int[] stageValues = {1, 2};

    private int stage;

    /**
     * Confirmation dialog, created anew on each phone-step submit; its own buttons and the bind
     * request's error callback cancel it.
     */
    ContentDialog dialog;

    /**
     * Separator inserted between digit groups in editPhone; getPhoneDigits and the watcher strip
     * it out again.
     */
    private String phoneSeparator = " ";// 空格

    /**
     * Starts as the intent extra and is sent with every request; after a successful code check it
     * is replaced by the UserID the server returns.
     */
    private String userId;

    private TextWatcher phoneWatcher;

    /**
     * Resource id used only as the key of a per-view tag that records that the keyboard was
     * already shown for that view.
     */
    int keyboardShownTagKey = R.layout.activity_login_with_phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login_with_sdk);
        ButterKnife.bind(this);

        titleBar.setTitleViewListener(new CommonTitleBar.OnTitleClickListener() {
            @Override
            public void onLeftClick(TextView titleView) {
                onBackPressed();
            }

            @Override
            public void onRightClick(TextView titleView) {
            }

            @Override
            public void onCenterClick(TextView titleView) {
            }
        });

        // This must be set before showStage, which reads stage to decide which views to show.
        stage = stageValues[0];

        // getStringExtra returns null when the extra is absent, and the value goes unchanged into
        // the request parameters.
        userId = getIntent().getStringExtra("com.pelleto.EXTRA_POST_DATA1");

        // showStage ends with updateLoginButtonState, so the button stays disabled until the field
        // holds 11 digits.
        showStage();

        setupPhoneWatcher();

        setupCodeInputs();
    }

    /**
     * Returns true for positions 4, 9, 14 and so on, the text lengths at which the last typed
     * digit starts a new group. For example, typing the fourth digit of "1381" gives length 4, and
     * the watcher regroups it to "138 1".
     */
    private boolean isSpacePosition(int position) {
        if (position < 4) {
            return false;
        } else if (position == 4 || (position + 1) % 5 == 0) {
            return true;
        }

        return false;
    }

    /**
     * 绑定手机号码
     */
    private void requestSmsCode(String userId, String mobileNum) {
        // Hidden again in both callbacks.
        showLoadingDialog();

        RequestPostBase postBase = new RequestPostBase();
        // Binds the confirmed number to userId; getPhoneDigits has already removed the separators.
        postBase.addParams("UserID", userId).addParams("MobileNum", mobileNum)
                .generateParams(Constants.appName);

        HttpHelper.postRequest(hashCode(), Constants.bindMobileUrl, postBase, new TypeToken<ResponseBase<String>>() {
        }.getType(), new HttpCallback() {
            @Override
            public void onError(HttpError err) {
                hideLoadingDialog();
                dialog.cancel();
            }

            @Override
            public void onSuccess(ResponseBase ret) {
                hideLoadingDialog();

                // State 0 means success. Any other state shows the server message as a toast and
                // stays on the phone step.
                if (ret.getState() == 0) {
                    stage = stageValues[1];
                    showStage();

                    // performClick runs the bound click listener, which reaches onClick's
                    // countDownView case: it starts the 60-second countdown and calls sendSmsCode,
                    // so the code is sent only after the number is bound.
                    countDownView.performClick();
                } else {
                    ToastUtil.showToast("" + ret.getMsg());
                }
            }
        });
    }

    /**
     * 发送验证码
     */
    private void sendSmsCode(String userId) {
        // No loading dialog here; the countdown started in onClick and the toasts are the only
        // feedback.
        RequestPostBase postBase = new RequestPostBase();
        postBase.addParams("UserID", userId).generateParams(Constants.appName);

        HttpHelper.postRequest(hashCode(), Constants.sendCodeUrl, postBase, new TypeToken<ResponseBase<Boolean>>() {
        }.getType(), new HttpCallback() {
            @Override
            public void onError(HttpError err) {
                dialog.cancel();
            }

            @Override
            public void onSuccess(ResponseBase ret) {
                // Same convention: state 0 means the code was sent.
                if (ret.getState() == 0) {
                    ToastUtil.showToast("验证码发送成功");
                } else {
                    ToastUtil.showToast("" + ret.getMsg());
                }
            }
        });
    }

    /**
     * 验证验证码
     */
    private void verifyCodeAndLogin(String userId, String code) {
        // Shown here and hidden in each callback; on success it is shown again for the user info
        // request.
        showLoadingDialog();

        RequestPostBase postBase = new RequestPostBase();
        postBase.addParams("UserID", userId).addParams("Code", code)
                .generateParams(Constants.appName);

        HttpHelper.postRequest(hashCode(), Constants.activateUrl, postBase, new TypeToken<ResponseBase<ActivieResponse>>() {
        }.getType(), new HttpCallback() {
            @Override
            public void onError(HttpError err) {
                hideLoadingDialog();
            }

            @Override
            public void onSuccess(ResponseBase ret) {
                hideLoadingDialog();

                if (ret.getState() == 0) {
                    // The result is cast to ActivieResponse, matching the TypeToken passed above.
                    ActivieResponse activieResponse = (ActivieResponse) ret.getResult();

                    // The server's UserID replaces the intent value and is the ID UserInfoHelper
                    // loads.
                    LoginWithSdkActivity.this.userId = activieResponse.UserID;

                    showLoadingDialog();

                    // Built with the new ID and true; requestUserInfo starts the request. Only
                    // state 0 in its result opens MainActivity and finishes this activity, so Back
                    // does not return here.
                    new UserInfoHelper(LoginWithSdkActivity.this.userId, true, new UserInfoHelper.UserInfoCallback() {
                        @Override
                        public void onFailure(HttpError err) {
                            hideLoadingDialog();
                        }

                        @Override
                        public void onSuccess(ResponseBase ret) {
                            hideLoadingDialog();

                            if (ret.getState() == 0) {
                                startActivity(new Intent(LoginWithSdkActivity.this, MainActivity.class));
                                finish();
                            } else {
                                ToastUtil.showToast("" + ret.getMsg());
                            }
                        }
                    }).requestUserInfo();
                } else {
                    ToastUtil.showToast("" + ret.getMsg());
                }
            }
        });
    }

    private String getPhoneDigits() {
        // Example: "138 1234 5678" gives "13812345678", the 11 characters that
        // updateLoginButtonState and TextUtil.isPhoneNumber check.
        return editPhone.getText().toString().replace(phoneSeparator, "");
    }

    private void setupPhoneWatcher() {
        // Regroups the phone number as 3-4-4 digits while typing. It reformats when the edit is
        // not at the end of the text (editBeforeEnd), or when an edit at the end leaves the length
        // at a separator position (endAtSeparator). Other typing at the end is left as is.
        phoneWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence str, int start, int before, int count) {
                if (str == null) {
                    return;
                }

                // Runs before any regrouping on the text as just edited; getPhoneDigits drops the
                // separators, so the digit count is the same either way.
                updateLoginButtonState();

                String tempChars = str.toString();
                // True when the changed span ends before the end of the text, that is, an edit or
                // delete in the middle.
                boolean editBeforeEnd = start + count < str.length() ? true : false;
                boolean endAtSeparator = editBeforeEnd == false && isSpacePosition(str.length()) ? true : false;// 是否输入空格

                if (editBeforeEnd || endAtSeparator) {
                    // Regroups from scratch: the separators are dropped, then the loop writes the
                    // first three characters and then blocks of four, each after a separator. For
                    // "13812345678" it yields "138 1234 5678".
                    tempChars = tempChars.replace(phoneSeparator, "");
                    StringBuilder stringBuilder = new StringBuilder();
                    for (int i = 0; i < tempChars.length(); i++) {
                        if (i == 0) {
                            stringBuilder.append(tempChars.length() > 3 ? tempChars.substring(0, 3) : tempChars);
                            // With the loop's own increment, i becomes 3, the start of the second
                            // group.
                            i += 2;
                        } else {
                            if (i > 0) {
                                stringBuilder.append(phoneSeparator);// 添加空格
                                if (i + 4 > tempChars.length()) {
                                    stringBuilder.append(tempChars.substring(i, tempChars.length()));
                                } else {
                                    stringBuilder.append(tempChars.substring(i, i + 4));
                                }
                                // With the loop increment, i moves on by 4 to the next group start
                                // (3, 7, 11); a last group shorter than four is copied as it is.
                                i += 3;
                            }
                        }
                    }

                    // The listener is detached while setText runs; otherwise setText would call
                    // onTextChanged again and recurse.
                    editPhone.removeTextChangedListener(phoneWatcher);
                    editPhone.setText(stringBuilder);
                    // A paste of several characters, or an edit at the end, puts the cursor at the
                    // end. A single-character edit in the middle keeps the cursor near the edit
                    // point. It is shifted past any added separator and clamped to 0 and the new length.
                    if ((editBeforeEnd && count > 1) || (endAtSeparator || editBeforeEnd == false)) {
                        editPhone.setSelection(stringBuilder.length());
                    } else if (editBeforeEnd) {
                        if (count == 0) {
                            // Deletion case, where count is 0. Example: deleting the "2" at index
                            // 5 of "138 1234 5678" gives start 5 and before 1, and the text
                            // becomes "138 1345 678". start - before + 1 is 5, which is not a
                            // separator position, so the cursor goes to 5, right after "138 1".
                            editPhone.setSelection(isSpacePosition(start - before + 1) ? (start - before > 0 ? start - before : 0) : Math.max(0, Math.min(start - before + 1, stringBuilder.length())));
                        } else {
                            // Single-character insert. Example: typing "9" at index 5 of "138 1234
                            // 5678" gives start 5, before 0 and count 1, and the text becomes "138
                            // 1923 4567 8". Position 6 is not a separator position, so the cursor
                            // goes to 6, right after the "9". At a separator position it would
                            // move one further, past the new space.
                            editPhone.setSelection(isSpacePosition(start - before + count) ? (start + count - before + 1 < stringBuilder.length() ? start + count - before + 1 : stringBuilder.length()) : Math.max(0, Math.min(start + count - before, stringBuilder.length())));
                        }
                    }
                    // Reattached so the next keystroke is formatted again.
                    editPhone.addTextChangedListener(phoneWatcher);
                }
            }

            @Override
            public void afterTextChanged(Editable str) {

            }
        };
        editPhone.addTextChangedListener(phoneWatcher);
    }

    /**
     * Each step hides the other step's views. The code step also shows the entered number, still
     * with separators, in tvTag and clears all four boxes, so each entry to the code step starts
     * empty.
     */
    private void showStage() {
        if (stage == stageValues[0]) {
            tvTitle.setText("绑定手机号，以接收中奖通知");
            loginPhone.setText("下一步");
            tvTag.setVisibility(View.GONE);
            linearCode.setVisibility(View.GONE);
            countDownView.setVisibility(View.GONE);
            linearEditPhone.setVisibility(View.VISIBLE);
            editPhone.requestFocus();
        } else if (stage == stageValues[1]) {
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

        // Called last so the button matches the step just shown.
        updateLoginButtonState();
    }

    /**
     * Chains the four boxes: onCodeInput moves focus to the next box and onDelete to the previous
     * one. The first box has no previous and the last has no next, and each text change
     * re-evaluates the button.
     */
    private void setupCodeInputs() {
        editCode1.setOnEditActionListener(new ADFVerifyCodeView.EditActionListener() {

            @Override
            public void onTextChange(CharSequence s, int start, int before, int count) {
                updateLoginButtonState();
            }

            @Override
            public void onCodeInput() {
                editCode2.requestFocus();
            }

            @Override
            public void onDelete() {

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
            public void onTextChange(CharSequence s, int start, int before, int count) {
                updateLoginButtonState();
            }

            @Override
            public void onCodeInput() {
                editCode3.requestFocus();
            }

            @Override
            public void onDelete() {
                editCode1.requestFocus();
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
            public void onTextChange(CharSequence s, int start, int before, int count) {
                updateLoginButtonState();
            }

            @Override
            public void onCodeInput() {
                editCode4.requestFocus();
            }

            @Override
            public void onDelete() {
                editCode2.requestFocus();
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
            public void onTextChange(CharSequence s, int start, int before, int count) {
                updateLoginButtonState();
            }

            @Override
            public void onCodeInput() {

            }

            @Override
            public void onDelete() {
                editCode3.requestFocus();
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
     * Both steps use the same pair: alpha 1.0 and enabled when the step's input is complete, 0.3
     * and disabled otherwise. The phone step needs exactly 11 digits once separators are removed;
     * the code step needs all four boxes non-empty.
     */
    private void updateLoginButtonState() {
        if (stage == stageValues[0]) {
            if (getPhoneDigits().length() == 11) {
                loginPhone.setAlpha(1.0f);
                loginPhone.setEnabled(true);
            } else {
                loginPhone.setAlpha(0.3f);
                loginPhone.setEnabled(false);
            }
        } else {
            if (editCode1.getText().toString().length() > 0 && editCode2.getText().toString().length() > 0
                    && editCode3.getText().toString().length() > 0 && editCode4.getText().toString().length() > 0) {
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
        // Back leaves the activity only from the phone step. From the code step it returns to the
        // phone step, with the number still in the field.
        if (stage == stageValues[0]) {
            super.onBackPressed();
        } else if (stage == stageValues[1]) {
            stage = stageValues[0];
            showStage();
        }
    }

    @OnClick({R.id.countDownView, R.id.login_phone})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.countDownView:
                // Starts a 60000 ms countdown, then asks the server to send a code for userId.
                countDownView.startCountDown(60000L);
                sendSmsCode(userId);
                break;
            case R.id.login_phone:
                if (stage == stageValues[0]) {
                    // The button is enabled at 11 digits, but the number must also pass
                    // TextUtil.isPhoneNumber before the dialog opens.
                    if (!TextUtil.isPhoneNumber(getPhoneDigits())) {
                        editPhone.requestFocus();
                        editPhone.setError("请输入正确手机号码");
                        return;
                    }

                    dialog = new ContentDialog(LoginWithSdkActivity.this, R.layout.dialog_common, false);
                    dialog.show();

                    TextView title = dialog.findViewById(R.id.title);
                    TextView text = dialog.findViewById(R.id.text);
                    TextView tvCancel = dialog.findViewById(R.id.cancle);
                    TextView ok = dialog.findViewById(R.id.ok);

                    tvCancel.setText("取消");
                    ok.setText("好");
                    title.setText("确认手机号");
                    // The dialog shows the number with separators, while OK sends the value of
                    // getPhoneDigits read at the moment it is pressed.
                    text.setText("我们将发送验证码短信到这个号码：\n" + editPhone.getText().toString().trim());

                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            requestSmsCode(userId, getPhoneDigits());

                            dialog.cancel();
                        }
                    });

                    tvCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.cancel();
                        }
                    });

                } else if (stage == stageValues[1]) {
                    if (editCode1.getText().toString().length() > 0 && editCode2.getText().toString().length() > 0
                            && editCode3.getText().toString().length() > 0 && editCode4.getText().toString().length() > 0) {
                        // Each box's text is trimmed and the four are joined in box order, e.g.
                        // boxes 1, 2, 3 and 4 give "1234".
                        String code = editCode1.getText().toString().trim() + editCode2.getText().toString().trim()
                                + editCode3.getText().toString().trim() + editCode4.getText().toString().trim();

                        verifyCodeAndLogin(userId, code);
                    } else {
                        ToastUtil.showToast("请输入验证码");
                    }
                }

                break;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Shows the soft keyboard for the current step's first input once per view: the tag is set
        // to true afterwards and never cleared, so later focus gains do not reopen it.
        if (hasFocus) {
            if (stage == stageValues[0]) {
                if (editPhone.getTag(keyboardShownTagKey) == null
                        || !(Boolean) editPhone.getTag(keyboardShownTagKey)) {
                    KeyboardUtil.showKeyboard(editPhone);
                    editPhone.setTag(keyboardShownTagKey, true);
                }
            } else if (stage == stageValues[1]) {
                if (editCode1.getTag(keyboardShownTagKey) == null
                        || !(Boolean) editCode1.getTag(keyboardShownTagKey)) {
                    KeyboardUtil.showKeyboard(editCode1);
                    editCode1.setTag(keyboardShownTagKey, true);
                }
            }
        }
    }
}
