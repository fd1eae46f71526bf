/*
 * Hosts a local HTML reading editor in a WebView and drives it from native toolbar buttons and
 * panels. Style taps update one shared FontText and push it to the page as JSON through editFont,
 * while other buttons call addLine, webEditArticleCanPublished or insertTopic. The page's prompt
 * calls are handed to the JsBridge, whose "reading" module is given this activity as its
 * ICH5Listener, so page events land in showToolBar, deleteImage, deleteTopic, publishPosting and
 * the other listener methods. The flags isSend and isBack link a publish-check request to the
 * publishPosting reply that answers it.
 */
package com.brinovio.icoachu.models.lead_reading;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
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
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ZoomButtonsController;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brinovio.icoachu.BaseActivity;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.adapter.ClassPopAdapter;
import com.brinovio.icoachu.entity.ClassTypeItem;
import com.brinovio.icoachu.entity.FontText;
import com.brinovio.icoachu.entity.ReadSubjectResp;
import com.brinovio.icoachu.jsbridge.JsBridge;
import com.brinovio.icoachu.jsbridge.JsBridgeImpl;
import com.brinovio.icoachu.jsbridge.bean_module.ICHLeadingModule;
import com.brinovio.icoachu.jsbridge.module.JBArray;
import com.brinovio.icoachu.jsbridge.module.JBCallback;
import com.brinovio.icoachu.jsbridge.module.JBMap;
import com.brinovio.icoachu.jsbridge.module.WritableJBMap;
import com.brinovio.icoachu.models.posting.ImageFragment;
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
import org.json.JSONObject;

