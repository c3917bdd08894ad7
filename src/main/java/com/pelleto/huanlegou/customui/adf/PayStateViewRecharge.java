/*
 * A LinearLayout for recharging that acts as a single-choice group of three payment rows. The rows
 * have ids pay1..pay3 with icons pay1_img..pay3_img, and the view uses its own RechargePayMethod
 * enum and listener. initViews inflates one fixed layout and makes this view the click handler for
 * all three rows. onClick clears the icons, records the method, notifies the listener and checks
 * the clicked icon. setCheckState reuses that path through performClick. setIsCanSelect gates
 * clicks and either restores a choice or clears it.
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
 * 选择充值时的支付类型
 */
public class PayStateViewRecharge extends LinearLayout implements View.OnClickListener {
    /**
     * Set once in initViews and never reassigned.
     */
    private LinearLayout          wukongLayout;
    private LinearLayout          weixinLayout;
    private LinearLayout          aliLayout;
    /**
     * NULL until a click is accepted, and reset to NULL when selection is disabled.
     */
    private RechargePayMethod     selectedPayState = RechargePayMethod.NULL;
    /**
     * Together with the listener check, this decides whether onClick does anything.
     */
    private boolean               canSelect        = true;
    private Context               context;
    private RechargePayStateListener payStateListener;
    public PayStateViewRecharge(Context context) {
        this(context, null);
    }
    public PayStateViewRecharge(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PayStateViewRecharge(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs once. There is no public way to inflate again, so the layout must contain all the
        // row and icon ids.
        initViews(context);
    }
    /**
     * Resolves the icons by id on every call, so all three must exist in the layout.
     */
    private void resetCheckIcons() {
        ((ImageView) findViewById(R.id.pay1_img)).setImageResource(R.mipmap.check_nor);
        ((ImageView) findViewById(R.id.pay2_img)).setImageResource(R.mipmap.check_nor);
        ((ImageView) findViewById(R.id.pay3_img)).setImageResource(R.mipmap.check_nor);
    }
    private void initViews(Context context) {
        this.context = context;
        // attachToRoot is false and the view is added afterwards, so the layout's root params
        // apply inside this view.
        addView(LayoutInflater.from(this.context).inflate(R.layout.view_pay_state_pay_recharge, this, false));

        wukongLayout = findViewById(R.id.pay1);
        weixinLayout = findViewById(R.id.pay2);
        aliLayout = findViewById(R.id.pay3);

        wukongLayout.setOnClickListener(this);
        weixinLayout.setOnClickListener(this);
        aliLayout.setOnClickListener(this);
    }

    /**
     * NULL falls through every case and changes nothing. A hidden row can still be chosen through
     * setCheckState, because performClick does not check visibility.
     */
    public void setPayStateVisibility(RechargePayMethod payMethod, int visibility) {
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
    public RechargePayStateListener getOnPayStateChangeListener() {
        return payStateListener;
    }
    public RechargePayMethod getSelectedPayState() {
        return selectedPayState;
    }

    @Override
    public void onClick(View v) {
        // Both a listener and canSelect are required. Otherwise the tap leaves the icons and the
        // state untouched.
        if (getOnPayStateChangeListener() != null && canSelect) {

            resetCheckIcons();
            switch (v.getId()) {
                case R.id.pay1:
                    selectedPayState = RechargePayMethod.WUKONG;
                    // The listener runs after the field update and before the icon change, so it
                    // already sees the new selection.
                    payStateListener.onPayStateChanged(RechargePayMethod.WUKONG);
                    ((ImageView) findViewById(R.id.pay1_img)).setImageResource(R.mipmap.check_press);
                    break;
                case R.id.pay2:
                    selectedPayState = RechargePayMethod.WEIXIN;
                    payStateListener.onPayStateChanged(RechargePayMethod.WEIXIN);
                    ((ImageView) findViewById(R.id.pay2_img)).setImageResource(R.mipmap.check_press);
                    break;
                case R.id.pay3:
                    selectedPayState = RechargePayMethod.ALI;
                    payStateListener.onPayStateChanged(RechargePayMethod.ALI);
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
    public void setCheckState(RechargePayMethod payMethod) {
        // Delegates to performClick, so a tap's conditions apply and the listener is notified just
        // as it is for a tap.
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
        // Must be set before setCheckState below, or onClick would reject the simulated click.
        canSelect = isCanSelect;
        if (isCanSelect) {
            if (selectedPayState != RechargePayMethod.NULL) {
                setCheckState(selectedPayState);
            } else {
                setCheckState(RechargePayMethod.WEIXIN);
            }
        } else {
            resetCheckIcons();
            // The listener, if set, is told. The old choice is cleared, so enabling again picks
            // WEIXIN.
            if (payStateListener != null) payStateListener.onPayStateChanged(RechargePayMethod.NULL);
            // Cleared after the listener call, so the listener can still read the previous method.
            selectedPayState = RechargePayMethod.NULL;
        }
    }

    public void setOnPayStateChangeListener(RechargePayStateListener payStateListener) {
        this.payStateListener = payStateListener;
    }

    /**
     * Called with the picked method, or with NULL when selection is turned off.
     */
    public interface RechargePayStateListener {
        void onPayStateChanged(RechargePayMethod payMethod);
    }

    /**
     * 充值的支付方式
     */
    public enum RechargePayMethod {
        /**
         * NULL marks no choice and matches no row.
         */
        WUKONG, WEIXIN, ALI, NULL
    }
}
