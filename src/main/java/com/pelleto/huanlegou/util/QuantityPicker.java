/*
 * Shows a bottom dialog for choosing a quantity, capped at maxCount. The count changes through
 * plus and minus buttons, up to three quick-pick values, or a digit keypad opened by tapping the
 * count. Each path redraws the count views and reports through updateCount to the listener's
 * onChanged. Confirming cancels the dialog and calls onConfirm. currentCount and inputPending are
 * instance state shared by every click, so they carry over if show() is called again on the same
 * picker.
 */
package com.pelleto.huanlegou.util;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelleto.huanlegou.R;
import com.pelleto.huanlegou.customui.adf.ADFTextView;
import com.pelleto.huanlegou.customui.adf.ContentDialog;

/**
 * QuantityPicker.
 */

public class QuantityPicker {
    /**
     * The class has only one constructor, and it always replaces both of these initial values.
     */
    int maxCount = 100;
    int currentCount = 1;
    /**
     * One scale animation is built on first use and reused for every later change.
     */
    Animation animation;
    private QuantityListener listener;
    private String[] quickNumbers;
    /**
     * When true, the next keypad digit replaces the typed text instead of extending it. The
     * quick-pick buttons and opening the keypad set it; appendDigit clears it.
     */
    private boolean inputPending;
    private Context context;

    public QuantityPicker(Context context, int maxCount, int currentCount, String[] quickNumbers, QuantityListener listener) {
        this.maxCount = maxCount;
        this.currentCount = currentCount;
        this.listener = listener;
        this.quickNumbers = quickNumbers;
        this.context = context;
    }

    private void showMaxWarning(int currentMaxNumber) {
        ToastUtil.showToast("当前剩余欢乐号为" + currentMaxNumber + "个");
    }

