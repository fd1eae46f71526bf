/*
 * Shows the cancellation protocol page in a web view and enables the host activity's agree button
 * once the user has scrolled close to the end of the page. Links are loaded inside the same view
 * instead of being handed to another app.
 */
package com.brinovio.icoachu.models.my;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brinovio.icoachu.BaseFragment;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.ui.webview.MyWebView;

/**
 * 注销帐号协议
 */
public class CancelAccountFragmentStep3 extends BaseFragment {

    private View baseView;
    private MyWebView webView;
    private String url;
    private CancelAccountActivity cancelAccountActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        baseView = inflater.inflate(R.layout.fragment_cancel_account_step_3, container, false);
        cancelAccountActivity = (CancelAccountActivity) getActivity();

        // The arguments must hold "url"; CancelAccountActivity.goToStep3 supplies the full
        // address.
        url = getArguments().getString("url");

        initView(inflater, container);
        initData();
        initListener();

        return baseView;
    }

    @Override
    public void initView(LayoutInflater inflater, ViewGroup container) {
        webView = (MyWebView) baseView.findViewById(R.id.web_view);
    }

    @Override
    public void initData() {
        webView.loadUrl(url);
        webView.reload();
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true after loading the link in this view keeps navigation inside the
                // fragment.
                view.loadUrl(url);//在跳转的地方 重新加载地址
                return true;
            }
        });
        webViewScrollChangeListener(webView);
    }

    @Override
    public void initListener() {

    }

    private void webViewScrollChangeListener(final MyWebView webview) {
        webview.setOnCustomScroolChangeListener(new MyWebView.ScrollInterface() {
            // 滚动到接近底部时允许同意协议
            @Override
            public void onSChanged(int scrollX, int scrollY, int clampedX, int clampedY) {
                // The remaining scroll in pixels is content height times zoom scale, minus the
                // visible height and the scroll offset. E.g. 2000 × 1.5 = 3000, minus (1000 +
                // 1960), leaves 40, which is below 50, so the button is enabled. Only true is ever
                // passed, so scrolling back up leaves the button enabled.
                if ((webview.getContentHeight() * webview.getScale() - (webview.getHeight() + webview.getScrollY())) < 50) {
                    cancelAccountActivity.refreshUIWithStep3(true);
                }
            }
        });
    }
}
