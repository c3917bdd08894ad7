/*
 * Binds each purchase-history row: image, title and issue number, then a subset of four view
 * groups and a coloured status line chosen by the entry's State, a progress bar, and coloured
 * lines for the order count, lucky number and draw time. For State 2 a CountdownTextTimer counts
 * down to the entry's Countdown time and posts an EventBus event when it finishes. The status
 * TextView holds the running timer in tag_first and a still-counting flag in tag_second, and
 * convert resets both on every bind. The progress bar width is measured once and cached in a field
 * that all rows share.
 */
package com.pelleto.huanlegou.adapter;

import android.os.CountDownTimer;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelleto.huanlegou.R;
import com.pelleto.huanlegou.customui.adf.ADFProgressBar;
import com.pelleto.huanlegou.model.EventBusData;
import com.pelleto.huanlegou.model.UserBuyHistoryEntity;
import com.pelleto.huanlegou.recycler.adapter.BaseRecyclerAdapter;
import com.pelleto.huanlegou.recycler.adapter.ViewHolderHelper;
import com.pelleto.huanlegou.util.DateUtils;
import com.pelleto.huanlegou.util.ImageLoader;

import org.greenrobot.eventbus.EventBus;

import java.text.DecimalFormat;

/**
 * Lists the user's buy history entries.
 */
public class BuyHistoryAdapter extends BaseRecyclerAdapter<UserBuyHistoryEntity> {

