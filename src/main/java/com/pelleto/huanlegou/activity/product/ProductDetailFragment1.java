/*
 * Shows one issue of a product: a header with the goods info, a progress bar, a countdown, the
 * winner and the user's own numbers, above a paged buyer list, plus buy and next-issue buttons.
 * onActivityCreated sets up the list and header and calls refresh(), which requests page 1 of
 * buyers and the detail together. The detail reply stores productDetail and calls bindHeader(),
 * which toggles sections by IsBought and State and may start a CountdownTicker. Buyer pages are
 * tracked by pageIndex, pageCount and loadingBuyers, and stale replies are dropped by page number.
 * Buying goes through a login check, the quantity picker and order creation, then opens the
 * payment screen.
 */
package com.pelleto.huanlegou.activity.product;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.imagepreview.core.ImagePreviewer;
import com.imagepreview.core.loader.PreviewImageLoader;
import com.imagepreview.core.model.PreviewImage;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.pelleto.huanlegou.R;
import com.pelleto.huanlegou.adapter.BuyerListAdapter;
import com.pelleto.huanlegou.adapter.MyNumberAdapter;
import com.pelleto.huanlegou.recycler.adapter.OnItemClickListener;
import com.pelleto.huanlegou.base.LoadingActivity;
import com.pelleto.huanlegou.base.LoadingFragment;
import com.pelleto.huanlegou.activity.pay.PayActivity;
import com.pelleto.huanlegou.customui.FlowLayout;
import com.pelleto.huanlegou.customui.adf.ADFLinearLayout;
import com.pelleto.huanlegou.customui.adf.ADFProgressBar;
import com.pelleto.huanlegou.customui.adf.ADFTextView;
import com.pelleto.huanlegou.customui.adf.ContentDialog;
import com.pelleto.huanlegou.customui.adf.ShapeImageView;
import com.pelleto.huanlegou.http.HttpCallback;
import com.pelleto.huanlegou.http.HttpError;
import com.pelleto.huanlegou.http.HttpHelper;
import com.pelleto.huanlegou.http.requestmodel.RequestGetBase;
import com.pelleto.huanlegou.http.requestmodel.RequestPostBase;
import com.pelleto.huanlegou.http.responsemodel.ResponseBase;
import com.pelleto.huanlegou.model.BuyerListEntity;
import com.pelleto.huanlegou.model.BuyerListResponse;
import com.pelleto.huanlegou.model.CreateOrderEntity;
import com.pelleto.huanlegou.model.ProductDetailEntity;
import com.pelleto.huanlegou.util.Constants;
import com.pelleto.huanlegou.util.DateUtils;
import com.pelleto.huanlegou.util.ImageLoader;
import com.pelleto.huanlegou.util.ProductDetailRequest;
import com.pelleto.huanlegou.util.QuantityPicker;
import com.pelleto.huanlegou.util.ToastUtil;
import com.pelleto.huanlegou.util.UserManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Product detail page: a header with the issue info, countdown and winner, followed by the buyer list.
 */
public class ProductDetailFragment1 extends LoadingFragment {

    /**
     * Created lazily by the first bindHeader() call and reused on every later bind, so the header
     * views are looked up only once.
     */
    ViewHolder holder;
    /**
     * Inflated once in onActivityCreated and added as the list's header; bindHeader() fills it in
     * place.
     */
    private View headerView;
    private boolean showPoster;
    /**
     * Issue id read from the arguments; used for buyer pages and detail requests.
     */
    private String issueId;
    @BindView(R.id.recyclerview)
    XRecyclerView recyclerview;
    @BindView(R.id.layout_next)
    LinearLayout layoutNext;
    @BindView(R.id.btn_ok)
    ADFTextView btnOk;
    BuyerListAdapter adapter;
    /**
     * Null until the first successful detail response; while it is null, bindHeader() only hides
     * the optional sections.
     */
    private ProductDetailEntity productDetail;

