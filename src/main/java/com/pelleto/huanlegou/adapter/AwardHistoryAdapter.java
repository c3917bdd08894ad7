/*
 * Binds a user's award-history entry to an order row: product image, title and issue number, a
 * state-dependent set of sections, a progress bar, and colour-spanned lines for the user's
 * participation count, lucky number and reveal time. Each bind first hides every optional section
 * and then shows the ones its State needs, because rows are recycled. The progress bar width is
 * measured once, by the first row that lays out with a non-zero width. It is stored in an adapter
 * field that every later bind reuses.
 */
package com.pelleto.huanlegou.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelleto.huanlegou.R;
import com.pelleto.huanlegou.recycler.adapter.BaseRecyclerAdapter;
import com.pelleto.huanlegou.recycler.adapter.ViewHolderHelper;
import com.pelleto.huanlegou.customui.adf.ADFProgressBar;
import com.pelleto.huanlegou.model.UserAwardHistoryEntity;
import com.pelleto.huanlegou.util.DateUtils;
import com.pelleto.huanlegou.util.ImageLoader;

/**
 * 得奖记录
 *
 */
public class AwardHistoryAdapter extends BaseRecyclerAdapter<UserAwardHistoryEntity> {

    /**
     * Width in pixels of a progress bar, set by the first layout callback that sees a non-zero
     * width. 0 means not yet measured, and while it stays 0 every bind registers its own layout
     * listener.
     */
    private int progressBarWidth;

