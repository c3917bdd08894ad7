/*
 * Hosts the app's two bottom tabs over a pager, and runs a repeating prize poll and an overlay on
 * top of them. onCreate wires the tabs, selects the tab index passed in the intent, may check for
 * an update, and starts the prize poll. The poll re-posts itself through the shared handler every
 * awardDelay milliseconds and opens WinCupActivity when the server returns a prize. onPause and
 * onResume share lastPauseTime, so returning after more than resumeThreshold milliseconds
 * broadcasts a product-list refresh event. Tab clicks set both the pager page and the enabled look
 * of the tab views, and showEquity lays an animated image cover over the whole window until it is
 * tapped.
 */
package com.pelleto.huanlegou.activity.home;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.reflect.TypeToken;
import com.pelleto.huanlegou.R;
import com.pelleto.huanlegou.base.LoadingActivity;
import com.pelleto.huanlegou.base.LoadingFragment;
import com.pelleto.huanlegou.customui.NoScrollViewPager;
import com.pelleto.huanlegou.http.HttpCallback;
import com.pelleto.huanlegou.http.HttpError;
import com.pelleto.huanlegou.http.HttpHelper;
import com.pelleto.huanlegou.http.requestmodel.RequestGetBase;
import com.pelleto.huanlegou.http.responsemodel.ResponseBase;
import com.pelleto.huanlegou.model.AwardInfoEntity;
import com.pelleto.huanlegou.model.EventBusData;
import com.pelleto.huanlegou.model.UpdateEntity;
import com.pelleto.huanlegou.pay.weixinpay.WeixinApiHolder;
import com.pelleto.huanlegou.util.ActivityStack;
import com.pelleto.huanlegou.util.Constants;
import com.pelleto.huanlegou.util.PreferenceHelper;
import com.pelleto.huanlegou.util.ScreenUtils;
import com.pelleto.huanlegou.util.StatusBarUtil;
import com.pelleto.huanlegou.util.ToastUtil;
import com.pelleto.huanlegou.util.UserManager;

import org.greenrobot.eventbus.EventBus;

/**
 * 首页
 */

public class MainActivity extends LoadingActivity implements View.OnClickListener {

    private NoScrollViewPager viewPager;
    /**
     * Bottom tab containers. Their click handling in onClick is the one path that switches pages,
     * so initTabs and selectTab go through performClick instead of setting the pager directly.
     */
    private LinearLayout tabHome, tabMy;

    private HomePagerAdapter pagerAdapter;

    /**
     * Tab index read from the launch intent; it is also handed to MyFragment, which uses it as its
     * first order page.
     */
    private int initialTab;

    /**
     * Main-thread handler that carries the delayed prize poll; cancelAward removes from it only
     * the runnable currently stored in awardRunnable.
     */
    private Handler handler;
    private Runnable awardRunnable;
    /**
     * Delay in milliseconds before each prize poll, so polls come 10 seconds apart.
     */
    private long awardDelay = 10000;
    /**
     * Pause length in milliseconds (60 s) beyond which onResume asks product lists to reload.
     */
    private long resumeThreshold = 60000;

    /**
     * Time of the latest pause. It is also reset on create and after each resume, so the gap
     * measured in onResume covers only the latest stretch in the background.
     */
    private long lastPauseTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Seeded here so the first onResume, which follows onCreate at once, sees a gap near zero
        // and posts no refresh event.
        lastPauseTime = System.currentTimeMillis();

        // The tabs must exist before selectTab below, because selectTab clicks them.
        initTabs();

        WeixinApiHolder.getApi();

        handler = new Handler();

        // A missing extra falls back to 0, the home tab.
        initialTab = getIntent().getIntExtra("com.pelleto.EXTRA_POST_DATA1", 0);
        selectTab(initialTab);

        // Skipped when the stored flag is true; the flag defaults to false, so without a stored
        // value the check runs.
        if (!PreferenceHelper.getBoolean(PreferenceHelper.UPDATE_LATER_KEY, false)) {
            requestUpdateCheck();
        }

