/*
 * Shows the signed-in user's order records from Constants.myOrderUrl as a paged list. The list
 * loads more rows on scroll and reloads from page 1 on pull-down, on retry, on resume with an
 * empty list, or on an order EventBus event. refresh resets the cursor and calls loadNextPage,
 * which sends one GET for pageIndex. The reply callback replaces or appends adapter rows, advances
 * pageIndex and calls finishLoading, which picks the content, error or empty view. The loading
 * flag blocks a second request, and a reply whose page no longer equals pageIndex is dropped.
 */
package com.pelleto.huanlegou.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.pelleto.huanlegou.R;
import com.pelleto.huanlegou.adapter.BuyHistoryAdapter;
import com.pelleto.huanlegou.recycler.adapter.OnItemClickListener;
import com.pelleto.huanlegou.activity.product.ProductDetailActivity;
import com.pelleto.huanlegou.base.LoadingActivity;
import com.pelleto.huanlegou.base.LoadingFragment;
import com.pelleto.huanlegou.http.HttpCallback;
import com.pelleto.huanlegou.http.HttpError;
import com.pelleto.huanlegou.http.HttpHelper;
import com.pelleto.huanlegou.http.requestmodel.RequestGetBase;
import com.pelleto.huanlegou.http.responsemodel.ResponseBase;
import com.pelleto.huanlegou.model.EventBusData;
import com.pelleto.huanlegou.model.UserBuyHistoryEntity;
import com.pelleto.huanlegou.model.UserBuyHistoryResponse;
import com.pelleto.huanlegou.util.Constants;
import com.pelleto.huanlegou.util.ToastUtil;
import com.pelleto.huanlegou.util.UserManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 我的订单Activity的Fragment
 */
public class MyOrderFragment1 extends LoadingFragment {

    /**
     * The next 1-based page to request; it grows only after a successful reply.
     */
    private int pageIndex = 1;//当前页
    /**
     * Starts unbounded so the first request is never blocked; each success replaces it with the
     * server's page count, at least 1.
     */
    private int totalPages = Integer.MAX_VALUE;//最大页数
    /**
     * True while a request is outstanding; loadNextPage returns early while it is set.
     */
    private boolean loading;
    /**
     * Written only on a successful reply, so after an error finishLoading reuses the previous
     * value.
     */
    private boolean isEmpty;

    @BindView(R.id.id_stickynavlayout_innerscrollview)
    XRecyclerView recyclerview;
    BuyHistoryAdapter adapter;


    public static MyOrderFragment1 newInstance() {
        return new MyOrderFragment1();
    }

    /**
     * With false, as onResume passes, it reloads only when the adapter is empty; with true it
     * always reloads. Nothing happens unless UserManager.checkLogin passes.
     */
    private void refresh(boolean isSkipNumberCheck) {
        if (UserManager.checkLogin(false, getActivity())) {
            if (isSkipNumberCheck || adapter.getItemCount() == 0) {
                // Page 1 goes out even while a later page is in flight; that page's reply is
                // ignored.
                this.pageIndex = 1;
                loading = false;
                loadNextPage();
            }
        }
    }

