/*
 * Payment screen for an order passed in the launching intent. It first loads the user's account
 * balance and builds the payment method picker from it, then pays either from that balance or
 * through WeChat Pay. Balance payment gets its answer directly from the server. WeChat payment
 * hands off to WeixinPayActivity and learns the outcome later through a broadcast caught by
 * PayResultReceiver. Both successful paths set paid and call queryOrderResult, which opens a
 * success or result screen and leaves this one. The handlers read the order field, so it must be
 * set in onCreate before any of them runs.
 */
package com.pelleto.huanlegou.activity.pay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.pelleto.huanlegou.R;
import com.pelleto.huanlegou.activity.product.TakeResultActivity;
import com.pelleto.huanlegou.activity.product.TakeSuccessActivity;
import com.pelleto.huanlegou.base.LoadingActivity;
import com.pelleto.huanlegou.customui.adf.PayStateViewPay;
import com.pelleto.huanlegou.http.HttpCallback;
import com.pelleto.huanlegou.http.HttpError;
import com.pelleto.huanlegou.http.HttpHelper;
import com.pelleto.huanlegou.http.requestmodel.RequestGetBase;
import com.pelleto.huanlegou.http.requestmodel.RequestPostBase;
import com.pelleto.huanlegou.http.responsemodel.ResponseBase;
import com.pelleto.huanlegou.model.CreateOrderEntity;
import com.pelleto.huanlegou.model.EventBusData;
import com.pelleto.huanlegou.model.SearchOrderResultResponse;
import com.pelleto.huanlegou.model.UserPayAccontEntity;
import com.pelleto.huanlegou.model.WeChatPayEntity;
import com.pelleto.huanlegou.pay.weixinpay.WeixinPayActivity;
import com.pelleto.huanlegou.util.Constants;
import com.pelleto.huanlegou.util.TextUtil;
import com.pelleto.huanlegou.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Type;

public class PayActivity extends LoadingActivity {

    @BindView(R.id.payStateView)
    PayStateViewPay payStateView;
    @BindView(R.id.money)
    TextView money;
    @BindView(R.id.money1)
    TextView money1;
    @BindView(R.id.money_tag)
    TextView money_tag;

    /**
     * Order read from the intent in onCreate. Its OrderID is sent with every payment and query
     * request, and its OrderAmount drives the shown amount and the default payment method.
     */
    CreateOrderEntity order;
    /**
     * Set once a payment has gone through, either by a successful balance payment or by a success
     * broadcast. After that, the confirm button only re-queries the order result instead of
     * starting another payment.
     */
    boolean paid;
    private PayResultReceiver resultReceiver;

