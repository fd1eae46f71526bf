/*
 * Shows one posting in a WebView that loads a bundled HTML page (Chinese or English) and ties that
 * page to native screens through the JS bridge's "detail" module, whose listener is this activity.
 * The page calls back with the posting data and with navigation requests (profiles, topics,
 * images, replies). The activity drives the page by loading javascript: URLs such as initStyle,
 * insertionReply, agreeSpeakSuccess and delectComment. Bottom-bar actions (comment, collect, like,
 * share) send HTTP requests and keep the counters and button states in fields. Replies come back
 * on Handlers keyed by message what codes (12, 13, 14, 17 or an opType) and from child screens
 * through onActivityResult request codes (110, 12, 13, 119). Most actions need jbMap, which
 * getPostingInfo stores, and return early while it is null.
 */
package com.brinovio.icoachu.models.posting;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ZoomButtonsController;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.shinichi.library.ImagePreview;
import cc.shinichi.library.bean.ImageInfo;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brinovio.icoachu.BaseActivity;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.HomePage;
import com.brinovio.icoachu.entity.UserGeneralInfo;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.http.OssClient;
import com.brinovio.icoachu.jsbridge.JsBridge;
import com.brinovio.icoachu.jsbridge.JsBridgeImpl;
import com.brinovio.icoachu.jsbridge.bean_module.ICHDetailModule;
import com.brinovio.icoachu.jsbridge.listener.ILoaderListener;
import com.brinovio.icoachu.jsbridge.module.JBArray;
import com.brinovio.icoachu.jsbridge.module.JBMap;
import com.brinovio.icoachu.jsbridge.module.WritableJBMap;
import com.brinovio.icoachu.models.coach.CoachMainActivity;
import com.brinovio.icoachu.models.lead_reading.FollowPostingReplyActivity;
import com.brinovio.icoachu.models.lead_reading.LeadReadingAgreelistActivity;
import com.brinovio.icoachu.models.lead_reading.TopicActivity;
import com.brinovio.icoachu.models.login.LoginActivity;
import com.brinovio.icoachu.models.my.homepage.MyPersonalHomepageActivity;
import com.brinovio.icoachu.models.my.homepage.PersonalHomepageActivity;
import com.brinovio.icoachu.models.my.homepage.ReportActivity;
import com.brinovio.icoachu.models.posting.entity.PostingReplyBean;
import com.brinovio.icoachu.models.posting.listener.ICHDetailListener;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.ui.InputChat;
import com.brinovio.icoachu.ui.KeyboardDetectorRelativeLayout;
import com.brinovio.icoachu.utils.AsciiDecode;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.utils.DialogUtil;
import com.brinovio.icoachu.utils.UIUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Implements ICHDetailListener so that the bridge's "detail" module can hand page calls to this
 * activity once initView has registered it.
 */
