/*
 * Shows a web page inside a WebView. The page address is built from the web base address, a path
 * passed in the starting intent and the cached token, and the page can talk back through a
 * JavaScript bridge. onCreate reads the path, then initViews finds the WebView, and initDatas
 * configures it, registers the bridge and loads the page. The bridge can close the activity or
 * open the course square screen for a result. The isOn flag blocks a second launch until that
 * result returns with request code 110.
 */
package com.brinovio.icoachu.models.my;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ZoomButtonsController;

import com.brinovio.icoachu.BaseActivity;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.models.course.CourseSquareActivity;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.utils.CacheUtil;

import java.lang.reflect.Method;

public class MyWalletActivity extends BaseActivity{
    private WebView webview;
    private JavaScriptInterface JSInterface;
    private String url;
    private ZoomButtonsController zoomController;
    private CacheUtil cacheUtilInstance;//缓存的实例

    /**
     * True when the course square screen may be opened; cleared while one launched from the bridge
     * is pending.
     */
    private boolean isOn;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet);
        cacheUtilInstance = CacheUtil.getInstance(MyWalletActivity.this);
        isOn = true;
        // The starting intent must carry extras with a url string, which is later joined to the
        // base address.
        url=getIntent().getExtras().getString("url");
        initViews();
        initDatas();
    }


    public void initViews() {
        webview = (WebView) findViewById(R.id.webview);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void initDatas() {
        webview.setVerticalScrollBarEnabled(false);// 纵向滚动条不显示
        webview.setHorizontalScrollBarEnabled(false);// 横向不显示
        webview.requestFocus();
        webview.requestFocusFromTouch();
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);// 设置JavaScript可用
        //启用localStorage和sessionStorage
        webSettings.setDomStorageEnabled(true);
        webSettings.supportMultipleWindows();
        webSettings.setUseWideViewPort(true);// 设置此属性,可任意比例缩放。大视图模式
        webSettings.setLoadWithOverviewMode(true);// 和setUseWideViewPort(true)一起解决网页自适应问题
        // 设置可以支持缩放
        webSettings.setSupportZoom(true);
        // 设置出现缩放工具
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);// 不保存表单数据
        // From Honeycomb on, the on-screen zoom buttons are hidden while pinch zoom stays on;
        // older versions go through the reflective lookup instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webSettings.setDisplayZoomControls(false);
        } else {
            setZoomControlHide(MyWalletActivity.this);
        }
        JSInterface = new JavaScriptInterface(MyWalletActivity.this);
        // Page scripts reach this object under the name JSInterface, through its
        // @JavascriptInterface method changeActivity.
        webview.addJavascriptInterface(JSInterface, "JSInterface");

        String getToken=cacheUtilInstance.getTokenKey();
        // Base address, path and token are joined with no separator; if the result fails the
        // domain check, nothing is loaded.
        String loadUrl=Tools.getWebBaseUrl()+url+getToken;
        if(Tools.checkDomain(loadUrl)){
            webview.loadUrl(loadUrl);
        }
        webview.setWebViewClient(new WebViewClient() {
            // 点击链接本WebView里面
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links that pass the domain check stay in this WebView; others return true and
                // are not loaded.
                if (Tools.checkDomain(url)) {
                    view.loadUrl(url);
                }
                return true;

            }

            @Override
            public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
                super.onUnhandledKeyEvent(view, event);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
    }

    public void setZoomControlHide(MyWalletActivity activity) {
        try {
            // Looks up getZoomButtonsController by name and stores what the call returns; any
            // exception is printed and zoomController is left unset.
            Class<?> classType = Class.forName("android.webkit.WebView");
            Method method = classType.getMethod("getZoomButtonsController");
            zoomController = (ZoomButtonsController) method.invoke(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the page history first; only when there is none does the activity
        // handle it normally.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && webview.canGoBack()) {
            webview.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    public class JavaScriptInterface {
        Context mContext;
        JavaScriptInterface(Context context) {
            this.mContext = context;
        }

        @JavascriptInterface
        public void changeActivity(String name) {
            if ("app".equals(name)) {
                finish();
            }else if("seekCourseIndex".equals(name)){
                if(isOn){
                    isOn = false;
                    Intent intent = new Intent(mContext, CourseSquareActivity.class);
                    startActivityForResult(intent,110);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code used by the bridge re-enables the launch, whatever the result
        // code.
        if(requestCode==110){
            isOn = true;
        }
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }
}