    /**
     * Before payment, this dispatches on the selected method, and a method other than WEIXIN or
     * WUKONG does nothing. After payment, it repeats the order query, for example when an earlier
     * query returned an error state and this screen stayed open.
     */
    @OnClick(R.id.btn_ok)
    public void onClick() {
        if (paid) {
            queryOrderResult(order.OrderID);
        } else {
            if (payStateView.getSelectedPayState() == PayStateViewPay.PayMethod.WEIXIN) {
                requestWeChatPay(order.OrderID);
            }
            else if(payStateView.getSelectedPayState() == PayStateViewPay.PayMethod.WUKONG){
                requestBalancePay(order.OrderID);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        ButterKnife.bind(this);

        order = (CreateOrderEntity) getIntent().getSerializableExtra("com.pelleto.EXTRA_POST_DATA1");
        // The amount is truncated to a whole number, so 30.7 shows as 30.
        money.setText((int)(order.OrderAmount) + "个");
        // Registered here so that a WeChat result broadcast arriving while this screen exists
        // reaches PayResultReceiver; onDestroy unregisters it.
        registerPayResultReceiver();

        // A failed balance load shows the error view, and retrying reruns the same load.
        setRetryListener(new OnRetryListener() {
            @Override
            public void onRetry() {
                loadBalance();
            }
        });
        loadBalance();
    }

    /**
     * Asks the server to prepare a WeChat payment for the order. On state 0, the returned
     * WeChatPayEntity goes to WeixinPayActivity and the loading dialog stays up; it is cleared
     * later by a failure broadcast or by the result query.
     */
    private void requestWeChatPay(String orderId) {
        showLoadingDialog();

        RequestPostBase request = new RequestPostBase();
        request.addParams("OrderID", orderId);
        request.generateParams();

        Type type = new TypeToken<ResponseBase<WeChatPayEntity>>() {
        }.getType();
        HttpHelper.postRequest(hashCode(), Constants.unifiedOrderUrl, request, type, new HttpCallback() {
            @Override
            public void onSuccess(ResponseBase responseData) {
                if (responseData.getState() == 0) {
                    WeChatPayEntity weChatPayEntity = (WeChatPayEntity) responseData.getResult();

                    startActivity(new Intent(PayActivity.this, WeixinPayActivity.class)
                            .putExtra("com.pelleto.EXTRA_POST_DATA1", weChatPayEntity));
                } else {
                    hideLoadingDialog();

                    ToastUtil.showToast("" + responseData.getMsg());
                }
            }

            @Override
            public void onError(HttpError error) {
                hideLoadingDialog();
            }
        });
    }

    /**
     * 余额付款
     */
    private void requestBalancePay(String orderId) {
        // The server replies with a Boolean, and only state 0 with true counts as paid. In that
        // case the order is marked paid and the dialog stays up while the result is queried. A
        // false result or a nonzero state hides the dialog and shows the server message.
        showLoadingDialog();

        RequestPostBase request = new RequestPostBase();
        request.addParams("OrderID", orderId);
        request.generateParams();

        Type type = new TypeToken<ResponseBase<Boolean>>() {
        }.getType();
        HttpHelper.postRequest(hashCode(), Constants.wukongPayUrl, request, type, new HttpCallback() {
            @Override
            public void onSuccess(ResponseBase responseData) {
                if (responseData.getState() == 0) {
                    boolean result = (Boolean) responseData.getResult();
                    if (result) {
                        paid = true;
                        queryOrderResult(order.OrderID);
                    }
                    else{
                        hideLoadingDialog();
                        ToastUtil.showToast("" + responseData.getMsg());
                    }
                } else {
                    hideLoadingDialog();
                    ToastUtil.showToast("" + responseData.getMsg());
                }
            }

            @Override
            public void onError(HttpError error) {
                hideLoadingDialog();
            }
        });
    }

    /**
     * 查询订单结果
     */
    private void queryOrderResult(String orderId){
        // This method does not open the loading dialog itself; the dialog opened by the payment
        // step stays visible until this query answers.
        RequestPostBase request = new RequestPostBase();
        request.addParams("OrderID", orderId).generateParams();

        Type type = new TypeToken<ResponseBase<SearchOrderResultResponse>>() {
        }.getType();
        HttpHelper.postRequest(hashCode(), Constants.payOrderQueryUrl, request, type, new HttpCallback() {
            @Override
            public void onSuccess(ResponseBase responseData) {
                // Hidden before any branching, so both success and error leave the dialog closed.
                hideLoadingDialog();

                SearchOrderResultResponse orderResultResponse = (SearchOrderResultResponse) responseData.getResult();

                // State 0 on both the response and the order result means the order is settled. In
                // that case the two EventBus posts ask other screens to refresh order info and the
                // product list, and then the success screen opens. Any other order State goes to
                // the result screen instead.
                if (responseData.getState() == 0) {
                    if (orderResultResponse.State == 0) {
                        EventBus.getDefault().post(new EventBusData(EventBusData.EVENTDATA_ORDERINFO));
                        EventBus.getDefault().post(new EventBusData(EventBusData.EVENTDATA_PRODUCTLSIT));

                        startActivity(new Intent(PayActivity.this, TakeSuccessActivity.class)
                                .putExtra("com.pelleto.EXTRA_POST_DATA1", orderResultResponse));
                    } else {
                        startActivity(new Intent(PayActivity.this, TakeResultActivity.class)
                                .putExtra("com.pelleto.EXTRA_POST_DATA1", orderResultResponse));
                    }

                    // Leaves this payment screen after launching the next one.
                    onBackPressed();
                } else {
                    // Response states 1 and 2 that carry a body are still shown as a result. The
                    // response state is copied into the body's State, so response state 2 reaches
                    // TakeResultActivity as State 2. Other failures only show the message and keep
                    // this screen, where the confirm button queries again because paid is already
                    // set.
                    if (orderResultResponse != null
                            && (responseData.getState() == 1 || responseData.getState() == 2)) {
                        orderResultResponse.State = responseData.getState();
                        startActivity(new Intent(PayActivity.this, TakeResultActivity.class)
                                .putExtra("com.pelleto.EXTRA_POST_DATA1", orderResultResponse));

                        onBackPressed();
                    } else {
                        ToastUtil.showToast("" + responseData.getMsg());
                    }
                }
            }

            @Override
            public void onError(HttpError error) {
                hideLoadingDialog();
            }
        });
    }

    /**
     * Fetches the user's account as page 1, then rebuilds the method picker. The layout variant
     * and the default method both depend on whether the balance covers the order. With balance 50
     * and amount 30 the difference is 20, which is at least 0, so the balance layout and WUKONG
     * are chosen. With balance 20 the difference is -10, so the other layout and WEIXIN are
     * chosen.
     */
    private void loadBalance() {
        showLoading();

        RequestGetBase request = new RequestGetBase();
        request.addParams("PageSize", "" + Constants.pageSize);
        request.addParams("PageIndex", "1");

        String url = request.generateParams(Constants.userAccountUrl);
        Type type = new TypeToken<ResponseBase<UserPayAccontEntity>>() {
        }.getType();
        HttpHelper.getRequest(hashCode(), url, type, new HttpCallback() {
            @Override
            public void onSuccess(ResponseBase responseData) {
                if (responseData.getState() == 0) {
                    UserPayAccontEntity account = (UserPayAccontEntity) responseData.getResult();

                    payStateView.inflateLayout(account.AccountBalance
                            - order.OrderAmount >= 0
                            ? R.layout.view_pay_state_pay_wukong_ahead
                            : R.layout.view_pay_state_pay_other_ahead);
                    // Looked up after inflateLayout because this text view belongs to the layout
                    // just inflated. The balance is shown truncated to a whole number.
                    TextView balanceText = payStateView.findViewById(R.id.pay1_money);
                    balanceText.setText("" + (int) account.AccountBalance);
                    // The ALI option is hidden, leaving WUKONG and WEIXIN, the two methods onClick
                    // handles.
                    payStateView.setPayStateVisibility(PayStateViewPay.PayMethod.ALI, View.GONE);

                    payStateView.setOnPayStateChangeListener(new PayStateViewPay.PayStateListener() {
                        @Override
                        public void onPayStateChanged(PayStateViewPay.PayMethod payState) {
                            // Paying from the balance hides the cash amount line. WeChat shows
                            // that line with the amount formatted by TextUtil.formatOneDecimal.
                            if (payState == PayStateViewPay.PayMethod.WUKONG) {
                                money_tag.setVisibility(View.GONE);
                                money1.setVisibility(View.GONE);
                            } else if (payState == PayStateViewPay.PayMethod.WEIXIN) {
                                money_tag.setVisibility(View.VISIBLE);
                                money1.setVisibility(View.VISIBLE);
                                money1.setText(TextUtil.formatOneDecimal(order.OrderAmount) + "元");
                            }
                        }
                    });

                    payStateView.setIsCanSelect(true);
                    if(account.AccountBalance- order.OrderAmount >= 0){
                        //默认选中余额支付
                        payStateView.setCheckState(PayStateViewPay.PayMethod.WUKONG);
                    }
                    else {
                        //默认选中微信支付
                        payStateView.setCheckState(PayStateViewPay.PayMethod.WEIXIN);
                    }

                    showContent();
                } else {
                    ToastUtil.showToast("" + responseData.getMsg());

                    showError();
                }
            }

            @Override
            public void onError(HttpError error) {
                showError();
            }
        });
    }

    /**
     * 注册广播接收者，接收支付结果
     */
    private void registerPayResultReceiver() {
        // The action string matches the one checked in onReceive, and only broadcasts with this
        // action are delivered to the receiver.
        resultReceiver = new PayResultReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.pelleto.huanlegou.mmpay.receive.message.action");
        registerReceiver(resultReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Any exception from unregistering is swallowed. The field is cleared so that a later call
        // skips the block.
        try {
            if (resultReceiver != null) {
                unregisterReceiver(resultReceiver);
                resultReceiver = null;
            }
        } catch (Exception e) {

        }
    }

    /**
     * Handles the WeChat payment result. The code extra defaults to 0, so a broadcast without it
     * counts as a failure and hides the dialog. Code 1 marks the order paid and queries its
     * result. Any other value is ignored and leaves the loading dialog up.
     */
    private class PayResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.pelleto.huanlegou.mmpay.receive.message.action".equals(intent.getAction())) {
                int code = intent.getIntExtra("code", 0);
                switch (code) {
                    case 0://失败
                        ToastUtil.showToast("支付失败");
                        hideLoadingDialog();
                        break;
                    case 1://成功
                        ToastUtil.showToast("支付成功");
                        paid = true;
                        queryOrderResult(order.OrderID);
                        break;
                    default:
                        break;
                }
            }
        }
    }

}