    private void loadNextPage() {
        // Past the last page no request goes out, but finishLoading still runs so the load-more
        // indicator stops. For example, with PageCount 3, pageIndex is 4 after three replies.
        if (pageIndex > totalPages) {
            finishLoading();
            return;
        } else if (loading) return;

        loading = true;
        // The requested page is captured so each callback can compare it with pageIndex when the
        // reply arrives.
        final int page = pageIndex;
        RequestGetBase request = new RequestGetBase();
        //PageSize
        request.addParams("PageSize", "" + Constants.pageSize);
        //PageIndex
        request.addParams("PageIndex", "" + pageIndex);
        String paramsEncode = request.generateParams(Constants.myOrderUrl);
        HttpHelper.getRequest(hashCode(), paramsEncode,
                new TypeToken<ResponseBase<UserBuyHistoryResponse>>() {
                }.getType(), new HttpCallback() {
                    @Override
                    public void onError(HttpError error) {
                        // A stale reply leaves loading and the views alone, since refresh has
                        // already reset loading.
                        if (page != pageIndex) return;
                        finishLoading();
                    }

                    @Override
                    public void onSuccess(ResponseBase responseBase) {
                        if (page != pageIndex) return;
                        if (responseBase.getState() == 0) {
                            UserBuyHistoryResponse response = (UserBuyHistoryResponse) responseBase.getResult();
                            //页数处理
                            totalPages = response.PageCount;
                            // A PageCount of 0 or less becomes 1, so an empty history stops after
                            // one request: pageIndex becomes 2, and the next load-more sees 2 > 1.
                            totalPages = totalPages <= 0 ? 1 : totalPages;
                            //获取数据
                            List<UserBuyHistoryEntity> datas = response.GoodsList;
                            if (datas == null) {
                                datas = new ArrayList<UserBuyHistoryEntity>();
                            }
                            for (int i = 0; i < datas.size(); i++) {
                                UserBuyHistoryEntity data = datas.get(i);
                                // Adds the current epoch seconds to Countdown: a value of 90 read
                                // when the clock is at 1000 s becomes 1090.
                                data.Countdown = data.Countdown + System.currentTimeMillis() / 1000;
                            }
                            // Page 1 replaces every row and scrolls back to the top; later pages
                            // append.
                            if (pageIndex == 1) {
                                adapter.clear();
                                adapter.addAllFirst(datas);
                                recyclerview.scrollToPosition(0);
                            } else {
                                adapter.addAllLast(datas);
                            }
                            // Because the index advances only on success, a page whose request
                            // failed is requested again on the next load-more.
                            pageIndex++;
                            //设置空页面
                            isEmpty = adapter.getData().size() <= 0;
                        } else {
                            // A non-zero state keeps the rows and pageIndex unchanged and only
                            // shows the server message.
                            ToastUtil.showToast("" + responseBase.getMsg());
                        }
                        finishLoading();
                    }
                });
    }

    private void finishLoading() {
        loading = false;
        //请求完成
        recyclerview.refreshComplete();
        recyclerview.loadMoreComplete();
        //没数据
        if (adapter.getData().size() == 0) {
            showError();
        } else {
            showContent();
        }
        //空页面
        if (isEmpty) {
            getView().findViewById(R.id.layout_empty).setVisibility(View.VISIBLE);
            ((ImageView) getView().findViewById(R.id.iv_empty)).setImageResource(R.drawable.order_empty);
            ((TextView) getView().findViewById(R.id.tv_empty)).setText("呃，好像还没有购买过宝贝呢");
        } else {
            getView().findViewById(R.id.layout_empty).setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ButterKnife.bind(this, getView());
        //RecyclerView
        final LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(manager);
        //设置加载监听
        recyclerview.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                refresh(true);
            }

            @Override
            public void onLoadMore() {
                loadNextPage();
            }
        });
        //设置适配器
        adapter = new BuyHistoryAdapter(recyclerview);
        adapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, int position) {
                // The clicked position is reduced by one before the row lookup, so position 1
                // opens the first item.
                startActivity(new Intent(getActivity(), ProductDetailActivity.class)
                        .putExtra("com.pelleto.EXTRA_POST_DATA1", "" + adapter.getItem(position-1).IssueID));
            }
        });
        //重试监听
        setRetryListener(new LoadingActivity.OnRetryListener() {
            @Override
            public void onRetry() {
                showLoading();
                refresh(true);
            }
        });
        //注册EventBus
        EventBus.getDefault().register(this);
        //显示加载状态
        showLoading();
        //加载数据
        refresh(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus事件接收
     */
    @Subscribe
    public void onEventMainThread(EventBusData eventBusData) {
        // EVENTDATA_ORDERINFO shows the loading state before reloading,
        // EVENTDATA_ORDERINFO_NODIALOG reloads silently, and other events are ignored.
        switch (eventBusData.getEventData()) {
            case EventBusData.EVENTDATA_ORDERINFO:
                showLoading();
                refresh(true);
                break;
            case EventBusData.EVENTDATA_ORDERINFO_NODIALOG:
                refresh(true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only when the list is empty, so coming back to the fragment keeps the pages
        // already loaded.
        refresh(false);
    }

}
