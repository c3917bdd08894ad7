/*
 * A LinearLayout that acts as a single-choice group of three payment rows. The rows have ids
 * pay1..pay3, with check icons pay1_img..pay3_img. inflateLayout replaces the content and sends
 * clicks on the three rows to onClick. onClick clears every icon, records the matching PayMethod,
 * tells the listener and checks the clicked icon. setCheckState selects a row by simulating a
 * click on it. setIsCanSelect turns selection on or off. No click has any effect until a listener
 * is set and selection is enabled.
 */
package com.pelleto.huanlegou.customui.adf;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelleto.huanlegou.R;

/**
 * 选择确认购买的支付类型
 */
public class PayStateViewPay extends LinearLayout implements View.OnClickListener {

    /**
     * NULL means nothing is chosen. Only onClick and setIsCanSelect(false) change this field.
     */
    private PayMethod       selectedPayState = PayMethod.NULL;
    /**
     * While false, onClick ignores every click, so the icons and the selection stay as they are.
     */
    private boolean         canSelect        = true;
    /**
     * 悟空币
     */
    private LinearLayout    wukongLayout;
    /**
     * 微信
     */
    private LinearLayout    weixinLayout;
    /**
     * 支付宝
     */
    private LinearLayout    aliLayout;
    /**
     * Kept for the LayoutInflater, since inflateLayout can be called again after construction.
     */
    private Context         context;
    private PayStateListener payStateListener;

    public PayStateViewPay(Context context) {
        this(context, null);
    }

    public PayStateViewPay(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PayStateViewPay(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        inflateLayout(R.layout.view_pay_state_pay_other_ahead);
    }

    /**
     * Looks the icons up on every call, so it works on whichever layout is current. That layout
     * must contain all three image ids.
     */
    private void resetCheckIcons() {
        ((ImageView) findViewById(R.id.pay1_img)).setImageResource(R.mipmap.check_nor);
        ((ImageView) findViewById(R.id.pay2_img)).setImageResource(R.mipmap.check_nor);
        ((ImageView) findViewById(R.id.pay3_img)).setImageResource(R.mipmap.check_nor);
    }

    /**
     * Public, so callers can swap in another layout that has the same row and icon ids.
     * selectedPayState is kept across the swap, while the new icons start as that layout defines
     * them.
     */
    public void inflateLayout(int layout) {
        removeAllViews();
        // Inflated with attachToRoot false and then added, so the layout's root params apply
        // inside this view.
        addView(LayoutInflater.from(context).inflate(layout, this, false));

        wukongLayout = findViewById(R.id.pay1);
        weixinLayout = findViewById(R.id.pay2);
        aliLayout = findViewById(R.id.pay3);

        wukongLayout.setOnClickListener(this);
        weixinLayout.setOnClickListener(this);
        aliLayout.setOnClickListener(this);
    }

    /**
     * PayMethod.NULL matches no case and changes nothing.
     */
    public void setPayStateVisibility(PayMethod payMethod, int visibility) {
        switch (payMethod) {
            case WUKONG:
                wukongLayout.setVisibility(visibility);
                break;
            case WEIXIN:
                weixinLayout.setVisibility(visibility);
                break;
            case ALI:
                aliLayout.setVisibility(visibility);
                break;
        }
    }

    public PayStateListener getOnPayStateChangeListener() {
        return payStateListener;
    }

    public PayMethod getSelectedPayState() {
        return selectedPayState;
    }

    @Override
    public void onClick(View view) {
        // Without a listener the click is dropped entirely, including the icon change.
        if (getOnPayStateChangeListener() != null && canSelect) {

            // Clearing all icons first leaves exactly one checked after the switch.
            resetCheckIcons();
            switch (view.getId()) {
                case R.id.pay1:
                    selectedPayState = PayMethod.WUKONG;
                    // The field is updated before the listener runs, so getSelectedPayState
                    // already returns the new method inside the callback.
                    payStateListener.onPayStateChanged(PayMethod.WUKONG);
                    ((ImageView) findViewById(R.id.pay1_img)).setImageResource(R.mipmap.check_press);
                    break;
                case R.id.pay2:
                    selectedPayState = PayMethod.WEIXIN;
                    payStateListener.onPayStateChanged(PayMethod.WEIXIN);
                    ((ImageView) findViewById(R.id.pay2_img)).setImageResource(R.mipmap.check_press);
                    break;
                case R.id.pay3:
                    selectedPayState = PayMethod.ALI;
                    payStateListener.onPayStateChanged(PayMethod.ALI);
                    ((ImageView) findViewById(R.id.pay3_img)).setImageResource(R.mipmap.check_press);
                    break;
            }
        }
    }

    /**
     * 设置选中状态
     *
     * @param payMethod
     */
    public void setCheckState(PayMethod payMethod) {
        // Uses performClick, so the choice goes through onClick. It needs a listener and
        // canSelect, and it notifies the listener. NULL matches no case.
        switch (payMethod) {
            case WUKONG:
                wukongLayout.performClick();
                break;
            case WEIXIN:
                weixinLayout.performClick();
                break;
            case ALI:
                aliLayout.performClick();
                break;
        }
    }

    /**
     * 设置是否可以选择付款方式
     *
     * @param isCanSelect
     */
    public void setIsCanSelect(boolean isCanSelect) {
        // Set before setCheckState below, so the simulated click passes onClick's check.
        canSelect = isCanSelect;
        if (isCanSelect) {
            if (selectedPayState != PayMethod.NULL) {
                setCheckState(selectedPayState);
            } else {
                setCheckState(PayMethod.WEIXIN);
            }
        } else {
            resetCheckIcons();
            // The listener, if set, is told. The selection is dropped, so enabling again falls
            // back to WEIXIN.
            if (payStateListener != null) payStateListener.onPayStateChanged(PayMethod.NULL);
            // Cleared after the notification, so the listener can still read the previous method.
            selectedPayState = PayMethod.NULL;
        }
    }

    public void setOnPayStateChangeListener(PayStateListener payStateListener) {
        this.payStateListener = payStateListener;
    }

    /**
     * Receives the chosen method on each accepted click, and NULL when selection is turned off.
     */
    public interface PayStateListener {
        void onPayStateChanged(PayMethod payMethod);
    }

    /**
     * NULL marks no selection and has no row of its own.
     */
    public enum PayMethod {
        WUKONG, WEIXIN, ALI, NULL
    }
}
