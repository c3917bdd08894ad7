/*
 * Shows the account's money records as a paged list with pull-to-refresh and load-more. Refresh,
 * load-more and retry all go through refresh or loadNextPage, which requests page pageIndex from
 * the account endpoint. A reply replaces the rows for page 1 or appends them for later pages, then
 * advances pageIndex and updates pageCount. The shared fields pageIndex, loading and hasResponse
 * link each request to its callback. finishLoading ends both spinners and picks the error or
 * content view.
 */
package com.pelleto.huanlegou.activity.my;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.pelleto.huanlegou.R;
import com.pelleto.huanlegou.adapter.MoneyRecordAdapter;
import com.pelleto.huanlegou.recycler.adapter.OnItemClickListener;
import com.pelleto.huanlegou.base.LoadingActivity;
import com.pelleto.huanlegou.http.HttpCallback;
import com.pelleto.huanlegou.http.HttpError;
import com.pelleto.huanlegou.http.HttpHelper;
import com.pelleto.huanlegou.http.requestmodel.RequestGetBase;
import com.pelleto.huanlegou.http.responsemodel.ResponseBase;
import com.pelleto.huanlegou.model.UserPayAccontEntity;
import com.pelleto.huanlegou.util.Constants;
import com.pelleto.huanlegou.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class MyMoneyListActivity extends LoadingActivity {

    @BindView(R.id.recyclerview)
    XRecyclerView recyclerview;

    /**
     * Next page to request, starting at 1. pageCount stays at Integer.MAX_VALUE until the first
     * reply, so the first request is never blocked.
     */
    private int pageIndex = 1;
    private int pageCount = Integer.MAX_VALUE;
    /**
     * True while a request is out; load-more calls that arrive meanwhile are dropped.
     */
    private boolean loading;
    /**
     * Read by finishLoading: an empty list shows the error view only when the last reply failed.
     */
    private boolean hasResponse;//true-请求成功

    MoneyRecordAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mymoney_list);
        ButterKnife.bind(this);
        //布局
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(layoutManager);
        recyclerview.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                refresh();
            }

            @Override
            public void onLoadMore() {
                loadNextPage();
            }
        });
        adapter = new MoneyRecordAdapter(recyclerview);
        // The listener is empty, so tapping a row does nothing.
        adapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View itemView, int position) {
            }
        });
        //初始化加载布局
        setRetryListener(new OnRetryListener() {
            @Override
            public void onRetry() {
                showLoading();
                refresh();
            }
        });
        showLoading();
        refresh();
    }
    private void refresh() {
        // Page 1 goes out even while a later page is in flight; that page's reply is ignored.
        pageIndex = 1;
        loading = false;
        loadNextPage();
    }

    private void loadNextPage() {
        // Past the last page only the spinners are stopped. With PageCount 3, pageIndex is 4 after
        // page 3, and load-more ends here.
        if (pageIndex > pageCount) {
            finishLoading();
        } else {
            if (!loading) {
                loading = true;
                // The page is captured so the callback can tell whether a refresh has reset
                // pageIndex since the request went out.
                final int page = pageIndex;
                RequestGetBase requestGetBase = new RequestGetBase();
                requestGetBase.addParams("PageSize", "" + Constants.pageSize);
                requestGetBase.addParams("PageIndex", "" + pageIndex);
                HttpHelper.getRequest(hashCode(), requestGetBase.generateParams(Constants.userAccountUrl), new TypeToken<ResponseBase<UserPayAccontEntity>>() {
                }.getType(), new HttpCallback() {
                    @Override
                    public void onError(HttpError error) {
                        if (page != pageIndex) return;
                        hasResponse = false;
                        finishLoading();
                    }

                    @Override
                    public void onSuccess(ResponseBase responseBase) {
                        if (page != pageIndex) return;
                        if (responseBase.getState() == 0) {
                            hasResponse = true;
                            UserPayAccontEntity userPayAccontEntity = (UserPayAccontEntity) responseBase.getResult();
                            pageCount = userPayAccontEntity.PageCount;
                            // A PageCount of 0 or less becomes 1, so an empty account stops after
                            // page 1; a null AccountList is treated as empty.
                            pageCount = pageCount <= 0 ? 1 : pageCount;
                            List<UserPayAccontEntity.AccountListEntity> list = userPayAccontEntity.AccountList == null ? new ArrayList<UserPayAccontEntity.AccountListEntity>() : userPayAccontEntity.AccountList;
                            // Page 1 clears old rows and scrolls to the top, and later pages
                            // append. pageIndex advances only on state 0, so a failed page is
                            // asked for again on the next load-more.
                            if (pageIndex == 1) {
                                adapter.clear();
                                adapter.addAllFirst(list);
                                recyclerview.scrollToPosition(0);
                            } else {
                                adapter.addAllLast(list);
                            }
                            pageIndex++;
                        } else {
                            hasResponse = false;
                            ToastUtil.showToast("" + responseBase.getMsg());
                        }
                        finishLoading();
                    }
                });
            }
        }
    }

    /**
     * Runs after every reply that is not stale and when no pages remain. Rows already loaded stay
     * visible after a failed later page, because the error view needs both an empty adapter and a
     * failed last reply.
     */
    private void finishLoading() {
        loading = false;
        recyclerview.refreshComplete();
        recyclerview.loadMoreComplete();
        if (adapter.getData().size() == 0 && !hasResponse) {
            showError();
        } else {
            showContent();
        }
    }
}
