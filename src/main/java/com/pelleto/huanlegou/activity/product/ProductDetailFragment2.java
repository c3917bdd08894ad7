/*
 * Shows a product's detail information inside a WebView. onActivityCreated reads the issue id from
 * the arguments, shows the loading state and asks ProductDetailRequest for the details. A reply
 * with state 0 shows the content and stores GoodsInfo.Information. loadInformation then configures
 * the WebView and loads that value as a URL, or as raw HTML when htmlMode is true. An error or a
 * non-zero state shows the error state, whose retry listener repeats the same request.
 * onDestroyView destroys the WebView.
 */
package com.pelleto.huanlegou.activity.product;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelleto.huanlegou.R;
import com.pelleto.huanlegou.base.LoadingActivity;
import com.pelleto.huanlegou.base.LoadingFragment;
import com.pelleto.huanlegou.customui.webview.ActivityWebChromeClient;
import com.pelleto.huanlegou.customui.webview.SelfLoadWebViewClient;
import com.pelleto.huanlegou.http.HttpError;
import com.pelleto.huanlegou.http.responsemodel.ResponseBase;
import com.pelleto.huanlegou.model.ProductDetailEntity;
import com.pelleto.huanlegou.util.ProductDetailRequest;
import com.pelleto.huanlegou.util.ToastUtil;

/**
 * The loading, content and error states come from LoadingFragment through showLoading, showContent
 * and showError.
 */
public class ProductDetailFragment2 extends LoadingFragment {

    @BindView(R.id.webView)
    WebView webview;

    private ActivityWebChromeClient chromeClient;
    private SelfLoadWebViewClient viewClient;
    /**
     * Filled in onActivityCreated and reused by the retry listener.
     */
    private String issueId;
    /**
     * Null until a successful reply arrives; in URL mode a null value loads nothing.
     */
    private String information;

    //为true时把内容当作HTML直接加载，为false时当作网址加载
    private boolean htmlMode = false;

    /**
     * Stores the issue id under the key that onActivityCreated reads back, so the fragment should
     * be created here for getArguments to hold it.
     */
    public static ProductDetailFragment2 newInstance(String issueId) {
        ProductDetailFragment2 fragment = new ProductDetailFragment2();
        Bundle args = new Bundle();
        args.putString("com.pelleto.EXTRA_POST_DATA1", issueId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * State 0 counts as success and the payload is cast to ProductDetailEntity; any other state
     * toasts the server message, where + "" turns a null message into the text "null", and shows
     * the error state.
     */
    private void loadDetail(String issueId) {
        new ProductDetailRequest(issueId, new ProductDetailRequest.Callback() {
            @Override
            public void onError(HttpError error) {
                showError();
            }

            @Override
            public void onSuccess(ResponseBase result) {
                if (result.getState() == 0) {
                    showContent();
                    ProductDetailEntity model = (ProductDetailEntity) result.getResult();
                    information = model.GoodsInfo.Information;
                    loadInformation();
                } else {
                    ToastUtil.showToast(result.getMsg() + "");
                    showError();
                }
            }
        }).requestDetail();
    }

    private void setupWebView() {
        // Runs before every load through loadInformation, so both clients are created anew each
        // time.
        viewClient = new SelfLoadWebViewClient() {
            // Every link the page follows is loaded into this same WebView instead of leaving the
            // app; returning true tells the WebView that the navigation was handled.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        };
        webview.setWebViewClient(viewClient);
        chromeClient = new ActivityWebChromeClient(getActivity()) {
            // Empty override, so page titles go nowhere from this client.
            @Override
            public void onReceivedTitle(WebView view, String title) {
            }
        };
        webview.setWebChromeClient(chromeClient);
        // The listener does nothing, so download links inside the page produce no action.
        webview.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                        String mimetype, long contentLength) {
            }
        });

        WebSettings webSettings = webview.getSettings();
        // 把图片加载放在最后来加载渲染
        webSettings.setBlockNetworkImage(true);
        webSettings.setAllowFileAccess(true);

        // A wide viewport combined with overview mode lays the page out at its declared width and
        // zooms it out to fit the screen.
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        // 设置内置的缩放控件。若为false，则该WebView不可缩放
        webSettings.setBuiltInZoomControls(true);
        // 不显示webview缩放按钮
        webSettings.setDisplayZoomControls(false);
        // 不支持多窗口
        webSettings.setSupportMultipleWindows(false);

        // Cache, database, DOM storage and geolocation are enabled so that web pages relying on
        // them keep working in this view.
        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);

    }

    /**
     * Called from the success callback; setupWebView runs first on every call, so the settings
     * apply before any load.
     */
    public void loadInformation() {
        setupWebView();
        if (htmlMode) {
            // The charset sits inside the MIME type because the encoding argument is null.
            webview.loadData(information, "text/html;charset=utf-8", null);
        } else {
            if (information != null) {
                webview.loadUrl(information);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ButterKnife.bind(this, getView());
        issueId = getArguments().getString("com.pelleto.EXTRA_POST_DATA1");
        // A retry goes through the same path as the first load: loading state, then a fresh
        // request.
        setRetryListener(new LoadingActivity.OnRetryListener() {
            @Override
            public void onRetry() {
                showLoading();
                loadDetail(issueId);
            }
        });
        showLoading();
        loadDetail(issueId);
    }

    /**
     * The layout is inflated here; the WebView is bound before onActivityCreated starts the
     * request.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_product_detail2, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check covers a view that was never bound, where there is no WebView to destroy.
        if (webview != null) {
            webview.destroy();
        }
    }

}