    /**
     * Guards showNumbersDialog against opening a second dialog; the dialog's dismiss listener
     * clears it.
     */
    boolean dialogShowing;
    /**
     * Measured width of the progress bar; 0 means not yet measured, which makes bindHeader() wait
     * for a layout pass.
     */
    int progressWidth;

    /**
     * True while a buyer page request is in flight; loadBuyers() returns early while it is set.
     */
    private boolean loadingBuyers;
    /**
     * Next buyer page to request, 1-based; it advances only after a successful reply.
     */
    private int pageIndex = 1;
    /**
     * Starts at Integer.MAX_VALUE so the first load is never blocked by the page bound; after any
     * successful reply it holds the server's PageCount, at least 1.
     */
    private int pageCount = Integer.MAX_VALUE;

    /**
     * At most one timer is kept: startCountdown cancels it before replacing it, and onDestroy
     * cancels it.
     */
    private CountdownTicker countdownTimer;

    /**
     * The issue id and poster flag travel as fragment arguments under the same keys that
     * onActivityCreated reads back, so both sides must change together.
     */
    public static ProductDetailFragment1 newInstance(String issue, boolean showPoster) {
        ProductDetailFragment1 fragment = new ProductDetailFragment1();
        Bundle args = new Bundle();
        args.putString("com.pelleto.EXTRA_POST_DATA1", issue);
        args.putBoolean("com.pelleto.EXTRA_POST_DATA2", showPoster);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_product_detail1, container, false);
        // Binds the fragment's own @BindView fields (the list, the next-issue bar and the buy
        // button) to this layout.
        ButterKnife.bind(this, layout);
        return layout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ButterKnife.bind(this, getView());