        // Starts the poll loop; each run of showAward queues the next run.
        scheduleAward();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending prize poll so it does not fire after the activity is destroyed.
        cancelAward();
    }

    @Override
    public void onPause() {
        super.onPause();
        lastPauseTime = System.currentTimeMillis();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Example: paused at t=0 and resumed at t=61000 gives 61000 > 60000, so the event is
        // posted; a gap of exactly 60000 posts nothing.
        if ((System.currentTimeMillis() - lastPauseTime) > resumeThreshold) {
            EventBus.getDefault().post(new EventBusData(EventBusData.EVENTDATA_PRODUCTLSIT));
        }
        lastPauseTime = System.currentTimeMillis();
    }

    /**
     * Overlay built on the first showEquityCover call and reused on later calls.
     */
    private LinearLayout equityCover;

    /**
     * True while the closing animation runs, so further taps on the cover do not start overlapping
     * animations.
     */
    boolean animating;

    /**
     * 选中tab
     *
     * @param selectedTab 0=首页 1=我的
     */
    public void selectTab(int selectedTab) {
        // Any index other than 1, including negative values, selects the home tab. Clicking tab 1
        // does nothing when the login check fails, so the earlier tab stays shown.
        switch (selectedTab) {
            case 0:
                tabHome.performClick();
                break;
            case 1:
                tabMy.performClick();
                break;
            default:
                tabHome.performClick();
                break;
        }

    }

    /**
     * 显示权益弹层
     */
    public void showEquity() {
        showEquityCover();
    }

    /**
     * 初始化底部tab与ViewPager
     */
    private void initTabs() {
        viewPager = findViewById(R.id.view_pager);
        tabHome = findViewById(R.id.tab_bottom1);
        tabMy = findViewById(R.id.tab_bottom2);
        tabHome.setOnClickListener(this);
        tabMy.setOnClickListener(this);
        clearTabSelection();
        // A limit of 2 keeps both pages alive, so switching tabs does not recreate HomeFragment or
        // MyFragment.
        viewPager.setOffscreenPageLimit(2);
        pagerAdapter = new HomePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Makes home the default selection before onCreate applies the tab from the intent.
        tabHome.performClick();
    }

    /**
     * 将底部tab全部置为未选中
     */
    private void clearTabSelection() {
        // The disabled state serves as the unselected look; onClick re-enables the image and text
        // of the chosen tab.
        tabHome.findViewById(R.id.tab_image1).setEnabled(false);
        tabHome.findViewById(R.id.tab_text1).setEnabled(false);
        tabMy.findViewById(R.id.tab_image2).setEnabled(false);
        tabMy.findViewById(R.id.tab_text2).setEnabled(false);
    }

    /**
     * 检查更新
     */
    private void requestUpdateCheck() {
        String url = new RequestGetBase().generateParams(Constants.updateUrl);

        HttpHelper.getRequest(hashCode(), url, new TypeToken<ResponseBase<UpdateEntity>>() {
        }.getType(), new HttpCallback() {
            @Override
            public void onSuccess(ResponseBase response) {
                // Only state 0 counts as success. Other states and errors are dropped, so a failed
                // check shows nothing.
                if (response.getState() == 0) {
                    UpdateEntity updateEntity = (UpdateEntity) response.getResult();
                    UserManager.checkUpdate(MainActivity.this, updateEntity);
                }
            }

            @Override
            public void onError(HttpError httpError) {

            }
        });
    }

    /**
     * Each call stores a fresh runnable in awardRunnable. showAward calls this again on every
     * outcome, which makes the poll repeat every awardDelay milliseconds.
     */
    private void scheduleAward() {
        if (handler == null) {
            handler = new Handler();
        }

        awardRunnable = new Runnable() {
            @Override
            public void run() {
                showAward();
            }
        };

        // Nothing is queued once the activity is finishing, which ends the loop after finish().
        if (!isFinishing())
            handler.postDelayed(awardRunnable, awardDelay);

    }

    private void cancelAward() {
        if (null == handler || null == awardRunnable) {
            return;
        }

        handler.removeCallbacks(awardRunnable);
    }

    /**
     * 中奖信息
     */
    private void showAward() {
        // When logged out, no request is sent; the poll just waits another awardDelay and tries
        // again.
        if (!UserManager.checkLogin(false, this)) {
            scheduleAward();
        } else {
            String url = new RequestGetBase().generateParams(Constants.myPrizesUrl);

            HttpHelper.getRequest(hashCode(), url, new TypeToken<ResponseBase<AwardInfoEntity>>() {
            }.getType(), new HttpCallback() {
                @Override
                public void onSuccess(ResponseBase response) {
                    // Rescheduled before the result is handled, so polling continues whether or
                    // not a prize comes back.
                    scheduleAward();
                    if (response.getState() == 0) {
                        AwardInfoEntity entity = (AwardInfoEntity) response.getResult();
                        if (entity != null) {
                            // The prize entity goes to WinCupActivity under the same extra key
                            // that MainActivity itself reads as a tab index.
                            startActivity(new Intent(MainActivity.this, WinCupActivity.class).putExtra("com.pelleto.EXTRA_POST_DATA1", entity));
                        }
                    }
                }

                @Override
                public void onError(HttpError httpError) {
                    // A failed request still reschedules, so a network error delays the next poll
                    // but does not stop the loop.
                    scheduleAward();
                }
            });

        }
    }

    @Override
    public void onBackPressed() {
        // Press back twice to exit. A press more than 2000 ms after the previous one only shows a
        // hint and records the time. Example: presses at t=5000 and t=6500 are 1500 apart, so the
        // second press closes the app.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            ToastUtil.showToast("再按一次退出app");
            lastBackPressTime = System.currentTimeMillis();

        } else {
            ToastUtil.cancelToast();
            finish();
            // Every activity tracked by ActivityStack is finished as well as this one.
            ActivityStack.finishAll();
            cancelAward();
            com.b.a.b.c(this);
        }

    }

    /**
     * Starts at 0, so the first press is always far more than 2000 ms later and only shows the
     * hint.
     */
    private long lastBackPressTime = 0;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab_bottom1:
                clearTabSelection();
                tabHome.findViewById(R.id.tab_image1).setEnabled(true);
                tabHome.findViewById(R.id.tab_text1).setEnabled(true);

                viewPager.setCurrentItem(0, false);
                StatusBarUtil.setStatusBarColor(this, Color.LTGRAY);
                break;
            case R.id.tab_bottom2:
                // The My tab is selected only when the login check passes; otherwise the current
                // tab, page and status bar stay as they were.
                if (UserManager.checkLogin(true, this)) {
                    clearTabSelection();
                    tabMy.findViewById(R.id.tab_image2).setEnabled(true);
                    tabMy.findViewById(R.id.tab_text2).setEnabled(true);

                    viewPager.setCurrentItem(1, false);
                    StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.red));
                    // Tells MyFragment to reload the user info each time this tab is chosen.
                    EventBus.getDefault().post(new EventBusData(EventBusData.EVENTDATA_USERINFO));
                }
                break;
        }
    }

    /**
     * Fixed two-page adapter: position 0 is HomeFragment and position 1 is MyFragment, built with
     * initialTab.
     */
    class HomePagerAdapter extends FragmentPagerAdapter {

        public HomePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        LoadingFragment fragment;

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    fragment = HomeFragment.newInstance();
                    break;
                case 1:
                    fragment = MyFragment.newInstance(initialTab);
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

    /**
     * Detaches any attached cover first, because adding a view that already has a parent to the
     * decor view would throw.
     */
    private void showEquityCover() {
        hideEquityCover();
        if (equityCover == null) {
            equityCover = new LinearLayout(this);
            equityCover.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            equityCover.setBackgroundColor(Color.parseColor("#99000000"));
            equityCover.setGravity(Gravity.CENTER);

            ImageView imageView = new ImageView(this);
            imageView.setImageResource(R.mipmap.equity);
            imageView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setPadding(ScreenUtils.dp2px(20f), 0, ScreenUtils.dp2px(20f), 0);

            equityCover.addView(imageView);

            equityCover.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Closing animation over 400 ms. The image moves from 40 dp above its place up
                    // by half the screen height while shrinking to zero, and the cover is removed
                    // only when the scale animation ends.
                    if (!animating) {
                        animating = true;
                        PropertyValuesHolder translationY = PropertyValuesHolder.ofFloat("translationY",
                                -ScreenUtils.dp2px(40f), -ScreenUtils.getScreenHeight() / 2);
                        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 1f, 0f);
                        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 1f, 0f);
                        // getChildAt(0) is the image added above, which is the cover's only child.
                        ObjectAnimator moveAnimator = ObjectAnimator.ofPropertyValuesHolder(equityCover.getChildAt(0),
                                translationY).setDuration(400);
                        moveAnimator.setInterpolator(new OvershootInterpolator());
                        moveAnimator.start();

                        ObjectAnimator scaleAnimator = ObjectAnimator.ofPropertyValuesHolder(equityCover.getChildAt(0),
                                scaleX, scaleY).setDuration(400);
                        scaleAnimator.setInterpolator(new DecelerateInterpolator());
                        scaleAnimator.start();

                        scaleAnimator.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animator) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animator) {
                                // equityCover keeps its reference, so the next showEquityCover
                                // reuses the cover without rebuilding it.
                                hideEquityCover();
                                animating = false;
                            }

                            @Override
                            public void onAnimationCancel(Animator animator) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animator) {

                            }
                        });
                    }
                }
            });

        }
        ((ViewGroup) getWindow().getDecorView()).addView(equityCover);

        // Opening animation, the reverse of the close. The image drops from half a screen height
        // above to 40 dp above its place with an overshoot while scaling from 0 to 1. The explicit
        // start values also reset an image left shrunk by an earlier close.
        PropertyValuesHolder translationY = PropertyValuesHolder.ofFloat("translationY",
                -ScreenUtils.getScreenHeight() / 2, -ScreenUtils.dp2px(40f));
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 0f, 1f);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 0f, 1f);
        ObjectAnimator moveAnimator = ObjectAnimator.ofPropertyValuesHolder(equityCover.getChildAt(0),
                translationY).setDuration(400);
        moveAnimator.setInterpolator(new OvershootInterpolator());
        moveAnimator.start();

        ObjectAnimator scaleAnimator = ObjectAnimator.ofPropertyValuesHolder(equityCover.getChildAt(0),
                scaleX, scaleY).setDuration(400);
        scaleAnimator.setInterpolator(new DecelerateInterpolator());
        scaleAnimator.start();
    }

    /**
     * Does nothing when the cover was never built; if it is built but not attached, removeView
     * finds no matching child and changes nothing.
     */
    private void hideEquityCover() {
        if (equityCover != null) {
            ((ViewGroup) getWindow().getDecorView()).removeView(equityCover);
        }
    }
}
