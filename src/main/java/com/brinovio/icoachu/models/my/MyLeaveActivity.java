/*
 * Shows the leave record as a web page in a WebView, with the user's token from CacheUtil added to
 * the query string. Page scripts can call changeActivity on the object registered as
 * "JSInterface", either to close this screen or to jump back to the main screen. Links stay inside
 * the WebView. The hardware back key walks back through the page history before it leaves the
 * activity.
 */
package com.brinovio.icoachu.models.my;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ZoomButtonsController;

import com.brinovio.icoachu.BaseActivity;
import com.brinovio.icoachu.MainActivity;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.utils.CacheUtil;

import java.lang.reflect.Method;

public class MyLeaveActivity extends BaseActivity implements View.OnClickListener {

	private WebView webview;
	private CacheUtil cacheUtilInstance;

	private LinearLayout llBack;
	private TextView tvTitle;
	/**
	 * Written only by the reflective fallback used on old SDK levels.
	 */
	private ZoomButtonsController mZoom;
	private JavaScriptInterface JSInterface;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_leave_record);
		// The cache instance must exist before initDatas runs, because initDatas reads the token
		// from it.
		cacheUtilInstance = CacheUtil.getInstance(this);
		initViews();
		initDatas();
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

	public void initViews() {
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText(getString(R.string.leave_record));
		llBack = (LinearLayout) findViewById(R.id.ll_back);
		llBack.setOnClickListener(this);

		webview = (WebView) findViewById(R.id.webview);
	}

	@SuppressLint("SetJavaScriptEnabled")
	public void initDatas() {
		webview = (WebView) findViewById(R.id.webview);
		webview.setVerticalScrollBarEnabled(false);
		webview.setHorizontalScrollBarEnabled(false);
		webview.requestFocus();
		webview.requestFocusFromTouch();
		WebSettings settings = webview.getSettings();
		// JavaScript and DOM storage are needed by the page's scripts and by the bridge registered
		// below.
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.supportMultipleWindows();
		// Wide viewport together with overview mode scales the page to fit the screen width.
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setSupportZoom(true);
		// The WebView keeps neither passwords nor form data.
		settings.setSavePassword(false);
		settings.setSaveFormData(false);
		settings.setBuiltInZoomControls(true);
		/**
		 * setDisplayZoomControls hide the magnifier
		 */
		if (Build.VERSION.SDK_INT >= 11) {
			// From API 11 on, the on-screen zoom buttons can be hidden directly while pinch zoom
			// stays enabled.
			settings.setDisplayZoomControls(false);
		} else {
			// Older API levels fall back to a reflective lookup instead.
			setZoomControlHide(MyLeaveActivity.this);
		}

		JSInterface = new JavaScriptInterface(this);
		// Pages reach the bridge object under the name "JSInterface", and only methods marked
		// @JavascriptInterface are visible to them.
		webview.addJavascriptInterface(JSInterface, "JSInterface");

		// The URL is the configured web base plus a fixed path, with the cached token as the token
		// parameter.
		webview.loadUrl(Tools.getWebBaseUrl() + "leaveRefund/personalCenter/myCourse/historyNoHead.html?token=" + cacheUtilInstance.getTokenKey());

		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading every navigation here and returning true keeps links inside this WebView
				// instead of handing them to another app.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
				super.onUnhandledKeyEvent(view, event);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// 主页面加载完成
				super.onPageFinished(view, url);
			}
		});
	}

	public void setZoomControlHide(MyLeaveActivity gui) {
		try {
			// Any reflection failure is only printed, and mZoom is left as it was.
			Class webview = Class.forName("android.webkit.WebView");
			Method method = webview.getMethod("getZoomButtonsController");
			mZoom = (ZoomButtonsController) method.invoke(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first goes back in the page history. Only when there is no history left does the
		// activity handle the key.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
			webview.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			onBackPressed();
			finish();
			break;
		default:
			break;
		}
	}

	public class JavaScriptInterface {

		Context mContext;

		/** Instantiate the interface and set the context */
		JavaScriptInterface(Context c) {
			mContext = c;
		}

		/**
		 * Called from page script, which the WebView runs on a background thread rather than the
		 * UI thread.
		 */
		@JavascriptInterface
		public void changeActivity(String string) {

			// "app" closes this screen. "seekCourseIndex" opens MainActivity with activity_tag 1,
			// clears the activities above it and then closes this one. Any other value does
			// nothing.
			if("app".equals(string)) {
				MyLeaveActivity.this.finish();
			}else if("seekCourseIndex".equals(string)) {
				Intent intent = new Intent(mContext, MainActivity.class);
				intent.putExtra("activity_tag", 1);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				MyLeaveActivity.this.finish();
			}

		}
	}
}
