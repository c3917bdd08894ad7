/*
 * Lets the user pick one of six fixed recharge amounts, pay it through WeChat, and see the account
 * balance. onCreate builds the amount buttons, fixes the payment method to WeChat, loads the
 * balance and registers a broadcast receiver. The confirm button posts the chosen amount to the
 * deposit endpoint, keeps the reply in rechargeResponse and opens WeixinPayActivity. A later
 * pay-result broadcast with code 1 sends the stored order ID to the order-query endpoint, and a
 * confirmed order reloads the balance and posts a user-info event. The receiver is unregistered in
 * onDestroy.
 */
package com.pelleto.huanlegou.activity.my;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.pelleto.huanlegou.R;
import com.pelleto.huanlegou.base.LoadingActivity;
import com.pelleto.huanlegou.customui.FlowLayout;
import com.pelleto.huanlegou.customui.adf.CommonTitleBar;
import com.pelleto.huanlegou.customui.adf.PayStateViewRecharge;
import com.pelleto.huanlegou.http.HttpCallback;
import com.pelleto.huanlegou.http.HttpError;
import com.pelleto.huanlegou.http.HttpHelper;
import com.pelleto.huanlegou.http.requestmodel.RequestGetBase;
import com.pelleto.huanlegou.http.requestmodel.RequestPostBase;
import com.pelleto.huanlegou.http.responsemodel.ResponseBase;
import com.pelleto.huanlegou.model.EventBusData;
import com.pelleto.huanlegou.model.RecharResponse;
import com.pelleto.huanlegou.model.UserPayAccontEntity;
import com.pelleto.huanlegou.model.WeChatPayEntity;
import com.pelleto.huanlegou.pay.weixinpay.WeixinPayActivity;
import com.pelleto.huanlegou.util.Constants;
import com.pelleto.huanlegou.util.ScreenUtils;
import com.pelleto.huanlegou.util.TextUtil;
import com.pelleto.huanlegou.util.ToastUtil;
import com.pelleto.huanlegou.util.UserManager;

import org.greenrobot.eventbus.EventBus;

public class MyMoneyActivity extends LoadingActivity {

    @BindView(R.id.flowLayout)
    FlowLayout flowLayout;
    @BindView(R.id.title_bar)
    CommonTitleBar titleBar;
    @BindView(R.id.payStateView)
    PayStateViewRecharge payStateView;
    @BindView(R.id.money)
    TextView money;

    /**
     * Created in registerPayResultReceiver and unregistered in onDestroy; null means there is
     * nothing to unregister.
     */
    private PaymentResultReceiver payResultReceiver;