    /**
     * Rows are inflated from item_order, the layout whose sections convert toggles.
     */
    public AwardHistoryAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_order);
    }

    @Override
    public void convert(ViewHolderHelper holder, final int position, final UserAwardHistoryEntity entity) {
        ImageView imageView = holder.findView(R.id.image);
        ImageLoader.loadProductImage(context, entity.Img, imageView);
        holder.setText(R.id.tv_name, entity.Title);
        holder.setText(R.id.tv_number, entity.IssueNo + "期");

        // Hide every optional section before the switch so a recycled row does not keep sections
        // shown for a previous entry's state.
        holder.findView(R.id.iv_cup).setVisibility(View.GONE);
        holder.findView(R.id.linear).setVisibility(View.GONE);
        holder.findView(R.id.linear_1).setVisibility(View.GONE);
        holder.findView(R.id.linear_2).setVisibility(View.GONE);

        TextView tv_allstate = holder.findView(R.id.tv_allstate);
        // Cleared for the same reason; only states 3 and 4 put text back.
        tv_allstate.setText("");

        // State 1 shows linear_1. State 2 adds linear_2. State 3 shows linear and linear_2 plus
        // the winner line. State 4 is state 3 with the cup icon added. Any other value leaves all
        // sections hidden and the winner text blank.
        switch (entity.State) {
            case 1:
                holder.findView(R.id.linear_1).setVisibility(View.VISIBLE);
                break;
            case 2:
                holder.findView(R.id.linear_1).setVisibility(View.VISIBLE);
                holder.findView(R.id.linear_2).setVisibility(View.VISIBLE);
                break;
            case 3:
                holder.findView(R.id.linear).setVisibility(View.VISIBLE);
                holder.findView(R.id.linear_2).setVisibility(View.VISIBLE);

                String winnerText = "本期得主：" + entity.WinnerName + "（"+entity.AwardCount+"次）";
                SpannableStringBuilder winnerSpan = new SpannableStringBuilder(winnerText);
                // Offsets assume the 5-character label. For WinnerName "Tom" and AwardCount 12 the
                // text has 13 characters: label [0,5), name [5,8) black, opening bracket [8,9),
                // count [9,11) tab_press, closing "次）" [11,13). The "" + prefix makes a null name
                // count as the four letters of "null", matching what the concatenation wrote.
                winnerSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.first_level)), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                winnerSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.black)), 5, 5 + ("" + entity.WinnerName).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                winnerSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.first_level)), 5 + ("" + entity.WinnerName).length(), 6 + ("" + entity.WinnerName).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                winnerSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.tab_press)), 6 + ("" + entity.WinnerName).length(), 6 + (entity.WinnerName+ entity.AwardCount).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                winnerSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.first_level)), winnerText.length() - 2, winnerText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tv_allstate.setText(winnerSpan);
                break;
            case 4:
                holder.findView(R.id.linear).setVisibility(View.VISIBLE);
                holder.findView(R.id.iv_cup).setVisibility(View.VISIBLE);
                holder.findView(R.id.linear_2).setVisibility(View.VISIBLE);

                // Same text and span layout as state 3; only the cup icon differs.
                String myWinnerText = "本期得主：" + entity.WinnerName + "（"+entity.AwardCount+"次）";
                SpannableStringBuilder myWinnerSpan = new SpannableStringBuilder(myWinnerText);
                myWinnerSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.first_level)), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                myWinnerSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.black)), 5, 5 + ("" + entity.WinnerName).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                myWinnerSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.first_level)), 5 + ("" + entity.WinnerName).length(), 6 + ("" + entity.WinnerName).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                myWinnerSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.tab_press)), 6 + ("" + entity.WinnerName).length(), 6 + (entity.WinnerName+ entity.AwardCount).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                myWinnerSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.first_level)), myWinnerText.length() -2, myWinnerText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tv_allstate.setText(myWinnerSpan);
                break;
        }


        final ADFProgressBar progressBar = holder.findView(R.id.adfprogressBar);

        progressBar.setTag(R.id.tag_first, position); // 将position存入进度条，布局回调时判断进度条是否仍属于当前位置
        // Not yet measured: defer to a global layout pass, since getWidth is 0 before the bar has
        // been laid out.
        if (progressBarWidth == 0) {
            progressBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    final int allCount = entity.AllCount;
                    final int nowCount = entity.NowCount;
                    // Removed first so the listener runs only once. If the width is still 0 at
                    // that point, nothing is animated for this bind.
                    progressBar.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    int width = progressBar.getWidth();
                    if (width > 0) {
                        // The holder may have been rebound to another position before layout ran.
                        // The tag then holds the new position and this callback does nothing.
                        if (((Integer) progressBar.getTag(R.id.tag_first)) == position) {
                            progressBarWidth = width;
                            progressBar.animateProgress(progressBarWidth, allCount, nowCount, entity.isNeedAnim);
                            // Cleared after the first call, so later rebinds of the same entity
                            // pass false and do not replay the animation.
                            entity.isNeedAnim = false;
                        }
                    }
                }
            });
        } else {
            // Width already known: animate straight away with the cached value.
            if (((Integer) progressBar.getTag(R.id.tag_first)) == position) {
                int allCount = entity.AllCount;
                int nowCount = entity.NowCount;
                progressBar.animateProgress(progressBarWidth, allCount, nowCount, entity.isNeedAnim);
                entity.isNeedAnim = false;
            }
        }

        TextView orderCountView = holder.findView(R.id.tv1);
        // For MyOrderCount 3, "我已参与：3次" is 7 characters: label [0,5) black, count [5,6) tab_press,
        // "次" [6,7) black.
        String partake = "我已参与：" + entity.MyOrderCount + "次";
        SpannableStringBuilder spannableString = new SpannableStringBuilder(partake);
        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.black)), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.tab_press)), 5, 5 + ("" + entity.MyOrderCount).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.black)), 5 + ("" + entity.MyOrderCount).length(), partake.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        orderCountView.setText(spannableString);

        TextView resultOrderCountView = holder.findView(R.id.tv3_1);
        // The same span object is set on a second view, so both show identical participation text.
        resultOrderCountView.setText(spannableString);

        TextView luckyNumberView = holder.findView(R.id.tv2);
        String luck = "幸运号码：" + entity.LuckNo;
        SpannableStringBuilder spannableString2 = new SpannableStringBuilder(luck);
        spannableString2.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.black)), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString2.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.tab_press)), 5, luck.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        luckyNumberView.setText(spannableString2);

        TextView lotteryTimeView = holder.findView(R.id.tv3);
        // Label [0,5) black; the formatted time from 5 to the end in first_level.
        String lotteryTimeText = "揭晓时间：" + DateUtils.format(entity.LotteryTime, DateUtils.formatDateTimeSecond);
        SpannableStringBuilder lotteryTimeSpan = new SpannableStringBuilder(lotteryTimeText);
        lotteryTimeSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.black)), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        lotteryTimeSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.first_level)), 5, lotteryTimeText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        lotteryTimeView.setText(lotteryTimeSpan);
    }
}
