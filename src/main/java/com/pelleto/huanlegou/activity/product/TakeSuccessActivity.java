/*
 * Shows the payment success screen, listing the lucky numbers from a SearchOrderResultResponse
 * passed in the intent. onCreate splits the comma-separated LuckNumStr into one inflated TextView
 * per number. It then caps the scroll view at three or four rows, depending on the screen's shape,
 * and shows a hint when there are more numbers than that. The detail button opens the issue's
 * detail page; the go button clears the activity stack and returns to the home screen.
 */
package com.pelleto.huanlegou.activity.product;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelleto.huanlegou.R;
import com.pelleto.huanlegou.activity.home.MainActivity;
import com.pelleto.huanlegou.base.LoadingActivity;
import com.pelleto.huanlegou.model.SearchOrderResultResponse;
import com.pelleto.huanlegou.util.ActivityStack;
import com.pelleto.huanlegou.util.ScreenUtils;
import com.pelleto.huanlegou.util.StatusBarUtil;
import com.pelleto.huanlegou.util.ToastUtil;
import com.pelleto.huanlegou.util.UserManager;

import java.util.Arrays;
import java.util.List;

/**
 * 支付成功的界面
 */
public class TakeSuccessActivity extends LoadingActivity {

    @BindView(R.id.linear_content)
    LinearLayout linearContent;
    @BindView(R.id.tv_more)
    TextView tvMore;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    private SearchOrderResultResponse result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_success);
        ButterKnife.bind(this);

        StatusBarUtil.setStatusBarColor(this, Color.parseColor("#ffae00"));

        result = (SearchOrderResultResponse) getIntent().getSerializableExtra("com.pelleto.EXTRA_POST_DATA1");

        // A null or empty number string toasts, closes the screen and returns before any view is
        // filled.
        if (TextUtils.isEmpty(result.LuckNumStr)) {
            ToastUtil.showToast("欢乐号为空！");
            onBackPressed();
            return;
        }

        // "12,34,56" gives 3 entries; String.split drops trailing empty parts, so "12,34," gives
        // 2.
        List<String> numberlist = Arrays.asList(result.LuckNumStr.split(","));

        int count = numberlist.size();
        tvMore.setText("共" + count + "个欢乐号，上滑查看更多");
        for (int i = 0; i < count; i++) {
            TextView tv = (TextView) LayoutInflater.from(this)
                    .inflate(R.layout.item_number, linearContent, false);

            // A failure to get the typeface is logged, and the item keeps the layout's font.
            try {
                Typeface typeface = UserManager.getTypeface();
                if (typeface != null){
                    tv.setTypeface(typeface);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            tv.setText("" + numberlist.get(i));
            linearContent.addView(tv);
        }

        // Example: 1920 by 1080 gives 1.78, above 1.7, so 4 rows; 1280 by 800 gives 1.6, so 3
        // rows.
        float aspectRatio = ScreenUtils.getScreenHeight() * 1.0f / ScreenUtils.getScreenWidth();
        int visibleRows = 3;
        if (aspectRatio > 1.7f) {
            visibleRows = 4;
        }
        if (count > visibleRows) {
            ViewGroup.LayoutParams params = scrollView.getLayoutParams();
            // Each row counts as 63 dp, so 4 rows give 252 dp, converted to pixels.
            params.height = ScreenUtils.dp2px(visibleRows * 63);
            tvMore.setVisibility(View.VISIBLE);
        } else {
            ViewGroup.LayoutParams params = scrollView.getLayoutParams();
            // With few numbers the scroll view wraps its content, and the hint is hidden.
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            tvMore.setVisibility(View.GONE);
        }


    }

    @OnClick({R.id.btn_detail, R.id.btn_go})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_detail:
                //查看详情
                onBackPressed();
                startActivity(new Intent(TakeSuccessActivity.this, ProductDetailActivity.class)
                        .putExtra("com.pelleto.EXTRA_POST_DATA1", "" + result.IssueID));
                break;
            case R.id.btn_go:
                // ActivityStack clears the stack, then MainActivity opens with 0 under the shared
                // extra key.
                ActivityStack.finishAll();
                startActivity(new Intent(TakeSuccessActivity.this, MainActivity.class).putExtra("com.pelleto.EXTRA_POST_DATA1", 0));
                //继续夺取
                break;
        }
    }
}