    /**
     * The chosen amount is marked by disabling its button. A click disables the child whose
     * tag_first index equals the clicked one and re-enables all others, so at most one child is
     * disabled and btn_ok reads that one back.
     */
    class AmountClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            for (int i = 0; i < flowLayout.getChildCount(); i++) {
                // Both tags are Integers set in onCreate for every child, and the casts unbox them
                // for the comparison.
                if ((int) flowLayout.getChildAt(i).getTag(R.id.tag_first) == (int) v.getTag(R.id.tag_first)) {
                    flowLayout.getChildAt(i).setEnabled(false);
                } else {
                    flowLayout.getChildAt(i).setEnabled(true);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_money);
        ButterKnife.bind(this);
        try {
            // The typeface from UserManager is optional: null keeps the default font, and any
            // exception is only printed.
            Typeface typeface = UserManager.getTypeface();
            if (typeface != null) {
                money.setTypeface(typeface);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //布局
        int margin = ScreenUtils.dp2px(25f);
        // If dp2px gives 75 px on a 1080 px wide screen, itemWidth is (1080 - 300) / 3 = 260 px.
        // Three items with their 75 px left margins then take 1005 px, leaving one margin on the
        // right.
        int itemWidth = (ScreenUtils.getScreenWidth() - margin * 4) / 3;
        int itemHeight = ScreenUtils.dp2px(40f);
        // One params object is shared by all six items, so they all get the same size and margins.
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(itemWidth, itemHeight);
        params.leftMargin = margin;
        params.topMargin = margin;
        for (int i = 0; i < 6; i++) {
            TextView textView = (TextView) LayoutInflater.from(this).inflate(R.layout.recharge_item, flowLayout, false);
            textView.setOnClickListener(new AmountClickListener());
            // tag_first holds the position used for selection and tag_second the amount sent to
            // the server; the label text is for display only.
            textView.setTag(R.id.tag_first, i);
            switch (i) {
                case 0:
                    textView.setText("充10个");
                    textView.setTag(R.id.tag_second, 10);
                    break;
                case 1:
                    textView.setText("充 50个");
                    textView.setTag(R.id.tag_second, 50);
                    break;
                case 2:
                    textView.setText("充100个");
                    textView.setTag(R.id.tag_second, 100);
                    break;
                case 3:
                    textView.setText("充200个");
                    textView.setTag(R.id.tag_second, 200);
                    break;
                case 4:
                    textView.setText("充500个");
                    textView.setTag(R.id.tag_second, 500);
                    break;
                case 5:
                    textView.setText("充1000个");
                    textView.setTag(R.id.tag_second, 1000);
                    break;
            }
            flowLayout.addView(textView, params);
        }
        // Clicking the first item from code selects 10 as the default amount before the user
        // touches anything.
        flowLayout.getChildAt(0).performClick();
        //初始化支付选择
        payStateView.setOnPayStateChangeListener(new PayStateViewRecharge.RechargePayStateListener() {
            @Override
            public void onPayStateChanged(PayStateViewRecharge.RechargePayMethod payMethod) {

            }
        });
        payStateView.setPayStateVisibility(PayStateViewRecharge.RechargePayMethod.WUKONG, View.GONE);
        payStateView.setPayStateVisibility(PayStateViewRecharge.RechargePayMethod.ALI, View.GONE);
        payStateView.setCheckState(PayStateViewRecharge.RechargePayMethod.WEIXIN);
        //初始化加载布局
        setRetryListener(new OnRetryListener() {
            @Override
            public void onRetry() {
                loadBalance();
            }
        });
        loadBalance();
        // From here until onDestroy, pay-result broadcasts reach this activity.
        registerPayResultReceiver();
    }

    @OnClick({R.id.btn_detail, R.id.btn_ok})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_detail:
                startActivity(new Intent(this, MyMoneyListActivity.class));
                break;
            case R.id.btn_ok:
                // Pays for the first disabled child, which is the selected amount; if no child is
                // disabled nothing is sent. After tapping the fourth item, its tag_second 200 goes
                // out as "200".
                for (int i = 0; i < flowLayout.getChildCount(); i++) {
                    if (!flowLayout.getChildAt(i).isEnabled()) {
                        payWithWeChat("" + (int) flowLayout.getChildAt(i).getTag(R.id.tag_second));
                        break;
                    }
                }
                break;
        }
    }

    /**
     * Set by the last successful deposit call and read by the pay-result receiver to get the order
     * ID to confirm; it stays null until a deposit succeeds.
     */
    private RecharResponse rechargeResponse;

    /**
     * @param amount 充值额
     *               微信支付
     */
    private void payWithWeChat(String amount) {
        // The loading dialog is hidden on error or on a non-zero state. On success it stays up
        // while WeChat pay runs, and is hidden later by the receiver or by confirmOrder.
        showLoadingDialog();
        RequestPostBase requestPostBase = new RequestPostBase();
        requestPostBase.addParams("Amount", amount).generateParams();
        HttpHelper.postRequest(hashCode(), Constants.weixinDepositUrl, requestPostBase, new TypeToken<ResponseBase<RecharResponse>>() {
        }.getType(), new HttpCallback() {
            @Override
            public void onError(HttpError error) {
                hideLoadingDialog();
            }

            @Override
            public void onSuccess(ResponseBase responseBase) {
                // State 0 means success. The WeChat fields are copied one by one from the server
                // reply into the entity passed as an extra to WeixinPayActivity.
                if (responseBase.getState() == 0) {
                    rechargeResponse = (RecharResponse) responseBase.getResult();
                    WeChatPayEntity weChatPayEntity = new WeChatPayEntity();
                    weChatPayEntity.appId = rechargeResponse.appId;
                    weChatPayEntity.partnerId = rechargeResponse.partnerId;
                    weChatPayEntity.prepayId = rechargeResponse.prepayId;
                    weChatPayEntity.packageValue = rechargeResponse.packageValue;
                    weChatPayEntity.nonceStr = rechargeResponse.nonceStr;
                    weChatPayEntity.timeStamp = rechargeResponse.timeStamp;
                    weChatPayEntity.sign = rechargeResponse.sign;
                    startActivity(new Intent(MyMoneyActivity.this, WeixinPayActivity.class).putExtra("com.pelleto.EXTRA_POST_DATA1", weChatPayEntity));
                } else {
                    hideLoadingDialog();
                    ToastUtil.showToast("" + responseBase.getMsg());
                }
            }
        });
    }

