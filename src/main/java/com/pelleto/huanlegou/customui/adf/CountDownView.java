/*
 * A TextView that counts down in whole seconds using an Android CountDownTimer. startCountDown
 * disables the view, sets its color and starts the inner TickTimer. On each tick the timer
 * rewrites the text with the seconds left, stores remainingMillis and reports finish=false to an
 * optional TimeResponseListener. onFinish re-enables the view, swaps the color and text, and
 * reports finish=true. The timer is created once and then kept in a field. A private formatter
 * builds a day/hour/minute/second span whose coloring follows the style field.
 */
package com.pelleto.huanlegou.customui.adf;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.pelleto.huanlegou.R;

import java.text.NumberFormat;

public class CountDownView extends TextView {

    /**
     * Created by the first startCountDown and then reused. TickTimer.onFinish cancels through this
     * field, which refers to the same instance.
     */
    private TickTimer timer;
    /**
     * Holds the last millisUntilFinished seen by onTick. onFinish passes it on, so the finish
     * report carries the last tick's value rather than zero.
     */
    private long      remainingMillis;

    /**
     * Optional. Both timer callbacks check it for null before calling it.
     */
    private TimeResponseListener listener;

    public CountDownView(Context context) {
        this(context, null);
    }

    public CountDownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Limited to two integer digits by the three-argument constructor.
     */
    private NumberFormat numberFormat   = NumberFormat.getNumberInstance();
    /**
     * 0 selects the layout with white boxes behind the digits in setTextMs. Any other value gives
     * white text only.
     */
    private int                  style = 0;

