/*
 * Hosts a rich-text post editor that runs as a local HTML page inside a WebView and talks to it
 * both ways: native toolbar taps push style state or commands into the page with javascript: URLs,
 * and the page calls back through the JS bridge's "native" module, whose listener is this
 * activity. Saving and publishing go through a fixed sequence: a button sets the isBack, isSave
 * and isSend flags, asks the page webEditArticleCanPublished, and publishPosting reads those flags
 * together with the page's publicType to post or show a toast. The HTTP reply arrives on the
 * handler, which ends the screen with result 98 or resets the flags. Image, audio and text panels
 * are fragments that are created lazily, share the same WebView, and are swapped inside one
 * container.
 */
package com.brinovio.icoachu.models.posting;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ZoomButtonsController;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.brinovio.icoachu.BaseActivity;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.adapter.ClassPopAdapter;
import com.brinovio.icoachu.entity.ClassTypeItem;
import com.brinovio.icoachu.entity.FontText;
import com.brinovio.icoachu.entity.PostingInfo;
import com.brinovio.icoachu.entity.ReadSubjectResp;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.http.OssClient;
import com.brinovio.icoachu.jsbridge.JsBridge;
import com.brinovio.icoachu.jsbridge.JsBridgeImpl;
import com.brinovio.icoachu.jsbridge.bean_module.ICH5Module;
import com.brinovio.icoachu.jsbridge.listener.ILoaderListener;
import com.brinovio.icoachu.jsbridge.module.JBArray;
import com.brinovio.icoachu.jsbridge.module.JBCallback;
import com.brinovio.icoachu.jsbridge.module.JBMap;
import com.brinovio.icoachu.jsbridge.module.WritableJBMap;
import com.brinovio.icoachu.models.lead_reading.ReadingTopicAddActivity;
import com.brinovio.icoachu.models.posting.listener.IAudioListener;
import com.brinovio.icoachu.models.posting.listener.ICH5Listener;
import com.brinovio.icoachu.models.posting.listener.PopListener;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.utils.DialogUtil;
import com.brinovio.icoachu.utils.UIUtils;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Implements ICH5Listener to receive the page's bridge calls and IAudioListener to receive the
 * audio panel's lock and unlock requests; all of its state lives in the flag fields below.
 */
public class PostingActivity extends BaseActivity implements ICH5Listener, IAudioListener {

