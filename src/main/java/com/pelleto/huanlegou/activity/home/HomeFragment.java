/*
 * Shows a paged product list that loads pages over HTTP, with pull to refresh and scroll to load
 * more, and opens an order quantity dialog when a child view in a row is tapped. refresh and
 * loadNextPage share pageIndex, pageCount and loading. Each reply's callback checks the page it
 * asked for against pageIndex before touching the adapter. finishLoading then ends the list's
 * refresh or load-more state and picks the content or error view. onActivityCreated must build the
 * adapter and its listeners before the first refresh, and an event bus message can also trigger a
 * refresh. Confirming a quantity posts an order and opens the pay screen with the result.
 */
package com.pelleto.huanlegou.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.pelleto.huanlegou.R;
import com.pelleto.huanlegou.activity.pay.PayActivity;
import com.pelleto.huanlegou.activity.product.ProductDetailActivity;
import com.pelleto.huanlegou.adapter.ProductListAdapter;
import com.pelleto.huanlegou.recycler.adapter.OnItemChildClickListener;
import com.pelleto.huanlegou.recycler.adapter.OnItemClickListener;
import com.pelleto.huanlegou.base.LoadingActivity;
import com.pelleto.huanlegou.base.LoadingFragment;
import com.pelleto.huanlegou.http.HttpCallback;
import com.pelleto.huanlegou.http.HttpError;
import com.pelleto.huanlegou.http.HttpHelper;
import com.pelleto.huanlegou.http.requestmodel.RequestGetBase;
import com.pelleto.huanlegou.http.requestmodel.RequestPostBase;
import com.pelleto.huanlegou.http.responsemodel.ResponseBase;
import com.pelleto.huanlegou.model.CreateOrderEntity;
import com.pelleto.huanlegou.model.EventBusData;
import com.pelleto.huanlegou.model.ProductListEntity;
import com.pelleto.huanlegou.model.ProductListResponse;
import com.pelleto.huanlegou.util.Constants;
import com.pelleto.huanlegou.util.UserManager;
import com.pelleto.huanlegou.util.QuantityPicker;
import com.pelleto.huanlegou.util.ToastUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 首页
 */
public class HomeFragment extends LoadingFragment {

    /**
     * 1-based index of the next page to request; only a successful reply advances it.
     */
    private int pageIndex = 1;
    /**
     * Total page count from the last reply; it starts at Integer.MAX_VALUE so the first request is
     * never blocked before the real count is known.
     */
    private int pageCount = Integer.MAX_VALUE;
    /**
     * True while a page request is in flight; cleared by finishLoading or by refresh.
     */
    private boolean loading;

    /**
     * Created in onActivityCreated; the load callbacks and finishLoading use it, so no load may
     * start before then.
     */
    ProductListAdapter adapter;

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @BindView(R.id.recyclerview)
    XRecyclerView recyclerview;

    @OnClick(R.id.iv_equity)
    public void onClick() {
        ((MainActivity)getActivity()).showEquity();
    }

    /**
     * Latest maximum and chosen quantity reported by the picker's onChanged; onConfirm reads
     * orderCount when it places the order.
     */
    int remainCount = 1;
    int orderCount = 1;

    private void showOrderDialog(final ProductListEntity entity) {
        // Reset so each dialog starts at a quantity of 1 rather than the previous dialog's value.
        orderCount = 1;
        // Remaining stock: Count 100 and NowCount 37 give 63 as the picker's starting maximum.
        remainCount = entity.Count - entity.NowCount;
        // OrderNums is split on commas into an array, or passed as null when it is empty.
        QuantityPicker quantityPicker = new QuantityPicker(getActivity(), remainCount, orderCount, TextUtils.isEmpty(entity.OrderNums) ? null : entity.OrderNums.split(","), new QuantityPicker.QuantityListener() {
            @Override
            public void onConfirm() {
                createOrder("" + orderCount, entity.IssueID);
            }

            @Override
            public void onChanged(int maxCount, int quantity) {
                remainCount = maxCount;
                orderCount = quantity;
            }
        });
        quantityPicker.show();
    }

    private void createOrder(String count, String issueId) {
        ((LoadingActivity)getActivity()).showLoadingDialog();
        RequestPostBase requestPostBase = new RequestPostBase();
        requestPostBase.addParams("IssueID", "" + issueId)
                .addParams("OrderCount", count)
                .generateParams();
        Type type = new TypeToken<ResponseBase<CreateOrderEntity>>() {}.getType();
        HttpHelper.postRequest(hashCode(), Constants.issueOrderUrl, requestPostBase, type, new HttpCallback() {
            @Override
            public void onSuccess(ResponseBase responseBase) {
                ((LoadingActivity)getActivity()).hideLoadingDialog();
                // A state of 0 means success; any other state shows the server's message and stays
                // on this screen.
                if (responseBase.getState() != 0) {
                    ToastUtil.showToast("" + responseBase.getMsg());
                } else {
                    final CreateOrderEntity result = (CreateOrderEntity) responseBase.getResult();
                    // The created order goes to the pay screen as an Intent extra.
                    startActivity(new Intent(getActivity(), PayActivity.class)
                            .putExtra("com.pelleto.EXTRA_POST_DATA1", result));
                }
            }

            @Override
            public void onError(HttpError error) {
                ((LoadingActivity)getActivity()).hideLoadingDialog();
            }
        });
    }