    private void updateCount(TextView textView, int currentCount) {
        // The animation grows the view to 1.7 times its size around its center over 100 ms and,
        // with fill-after off, snaps back when done.
        if (animation == null) {
            animation = new ScaleAnimation(1f, 1.7f, 1f, 1.7f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setDuration(100);
            animation.setFillAfter(false);
        }
        textView.setText(currentCount + "");
        textView.startAnimation(animation);
        // The listener gets both the limit and the new value on every change, including values
        // that were clamped.
        listener.onChanged(maxCount, currentCount);
    }

    private void appendDigit(TextView textView, TextView currentCountTextView, ADFTextView digitKey) {
        int targetNumber;
        // The digits being typed live in the text of the first view passed in (needMoneyTv from
        // show), not in a separate buffer.
        String typed = textView.getText().toString();
        if (inputPending) {
            typed = "";
            inputPending = false;
        }
        typed += digitKey.getText().toString();
        targetNumber = Integer.valueOf(typed);
        // Example with maxCount 100: text "5" plus key 3 gives 53. Another key 0 gives "530",
        // which is over the limit, so a warning shows and the count becomes 100. The next digit
        // then extends "100" and clamps again.
        if (targetNumber > maxCount) {
            showMaxWarning(maxCount);
            currentCount = maxCount;
        } else {
            // A leading 0 counts as 1, the floor the minus button keeps.
            currentCount = Math.max(targetNumber, 1);
        }
        textView.setText(currentCount + "");
        updateCount(currentCountTextView, currentCount);
    }

    public void show() {
        ContentDialog quickPickerDialog = new ContentDialog(context, R.layout.dialog_choose_product, R.style.dialog_bottom, true);
        quickPickerDialog.show();
        // The window's layout width is set to the full display width after show(), so the bottom
        // dialog spans the screen.
        WindowManager.LayoutParams layoutParams = quickPickerDialog.getWindow().getAttributes();
        // 设置宽度
        layoutParams.width = context.getResources().getDisplayMetrics().widthPixels;
        quickPickerDialog.getWindow().setAttributes(layoutParams);
        RelativeLayout root = quickPickerDialog.findViewById(R.id.root_content);
        LinearLayout bottom = quickPickerDialog.findViewById(R.id.main_content);
        LinearLayout quick_choose_container = quickPickerDialog.findViewById(R.id.linear_quick_number);
        LinearLayout keyboard_container = quickPickerDialog.findViewById(R.id.linear_keyboard);

        ImageView btn_reduice = quickPickerDialog.findViewById(R.id.btn_reduice);
        ImageView iv_close = quickPickerDialog.findViewById(R.id.iv_close);
        TextView currentCountTv = quickPickerDialog.findViewById(R.id.tv_current_count);
        ImageView btn_add = quickPickerDialog.findViewById(R.id.btn_add);
        ADFTextView countTv1 = quickPickerDialog.findViewById(R.id.tv_count1);
        ADFTextView countTv2 = quickPickerDialog.findViewById(R.id.tv_count2);
        ADFTextView countTv3 = quickPickerDialog.findViewById(R.id.tv_count3);
        TextView needMoneyTv = quickPickerDialog.findViewById(R.id.tv_need_money);
        // Only the first three quick numbers are shown, and the switch skips any extra entries.
        // With fewer than three, the remaining views keep their layout text, which a tap still
        // parses.
        if (quickNumbers != null) {
            quick_choose_container.setVisibility(View.VISIBLE);
            for (int i = 0; i < quickNumbers.length; i++) {
                switch (i) {
                    case 0:
                        countTv1.setText(quickNumbers[i] + "");
                        break;
                    case 1:
                        countTv2.setText(quickNumbers[i] + "");
                        break;
                    case 2:
                        countTv3.setText(quickNumbers[i] + "");
                        break;
                }
            }
        } else {
            quick_choose_container.setVisibility(View.GONE);
        }
        ADFTextView btn_ok = quickPickerDialog.findViewById(R.id.btn_ok);
        // Both views start from currentCount; the second view holds the same count, not a computed
        // price.
        needMoneyTv.setText(currentCount + "");
        currentCountTv.setText(currentCount + "");

        // Keyboard
        ADFTextView btn_ok_key = quickPickerDialog.findViewById(R.id.btnkey_ok);
        ADFTextView btn_0 = quickPickerDialog.findViewById(R.id.btn_0);
        ADFTextView btn_1 = quickPickerDialog.findViewById(R.id.btn_1);
        ADFTextView btn_2 = quickPickerDialog.findViewById(R.id.btn_2);
        ADFTextView btn_3 = quickPickerDialog.findViewById(R.id.btn_3);
        ADFTextView btn_4 = quickPickerDialog.findViewById(R.id.btn_4);
        ADFTextView btn_5 = quickPickerDialog.findViewById(R.id.btn_5);
        ADFTextView btn_6 = quickPickerDialog.findViewById(R.id.btn_6);
        ADFTextView btn_7 = quickPickerDialog.findViewById(R.id.btn_7);
        ADFTextView btn_8 = quickPickerDialog.findViewById(R.id.btn_8);
        ADFTextView btn_9 = quickPickerDialog.findViewById(R.id.btn_9);

        // It is a local class so that it can read the dialog and view locals captured from show().
        // One instance serves every clickable view, routed by view id.
        class KeyClickListener implements android.view.View.OnClickListener {
            public void onClick(View v) {
                switch (v.getId()) {
                    // Tapping the outer root layout or the close icon cancels without calling
                    // onConfirm.
                    case R.id.iv_close:
                    case R.id.root_content:
                        quickPickerDialog.cancel();
                        break;
                    case R.id.btn_reduice:
                        // Minus stops at 1 and does nothing there; plus stops at maxCount and
                        // warns.
                        if (currentCount > 1) {
                            currentCount--;
                            needMoneyTv.setText(currentCount + "");
                            updateCount(currentCountTv, currentCount);
                        }
                        break;
                    case R.id.btn_add:
                        if (currentCount < maxCount) {
                            currentCount++;
                            needMoneyTv.setText(currentCount + "");
                            updateCount(currentCountTv, currentCount);
                        } else {
                            showMaxWarning(maxCount);
                        }
                        break;
                    case R.id.tv_count1:
                        // A quick pick arms inputPending, so typing afterwards starts a new number
                        // instead of appending to the picked one.
                        inputPending = true;
                        int current1 = Integer.valueOf(countTv1.getText().toString());
                        // Over-limit quick picks clamp to maxCount with a warning; the picked
                        // value is otherwise taken as is, with no floor of 1.
                        if (current1 > maxCount) {
                            showMaxWarning(maxCount);
                            currentCount = maxCount;
                        } else {
                            currentCount = current1;
                        }
                        needMoneyTv.setText(currentCount + "");
                        updateCount(currentCountTv, currentCount);
                        break;
                    case R.id.tv_count2:
                        inputPending = true;
                        int current2 = Integer.valueOf(countTv2.getText().toString());
                        if (current2 > maxCount) {
                            showMaxWarning(maxCount);
                            currentCount = maxCount;
                        } else {
                            currentCount = current2;
                        }
                        needMoneyTv.setText(currentCount + "");
                        updateCount(currentCountTv, currentCount);
                        break;
                    case R.id.tv_count3:
                        inputPending = true;
                        int current3 = Integer.valueOf(countTv3.getText().toString());
                        if (current3 > maxCount) {
                            showMaxWarning(maxCount);
                            currentCount = maxCount;
                        } else {
                            currentCount = current3;
                        }
                        needMoneyTv.setText(currentCount + "");
                        updateCount(currentCountTv, currentCount);
                        break;
                    case R.id.tv_current_count:
                        // Tapping the count opens the keypad only while it is hidden; a tap while
                        // it is open does not re-arm inputPending.
                        if (keyboard_container.getVisibility() == View.GONE) {
                            inputPending = true;
                            keyboard_container.setVisibility(View.VISIBLE);
                        }
                        break;
                    case R.id.btn_0:
                    case R.id.btn_1:
                    case R.id.btn_2:
                    case R.id.btn_3:
                    case R.id.btn_4:
                    case R.id.btn_5:
                    case R.id.btn_6:
                    case R.id.btn_7:
                    case R.id.btn_8:
                    case R.id.btn_9:
                        appendDigit(needMoneyTv, currentCountTv, (ADFTextView) v);
                        break;
                    case R.id.btn_ok:
                    case R.id.btnkey_ok:
                        // The dialog is cancelled before onConfirm runs, and no count is passed
                        // here, so the listener relies on earlier onChanged values or its own
                        // starting count.
                        quickPickerDialog.cancel();
                        listener.onConfirm();
                        break;
                }
            }
        }

        KeyClickListener keyClickListener = new KeyClickListener();
        btn_reduice.setOnClickListener(keyClickListener);
        btn_add.setOnClickListener(keyClickListener);
        countTv1.setOnClickListener(keyClickListener);
        countTv2.setOnClickListener(keyClickListener);
        countTv3.setOnClickListener(keyClickListener);
        currentCountTv.setOnClickListener(keyClickListener);
        btn_ok.setOnClickListener(keyClickListener);
        // The inner panel gets the listener but matches no case, so taps on it are consumed and do
        // not reach the root, which would cancel the dialog.
        bottom.setOnClickListener(keyClickListener);
        root.setOnClickListener(keyClickListener);
        iv_close.setOnClickListener(keyClickListener);
        // keyboard
        btn_0.setOnClickListener(keyClickListener);
        btn_1.setOnClickListener(keyClickListener);
        btn_2.setOnClickListener(keyClickListener);
        btn_3.setOnClickListener(keyClickListener);
        btn_4.setOnClickListener(keyClickListener);
        btn_5.setOnClickListener(keyClickListener);
        btn_6.setOnClickListener(keyClickListener);
        btn_7.setOnClickListener(keyClickListener);
        btn_8.setOnClickListener(keyClickListener);
        btn_9.setOnClickListener(keyClickListener);
        btn_ok_key.setOnClickListener(keyClickListener);
    }

    /**
     * onChanged fires after every count change with the limit and the new count; onConfirm fires
     * once per confirm, after the dialog is cancelled.
     */
    public interface QuantityListener {
        void onConfirm();

        void onChanged(int maxCount, int quantity);
    }
}
