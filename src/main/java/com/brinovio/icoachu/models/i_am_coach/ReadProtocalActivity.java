/*
 * Shows the coach joining agreement in a web view and keeps the agree button disabled until the
 * user scrolls near the end of the page. The scroll callback then enables and restyles the button,
 * and a click on it opens the first application step.
 */
package com.brinovio.icoachu.models.i_am_coach;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinovio.icoachu.BaseActivity;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.ui.webview.MyWebView;

public class ReadProtocalActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout llBack;
    private TextView tvTitle;

    private MyWebView webview;
    private Button btnReadProtocal;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_protocal);

        initView();
        initListener();

        // The agreement page path is appended to the base web address from Tools.
        String urlStr = Tools.getWebBaseUrl() + "userAgreement/trainerAgreement.html";
        webview.loadUrl(urlStr);

        tvTitle.setText(getString(R.string.coach_join_in_protocal));

        // The override only delegates to the default behaviour.
        webview.setWebViewClient(new WebViewClient(){
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }
        });

        webViewScrollChangeListener();
    }

    @Override
    public void initView() {

        llBack = (LinearLayout) findViewById(R.id.ll_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        webview = (MyWebView) findViewById(R.id.webview);
        btnReadProtocal = (Button) findViewById(R.id.btn_read_protocal);

        btnReadProtocal.setText(getString(R.string.protocal_agree_info));
        // Stays disabled, ignoring clicks, until the scroll callback in
        // webViewScrollChangeListener enables it.
        btnReadProtocal.setEnabled(false);
    }

    @Override
    public void initListener() {
        llBack.setOnClickListener(this);
        btnReadProtocal.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.btn_read_protocal:

                startActivity(new Intent(this, ApplyStepOneActivity.class));

                break;

            case R.id.ll_back:

                finish();
                break;
            default:
                break;
        }
    }

    private void webViewScrollChangeListener() {

        webview.setOnCustomScroolChangeListener(new MyWebView.ScrollInterface() {
            @Override
            public void onSChanged(int l, int t, int oldl, int oldt) {


                // Remaining content below the viewport in screen pixels: content height times
                // scale, minus visible height plus scroll offset. E.g. 1000 × 2 − (800 + 1160) =
                // 40, which is under 50, so the button is enabled. Nothing disables it again.
                if( (webview.getContentHeight()*webview.getScale() - (webview.getHeight()+webview.getScrollY())) < 50){

                    btnReadProtocal.setEnabled(true);
                    btnReadProtocal.setBackground(getResources().getDrawable(R.drawable.btn_bg_register));
                    btnReadProtocal.setText(getString(R.string.protocal_agree));
                }

            }
        });
    }
}
