/*
 * Product detail screen that shows three fragment pages for one issue in a ViewPager, with a page
 * indicator. The issue id and a show-poster flag come from the launching intent and are handed to
 * the fragments when the adapter creates them.
 */
package com.pelleto.huanlegou.activity.product;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelleto.huanlegou.R;
import com.pelleto.huanlegou.base.LoadingActivity;
import com.pelleto.huanlegou.base.LoadingFragment;
import com.pelleto.huanlegou.customui.adf.ADFViewPageIndicator;

public class ProductDetailActivity extends LoadingActivity {

    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.view_pager_indicator)
    ADFViewPageIndicator viewPagerIndicator;

    private String issueId;
    private boolean showPoster;
    private ProductPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);
        ButterKnife.bind(this);

        // Read before setupPager because the adapter's getItem uses issueId and showPoster.
        issueId = getIntent().getStringExtra("com.pelleto.EXTRA_POST_DATA1");
        showPoster = getIntent().getBooleanExtra("com.pelleto.EXTRA_POST_DATA2", false);
        getIntent().getStringExtra("com.pelleto.EXTRA_POST_DATA3");

        setupPager();
    }

    private void setupPager() {
        // With three pages, an offscreen limit of 2 keeps every page alive from any position.
        viewPager.setOffscreenPageLimit(2);
        pagerAdapter = new ProductPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPagerIndicator.setViewPage(viewPager);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        android.support.v4.app.ActivityCompat.finishAfterTransition(this);
    }

    @OnClick(R.id.back)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;

        }
    }

    /**
     * Maps positions 0, 1 and 2 to the first, second and third detail fragments, and only the
     * first also gets showPoster. getCount fixes the page count at three, so the pager asks only
     * for positions 0 to 2.
     */
    public class ProductPagerAdapter extends FragmentPagerAdapter {

        public ProductPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            LoadingFragment f = null;
            switch (position) {
                case 0:
                    f = ProductDetailFragment1.newInstance(issueId, showPoster);
                    break;
                case 1:
                    f = ProductDetailFragment2.newInstance(issueId);
                    break;
                case 2:
                    f = ProductDetailFragment3.newInstance(issueId);
                    break;
            }

            return f;
        }

        @Override
        public int getCount() {
            return 3;
        }
    }

}