        // Requires the arguments set by newInstance; without them getArguments() is null and this
        // line throws.
        issueId = getArguments().getString("com.pelleto.EXTRA_POST_DATA1");
        showPoster = getArguments().getBoolean("com.pelleto.EXTRA_POST_DATA2");

        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(llm);
        // Pull-to-refresh restarts from page 1 and reloads the detail. Load-more asks for the
        // current pageIndex, which loadBuyers may refuse if every page is loaded or a request is
        // pending.
        recyclerview.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                refresh();
            }

            @Override
            public void onLoadMore() {
                loadBuyers(issueId);
            }
        });

        adapter = new BuyerListAdapter(recyclerview);
        // Item clicks are accepted but do nothing.
        adapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, int position) {
            }
        });

        // Retry only turns on the list's refreshing indicator and the loading view; no request is
        // sent from this listener itself.
        setRetryListener(new LoadingActivity.OnRetryListener() {
            @Override
            public void onRetry() {
                recyclerview.setRefreshing(true);
                showLoading();
            }
        });

        // Inflated against the list so it gets the list's layout params, but not attached;
        // addHeaderView attaches it below.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.module_product_header, recyclerview, false);

        // Runs before any detail is loaded, so it creates holder and hides the optional sections
        // and buttons, leaving the header blank at first.
        bindHeader();
        recyclerview.addHeaderView(headerView);

        // With the poster flag set, the header's product image is opened in the full-screen
        // previewer through the app's image loader, and the loading view is skipped. Otherwise the
        // loading view stays until the detail reply calls showContent or showError.
        if (showPoster) {
            PreviewImageLoader listener = new PreviewImageLoader() {
                @Override
                public void loadImage(PreviewImage data, ImageView view) {
                    ImageLoader.loadProductImage(getActivity(), data.getUrl(), view);
                }
            };

            ImagePreviewer.getInstance()
                    .setImageLoader(listener)
                    .show(getActivity(), (ImageView) headerView.findViewById(R.id.image));
        } else {
            showLoading();
        }

        // Runs in both branches, so the first buyer page and the detail are always requested here.
        refresh();
    }

    /**
     * Resetting to page 1 makes the next buyer response replace the list instead of appending. It
     * goes out even while a later page is in flight, whose reply is then ignored. The detail is
     * reloaded too, which rebinds the header.
     */
    private void refresh() {
        pageIndex = 1;
        // pageCount is kept from the last reply; since any reply leaves it at least 1, page 1
        // always passes the bound check in loadBuyers.
        loadingBuyers = false;
        loadBuyers(issueId);
        loadProductDetail(issueId);
    }

    /**
     * Success needs state 0 from the server. Any other state shows the server message and the
     * error view, and a transport failure shows the error view. Only a success replaces
     * productDetail and rebinds the header, so a failed reload keeps the previous header content.
     */
    private void loadProductDetail(String issue) {
        new ProductDetailRequest(issue, new ProductDetailRequest.Callback() {
            @Override
            public void onSuccess(ResponseBase base) {
                if (base.getState() != 0) {
                    ToastUtil.showToast(base.getMsg() + "");
                    showError();
                } else {
                    showContent();
                    productDetail = (ProductDetailEntity) base.getResult();
                    bindHeader();
                }
            }

            @Override
            public void onError(HttpError e) {
                showError();
            }
        }).requestDetail();
    }

    @OnClick({R.id.btn_ok, R.id.btn_next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_ok://立即购买
                // UserManager.checkLogin is given true and the activity, and the quantity dialog
                // opens only when it returns true.
                if (UserManager.checkLogin(true, getActivity())) {
                    showQuantityDialog();
                }
                break;
            case R.id.btn_next:
                // Reads productDetail.GoodsInfo, so this case depends on the detail having loaded.
                // The current screen is closed before the next issue's detail screen opens with
                // NextIssueID under the same extra key.
                getActivity().onBackPressed(); // close self
                startActivity(new Intent(getActivity(), ProductDetailActivity.class)
                        .putExtra("com.pelleto.EXTRA_POST_DATA1", productDetail.GoodsInfo.NextIssueID)
                );
                break;
        }
    }

    /**
     * Needs the host activity to be a LoadingActivity for the loading dialog calls. The dialog is
     * hidden in both the success and the error callback.
     */
    private void createOrder(String count, String issueId) {
        ((LoadingActivity) getActivity()).showLoadingDialog();
        RequestPostBase requestPost = new RequestPostBase();
        // IssueID and OrderCount are the two form fields; count arrives as a string from
        // showQuantityDialog.
        requestPost.addParams("IssueID", issueId + "")
                .addParams("OrderCount", count)
                .generateParams();

        // The anonymous TypeToken subclass keeps the generic argument, so the body is parsed as
        // ResponseBase with a CreateOrderEntity result that the success branch casts back.
        Type returnType = new TypeToken<ResponseBase<CreateOrderEntity>>() {
        }.getType();
        // The fragment's hashCode is passed as the first argument, the same value loadBuyers
        // passes.
        HttpHelper.postRequest(hashCode(), Constants.issueOrderUrl, requestPost, returnType, new HttpCallback() {
            @Override
            public void onSuccess(ResponseBase base) {
                ((LoadingActivity) getActivity()).hideLoadingDialog();
                // A non-zero state is a rejected order: only the message is shown and no screen
                // opens. On state 0 the order entity is handed to PayActivity.
                if (base.getState() != 0) {
                    ToastUtil.showToast(base.getMsg() + "");
                } else {
                    CreateOrderEntity order = (CreateOrderEntity) base.getResult();
                    startActivity(new Intent(getActivity(), PayActivity.class)
                            .putExtra("com.pelleto.EXTRA_POST_DATA1", order));
                }
            }

            @Override
            public void onError(HttpError e) {
                ((LoadingActivity) getActivity()).hideLoadingDialog();
            }
        });
    }

    /**
     * The three unit labels go with the countdown digits. With hours they read hour, minute and
     * second; without hours they read minute, second and millisecond. startCountdown picks the set
     * in step with the tick interval.
     */
    private void setTimeUnitLabels(boolean hasHour, ViewHolder holder) {
        if (hasHour) {
            holder.tv_time_tag1.setText("时");
            holder.tv_time_tag2.setText("分");
            holder.tv_time_tag3.setText("秒");
        } else {
            holder.tv_time_tag1.setText("分");
            holder.tv_time_tag2.setText("秒");
            holder.tv_time_tag3.setText("毫秒");
        }
    }

    private void loadBuyers(String issue) {
        // The bound check comes first. Example: PageCount 3 lets pages 1 to 3 load; pageIndex then
        // ends at 4, and further load-more calls only stop the spinners here.
        if (pageIndex > pageCount) {
            finishLoading();
            return;
        }
        // A second call while a page is pending is dropped without touching the spinners; the
        // pending reply will stop them.
        if (loadingBuyers) return;
        loadingBuyers = true;
        // The page is captured so a reply can tell whether refresh() reset pageIndex while it was
        // in flight.
        final int page = pageIndex;
        RequestGetBase requestParams = new RequestGetBase();
        requestParams.addParams("IssueID", issue + "");
        requestParams.addParams("PageSize", Constants.pageSize + "");
        requestParams.addParams("PageIndex", pageIndex + "");

        String url = requestParams.generateParams(Constants.issueBuyersUrl);

        Type returnType = new TypeToken<ResponseBase<BuyerListResponse>>() {
        }.getType();
        HttpHelper.getRequest(hashCode(), url, returnType, new HttpCallback() {

            @Override
            public void onSuccess(ResponseBase base) {
                // A reply for a page that is no longer current is ignored entirely, including
                // finishLoading, because the newer request owns the flag and spinners.
                if (page != pageIndex) return;
                if (base.getState() == 0) {
                    BuyerListResponse buyerlist = (BuyerListResponse) base.getResult();
                    pageCount = buyerlist.PageCount;
                    // A zero or negative PageCount is treated as one page, so an empty issue still
                    // allows page 1 and then stops.
                    pageCount = pageCount <= 0 ? 1 : pageCount;
                    List<BuyerListEntity> buyers = buyerlist.BuyerList;
                    // A missing list counts as empty, so page 1 still clears the old rows.
                    if (buyers == null) {
                        buyers = new ArrayList<>();
                    }
                    // Page 1 replaces the rows and scrolls to the top; later pages append.
                    if (pageIndex == 1) {
                        adapter.clear();
                        adapter.addAllFirst(buyers);

                        recyclerview.scrollToPosition(0);
                    } else {
                        adapter.addAllLast(buyers);
                    }
                    // Advanced only on success, so a rejected page is requested again on the next
                    // load-more.
                    pageIndex++;
                } else {
                    ToastUtil.showToast("" + base.getMsg());
                }
                finishLoading();
            }

            @Override
            public void onError(HttpError e) {
                // Same staleness rule as on success; a current failure only stops the spinners and
                // leaves pageIndex as it is, so that page is retried.
                if (page != pageIndex) return;
                finishLoading();
            }
        });
    }

    /**
     * Each call first hides the buy button, the next bar and the three header sections, then shows
     * only what the current IsBought and State call for, so a repeated bind leaves no section from
     * an earlier state. IsBought or State values outside the cases leave everything hidden, but
     * the text fields below are still filled.
     */
    private void bindHeader() {
        btnOk.setVisibility(View.GONE);
        layoutNext.setVisibility(View.GONE);
        if (holder == null)
            holder = new ViewHolder(headerView);

        holder.layoutMynumber.setVisibility(View.GONE);
        holder.layoutTimeCount.setVisibility(View.GONE);
        holder.layoutWinner.setVisibility(View.GONE);

        if (productDetail != null) {
            // Buyers and non-buyers see the same layout for each state, except that layoutMynumber
            // is shown only to buyers. State 0 shows the buy button; 1 shows the countdown with
            // the next bar; 2 shows the winner with the next bar.
            switch (productDetail.IsBought) {
                case 0: // 用户没有购买

                    switch (productDetail.State) {
                        case 0: // 进行中

                            btnOk.setVisibility(View.VISIBLE);
                            break;
                        case 1: // 倒计时
                            layoutNext.setVisibility(View.VISIBLE);
                            // 显示计时
                            holder.layoutTimeCount.setVisibility(View.VISIBLE);
                            // Countdown is in seconds, and times 1000 gives milliseconds. Example:
                            // 90 gives 90000 ms, under an hour, so the timer ticks every 10 ms.
                            startCountdown(productDetail.Countdown * 1000, holder);

                            break;
                        case 2: // 开奖
                            layoutNext.setVisibility(View.VISIBLE);
                            holder.layoutTimeCount.setVisibility(View.GONE);
                            holder.layoutWinner.setVisibility(View.VISIBLE);

                            break;
                    }

                    break;
                case 1: // 用户已经购买

                    switch (productDetail.State) {
                        case 0: // 进行中
                            btnOk.setVisibility(View.VISIBLE);

                            holder.layoutMynumber.setVisibility(View.VISIBLE);

                            break;
                        case 1: // 倒计时

                            layoutNext.setVisibility(View.VISIBLE);
                            holder.layoutTimeCount.setVisibility(View.VISIBLE);

                            holder.layoutMynumber.setVisibility(View.VISIBLE);
                            startCountdown(productDetail.Countdown * 1000, holder);

                            break;
                        case 2: // 开奖
                            layoutNext.setVisibility(View.VISIBLE);
                            holder.layoutTimeCount.setVisibility(View.GONE);
                            holder.layoutWinner.setVisibility(View.VISIBLE);

                            holder.layoutMynumber.setVisibility(View.VISIBLE);

                            break;
                    }

                    break;
            }

            // Goods fields are read without null checks, so GoodsInfo must be present in every
            // successful detail.
            holder.tvName.setText(productDetail.GoodsInfo.GoodsName + "");
            holder.tvNumber.setText("期号:" + productDetail.GoodsInfo.IssueNo);
            holder.tvNumberAll.setText("满" + productDetail.GoodsInfo.Count + "开奖");
            ImageLoader.loadProductImage(getActivity(), productDetail.GoodsInfo.Img, holder.image);

            // Listeners are replaced on every bind and read the productDetail field at click time,
            // so they use the latest detail.
            holder.tvCaculate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //jump to caculate activity
                    startActivity(new Intent(getActivity(), CaculateActivity.class)
                            .putExtra("com.pelleto.EXTRA_POST_DATA1", productDetail)
                    );
                }
            });
            // Opens the number dialog with the winner's lucky number and number list.
            holder.tvTakeCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //show number dialog
                    showNumbersDialog(productDetail.Winner.LuckyNum, productDetail.Winner.LuckNumStr);
                }
            });

            //adfprogressBar
            final int total = productDetail.GoodsInfo.Count;
            // Count and NowCount are copied into finals for the layout listener below.
            final int takenCount = productDetail.GoodsInfo.NowCount;
            // The bar's width is known only after layout. On the first bind, a one-shot layout
            // listener waits for it, stores it and animates with true; later binds reuse the
            // stored width and pass false. If the bar still has width 0 on that pass,
            // progressWidth stays 0 and the next bind registers a listener again.
            if (progressWidth == 0) {
                holder.adfprogressBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removed first so the listener runs for a single layout pass.
                        holder.adfprogressBar.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        if (holder.adfprogressBar.getWidth() > 0) {
                            progressWidth = holder.adfprogressBar.getWidth();
                            holder.adfprogressBar.animateProgress(progressWidth, total, takenCount, true);
                        }
                    }
                });
            } else {
                holder.adfprogressBar.animateProgress(progressWidth, total, takenCount, false);
            }
            // Winner data is optional; without it the winner views keep their previous text and
            // image.
            if (productDetail.Winner != null) {
                ImageLoader.loadHeadImage(getActivity(), productDetail.Winner.Img, holder.headLuckPerson);
                holder.tvLuckNumber.setText(productDetail.Winner.LuckyNum + "");
                holder.tvLuckPerson.setText(productDetail.Winner.Name + "");
                holder.tvTakeCount.setText(productDetail.Winner.OrderCount + "");

                // The label and the time get separate colours: the first span ends at the label's
                // length and the second covers the rest. With a 19-character time string, the
                // spans are 0–5 and 5–24.
                String time = DateUtils.format(productDetail.Winner.LotteryTime, DateUtils.formatDateTimeSecond);
                SpannableString ss = new SpannableString("开奖时间：" + time);
                ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.second_level));
                ForegroundColorSpan span2 = new ForegroundColorSpan(getResources().getColor(R.color.first_level));
                ss.setSpan(span, 0, ("开奖时间：").length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                ss.setSpan(span2, ("开奖时间：").length(), ("开奖时间：" + time).length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                holder.tvTime.setText(ss);
            }

            //if myluckstr is not empty
            if (!TextUtils.isEmpty(productDetail.MyLuckyStr)) {
                // The user's numbers are comma-separated. The count label shows the full count,
                // while the flow layout starts with at most 10 of them.
                final String[] luckys = productDetail.MyLuckyStr.split(",");
                if (luckys == null) return;
                holder.tv_my_take_number.setText("我的欢乐号(" + luckys.length + "个)");

                int count = 0;
                // Example: 13 numbers give count 10, so 10 chips show and the checkbox appears. 7
                // numbers give count 7, and the checkbox is hidden.
                if (luckys.length > 10) {
                    count = 10;
                } else {
                    count = luckys.length;
                }

                final int collapsedCount = count;

                // Unchecked before the chips are rebuilt so the view starts collapsed. The earlier
                // listener is still attached here and may fire, but its views are cleared right
                // after.
                holder.checkbox.setChecked(false);
                holder.flowLayout.removeAllViews();
                for (int i = 0; i < count; i++) {
                    TextView tv = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.item_my_number, holder.flowLayout, false);
                    tv.setText(luckys[i]);
                    holder.flowLayout.addView(tv);
                }

                // Checking lifts the height limit and shows every number; unchecking rebuilds only
                // the first collapsedCount. Setting the params again makes the layout re-measure.
                holder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        ViewGroup.LayoutParams params = holder.flowLayout.getLayoutParams();
                        if (isChecked) {
                            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;//unlimit height

                            holder.flowLayout.removeAllViews();
                            for (int i = 0; i < luckys.length; i++) {
                                TextView tv = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.item_my_number, holder.flowLayout, false);
                                tv.setText(luckys[i]);
                                holder.flowLayout.addView(tv);
                            }
                        } else {
                            holder.flowLayout.removeAllViews();
                            for (int i = 0; i < collapsedCount; i++) {
                                TextView tv = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.item_my_number, holder.flowLayout, false);
                                tv.setText(luckys[i]);
                                holder.flowLayout.addView(tv);
                            }
                        }
                        holder.flowLayout.setLayoutParams(params);
                    }
                });

                if (luckys.length > count) {
                    holder.checkbox.setVisibility(View.VISIBLE);
                } else {
                    holder.checkbox.setVisibility(View.GONE);
                }
            }

            // Opens the same screen as tvCaculate, but with the second extra set to true.
            holder.iv_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), CaculateActivity.class)
                            .putExtra("com.pelleto.EXTRA_POST_DATA1", productDetail)
                            .putExtra("com.pelleto.EXTRA_POST_DATA2", true)
                    );
                }
            });

        }
    }

    /**
     * Clears the in-flight flag and stops both list indicators. It runs on every current reply and
     * when all pages are loaded.
     */
    private void finishLoading() {
        loadingBuyers = false;
        recyclerview.refreshComplete();
        recyclerview.loadMoreComplete();
    }

    /**
     * Header views, bound by ButterKnife from headerView in the constructor; once created, the
     * instance in holder is reused.
     */
    class ViewHolder {
        @BindView(R.id.tv_time_count1)
        TextView tvTimeCount1;
        @BindView(R.id.tv_time_count2)
        TextView tvTimeCount2;
        @BindView(R.id.tv_time_count3)
        TextView tvTimeCount3;
        @BindView(R.id.tv_time_count4)
        TextView tvTimeCount4;
        @BindView(R.id.tv_time_count5)
        TextView tvTimeCount5;
        @BindView(R.id.tv_time_count6)
        TextView tvTimeCount6;
        @BindView(R.id.tv_luck_number)
        TextView tvLuckNumber;
        @BindView(R.id.tv_luck_number_tag)
        TextView tvLuckNumberTag;
        @BindView(R.id.tv_luck_person)
        TextView tvLuckPerson;
        @BindView(R.id.tv_luck_person_tag)
        TextView tvLuckPersonTag;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_take_count)
        TextView tvTakeCount;
        @BindView(R.id.tv_caculate)
        TextView tvCaculate;//算法
        @BindView(R.id.tv_my_take_number)
        TextView tv_my_take_number;
        @BindView(R.id.tv_name)
        TextView tvName;//标题名称
        @BindView(R.id.tv_number)
        TextView tvNumber;//期号
        @BindView(R.id.tv_number_all)
        TextView tvNumberAll;//满多少开奖
        @BindView(R.id.tv_time_tag1)
        TextView tv_time_tag1;
        @BindView(R.id.tv_time_tag2)
        TextView tv_time_tag2;
        @BindView(R.id.tv_time_tag3)
        TextView tv_time_tag3;
        @BindView(R.id.adfprogressBar)
        ADFProgressBar adfprogressBar;
        @BindView(R.id.layout_mynumber)
        ADFLinearLayout layoutMynumber;
        @BindView(R.id.layout_winner)
        RelativeLayout layoutWinner;
        @BindView(R.id.layout_time_count)
        ADFLinearLayout layoutTimeCount;
        @BindView(R.id.image)
        ImageView image;
        @BindView(R.id.head_luck_person)
        ShapeImageView headLuckPerson;
        @BindView(R.id.flowLayout)
        FlowLayout flowLayout;
        @BindView(R.id.checkbox)
        CheckBox checkbox;
        @BindView(R.id.iv_info)
        ImageView iv_info;

        public ViewHolder(View v) {
            ButterKnife.bind(this, v);
        }
    }

    /**
     * Shared with the quantity picker's listener: onChanged keeps them current, and onConfirm
     * reads orderCount.
     */
    int remainCount = 1;
    int orderCount = 1;

    /**
     * Each opening starts at one unit. The remainder is the issue size minus what is already
     * taken; for example, Count 100 and NowCount 37 give 63. OrderNums, when not empty, is split
     * on commas and passed to the picker as an array; otherwise null is passed.
     */
    private void showQuantityDialog() {
        orderCount = 1;
        remainCount = productDetail.GoodsInfo.Count - productDetail.GoodsInfo.NowCount;
        new QuantityPicker(getActivity(), remainCount, orderCount, TextUtils.isEmpty(productDetail.GoodsInfo.OrderNums) ? null : productDetail.GoodsInfo.OrderNums.split(","), new QuantityPicker.QuantityListener() {

            @Override
            public void onConfirm() {
                // Orders for this detail's IssueID, not for the fragment's issueId argument.
                createOrder(orderCount + "", productDetail.GoodsInfo.IssueID);
            }

            @Override
            public void onChanged(int remain, int order) {
                remainCount = remain;
                orderCount = order;
            }
        }).show();
    }

    /**
     * Ticks write six countdown digits into the holder. It switches to the fast interval once when
     * under an hour, and turns on the list's refreshing state when time runs out.
     */
    class CountdownTicker extends CountDownTimer {
        private ViewHolder holder;

        public CountdownTicker(long millisInFuture, long countDownInterval, ViewHolder holder) {
            super(millisInFuture, countDownInterval);
            this.holder = holder;
        }

        @Override
        public void onFinish() {
            // Turns on the list's refreshing state when the countdown ends.
            cancel();
            recyclerview.setRefreshing(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // under one hour: restart once with the millisecond interval
            if (millisUntilFinished < 3600000L && fastTickStarted == false) {
                // The restart replaces this timer through startCountdown, which cancels
                // countdownTimer; the digits of the current tick are still written below. A timer
                // already started under an hour also restarts once on its first tick, at the same
                // 10 ms interval.
                fastTickStarted = true;
                cancel();
                startCountdown(millisUntilFinished, holder);
            }

            // splitCountdownDigits must return at least six entries, one for each digit view.
            String[] digits = DateUtils.splitCountdownDigits(millisUntilFinished);
            holder.tvTimeCount1.setText(digits[0]);
            holder.tvTimeCount2.setText(digits[1]);
            holder.tvTimeCount3.setText(digits[2]);
            holder.tvTimeCount4.setText(digits[3]);
            holder.tvTimeCount5.setText(digits[4]);
            holder.tvTimeCount6.setText(digits[5]);
        }
    }

    /**
     * Fragment-wide, so the switch to fast ticks happens once per fragment instance.
     */
    boolean fastTickStarted;

    public void startCountdown(long millisUntilFinished, ViewHolder holder) {
        // Below one second nothing starts. Above one hour, ticks are 1000 ms with hour labels;
        // exactly one hour or less uses 10 ms with millisecond labels. Example: 5,400,000 ms ticks
        // every second until onTick sees a value under 3,600,000.
        if (millisUntilFinished < 1000) return;
        long interval;
        if (millisUntilFinished > 3600000L) {
            interval = 1000;
            ProductDetailFragment1.this.setTimeUnitLabels(true, holder);
        } else {
            interval = 10;
            ProductDetailFragment1.this.setTimeUnitLabels(false, holder);
        }

        // Only one timer may write to the holder, so the old one is cancelled first.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        countdownTimer = new CountdownTicker(millisUntilFinished, interval, holder);
        countdownTimer.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the ticks so no callback touches the header views after the fragment is destroyed.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    private void showNumbersDialog(String luckyNum, String luckStr) {
        // Skips if a dialog is already open. dialogShowing is set after show and cleared on
        // dismiss, which cancel from the close icon also triggers.
        if (dialogShowing) return;
        final ContentDialog dialog = new ContentDialog(getActivity(), R.layout.dialog_my_number, false);
        dialog.show();
        dialogShowing = true;

        ImageView iv_close = dialog.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dialogShowing = false;
            }
        });

        RecyclerView recyclerview = dialog.findViewById(R.id.recyclerview);
        //add recyclerview data
        // set recyclerview
        GridLayoutManager llm = new GridLayoutManager(getActivity(), 4, LinearLayoutManager.VERTICAL, false);
        recyclerview.setLayoutManager(llm);
        List<String> numbers = new ArrayList<>();
        // One entry per comma-separated number; luckStr must not be null here.
        String[] parts = luckStr.split(",");

        if (parts != null) {
            for (String one : parts) {
                numbers.add(one);
            }
        }

        // The adapter takes the dialog's list and the winner's number, and the numbers are added
        // once the list is built.
        MyNumberAdapter adapter = new MyNumberAdapter(recyclerview, luckyNum);
        adapter.addAllFirst(numbers);
    }
}