    /**
     * Restarts paging from page 1; the first page replaces the list. It goes out even while a
     * later page is in flight, whose reply is then ignored.
     */
    private void refresh() {
        pageIndex = 1;
        loading = false;
        loadNextPage();
    }

    private void loadNextPage() {
        // Once every page is loaded, a load-more only ends the spinner; with PageCount 3, loading
        // page 3 makes pageIndex 4, so the next call finishes at once.
        if (pageIndex > pageCount) {
            finishLoading();
            return;
        }
        // A load-more while a request is in flight is dropped, not queued.
        if (loading) {
            return;
        }
        loading = true;
        RequestGetBase requestBase = new RequestGetBase();
        requestBase.addParams("PageSize", "" + Constants.pageSize);
        requestBase.addParams("PageIndex", "" + pageIndex);
        String url = requestBase.generateParams(Constants.issueListUrl);
        Type type = new TypeToken<ResponseBase<ProductListResponse>>() {}.getType();
        // Captures the requested page for the callbacks: if page 3 is in flight and a refresh sets
        // pageIndex to 1, the reply for page 3 sees 3 != 1.
        final int page = pageIndex;

        HttpHelper.getRequest(hashCode(), url, type, new HttpCallback() {
            @Override
            public void onSuccess(ResponseBase responseBase) {
                // A reply for a page that a refresh has since replaced is ignored.
                if (page != pageIndex) return;
                // Because a stale reply returns before this point, it leaves loading and the
                // list's spinners to the newer request.
                if (responseBase.getState() != 0) {
                    ToastUtil.showToast("" + responseBase.getMsg());
                } else {
                    final ProductListResponse response = (ProductListResponse) responseBase.getResult();
                    pageCount = response.PageCount;
                    // A PageCount of 0 or less is treated as 1, so an empty result still ends
                    // paging after page 1.
                    pageCount = (pageCount <= 0) ? 1 : pageCount;
                    List<ProductListEntity> data = response.GoodsList;
                    // A missing GoodsList is treated as an empty page.
                    if (data == null) {
                        data = new ArrayList<>();
                    }
                    // Page 1 replaces the whole list and scrolls to the top; later pages append.
                    if (pageIndex == 1) {
                        adapter.clear();
                        adapter.addAllFirst(data);
                        recyclerview.scrollToPosition(0);
                    } else {
                        adapter.addAllLast(data);
                    }
                    // Advanced only on success, so after a non-zero state or an error the next
                    // load-more asks for the same page again.
                    pageIndex++;
                }
                // Runs for both a successful reply and a server-side failure state.
                finishLoading();
            }

            @Override
            public void onError(HttpError error) {
                if (page != pageIndex) return;
                finishLoading();
            }
        });
    }

    private void finishLoading() {
        loading = false;
        recyclerview.refreshComplete();
        recyclerview.loadMoreComplete();
        // An empty list after a load shows the error view, whose retry listener below reloads from
        // page 1.
        if (adapter.getData().size() == 0) {
            showError();
        } else {
            showContent();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ButterKnife.bind(this, getView());
        // Registered here and unregistered in onDestroyView, so events arrive only while the view
        // exists.
        EventBus.getDefault().register(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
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
        // The base adapter's constructor attaches it to recyclerview. Listeners must be set before
        // rows are created, because each view holder copies them when it is built.
        adapter = new ProductListAdapter(recyclerview);
        adapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, int position) {
                // The position passed in is one ahead of the adapter's data index, so 1 is
                // subtracted before getItem.
                startActivity(new Intent(getActivity(), ProductDetailActivity.class).putExtra("com.pelleto.EXTRA_POST_DATA1", "" + adapter.getItem(position - 1).IssueID));
            }
        });

        adapter.setChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(ViewGroup parent, View view, int position) {
                // The order dialog opens only when the login check passes.
                if (UserManager.checkLogin(true, getActivity())) {
                    final ProductListEntity entity = adapter.getItem(position - 1);
                    showOrderDialog(entity);
                }
            }
        });
        setRetryListener(new LoadingActivity.OnRetryListener() {
            @Override
            public void onRetry() {
                // Retry shows the loading view again before restarting from page 1.
                showLoading();
                refresh();
            }
        });
        // First load, started only after the adapter and all listeners are in place.
        showLoading();
        refresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(EventBusData eventBusData) {
        // Only the product-list event triggers a refresh; other event values are ignored.
        switch (eventBusData.getEventData()) {
            case EventBusData.EVENTDATA_PRODUCTLSIT:
                refresh();
                break;
        }
    }

}