    /**
     * Splits milliseconds into days, hours, minutes and seconds by successive subtraction. For
     * example, 90061000 gives 1 day (86400000), leaving 3661000. That gives 1 hour, leaving 61000,
     * then 1 minute, leaving 1000, then 1 second.
     */
    private void setTextMs(Long ms) {

        // Unit sizes are 1000, 60000, 3600000 and 86400000 ms, all of which fit in an int.
        // Multiplying them by the Long parts unboxes to long arithmetic.
        Integer ss = 1000;
        Integer mi = ss * 60;
        Integer hh = mi * 60;
        Integer dd = hh * 24;

        Long day = ms / dd;
        Long hour = (ms - day * dd) / hh;
        Long minute = (ms - day * dd - hour * hh) / mi;
        Long second = (ms - day * dd - hour * hh - minute * mi) / ss;
        Long milSecond = ms - day * dd - hour * hh - minute * mi - second * ss;

        // Each part is padded to at least two digits and wrapped in spaces, so 5 becomes " 05 ". A
        // day count of 100 or more is three digits wide. The span offsets below still line up
        // because they are measured from these strings.
        String strDay = " " + String.format("%02d", day) + " ";
        String strHour = " " + String.format("%02d", hour) + " ";
        String strMinute = " " + String.format("%02d", minute) + " ";
        String strSecond = " " + String.format("%02d", second) + " ";

        SpannableString timeSpan;
        if (style == 0) {
            // The pieces are day, the 天 label, hour, colon, minute, colon, second. Each span
            // covers one piece, using cumulative lengths. With two-digit parts the ranges are
            // [0,4), [4,7), [7,11), [11,14), [14,18), [18,21) and [21,25).
            timeSpan = new SpannableString(strDay + " 天 " + strHour + " : " + strMinute + " : " + strSecond);
            //背景白色，前景黑色
            timeSpan.setSpan(new BackgroundColorSpan(Color.WHITE), 0, ("" + strDay).length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            // Digit pieces get a white background with black text. Separators get white text only,
            // so each number shows as a white box.
            timeSpan.setSpan(new ForegroundColorSpan(Color.BLACK), 0, ("" + strDay).length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

            timeSpan.setSpan(new ForegroundColorSpan(Color.WHITE), ("" + strDay).length(), (strDay + " 天 ").length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

            timeSpan.setSpan(new BackgroundColorSpan(Color.WHITE), (strDay + " 天 ").length(), (strDay + " 天 " + strHour).length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            timeSpan.setSpan(new ForegroundColorSpan(Color.BLACK), (strDay + " 天 ").length(), (strDay + " 天 " + strHour).length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

            timeSpan.setSpan(new ForegroundColorSpan(Color.WHITE), (strDay + " 天 " + strHour).length(), (strDay + " 天 " + strHour + " : ").length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

            timeSpan.setSpan(new BackgroundColorSpan(Color.WHITE), (strDay + " 天 " + strHour + " : ").length(), (strDay + " 天 " + strHour + " : " + strMinute).length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            timeSpan.setSpan(new ForegroundColorSpan(Color.BLACK), (strDay + " 天 " + strHour + " : ").length(), (strDay + " 天 " + strHour + " : " + strMinute).length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

            timeSpan.setSpan(new ForegroundColorSpan(Color.WHITE), (strDay + " 天 " + strHour + " : " + strMinute).length(), (strDay + " 天 " + strHour + " : " + strMinute + " : ").length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

            timeSpan.setSpan(new BackgroundColorSpan(Color.WHITE), (strDay + " 天 " + strHour + " : " + strMinute + " : ").length(), (strDay + " 天 " + strHour + " : " + strMinute + " : " + strSecond).length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            timeSpan.setSpan(new ForegroundColorSpan(Color.BLACK), (strDay + " 天 " + strHour + " : " + strMinute + " : ").length(), (strDay + " 天 " + strHour + " : " + strMinute + " : " + strSecond).length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        } else {
            // Same text as above, with only a white foreground on every piece. The view's
            // background shows through.
            timeSpan = new SpannableString(strDay + " 天 " + strHour + " : " + strMinute + " : " + strSecond);
            //前景白色
            timeSpan.setSpan(new ForegroundColorSpan(Color.WHITE), 0, ("" + strDay).length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

            timeSpan.setSpan(new ForegroundColorSpan(Color.WHITE), ("" + strDay).length(), (strDay + " 天 ").length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

            timeSpan.setSpan(new ForegroundColorSpan(Color.WHITE), (strDay + " 天 ").length(), (strDay + " 天 " + strHour).length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

            timeSpan.setSpan(new ForegroundColorSpan(Color.WHITE), (strDay + " 天 " + strHour).length(), (strDay + " 天 " + strHour + " : ").length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

            timeSpan.setSpan(new ForegroundColorSpan(Color.WHITE), (strDay + " 天 " + strHour + " : ").length(), (strDay + " 天 " + strHour + " : " + strMinute).length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

            timeSpan.setSpan(new ForegroundColorSpan(Color.WHITE), (strDay + " 天 " + strHour + " : " + strMinute).length(), (strDay + " 天 " + strHour + " : " + strMinute + " : ").length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

            timeSpan.setSpan(new ForegroundColorSpan(Color.WHITE), (strDay + " 天 " + strHour + " : " + strMinute + " : ").length(), (strDay + " 天 " + strHour + " : " + strMinute + " : " + strSecond).length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        }


        setText(timeSpan);
    }

    public CountDownView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Only this constructor does setup; the other two chain to it.
        numberFormat.setMaximumIntegerDigits(2);
    }

    /**
     * The first call creates a timer for millis with 1-second ticks. A later call shows millis at
     * once through onTick, which also notifies the listener, and then restarts the existing timer.
     */
    public void startCountDown(long millis) {
        if (timer == null)
            timer = new TickTimer(millis, 1000);
        else {
            //重新计时
            timer.onTick(millis);
        }
        // Stays disabled while counting, so taps are ignored until onFinish enables the view
        // again.
        setEnabled(false);
        setTextColor(getResources().getColor(R.color.first_level));
        timer.start();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Forces a single line with an ellipsis at the end. onFinishInflate runs only for views
        // inflated from XML, so a view built in code keeps its default line settings.
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.END);
    }

    /**
     * An inner class, so its callbacks can update this view and read listener directly.
     */
    class TickTimer extends CountDownTimer {
        public TickTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            timer.cancel();
            setEnabled(true);
            setTextColor(getResources().getColor(R.color.tab_press));
            setText("重发验证码");
            // Sends finish=true together with the last tick's remainder.
            if (listener != null)
                listener.onCountDownChanged(true, remainingMillis);
        }

        @Override
        public void onTick(long millisUntilFinished) {

            // Integer division drops the fraction, so 59999 ms shows as 59 seconds.
            setText("接收短信大约需要" + millisUntilFinished / 1000 + "秒");   //设置文字
            remainingMillis = millisUntilFinished;
            if (listener != null)
                listener.onCountDownChanged(false, remainingMillis);
        }
    }


    /**
     * Called with finish=false on each tick and with finish=true once at the end.
     */
    public interface TimeResponseListener {
        void onCountDownChanged(boolean finish, long remainingMillis);
    }

    public void setOnTimeResponse(TimeResponseListener listener) {
        this.listener = listener;
    }

    /**
     * Only read when setTextMs builds text, so changing it does not redraw the current text.
     */
    public void setStyle(int style) {
        this.style = style;
    }
}
