/*
 * Pages through the issue history of one issue in a pull-to-refresh XRecyclerView. refresh resets
 * to page 1. loadPage sends a GET with PageSize, PageIndex and IssueID, and a reply for the page
 * that is still current replaces or extends the adapter's data, records the page count and
 * advances pageIndex. finishLoading then ends the list's indicators and chooses between the
 * content, error and empty layouts. The list listeners and the HTTP callbacks share pageIndex,
 * pageCount, loading and empty. onActivityCreated must create the adapter before the first
 * refresh.
 */
package com.pelleto.huanlegou.activity.product;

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
import com.pelleto.huanlegou.adapter.ProductHistoryAdapter;
import com.pelleto.huanlegou.recycler.adapter.OnItemClickListener;
import com.pelleto.huanlegou.base.LoadingActivity;
import com.pelleto.huanlegou.base.LoadingFragment;
import com.pelleto.huanlegou.http.HttpCallback;
import com.pelleto.huanlegou.http.HttpError;
import com.pelleto.huanlegou.http.HttpHelper;
import com.pelleto.huanlegou.http.requestmodel.RequestGetBase;
import com.pelleto.huanlegou.http.responsemodel.ResponseBase;
import com.pelleto.huanlegou.model.ProductHistoryResponse;
import com.pelleto.huanlegou.util.Constants;
import com.pelleto.huanlegou.util.ToastUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 往期揭晓
 */

public class ProductDetailFragment3 extends LoadingFragment {

    @BindView(R.id.recyclerview)
    XRecyclerView recyclerview;

    ProductHistoryAdapter adapter;

    private String issueId;

    /**
     * 1-based number of the next page to request; it advances only after a successful reply.
     */
    private int pageIndex = 1;

    /**
     * Stays at MAX_VALUE until the first reply, so the first request is never cut short; after
     * that it holds the server's count, at least 1.
     */
    private int pageCount = Integer.MAX_VALUE;
    /**
     * True when the list holds no items after a successful page. It drives the empty layout.
     */
    private boolean empty;
    /**
     * Blocks overlapping requests. A load-more during a request is dropped.
     */
    private boolean loading;

    public static ProductDetailFragment3 newInstance(String issueId) {
        ProductDetailFragment3 fragment = new ProductDetailFragment3();
        Bundle args = new Bundle();
        args.putString("com.pelleto.EXTRA_POST_DATA1", issueId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Restarts at page 1. The list is cleared only when that page arrives, so it stays visible
     * until then. It goes out even while a later page is in flight, whose reply is then ignored.
     */
    private void refresh() {
        pageIndex = 1;
        loading = false;
        loadPage(issueId);
    }

    private void loadPage(String issueId) {
        // With pageCount 3, once pages 1 to 3 have loaded pageIndex is 4, so load-more only ends
        // the indicator and sends no request.
        if (pageIndex > pageCount) {
            finishLoading();
            return;
        }
        if (!loading) {
            loading = true;
            // Captures the page this request is for, so that a reply can be matched against the
            // current pageIndex.
            final int page = pageIndex;
            RequestGetBase request = new RequestGetBase();
            request.addParams("PageSize", "" + Constants.pageSize);
            request.addParams("PageIndex", "" + pageIndex);
            request.addParams("IssueID", issueId);
            String url = request.generateParams(Constants.pastIssueUrl);
            Type type = new TypeToken<ResponseBase<ProductHistoryResponse>>() {
            }.getType();

            HttpHelper.getRequest(hashCode(), url, type, new HttpCallback() {
                @Override
                public void onError(HttpError error) {
                    // Example: page 3 is in flight and a refresh sets pageIndex to 1; the reply
                    // for page 3 has page 3 != 1 and is dropped.
                    if (page != pageIndex) return;
                    finishLoading();
                }

                @Override
                public void onSuccess(ResponseBase result) {
                    if (page != pageIndex) return;
                    if (result.getState() == 0) {
                        ProductHistoryResponse response = (ProductHistoryResponse) result.getResult();
                        pageCount = response.PageCount;
                        // A page count of 0 or less becomes 1, so an empty history counts as one
                        // page and the next load-more stops.
                        pageCount = pageCount <= 0 ? 1 : pageCount;
                        List<ProductHistoryResponse.IssueListBean> pageItems = response.IssueList;
                        // A missing list is treated as an empty page.
                        if (pageItems == null) {
                            pageItems = new ArrayList<>();
                        }
                        // Page 1 replaces the data and scrolls to the top; later pages are
                        // appended.
                        if (pageIndex == 1) {
                            adapter.clear();
                            adapter.addAllFirst(pageItems);
                            recyclerview.scrollToPosition(0);
                        } else {
                            adapter.addAllLast(pageItems);
                        }
                        // On a non-zero state pageIndex stays where it is, so the next attempt
                        // asks for the same page again.
                        pageIndex++;
                        // Reflects the whole list, not only the page just received.
                        empty = adapter.getData().size() > 0 ? false : true;
                    } else {
                        ToastUtil.showToast(result.getMsg() + "");
                    }
                    finishLoading();
                }
            });

        }
    }

    /**
     * Clears loading and stops both list indicators. It then shows the error state, which has a
     * retry, when the adapter holds nothing, and the content otherwise. Example: a first page with
     * no items leaves the size at 0 and sets empty to true, so the error state and the empty
     * layout both appear.
     */
    private void finishLoading() {
        loading = false;
        recyclerview.refreshComplete();
        recyclerview.loadMoreComplete();
        if (adapter.getData().size() == 0) {
            showError();
        } else {
            showContent();
        }
        // empty keeps its value from the last successful page, so an error reply leaves the empty
        // layout as it was.
        if (empty) {
            //处理empty状态的界面
            getView().findViewById(R.id.layout_empty).setVisibility(View.VISIBLE);
            ((ImageView) getView().findViewById(R.id.iv_empty)).setImageResource(R.drawable.past_empty);
            ((TextView) getView().findViewById(R.id.tv_empty)).setText("静静的等待第一个幸运儿诞生...");
        } else {
            getView().findViewById(R.id.layout_empty).setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ButterKnife.bind(this, getView());
        issueId = getArguments().getString("com.pelleto.EXTRA_POST_DATA1");

        //处理RecyclerView的东西
        LinearLayoutManager linearLayoutManager =
                new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(linearLayoutManager);
        recyclerview
                .setLoadingListener(new XRecyclerView.LoadingListener() {
                    @Override
                    public void onRefresh() {
                        refresh();
                    }

                    @Override
                    public void onLoadMore() {
                        // Load-more continues from the current pageIndex and is ignored while a
                        // request is pending.
                        loadPage(issueId);
                    }
                });
        // The adapter is built on the recycler view, which it takes as its constructor argument.
        adapter = new ProductHistoryAdapter(recyclerview);
        adapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, int position) {
                //处理点击的事件
                startActivity(new Intent(getActivity(), ProductDetailActivity.class)
                        .putExtra("com.pelleto.EXTRA_POST_DATA1",
                                "" + adapter.getItem(position - 1).IssueID));
            }
        });

        // A retry starts again from page 1.
        setRetryListener(new LoadingActivity.OnRetryListener() {
            @Override
            public void onRetry() {
                showLoading();
                refresh();
            }
        });
        // Runs after the adapter exists, because the response handler and finishLoading use it.
        showLoading();
        refresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_product_detail3, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

}
