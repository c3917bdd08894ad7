/*
 * Shows a prize-won screen. It reads the award passed in the launching intent and fills in the
 * issue number and goods name. It then reveals the cup, its rotating background, the blinking star
 * and the text views one after another through delayed Handler posts, each with an animation from
 * one of the create methods. The close icon and the OK button both post a confirmation to the
 * prizes endpoint while a loading dialog shows. On a true result the screen closes, and OK first
 * clears the activity stack and opens MainActivity.
 */
package com.pelleto.huanlegou.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.pelleto.huanlegou.R;
import com.pelleto.huanlegou.customui.adf.ADFTextView;
import com.pelleto.huanlegou.customui.adf.LoadingDialog;
import com.pelleto.huanlegou.http.HttpCallback;
import com.pelleto.huanlegou.http.HttpError;
import com.pelleto.huanlegou.http.HttpHelper;
import com.pelleto.huanlegou.http.requestmodel.RequestPostBase;
import com.pelleto.huanlegou.http.responsemodel.ResponseBase;
import com.pelleto.huanlegou.model.AwardInfoEntity;
import com.pelleto.huanlegou.util.ActivityStack;
import com.pelleto.huanlegou.util.Constants;
import com.pelleto.huanlegou.util.ToastUtil;

public class WinCupActivity extends Activity
{
    @BindView(R.id.btn_ok)
    ADFTextView btnOk;
    @BindView(R.id.tv_product_name)
    TextView tvProductName;
    @BindView(R.id.tv_detail)
    TextView tvDetail;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.win_cup)
    ImageView winCup;
    @BindView(R.id.win_cup_star)
    ImageView winCupStar;
    @BindView(R.id.win_cup_bg)
    ImageView winCupBg;
    /**
     * Created on first use by showLoading and reused afterwards, so repeated confirmations never
     * stack dialogs.
     */
    private LoadingDialog loadingDialog;

    /**
     * Length in milliseconds of the entrance motions; the timed reveals in onCreate are spaced
     * against it.
     */
    private int animDuration = 900;
    /**
     * Created in onCreate before any reveal step is posted; every delayed step runs through it on
     * the main thread.
     */
    private Handler handler;
    /**
     * Set by loadAwardInfo from the intent extra and overwritten when a new intent arrives.
     */
    private AwardInfoEntity awardInfo;


    /**
     * Sends the prize confirmation and then leaves the screen: goMain is true for the OK button
     * and false for the close icon. The loading dialog is shown before the request and hidden in
     * both callbacks, so it cannot stay up after a reply or an error.
     */
    private void confirmAward(final boolean goMain)
    {
        showLoading();

        RequestPostBase model = new RequestPostBase();
        model.generateParams();
        // The TypeToken tells the helper to parse the body as a ResponseBase holding a Boolean,
        // which is why the result is cast to Boolean below; the activity's hashCode is passed as
        // the first argument.
        HttpHelper.postRequest(hashCode(), Constants.updateMyPrizesUrl, model, new TypeToken<ResponseBase<Boolean>>()
        {
        }.getType(), new HttpCallback()
        {
            @Override
            public void onError(HttpError error)
            {
                // On a network error the dialog is hidden and the screen stays open with no
                // message.
                hideLoading();
            }

            @Override
            public void onSuccess(ResponseBase response)
            {
                hideLoading();
                // The confirmation counts only when the state is 0, a result is present and it is
                // true; any other combination shows the server message instead.
                if (response.getState() == 0 && response.getResult() != null && (Boolean) response.getResult())
                {
                    if (goMain)
                    {
                        // The stack is cleared before MainActivity starts, so MainActivity ends up
                        // as the only screen, opened with extra value 1 under the same key this
                        // screen reads.
                        ActivityStack.finishAll();
                        startActivity(new Intent(WinCupActivity.this, MainActivity.class)
                                .putExtra("com.pelleto.EXTRA_POST_DATA1", 1));
                        finish();
                    }
                    // Runs in both branches, so closing with the icon also leaves the screen once
                    // the server accepts.
                    onBackPressed();
                } else
                {
                    // Appending an empty string makes a null message show as the text null rather
                    // than throwing.
                    ToastUtil.showToast(response.getMsg() + "");
                }
            }
        });
    }


    private void loadAwardInfo()
    {
        // The launching intent must carry a serializable AwardInfoEntity under this key; without
        // it awardInfo is null and the IssueNum read on the next line throws.
        awardInfo = (AwardInfoEntity) getIntent().getSerializableExtra("com.pelleto.EXTRA_POST_DATA1");
        tvDetail.setText("您的欢乐号与幸运号相同，获得第" + awardInfo.IssueNum + "期奖品");
        tvProductName.setText(awardInfo.GoodsName + "");
    }


    /**
     * create an animation for a view to drop from top
     *
     * @return Animation
     */
    private Animation createDropAnimation()
    {
        // Only Y moves: it starts half the parent's height above its place and ends at its
        // laid-out position, and the overshoot interpolator carries it a little past and back.
        TranslateAnimation dropAnim = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_PARENT, -.5f,
                TranslateAnimation.RELATIVE_TO_SELF, 0);
        dropAnim.setDuration(animDuration);
        dropAnim.setInterpolator(new OvershootInterpolator());
        return dropAnim;
    }

    /**
     * create an animation for a view to slide in from the left while fading in
     *
     * @return Animation
     */
    private AnimationSet createSlideFadeAnimation()
    {
        // Only X moves, from half the parent's width to the left back to its laid-out position,
        // while the alpha child fades it from 0 to 1.
        TranslateAnimation slideAnim = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_PARENT, -.5f,
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0);
        AlphaAnimation alpha = new AlphaAnimation(0f, 1f);

        // Passing true shares the set's overshoot interpolator and its animDuration with both
        // children.
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(slideAnim);
        animationSet.addAnimation(alpha);

        animationSet.setInterpolator(new OvershootInterpolator());
        animationSet.setDuration(animDuration);
        return animationSet;
    }

    /**
     * animation for scale from 0 to 1 and alpha from 0 to 1
     *
     * @return Animation
     */
    private AnimationSet createScaleFadeAnimation()
    {
        AlphaAnimation alpha = new AlphaAnimation(0, 1);
        // Pivots at 0.5 of the view's own width and height, so the view grows from its centre.
        ScaleAnimation scale = new ScaleAnimation(
                0, 1f,
                0, 1f,
                TranslateAnimation.RELATIVE_TO_SELF, .5f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.5f
        );
        AnimationSet alphaScale = new AnimationSet(true);
        alphaScale.addAnimation(alpha);
        alphaScale.addAnimation(scale);
        alphaScale.setDuration(animDuration);
        alphaScale.setInterpolator(new OvershootInterpolator());
        return alphaScale;
    }

    /**
     * an animation for a view to blink
     *
     * @return Animation
     */
    private AnimationSet createBlinkAnimation()
    {
        // Alpha runs 0 to 1 and back forever, since REVERSE with INFINITE repeats makes each
        // repeat play backwards.
        Animation blink = new AlphaAnimation(0, 1);
        blink.setDuration(1000);
        blink.setRepeatMode(Animation.REVERSE);
        blink.setRepeatCount(Animation.INFINITE);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(blink);
        animationSet.setDuration(animDuration);
        animationSet.setInterpolator(new LinearInterpolator());
        return animationSet;
    }


    /**
     * an animation for a view to rotate endlessly while scaling in
     *
     * @return Animation
     */
    private AnimationSet createRotateScaleAnimation()
    {
        // One full turn around the view's centre every 4000 ms, restarting without end; fillAfter
        // keeps the last frame if it ever stops.
        RotateAnimation rotate = new RotateAnimation(
                0, 360,
                TranslateAnimation.RELATIVE_TO_SELF, 0.5f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.5f
        );
        rotate.setRepeatMode(RotateAnimation.RESTART);
        rotate.setRepeatCount(RotateAnimation.INFINITE);
        rotate.setFillAfter(true);
        rotate.setDuration(4000);

        ScaleAnimation scale = new ScaleAnimation(
                0, 1f,
                0, 1f,
                TranslateAnimation.RELATIVE_TO_SELF, .5f,
                TranslateAnimation.RELATIVE_TO_SELF, .5f
        );
        // The set has no duration of its own here, so each child keeps its own: the scale-in ends
        // after 900 ms while the rotation goes on.
        scale.setDuration(animDuration);

        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(rotate);
        animationSet.addAnimation(scale);
        // Linear timing keeps the spin at constant speed instead of easing at each turn.
        animationSet.setInterpolator(new LinearInterpolator());
        return animationSet;
    }


    public void showLoading()
    {
        if (loadingDialog == null)
            loadingDialog = new LoadingDialog(this, true);
        // Guarding on isShowing stops a second show call while a request is already in flight.
        if (!loadingDialog.isShowing()) loadingDialog.show();
    }

    public void hideLoading()
    {
        // Does nothing if no request has been made yet, since the dialog is only built in
        // showLoading.
        if (loadingDialog != null) loadingDialog.cancel();
    }


    /**
     * Both ids confirm the award; only btn_ok passes true to send the user on to MainActivity.
     */
    @OnClick({R.id.iv_close, R.id.btn_ok})
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.iv_close:
                confirmAward(false);
                break;
            case R.id.btn_ok:
                confirmAward(true);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_win_cup);
        ButterKnife.bind(this);

        // Sets the window's layout params to match the parent in both width and height.
        WindowManager.LayoutParams windowAttributes = getWindow().getAttributes();
        windowAttributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        windowAttributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        // All animated views start INVISIBLE below, so they keep their layout space but are not
        // drawn until their timed step.
        handler = new Handler();

        //INVISIBLE
        tvTitle.setVisibility(View.INVISIBLE);
        tvDetail.setVisibility(View.INVISIBLE);
        tvProductName.setVisibility(View.INVISIBLE);
        btnOk.setVisibility(View.INVISIBLE);
        winCup.setVisibility(View.INVISIBLE);
        winCupBg.setVisibility(View.INVISIBLE);
        winCupStar.setVisibility(View.INVISIBLE);

        // The text is filled in before any reveal, so each text view already has its content when
        // it slides in.
        loadAwardInfo();
        // Reveal timeline in ms from now: cup at 200, background at 500, star and title at 800,
        // detail at 1400, product name at 1600 and button at 1800. With 900 ms motions the cup's
        // drop ends at 1100, after the background starts.
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                winCup.setVisibility(View.VISIBLE);
                winCup.setAnimation(createDropAnimation());
            }
        }, 200);

        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                winCupBg.setVisibility(View.VISIBLE);
                // startAnimation runs at once; the looping rotation keeps the background turning
                // for as long as the screen is up.
                winCupBg.startAnimation(createRotateScaleAnimation());
            }
        }, 500);

        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                winCupStar.setVisibility(View.VISIBLE);
                // The star's blink loops, while the title scales in from its centre in the same
                // step.
                winCupStar.startAnimation(createBlinkAnimation());

                tvTitle.setVisibility(View.VISIBLE);
                tvTitle.setAnimation(createScaleFadeAnimation());
            }
        }, 800);

        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                tvDetail.setVisibility(View.VISIBLE);
                tvDetail.setAnimation(createSlideFadeAnimation());
            }
        }, 1400);

        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                tvProductName.setVisibility(View.VISIBLE);
                tvProductName.setAnimation(createSlideFadeAnimation());
            }
        }, 1600);
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                btnOk.setVisibility(View.VISIBLE);
                // The button appears last, so it can only be pressed after the award text has
                // shown.
                btnOk.startAnimation(createSlideFadeAnimation());
            }
        }, 1800);
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // setIntent must come first, because loadAwardInfo reads the award through getIntent.
        setIntent(intent);
        loadAwardInfo();
    }
}