public class PostingDetailActivity extends BaseActivity implements ICHDetailListener {

    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.img_setting)
    ImageView imgSetting;
    @BindView(R.id.ll_setting)
    LinearLayout llSetting;
    @BindView(R.id.web_view)
    WebView webview;
    @BindView(R.id.question_comment)
    RelativeLayout questionComment;
    @BindView(R.id.question_comment_img)
    ImageButton questionCommentImg;
    @BindView(R.id.comment_count)
    TextView commentCount;
    @BindView(R.id.question_collect)
    RelativeLayout questionCollect;
    @BindView(R.id.question_collect_img)
    ImageButton questionCollectImg;
    @BindView(R.id.question_praise)
    RelativeLayout questionPraise;
    @BindView(R.id.question_praise_img)
    ImageButton questionPraiseImg;
    @BindView(R.id.praise_count)
    TextView praiseCount;
    @BindView(R.id.comment)
    RelativeLayout comment;
    @BindView(R.id.chat_root)
    KeyboardDetectorRelativeLayout chatRoot;

    
    private static final String INPUT_CHAT_TAG = "input_chat";
    private static final String LOCAL_PAGE_BASE = "file:///android_asset/";
    @BindView(R.id.operation)
    RelativeLayout operation;
    @BindView(R.id.input_container)
    FrameLayout inputContainer;
    /**
     * Obtained in onCreate from JsBridge.loadModule and released in onDestroy; it injects the
     * bridge script after each page load and answers page prompts.
     */
    private JsBridgeImpl jsBridge;

    /**
     * Comment total shown on the bottom bar; it is seeded from the posting info and raised by one
     * for each comment posted from this screen.
     */
    private int comCount;
    /**
     * Like total that setAgreeCount changes by a delta before each redraw.
     */
    private int likeCount;
    /**
     * 1 when the current user has collected the posting, otherwise 0; it decides the opType of the
     * next collect request.
     */
    private int isCollected;
    /**
     * Tracks which way the next comment-zone tap scrolls, so taps alternate between '1' and '0'.
     */
    private boolean isScroll;
    private OssClient ossClient;
    private InputChat inputChat;
    private PopupWindow popupWindow;
    /**
     * 1 when the current user has liked the posting; it decides whether the next like tap sends
     * opType 1 (like) or 0 (unlike).
     */
    private int isLikeed;
    /**
     * Posting info received from the page; it stays null until getPostingInfo runs, and the share,
     * collect, like and comment actions return early while it is null.
     */
    private JBMap jbMap;
    private CacheUtil cacheUtil;
    private MyAsyncHttpClient httpClient;
    /**
     * Ids of comments reported during this visit, added when the report screen for request 12
     * returns; replyFollow checks it so the same comment cannot be reported twice.
     */
    List<Integer> reportId = new ArrayList<> ();
    /**
     * Posting id from the launching intent (0 when absent); it goes to initStyle and to every
     * comment request.
     */
    private int postingId;
    private ZoomButtonsController zoomController;
    /**
     * Set when the posting report screen (request 13) returns, so the share sheet's report button
     * only shows the "reported" toast afterwards.
     */
    private boolean isReported;
    private boolean isKeyboardShow;
    private boolean isBoxviewShow;
    /**
     * Intent extra that is passed on to the page's initStyle together with the posting id.
     */
    private int source;
    /**
     * The comment being reported; it is set just before ReportActivity starts with request 12 and
     * read when that result arrives.
     */
    private PostingReplyBean currentPostingReply = null;
    /**
     * When true, the reply input opens for the posting's author as soon as the posting info
     * arrives.
     */
    private boolean postingComment;


    /**
     * Shared Handler for HTTP replies, which use the what code to pick the branch: 17 (posting
     * deleted) closes the screen, 12 (user looked up) opens a homepage, and 13 (comment posted)
     * adds the comment to the page.
     */
    @SuppressLint ("HandlerLeak")
    private Handler handler = new Handler () {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage (msg);
            switch (msg.what) {
                case 17:
                    finish ();
                    break;
                case 12:
                    // user info loaded, open the personal homepage
                    String reply = msg.obj.toString ();
                    // The reply is a JSON envelope; only code 0 is acted on, and any other code
                    // ends the branch with no feedback.
                    JSONObject section = JSON.parseObject (reply);
                    String data = section.getString ("data");

                    if (section.getIntValue ("code") == 0) {
                        HomePage homePage = JSON.parseObject (data, HomePage.class);
                        // A user who has blocked the viewer cannot be opened; a toast is shown
                        // instead.
                        if (homePage.getIsBlackedByUser ()) {
                            showShortToast (UIUtils.getString (R.string.hint_access_authority));
                            return;
                        }
                        Intent intent;
                        // The ids are compared as strings because the cache keeps the user id as a
                        // String; a match opens the viewer's own homepage, which needs no extras.
                        if (String.valueOf (homePage.getId ()).equals (cacheUtil.getUserId ())) {
                            intent = new Intent (PostingDetailActivity.this, MyPersonalHomepageActivity.class);
                        } else {
                            intent = new Intent (PostingDetailActivity.this, PersonalHomepageActivity.class);
                            Bundle bundle = new Bundle ();
                            bundle.putInt ("user_user_id_key", homePage.getId ());
                            bundle.putString ("name", homePage.getNick ());
                            intent.putExtras (bundle);
                        }
                        startActivity (intent);
                        // Pauses any audio playing in the page, since the user is leaving this
                        // screen.
                        webview.loadUrl ("javascript:pauseAudio()");
                    }

                    break;
                case 13:
                    // comment posted, insert it into the page
                    String obj = msg.obj.toString ();
                    JSONObject object = JSON.parseObject (obj);
                    String data3 = object.getString ("data");
                    // insertionReply takes an array, so the single new comment is wrapped in a
                    // one-element array; if data is not a JSON object the exception is printed and
                    // the page receives "[]".
                    JSONArray jsonArray = new JSONArray ();
                    try {
                        jsonArray.put (new org.json.JSONObject (data3));

                    } catch (JSONException e) {
                        e.printStackTrace ();
                    }
                    comCount++;
                    setCommentCount ();
                    // jsString quotes the array text so it reaches the page as a script string
                    // argument.
                    webview.loadUrl ("javascript:insertionReply(" + jsString (jsonArray.toString ()) + ")");
                    // Shows the comment bar again, because it was hidden while the reply input was
                    // open.
                    comment.setVisibility (View.VISIBLE);
                    break;

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);
        // The bridge must exist before initView, which looks up its "detail" module.
        jsBridge = (JsBridgeImpl) JsBridge.loadModule ();
        setContentView (R.layout.activity_posting_detail);
        ButterKnife.bind (this);
        // These singletons are fetched before initView because the listeners set up there use
        // them.
        httpClient = MyAsyncHttpClient.getInstance (this);
        cacheUtil = CacheUtil.getInstance (this);
        ossClient = OssClient.getInstance (this);
        initView ();

    }

    @Override
    public void initView() {
        imgBack.setImageResource (R.mipmap.icon_back);
        imgSetting.setImageResource (R.mipmap.icon_red_more);
        tvTitle.setText (R.string.lead_detail);
        
        // Registers this activity as the target of the page's detail calls; without this step the
        // page's callbacks would not reach the methods below.
        ICHDetailModule detail_module = (ICHDetailModule) jsBridge.getModule ("detail");
        detail_module.setListener (this);

        webview.setVerticalScrollBarEnabled (false);
        webview.setHorizontalScrollBarEnabled (false);
        webview.requestFocus ();
        webview.requestFocusFromTouch ();
        webview.requestFocus ();
        webview.requestFocusFromTouch ();
        WebSettings webSettings = webview.getSettings ();
        webSettings.setJavaScriptEnabled (true);

        webSettings.setDomStorageEnabled (true);
        webSettings.supportMultipleWindows ();
        webSettings.setUseWideViewPort (true);
        
        webSettings.setLoadWithOverviewMode (true);

        // This is a static setting, so it turns off web-contents debugging for every WebView in
        // the process, not only this one.
        WebView.setWebContentsDebuggingEnabled (false);
        webSettings.setSupportZoom (true);
        webSettings.setAppCacheEnabled (false);
        webSettings.setSavePassword (false);
        webSettings.setSaveFormData (false);
        webSettings.setBuiltInZoomControls (true);
        // From API 21 on, the page may load http resources even though it was opened from a file:
        // URL.
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode (WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // From API 11 the zoom buttons are hidden through settings; older levels go through the
        // reflection helper below.
        if (Build.VERSION.SDK_INT >= 11) {
            webSettings.setDisplayZoomControls (false);
        } else {
            setZoomControlHide (this);
        }
        // The extras are read before the page loads because initStyle and the comment requests use
        // them.
        postingId = getIntent ().getIntExtra ("postingId", 0);
        source = getIntent ().getIntExtra ("source", 0);
        postingComment = getIntent ().getBooleanExtra ("postingComment", false);
        // page language follows the system language
        if (Tools.isZh (null)) {
            webview.loadUrl ("file:///android_asset/postMessage/talkContent.html");
        } else {
            webview.loadUrl ("file:///android_asset/postMessage/talkContentEn.html");
        }
        // Each navigation is loaded in this same WebView and returning true stops any outside app
        // from taking it.
        webview.setWebViewClient (new WebViewClient (){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
                super.onUnhandledKeyEvent (view, event);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                jsBridge.injectJs(view, new ILoaderListener() {
                    @Override
                    public void onSuccess() {
                        // WebView calls must run on the UI thread, so the success callback posts
                        // the initStyle call there.
                        runOnUiThread (new Runnable () {
                            @Override
                            public void run() {
                                if (webview != null) {
                                    webview.loadUrl ("javascript:initStyle('" + postingId + "','"+ source + "')");
                                }
                            }
                        });

                    }
                });

            }
        });
        webview.setWebChromeClient (new WebChromeClient (){
            // prompt() calls from the page are routed to the JS bridge
            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                if (isLocalPage(url) && jsBridge.callJsPrompt(message, result)) return true;
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                return true;
            }
        });
        // The chat input fragment replaces whatever is in input_container under a fixed tag.
        inputChat = new InputChat (this, cacheUtil, true);
        getSupportFragmentManager ().beginTransaction ().replace (R.id.input_container, inputChat, INPUT_CHAT_TAG).commit ();
        inputChat.setInputChatListener (new InputChat.InputChatListener () {
            @Override
            public void onSendMessage(int recor_type, String audio_path, final int audio_length, final String content_string) {
                if (audio_path != null) {

                    ossClient.asyncPutObjectFromLocalFile (ossClient.getFollowVoiceFileName (cacheUtil.getUserId ()), audio_path, new Handler () {
                        public void handleMessage(Message msg) {
                            super.handleMessage (msg);
                            switch (msg.what) {
                                case 11:
                                    Log.i ("onclickmore", "=========aliyun========");
                                    // The upload result string holds the file URL before the
                                    // "#icoachu#" separator, so only the first part is kept, e.g.
                                    // "u#icoachu#x" becomes "u".
                                    String realPath = ((String) msg.obj).split ("#icoachu#")[0];
                                    org.json.JSONObject paramsJson = new org.json.JSONObject ();
                                    try {
                                        paramsJson.put ("audioUrl", realPath);
                                        paramsJson.put ("audioLength", audio_length);
                                        paramsJson.put ("commentTarget", jbMap.getInt ("userId"));
                                        paramsJson.put ("commentText", content_string);
                                        paramsJson.put ("postId", postingId);
                                        paramsJson.put ("userId", cacheUtil.getUserId ());
                                    } catch (JSONException e) {
                                        e.printStackTrace ();
                                    }
                                    httpClient.onPostHttpJson ("https://api.studyhub.example:58081/coachStudApp/talk/commentPostMessage", paramsJson, handler, 13);
                                    break;
                            }
                        }
                    });
                } else {
                    org.json.JSONObject paramsJson = new org.json.JSONObject ();
                    try {
                        paramsJson.put ("commentTarget", jbMap.getInt ("userId"));
                        paramsJson.put ("commentText", content_string);
                        paramsJson.put ("postId", postingId);
                        paramsJson.put ("userId", cacheUtil.getUserId ());
                    } catch (JSONException e) {
                        e.printStackTrace ();
                    }
                    httpClient.onPostHttpJson ("https://api.studyhub.example:58081/coachStudApp/talk/commentPostMessage", paramsJson, handler, 13);
                }
            }

            @Override
            public void onBoxViewStatus(boolean isAdd) {
                isBoxviewShow = isAdd;
            }
        });
        // Any touch on the page closes the input panels and shows the comment bar again; returning
        // false lets the WebView still scroll and handle taps.
        webview.setOnTouchListener (new View.OnTouchListener () {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                inputChat.hideAll ();
                comment.setVisibility (View.VISIBLE);

                return false;
            }
        });
        // Keyboard show and hide events are passed to InputChat so it can place its panels above
        // the keyboard, and isKeyboardShow mirrors that state.
        chatRoot.setOnSoftKeyboardListener (new KeyboardDetectorRelativeLayout.OnSoftKeyboardListener () {
            @Override
            public void onMeasureFinished() {

            }


            @Override
            public void onShown(int keyboardHeight) {
                isKeyboardShow = true;
                inputChat.onKeyboardShow (keyboardHeight);
            }

            @Override
            public void onHidden() {
                isKeyboardShow = false;
inputChat.onKeyboardDismiss ();

            }
        });
    }

    private static boolean isLocalPage(String url) {
        return url != null && url.startsWith (LOCAL_PAGE_BASE) && !url.contains ("..");
    }

    // quoted script string literal, safe inside a javascript: url
    private static String jsString(String value) {
        // JSONObject.quote adds the double quotes and escapes quotes, backslashes and control
        // characters; "%" then becomes "%25" so that the URL decoding done for javascript: URLs
        // gives the percent sign back, e.g. 50% reaches the page as "50%".
        return org.json.JSONObject.quote (value).replace ("%", "%25");
    }

    /**
     * Looks up the WebView zoom buttons controller via reflection on old API levels.
     *
     * @param activity the calling activity
     */
    public void setZoomControlHide(Activity activity) {
        // Only called below API 11; any failure in the lookup or in the call is caught and
        // printed, and zoomController then stays null.
        try {
            Class<?> webview = Class.forName ("android.webkit.WebView");
            Method method = webview.getMethod ("getZoomButtonsController");
            try {
                zoomController = (ZoomButtonsController) method.invoke (this);

            } catch (Exception e) {
                e.printStackTrace ();
            }
        } catch (Exception e) {
            e.printStackTrace ();
        }
    }  
    // user info handed to the page
    @Override
    public JBMap getUserInfo() {
        // When logged out the page receives only isLoginedIn 0 and an empty token. When logged in
        // it also receives gender, id, token, nickname and avatar, with userType always 0.
        WritableJBMap.Create map = new WritableJBMap.Create ();
        if (!cacheUtil.isLogin ()) {
            map.putInt ("isLoginedIn", 0);
            map.putString ("userToken", "");
        } else {
            UserGeneralInfo general_info = cacheUtil.getUserInfo ();
            map.putInt ("isLoginedIn", 1);
            map.putInt ("gender", general_info.getGender ());
            map.putInt ("userType", 0);
            map.putString ("userID", cacheUtil.getUserId ());
            map.putString ("userToken", cacheUtil.getTokenKey ());
            map.putString ("nickName", cacheUtil.getUserInfo ().getNick ());
            map.putString ("avatar", cacheUtil.getUserInfo ().getAvatar ());
        }
        return map;
    }

    @Override
    public void playNewAudioWithPlaying(String audioUrl) {

    }

    /**
     * Opens the login page.
     */
    @Override
    public void login() {
        // Request 119: if the login screen returns 123, onActivityResult reloads the page so that
        // it sees the new session.
        Intent intent = new Intent (this, LoginActivity.class);
        startActivityForResult (intent, 119);
        webview.loadUrl ("javascript:pauseAudio()");

    }

    /**
     * Receives the posting info from the page.
     *
     * @param jbMap posting info with userId, nickName, id, commentCount, likeCount, isCollected and isLikeed
     */
    @Override
    public void getPostingInfo(JBMap jbMap) {
        // The map is stored before the null check, so a null argument also clears any earlier
        // posting info and disables the actions that need it.
        this.jbMap = jbMap;
        if (jbMap == null) return;
        // Counts and button states are filled only for a logged-in user; a logged-out viewer keeps
        // the default zeros.
        if (cacheUtil.isLogin ()) {
            String post_user_nik_name = jbMap.getString ("nickName");
            int post_user_id = jbMap.getInt ("userId");
            int posting_id = jbMap.getInt ("id");
            comCount = jbMap.getInt ("commentCount");
            likeCount = jbMap.getInt ("likeCount");
            isCollected = jbMap.getInt ("isCollected");
            isLikeed = jbMap.getInt ("isLikeed");
            setCommentCount ();
            // The author cannot collect their own posting, so both collect views are disabled and
            // unselected.
            if (cacheUtil.getUserId ().equals (String.valueOf (post_user_id))) {
                questionCollectImg.setSelected (false);
                questionCollectImg.setEnabled (false);
                questionCollect.setEnabled (false);
            } else {
                if (isCollected == 1) {
                    questionCollectImg.setEnabled (true);
                    questionCollectImg.setSelected (true);
                } else {
                    questionCollectImg.setEnabled (true);
                    questionCollectImg.setSelected (false);
                }
            }
            if (isLikeed == 1) {
                questionPraiseImg.setSelected (true);
            } else {
                questionPraiseImg.setSelected (false);
            }
            // A delta of 0 only redraws the like count just loaded.
            setAgreeCount (0);
            // Opened with postingComment set, the screen puts the input into reply-to-author mode,
            // hides the comment bar and raises the keyboard.
            if (postingComment) {
                String format = String.format (getResources().getString(R.string.reply_who), jbMap.getString("nickName"));
                inputChat.replyOther (jbMap.getInt ("userId"),format);
                comment.setVisibility (View.GONE);
                runOnUiThread (new Runnable () {
                    @Override
                    public void run() {
                        showSoftKeyboard ();
                    }
                });

            }
        }

    }

    /**
     * A count of 0 or less hides the badge; 1 to 9998 shows the number, and 9999 or more shows
     * "1W+" (for example 12000 becomes "1W+").
     */
    private void setCommentCount() {
        if (comCount > 0) {
            commentCount.setVisibility (View.VISIBLE);
            if (comCount < 9999) {
                commentCount.setText (comCount + "");
            } else {
                commentCount.setText ("1W+");

            }
        } else {
            commentCount.setVisibility (View.GONE);
        }
    }

    /**
     * @param jsonStr the reply as JSON
     */
    @Override
    public void toRePlyPage(String jsonStr) {
        // Parses the tapped comment and opens the reply, delete or report popup for it.
        PostingReplyBean postingReplyBean = JSON.parseObject (jsonStr, PostingReplyBean.class);
        replyFollow (postingReplyBean);
    }

    /**
     * @param jsonStr the comment as JSON
     */
    @Override
    public void toCommentAndCommentReply(String jsonStr) {
        // Opens the comment's reply thread with request 110. That screen returns 99 with an id to
        // delete the comment, or 98 with JSON for new replies.
        PostingReplyBean postingReplyBean = JSON.parseObject (jsonStr, PostingReplyBean.class);
        Intent followPostingReplyIntent = new Intent (PostingDetailActivity.this, FollowPostingReplyActivity.class);
        followPostingReplyIntent.putExtra ("reply", postingReplyBean);
        startActivityForResult (followPostingReplyIntent, 110);
        webview.loadUrl ("javascript:pauseAudio()");

    }

    /**
     * @param id topic id
     */
    @Override
    public void toTopicDetail(String id) {
        // Opens the topic screen for the given id and pauses the page audio.
        Intent topicIntent = new Intent (this, TopicActivity.class);
        topicIntent.putExtra ("topic_id", id);
        startActivity (topicIntent);
        webview.loadUrl ("javascript:pauseAudio()");

    }

    @Override
    public void toZanList(String id) {
        // Opens the list of users who liked the posting, with type 2 passed to that screen.
        Intent agreeListIntent = new Intent (this, LeadReadingAgreelistActivity.class);
        agreeListIntent.putExtra ("id", id);
        agreeListIntent.putExtra ("type", 2);
        startActivity (agreeListIntent);
    }

    /**
     * @param info image list and the position to show
     */
    @Override
    public void showBigPicture(JBMap info) {
        // Each entry's url serves as both the origin and the thumbnail image; the viewer opens at
        // the page's position with the download button hidden.
        int current = info.getInt ("position");
        JBArray jbArray = info.getJBArray ("imgList");
        List<String> imgList = new ArrayList<> ();
        for (int i = 0; i < jbArray.size (); i++) {
            JBMap jbMap = jbArray.getMap (i);
            imgList.add (jbMap.getString ("url"));
        }
        List<ImageInfo> arrayList = new ArrayList<> ();
        for (String image : imgList) {

            ImageInfo imageInfo = new ImageInfo ();
            imageInfo.setOriginUrl (image);
            imageInfo.setThumbnailUrl (image);

            arrayList.add (imageInfo);
        }
        ImagePreview.getInstance ()
                .setContext (this)
                .setImageInfoList (arrayList)
                .setIndex (current)
                .setShowDownButton (false)
                .start ();
    }

    /**
     * @param jbMap user type and user id
     */
    @Override
    public void toPersonPage(final JBMap jbMap) {
        // Coaches (userType 1) open the coach screen at once. Other users are first fetched by id,
        // and handler case 12 then picks between the viewer's own homepage and someone else's.
        int userType = jbMap.getInt ("userType");
        int user_id = jbMap.getInt ("userId");
        if (userType == 1) {
            Intent intent = new Intent (mContext, CoachMainActivity.class);
            Bundle b = new Bundle ();
            b.putInt ("coach_id", user_id);
            intent.putExtras (b);
            mContext.startActivity (intent);
            webview.loadUrl ("javascript:pauseAudio()");
        } else {
            httpClient.onGetHttp ("https://api.studyhub.example:58081/coachStudApp/users/" + user_id, handler, 12);
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

  

    @Override
    public void showDeleteDialog() {
        // The posting is no longer available; confirming the dialog closes this screen.
        DialogUtil.showTickDialog (this, getString (R.string.question_invaliable_title),
                getString (R.string.question_invaliable_content),
                getString (R.string.hint_setting_1), new DialogUtil.IDialogConfirmOnClick () {
            @Override
            public void confirm() {
                finish ();
            }
        });
    }

    /**
     * Adds the delta and then redraws with the same thresholds as the comment badge, e.g. 9998
     * plus 1 becomes 9999 and shows "1W+"; a total of 0 or less hides the badge.
     */
    private void setAgreeCount(int count) {
        likeCount += count;
        if (likeCount > 0) {
            if (likeCount < 9999) {
                praiseCount.setText (likeCount + "");
            } else {
                praiseCount.setText ("1W+");
            }
            praiseCount.setVisibility (View.VISIBLE);
        } else {
            praiseCount.setVisibility (View.GONE);
        }
    }
    @Override
    protected void onDestroy() {
        // The bridge is released before the activity is torn down.
        jsBridge.release ();
        super.onDestroy ();

    }




    @SuppressLint("HandlerLeak")
    @OnClick ({R.id.ll_back, R.id.question_comment, R.id.question_comment_img, R.id.comment_count, R.id.ll_setting, R.id.question_collect, R.id.question_collect_img, R.id.question_praise, R.id.question_praise_img, R.id.praise_count, R.id.to_comment})
    public void onViewClicked(View view) {
        switch (view.getId ()) {
            case R.id.ll_back:

                webview.loadUrl ("javascript:pauseAudio()");
                finish ();
                break;
            case R.id.question_comment:
            case R.id.question_comment_img:
            case R.id.comment_count:
                // toggle scrolling to the comment zone

                if (isScroll) {
                    isScroll = false;
                    webview.loadUrl ("javascript:needScrollerCommentZone('0')");
                } else {
                    isScroll = true;
                    webview.loadUrl ("javascript:needScrollerCommentZone('1')");
                }
                break;
            case R.id.ll_setting:
                // share
                if (jbMap == null) {
                    return;
                }
                showShare (Tools.getWebBaseUrl () + "shareV1.05/talkContent.html?id=" + jbMap.getInt ("id"));
                break;
            case R.id.question_collect:
            case R.id.question_collect_img:
                // collect / uncollect
                if (!cacheUtil.isLogin ()) {
                    login ();
                    return;
                }

                if (jbMap == null) {
                    return;
                }
                // opType is 1 to collect, or 0 when already collected. It is also passed as the
                // what code that the reply handler switches on, so what 0 leaves the posting
                // uncollected and any other value marks it collected.
                int opType = 1;
                if (isCollected == 1) {
                    opType = 0;
                }
                httpClient.onGetHttp ("https://api.studyhub.example:58081/coachStudApp/talk/collectPostMessage" + "?postId=" + jbMap.getInt ("id") + "&opType=" + opType, new Handler () {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage (msg);
                        if (msg.what == 0) {
                            questionCollectImg.setSelected (false);
                            questionCollectImg.setEnabled (true);
                            isCollected = 0;

                        } else {
                            questionCollectImg.setSelected (true);
                            questionCollectImg.setEnabled (true);
                            isCollected = 1;
                        }
                    }
                }, opType);

                break;
            case R.id.question_praise:
            case R.id.question_praise_img:
            case R.id.praise_count:
                // like / unlike
                if (!cacheUtil.isLogin ()) {
                    login ();
                    return;
                }
                if (jbMap == null) {
                    return;
                }
                org.json.JSONObject paramsJson = new org.json.JSONObject ();
                // op_type is 1 to like, or 0 when already liked, and it doubles as the reply what
                // code; the JSON body carries the same opType with type 3.
                int op_type = 0;
                try {
                    paramsJson.put ("postId", jbMap.getInt ("id"));
                    paramsJson.put ("type", 3);
                    if (isLikeed == 1) {

                        paramsJson.put ("opType", 0);

                    } else {
                        op_type = 1;
                        paramsJson.put ("opType", 1);

                    }
                } catch (JSONException e) {
                    e.printStackTrace ();
                }
                httpClient.onPostHttpJson ("https://api.studyhub.example:58081/coachStudApp/talk/supportPostMessage", paramsJson, new Handler () {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage (msg);
                        // The handler builds a one-entry agree list for the current user. For
                        // example, unliking a posting with 5 likes gives what 0, the count drops
                        // to 4 and the entry carries isAgree 0. The list is then sent to the page
                        // through agreeSpeakSuccess.
                        UserGeneralInfo info = cacheUtil.getUserInfo ();
                        JSONArray agreeArrays = new JSONArray ();
                        org.json.JSONObject jsonObject = new org.json.JSONObject ();
                        try {
                            jsonObject.put ("avatar", info.getAvatar ());
                            jsonObject.put ("userType", 0);

                            jsonObject.put ("userId", cacheUtil.getUserId ());
                            jsonObject.put ("roleType", "");

                        } catch (JSONException e) {
                            e.printStackTrace ();
                        }
                        switch (msg.what) {
                            case 0:
                                setAgreeCount (-1);
                                isLikeed = 0;
                                questionPraiseImg.setSelected (false);
                                try {
                                    jsonObject.put ("isAgree", 0);
                                } catch (JSONException e) {
                                    e.printStackTrace ();
                                }
                                break;
                            case 1:
                                try {
                                    jsonObject.put ("isAgree", 1);
                                } catch (JSONException e) {
                                    e.printStackTrace ();
                                }
                                setAgreeCount (1);
                                isLikeed = 1;
                                questionPraiseImg.setSelected (true);

                                break;
                        }

                        agreeArrays.put (jsonObject);

                        webview.loadUrl ("javascript:agreeSpeakSuccess('" + agreeArrays + "')");
                    }
                }, op_type);
                break;
            case R.id.to_comment:
                // comment on the posting
                if (!cacheUtil.isLogin ()) {
                    login ();
                    return;
                }


                if (jbMap == null) {
                    return;
                }
                showSoftKeyboard ();
                String format = String.format(getResources ().getString (R.string.reply_who), jbMap.getString ("nickName"));
                inputChat.replyOther (jbMap.getInt ("userId"),format);
                comment.setVisibility (View.GONE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult (requestCode, resultCode, data);
        // Request 110 is the reply thread: result 99 removes the comment with the returned id, and
        // result 98 passes the returned reply JSON to the page.
        if (requestCode == 110) {
            if (resultCode == 99) {
                int id = data.getIntExtra ("id", 0);
                webview.loadUrl ("javascript:delectComment('" + id + "')");
            } else if (resultCode == 98) {
                String commentReply = data.getStringExtra ("json");
                webview.loadUrl ("javascript:commentReplyList(" + jsString (commentReply) + ")");

            }
        } else if (requestCode == 12) {
            // Request 12 is the comment report; its id is recorded whatever the result code, so
            // that comment is then treated as reported.
            reportId.add (currentPostingReply.getId ());
        } else if (requestCode == 13) {
            isReported = true;
        } else if (requestCode == 119) {
            if (resultCode == 123) {
                if (webview != null) {
                    // reload after login, in the system language
                    if (Tools.isZh (null)) {
                        webview.loadUrl ("file:///android_asset/postMessage/talkContent.html");
                    } else {
                        webview.loadUrl ("file:///android_asset/postMessage/talkContentEn.html");
                    }
                }
            }
        }
    }

    /**
     * The popup is built only when none exists. Dismissing it sets popupWindow to null, so each
     * new showing is rebuilt and its listeners capture the comment passed to this call.
     */
    private void replyFollow(final PostingReplyBean postingReplyBean) {
        if (popupWindow == null) {
            View views = View.inflate (this, R.layout.dialog_create_course, null);
            TextView twoContentDialogType1TV = (TextView) views.findViewById (R.id.tv_type1);
            TextView twoContentDialogType2TV = (TextView) views.findViewById (R.id.tv_type2);
            TextView twoContentDialogType3TV = (TextView) views.findViewById (R.id.tv_type3);
            TextView cancel = (TextView) views.findViewById (R.id.tv_cancle);


            twoContentDialogType1TV.setText (postingReplyBean.getNickName ());
            twoContentDialogType1TV.setTextColor (getResources ().getColor (R.color.color_5A5A5A));
            twoContentDialogType1TV.setTextSize (TypedValue.COMPLEX_UNIT_SP, 15);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) twoContentDialogType1TV.getLayoutParams ();
            layoutParams.height = UIUtils.dp2px (41);
            twoContentDialogType1TV.setLayoutParams (layoutParams);
            twoContentDialogType2TV.setText (getString (R.string.reply));

            // The third option deletes the comment when the viewer wrote it, and reports it
            // otherwise.
            if (TextUtils.equals (String.valueOf (postingReplyBean.getUserId ()), cacheUtil.getUserId ())) {
                twoContentDialogType3TV.setText (getString (R.string.delete));
            } else {
                twoContentDialogType3TV.setText (getString (R.string.report));
            }
            twoContentDialogType2TV.setOnClickListener (new View.OnClickListener () {
                @Override
                public void onClick(View view) {
                    Intent followPostingReplyIntent = new Intent (PostingDetailActivity.this, FollowPostingReplyActivity.class);
                    followPostingReplyIntent.putExtra ("reply", postingReplyBean);
                    startActivityForResult (followPostingReplyIntent, 110);
                    popupWindow.dismiss ();
                    webview.loadUrl ("javascript:pauseAudio()");

                }
            });
            twoContentDialogType3TV.setOnClickListener (new View.OnClickListener () {
                @Override
                public void onClick(View view) {
                    if (TextUtils.equals (String.valueOf (postingReplyBean.getUserId ()), cacheUtil.getUserId ())) {
                        if (cacheUtil.isLogin ()) {
                            DialogUtil.showDialog (PostingDetailActivity.this, null, UIUtils.getString (R.string.posting_delete_info), UIUtils.getString (R.string.quit), UIUtils.getString (R.string.confirm), null, new DialogUtil.IDialogConfirmOnClick () {
                                @Override
                                public void confirm() {
                                    // The delete request returns with what 14, and only then is
                                    // the comment removed from the page.
                                    httpClient.onGetHttp ("https://api.studyhub.example:58081/coachStudApp/talk/PostComment/delete/" + postingReplyBean.getId (), new Handler () {
                                        @Override
                                        public void handleMessage(Message msg) {
                                            super.handleMessage (msg);
                                            if (msg.what == 14) {
                                                webview.loadUrl ("javascript:delectComment('" + postingReplyBean.getId () + "')");
                                            }
                                        }
                                    }, 14);
                                }
                            }, false);
                        } else {
                            login ();
                        }
                    } else {
                        if (cacheUtil.isLogin ()) {
                            // A comment counts as already reported if the server marked it or it
                            // was reported earlier in this visit.
                            if (postingReplyBean.getIsReported () == 1 || reportId.contains (postingReplyBean.getId ())) {
                                UIUtils.Toast (getString (R.string.reported), false);
                            } else {
                                currentPostingReply = postingReplyBean;
                                Intent reportIntent = new Intent (PostingDetailActivity.this, ReportActivity.class);
                                reportIntent.putExtra ("student_id", postingReplyBean.getId ());
                                reportIntent.putExtra ("targetType", "post_comment");
                                startActivityForResult (reportIntent, 12);
                                webview.loadUrl ("javascript:pauseAudio()");

                            }
                        } else {
                            login ();
                        }
                    }

                    // Whatever branch ran, the popup closes after the third option is tapped.
                    popupWindow.dismiss ();

                }
            });
            cancel.setOnClickListener (new View.OnClickListener () {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss ();
                }
            });
            popupWindow = new PopupWindow (views, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setOnDismissListener (new PopupWindow.OnDismissListener () {
                @Override
                public void onDismiss() {
                    setBackgroundAlpha (1f);
                    if (popupWindow != null) {
                        popupWindow = null;
                    }
                }
            });
            popupWindow.setBackgroundDrawable (new ColorDrawable (0x00000000));
        }
        // The window is dimmed to half opacity while the popup shows; the dismiss listener
        // restores it to 1.
        setBackgroundAlpha (0.5f);
        popupWindow.showAtLocation (chatRoot, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Sets the whole activity window's alpha, which replaceFollow's popup uses to dim and restore
     * the screen behind it.
     */
    public void setBackgroundAlpha(float alpha) {
        WindowManager.LayoutParams lp = getWindow ().getAttributes ();
        lp.alpha = alpha;
        getWindow ().setAttributes (lp);
    }

    /**
     * Builds the share sheet from jbMap and pauses page audio first. The title and content are
     * decoded with AsciiDecode; an empty title falls back to a string resource, an empty content
     * falls back to text naming the author, and a posting with no images uses a default icon.
     */
    private void showShare(String url) {
        webview.loadUrl ("javascript:pauseAudio()");

        String title = jbMap.getString ("title");
        if (!TextUtils.isEmpty (title)) title = AsciiDecode.decode (title);
        String imgUrl = "";
        JBArray jbArray = jbMap.getJBArray ("imgList");
        if (jbArray != null && jbArray.size () > 0) {
            imgUrl = jbArray.getMap (0).getString ("url");
        }
        String nikeName = jbMap.getString ("nickName");
        String text = "";
        if (TextUtils.isEmpty (jbMap.getString ("content"))) {
            text = String.format (UIUtils.getString (R.string.share_posting_empty_content),nikeName);
        } else {
            text = AsciiDecode.decode (jbMap.getString ("content"));
        }
        OnekeyShare oks = new OnekeyShare ();
        oks.disableSSOWhenAuthorize ();
        oks.setTitle (TextUtils.isEmpty (title) ? UIUtils.getString (R.string.my_gift_title) : title);

        oks.setTitleUrl (url);
        oks.setText (text);

        // default icon when the posting has no image
        oks.setImageUrl (TextUtils.isEmpty (imgUrl) ? "http://cdn.studyhub.example/icon/icon_96x96.png" : imgUrl);

        oks.setUrl (url);
        oks.setComment (text);

        oks.setSite (text);

        oks.setSiteUrl (url);
        // Extra sheet buttons are added in order: text message with the link, copy link, and then
        // report or delete depending on who wrote the posting.
        oks.setCustomerLogo (BitmapFactory.decodeResource (getResources (), R.drawable.ssdk_oks_classic_shortmessage), getResources ().getString (R.string.short_message), new View.OnClickListener () {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent (Intent.ACTION_VIEW);
                intent.setType ("vnd.android-dir/mms-sms");
                intent.putExtra ("sms_body", url);
                startActivity (intent);
            }
        });
        oks.setCustomerLogo (BitmapFactory.decodeResource (getResources (), R.drawable.ssdk_oks_classic_copy), getResources ().getString (R.string.copy_message), new View.OnClickListener () {
            @SuppressLint ("NewApi")
            @Override
            public void onClick(View view) {
                ClipboardManager cmb = (ClipboardManager) getSystemService (CLIPBOARD_SERVICE);
                cmb.setText (url);

            }
        });

        // A viewer who is not the author gets a report button; the author gets delete instead, and
        // handler case 17 closes the screen once deletion succeeds.
        if (!TextUtils.equals (String.valueOf (jbMap.getInt ("userId")), cacheUtil.getUserId ())) {
            oks.setCustomerLogo (BitmapFactory.decodeResource (getResources (), R.drawable.ssdk_oks_classic_report), getResources ().getString (R.string.report), new View.OnClickListener () {
                @SuppressLint ("NewApi")
                @Override
                public void onClick(View view) {
                    if (cacheUtil.isLogin ()) {
                        // Already reported if the page's flag is 1 or the report screen returned
                        // during this visit.
                        if (jbMap.getInt ("isReported") == 1 || isReported) {
                            UIUtils.Toast (getString (R.string.reported), false);
                        } else {
                            Intent reportIntent = new Intent (PostingDetailActivity.this, ReportActivity.class);
                            reportIntent.putExtra ("student_id", jbMap.getInt ("id"));
                            reportIntent.putExtra ("targetType", "post_message");
                            startActivityForResult (reportIntent, 13);
                            webview.loadUrl ("javascript:pauseAudio()");
                        }
                    } else {
                        login ();
                    }
                }

            });
        } else {
            oks.setCustomerLogo (BitmapFactory.decodeResource (getResources (), R.mipmap.btn_delete_lead), getResources ().getString (R.string.delete), new View.OnClickListener () {
                @Override
                public void onClick(View view) {
                    DialogUtil.showDialog (PostingDetailActivity.this, null, UIUtils.getString (R.string.posting_delete_info), UIUtils.getString (R.string.quit), UIUtils.getString (R.string.confirm), null, new DialogUtil.IDialogConfirmOnClick () {
                        @Override
                        public void confirm() {
                            httpClient.onGetHttp ("https://api.studyhub.example:58081/coachStudApp/talk/PostMessage/delete/" + jbMap.getInt ("id"), handler, 17);
                        }
                    }, false);
                }
            });
        }
        oks.show (this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back pauses page audio before default key handling runs, which closes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            webview.loadUrl ("javascript:pauseAudio()");
        }
        return super.onKeyDown (keyCode, event);
    }

    @Override
    public void publishPosting(JBMap params) {
        // The post's detail page publishes nothing.
    }
}
