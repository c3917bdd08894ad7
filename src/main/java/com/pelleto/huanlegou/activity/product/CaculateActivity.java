/*
 * Screen showing how the winning number is worked out for one product issue. onCreate reads the
 * product and an awaiting-reveal flag from the intent, and sets up a checkbox that expands or
 * collapses the record list. It then requests the calculation details for the product's IssueID.
 * The response fills in the lucky number, the lottery number and issue, the time sum, and up to
 * ten participation rows.
 */
package com.pelleto.huanlegou.activity.product;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.pelleto.huanlegou.R;
import com.pelleto.huanlegou.base.LoadingActivity;
import com.pelleto.huanlegou.customui.adf.CommonTitleBar;
import com.pelleto.huanlegou.http.HttpCallback;
import com.pelleto.huanlegou.http.HttpError;
import com.pelleto.huanlegou.http.HttpHelper;
import com.pelleto.huanlegou.http.requestmodel.RequestGetBase;
import com.pelleto.huanlegou.http.responsemodel.ResponseBase;
import com.pelleto.huanlegou.model.AwardCaculateDetailEntity;
import com.pelleto.huanlegou.model.ProductDetailEntity;
import com.pelleto.huanlegou.util.Constants;
import com.pelleto.huanlegou.util.DateUtils;
import com.pelleto.huanlegou.util.UserManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class CaculateActivity extends LoadingActivity {

    @BindView(R.id.checkbox)
    CheckBox checkbox;
    @BindView(R.id.flowLayout)
    LinearLayout flowLayout;
    @BindView(R.id.tv_luck_number)
    TextView tvLuckNumber;
    @BindView(R.id.expect)
    TextView expect;
    @BindView(R.id.lottery_expect)
    TextView lotteryExpect;
    @BindView(R.id.time_sum)
    TextView timeSum;
    @BindView(R.id.title_bar)
    CommonTitleBar titleBar;
    @BindView(R.id.tv_product_count_tag)
    TextView tvProductCountTag;

    /**
     * Product from the intent. Its GoodsInfo.IssueID drives the request, and once the draw is
     * revealed its Winner.LuckyNum is shown.
     */
    private ProductDetailEntity product;
    /**
     * True while the draw is not yet revealed. Placeholder text then replaces the lucky number and
     * lottery number, and the issue label is left unset.
     */
    private boolean awaitingReveal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_caculate);
        ButterKnife.bind(this);

        // The custom typeface is optional: a null value or any exception leaves the default font
        // on the lucky number.
        try {
            Typeface typeface = UserManager.getTypeface();
            if (typeface != null) {
                tvLuckNumber.setTypeface(typeface);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        product = (ProductDetailEntity) getIntent().getSerializableExtra("com.pelleto.EXTRA_POST_DATA1");
        awaitingReveal = getIntent().getBooleanExtra("com.pelleto.EXTRA_POST_DATA2", false);
        // The record list starts hidden, and checking the box shows it.
        flowLayout.setVisibility(View.GONE);

        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    checkbox.setText("收起");
                    flowLayout.setVisibility(View.VISIBLE);
                } else {
                    checkbox.setText("展开");
                    flowLayout.setVisibility(View.GONE);
                }
            }
        });

        requestAwardCalculation(product.GoodsInfo.IssueID);
    }

    private void requestAwardCalculation(String issueId) {
        showLoading();

        RequestGetBase request = new RequestGetBase();
        request.addParams("IssueID", "" + issueId);

        String url = request.generateParams(Constants.issueDetailUrl);
        Type type = new TypeToken<ResponseBase<AwardCaculateDetailEntity>>() {
        }.getType();
        HttpHelper.getRequest(hashCode(), url, type, new HttpCallback() {
            @Override
            public void onSuccess(ResponseBase responseData) {
                if (responseData.getState() == 0) {
                    // Content is shown as soon as the state is 0, so a null entity leaves the
                    // views with their layout defaults.
                    showContent();

                    AwardCaculateDetailEntity entity = (AwardCaculateDetailEntity) responseData.getResult();
                    if (entity != null) {
                        if (awaitingReveal) {
                            tvLuckNumber.setText("等待揭晓");
                            expect.setText("正在等待揭晓...");
                        }else {
                            tvLuckNumber.setText("" + product.Winner.LuckyNum);
                            expect.setText("" + (entity.LotteryNum));
                            lotteryExpect.setText("第(" + entity.LotteryIssueNo + "期)");
                        }

                        timeSum.setText("" + entity.TimeSum);

                        // A null record list is treated as empty, and at most ten rows are drawn.
                        // For example, 25 records give 10 rows and a label saying 10, while 3
                        // records give 3 of each.
                        List<AwardCaculateDetailEntity.RecordListEntity> list = entity.RecordList;
                        if (list == null)
                            list = new ArrayList<>();
                        int size = list.size();
                        if (size > 10)
                            size = 10;

                        tvProductCountTag.setText("该商品最后" + size + "条参与时间的数值之和");

                        // Cleared before filling, so the container holds only this response's
                        // rows.
                        flowLayout.removeAllViews();
                        for (int i = 0; i < size; i++) {
                            // The header row is added only before the first record, so an empty
                            // list shows neither a header nor any rows.
                            if (i == 0)
                                flowLayout.addView(LayoutInflater.from(CaculateActivity.this).inflate(R.layout.item_caculate_title, flowLayout, false));

                            View view = LayoutInflater.from(CaculateActivity.this).inflate(R.layout.item_caculate, flowLayout, false);
                            TextView time = view.findViewById(R.id.time);
                            TextView count = view.findViewById(R.id.count);
                            TextView name = view.findViewById(R.id.name);
                            time.setText(DateUtils.format(list.get(i).CreateTime, DateUtils.formatDateTimeSecond));
                            count.setText("" + list.get(i).TimeStamp);
                            name.setText("" + list.get(i).Name);
                            // The last row hides its divider line.
                            if (i == size - 1) {
                                view.findViewById(R.id.line).setVisibility(View.GONE);
                            }
                            flowLayout.addView(view);
                        }
                    }
                } else {
                    showError();
                }
            }

            @Override
            public void onError(HttpError error) {
                showError();
            }
        });
    }
}