    /**
     * 确认支付结果
     */
    private void confirmOrder(String orderID) {
        // Asks the server whether the order is paid; the result is a Boolean. Only true reloads
        // the balance and posts EVENTDATA_USERINFO on the default EventBus for other subscribers.
        // False just hides the dialog without a message.
        showLoadingDialog();
        RequestPostBase requestPostBase = new RequestPostBase();
        requestPostBase.addParams("OrderID", orderID).generateParams();
        HttpHelper.postRequest(hashCode(), Constants.depositOrderQueryUrl, requestPostBase, new TypeToken<ResponseBase<Boolean>>() {
        }.getType(), new HttpCallback() {
            @Override
            public void onError(HttpError error) {
                hideLoadingDialog();
            }

            @Override
            public void onSuccess(ResponseBase responseBase) {
                hideLoadingDialog();
                if (responseBase.getState() == 0) {
                    if ((boolean) responseBase.getResult()) {
                        loadBalance();
                        EventBus.getDefault().post(new EventBusData(EventBusData.EVENTDATA_USERINFO));
                    }
                } else {
                    ToastUtil.showToast("" + responseBase.getMsg());
                }
            }
        });
    }

    /**
     * Calls the account endpoint with page 1 and the usual page size only to read AccountBalance,
     * shown with one decimal. Errors and non-zero states switch the loading layout to its error
     * view, whose retry calls this again.
     */
    private void loadBalance() {
        showLoading();
        RequestGetBase requestGetBase = new RequestGetBase();
        requestGetBase.addParams("PageSize", "" + Constants.pageSize);
        requestGetBase.addParams("PageIndex", "1");
        HttpHelper.getRequest(hashCode(), requestGetBase.generateParams(Constants.userAccountUrl), new TypeToken<ResponseBase<UserPayAccontEntity>>() {
        }.getType(), new HttpCallback() {
            @Override
            public void onError(HttpError error) {
                showError();
            }

            @Override
            public void onSuccess(ResponseBase responseBase) {
                if (responseBase.getState() == 0) {
                    UserPayAccontEntity userPayAccontEntity = (UserPayAccontEntity) responseBase.getResult();
                    money.setText(TextUtil.formatOneDecimal(userPayAccontEntity.AccountBalance));
                    showContent();
                } else {
                    ToastUtil.showToast("" + responseBase.getMsg());
                    showError();
                }
            }
        });
    }

    /**
     * Reacts only to the app's pay-result action. Code 1 shows success and confirms the stored
     * order, code 0 hides the dialog and shows failure, and any other code is ignored. A missing
     * code extra reads as 0, which counts as failure.
     */
    private class PaymentResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.pelleto.huanlegou.mmpay.receive.message.action".equals(intent.getAction())) {
                int code = intent.getIntExtra("code", 0);
                switch (code) {
                    case 1:
                        ToastUtil.showToast("支付成功");
                        // With no stored deposit reply there is no order ID, so only the success
                        // toast is shown.
                        if (rechargeResponse != null) {
                            confirmOrder(rechargeResponse.OrderID);
                        }
                        break;
                    case 0:
                        hideLoadingDialog();
                        ToastUtil.showToast("支付失败");
                        break;
                    default:
                        break;
                }
            }
        }
    }

    private void registerPayResultReceiver() {
        payResultReceiver = new PaymentResultReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.pelleto.huanlegou.mmpay.receive.message.action");
        registerReceiver(payResultReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the field after unregistering keeps a repeated call from unregistering twice;
        // any exception from unregisterReceiver is swallowed.
        try {
            if (payResultReceiver != null) {
                unregisterReceiver(payResultReceiver);
                payResultReceiver = null;
            }
        } catch (Exception e) {
        }
    }
}