    public BuyHistoryAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_order);
    }

    /**
     * Pixel width of a laid-out progress bar, shared by all rows; it stays 0 until a bar reports a
     * positive width, and after that convert animates at once without waiting for layout.
     */
    private int progressBarWidth;

    @Override
    public void convert(final ViewHolderHelper helper, final int position, final UserBuyHistoryEntity entity) {
        ImageView image = helper.findView(R.id.image);
        ImageLoader.loadProductImage(context, entity.Img, image);

        helper.setText(R.id.tv_name, entity.Title);
        helper.setText(R.id.tv_number, entity.IssueNo + "期");
        // All four optional groups are hidden first and the switch shows again only those the
        // state needs, because a recycled row may still show groups from its previous item; a
        // State outside 1 to 4 leaves all of them hidden and the status text empty.
        helper.findView(R.id.iv_cup).setVisibility(View.GONE);
        helper.findView(R.id.linear).setVisibility(View.GONE);
        helper.findView(R.id.linear_1).setVisibility(View.GONE);
        helper.findView(R.id.linear_2).setVisibility(View.GONE);

        TextView tv_allstate = helper.findView(R.id.tv_allstate);
        // Stops any timer an earlier bind attached to this view and clears the still-counting
        // flag, so an old timer that finishes neither overwrites this item's text nor posts its
        // event.
        CountdownTextTimer countdown = (CountdownTextTimer) tv_allstate.getTag(R.id.tag_first);
        tv_allstate.setTag(R.id.tag_second, false);
        if (countdown != null) {
            countdown.cancel();
        }
        tv_allstate.setText("");
        switch (entity.State) {
            case 1:

                helper.findView(R.id.linear_1).setVisibility(View.VISIBLE);
                break;

            case 2:

                helper.findView(R.id.linear_1).setVisibility(View.VISIBLE);
                helper.findView(R.id.linear_2).setVisibility(View.VISIBLE);
                // Countdown is in seconds and is scaled to milliseconds; the timer starts only if
                // more than 10 ms remain. Example: Countdown 1,000,000 and a clock of
                // 999,999,995,000 ms leave 5,000 ms, so the timer runs 5 s and ticks every 10 ms.
                if (entity.Countdown * 1000L - System.currentTimeMillis() > 10) {
                    tv_allstate.setTag(R.id.tag_second, true);
                    CountdownTextTimer countdownTextTimer = new CountdownTextTimer((entity.Countdown * 1000L) - System.currentTimeMillis(), 10, tv_allstate);
                    countdownTextTimer.start();

                    tv_allstate.setTag(R.id.tag_first, countdownTextTimer);
                }

                break;

            case 3:

                helper.findView(R.id.linear).setVisibility(View.VISIBLE);
                helper.findView(R.id.linear_2).setVisibility(View.VISIBLE);
                // The spans assume a 5-character prefix and one-character brackets. For WinnerName
                // "Tom" and AwardCount 12 the text has 13 characters: 0-5 prefix, 5-8 name, 8-9
                // opening bracket, 9-11 count, 11-13 last two characters. A null WinnerName
                // appears as "null" in both the text and the length sums, so the offsets still
                // agree.
                String content = "本期得主：" + entity.WinnerName + "（" + entity.AwardCount + "次）";
                SpannableStringBuilder ssb = new SpannableStringBuilder(content);
                ssb.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.first_level)), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.black)), 5, 5 + (entity.WinnerName + "").length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                ssb.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.first_level)), 5 + (entity.WinnerName + "").length(), 6 + (entity.WinnerName + "").length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                ssb.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.tab_press)), 6 + (entity.WinnerName + "").length(), (entity.WinnerName + entity.AwardCount).length() + 6, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                ssb.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.first_level)), content.length() - 2, content.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                tv_allstate.setText(ssb);
                break;

            case 4:

                helper.findView(R.id.linear).setVisibility(View.VISIBLE);
                // Shows the same groups as state 3 plus iv_cup, and builds the winner line with
                // the same offsets.
                helper.findView(R.id.iv_cup).setVisibility(View.VISIBLE);
                helper.findView(R.id.linear_2).setVisibility(View.VISIBLE);

                String winnerText = "本期得主：" + entity.WinnerName + "（" + entity.AwardCount + "次）";
                SpannableStringBuilder winnerSpan = new SpannableStringBuilder(winnerText);
                winnerSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.first_level)), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                winnerSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.black)), 5, 5 + (entity.WinnerName + "").length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                winnerSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.first_level)), 5 + (entity.WinnerName + "").length(), 6 + (entity.WinnerName + "").length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                winnerSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.tab_press)), 6 + (entity.WinnerName + "").length(), (entity.WinnerName + entity.AwardCount).length() + 6, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                winnerSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.first_level)), winnerText.length() - 2, winnerText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                tv_allstate.setText(winnerSpan);
                break;
        }

        final ADFProgressBar progressBar = helper.findView(R.id.adfprogressBar);
        // Tags the bar with the bound position, so a layout callback that arrives after the row
        // has been rebound to another position can detect this and skip the animation.
        progressBar.setTag(R.id.tag_first, position);
        if (progressBarWidth == 0) {
            progressBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    final int allCount = entity.AllCount;
                    final int nowCount = entity.NowCount;//当前进度
                    // The listener removes itself on its first call, so it fires once per bind; if
                    // the width is still 0 at that point, nothing is cached or animated and the
                    // next bind registers a new listener.
                    progressBar.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                    int width = progressBar.getWidth();
                    if (width > 0 && (int) progressBar.getTag(R.id.tag_first) == position) {
                        progressBarWidth = width;

                        progressBar.animateProgress(progressBarWidth, allCount, nowCount, entity.isNeedAnim);
                        // Cleared after one animation, so later rebinds of the same entry pass
                        // false to animateProgress.
                        entity.isNeedAnim = false;
                    }
                }
            });
        } else {
            if ((int) progressBar.getTag(R.id.tag_first) == position) {
                int allCount = entity.AllCount;
                int nowCount = entity.NowCount;//当前进度

                progressBar.animateProgress(progressBarWidth, allCount, nowCount, entity.isNeedAnim);
                entity.isNeedAnim = false;
            }
        }

        TextView orderCountView = helper.findView(R.id.tv1);//我已购买
        // For MyOrderCount 7 the text is 7 characters: 0-5 prefix in black, 5-6 count in
        // tab_press, 6-7 trailing character in black.
        String content = "我已参与：" + entity.MyOrderCount + "次";
        SpannableStringBuilder ssb = new SpannableStringBuilder(content);
        ssb.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.black)), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.tab_press)), 5, 5 + (entity.MyOrderCount + "").length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.black)), 5 + (entity.MyOrderCount + "").length(), content.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        orderCountView.setText(ssb);

        TextView resultOrderCountView = helper.findView(R.id.tv3_1);//我已购买
        // Shows the same spannable as orderCountView.
        resultOrderCountView.setText(ssb);

        TextView luckyNumberView = helper.findView(R.id.tv2);//幸运号码
        // Everything after the 5-character prefix, which is the LuckNo value, is coloured
        // tab_press.
        String content2 = "幸运号码：" + entity.LuckNo;
        SpannableStringBuilder ssb2 = new SpannableStringBuilder(content2);
        ssb2.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.black)), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb2.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.tab_press)), 5, content2.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        luckyNumberView.setText(ssb2);

        TextView lotteryTimeView = helper.findView(R.id.tv3);
        // The draw time is formatted with DateUtils.formatDateTimeSecond, and the part after the
        // 5-character prefix is coloured first_level.
        String content3 = "揭晓时间：" + DateUtils.format(entity.LotteryTime, DateUtils.formatDateTimeSecond);
        SpannableStringBuilder ssb3 = new SpannableStringBuilder(content3);
        ssb3.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.black)), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb3.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.first_level)), 5, content3.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        lotteryTimeView.setText(ssb3);
    }

    //倒计时
    class CountdownTextTimer extends CountDownTimer {

        /**
         * The view each tick writes into; onFinish also reads the tag_second flag that convert
         * sets on this view.
         */
        private TextView tv;

        /**
         * @param millisInFuture    从开始调用start()到倒计时完成并触发onFinish()函数的毫秒数。
         * @param countDownInterval 接收onTick函数的时间间隔。
         */
        public CountdownTextTimer(long millisInFuture, long countDownInterval, TextView tv) {
            super(millisInFuture, countDownInterval);
            this.tv = tv;
        }

        @Override
        public void onFinish() {
            cancel();
            tv.setText("");
            // Posts EVENTDATA_ORDERINFO_NODIALOG only while tag_second is still true. A rebind sets
            // it to false first, so a row reused for another item posts nothing.
            if (tv.getTag(R.id.tag_second) != null && (boolean) tv.getTag(R.id.tag_second)) {
                EventBus.getDefault().post(new EventBusData(EventBusData.EVENTDATA_ORDERINFO_NODIALOG));
            }
        }

        @Override
        public void onTick(long duration) {
            // splitDuration breaks the remaining milliseconds into fields indexed 0 to 3; above
            // one hour fields 0 to 2 are shown, and at or below one hour fields 1 and 2 plus field
            // 3 divided by 10.
            long[] times = DateUtils.splitDuration(duration);

            DecimalFormat decimalFormat = new DecimalFormat("00");

            String timeStr = "";
            // Strictly more than 3,600,000 ms shows three two-digit fields; exactly one hour or
            // less switches to the finer format, which the 10 ms tick interval keeps updating.
            if (duration > 1000 * 60 * 60) {//-小时
                timeStr = "等待时时彩开奖中：" + decimalFormat.format(times[0]) + ":" + decimalFormat.format(times[1]) + ":" + decimalFormat.format(times[2]);
            } else {
                // Hundredths of a second, padded to two digits: 456 ms shows "45", and 45 ms
                // shows "04".
                String hundredths = decimalFormat.format(times[3] / 10);
                timeStr = "等待时时彩开奖中：" + decimalFormat.format(times[1]) + ":" + decimalFormat.format(times[2]) + ":" + hundredths;
            }

            SpannableStringBuilder countdownSpan = new SpannableStringBuilder(timeStr);
            // The prefix string is 9 characters, so 0-9 is first_level and the time after it is
            // tab_press; as an inner class, the timer takes its colours from the enclosing
            // adapter's context.
            countdownSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.first_level)), 0, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            countdownSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.tab_press)), 9, timeStr.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            tv.setText(countdownSpan);
        }
    }
}
