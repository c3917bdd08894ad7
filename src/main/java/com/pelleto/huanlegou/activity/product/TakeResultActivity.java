/*
 * Shows the result screen for a payment that arrived too late, using a SearchOrderResultResponse
 * passed in the intent. onCreate sets a fixed title, and the response's State then chooses the
 * description and the buttons. State 1 hides the go button and offers only a return to the home
 * screen. State 2 offers the next issue or the home screen. Any other state leaves the layout's
 * defaults and attaches no listeners.
 */
package com.pelleto.huanlegou.activity.product;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelleto.huanlegou.R;
import com.pelleto.huanlegou.activity.home.MainActivity;
import com.pelleto.huanlegou.base.LoadingActivity;
import com.pelleto.huanlegou.customui.adf.ADFTextView;
import com.pelleto.huanlegou.model.SearchOrderResultResponse;
import com.pelleto.huanlegou.util.ActivityStack;

/**
 * 结果提交，失败的情况处理
 */
public class TakeResultActivity extends LoadingActivity {

    @BindView(R.id.iv_result)
    ImageView ivResult;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_des)
    TextView tvDes;
    @BindView(R.id.btn_go)
    ADFTextView btnGo;
    @BindView(R.id.btn_detail)
    ADFTextView btnDetail;

    private SearchOrderResultResponse result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_result);
        ButterKnife.bind(this);

        // The extra is required: result.State is read below without a null check.
        result = (SearchOrderResultResponse) getIntent().getSerializableExtra("com.pelleto.EXTRA_POST_DATA1");

        tvTitle.setText("哎呀，支付慢了一点");
        switch (result.State) {
            case 1: {
                tvDes.setText("本期欢乐号剩余不足，支付金额已自动存入您的悟空币账户");
                btnGo.setVisibility(View.GONE);
                btnDetail.setText("返回首页");
                btnDetail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ActivityStack clears the stacked activities before MainActivity opens
                        // with 0 under the shared extra key.
                        ActivityStack.finishAll();
                        startActivity(new Intent(TakeResultActivity.this, MainActivity.class).putExtra("com.pelleto.EXTRA_POST_DATA1", 0));
                    }
                });
            }
            break;
            case 2: {
                tvDes.setText("本期欢乐号刚刚被买完，支付金额已自动存入您的悟空币账户");
                btnGo.setText("去购买下一期");
                btnGo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This screen closes first, then the next issue's detail opens, with
                        // NextIssueID passed as a string.
                        onBackPressed();
                        startActivity(new Intent(TakeResultActivity.this, ProductDetailActivity.class)
                                .putExtra("com.pelleto.EXTRA_POST_DATA1", "" + result.NextIssueID));
                    }
                });
                btnDetail.setText("返回首页");
                btnDetail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same home navigation as in state 1.
                        ActivityStack.finishAll();
                        startActivity(new Intent(TakeResultActivity.this, MainActivity.class)
                                .putExtra("com.pelleto.EXTRA_POST_DATA1", 0));
                    }
                });
            }
            break;
            // No description, no listeners; both buttons keep what the layout defines.
            default: {
            }

        }

    }


}
