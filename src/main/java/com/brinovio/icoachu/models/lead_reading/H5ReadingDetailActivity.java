/*
 * Shows one lead-reading article in a WebView that loads a bundled HTML page, and connects that
 * page to native actions. After the page loads it receives a JS bridge. The page then calls into
 * this activity through the ICHDetailListener methods to hand over article data, ask for user
 * info, open other screens or start audio. Native code answers by calling named JavaScript
 * functions through loadUrl. Praise, collect, delete and lookups go out through MyAsyncHttpClient
 * and come back as Messages to the shared handler, where the what code picks the follow-up. Like
 * and collect state live in agreeOrCancle and collectOrCancle, which getPostingInfo seeds, so
 * sharing, collecting and comment scrolling do nothing until the page has sent its details.
 */
package com.brinovio.icoachu.models.lead_reading;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomButtonsController;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.shinichi.library.ImagePreview;
import cc.shinichi.library.bean.ImageInfo;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.alibaba.fastjson.JSON;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.FollowBean;
import com.brinovio.icoachu.entity.HomePage;
import com.brinovio.icoachu.entity.UserGeneralInfo;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.jsbridge.JsBridge;
import com.brinovio.icoachu.jsbridge.JsBridgeImpl;
import com.brinovio.icoachu.jsbridge.bean_module.ICHLeadingDetail;
import com.brinovio.icoachu.jsbridge.listener.ILoaderListener;
import com.brinovio.icoachu.jsbridge.module.JBArray;
import com.brinovio.icoachu.jsbridge.module.JBMap;
import com.brinovio.icoachu.jsbridge.module.WritableJBMap;
import com.brinovio.icoachu.media_player.activity.BaseMusicActivity;
import com.brinovio.icoachu.media_player.entity.MusicInfo;
import com.brinovio.icoachu.media_player.service.MusicPlayer;
import com.brinovio.icoachu.media_player.utils.HttpMuiscUtils;
import com.brinovio.icoachu.media_player.utils.MusicUtils;
import com.brinovio.icoachu.models.coach.CoachMainActivity;
import com.brinovio.icoachu.models.login.LoginActivity;
import com.brinovio.icoachu.models.my.homepage.MyPersonalHomepageActivity;
import com.brinovio.icoachu.models.my.homepage.PersonalHomepageActivity;
import com.brinovio.icoachu.models.my.homepage.ReportActivity;
import com.brinovio.icoachu.models.posting.listener.ICHDetailListener;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.utils.AsciiDecode;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.utils.DialogUtil;
import com.brinovio.icoachu.utils.UIUtils;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class H5ReadingDetailActivity extends BaseMusicActivity implements ICHDetailListener {
    /**
     * Result code set just before the screen finishes after a successful delete (handler case 12).
     */
    private static final int RES_CODE = 88;
    /**
     * Play-state values exchanged with the page as strings: playNewAudioWithPlaying compares the
     * page's argument with STATE_PLAY, and the sync calls send one of these two back.
     */
    private static final String STATE_PLAY = "1";
    private static final String STATE_PAUSE = "0";

    /**
     * Views are bound by ButterKnife.bind in onCreate and are null before that call, so initView
     * and any other view access must come after it.
     */
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.img_setting)
    ImageView imgSetting;
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.tv_add_note)
    TextView tvAddNote;
    @BindView(R.id.comment)
    RelativeLayout comment;
    @BindView(R.id.operation)
    RelativeLayout operation;
    @BindView(R.id.question_comment_img)
    ImageButton questionCommentImg;
    @BindView(R.id.comment_count)
    TextView commentCount;
    @BindView(R.id.lead_comment)
    RelativeLayout leadComment;
    @BindView(R.id.lead_praise_img)
    ImageButton leadPraiseImg;
    @BindView(R.id.praise_count)
    TextView praiseCount;
    @BindView(R.id.lead_praise)
    RelativeLayout leadPraise;
    @BindView(R.id.lead_collect_img)
    ImageButton leadCollectImg;
    @BindView(R.id.lead_collect)
    RelativeLayout leadCollect;
    @BindView(R.id.root)
    RelativeLayout root;
    /**
     * Assigned only by setZoomControlHide, which onCreate calls only on SDK levels below 11.
     */
    private ZoomButtonsController zoomController;
    private JsBridgeImpl jsBridge;
    /**
     * Remembers which way the last comment-button tap told the page to scroll; each tap flips it
     * and sends the new value as '1' or '0'.
     */
    private boolean isScroll;
    /**
     * Article details the page hands over through getPostingInfo; null until then, and share,
     * collect and comment scrolling return early while it is null.
     */
    private JBMap jbMap;
    /**
     * Holds 0 or 1, copied from the page's isSupported. agreeLead turns it into opType (0 sends 1,
     * 1 sends 0), and handler case 15 flips it after the reply.
     */
    private int agreeOrCancle;//点赞文章的标记
    /**
     * Holds 0 or 1, copied from the page's isCollected. collectLead derives opType from it the
     * same way, and handler case 16 flips it after the reply.
     */
    private int collectOrCancle;//收藏文章的标记
    private MyAsyncHttpClient httpClient;
    private CacheUtil cacheUtil;
    /**
     * Article id taken from the lead_reading_id extra; refreshH5 may replace it with the id of
     * whatever audio is now current.
     */
    private String postingId;
    /**
     * Praise count shown in praiseCount. getPostingInfo seeds it from supportNum, and each praise
     * reply moves it by one.
     */
    private int supportNum;
    /**
     * Set to 1 when the page marks the article as the user's own. At 0 (the default) collecting is
     * enabled and the add-note tap is routed to the page.
     */
    private int isOwn;
    /**
     * Passed unchanged as the second initStyle argument; 0 when the intent has no source extra.
     */
    private int source;
    /**
     * Receives replies from HTTP calls made with this handler. msg.what is the code passed to that
     * call (12 delete, 15 praise, 16 collect, 18 user lookup), and msg.obj holds the response
     * string where it is read.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Delete reply: hands RES_CODE back to the caller and closes this screen.
                case 12:
                    setResult(RES_CODE);
                    finish();
                    break;
                // Reply to the user lookup from toPersonPage; nothing happens unless the response
                // code is 0. A user who blacklisted the viewer gets a toast instead of navigation.
                case 18:
                    com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject((String )msg.obj);
                    int code_int = jsonObject.getIntValue("code");
                    if (code_int == 0) {
                        HomePage homePage = JSON.parseObject(jsonObject.getString("data"), HomePage.class);
                        if (homePage.getIsBlackedByUser()) {
                            showShortToast(UIUtils.getString(R.string.hint_access_authority));
                        } else {
                            Intent intent;
                            // If the id matches the cached user, the self homepage opens with no
                            // extras. Anyone else gets the id and nick in a bundle. Both paths
                            // close this screen.
                            if (String.valueOf(homePage.getId()).equals(cacheUtil.getUserId())) {
                                intent = new Intent(H5ReadingDetailActivity.this, MyPersonalHomepageActivity.class);
                            } else {
                                intent = new Intent(H5ReadingDetailActivity.this, PersonalHomepageActivity.class);
                                Bundle user_id_bundle = new Bundle();
                                user_id_bundle.putInt("user_user_id_key", homePage.getId());
                                user_id_bundle.putString("name", homePage.getNick());
                                intent.putExtras(user_id_bundle);
                            }
                            startActivity(intent);
                            finish();
                        }
                    }
                    break;
                // The music list JSON is parsed into the cache that playNewAudioWithPlaying reuses
                // on later play taps, and the player is then initialised with it.
                case 168:
                    String mJson = (String) msg.obj;
                    musicInfoList = HttpMuiscUtils.parseMusicList(mJson);
                    MusicUtils.initPlayer(H5ReadingDetailActivity.this, musicInfoList);
                    break;
                case 15:
                    //点赞成功
                    UserGeneralInfo info = cacheUtil.getUserInfo();
                    // Sends the page a one-item JSON array describing the current user with the
                    // new isAgree value; userType is always 0 and roleType is empty.
                    JSONArray array = new JSONArray();
                    JSONObject object = new JSONObject();
                    try {
                        object.put("avatar", info.getAvatar());
                        object.put("userType", 0);
                        object.put("userId", cacheUtil.getUserId());
                        object.put("roleType", "");
                        // The flip mirrors the opType that agreeLead sent. State 0 becomes 1 and
                        // the count rises (for example 4 to 5); state 1 becomes 0 and the count
                        // falls.
                        if (agreeOrCancle == 0) {
                            agreeOrCancle = 1;
                            leadPraiseImg.setSelected(true);
                            supportNum++;
                            setPraiseCount(supportNum);
                            object.put("isAgree", 1);
                        } else {
                            agreeOrCancle = 0;
                            leadPraiseImg.setSelected(false);
                            supportNum--;
                            setPraiseCount(supportNum);
                            object.put("isAgree", 0);
                        }
                        array.put(object);
                        // The array's JSON text is placed inside single quotes in the JavaScript
                        // call.
                        webView.loadUrl("javascript:agreeSpeakSuccess('" + array + "')");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // Collect reply: flips the collect state and the button's selected look without
                // reading the response body.
                case 16:
                    if (collectOrCancle == 0) {
                        collectOrCancle = 1;
                        leadCollectImg.setSelected(true);
                    } else {
                        collectOrCancle = 0;
                        leadCollectImg.setSelected(false);
                    }
                    break;
            }
        }
    };
    /**
     * Music lists keyed by audio id. Handler case 168 fills it and refreshH5 rekeys it; null until
     * the first list arrives.
     */
    private HashMap<Integer, List<MusicInfo>> musicInfoList;


    /**
     * Binds views, reads the article id and source from the intent, registers this activity as the
     * listener of the bridge's read_detail module, configures the WebView and loads the bundled
     * page. The listener is set before the page loads, so calls from the injected bridge reach
     * this activity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5_reading_detail);
        ButterKnife.bind(this);
        initView();
        httpClient = MyAsyncHttpClient.getInstance(this);
        postingId = getIntent().getStringExtra("lead_reading_id");
        source = getIntent().getIntExtra("source", 0);
        cacheUtil = CacheUtil.getInstance(this);
        // The bridge module registry. The read_detail module is cast to ICHLeadingDetail, and its
        // listener receives the page's detail calls.
        jsBridge = (JsBridgeImpl) JsBridge.loadModule();
        ICHLeadingDetail detail = (ICHLeadingDetail) jsBridge.getModule("read_detail");
        detail.setListener(this);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.requestFocus();
        webView.requestFocusFromTouch();
        webView.requestFocus();
        webView.requestFocusFromTouch();
        WebSettings webSettings = webView.getSettings();
        // JavaScript must be on for the bundled page and for every javascript: call this activity
        // makes through loadUrl; DOM storage is also enabled for the page.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.supportMultipleWindows();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webView.setWebContentsDebuggingEnabled(false);
        webSettings.setSupportZoom(true);
        webSettings.setAppCacheEnabled(false);
        //保存密码数据
        webSettings.setSavePassword(false);
        //保存表单数据
        webSettings.setSaveFormData(false);
        //可扩大比例的缩放
        webSettings.setBuiltInZoomControls(true);
        // setMixedContentMode exists only from API 21, so older devices keep their default
        // behaviour.
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // From API 11 the built-in zoom buttons are hidden through a setting; below that the
        // reflective setZoomControlHide path is taken instead.
        if (Build.VERSION.SDK_INT >= 11) {
            webSettings.setDisplayZoomControls(false);
        } else {
            setZoomControlHide(this);
        }

        // The page variant follows the locale from Tools.isZh; onActivityResult reloads the same
        // choice after a login.
        if (Tools.isZh(null)) {
            webView.loadUrl("file:///android_asset/postMessage/readContent.html");
        } else {
            webView.loadUrl("file:///android_asset/postMessage/readContentEn.html");
        }

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url != null && url.startsWith("file:///android_asset/")) {
                    view.loadUrl(url);
                    return true;
                }
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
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
                jsBridge.injectJs(view, new ILoaderListener() {
                    @Override
                    public void onSuccess() {
                        // WebView calls must run on the UI thread, so the call is posted there.
                        // The null check covers a view that is gone by the time the loader
                        // reports.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (webView != null) {
                                    // jsString quotes the id as a JavaScript string literal, while
                                    // source is an int wrapped in single quotes, for example
                                    // initStyle("57",'0').
                                    webView.loadUrl("javascript:initStyle(" + jsString(postingId) + ",'" + source + "')");
                                }
                            }
                        });

                    }
                });
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                if (jsBridge.callJsPrompt(message, result)) {
                    return true;
                }
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                return true;
            }
        });
    }

    /**
     * Flags to MusicPlayer that an H5 page is present; onDestroy clears the flag.
     */
    @Override
    protected void onStart() {
        super.onStart();
        MusicPlayer.setH5PagerExist(true);
    }

    @Override
    public void initView() {
        imgBack.setImageResource(R.mipmap.icon_back);
        tvTitle.setText(getResources().getString(R.string.lead_detail));
        imgSetting.setImageResource(R.mipmap.icon_red_more);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    /**
     * Share and comment scrolling need jbMap, because the share sheet reads article fields and the
     * page may not have sent its details yet. Add-note, praise and collect need a login and send
     * logged-out users to login().
     */
    @OnClick({R.id.ll_back, R.id.ll_setting,
            R.id.tv_add_note, R.id.lead_praise, R.id.lead_comment, R.id.lead_collect})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_setting:
                if (jbMap == null) {
                    return;
                }
                showShare(Tools.getWebBaseUrl() + "shareV1.05/readContent.html?id=" + postingId);
                break;
            case R.id.tv_add_note:
                if(cacheUtil.isLogin()) {
                    // With isOwn 0 the page decides whether editing may go ahead. Otherwise the
                    // native add-note screen opens with request code 12, whose results
                    // onActivityResult handles.
                    if (isOwn == 0) {
                        webView.loadUrl("javascript:webEditArticleCanPublished()");
                    } else {
                        Intent intent = new Intent(H5ReadingDetailActivity.this, LeadReadingAddnoteActivity.class);
                        intent.putExtra("readLeadingReq", postingId);
                        intent.putExtra("isH5", true);
                        startActivityForResult(intent, 12);
                    }
                }else {
                    login();
                }
                break;
            case R.id.lead_praise:
                if(cacheUtil.isLogin()) {
                    agreeLead();
                }else {
                    login();
                }
                break;
            case R.id.lead_comment:
                if (jbMap == null) {
                    return;
                }
                // Alternates the scroll request on each tap; the first tap sends '1' because
                // isScroll starts false.
                if (isScroll) {
                    isScroll = false;
                    webView.loadUrl("javascript:needScrollerCommentZone('0')");
                } else {
                    isScroll = true;
                    webView.loadUrl("javascript:needScrollerCommentZone('1')");
                }
                break;
            case R.id.lead_collect:
                if(cacheUtil.isLogin()) {
                    collectLead();
                }else {
                    login();
                }
                break;
        }
    }

    /**
     * Posts a praise or un-praise for this article, always with readType 0. opType is 1 when the
     * article is not yet praised and 0 when it is, so agreeOrCancle 1 sends opType 0. The reply
     * arrives as what 15 on the shared handler, and the local state and count change only then.
     */
    public void agreeLead() {
        RequestParams params = new RequestParams();
        params.put("readLeadingId", postingId);
        params.put("readType", 0);
        int opType;
        if (agreeOrCancle == 0) {
            opType = 1;
        } else {
            opType = 0;
        }
        params.put("opType", opType);
        Log.d("sun", params.toString());
        MyAsyncHttpClient.onPostHttp("https://api.example:58081/coachStudApp/read/supportReadLeading", params, handler, 15);
    }

    /**
     * Refuses to collect the user's own article, found by comparing the article's userId with the
     * cached user id. Otherwise it posts opType 1 to collect or 0 to uncollect, and the reply
     * arrives on the shared handler as what 16.
     */
    public void collectLead() {
        // the article details have not arrived from the page yet
        if (jbMap == null) {
            return;
        }
        if (TextUtils.equals(String.valueOf(jbMap.getInt("userId")), cacheUtil.getUserId())) {
            UIUtils.Toast(getString(R.string.can_not_collect_selt_lead), false);
        } else {
            RequestParams params = new RequestParams();
            params.put("readId", postingId);
            params.put("readType", 0);
            int opType;
            if (collectOrCancle == 0) {
                opType = 1;
            } else {
                opType = 0;
            }
            params.put("opType", opType);
            MyAsyncHttpClient.onPostHttp("https://api.example:58081/coachStudApp/read/collectRead", params, handler, 16);
        }
    }

    /**
     * Builds the share sheet for the link uri from the fields in jbMap, so it can run only after
     * getPostingInfo; its caller checks jbMap first. Besides the platform targets, it adds SMS and
     * copy buttons, then a delete button for the author or a report button for anyone else.
     */
    private void showShare(final String uri) {
        String imgUrl = "";
        JBArray jbArray = jbMap.getJBArray("imgList");
        String userId = jbMap.getString("userId");
        // The share image is the url of the first imgList entry, and the default icon below is
        // used when there are no images. Inside this block the local jbMap shadows the field.
        if (jbArray != null && jbArray.size() > 0) {
            JBMap jbMap = jbArray.getMap(0);
            imgUrl = jbMap.getString("url");
        }
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // The title arrives encoded from the page and is decoded with AsciiDecode before use.
        String decode = AsciiDecode.decode(jbMap.getString("readTitle"));
        oks.setTitle(decode);
        oks.setTitleUrl(uri);
        oks.setText(getString(R.string.lead_share));
        String IMG = "http://assets.example/icon/icon_96x96.png";
        oks.setImageUrl(TextUtils.isEmpty(imgUrl) ? IMG : imgUrl);
        oks.setUrl(uri);
        oks.setComment(getString(R.string.lead_share));
        oks.setSite(getString(R.string.lead_share));
        oks.setSiteUrl(uri);

        //添加短信自定义按钮
        oks.setCustomerLogo(BitmapFactory.decodeResource(getResources(), R.drawable.ssdk_oks_classic_shortmessage), getResources().getString(R.string.short_message), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens an SMS composer with the link as the message body.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setType("vnd.android-dir/mms-sms");
                intent.putExtra("sms_body", uri);
                startActivity(intent);

            }
        });
        //添加复制自定义按钮
        oks.setCustomerLogo(BitmapFactory.decodeResource(getResources(), R.drawable.ssdk_oks_classic_copy), getResources().getString(R.string.copy_message), new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                // Copies the link with the text-only ClipboardManager.setText.
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(uri);
                Toast.makeText(H5ReadingDetailActivity.this, getString(R.string.copy_success), Toast.LENGTH_SHORT).show();
            }
        });

        // Comparing the article's userId string with the cached user id decides between the delete
        // button and the report button.
        if (TextUtils.equals(userId, cacheUtil.getUserId())) {
            //添加删除按钮
            oks.setCustomerLogo(BitmapFactory.decodeResource(getResources(), R.mipmap.btn_delete_lead), getResources().getString(R.string.delete), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deleting asks for confirmation first. Confirm calls deleteLead, whose reply
                    // finishes the screen.
                    if (cacheUtil.isLogin()) {
                        DialogUtil.showDialog(H5ReadingDetailActivity.this, null, UIUtils.getString(R.string.posting_delete_info),
                                UIUtils.getString(R.string.cancel), UIUtils.getString(R.string.confirm), null, new DialogUtil.IDialogConfirmOnClick() {
                                    @Override
                                    public void confirm() {
                                        deleteLead();
                                    }
                                }, false);
                    } else {
                        login();
                    }
                }
            });
        } else {
            //添加举报自定义按钮
            oks.setCustomerLogo(BitmapFactory.decodeResource(getResources(), R.drawable.ssdk_oks_classic_report), getResources().getString(R.string.report), new View.OnClickListener() {
                @SuppressLint("NewApi")
                @Override
                public void onClick(View v) {
                    if (cacheUtil.isLogin()) {
                        // Reporting is refused if the page says the article was already reported,
                        // or if a report was filed in this session (isReport, set by result 123 in
                        // onActivityResult).
                        if (jbMap.getInt("isReported") == 1 || isReport == 1) {
                            UIUtils.Toast(getString(R.string.reported), false);
                        } else {
                            Intent intent = new Intent(H5ReadingDetailActivity.this, ReportActivity.class);
                            // postingId must be numeric here, because Integer.valueOf throws
                            // NumberFormatException otherwise. The report screen uses request code
                            // 12, and its result 123 sets isReport.
                            intent.putExtra("student_id", Integer.valueOf(postingId));
                            intent.putExtra("targetType", "read_leading");//核心内容详情的标识
                            startActivityForResult(intent, 12);
                        }
                    } else {
                        login();
                    }
                }
            });
        }


        oks.show(this);
    }

    /**
     * Sends the delete request. Its reply reaches the shared handler as what 12, which returns
     * RES_CODE and finishes the screen.
     */
    private void deleteLead() {
        String url = "https://api.example:58081/coachStudApp/read/delReadLeading?readLeadingId=" + postingId;
        MyAsyncHttpClient.onDeleteHttp(url, handler, 12);
    }

    /**
     * Releases the bridge before the activity is torn down and clears the H5 flag set in onStart.
     */
    @Override
    protected void onDestroy() {
        jsBridge.release();
        super.onDestroy();
        MusicPlayer.setH5PagerExist(false);
    }

    /**
     * Looks up getZoomButtonsController on WebView by reflection and stores the result in
     * zoomController. Any reflection failure is only printed.
     */
    public void setZoomControlHide(Activity activity) {
        try {
            Class webView = Class.forName("android.webkit.WebView");
            Method method = webView.getMethod("getZoomButtonsController");
            zoomController = (ZoomButtonsController) method.invoke(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Answers the page's request for the current user as a bridge map. A logged-out user gives
     * isLoginedIn 0 and an empty userToken. A logged-in user adds gender, id, token, nick and
     * avatar, with userType always 0.
     */
    @Override
    public JBMap getUserInfo() {
        WritableJBMap.Create jsonObject = new WritableJBMap.Create();
        if (!cacheUtil.isLogin()) {
            jsonObject.putInt("isLoginedIn", 0);
            jsonObject.putString("userToken", "");
        } else {
            UserGeneralInfo userInfo = cacheUtil.getUserInfo();
            jsonObject.putInt("isLoginedIn", 1);
            jsonObject.putInt("gender", userInfo.getGender());
            jsonObject.putInt("userType", 0);
            jsonObject.putString("userID", cacheUtil.getUserId());
            jsonObject.putString("userToken", cacheUtil.getTokenKey());
            jsonObject.putString("nickName", cacheUtil.getUserInfo().getNick());
            jsonObject.putString("avatar", cacheUtil.getUserInfo().getAvatar());
        }
        return jsonObject;
    }

    /**
     * Opens login with request code 119 and pauses audio in the page. When login returns result
     * 123, onActivityResult reloads the page.
     */
    @Override
    public void login() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivityForResult(intent, 119);
        webView.loadUrl("javascript:pauseAudio()");
    }

    /**
     * Receives article details from the page. The field and the add-note label are set first, even
     * for a null map or a logged-out user. Only when the user is logged in and the map is present
     * are the praise, collect and ownership states and counts copied in.
     */
    @Override
    public void getPostingInfo(JBMap jbMap) {
        this.jbMap = jbMap;
        tvAddNote.setText(UIUtils.getString(R.string.add_note));
        tvAddNote.setPadding(UIUtils.dp2px(29), 0, 0, 0);
        Drawable drawableStart = UIUtils.getResources().getDrawable(R.mipmap.icon_recording_add);
        // setCompoundDrawables uses the drawable's bounds as given, so they are set to 19dp square
        // first.
        drawableStart.setBounds(0, 0, UIUtils.dp2px(19), UIUtils.dp2px(19));
        tvAddNote.setCompoundDrawables(drawableStart, null, null, null);
        if (!cacheUtil.isLogin()) {
            return;
        }
        if (jbMap == null) {
            return;
        }
        int isSupport = jbMap.getInt("isSupported");
        int isCollect = jbMap.getInt("isCollected");
        isOwn = jbMap.getInt("isOwn");
        collectOrCancle = isCollect;
        agreeOrCancle = isSupport;
        // Collecting is possible only for other users' articles; for the user's own article the
        // button is unselected and disabled.
        if (isOwn == 0) {
            if (isCollect == 1) {
                //已收藏，可取消
                leadCollectImg.setEnabled(true);
                leadCollectImg.setSelected(true);
            } else {
                //未收藏，可收藏
                leadCollectImg.setEnabled(true);
                leadCollectImg.setSelected(false);
            }
        } else {
            //自己的动态，不可收藏
            leadCollectImg.setSelected(false);
            leadCollectImg.setEnabled(false);
            leadCollectImg.setEnabled(false);
        }
        if (isSupport == 1) {
            //已点赞,可取消
            leadPraiseImg.setSelected(true);
        } else {
            //未点赞，可点赞
            leadPraiseImg.setSelected(false);
        }
        // followReadNum becomes the comment count and supportNum seeds the praise counter.
        int commentCountI = jbMap.getInt("followReadNum");
        supportNum = jbMap.getInt("supportNum");
        setCommentCount(commentCountI);
        setPraiseCount(supportNum);
    }

    /**
     * Hides the badge for 0 or less, shows the exact number up to 9998 and shows 1W+ from 9999 on;
     * for example 120 shows 120 and 10000 shows 1W+.
     */
    private void setPraiseCount(int supportNum) {
        if (supportNum > 0) {
            praiseCount.setVisibility(View.VISIBLE);
            if (supportNum < 9999) {
                praiseCount.setText(supportNum + "");
            } else {
                praiseCount.setText("1W+");
            }
        } else {
            praiseCount.setVisibility(View.GONE);
        }
    }

    /**
     * Applies the same rule as setPraiseCount to the comment badge.
     */
    private void setCommentCount(int commentCountI) {
        if (commentCountI > 0) {
            commentCount.setVisibility(View.VISIBLE);
            if (commentCountI < 9999) {
                commentCount.setText(commentCountI + "");
            } else {
                commentCount.setText("1W+");
            }
        } else {
            commentCount.setVisibility(View.GONE);
        }
    }

    /**
     * The page passes a follow-up as JSON. Its id is kept in reportId so that a report filed from
     * the popup (request 13, result 123) can be recorded in reportList.
     */
    @Override
    public void toRePlyPage(String info) {
        FollowBean followBean = JSON.parseObject(info, FollowBean.class);
        reportId = followBean.getId();
        replyFollow(followBean);

    }

    /**
     * Opens the reply screen for a follow-up after fetching its full details; logged-out users go
     * to login instead. A separate Handler takes the reply, so this what code 12 never reaches the
     * shared handler's case 12, which would finish the screen.
     */
    @SuppressLint("HandlerLeak")
    @Override
    public void toCommentAndCommentReply(String info) {
        if (!cacheUtil.isLogin()) {
            login();
            return;
        }
        com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(info);
        String url = "https://api.example:58081/coachStudApp/read/queryReadFollowDetail?readFollowId=" + jsonObject.getString("readFollowId");
        MyAsyncHttpClient.onGetHttp(url, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 12) {
                    String data = (String) msg.obj;
                    com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(data);
                    FollowBean followBean = JSON.parseObject(jsonObject.getString("data"), FollowBean.class);
                    Intent intent = new Intent(H5ReadingDetailActivity.this, FollowReadingReplyActivity.class);
                    intent.putExtra("follow", followBean);
                    intent.putExtra("isH5", true);
                    startActivityForResult(intent, 12);

                }
            }
        }, 12);
    }

    /**
     * Opens the topic screen for the id and closes this one.
     */
    @Override
    public void toTopicDetail(String id) {
        Intent intent = new Intent(this, TopicActivity.class);
        intent.putExtra("topic_id", String.valueOf(id));
        startActivity(intent);
        finish();
    }

    /**
     * Opens the praise list for the given id with type 1 and closes this screen.
     */
    @Override
    public void toZanList(String leadId) {
        Intent intent = new Intent(this, LeadReadingAgreelistActivity.class);
        intent.putExtra("id", leadId);
        intent.putExtra("type", 1);
        startActivity(intent);
        finish();
    }

    /**
     * Opens a full-screen preview of the article images, starting at position. Each readPicUrl
     * serves as both the original and the thumbnail, and the download button is hidden.
     */
    @Override
    public void showBigPicture(JBMap jbMap) {
        int position = jbMap.getInt("position");
        JBArray jbArray = jbMap.getJBArray("imgList");
        ArrayList<String> imgList = new ArrayList<>();
        for (int index = 0; index < jbArray.size(); index++) {
            JBMap childMap = jbArray.getMap(index);
            imgList.add(childMap.getString("readPicUrl"));
        }

        List<ImageInfo> imageInfoList = new ArrayList<>();
        for (String imgUrl : imgList) {
            ImageInfo imageInfo = new ImageInfo();
            imageInfo.setOriginUrl(imgUrl);
            imageInfo.setThumbnailUrl(imgUrl);
            imageInfoList.add(imageInfo);
        }

        ImagePreview.getInstance()
                .setContext(this)
                .setImageInfoList(imageInfoList)
                .setIndex(position)
                .setShowDownButton(false)
                .start();
    }

    /**
     * userType 1 opens the coach screen directly. Any other type first fetches the user, and
     * handler case 18 then chooses between the user's own homepage and another user's.
     */
    @Override
    public void toPersonPage(JBMap jbMap) {
        int userType = jbMap.getInt("userType");
        int userId = jbMap.getInt("userId");
        if (userType == 1) {
            Intent intent = new Intent(this, CoachMainActivity.class);
            Bundle user_id_bundle = new Bundle();
            user_id_bundle.putInt("coach_id", userId);
            intent.putExtras(user_id_bundle);
            startActivity(intent);
            finish();
        } else {
            String url = "https://api.example:58081/coachStudApp/users/" + userId;
            MyAsyncHttpClient.onGetHttp(url, handler, 18);
        }
    }

    /**
     * Shows a single-button dialog; confirming closes this screen.
     */
    @Override
    public void showDeleteDialog() {
        DialogUtil.showTickDialog(this, getString(R.string.question_invaliable_title), getString(R.string.question_invaliable_content), getString(R.string.hint_setting_1), new DialogUtil.IDialogConfirmOnClick() {
            @Override
            public void confirm() {
                finish();
            }
        });
    }

    /**
     * Pauses any playing audio, then opens the voice publishing screen with the page's JSON and
     * apply 3. lead_id comes from the stored article map, not from the argument, so getPostingInfo
     * must have supplied one. Result 119 under request 1 passes the returned data to readAudio.
     */
    @Override
    public void publishPosting(JBMap jbMap) {
        if (jbMap != null) {
            if (MusicPlayer.isPlaying()) {
                MusicPlayer.playOrPause();
            }
            Intent intent = new Intent(this, HaveH5AVoiceActivity.class);
            intent.putExtra("json", jbMap.toString());
            intent.putExtra("apply", 3);
            intent.putExtra("lead_id", this.jbMap.getString("id"));
            startActivityForResult(intent, 1);
        }
    }

    /**
     * STATE_PLAY starts playback of this article. When getMusicList with false returns true, a
     * cached non-empty list goes to the player; otherwise the list is requested with true and
     * arrives as handler case 168. Any other value toggles play or pause on the current track.
     */
    @Override
    public void playNewAudioWithPlaying(String isPlay) {
        if (TextUtils.equals(STATE_PLAY, isPlay)) {
            //播放
            if (HttpMuiscUtils.getMusicList(httpClient, handler, postingId, false)) {
                if (musicInfoList != null && !musicInfoList.isEmpty()) {
                    MusicUtils.initPlayer(this, musicInfoList);
                } else {
                    HttpMuiscUtils.getMusicList(httpClient, handler, postingId, true);
                }
            }
        } else {
            //暂停
            MusicPlayer.playOrPause();
        }
    }

    /**
     * Keeps the page's play indicator in step with the player. It sends '1' only when the current
     * audio id equals postingId and is playing, and '0' in every other case.
     */
    @Override
    public void updateTrackInfo() {
        super.updateTrackInfo();
        if (TextUtils.equals(postingId, String.valueOf(MusicPlayer.getCurrentAudioId()))) {
            if (MusicPlayer.isPlaying()) {
                webView.loadUrl("javascript:nativePlayAudioSynchronousJSWithPlay('" + STATE_PLAY + "'," + jsString(postingId) + ")");
            } else {
                webView.loadUrl("javascript:nativePlayAudioSynchronousJSWithPlay('" + STATE_PAUSE + "'," + jsString(postingId) + ")");
            }
        } else {
            webView.loadUrl("javascript:nativePlayAudioSynchronousJSWithPlay('" + STATE_PAUSE + "'," + jsString(postingId) + ")");
        }
    }

    /**
     * Turns a value into a double-quoted JavaScript string literal for javascript: URLs, with null
     * becoming "null". Percent signs become %25 because the WebView percent-decodes javascript:
     * URLs before running them, so a%b is sent as "a%25b" and runs as "a%b".
     */
    private static String jsString(String value) {
        return JSONObject.quote(String.valueOf(value)).replace("%", "%25");
    }

    /**
     * Does the same sync as updateTrackInfo while the player is on this article. When another
     * audio is current, the page gets that id and its state through updataWebData, postingId
     * switches to it, and the cached lists are rekeyed under the new id.
     */
    @Override
    public void refreshH5() {
        super.refreshH5();
        if (TextUtils.equals(postingId, String.valueOf(MusicPlayer.getCurrentAudioId()))) {
            if (MusicPlayer.isPlaying()) {
                webView.loadUrl("javascript:nativePlayAudioSynchronousJSWithPlay('" + STATE_PLAY + "'," + jsString(postingId) + ")");
            } else {
                webView.loadUrl("javascript:nativePlayAudioSynchronousJSWithPlay('" + STATE_PAUSE + "'," + jsString(postingId) + ")");
            }
        } else {
            String currentAudioId = String.valueOf(MusicPlayer.getCurrentAudioId());
            String isPlay = MusicPlayer.isPlaying() ? STATE_PLAY : STATE_PAUSE;
            webView.loadUrl("javascript:updataWebData('" + currentAudioId + "','" + isPlay + "')");
            // From here on, praise, collect, share and delete use the new id.
            postingId = String.valueOf(MusicPlayer.getCurrentAudioId());
            if (musicInfoList == null) {
                return;
            }

            for (Integer s : musicInfoList.keySet()) {
                List<MusicInfo> musicInfos = musicInfoList.get(s);
                musicInfoList.remove(s);
                musicInfoList.put((int) MusicPlayer.getCurrentAudioId(), musicInfos);
            }
        }
    }

    /**
     * Routes results by request code: 12 for the add-note, reply and report screens, 13 for
     * reporting a follow-up, 1 for publishing and 119 for login. Each case forwards the returned
     * data to the page through a named JavaScript function.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 12) {
            if (resultCode == 12) {
                // continueReadList is parsed and written back out as a JSON array, then passed to
                // the page as one quoted string.
                String follow = data.getStringExtra("continueReadList");
                com.alibaba.fastjson.JSONArray jsonArray = JSON.parseArray(follow);
                webView.loadUrl("javascript:publicContinueReadSuccess(" + jsString(String.valueOf(jsonArray)) + ")");
            } else if (resultCode == 97) {
                // The id extra, 0 when absent, is passed to delectComment.
                int followId = data.getIntExtra("id", 0);
                webView.loadUrl("javascript:delectComment('" + followId + "')");
            } else if (resultCode == 98) {
                String json = data.getStringExtra("json");
                webView.loadUrl("javascript:commentReplyList(" + jsString(json) + ")");
            } else if (resultCode == 123) {
                // Records a report of the article in this session, which the share sheet's report
                // button checks.
                isReport = 1;
            }
        } else if (requestCode == 13) {
            if (resultCode == 123) {
                // Adds the follow-up whose popup was opened last (reportId) to this session's
                // reported list.
                reportList.add(reportId);
            }
        } else if (requestCode == 1) {
            if (resultCode == 119) {
                String data1 = data.getStringExtra("data");
                webView.loadUrl("javascript:readAudio('" + data1 + "')");
            }
        } else if (requestCode == 119) {
            // Reloads the locale page, which reruns bridge injection and initStyle in
            // onPageFinished.
            if (resultCode == 123) {
                if (webView != null) {
                    if (Tools.isZh(null)) {
                        webView.loadUrl("file:///android_asset/postMessage/readContent.html");
                    } else {
                        webView.loadUrl("file:///android_asset/postMessage/readContentEn.html");
                    }
                }
            }
        }
    }

    /**
     * Action popup for a follow-up. It is created on demand and set back to null on dismiss, so
     * each show is built fresh for the follow-up given.
     */
    private PopupWindow popupWindow;
    /**
     * Set to 1 once the article is reported in this session; starts at 0.
     */
    private int isReport;

    /**
     * Shows a bottom popup with the author's nick, a reply action, and either delete (for the
     * user's own follow-up) or report. The listeners capture followBean, which is why the popup is
     * rebuilt after each dismiss rather than reused.
     */
    private void replyFollow(final FollowBean followBean) {
        if (popupWindow == null) {
            View popupView = View.inflate(this, R.layout.dialog_create_course, null);
            TextView tv_type1 = (TextView) popupView.findViewById(R.id.tv_type1);
            TextView tv_type2 = (TextView) popupView.findViewById(R.id.tv_type2);
            TextView tv_type3 = (TextView) popupView.findViewById(R.id.tv_type3);
            TextView cancle = (TextView) popupView.findViewById(R.id.tv_cancle);

            tv_type1.setText(followBean.getNickName());
            tv_type1.setTextColor(getResources().getColor(R.color.color_5A5A5A));
            tv_type1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tv_type1.getLayoutParams();
            // Restyles the nick row as a 41dp header with 15sp grey text.
            layoutParams.height = UIUtils.dp2px(41);
            tv_type1.setLayoutParams(layoutParams);
            tv_type2.setText(getString(R.string.reply));
            if (TextUtils.equals(String.valueOf(followBean.getUserId()), cacheUtil.getUserId())) {
                tv_type3.setText(getString(R.string.delete));
            } else {
                tv_type3.setText(getString(R.string.report));
            }
            tv_type2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cacheUtil.isLogin()) {
                        Intent intent = new Intent(H5ReadingDetailActivity.this, FollowReadingReplyActivity.class);
                        intent.putExtra("follow", followBean);
                        intent.putExtra("isH5", true);
                        startActivityForResult(intent, 12);
                        popupWindow.dismiss();
                    } else {
                        login();
                    }
                }
            });
            tv_type3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cacheUtil.isLogin()) {
                        if (TextUtils.equals(String.valueOf(followBean.getUserId()), cacheUtil.getUserId())) {
                            DialogUtil.showDialog(H5ReadingDetailActivity.this, null, UIUtils.getString(R.string.delete_follow_read),
                                    UIUtils.getString(R.string.cancel), UIUtils.getString(R.string.confirm), null, new DialogUtil.IDialogConfirmOnClick() {
                                        @Override
                                        public void confirm() {
                                            deleteFollow(followBean.getId());
                                        }
                                    }, false);
                        } else {
                            // A follow-up already reported, by the server flag or in this
                            // session's reportList, shows a toast instead of opening the report
                            // screen.
                            if (followBean.getIsReported() == 1 || reportList.contains(followBean.getId())) {
                                UIUtils.Toast(getString(R.string.reported), false);
                            } else {
                                Intent intent = new Intent(H5ReadingDetailActivity.this, ReportActivity.class);
                                intent.putExtra("student_id", followBean.getId());
                                intent.putExtra("targetType", "read_follow");//回复的回复的标识
                                startActivityForResult(intent, 13);
                            }
                        }
                        popupWindow.dismiss();
                    } else {
                        login();
                    }
                }
            });
            cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
            popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    //在popup消失后回复原来的透明度
                    setBackgroundAlpha(1f);
                    // Dropping the reference makes the next replyFollow call build a new popup.
                    if (popupWindow != null) {
                        popupWindow = null;
                    }
                }
            });
            //在外面设置，否则，点击PopupWindow以外的区域，PopupWindow不会消失
            popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        }
        //在弹出popup时使背景变得半透明
        setBackgroundAlpha(0.5f);
        // Shown at full width against the bottom of root.
        popupWindow.showAtLocation(root, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 设置背景变暗、半透明
     */
    public void setBackgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole window: 0.5 while the popup is open and 1 after it is
        // dismissed.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * Deletes one follow-up. Its reply goes to a private Handler with what 14, which tells the
     * page to remove that comment by id.
     */
    private void deleteFollow(final int followId) {
        String url = "https://api.example:58081/coachStudApp/read/delReadFollow?readFollowId=" + followId;
        MyAsyncHttpClient.onDeleteHttp(url, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                if (msg.what == 14) {
                    webView.loadUrl("javascript:delectComment('" + followId + "')");
                }
            }
        }, 14);
    }

    /**
     * Ids of follow-ups reported during this session; the popup's report action checks them.
     */
    private ArrayList<Integer> reportList = new ArrayList<>();
    /**
     * Id of the follow-up whose popup was opened last, added to reportList when its report returns
     * 123.
     */
    private int reportId;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
