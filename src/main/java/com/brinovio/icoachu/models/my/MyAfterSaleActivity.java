/*
 * Hosts a WebView that shows one after-sale web page, chosen by the intent's type extra (1, 2 or
 * 3). The page URL is built from the web base URL plus the cached token, and for types 2 and 3
 * also the order id. onCreate reads the extras, then initViews finds the views and initDatas
 * configures the WebView, loads the page and installs a client. That client keeps same-host links
 * inside the WebView and hands all others to another app. Pages can call changeActivity through
 * the JSInterface bridge to close the screen or jump to the main screen. The back key first walks
 * back through the WebView's history.
 */
package com.brinovio.icoachu.models.my;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ZoomButtonsController;

import com.brinovio.icoachu.BaseActivity;
import com.brinovio.icoachu.MainActivity;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.utils.CacheUtil;

import java.lang.reflect.Method;

public class MyAfterSaleActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout llBack;
    private TextView tvTitle;

    private JavaScriptInterface JSInterface;
    private CacheUtil cacheUtilInstance;

    private WebView webview;

    /**
     * Stays 0 when the intent has no order_id extra. It is used only in the type 2 and type 3
     * URLs.
     */
    private int orderId;
    private int type;   //我的售后中心1、申请售后入口2、查看进度3

    private RelativeLayout rlTop;

    private ZoomButtonsController zoomController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet);
        cacheUtilInstance = CacheUtil.getInstance(this);
        Bundle extras = getIntent().getExtras();
        // getExtras returns null for an intent without extras, so this screen must be started with
        // at least the type extra.
        type = extras.getInt("type");
        if (extras.containsKey("order_id")) {
            orderId = extras.getInt("order_id");
        }
        initViews();
        initDatas();
    }

    @Override
    public void initView() {

    }

    public void initViews() {
        rlTop = findViewById(R.id.rl_top);
        llBack = findViewById(R.id.ll_back);
        tvTitle = findViewById(R.id.tv_title);
        webview = findViewById(R.id.webview);
        llBack.setOnClickListener(this);
    }


    @SuppressLint("SetJavaScriptEnabled")
    public void initDatas() {
        webview = findViewById(R.id.webview);
        webview.setVerticalScrollBarEnabled(false);
        webview.setHorizontalScrollBarEnabled(false);
        WebSettings settings = webview.getSettings();
        webview.requestFocus();
        webview.requestFocusFromTouch();
        settings.setJavaScriptEnabled(true);//支持js
        settings.setDomStorageEnabled(true);
        settings.supportMultipleWindows();
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);  //支持缩放
        settings.setSavePassword(false);
        settings.setSaveFormData(false);
        settings.setBuiltInZoomControls(true);//设置内置的缩放控件。若为false，则该WebView不可缩放
        // On API 11 and later the zoom buttons are hidden through settings while built-in pinch
        // zoom stays enabled. Older versions go through setZoomControlHide instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            settings.setDisplayZoomControls(false); //隐藏原生的缩放控件
        } else {
            setZoomControlHide(this);
        }
        JSInterface = new JavaScriptInterface(this);
        // Page scripts reach changeActivity under the name JSInterface.
        webview.addJavascriptInterface(JSInterface, "JSInterface");

        String Url = "";
        // Any type other than 1, 2 or 3 leaves Url empty, including the 0 that getInt returns when
        // type is absent. Only type 3 shows rlTop and sets a title; types 1 and 2 leave rlTop as
        // the layout defines it.
        switch (type) {
            case 1:
                Url = Tools.getWebBaseUrl() + "leaveRefund/personalCenter/myOrder/myOrderAfterSale.html" + "?token=" + cacheUtilInstance.getTokenKey();
                break;
            case 2:
                Url = Tools.getWebBaseUrl() + "leaveRefund/personalCenter/myOrder/new_afterSaleContent.html" + "?orderId=" + orderId + "&token=" + cacheUtilInstance.getTokenKey();
                break;
            case 3:
                rlTop.setVisibility(View.VISIBLE);
                tvTitle.setText(getString(R.string.view_progress));
                Url = Tools.getWebBaseUrl() + "leaveRefund/personalCenter/myOrder/afterSaleStateNoHead.html" + "?token=" + cacheUtilInstance.getTokenKey() + "&orderId=" + orderId;
                break;
        }
        webview.loadUrl(Url);
        webview.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every branch returns true, so the WebView never navigates on its own. Matching
                // URLs are loaded here explicitly, and all others go to whatever app handles
                // ACTION_VIEW. If no such app exists, the exception is only logged and the page
                // stays where it is.
                if (isWebBaseUrl(url)) {
                    view.loadUrl(url);
                } else {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }

            @Override
            public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
                super.onUnhandledKeyEvent(view,event);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
    }

    private boolean isWebBaseUrl(String url) {
        if (url == null) {
            return false;
        }
        Uri base = Uri.parse(Tools.getWebBaseUrl());
        Uri target = Uri.parse(url);
        String scheme = target.getScheme();
        return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
                && base.getHost() != null
                && base.getHost().equalsIgnoreCase(target.getHost())
                && base.getPort() == target.getPort();
    }

    public void setZoomControlHide(MyAfterSaleActivity activity){
        try {
            Class webview = Class.forName("android.webkit.WebView");
            Method method = webview.getMethod("getZoomButtonsController");
            zoomController = (ZoomButtonsController) method.invoke(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the WebView's history. Only when there is no history does the
        // key fall through to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
            webview.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    public class JavaScriptInterface {
        Context mContext;

        JavaScriptInterface(Context c) {
            mContext = c;
        }

        // android与js交互时，该方法用于跳转到对应的页面
        @JavascriptInterface
        public void changeActivity(String json) {
            Intent intent;
            // "app" and "appload" both just close the screen. Any string the branches do not list
            // is ignored.
            if ("app".equals(json)) {
                finish();
            } else if ("appload".equals(json)) {
                finish();
            } else if ("seekCourseIndex".equals(json)) {
                intent = new Intent(mContext, MainActivity.class);
                intent.putExtra("activity_tag", 1);
                // CLEAR_TOP brings an existing MainActivity to the top and clears the activities
                // above it, and MainActivity receives activity_tag 1. This screen is then finished
                // as well.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ll_back:
                // The header back row calls onBackPressed, which closes the screen directly
                // instead of stepping back through the WebView history.
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes without calling super and without setting a result, so the caller gets no
        // explicit result code from this screen.
        finish();
    }
}
