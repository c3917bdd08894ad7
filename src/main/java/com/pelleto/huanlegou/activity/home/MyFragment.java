/*
 * Shows the logged-in user's name, balance and avatar above a two-page order pager with an
 * indicator. Views are bound in onCreateView and filled at once from the cached user info.
 * onActivityCreated then sets up the pager, registers for events, and after the first layout jumps
 * to the page index passed through newInstance. User-info and money events trigger a network
 * request whose success redraws the header from the cache. Event bus registration follows the view
 * lifecycle: it begins in onActivityCreated and ends in onDestroyView.
 */
package com.pelleto.huanlegou.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelleto.huanlegou.R;
import com.pelleto.huanlegou.activity.my.MyMoneyActivity;
import com.pelleto.huanlegou.activity.my.SettingActivity;
import com.pelleto.huanlegou.activity.order.MyOrderFragment1;
import com.pelleto.huanlegou.activity.order.MyOrderFragment2;
import com.pelleto.huanlegou.base.LoadingFragment;
import com.pelleto.huanlegou.customui.adf.ADFViewPageIndicator;
import com.pelleto.huanlegou.customui.adf.ShapeImageView;
import com.pelleto.huanlegou.http.HttpError;
import com.pelleto.huanlegou.http.responsemodel.ResponseBase;
import com.pelleto.huanlegou.model.EventBusData;
import com.pelleto.huanlegou.model.UserInfoEntity;
import com.pelleto.huanlegou.util.ImageLoader;
import com.pelleto.huanlegou.util.UserInfoHelper;
import com.pelleto.huanlegou.util.UserManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 我的
 */

public class MyFragment extends LoadingFragment {

    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.head)
    ShapeImageView head;
    @BindView(R.id.money)
    TextView money;
    @BindView(R.id.id_stickynavlayout_viewpager)
    ViewPager viewPager;
    @BindView(R.id.indicator)
    ADFViewPageIndicator viewPagerIndicator;

    private OrderPagerAdapter pagerAdapter;

    /**
     * Order page to open first, read from the arguments; ViewPager clamps values outside 0..1 to
     * the nearest page.
     */
    private int initialPage = 0;

    /**
     * Stores the index under the argument key read back in onActivityCreated; MainActivity passes
     * its launch tab index here.
     */
    public static MyFragment newInstance(int index) {
        Bundle args = new Bundle();
        args.putInt("com.pelleto.EXTRA_POST_DATA1", index);
        MyFragment fragment = new MyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 刷新用户信息
     */
    private void refreshUserInfo() {
        // With no cached user info, no request is made.
        UserInfoEntity userInfo = UserManager.getUserInfo();
        if (null != userInfo) {
            // On success the header is redrawn from UserManager's cached info; on failure it keeps
            // what it showed.
            UserInfoHelper userInfoHelper = new UserInfoHelper(userInfo.UserID + "", false, new UserInfoHelper.UserInfoCallback() {
                @Override
                public void onSuccess(ResponseBase response) {
                    showUserInfo();
                }

                @Override
                public void onFailure(HttpError httpError) {

                }
            });
            userInfoHelper.requestUserInfo();
        }
    }

    /**
     * 初始化订单ViewPager
     */
    private void initOrderPager() {
        pagerAdapter = new OrderPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPagerIndicator.setViewPage(viewPager);
    }

    /**
     * 显示用户信息
     */
    private void showUserInfo() {
        UserInfoEntity userInfo = UserManager.getUserInfo();
        if (userInfo != null) {
            name.setText(userInfo.Name + "");
            // The int cast drops any fraction of Amount, so a value of 12.9 would show as 12.
            money.setText("悟空币:" + (int) userInfo.Amount + "个");
            ImageLoader.loadHeadImage(getActivity(), userInfo.Img, head);
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initialPage = getArguments().getInt("com.pelleto.EXTRA_POST_DATA1", 0);
        initOrderPager();

        // Paired with unregister in onDestroyView. EventBus throws if the same subscriber
        // registers twice, so each created view must be destroyed before this runs again.
        EventBus.getDefault().register(this);

        // The page jump waits for the first layout. The listener removes itself first, so later
        // layouts do not reset a page the user has chosen.
        viewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                viewPager.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                viewPager.setCurrentItem(initialPage);
            }
        });
    }


    @OnClick({R.id.relative_money, R.id.setting})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relative_money:
                startActivity(new Intent(getActivity(), MyMoneyActivity.class));
                break;
            case R.id.setting:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my, container, false);
        ButterKnife.bind(this, view);
        // Fills the header from cached data right away, before any refreshed data arrives.
        showUserInfo();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(EventBusData eventBusData) {
        switch (eventBusData.getEventData()) {
            case EventBusData.EVENTDATA_USERINFO:
                refreshUserInfo();
                break;
            case EventBusData.EVENTDATA_MONEYINFO:
                refreshUserInfo();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public class OrderPagerAdapter extends FragmentPagerAdapter {

        public OrderPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Positions 0 and 1 map to the two order lists.
         */
        @Override
        public Fragment getItem(int position) {
            LoadingFragment fragment = null;
            switch (position) {
                case 0:
                    fragment = MyOrderFragment1.newInstance();
                    break;
                case 1:
                    fragment = MyOrderFragment2.newInstance();
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 2;
        }
    }
}