public class EditH5ReadingActivity extends BaseActivity implements ICH5Listener {
    @BindView(R.id.webView)
    WebView webView;
    //底部切换栏
    @BindView(R.id.keyboard)
    View keyboard;
    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.topic)
    ImageView topic;
    @BindView(R.id.text)
    ImageView text;
    @BindView(R.id.fragment_container)
    FrameLayout fragmentContainer;
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_up)
    TextView tvUp;
    @BindView(R.id.scrollView)
    HorizontalScrollView scrollView;
    @BindView(R.id.bottom)
    RelativeLayout bottom;
    @BindView(R.id.ll_image)
    LinearLayout llImage;
    @BindView(R.id.ll_topic)
    LinearLayout llTopic;
    @BindView(R.id.ll_text)
    LinearLayout llText;
    @BindView(R.id.ll_keyboard)
    LinearLayout llKeyboard;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.ll_setting)
    LinearLayout llSetting;
    @BindView(R.id.root)
    View root;
    @BindView(R.id.fl_top)
    FrameLayout flTop;
    //字体样式
    @BindView(R.id.h1_lay)
    LinearLayout h1Lay;
    @BindView(R.id.h2_lay)
    LinearLayout h2Lay;
    @BindView(R.id.h3_lay)
    LinearLayout h3Lay;
    @BindView(R.id.h4_lay)
    LinearLayout h4Lay;
    @BindView(R.id.b_lay)
    LinearLayout bLay;
    @BindView(R.id.i_lay)
    LinearLayout iLay;
    @BindView(R.id.s_lay)
    LinearLayout sLay;
    @BindView(R.id.u_lay)
    LinearLayout uLay;
    @BindView(R.id.text_lay)
    RelativeLayout textLay;
    private FragmentManager supportFragmentManager;
    private ImageFragment imageFragment;
    @BindView(R.id.separation_line)
    ImageView separationLine;
    //换行
    @BindView(R.id.ll_separation_line)
    LinearLayout llSeparationLine;
    @BindView(R.id.line)
    View line;
    @BindView(R.id.ll_text_font)
    LinearLayout llTextFont;
    @BindView(R.id.bottom_top)
    LinearLayout bottomTop;
    @BindView(R.id.ll_back_text)
    LinearLayout llBackText;
    //字体样式
    @BindView(R.id.h1_iv_font)
    ImageView h1IvFont;
    @BindView(R.id.h2_iv_font)
    ImageView h2IvFont;
    @BindView(R.id.h3_iv_font)
    ImageView h3IvFont;
    @BindView(R.id.h4_iv_font)
    ImageView h4IvFont;
    @BindView(R.id.b_iv_font)
    ImageView bIvFont;
    @BindView(R.id.i_iv_font)
    ImageView iIvFont;
    @BindView(R.id.s_iv_font)
    ImageView sIvFont;
    @BindView(R.id.u_iv_font)
    ImageView uIvFont;
    /**
     * Current text style sent to the page: the italic, strike, underline and bold flags hold 0 or
     * 1, and wordFont holds "0" for plain or "2" to "5" when a heading button is on.
     */
    private FontText fontText;
    /**
     * Set true when bold is turned off with the bold button, after which heading toggles stop
     * changing bold (see setBColor); only the separator button sets it back to false.
     */
    private boolean isB;
    /**
     * Obtained in onCreate and released in onDestroy.
     */
    private JsBridgeImpl jsBridge;
    private ZoomButtonsController zoomController;
    /**
     * Image-action popup; its dismiss callback closes it, and the previous value is passed back
     * into showPopupWindow.
     */
    private PopupWindow popWin;
    /**
     * Result map for the image popup, filled in deleteImage and completed with operationType when
     * an item is picked.
     */
    private WritableJBMap.Create jbMap;
    /**
     * Tells publishPosting what to do with the page's answer: true leaves the editor, false goes
     * on to the next screen.
     */
    private boolean isBack;
    /**
     * True while a publish check is pending, so repeated taps send only one
     * webEditArticleCanPublished call; cleared in publishPosting.
     */
    private boolean isSend;
    /**
     * Returned by the WebView touch listener; while it is false the touch is not consumed and the
     * WebView handles it itself.
     */
    private boolean enable;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.ll_keyboard_text)
    LinearLayout llKeyboardText;
    /**
     * Topics last reported by the page through deleteTopic, handed to the topic picker as
     * "labels".
     */
    private List<ReadSubjectResp> readSubjectResps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must be bound before initView, which sets their texts and visibility.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_h5_reading);
        ButterKnife.bind(this);
        initView();
        // The listener is registered on the "reading" module before the page is loaded, so
        // callbacks from the page reach this activity.
        jsBridge = (JsBridgeImpl) JsBridge.loadModule();
        ICHLeadingModule reading = (ICHLeadingModule) jsBridge.getModule("reading");
        reading.setListener(this);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.requestFocus();
        webView.requestFocusFromTouch();
        webView.requestFocus();
        webView.requestFocusFromTouch();
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true); // 开启 DOM storage API 功能
        webSettings.supportMultipleWindows(); //设置webview支持多窗口
        webSettings.setUseWideViewPort(true); //将图片调整到适合webView的大小
        webSettings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        // Remote inspection of this WebView's content is turned off.
        WebView.setWebContentsDebuggingEnabled(false);
        webSettings.setSupportZoom(true); //支持缩放
        webSettings.setAppCacheEnabled(false);
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);
        webSettings.setBuiltInZoomControls(true); //设置内置的缩放控件。
        // Mixed-content mode can only be set from API 21, where the setting exists.
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        //隐藏缩放控件
        if (Build.VERSION.SDK_INT >= 11) {
            webSettings.setDisplayZoomControls(false);
        } else {
            setZoomControlHide(this);
        }
        // Both branches load the same local editor page.
        if (Tools.isZh(null))
            webView.loadUrl("file:///android_asset/postMessage/read.html");
        else
            webView.loadUrl("file:///android_asset/postMessage/read.html");

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //只在当前界面打开本地页面,其他链接不加载
                if (url != null && url.startsWith("file:///android_asset/"))
                    webView.loadUrl(url);
                //返回值是true的时候控制去WebView打开，为false调用系统浏览器或第三方浏览器去打开
                return true;
            }


            @Override
            public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
                super.onUnhandledKeyEvent(view, event);

            }

            // The bridge script is injected after each local page finishes loading, so that page's
            // script can reach native modules; other URLs get no injection.
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                //js回调接口注入webview
                if (url != null && url.startsWith("file:///android_asset/"))
                    jsBridge.injectJs(view, null);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsPrompt(WebView view, String url, String message,
                                      String defaultValue, JsPromptResult result) {
                // Prompts serve as the page-to-native channel; when the bridge recognises the
                // message it has answered result itself, and returning true stops the default
                // prompt dialog.
                if (jsBridge.callJsPrompt(message, result)) {
                    return true;
                }
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // Returning true consumes every console message, so nothing from the page is
                // logged.
                return true;
            }

        });
        webView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return enable;
            }
        });

    }

    @Override
    protected void onDestroy() {
        // The bridge is released before the activity's own teardown.
        jsBridge.release();
        super.onDestroy();
    }

    /**
     * Looks up getZoomButtonsController by reflection and stores the result in zoomController; any
     * exception is printed and the field keeps its earlier value.
     */
    public void setZoomControlHide(Activity activity) {
        try {
            Class<?> webView = Class.forName("android.webkit.WebView");
            Method method = webView.getMethod("getZoomButtonsController");
            zoomController = (ZoomButtonsController) method.invoke(this);
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    @Override
    public void initView() {
        fontText = new FontText();
        supportFragmentManager = getSupportFragmentManager();
        tvTitle.setText(getString(R.string.edit_reading));
        tvBack.setText(getString(R.string.cancel_choose_item));
        tvUp.setText(getString(R.string.next_step));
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

    @OnClick({R.id.ll_image, R.id.ll_topic, R.id.ll_text, R.id.ll_keyboard, R.id.ll_back_text,
            R.id.ll_keyboard_text, R.id.h1_lay, R.id.h2_lay, R.id.h3_lay, R.id.h4_lay, R.id.b_lay, R.id.i_lay,
            R.id.s_lay, R.id.u_lay, R.id.ll_back, R.id.ll_setting, R.id.ll_separation_line
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Leaves the style panel: hides the keyboard, slides the panel out and shows the main
            // button row again.
            case R.id.ll_back_text:
                resetButtonColor(false);
                hideKeyboard(root);
                Animation animationBack = AnimationUtils.loadAnimation(this, R.anim.login_out);
                textLay.startAnimation(animationBack);
                textLay.setVisibility(View.GONE);
                bottomTop.setVisibility(View.VISIBLE);
                break;
            // Inserts a separator in the page and returns every style to plain: bold off, wordFont
            // "0", isB false, and resetFontColor(0) clears all heading, italic, strike and
            // underline flags; no editFont call is sent here.
            case R.id.ll_separation_line:
                resetButtonColor(false);
                webView.loadUrl("javascript:addLine()");
                showSoftKeyboard();
                isB = false;
                fontText.setIsBold(0);
                fontText.setWordFont("0");
                bIvFont.setSelected(false);
                resetFontColor(0);
                break;
            // Heading buttons: resetFontColor(n) clears italic, strike, underline and the other
            // three headings, then this one toggles. Tapping h1 while off gives wordFont "5" and,
            // if isB is false, bold 1; tapping again gives "0" and bold 0. h2, h3 and h4 use "4",
            // "3" and "2".
            case R.id.h1_lay:
                resetButtonColor(false);
                resetFontColor(1);
                h1IvFont.setSelected(!h1IvFont.isSelected());
                setBColor(h1IvFont.isSelected());
                if (h1IvFont.isSelected())
                    fontText.setWordFont("5");
                else
                    fontText.setWordFont("0");
                // The keyboard is raised before the full style state is sent, so typing can
                // continue with the new style.
                showSoftKeyboard();
                callJsEditText();
                break;
            case R.id.h2_lay:
                resetButtonColor(false);
                resetFontColor(2);
                h2IvFont.setSelected(!h2IvFont.isSelected());
                setBColor(h2IvFont.isSelected());
                if (h2IvFont.isSelected())
                    fontText.setWordFont("4");
                else
                    fontText.setWordFont("0");
                showSoftKeyboard();
                callJsEditText();
                break;
            case R.id.h3_lay:
                resetButtonColor(false);
                resetFontColor(3);
                h3IvFont.setSelected(!h3IvFont.isSelected());
                setBColor(h3IvFont.isSelected());
                if (h3IvFont.isSelected())
                    fontText.setWordFont("3");
                else
                    fontText.setWordFont("0");
                showSoftKeyboard();
                callJsEditText();
                break;
            case R.id.h4_lay:
                resetButtonColor(false);
                resetFontColor(4);
                h4IvFont.setSelected(!h4IvFont.isSelected());
                setBColor(h4IvFont.isSelected());
                if (h4IvFont.isSelected())
                    fontText.setWordFont("2");
                else
                    fontText.setWordFont("0");
                showSoftKeyboard();
                callJsEditText();
                break;
            // Toggles bold; turning it off also sets isB, so later heading taps leave bold as the
            // user set it.
            case R.id.b_lay:
                resetButtonColor(false);
                if (bIvFont.isSelected()) {
                    isB = true;
                    fontText.setIsBold(0);
                } else {
                    fontText.setIsBold(1);
                }
                bIvFont.setSelected(!bIvFont.isSelected());
                showSoftKeyboard();
                callJsEditText();
                break;
            // Toggles italic alone; no other flag changes.
            case R.id.i_lay:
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
            // Strike and underline exclude each other: turning strike on also clears the underline
            // flag and button.
            case R.id.s_lay:
                resetButtonColor(false);
                if (sIvFont.isSelected()) {
                    fontText.setStrikeThrough(0);
                } else {
                    fontText.setStrikeThrough(1);
                    fontText.setUnderline(0);
                    uIvFont.setSelected(false);
                }
                sIvFont.setSelected(!sIvFont.isSelected());
                showSoftKeyboard();
                callJsEditText();
                break;
            // Turning underline on likewise clears strike.
            case R.id.u_lay:
                resetButtonColor(false);
                if (uIvFont.isSelected()) {
                    fontText.setUnderline(0);
                } else {
                    fontText.setUnderline(1);
                    fontText.setStrikeThrough(0);
                    sIvFont.setSelected(false);
                }
                uIvFont.setSelected(!uIvFont.isSelected());
                showSoftKeyboard();
                callJsEditText();
                break;
            // Returns early when the image fragment exists and is not hidden, so the transaction
            // is not repeated.
            case R.id.ll_image:
                if (imageFragment != null && !imageFragment.isHidden())
                    return;
                resetButtonColor(false);
                hideKeyboard(root);
                selectedFragment(0);
                image.setSelected(true);
                break;
            // Passes the current topics, if any, to the picker; request code 111 is matched in
            // onActivityResult.
            case R.id.ll_topic:
                resetButtonColor(false);
                hideKeyboard(root);
                topic.setSelected(true);
                Intent intent = new Intent(this, ReadingTopicAddActivity.class);
                if (readSubjectResps != null)
                    intent.putExtra("labels", (Serializable) readSubjectResps);
                startActivityForResult(intent, 111);
                break;
            // Opens the style panel: hides the main row, shows the container with the image
            // fragment hidden (index 2 has no fragment), slides the panel in and raises the
            // keyboard.
            case R.id.ll_text:
                resetButtonColor(false);
                bottomTop.setVisibility(View.GONE);
                text.setSelected(true);
                selectedFragment(2);
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.login_in);
                textLay.startAnimation(animation);
                textLay.setVisibility(View.VISIBLE);
                showSoftKeyboard();
                break;
            // Hides the keyboard, the bottom toolbar and the fragment container; the text variant
            // below does the same.
            case R.id.ll_keyboard:
                resetButtonColor(false);
                hideKeyboard(root);
                bottom.setVisibility(View.GONE);
                fragmentContainer.setVisibility(View.GONE);
                break;
            case R.id.ll_keyboard_text:
                resetButtonColor(false);
                hideKeyboard(root);
                bottom.setVisibility(View.GONE);
                fragmentContainer.setVisibility(View.GONE);

                break;
            // Both buttons ask the page whether the article can be published, and the answer
            // arrives in publishPosting. isBack is updated even while a check is pending, so the
            // latest tap decides how the reply is handled.
            case R.id.ll_back:
                resetButtonColor(false);
                hideKeyboard(root);
                isBack = true;
                if (!isSend) {
                    isSend = true;
                    webView.loadUrl("javascript:webEditArticleCanPublished()");
                }
                break;
            case R.id.ll_setting:
                resetButtonColor(false);
                hideKeyboard(root);
                isBack = false;
                if (!isSend) {
                    isSend = true;
                    webView.loadUrl("javascript:webEditArticleCanPublished()");
                }

                break;
        }
    }

    /**
     * Heading toggles mirror bold onto the bold flag and button, unless bold was turned off by
     * hand (isB).
     */
    private void setBColor(boolean selected) {
        if (!isB) {
            if (selected) {
                fontText.setIsBold(1);
                bIvFont.setSelected(selected);
            } else {
                fontText.setIsBold(0);
                bIvFont.setSelected(selected);
            }
        }
    }

    /**
     * With resetAll true every header and toolbar control is disabled; with false they are all
     * re-enabled, and all calls here pass false.
     */
    private void resetButtonColor(boolean resetAll) {
        image.setSelected(false);
        topic.setSelected(false);
        text.setSelected(false);
        if (resetAll) {
            tvBack.setEnabled(false);
            tvUp.setEnabled(false);

            llBack.setEnabled(false);
            llSetting.setEnabled(false);

            llImage.setEnabled(false);
            llTopic.setEnabled(false);
            llText.setEnabled(false);
            llKeyboard.setEnabled(false);
            image.setEnabled(false);
            topic.setEnabled(false);
            text.setEnabled(false);
            keyboard.setEnabled(false);
        } else {
            tvBack.setEnabled(true);
            tvUp.setEnabled(true);
            llBack.setEnabled(true);
            llSetting.setEnabled(true);
            image.setEnabled(true);
            llImage.setEnabled(true);
            topic.setEnabled(true);
            llTopic.setEnabled(true);
            text.setEnabled(true);
            llText.setEnabled(true);
            keyboard.setEnabled(true);
            llKeyboard.setEnabled(true);
        }
    }

    /**
     * Always clears italic, strike and underline with their buttons; position 0 also clears all
     * four headings, while 1 to 4 clear the other three and leave the tapped heading for the
     * caller to toggle. The bold flag is not touched here.
     */
    private void resetFontColor(int position) {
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
     * Sends a one-element array such as
     * [{"isItalic":0,"strikethrough":0,"underline":0,"wordFont":"5","isBold":1}] inside single
     * quotes to editFont; the values are only ints and digit strings, so the JSON contains no
     * quote that would end the JS string.
     */
    private void callJsEditText() {
        JSONObject obj = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            obj.put("isItalic", fontText.getIsItalic());
            obj.put("strikethrough", fontText.getStrikeThrough());
            obj.put("underline", fontText.getUnderline());
            obj.put("wordFont", fontText.getWordFont());
            obj.put("isBold", fontText.getIsBold());
            jsonArray.put(obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("fontText", jsonArray.toString());
        webView.loadUrl("javascript:editFont('" + jsonArray.toString() + "')");
    }

    /**
     * Only index 0 shows the ImageFragment; any other index just hides it and shows the container.
     * The fragment is created once, given the WebView and tagged "Tag0", and later taps fetch it
     * back by that tag; commitAllowingStateLoss avoids an exception if the state is already saved.
     */
    private void selectedFragment(int index) {
        fragmentContainer.setVisibility(View.VISIBLE);

        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        hideFragment(transaction); //先全部隐藏，然后下面按需显示
        if (index == 0) {
            if (imageFragment == null) {
                imageFragment = new ImageFragment();
                imageFragment.setWebView(webView);
                transaction.add(R.id.fragment_container, imageFragment, "Tag0");
            } else {
                imageFragment = (ImageFragment) supportFragmentManager.findFragmentByTag("Tag0");
            }
            transaction.show(imageFragment);
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * Nothing is hidden until the image fragment has been created.
     */
    private void hideFragment(FragmentTransaction transaction) {
        if (imageFragment != null) {
            transaction.hide(imageFragment);
        }
    }

    /**
     * Offers one item for imageStatue 1 and two items (position 0 then position 1) otherwise, and
     * echoes the image's id, type, path and size back with isReading 0. operationType is 1 only
     * for position 0 in the two-item list: with imageStatue 2, position 0 gives 1 and position 1
     * gives 0.
     */
    @Override
    public void deleteImage(JBMap map, JBCallback success) {
        List<ClassTypeItem> list = new ArrayList<>();
        int imageStatue = map.getInt("imageStatue");
        if (imageStatue == 1) {
            list.add(new ClassTypeItem(getString(R.string.delete), false));
        } else {
            list.add(new ClassTypeItem(getString(R.string.upload_again), false));
            list.add(new ClassTypeItem(getString(R.string.delete), false));
        }
        jbMap = new WritableJBMap.Create();
        jbMap.putString("imageId", map.getString("imageId"));
        jbMap.putString("imageType", map.getString("imageType"));
        jbMap.putString("imagePath", map.getString("imagePath"));
        jbMap.putInt("isReading", 0);
        jbMap.putInt("high", map.getInt("high"));
        jbMap.putInt("wide", map.getInt("wide"));
        popWin = UIUtils.showPopupWindow(this, UIUtils.getPopView(this,
                new ClassPopAdapter(this, list, 0), new PopListener() {
                    @Override
                    public void selectedPosition(int position) {
                        if (imageStatue == 1) {
                            jbMap.putInt("operationType", 0);
                        } else {
                            if (position == 0) {
                                jbMap.putInt("operationType", 1);
                            } else {
                                jbMap.putInt("operationType", 0);
                            }
                        }
                        // The chosen operation goes back to the page through the success callback.
                        success.apply(jbMap);
                    }

                    @Override
                    public void dismiss() {
                        popWin.dismiss();
                    }
                }, getString(R.string.operate)
        ), root, popWin);
    }

    /**
     * Replaces the stored topic list with the page's list, reading subjectID and subjectName from
     * each entry; an empty array leaves an empty list rather than null.
     */
    @Override
    public void deleteTopic(JBArray array) {
        readSubjectResps = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            JBMap map = array.getMap(i);
            ReadSubjectResp resp = new ReadSubjectResp();
            resp.setId(map.getInt("subjectID"));
            resp.setSubjectName(map.getString("subjectName"));
            readSubjectResps.add(resp);
        }
    }

    /**
     * Hands the upload to the image fragment, so it relies on the fragment having been created by
     * selectedFragment(0).
     */
    @Override
    public void onCallBack(JBMap jbMap, JBCallback callBack, JBCallback fileIDCall) {
        imageFragment.uploadImage(jbMap, callBack, fileIDCall);
    }

    @Override
    public void uploadAudio(JBMap jbMap, JBCallback callBack, JBCallback fileIDCall) {
    }

    /**
     * The code is read from "publicType". When leaving, code 9 finishes at once and any other code
     * asks the user to confirm first; when going forward, code 0 opens HaveH5AVoiceActivity with
     * the whole map as "json" and apply 2, codes 1 to 8 each show their own fixed toast, and any
     * other code does nothing.
     */
    @Override
    public void publishPosting(JBMap map) {
        int errorCode = map.getInt("publicType");
        if (isBack) {
            if (errorCode == 9) {
                finish();
            } else {
                DialogUtil.showDialog(this, null, getString(R.string.edit_reading_cancel), null, getString(R.string.give_up_edit), null, new DialogUtil.IDialogConfirmOnClick() {
                    @Override
                    public void confirm() {
                        finish();
                    }
                }, false);
            }
        } else {
            if (errorCode == 0) {
                Intent intent = new Intent(this, HaveH5AVoiceActivity.class);
                intent.putExtra("json", map.toString());
                intent.putExtra("apply", 2);
                startActivity(intent);
            } else if (errorCode == 1)
                showShortToast("\u5185\u5bb9\u7f3a\u5931");
            else if (errorCode == 2)
                showShortToast("\u56fe\u7247\u4e0a\u4f20\u5931\u8d25");
            else if (errorCode == 3)
                showShortToast("\u97f3\u9891\u4e0a\u4f20\u5931\u8d25");
            else if (errorCode == 4)
                showShortToast("\u6807\u9898\u5b57\u7b26\u8fc7\u957f");
            else if (errorCode == 5)
                showShortToast("\u5185\u5bb9\u8fc7\u957f");
            else if (errorCode == 6)
                showShortToast("\u6ca1\u6709\u6807\u9898");
            else if (errorCode == 7)
                showShortToast("\u6ca1\u8bdd\u9898");
            else if (errorCode == 8)
                showShortToast("\u6ca1\u6709\u6587\u5b57");
        }
        // Both flags are cleared after any reply, so the next back or forward tap can send a new
        // check.
        isSend = false;
        isBack = false;
    }

    /**
     * Called by the page: shows the toolbar and container and selects the text button; the panel
     * animates in only when it was gone, so repeated calls do not replay it.
     */
    @Override
    public void showToolBar() {
        bottom.setVisibility(View.VISIBLE);
        text.setSelected(true);
        selectedFragment(2);
        if (textLay.getVisibility() == View.GONE) {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.login_in);
            textLay.startAnimation(animation);
            textLay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called by the page; only the bottom toolbar is hidden, and the style panel keeps its state.
     */
    @Override
    public void hideToolBar() {
        bottom.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 111 && resultCode == 111) {
            ArrayList<ReadSubjectResp> serializableExtra = (ArrayList<ReadSubjectResp>)
                    data.getSerializableExtra("labels");
            // Each picked topic becomes {"subjectID":..,"subjectName":..} and the array is passed
            // to insertTopic; readSubjectResps is not changed here.
            JSONArray jsonArray = new JSONArray();
            for (ReadSubjectResp resp : serializableExtra) {
                JSONObject objResp = new JSONObject();
                try {
                    objResp.put("subjectID", resp.getId());
                    objResp.put("subjectName", resp.getSubjectName());
                    jsonArray.put(objResp);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            webView.loadUrl("javascript:insertTopic('" + jsonArray.toString() + "')");
        }
    }
}