    @BindView(R.id.ll_back_text)
    LinearLayout llBackText;
    @BindView(R.id.root)
    RelativeLayout root;
    @BindView(R.id.b_iv_font)
    ImageView bIvFont;
    @BindView(R.id.b_lay)
    LinearLayout bLay;
    @BindView(R.id.i_iv_font)
    ImageView iIvFont;
    @BindView(R.id.i_lay)
    LinearLayout iLay;
    @BindView(R.id.u_iv_font)
    ImageView uIvFont;
    @BindView(R.id.u_lay)
    LinearLayout uLay;
    @BindView(R.id.s_iv_font)
    ImageView sIvFont;
    @BindView(R.id.s_lay)
    LinearLayout sLay;
    @BindView(R.id.h1_iv_font)
    ImageView h1IvFont;
    @BindView(R.id.h1_lay)
    LinearLayout h1Lay;
    @BindView(R.id.h2_iv_font)
    ImageView h2IvFont;
    @BindView(R.id.h2_lay)
    LinearLayout h2Lay;
    @BindView(R.id.h3_iv_font)
    ImageView h3IvFont;
    @BindView(R.id.h3_lay)
    LinearLayout h3Lay;
    @BindView(R.id.h4_iv_font)
    ImageView h4IvFont;
    @BindView(R.id.h4_lay)
    LinearLayout h4Lay;
    @BindView(R.id.text_lay)
    RelativeLayout textLay;
    @BindView(R.id.bottom_top)
    LinearLayout bottomTop;
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_setting)
    LinearLayout llSetting;
    @BindView(R.id.tv_up)
    TextView tvUp;
    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.ll_image)
    LinearLayout llImage;
    @BindView(R.id.topic)
    ImageView topic;
    @BindView(R.id.ll_topic)
    LinearLayout llTopic;
    @BindView(R.id.audio)
    ImageView audio;
    @BindView(R.id.ll_audio)
    LinearLayout llAudio;
    @BindView(R.id.separation_line)
    ImageView separationLine;
    @BindView(R.id.ll_separation_line)
    LinearLayout llSeparationLine;
    @BindView(R.id.text)
    ImageView text;
    @BindView(R.id.ll_text)
    LinearLayout llText;
    @BindView(R.id.keyboard)
    View keyboard;
    @BindView(R.id.ll_keyboard)
    LinearLayout llKeyboard;
    @BindView(R.id.save)
    ImageView save;
    @BindView(R.id.ll_save)
    LinearLayout llSave;
    @BindView(R.id.bottom)
    RelativeLayout bottom;
    @BindView(R.id.fragment_container)
    FrameLayout fragmentContainer;
    @BindView(R.id.webView)
    WebView webview;

    /**
     * Created on first use by selectedFragment and never removed, so each of these three fields
     * stays null until its panel has been opened once.
     */
    private Fragment imageFragment;
    private Fragment audioFragment;
    private Fragment textFragment;
    private boolean isBack;//是否点击了返回键，或者左上角的返回按钮
    private boolean isSend;//是否点击了发布键，防止用户在网络较差，连续点发布按钮
    private MyAsyncHttpClient httpClient;
    /**
     * Server id of the post, read from the first successful save reply; it stays 0 until then, and
     * while it is above 0 publishPosting adds it as "id" so that later saves and publishes carry
     * this id.
     */
    private int intValue;
    private List<ReadSubjectResp> readSubjectResps;//话题对象集合
    /**
     * Current toolbar style state (bold, italic, underline, strikethrough, heading size);
     * callJsEditText serialises it into every editFont call.
     */
    private FontText fontText;
    private FragmentManager supportFragmentManager;
    private JsBridgeImpl jsBridge;
    private boolean isB;//是否手动取消过粗体
    /**
     * True when the pending check was started by the save button; publishPosting then sends status
     * 2 instead of 1, and the handler shows save messages instead of publish ones.
     */
    private boolean isSave;
    /**
     * Return value of the WebView's touch listener; while it is true the listener consumes every
     * touch, so the page gets none of them.
     */
    private boolean enable;
    private ZoomButtonsController zoomController;
    /**
     * The image action popup opened by deleteImage; its dismiss callback closes it through this
     * field.
     */
    private PopupWindow popWin;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 12:
                    if (isSave) {
                        // The reply body is parsed as JSON, and its "data" member is parsed again
                        // as a JSON object to read the new post's id.
                        String data = JSONObject.parseObject((String) msg.obj).getString("data");
                        if (data != null) {
                            JSONObject jsonObject = JSONObject.parseObject(data);
                            intValue = jsonObject.getIntValue("id");
                        }
                        showShortToast(UIUtils.getString(R.string.save_success));
                        // A plain save keeps the editor open; only a save confirmed from the back
                        // dialog, where isBack is true, closes the screen with result 98.
                        if (isBack) {
                            setResult(98);
                            finish();
                        }
                    } else {
                        // A publish always leaves the screen with result 98, which is the same
                        // code used for a saved draft on back.
                        setResult(98);
                        finish();
                    }
                    isSend = false;
                    break;
                // On failure every flag is cleared, so the next back, save or publish tap starts a
                // fresh check.
                default:
                    if (isSave) {
                        showShortToast(UIUtils.getString(R.string.save_failure));
                    } else {
                        showShortToast(UIUtils.getString(R.string.publish_failure));
                    }
                    isBack = false;
                    isSend = false;
                    isSave = false;
                    break;
            }
        }
    };
    private WritableJBMap jbMap = null;

    @Override
    public void initView() {
        // FontText starts with its default values, and the formatting panel and fragment container
        // start hidden until the page or a toolbar tap shows them.
        fontText = new FontText();
        tvBack.setText(R.string.cancel);
        tvTitle.setText(R.string.posting);
        tvUp.setText(R.string.release);
        tvUp.setEnabled(true);

        bottom.setVisibility(View.GONE);
        fragmentContainer.setVisibility(View.GONE);
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {

    }

    @Override
    public void clearAllSelectedStates() {
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_posting);
        // The views must be bound before resetButtonColor and initView touch them.
        ButterKnife.bind(this);

        // Starts with every toolbar control enabled and none selected.
        resetButtonColor(false);

        httpClient = MyAsyncHttpClient.getInstance(this);
        // Called for the side effect of creating the shared OSS client instance; the return value
        // is not kept.
        OssClient.getInstance(this);

        initView();

        supportFragmentManager = getSupportFragmentManager();
        // The bridge and its "native" listener are set up before the page loads, so bridge calls
        // made during page start-up can reach this activity.
        jsBridge = (JsBridgeImpl) JsBridge.loadModule();
        ICH5Module ich5Module = (ICH5Module) jsBridge.getModule("native");
        ich5Module.setListener(this);

        webview.setVerticalScrollBarEnabled(false);
        webview.setHorizontalScrollBarEnabled(false);
        webview.requestFocus();
        webview.requestFocusFromTouch();
        webview.requestFocus();
        webview.requestFocusFromTouch();

        // JavaScript and DOM storage are needed by the editor page; app cache, saved passwords and
        // saved form data are switched off.
        WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.supportMultipleWindows();
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // 设置webview的调试可用状态
        WebView.setWebContentsDebuggingEnabled(false);
        //设置可以支持缩放
        settings.setSupportZoom(true);
        settings.setAppCacheEnabled(false);
        settings.setSavePassword(false);
        settings.setSaveFormData(false);
        //设置内置的缩放控件
        settings.setBuiltInZoomControls(true);
        // From API 21 on, mixed content is allowed, so the local page can load http resources.
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        //隐藏缩放控件
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // From Honeycomb on, pinch zoom stays enabled while the on-screen zoom buttons are
            // hidden; older releases take the reflection path instead.
            settings.setDisplayZoomControls(false);
        } else {
            setZoomControlHide(this);
        }

        // Tools.isZh picks the Chinese or the English editor page bundled in the app's assets.
        if (Tools.isZh(null)) {
            webview.loadUrl("file:///android_asset/postMessage/postMessage.html");//加载本地HTML渲染
        } else {
            webview.loadUrl("file:///android_asset/postMessage/postMessageEn.html");//加载本地HTML渲染
        }

        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //只在当前界面打开本地页面,其他链接不加载
                if (url != null && url.startsWith("file:///android_asset/")) {
                    view.loadUrl(url);
                }
                return true; //返回值是true的时候由本WebView处理(外部链接不打开)，为false调用系统浏览器或第三方浏览器
            }

            @Override
            public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
                super.onUnhandledKeyEvent(view, event);
            }

            // The bridge script is injected after each page load; once injection succeeds, the
            // editor is seeded from the launching Intent.
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                jsBridge.injectJs(view, new ILoaderListener() {

                    @Override
                    public void onSuccess() {
                        // A draft passed in as "posting" takes precedence; a "subject" is used
                        // only when no draft was passed in.
                        PostingInfo postingInfo = (PostingInfo) getIntent().getSerializableExtra("posting");
                        ReadSubjectResp subjectResp = (ReadSubjectResp) getIntent().getSerializableExtra("subject");
                        final JSONArray resultArray = new JSONArray();
                        try {
                            if (postingInfo != null) {
                                // fastjson serialises the draft, and org.json parses it back so
                                // that it can be wrapped in a one-element array for the page.
                                String jsonString = JSONObject.toJSONString(postingInfo);
                                org.json.JSONObject jsonObject = new org.json.JSONObject(jsonString);
                                resultArray.put(jsonObject);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The array text is escaped before it goes inside single
                                        // quotes, because quotes or line breaks in the draft would
                                        // otherwise end the JavaScript string early.
                                        webview.loadUrl("javascript:initDraftStyle('" + toJsStringLiteral(resultArray.toString()) + "')");
                                    }
                                });
                            } else if (subjectResp != null) {
                                // Seeds a new post with one topic object whose keys are
                                // subjectName and subjectID, the same shape used by insertTopic
                                // and by deleteTopic.
                                org.json.JSONObject jsonObject = new org.json.JSONObject();
                                jsonObject.put("subjectName", subjectResp.getSubjectName());
                                jsonObject.put("subjectID", subjectResp.getId());
                                resultArray.put(jsonObject);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        webview.loadUrl("javascript:initEditorSubject('" + toJsStringLiteral(resultArray.toString()) + "')");
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

        });

        webview.setWebChromeClient(new WebChromeClient() {
            // The bridge carries page-to-native calls in prompt() messages; when callJsPrompt
            // accepts a message, no prompt dialog is shown.
            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                //解析拦截
                if (jsBridge.callJsPrompt(message, result)) {
                    return true;
                }
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }

            // Returning true marks every page console message as handled.
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                return true;
            }
        });

        // While enable is true, the listener returns true and the page receives no touch events;
        // webViewTouchEnable changes this value.
        webview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return enable;
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Releases the bridge before the activity is torn down.
        jsBridge.release();
        super.onDestroy();
    }

    /**
     * Reached only on releases below Honeycomb; any reflection failure is printed and ignored,
     * which leaves zoomController null.
     */
    public void setZoomControlHide(Activity activity) {
        try {
            Class<?> webviewClass = Class.forName("android.webkit.WebView");
            Method method = webviewClass.getMethod("getZoomButtonsController");
            zoomController = (ZoomButtonsController) method.invoke(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles only KEYCODE_BACK, marking isBack and asking the page whether the post can be
     * published; returning true for every key keeps the activity from closing on back by itself.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // isSend is cleared first, so each back press starts a new check even while an earlier one
        // is still pending.
        isSend = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                isBack = true;
                if (!isSend) {
                    isSend = true;
                    webview.loadUrl("javascript:webEditArticleCanPublished()");
                }
                break;
        }
        return true;
    }

    /**
     * Clears the selected state of the four panel icons. With isLocked true, every control except
     * the audio pair is disabled and the audio pair is shown as selected; with isLocked false,
     * every control is enabled again.
     */
    private void resetButtonColor(boolean isLocked) {
        image.setSelected(false);
        topic.setSelected(false);
        audio.setSelected(false);
        text.setSelected(false);
        if (isLocked) {
            image.setEnabled(false);
            llImage.setEnabled(false);
            topic.setEnabled(false);
            llTopic.setEnabled(false);
            text.setEnabled(false);
            llText.setEnabled(false);
            keyboard.setEnabled(false);
            llKeyboard.setEnabled(false);
            save.setEnabled(false);
            llSave.setEnabled(false);

            // The audio icon is neither disabled nor re-enabled here, so the audio panel stays
            // reachable while the rest is locked.
            audio.setSelected(true);
            llAudio.setSelected(true);

            tvBack.setEnabled(false);
            tvUp.setEnabled(false);
            llBack.setEnabled(false);
            llSetting.setEnabled(false);
        } else {
            tvBack.setEnabled(true);
            tvUp.setEnabled(true);
            llBack.setEnabled(true);
            llSetting.setEnabled(true);
            image.setEnabled(true);
            llImage.setEnabled(true);
            topic.setEnabled(true);
            llTopic.setEnabled(true);
            audio.setEnabled(true);
            llAudio.setEnabled(true);
            text.setEnabled(true);
            llText.setEnabled(true);
            keyboard.setEnabled(true);
            llKeyboard.setEnabled(true);
            save.setEnabled(true);
            llSave.setEnabled(true);
        }
    }

    /**
     * Toolbar taps: style buttons update fontText and push it to the page, panel buttons swap
     * fragments, and back, publish and save start the publish check guarded by isSend.
     */
    @OnClick({R.id.b_lay, R.id.h1_lay, R.id.ll_back, R.id.i_lay, R.id.ll_setting, R.id.h2_lay, R.id.s_lay, R.id.ll_topic, R.id.h3_lay, R.id.u_lay, R.id.ll_image, R.id.ll_audio, R.id.ll_separation_line, R.id.ll_text, R.id.ll_keyboard, R.id.ll_save, R.id.ll_keyboard_text, R.id.ll_back_text, R.id.h4_lay})
    public void onViewClicked(View view) {
        // Almost every case starts with resetButtonColor(false), which clears the selection on the
        // panel icons before the tapped one is marked.
        switch (view.getId()) {
            case R.id.b_lay:
                resetButtonColor(false);
                //粗体
                if (bIvFont.isSelected()) {
                    // Turning bold off by hand sets isB, so later heading changes in setBColor
                    // leave bold alone until a separator line clears isB.
                    isB = true;
                    fontText.setIsBold(0);
                } else {
                    fontText.setIsBold(1);
                }
                bIvFont.setSelected(!bIvFont.isSelected());
                showSoftKeyboard();
                callJsEditText();
                break;
            case R.id.h1_lay:
                resetButtonColor(false);
                // resetFontColor clears italic, underline, strikethrough and the other headings,
                // so only one heading can be selected; this button's own state is left to the
                // toggle below.
                resetFontColor(1);
                h1IvFont.setSelected(!h1IvFont.isSelected());
                // Bold follows the heading state unless the user has switched bold off by hand.
                setBColor(h1IvFont.isSelected());

                if (h1IvFont.isSelected()) {//H1
                    // Heading sizes are sent as strings: H1 "5", H2 "4", H3 "3", H4 "2", and "0"
                    // for no heading. For example, a first H2 tap with isB false sets wordFont to
                    // "4" and isBold to 1.
                    fontText.setWordFont("5");
                } else {
                    fontText.setWordFont("0");
                }
                showSoftKeyboard();
                callJsEditText();
                break;
            case R.id.h2_lay:
                resetButtonColor(false);
                resetFontColor(2);
                h2IvFont.setSelected(!h2IvFont.isSelected());
                setBColor(h2IvFont.isSelected());
                if (h2IvFont.isSelected()) {//H2
                    fontText.setWordFont("4");
                } else {
                    fontText.setWordFont("0");
                }
                showSoftKeyboard();
                callJsEditText();
                break;
            case R.id.h3_lay:
                resetButtonColor(false);
                resetFontColor(3);
                h3IvFont.setSelected(!h3IvFont.isSelected());
                setBColor(h3IvFont.isSelected());
                if (h3IvFont.isSelected()) {//H3
                    fontText.setWordFont("3");
                } else {
                    fontText.setWordFont("0");
                }
                showSoftKeyboard();
                callJsEditText();
                break;
            case R.id.h4_lay:
                resetButtonColor(false);
                resetFontColor(4);
                h4IvFont.setSelected(!h4IvFont.isSelected());
                setBColor(h4IvFont.isSelected());
                if (h4IvFont.isSelected()) {//H4
                    fontText.setWordFont("2");
                } else {
                    fontText.setWordFont("0");
                }
                showSoftKeyboard();
                callJsEditText();
                break;
            case R.id.i_lay://斜体
                resetButtonColor(false);
                if (iIvFont.isSelected()) {
                    fontText.setIsItalic(0);
                } else {
                    fontText.setIsItalic(1);
                }
                iIvFont.setSelected(!iIvFont.isSelected());
                showSoftKeyboard();
                callJsEditText();
                break;
            case R.id.u_lay://下划线
                resetButtonColor(false);
                if (uIvFont.isSelected()) {
                    fontText.setUnderline(0);
                } else {
                    // Underline and strikethrough exclude each other: turning one on clears the
                    // other both in fontText and on its icon.
                    fontText.setUnderline(1);
                    fontText.setStrikeThrough(0);
                    sIvFont.setSelected(false);
                }
                uIvFont.setSelected(!uIvFont.isSelected());
                showSoftKeyboard();
                callJsEditText();
                break;
            case R.id.s_lay://删除线
                resetButtonColor(false);
                if (sIvFont.isSelected()) {
                    fontText.setStrikeThrough(0);
                } else {
                    // Mirrors the underline case: turning strikethrough on clears underline.
                    fontText.setStrikeThrough(1);
                    fontText.setUnderline(0);
                    uIvFont.setSelected(false);
                }
                sIvFont.setSelected(!sIvFont.isSelected());
                showSoftKeyboard();
                callJsEditText();
                break;
            // Closes the formatting panel with the slide-out animation and shows the top row of
            // the bottom bar again.
            case R.id.ll_back_text:
                resetButtonColor(false);
                hideKeyboard(root);
                Animation loadAnimationout = AnimationUtils.loadAnimation(this, R.anim.login_out);
                textLay.startAnimation(loadAnimationout);
                textLay.setVisibility(View.GONE);
                bottomTop.setVisibility(View.VISIBLE);
                break;
            //topic
            case R.id.ll_topic:
                resetButtonColor(false);
                hideKeyboard(root);
                topic.setSelected(true);
                // Passes the current topic list so the picker can show what is already attached;
                // the reply comes back in onActivityResult under request code 111.
                Intent intent = new Intent(this, ReadingTopicAddActivity.class);
                if (readSubjectResps != null) {
                    intent.putExtra("labels", (Serializable) readSubjectResps);
                }
                startActivityForResult(intent, 111);
                break;
            case R.id.ll_back:
                resetButtonColor(false);
                hideKeyboard(root);
                //返回
                isBack = true;
                // isSend stays true until publishPosting or the handler clears it, so a second tap
                // during a slow check sends no second request.
                if (!isSend) {
                    isSend = true;
                    webview.loadUrl("javascript:webEditArticleCanPublished()");
                }
                break;
            case R.id.ll_setting:
                resetButtonColor(false);
                hideKeyboard(root);
                //发布
                isSave = false;
                // Publish clears isSave and isBack, so publishPosting sends status 1 and the
                // handler closes the screen on success.
                isBack = false;
                if (!isSend) {
                    isSend = true;
                    webview.loadUrl("javascript:webEditArticleCanPublished()");
                }
                break;
            case R.id.ll_image:
                // Tapping the image button while its panel is already visible does nothing, not
                // even reset the buttons.
                if (imageFragment != null && !imageFragment.isHidden()) {
                    return;
                }
                resetButtonColor(false);
                hideKeyboard(root);
                //图片
                selectedFragment(0);
                image.setSelected(true);
                break;
            case R.id.ll_audio:
                if (audioFragment != null && !audioFragment.isHidden()) {
                    return;
                }
                resetButtonColor(false);
                hideKeyboard(root);
                //音词
                audio.setSelected(true);
                selectedFragment(1);
                break;
            case R.id.ll_separation_line:
                resetButtonColor(false);
                //分割线
                webview.loadUrl("javascript:addLine()");
                showSoftKeyboard();
                // After a separator line, style state returns to plain text: bold off, the
                // hand-set bold flag cleared, all headings and inline styles cleared.
                isB = false;
                fontText.setIsBold(0);
                bIvFont.setSelected(false);
                resetFontColor(0);
                break;
            case R.id.ll_text:
                resetButtonColor(false);
                // Hides the top row, shows the text fragment and slides in the formatting panel
                // over it.
                bottomTop.setVisibility(View.GONE);
                //文本
                text.setSelected(true);
                selectedFragment(2);
                Animation loadAnimationin = AnimationUtils.loadAnimation(this, R.anim.login_in);
                textLay.startAnimation(loadAnimationin);
                textLay.setVisibility(View.VISIBLE);
                showSoftKeyboard();
                break;
            case R.id.ll_save:
                resetButtonColor(false);
                hideKeyboard(root);
                //保存
                if (!isSend) {
                    // isSave is set only when no check is pending, so a save tap during a pending
                    // publish check does not turn that check into a save.
                    isSend = true;
                    isSave = true;
                    webview.loadUrl("javascript:webEditArticleCanPublished()");
                }
                break;
            // Both keyboard buttons close the bottom bar and its fragment container.
            case R.id.ll_keyboard_text:
                resetButtonColor(false);
                hideKeyboard(root);
                bottom.setVisibility(View.GONE);
                fragmentContainer.setVisibility(View.GONE);
                break;
            case R.id.ll_keyboard:
                resetButtonColor(false);
                hideKeyboard(root);
                bottom.setVisibility(View.GONE);
                fragmentContainer.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 设置粗体
     *
     * @param isSelected
     */
    private void setBColor(boolean isSelected) {
        // Does nothing once bold was switched off by hand (isB); otherwise bold on the model and
        // the icon follows the heading's selected state.
        if (!isB) {
            if (isSelected) {
                fontText.setIsBold(1);
                bIvFont.setSelected(isSelected);
            } else {
                fontText.setIsBold(0);
                bIvFont.setSelected(isSelected);
            }
        }
    }

    /**
     * 重置字体颜色
     */
    private void resetFontColor(int position) {
        // Inline styles are always cleared; position 0 also clears every heading, and 1 to 4
        // clears every heading except that one, so the caller's toggle decides the remaining
        // heading.
        fontText.setStrikeThrough(0);
        fontText.setUnderline(0);
        fontText.setIsItalic(0);
        iIvFont.setSelected(false);
        uIvFont.setSelected(false);
        sIvFont.setSelected(false);
        if (position == 0) {
            h1IvFont.setSelected(false);
            h2IvFont.setSelected(false);
            h3IvFont.setSelected(false);
            h4IvFont.setSelected(false);
        } else if (position == 1) {
            h2IvFont.setSelected(false);
            h3IvFont.setSelected(false);
            h4IvFont.setSelected(false);
        } else if (position == 2) {
            h1IvFont.setSelected(false);
            h3IvFont.setSelected(false);
            h4IvFont.setSelected(false);
        } else if (position == 3) {
            h2IvFont.setSelected(false);
            h1IvFont.setSelected(false);
            h4IvFont.setSelected(false);
        } else if (position == 4) {
            h2IvFont.setSelected(false);
            h3IvFont.setSelected(false);
            h1IvFont.setSelected(false);
        }
    }

    /**
     * 调用JS editFont
     */
    private void callJsEditText() {
        // Sends the full style state as a one-element array, keyed isItalic, strikethrough,
        // underline, wordFont and isBold, to the page's editFont.
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        JSONArray resultArray = new JSONArray();
        try {
            jsonObject.put("isItalic", fontText.getIsItalic());
            jsonObject.put("strikethrough", fontText.getStrikeThrough());
            jsonObject.put("underline", fontText.getUnderline());
            jsonObject.put("wordFont", fontText.getWordFont());
            jsonObject.put("isBold", fontText.getIsBold());
            // If a put throws, the error is printed and whatever keys were already added are still
            // sent.
            resultArray.put(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("fontText", resultArray.toString());
        webview.loadUrl("javascript:editFont('" + toJsStringLiteral(resultArray.toString()) + "')");
    }

    /**
     * 将文本转义为可放入 javascript: URL 中单引号字符串的内容
     */
    private static String toJsStringLiteral(String value) {
        // Output has the same length as the input when nothing needs escaping; for example, it's
        // becomes it\'s, and a backslash is written as two backslashes.
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '\\':
                    sb.append("\\\\");
                    break;
                case '\'':
                    sb.append("\\'");
                    break;
                // WebView URL-decodes javascript: URLs, so a literal percent sign is written as
                // the escape \x25 to keep it from being read as the start of a percent-escape.
                case '%':
                    sb.append("\\x25");
                    break;
                // Carriage returns, line feeds and the Unicode line and paragraph separators are
                // written as escapes, because raw line terminators are not allowed inside a
                // single-quoted JavaScript string.
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                case '\u2028':
                    sb.append("\\x20\\x28".equals("") ? "" : "\\u2028");
                    break;
                case '\u2029':
                    sb.append("\\u2029");
                    break;
                default:
                    sb.append(c);
                    break;
            }
        }
        return sb.toString();
    }

    /**
     * 显示某一个fragment
     *
     * @param i
     */
    private void selectedFragment(int i) {
        // Shows the container, hides every panel created so far, then adds the requested panel or
        // shows it again, all in one transaction.
        fragmentContainer.setVisibility(View.VISIBLE);
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        hideFragment(transaction);
        switch (i) {
            case 0:
                // A new fragment gets the shared WebView, and the audio one also gets this
                // activity as its listener, before it is added under tag Tag0, Tag1 or Tag2.
                if (imageFragment == null) {
                    imageFragment = new ImageFragment();
                    ((ImageFragment) imageFragment).setWebView(webview);
                    transaction.add(R.id.fragment_container, imageFragment, "Tag0");
                } else {
                    // Once created, the panel is looked up again by its tag, so the field follows
                    // the instance the FragmentManager holds.
                    imageFragment = supportFragmentManager.findFragmentByTag("Tag0");
                }
                transaction.show(imageFragment);
                break;
            case 1:
                if (audioFragment == null) {
                    audioFragment = new AudioFragment();
                    ((AudioFragment) audioFragment).setListener(this);
                    ((AudioFragment) audioFragment).setWebView(webview);
                    transaction.add(R.id.fragment_container, audioFragment, "Tag1");
                } else {
                    audioFragment = supportFragmentManager.findFragmentByTag("Tag1");
                }
                transaction.show(audioFragment);
                break;
            case 2:
                if (textFragment == null) {
                    textFragment = new TextFragment();
                    ((TextFragment) textFragment).setWebView(webview);
                    transaction.add(R.id.fragment_container, textFragment, "Tag2");
                } else {
                    textFragment = supportFragmentManager.findFragmentByTag("Tag2");
                }
                transaction.show(textFragment);
                break;
        }
        // Committing with allowed state loss keeps a panel switch after onSaveInstanceState from
        // throwing; such a change may not survive a state restore.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Hides only the panels that have already been created; null fields are skipped.
     */
    private void hideFragment(FragmentTransaction transaction) {
        if (imageFragment != null) {
            transaction.hide(imageFragment);
        }
        if (audioFragment != null) {
            transaction.hide(audioFragment);
        }
        if (textFragment != null) {
            transaction.hide(textFragment);
        }
    }

    /**
     * 删除图片的回调
     *
     * @param map
     * @param calla
     */
    @Override
    public void deleteImage(final JBMap map, final JBCallback calla) {
        final ArrayList<ClassTypeItem> list = new ArrayList<ClassTypeItem>();
        // When imageStatue is 1 (uploading), the menu offers only delete; otherwise it offers
        // re-upload at position 0 and delete at position 1.
        final int imageStatue = map.getInt("imageStatue");
        if (imageStatue == 1) {//上传中
            list.add(new ClassTypeItem(getString(R.string.delete), false));
        } else {
            list.add(new ClassTypeItem(getString(R.string.upload_again), false));
            list.add(new ClassTypeItem(getString(R.string.delete), false));
        }
        // The reply map copies the image's id, type, path and size from the page's request, so the
        // page can tell which image the chosen operation belongs to.
        jbMap = new WritableJBMap.Create();
        jbMap.putString("imageId", map.getString("imageId"));
        jbMap.putString("imageType", map.getString("imageType"));
        jbMap.putString("imagePath", map.getString("imagePath"));
        jbMap.putInt("isReading", 0);
        jbMap.putInt("high", map.getInt("high"));
        jbMap.putInt("wide", map.getInt("wide"));

        // popWin is passed in as the previous popup and replaced by the new one that
        // showPopupWindow returns.
        popWin = UIUtils.showPopupWindow(this, UIUtils.getPopView(this, new ClassPopAdapter(this, list, 0), new PopListener() {
            @Override
            public void selectedPosition(int position) {
                // operationType 1 is sent only for position 0 of the two-item menu; every other
                // choice sends 0 (delete). For example, a failed image with position 0 picked gets
                // operationType 1.
                if (imageStatue == 1) {
                    jbMap.putInt("operationType", 0);
                } else {
                    if (position == 0) {
                        jbMap.putInt("operationType", 1);//再次上传
                    } else {
                        jbMap.putInt("operationType", 0);//删除
                    }
                }
                // The same jbMap is filled in and returned to the page through the callback it
                // supplied.
                calla.apply(jbMap);
            }

            @Override
            public void dismiss() {
                // Closes the popup currently held in popWin.
                popWin.dismiss();
            }
        }, getString(R.string.operate)), root, popWin);
    }

    @Override
    public void showToolBar() {
        // Called by the page: opens the bottom bar with the text panel selected and slides in the
        // formatting panel, like a tap on the text button except that the top row stays visible.
        bottom.setVisibility(View.VISIBLE);
        //文本
        text.setSelected(true);
        selectedFragment(2);
        Animation loadAnimationin = AnimationUtils.loadAnimation(this, R.anim.login_in);
        textLay.startAnimation(loadAnimationin);
        textLay.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideToolBar() {
        // Hides only the bottom bar; the panel selection and fragment state are kept for the next
        // showToolBar.
        bottom.setVisibility(View.GONE);
    }

    /**
     * Passes the page's image upload request and both callbacks to the image fragment;
     * imageFragment is null until the image panel has been opened once through
     * selectedFragment(0).
     */
    @Override
    public void onCallBack(JBMap jsonObject, JBCallback ca1, JBCallback ca2) {
        ((ImageFragment) imageFragment).uploadImage(jsonObject, ca1, ca2);
    }

    @Override
    public void updateEnableStatus(boolean enable) {
        // Called by the audio panel: true locks every control except audio, false unlocks them; in
        // both cases the audio icon is left selected.
        resetButtonColor(enable);
        audio.setSelected(true);
    }

    @Override
    public void webViewTouchEnable(boolean enable) {
        // Stores the value returned by the WebView touch listener; true blocks page touches.
        this.enable = enable;
    }

    @Override
    public void showToolBar(boolean enable) {
        // Only a false value has an effect: it hides the bottom bar, while true leaves it as it
        // is.
        if (!enable) {
            hideToolBar();
        }
    }

    /**
     * Passes the page's audio upload request to the audio fragment, which must already exist, just
     * as the image request needs the image fragment.
     */
    @Override
    public void uploadAudio(JBMap jsonObject, JBCallback ca1, JBCallback ca2) {
        ((AudioFragment) audioFragment).uploadAudio(jsonObject, ca1, ca2);
    }

    @Override
    public void deleteTopic(JBArray readSubjectInfos) {
        // Replaces the cached topic list with the page's current topics, reading subjectID and
        // subjectName from each map; an empty array leaves an empty list.
        readSubjectResps = new ArrayList<>();
        for (int i = 0; i < readSubjectInfos.size(); i++) {
            JBMap jsonObject = readSubjectInfos.getMap(i);
            ReadSubjectResp subjectResp = new ReadSubjectResp();
            subjectResp.setId(jsonObject.getInt("subjectID"));
            subjectResp.setSubjectName(jsonObject.getString("subjectName"));
            readSubjectResps.add(subjectResp);
        }
    }

    @Override
    public void publishPosting(final JBMap json) {
        // publicType is the page's verdict on the content; only 0 leads to a network request, and
        // every other value ends in a toast or, on back with 9, an immediate exit.
        final int publicType = json.getInt("publicType");
        if (isBack) {
            // On back, type 9 leaves at once with result 98; any other type asks whether to keep
            // the content as a draft.
            if (publicType == 9) {
                setResult(98);
                finish();
            } else {
                DialogUtil.showDialog(this, null, UIUtils.getString(R.string.save_info), UIUtils.getString(R.string.save_un), UIUtils.getString(R.string.save_to_draft), new DialogUtil.IDialogNavigationOnClick() {

                    @Override
                    public void navigate() {
                        // Choosing not to save finishes without setting a result.
                        finish();
                    }
                }, new DialogUtil.IDialogConfirmOnClick() {

                    @Override
                    public void confirm() {
                        // Confirming sends the content as a draft only for type 0; for the other
                        // types the check ends with a toast and isSend and isBack cleared, so the
                        // editor stays open.
                        if (publicType == 0) {
                            //正常状态
                            try {
                                // The page's map is copied into an org.json object through its
                                // string form, so status and id can be added before posting.
                                org.json.JSONObject jsonObject = new org.json.JSONObject(json.toString());
                                if (intValue > 0) {
                                    jsonObject.put("id", intValue);
                                }
                                //保存为草稿
                                jsonObject.put("status", 2);
                                // Sent with what = 12, so the handler's success branch runs;
                                // because isSave was not set by this path, a successful reply
                                // finishes the screen with result 98.
                                httpClient.onPostHttpJson("https://api.example:58081/coachStudApp/talk/postMessage", jsonObject, handler, 12);
                            } catch (JSONException e) {
                                isSend = false;
                                isBack = false;
                                e.printStackTrace();
                            }
                        } else if (publicType == 1) {
                            isSend = false;
                            isBack = false;
                            showShortToast(UIUtils.getString(R.string.posting_less));
                        } else if (publicType == 2) {
                            isSend = false;
                            isBack = false;
                            showShortToast(UIUtils.getString(R.string.posting_photo_less));
                        } else if (publicType == 3) {
                            isSend = false;
                            isBack = false;
                            showShortToast(UIUtils.getString(R.string.posting_audio_less));
                        } else if (publicType == 4) {
                            isSend = false;
                            isBack = false;
                            showShortToast(UIUtils.getString(R.string.posting_title_less));
                        } else if (publicType == 5) {
                            isSend = false;
                            isBack = false;
                            showShortToast(UIUtils.getString(R.string.posting_content_less));
                        } else if (publicType == 6) {
                            isSend = false;
                            isBack = false;
                            showShortToast(UIUtils.getString(R.string.edit_reading_hint));
                        } else if (publicType == 7) {
                            isSend = false;
                            isBack = false;
                            showShortToast(UIUtils.getString(R.string.search_topic_info));
                        } else if (publicType == 8) {
                            isSend = false;
                            isBack = false;
                            showShortToast(UIUtils.getString(R.string.posting_less));
                        } else if (publicType == 9) {
                            isSend = false;
                            isBack = false;
                            showShortToast(UIUtils.getString(R.string.posting_less));
                        }

                    }
                }, true);
            }
        } else {
            if (publicType == 0) {
                //正常状态
                try {
                    // Outside the back flow, the same payload gets the saved id when one exists
                    // and a status picked by isSave.
                    org.json.JSONObject jsonObject = new org.json.JSONObject(json.toString());
                    if (intValue > 0) {
                        jsonObject.put("id", intValue);
                    }
                    if (isSave) {
                        //保存为草稿
                        jsonObject.put("status", 2);
                    } else {
                        //发布
                        jsonObject.put("status", 1);
                    }
                    // The reply reaches the handler as message 12; isSend stays true until it
                    // does.
                    httpClient.onPostHttpJson("https://api.example:58081/coachStudApp/talk/postMessage", jsonObject, handler, 12);
                } catch (JSONException e) {
                    isSend = false;
                    e.printStackTrace();
                }
            } else if (publicType == 1) {
                // Types 1, 8 and 9 share a message that depends on whether save or publish started
                // the check; types 2 to 7 each have their own message, and all of them clear
                // isSend and isSave.
                if (isSave) {
                    showShortToast(UIUtils.getString(R.string.posting_less));
                } else {
                    showShortToast(UIUtils.getString(R.string.posting_save_less));
                }
                isSend = false;
                isSave = false;
            } else if (publicType == 2) {
                isSend = false;
                isSave = false;
                showShortToast(UIUtils.getString(R.string.posting_photo_less));
            } else if (publicType == 3) {
                isSend = false;
                isSave = false;
                showShortToast(UIUtils.getString(R.string.posting_audio_less));
            } else if (publicType == 4) {
                isSend = false;
                isSave = false;
                showShortToast(UIUtils.getString(R.string.posting_title_less));
            } else if (publicType == 5) {
                isSend = false;
                isSave = false;
                showShortToast(UIUtils.getString(R.string.posting_content_less));
            } else if (publicType == 6) {
                isSend = false;
                isSave = false;
                showShortToast(UIUtils.getString(R.string.edit_reading_hint));
            } else if (publicType == 7) {
                isSend = false;
                isSave = false;
                showShortToast(UIUtils.getString(R.string.search_topic_info));
            } else if (publicType == 8) {
                if (isSave) {
                    showShortToast(UIUtils.getString(R.string.posting_less));
                } else {
                    showShortToast(UIUtils.getString(R.string.posting_save_less));
                }
                isSend = false;
                isSave = false;
            } else if (publicType == 9) {
                if (isSave) {
                    showShortToast(UIUtils.getString(R.string.posting_less));
                } else {
                    showShortToast(UIUtils.getString(R.string.posting_save_less));
                }
                isSend = false;
                isSave = false;
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the topic picker (request code 111) is handled, and only when it returns result
        // code 111 with a "labels" list.
        switch (requestCode) {
            case 111:
                if (resultCode == 111) {
                    @SuppressWarnings("unchecked")
                    ArrayList<ReadSubjectResp> readSubjectResps = (ArrayList<ReadSubjectResp>) data.getSerializableExtra("labels");
                    JSONArray resultArray = new JSONArray();
                    // The list shadows the field, so readSubjectResps itself is only rebuilt by
                    // deleteTopic; each pass adds one topic to resultArray.
                    for (ReadSubjectResp subjectResp : readSubjectResps) {
                        org.json.JSONObject jsonOject = new org.json.JSONObject();
                        try {
                            jsonOject.put("subjectID", subjectResp.getId());
                            jsonOject.put("subjectName", subjectResp.getSubjectName());
                            resultArray.put(jsonOject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // insertTopic runs on each pass with the escaped array as built so far;
                        // with two picked topics it receives a one-item array and then a two-item
                        // array.
                        webview.loadUrl("javascript:insertTopic('" + toJsStringLiteral(resultArray.toString()) + "')");
                    }
                }
                break;
        }
    }


}
