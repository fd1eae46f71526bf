/*
 * Runs the app's main screen and routes push notifications. On creation it either asks for an
 * app-version check or first shows a consent dialog. It builds three bottom tabs, listens for a
 * "login" broadcast that refreshes the tab fragments, and sets a push alias through mHandler. It
 * registers itself with RoomClient so room errors and events become dialogs or toasts, and it
 * turns a "launchBundle" extra into a detail screen. The static MyReceiver handles push
 * broadcasts: it records unread flags and the registration id, and on a tapped notification it
 * either starts MainActivity plus a detail screen or relaunches the app carrying a launchBundle.
 * HTTP responses come back on handler with what codes 18 (version) and 13 (language).
 */
package com.brinovio.icoachu;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTabHost;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.alibaba.fastjson.JSON;
import com.brinovio.icoachu.application.BaseApplication;
import com.brinovio.icoachu.entity.FollowBean;
import com.brinovio.icoachu.entity.UpdataInfo;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.main.CommunityFragment;
import com.brinovio.icoachu.main.FragmentMessage;
import com.brinovio.icoachu.main.FragmentMy;
import com.brinovio.icoachu.main.HomeFragment;
import com.brinovio.icoachu.main.TabItem;
import com.brinovio.icoachu.media_player.activity.BaseMusicActivity;
import com.brinovio.icoachu.media_player.float_window.FloatWindowManager;
import com.brinovio.icoachu.models.answer_help.AnswerDetailActivity;
import com.brinovio.icoachu.models.answer_help.QuestionDetailActivity;
import com.brinovio.icoachu.models.calendar.CalendarActivity;
import com.brinovio.icoachu.models.course.create_partner_traning_course.CreatePTCourse;
import com.brinovio.icoachu.models.i_am_coach.IAmCoachActivity;
import com.brinovio.icoachu.models.jpush.ExampleUtil;
import com.brinovio.icoachu.models.lead_reading.FollowReadingReplyActivity;
import com.brinovio.icoachu.models.login.RegisteProtocolActivity;
import com.brinovio.icoachu.models.my.InteractActivity;
import com.brinovio.icoachu.models.my.MyIndentActivity;
import com.brinovio.icoachu.models.my.MyLessonTabPageActivity;
import com.brinovio.icoachu.models.my.MyWalletActivity;
import com.brinovio.icoachu.models.partner_training.PartnerTrainingOrderActivity;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.utils.SystemUtils;
import com.brinovio.icoachu.utils.UIUtils;
import com.brinovio.icoachu.utils.UpdataUtils;
import com.daldatia.common.RoomVariable;
import com.daldatia.dialog.YSDialog;
import com.daldatia.dialog.YSInputPwdDialog;
import com.daldatia.dialog.YSNoticeDialog;
import com.daldatia.interfaces.JoinRoomCallBack;
import com.daldatia.interfaces.RoomNotify;
import com.daldatia.manage.RoomClient;
import com.daldatia.utils.LogCrashesUtil;
import com.loopj.android.http.RequestParams;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 项目中的主界面
 */
public class MainActivity extends BaseMusicActivity implements JoinRoomCallBack, RoomNotify {
    /**
     * Matched against the request code in onActivityResult; when it matches, the "me" fragment
     * reloads its info.
     */
    private static final int REQUESTCODE = 121;
    /**
     * Compared with the result code, not the request code, in onActivityResult; 123 is handled the
     * same way there.
     */
    private static final int REQUESTCODE_LOGIN = 122;//登录成功的结果码
    private static final int REQUEST_CODED = 4;

    private CacheUtil cacheUtilInstance;
    private String TAG = "MainActivity.class";

    private FragmentManager supportManager;
    private List<TabItem> myFragmentTabHosts;
    /**
     * Static, so the flag is shared by every MainActivity instance; exitBy2Click sets it on the
     * first back press and a 2000 ms timer clears it again.
     */
    private static Boolean isExit = false;
    /**
     * The fragment fields stay null until getInstance finds the fragments in the fragment manager
     * by tag, so every use below checks for null first.
     */
    private HomeFragment homeFragment;
    private FragmentMy fragmentMy;
    private FragmentMessage fragmentMessage;
    private TabItem tabItem1;
    private TabItem tabItem3;
    private TabItem tabItem2;
    private TabItem tabItem4;
    private CommunityFragment communityFragment;
    private MyAsyncHttpClient httpClient;
    private LoginReceiver loginReceiver;
    /**
     * Holds the same value, 1001, as MSG_SET_ALIAS_new, so messages sent with this constant are
     * handled by mHandler's alias case.
     */
    private static final int MSG_SET_ALIAS = 1001;//极光推送
    private static final int MSG_SET_TAGS = 1002;

    /**
     * The video player's auto-fullscreen listener; onResume registers it on the accelerometer and
     * onPause unregisters it.
     */
    private SensorEventListener sensorEventListener;
    private SensorManager sensorManager;

    /**
     * Receives HTTP responses whose what code was chosen by the caller: 18 comes from
     * checkUpdataInfo and 13 comes from setLanguage.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 18://检查版本更新
                    // msg.obj holds the response body; the "data" field is parsed a second time
                    // into an UpdataInfo.
                    String data = msg.obj.toString();
                    com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(data);
                    String info = jsonObject.getString("data");
                    UpdataInfo updataInfo = JSON.parseObject(info, UpdataInfo.class);
                    compareVersion(updataInfo);//比较版本号
                    break;
                case 13://设置用户语言环境
                    String s = msg.obj.toString();
                    com.alibaba.fastjson.JSONObject object = JSON.parseObject(s);
                    // fastjson's getIntValue yields 0 when "code" is absent, so a missing code is
                    // treated like success and no error message is shown.
                    int code = object.getIntValue("code");
                    if (code != 0) {
                        cacheUtilInstance.errorMessagenum(code, null);
                    }
                    break;
            }
        }

    };

    /**
     * 比较版本号
     *
     * @param updataInfo
     */
    private void compareVersion(UpdataInfo updataInfo) {

        // Reads the installed version code and passes it, with the server's info, to
        // UpdataUtils.checkUpdata, which does the comparison.
        int versionCode = UpdataUtils.getVersionCode(this);
        UpdataUtils.checkUpdata(this, versionCode, updataInfo);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);//加载布局

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_LOCALE_CHANGED);

        // Both are process-wide instances; later methods such as checkUpdataInfo rely on
        // httpClient being set here.
        cacheUtilInstance = CacheUtil.getInstance(this);
        httpClient = MyAsyncHttpClient.getInstance(this);
        Log.d("sun", String.valueOf(!TextUtils.isEmpty(cacheUtilInstance.getTokenKey())));

        //用户协议弹窗
        if (cacheUtilInstance.getIsAgreeUserProtocol()) {
            // The version check waits for consent: before agreement the dialog's confirm button
            // starts the check and saves the agreement, so later launches come straight here.
            checkUpdataInfo();
        } else {
            showUserProtocolDialog();
        }

        // Created here but registered only in onResume, which always runs after onCreate, so both
        // are non-null by then.
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        sensorEventListener = new JCVideoPlayer.JCAutoFullscreenListener();


        // Any "login" broadcast makes LoginReceiver refresh the tab fragments; onDestroy
        // unregisters this receiver.
        loginReceiver = new LoginReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("login");
        registerReceiver(loginReceiver, intentFilter);
        supportManager = getSupportFragmentManager();
        getMsgUnread();
        // initTabData must run first because initTabHost iterates the myFragmentTabHosts list it
        // fills.
        initTabData();//初始化底部tabs
        initTabHost();//初始化底部tabs

        if (cacheUtilInstance != null && cacheUtilInstance.isLogin() && cacheUtilInstance.getUserInfo() != null) {
            // Sets the push alias to the user's id; because MSG_SET_ALIAS equals
            // MSG_SET_ALIAS_new, mHandler passes it to JPushInterface.setAliasAndTags with
            // mAliasCallback.
            mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, String.valueOf(cacheUtilInstance.getUserInfo().getId())));
        }
        // Registers this activity both as the join callback (callBack) and as the room notifier
        // (onKickOut, onClassBegin, onClassDismiss).
        RoomClient.getInstance().regiestInterface(this, this);

        LogCrashesUtil.getInstance().checkForCrashes(this);
        // MyReceiver puts this bundle on the launch intent when a notification is tapped while the
        // app is not running; its "type" picks the screen opened over this one.
        if (getIntent().getBundleExtra("launchBundle") != null) {
            Bundle bundle = getIntent().getBundleExtra("launchBundle");
            String type = bundle.getString("type");
            Intent intent = null;
            // Prefixing "" turns a null type into the string "null", which matches no branch and
            // falls through to the final else. Example: "user-follow_something-user" opens
            // InteractActivity with index 3.
            if (TextUtils.equals("" + type, "user-like_something-user")) {//点赞我的
                intent = new Intent(this, InteractActivity.class);
                intent.putExtra("index", 2);
            } else if (TextUtils.equals("" + type, "user-follow_something-user")) {//关注我的
                intent = new Intent(this, InteractActivity.class);
                intent.putExtra("index", 3);
            } else if (TextUtils.equals("" + type, "user-follow_something-question")) {//关注我的问题
                intent = new Intent(this, InteractActivity.class);
                intent.putExtra("index", 3);
            } else if (TextUtils.equals("" + type, "user-answer_question-answer")) {//回答我的
                int questionId = bundle.getInt("questionId");
                intent = new Intent(this, QuestionDetailActivity.class);
                intent.putExtra("questionId", questionId);
            } else if (TextUtils.equals("" + type, "user-upvote_something-answer")) {//赞同我的
                intent = new Intent(this, InteractActivity.class);
                intent.putExtra("index", 1);
            } else if (TextUtils.equals("" + type, "user-upvote_something-qa_comment")) {//赞同我的
                intent = new Intent(this, InteractActivity.class);
                intent.putExtra("index", 1);
            } else if (TextUtils.equals("" + type, "user-comment_answer-qa_comment")) {//评论我的
                int answerId = bundle.getInt("answerId");
                intent = new Intent(this, AnswerDetailActivity.class);
                intent.putExtra("answerId", answerId);
            } else if (TextUtils.equals("" + type, "user-refund_order-refund")) {//订单退款通知
                intent = new Intent(this, MyIndentActivity.class);
            } else if (TextUtils.equals("" + type, "user-reward_honest-schedule") || TextUtils.equals("" + type, "user-tech_honest-schedule")) {
                // Both honest-schedule types open the wallet with a relative page path in "url".
                intent = new Intent(this, MyWalletActivity.class);
                Bundle bundle2 = new Bundle();
                bundle2.putString("url", "studentAccount/index.html?token=");
                intent.putExtras(bundle2);
            } else if (TextUtils.equals("" + type, "icu-remind_lesson-schedule")) {//icu-remind_lesson-schedule  课前十分钟提醒
                intent = new Intent(this, MyLessonTabPageActivity.class);
            } else {
                // An unknown or missing type starts MainActivity itself.
                intent = new Intent(this, MainActivity.class);
            }
            startActivity(intent);
        }
        // Sends the device language to the server, but only for a logged-in user.
        setLanguage();
    }

    private static final int MSG_SET_ALIAS_new = 1001;
    /**
     * Retries only on code 6002 while a connection exists: the same alias is posted again 1000 *
     * 60 = 60000 ms later, and mHandler calls setAliasAndTags with this callback again. Any other
     * code ends the cycle without feedback.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            //超时则60秒后重试
            if (code == 6002 && ExampleUtil.isConnected(getApplicationContext())) {
                mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS_new, alias), 1000 * 60);
            }
        }

    };

    private static final int MSG_SET_TAGS_new = 1002;
    /**
     * Works like mAliasCallback but for tags, and it also shows a toast for every result code,
     * including success (0).
     */
    private final TagAliasCallback mTagsCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            switch (code) {
                case 0:
                    logs = "Set tag and alias success";
                    break;

                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    if (ExampleUtil.isConnected(getApplicationContext())) {
                        // Posts the same tag set back after 60 s; mHandler's tags case casts
                        // msg.obj back to Set<String>.
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_TAGS_new, tags), 1000 * 60);
                    }
                    break;

                default:
                    logs = "Failed with errorCode = " + code;
            }
            ExampleUtil.showToast(logs, getApplicationContext());
        }
    };
    /**
     * Field initializers run in order while the activity is being constructed, before onCreate, so
     * mHandler already exists when onCreate and the callbacks above post to it.
     */
    @SuppressLint("HandlerLeak") // Android ignore Handler leaked warning
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS_new:
                    JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, mAliasCallback);
                    break;

                case MSG_SET_TAGS_new:
                    // The cast holds only because the sole sender, mTagsCallback, posts a
                    // Set<String> as msg.obj.
                    JPushInterface.setAliasAndTags(getApplicationContext(), null, (Set<String>) msg.obj, mTagsCallback);
                    break;
                default:
            }
        }
    };

    private void showUserProtocolDialog() {
        // The dialog has no builder content; its window layout is replaced after show(), which is
        // why the views are looked up only after setContentView on the window.
        AlertDialog alertDialog = new AlertDialog.Builder(MainActivity.this)
                .create();
        // Together with the layout having no cancel path other than the two buttons, the user must
        // either agree or exit.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();

        alertDialog.getWindow().setContentView(R.layout.popup_window_home_page_user_protocol);

        WindowManager.LayoutParams layoutParams = alertDialog.getWindow().getAttributes();
        alertDialog.getWindow().setAttributes(layoutParams);

        // These ids must exist in popup_window_home_page_user_protocol, or the casts and the
        // listeners below fail on null.
        Button commit = (Button) alertDialog.findViewById(R.id.btn_commit);
        TextView exit = (TextView) alertDialog.findViewById(R.id.tv_exit);
        TextView protocol = (TextView) alertDialog.findViewById(R.id.tv_protocol_detail);

        String userProtocol = UIUtils.getString(R.string.home_page_user_protocol_detail_2);
        String privateProtocol = UIUtils.getString(R.string.home_page_user_protocol_detail_3);

        // Each span covers its whole string, from 0 to its length, so the entire phrase is one
        // link.
        SpannableString userProtocolSpan = new SpannableString(userProtocol); // 要变色的文字
        SpannableString privateProtocolSpan = new SpannableString(privateProtocol); // 要变色的文字

        // Opens the registration agreement in RegisteProtocolActivity through the "WEBURL" extra;
        // the transparent highlight removes the tap highlight on the link.
        RecordClickSpan userProtocolClickableSpan = new RecordClickSpan() {
            @Override
            public void onClick(View widget) {
                ((TextView) widget).setHighlightColor(UIUtils.getColor(R.color.transparent));
                Intent intent = new Intent(MainActivity.this, RegisteProtocolActivity.class);
                String url = Tools.getWebBaseUrl() + "WeChat-BrinoVio/login/registration_protocol.html";
                intent.putExtra("WEBURL", url);
                startActivity(intent);
            }
        };
        // Same as the span above, but it opens the privacy page.
        RecordClickSpan privateProtocolClickableSpan = new RecordClickSpan() {
            @Override
            public void onClick(View widget) {
                ((TextView) widget).setHighlightColor(UIUtils.getColor(R.color.transparent));
                Intent intent = new Intent(MainActivity.this, RegisteProtocolActivity.class);
                String url = Tools.getWebBaseUrl() + "userAgreement/userPrivacy.html";
                intent.putExtra("WEBURL", url);
                startActivity(intent);
            }
        };
        userProtocolSpan.setSpan(userProtocolClickableSpan, 0, userProtocol.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        privateProtocolSpan.setSpan(privateProtocolClickableSpan, 0, privateProtocol.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // Text order: intro text, agreement link, the "and" symbol, a line break, privacy link,
        // closing text.
        protocol.append(UIUtils.getString(R.string.home_page_user_protocol_detail_1));
        protocol.append(userProtocolSpan);
        protocol.append(UIUtils.getString(R.string.symbol_and));
        protocol.append("\n");
        protocol.append(privateProtocolSpan);
        protocol.append(UIUtils.getString(R.string.home_page_user_protocol_detail_4));
        // Without LinkMovementMethod the TextView would not forward taps to the ClickableSpans.
        protocol.setMovementMethod(LinkMovementMethod.getInstance());

        // The check starts before the flag is saved, and dismissing the dialog leaves the main
        // screen usable.
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.this.checkUpdataInfo();
                cacheUtilInstance.saveIsAgreeUserProtocol(true);
                alertDialog.dismiss();
            }
        });
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the activity to the app's activity manager exit routine, then finishes
                // this screen too.
                BaseApplication.getActManager().AppExit(MainActivity.this);
                MainActivity.this.finish();
            }
        });
    }

    /**
     * Draws the link text in color_4395F2 with no underline and no shadow; the empty onClick is
     * replaced in the anonymous subclasses above.
     */
    public class RecordClickSpan extends ClickableSpan {

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(UIUtils.getColor(R.color.color_4395F2));
            ds.setUnderlineText(false);
            ds.clearShadowLayer();
        }

        @Override
        public void onClick(View widget) {

        }

    }

    @Override
    public void callBack(int error) {
        // Maps room error codes to string resources; only 4110 uses dialog type 1, and any code
        // not listed shows nothing.
        switch (error) {
            case -1:
                showErrorDialog(getResources().getString(R.string.ys_error__1), 0);
                break;
            case 4001:
                showErrorDialog(getResources().getString(R.string.ys_error_4001), 0);
                break;
            case 4007:
                showErrorDialog(getResources().getString(R.string.ys_error_4007), 0);
                break;
            case 4008:
                showErrorDialog(getResources().getString(R.string.ys_error_4008), 0);
                break;
            case 4112:
                showErrorDialog(getResources().getString(R.string.ys_error_4112), 0);
                break;
            case 3001:
                showErrorDialog(getResources().getString(R.string.ys_error_3001), 0);
                break;
            case 3002:
                showErrorDialog(getResources().getString(R.string.ys_error_3002), 0);
                break;
            case 3003:
                showErrorDialog(getResources().getString(R.string.ys_error_3003), 0);
                break;
            case 4012:
                showErrorDialog(getResources().getString(R.string.ys_error_4012), 0);
                break;
            case 4111:
                showErrorDialog(getResources().getString(R.string.ys_error_4111), 0);
                break;
            case 4110:
                showErrorDialog(getResources().getString(R.string.ys_error_4110), 1);
                break;
            case 4109:
                showErrorDialog(getResources().getString(R.string.ys_error_4109), 0);
                break;
        }
    }

    /**
     * With type 1 a password-input dialog is shown, its confirm handler does nothing, and msg is
     * not displayed; any other type shows msg in a notice dialog.
     */
    private void showErrorDialog(String msg, int type) {
        YSDialog dlg;
        if (type == 1) {
            YSInputPwdDialog inputPwdDialog = new YSInputPwdDialog(this);
            dlg = inputPwdDialog.setListener(new YSDialog.OnYSDialogListener() {
                @Override
                public void onSureClick(String value) {
                }
            });
        } else {
            YSNoticeDialog noticeDialog = new YSNoticeDialog(this);
            dlg = noticeDialog.setMessage(msg);
        }
        dlg.show();
    }

    @Override
    public void onKickOut(int error) {
        // Only a repeated login and a kick by the chairman produce a toast; other reasons pass
        // silently.
        if (error == RoomVariable.Kickout_Repeat)
            Toast.makeText(this, getString(R.string.kick_out_tip), Toast.LENGTH_LONG).show();
        if (error == RoomVariable.Kickout_ChairmanKickout)
            Toast.makeText(this, getString(R.string.chairman_kick_out), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onClassBegin(int roomType) {
        String text = null;
        // Room type 3 maps to the class texts and 4 to the live texts; for other types text stays
        // null, so no toast appears.
        if (roomType == 3) {
            text = getString(R.string.class_started);
        } else if (roomType == 4) {
            text = getString(R.string.live_started);
        }
        if (!TextUtils.isEmpty(text)) {
            Toast.makeText(this, text, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onClassDismiss(int roomType) {
        String text = null;
        // Uses the same room-type mapping as onClassBegin, with the closing texts.
        if (roomType == 3) {
            text = getString(R.string.class_closeed);
        } else if (roomType == 4) {
            text = getString(R.string.live_closeed);
        }
        if (!TextUtils.isEmpty(text)) {
            Toast.makeText(this, text, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Fragments can be created after the receiver is set up, so it looks them up again before each
     * refresh and skips any that do not exist yet.
     */
    class LoginReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            getInstance();
            if (homeFragment != null) {
                homeFragment.updata();
            }
            if (fragmentMessage != null) {
                fragmentMessage.updateView();
            }
            if (fragmentMy != null) {
                fragmentMy.updateView();
            }
        }
    }

    /**
     * Looks fragments up by the tag their tab was added with; FragmentTabHost adds a tab's
     * fragment only once the tab is shown, so the lookups can return null.
     */
    public void getInstance() {
        homeFragment = (HomeFragment) getSupportFragmentManager().
                findFragmentByTag(getResources().getString(R.string.home));

        fragmentMy = (FragmentMy) getSupportFragmentManager().
                findFragmentByTag(getResources().getString(R.string.bottom_me));
        getFragmentMessageInstance();//获取消息Fragment实例
    }

    private void getFragmentMessageInstance() {
        fragmentMessage = (FragmentMessage) getSupportFragmentManager().
                findFragmentByTag(getResources().getString(R.string.tab_message_text));
    }

    /**
     * 初始化TabItem数据
     */
    private void initTabData() {
        // List order is tab order, and index 0 (home) is the tab that starts checked and that tab
        // changes treat as the home tab.
        myFragmentTabHosts = new ArrayList<TabItem>();
        tabItem1 = new TabItem(this,
                R.mipmap.icon_home_normal, R.mipmap.icon_home_pressed, R.string.home, HomeFragment.class);
        tabItem3 = new TabItem(this,
                R.mipmap.icon_messages_normal, R.mipmap.icon_messages_pressed, R.string.tab_message_text, FragmentMessage.class);
        tabItem4 = new TabItem(this,
                R.mipmap.icon_mine_normal, R.mipmap.icon_mine_pressed, R.string.bottom_me, FragmentMy.class);
        myFragmentTabHosts.add(tabItem1);
        myFragmentTabHosts.add(tabItem3);
        myFragmentTabHosts.add(tabItem4);
    }


    private void initTabHost() {
        FragmentTabHost tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        // Every tab's fragment is placed in the standard tabcontent container through the support
        // fragment manager.
        tabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
        tabHost.getTabWidget().setDividerDrawable(null);
        for (int i = 0; i < myFragmentTabHosts.size(); i++) {
            TabItem item = myFragmentTabHosts.get(i);
            // The title string is the tab's tag, and onTabChanged matches tabId against the same
            // string.
            TabHost.TabSpec spec = tabHost.newTabSpec(item.getTitleString()).setIndicator(item.getView());
            tabHost.addTab(spec, item.getFragmentClass(), null);
            // Only the first item starts checked, which matches the tab FragmentTabHost shows
            // first.
            if (i == 0) {
                item.setChecked(true);
            }
        }

        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                // Checks the tab whose tag equals tabId and unchecks all the others; selecting any
                // tab other than index 0 pauses home's video.
                for (int i = 0; i < myFragmentTabHosts.size(); i++) {
                    TabItem tabItem = myFragmentTabHosts.get(i);
                    if (tabId.equals(tabItem.getTitleString())) {
                        tabItem.setChecked(true);
                        //离开首页时暂停视频
                        if (i != 0) {
                            // When the field is still null, getInstance looks the home fragment up
                            // by its tag before pauseVideo is called.
                            if (homeFragment == null) {
                                getInstance();
                                homeFragment.pauseVideo();
                            } else {
                                homeFragment.pauseVideo();
                            }
                        }
                    } else {
                        tabItem.setChecked(false);
                    }
                }
            }
        });
    }

    private void checkUpdataInfo() {
        UpdataUtils.getSystemLanguage(this);
        // Request body: appType 0 and phoneType 1; the reply arrives on handler with what 18 and
        // goes to compareVersion.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("appType", 0);
            jsonObject.put("phoneType", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        httpClient.onPostHttpJson("https://app-server.example:58081/coachStudApp//common/appVersion/get",
                jsonObject,
                handler,
                18);

    }

    //双击退出
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // If the video player handles back itself, the key is reported unhandled and the exit
        // logic is skipped.
        if (JCVideoPlayer.backPress()) {
            return false;
        }
        // Every key ends with false; only back triggers the double-press exit.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitBy2Click(); //调用双击退出函数
        }
        return false;
    }

    /**
     * 双击退出函数
     */
    private void exitBy2Click() {
        // First press: the flag is set, a toast is shown, and a timer clears the flag after 2000
        // ms. Example: presses at 0 s and 1.5 s send the user home, while presses at 0 s and 2.5 s
        // just show the toast twice.
        Timer tExit = null;
        if (!isExit) {
            isExit = true; // 准备退出
            Toast.makeText(this, UIUtils.getString(R.string.exit_app), Toast.LENGTH_SHORT).show();
            tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false; // 取消退出
                }
            }, 2000); // 如果2秒钟内没有按下返回键，则启动定时器取消掉刚才执行的任务
        } else {
            // A visible floating player window is asked to hide before the app goes to the
            // background.
            if (FloatWindowManager.hasShow()) {
                sendBroadcast(new Intent("com.sun.music_player_stu.need_hide_float"));
            }
            // Opens the home screen in a new task instead of finishing, so this activity stays
            // alive behind it.
            Intent startMain = new Intent(Intent.ACTION_MAIN);
            startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startMain.addCategory(Intent.CATEGORY_HOME);
            startActivity(startMain);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the new intent rather than the one the
        // activity started with.
        setIntent(intent);
        if (cacheUtilInstance.isLogin()) {
            // Sends the alias again; a logged-in user with no stored user info gets the alias "0".
            mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, String.valueOf(cacheUtilInstance.getUserInfo() == null ? 0 : cacheUtilInstance.getUserInfo().getId())));
        }
        setLanguage();
    }

    @Override
    public void onBackPressed() {
        // The video player gets the first chance to use back, for example to leave fullscreen.
        if (JCVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume; the videos are released so none keeps playing
        // while paused.
        sensorManager.unregisterListener(sensorEventListener);
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the message tab each time the screen returns, as long as its fragment has been
        // found.
        if (fragmentMessage != null) {
            fragmentMessage.updateView();
        }
        //注册重力感应器
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // SENSOR_DELAY_NORMAL is enough for the player to notice rotation and switch to
        // fullscreen.
        sensorManager.registerListener(sensorEventListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request-code check is separate from the result-code chain below, so both can run on
        // the same result.
        if (requestCode == REQUESTCODE) {
            if (fragmentMy != null)
                fragmentMy.refreshInfo();
        }

        // Results 122 and 123 refresh all three fragments; 908 and any unlisted code refresh home
        // only; 99 refreshes nothing.
        if (resultCode == REQUESTCODE_LOGIN || resultCode == 123) {
            if (homeFragment != null) {
                homeFragment.updata();
            }
            if (fragmentMessage != null) {
                fragmentMessage.updateView();
            }
            if (fragmentMy != null) {
                fragmentMy.updateView();
            }
        } else if (resultCode == 908) {
            if (homeFragment != null) {
                homeFragment.updata();
            }
        } else if (resultCode == 99) {
        } else {
            if (homeFragment != null) {
                homeFragment.updata();
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registerReceiver call in onCreate.
        unregisterReceiver(loginReceiver);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void initView() {

    }

    private void getMsgUnread() {
    }

    private void setLanguage() {
        // Tools.isZh(null) picks "zh_CN", otherwise "en_US"; the reply comes back on handler with
        // what 13, where a non-zero code is reported.
        if (CacheUtil.getInstance(this).isLogin()) {
            RequestParams params = new RequestParams();
            params.add("language", Tools.isZh(null) ? "zh_CN" : "en_US");
            MyAsyncHttpClient.onPostHttp("https://app-server.example:58081/coachStudApp/users/language",
                    params,
                    handler,
                    13);
        }

    }

    /**
     * Static, so it can be created without a MainActivity; it handles the JPush broadcasts by
     * their action.
     */
    public static class MyReceiver extends BroadcastReceiver {
        private SharedPreferences spLike;
        private SharedPreferences spFocus;

        @Override
        public void onReceive(final Context context, Intent intent) {
            // Without an intent or extras there is nothing to read, so nothing happens.
            if (intent == null) {
                return;
            }
            if (!(context instanceof Context)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                return;
            }
            Bundle bundle = intent.getExtras();
            if (bundle == null) {
                return;
            }
            if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {

                // The notification's extra JSON carries "type"; "be_liked" and "be_followed" each
                // set "unRead" in their own preferences file, and commit writes it synchronously.
                String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
                com.alibaba.fastjson.JSONObject jsonObjectnew = com.alibaba.fastjson.JSONObject.parseObject(extra);
                String type = jsonObjectnew.getString("type");
                if (TextUtils.equals("be_liked", type)) {
                    spLike = context.getSharedPreferences("be_liked", Context.MODE_PRIVATE);
                    spLike.edit().putBoolean("unRead", true).commit();
                } else if (TextUtils.equals("be_followed", type)) {
                    spFocus = context.getSharedPreferences("be_followed", Context.MODE_PRIVATE);
                    spFocus.edit().putBoolean("unRead", true).commit();
                }
            } else if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
                String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
                // Stores the push registration id so other code can read it through CacheUtil.
                CacheUtil.getInstance(context).setJPushRegisterId(regId);
            } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
                String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
                // The same extra JSON also carries ids such as questionId, answerId and
                // readFollowId; getIntValue gives 0 when one is missing.
                com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(extra);
                String type = jsonObject.getString("type");

                // If the app is running, a two-screen stack is started: MainActivity, then the
                // target, so back from the target lands on the main screen.
                if (SystemUtils.isAppAlive(context, context.getPackageName())) {
                    Intent intent2 = new Intent(context, MainActivity.class);
                    // A receiver context is not an activity, so the first intent in the stack
                    // needs FLAG_ACTIVITY_NEW_TASK.
                    intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (TextUtils.equals(type, "user-like_something-user")) {//点赞我的
                        Intent intent3 = new Intent(context, InteractActivity.class);
                        intent3.putExtra("index", 2);
                        context.startActivities(new Intent[]{intent2, intent3});
                    } else if (TextUtils.equals(type, "user-follow_something-user")) {//关注我的
                        Intent intent3 = new Intent(context, InteractActivity.class);
                        intent3.putExtra("index", 3);
                        context.startActivities(new Intent[]{intent2, intent3});
                    } else if (TextUtils.equals(type, "user-follow_something-question")) {//关注我的问题
                        Intent intent3 = new Intent(context, InteractActivity.class);
                        intent3.putExtra("index", 3);
                        context.startActivities(new Intent[]{intent2, intent3});
                    } else if (TextUtils.equals(type, "user-answer_question-answer")) {//回答我的
                        int questionId = jsonObject.getIntValue("questionId");
                        Intent intent3 = new Intent(context, QuestionDetailActivity.class);
                        intent3.putExtra("questionId", questionId);
                        context.startActivities(new Intent[]{intent2, intent3});

                    } else if (TextUtils.equals(type, "user-upvote_something-answer")) {//赞同我的
                        Intent intent3 = new Intent(context, InteractActivity.class);
                        intent3.putExtra("index", 1);
                        context.startActivities(new Intent[]{intent2, intent3});

                    } else if (TextUtils.equals(type, "user-upvote_something-qa_comment")) {//赞同我的
                        Intent intent3 = new Intent(context, InteractActivity.class);
                        intent3.putExtra("index", 1);
                        context.startActivities(new Intent[]{intent2, intent3});

                    } else if (TextUtils.equals(type, "user-comment_answer-qa_comment")) {//评论我的
                        int answerId = jsonObject.getIntValue("answerId");
                        Intent intent3 = new Intent(context, AnswerDetailActivity.class);
                        intent3.putExtra("answerId", answerId);
                        context.startActivities(new Intent[]{intent2, intent3});

                    } else if (TextUtils.equals(type, "user-refund_order-refund")) {//订单退款通知
                        Intent intent3 = new Intent(context, MyIndentActivity.class);
                        context.startActivities(new Intent[]{intent2, intent3});

                    } else if (TextUtils.equals(type, "icu-remind_lesson-schedule")) {//icu-remind_lesson-schedule  课前十分钟提醒
                        int techScheId = jsonObject.getIntValue("techScheId");
                        Intent intent3 = new Intent(context, MyLessonTabPageActivity.class);
                        context.startActivities(new Intent[]{intent2, intent3});

                    } else if (TextUtils.equals(type, "new_schedule")) {//新的约课日程
                        Intent intent3 = new Intent(context, CalendarActivity.class);
                        context.startActivities(new Intent[]{intent2, intent3});

                    } else if (TextUtils.equals(type, "cancel_schedule")) {//取消约课日程时跳转页面
                        Intent intent3 = new Intent(context, CalendarActivity.class);
                        context.startActivities(new Intent[]{intent2, intent3});
                    } else if (TextUtils.equals(type, "new_order")) {
                        Intent intent3 = new Intent(context, PartnerTrainingOrderActivity.class);
                        context.startActivities(new Intent[]{intent2, intent3});
                    } else if (TextUtils.equals(type, "coach_invalid_course")) {
                        Intent intent3 = new Intent(context, CreatePTCourse.class);
                        context.startActivities(new Intent[]{intent2, intent3});
                    } else if (type != null && type.contains("tech_audit")) {
                        Intent intent3 = new Intent(context, IAmCoachActivity.class);
                        context.startActivities(new Intent[]{intent2, intent3});

                    } else if (TextUtils.equals(type, "user-comment_read_follow-read_comment")) {//跟读评论消息
                        //根据readFollowId获取跟读详情
                        MyAsyncHttpClient.getInstance(context).onGetHttp("https://app-server.example:58081/coachStudApp/read/queryReadFollowDetail" + "?readFollowId=" + jsonObject.getIntValue("readFollowId"), new Handler() {
                            // Runs when the read-follow detail request answers: what 12 parses
                            // "data" into a FollowBean, which is passed as a serializable "follow"
                            // extra; any other what opens MainActivity instead.
                            @Override
                            public void handleMessage(Message msg) {
                                super.handleMessage(msg);
                                if (msg.what == 12) {
                                    String s = (String) msg.obj;
                                    com.alibaba.fastjson.JSONObject jsFollow = JSON.parseObject(s);
                                    String data = jsFollow.getString("data");
                                    FollowBean followBean = JSON.parseObject(data, FollowBean.class);
                                    Intent intent3 = new Intent(context, FollowReadingReplyActivity.class);
                                    Bundle bundle1 = new Bundle();
                                    bundle1.putSerializable("follow", followBean);
                                    intent3.putExtras(bundle1);
                                    context.startActivities(new Intent[]{intent2, intent3});

                                } else {
                                    Intent intent3 = new Intent(context, MainActivity.class);
                                    context.startActivities(new Intent[]{intent2, intent3});
                                }
                            }
                        }, 12);

                    } else if (TextUtils.equals(type, "user-comment_read_leading-read_follow")) {//跟读点评消息
                        //根据readFollowId获取跟读详情
                        MyAsyncHttpClient.getInstance(context).onGetHttp("https://app-server.example:58081/coachStudApp/read/queryReadFollowDetail" + "?readFollowId=" + jsonObject.getIntValue("readFollowId"), new Handler() {
                            // Same handling as the read-comment case above, but for read-follow
                            // review notifications.
                            @Override
                            public void handleMessage(Message msg) {
                                super.handleMessage(msg);
                                if (msg.what == 12) {
                                    String s = (String) msg.obj;
                                    com.alibaba.fastjson.JSONObject jsFollow = JSON.parseObject(s);
                                    String data = jsFollow.getString("data");
                                    FollowBean followBean = JSON.parseObject(data, FollowBean.class);
                                    Intent intent3 = new Intent(context, FollowReadingReplyActivity.class);
                                    Bundle bundle1 = new Bundle();
                                    bundle1.putSerializable("follow", followBean);
                                    intent3.putExtras(bundle1);
                                    context.startActivities(new Intent[]{intent2, intent3});

                                } else {
                                    Intent intent3 = new Intent(context, MainActivity.class);
                                    context.startActivities(new Intent[]{intent2, intent3});
                                }
                            }
                        }, 12);
                    } else {
                        // An unknown type stacks MainActivity on MainActivity.
                        Intent intent3 = new Intent(context, MainActivity.class);
                        context.startActivities(new Intent[]{intent2, intent3});
                    }
                } else {
                    // When the app is not running, it is started from its own launch intent, and
                    // the type and ids go into "launchBundle" for onCreate to read.
                    PackageManager pm = context.getPackageManager();
                    Intent launchIntent = pm.getLaunchIntentForPackage(context.getPackageName());
                    // NEW_TASK is needed from a receiver context; RESET_TASK_IF_NEEDED makes the
                    // launch bring up a fresh start of the app's task.
                    launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    Bundle bundlea = new Bundle();
                    // Only the types listed here are copied; any other type leaves the bundle
                    // empty, so onCreate reads a null type and falls into its final branch.
                    if (TextUtils.equals(type, "user-like_something-user")) {//点赞我的
                        bundlea.putString("type", "user-like_something-user");
                        bundlea.putInt("index", 2);
                    } else if (TextUtils.equals(type, "user-follow_something-user")) {//关注我的
                        bundlea.putString("type", "user-follow_something-user");
                        bundlea.putInt("index", 3);
                    } else if (TextUtils.equals(type, "user-follow_something-question")) {//关注我的问题
                        bundlea.putString("type", "user-follow_something-question");
                        bundlea.putInt("index", 3);
                    } else if (TextUtils.equals(type, "user-answer_question-answer")) {//回答我的
                        int questionId = jsonObject.getIntValue("questionId");
                        bundlea.putString("type", "user-answer_question-answer");
                        bundlea.putInt("questionId", questionId);
                    } else if (TextUtils.equals(type, "user-upvote_something-answer")) {//赞同我的
                        bundlea.putString("type", "user-upvote_something-answer");
                        bundlea.putInt("index", 1);
                    } else if (TextUtils.equals(type, "user-upvote_something-qa_comment")) {//赞同我的
                        bundlea.putString("type", "user-upvote_something-qa_comment");
                        bundlea.putInt("index", 1);
                    } else if (TextUtils.equals(type, "user-comment_answer-qa_comment")) {//评论我的
                        int answerId = jsonObject.getIntValue("answerId");
                        bundlea.putString("type", "user-comment_answer-qa_comment");
                        bundlea.putInt("answerId", answerId);
                    } else if (TextUtils.equals(type, "user-refund_order-refund")) {//订单退款通知
                        bundlea.putString("type", "user-refund_order-refund");

                    } else if (TextUtils.equals(type, "icu-remind_lesson-schedule")) {//icu-remind_lesson-schedule  课前十分钟提醒
                        int techScheId = jsonObject.getIntValue("techScheId");
                        bundlea.putString("type", "icu-remind_lesson-schedule");

                    } else if (TextUtils.equals(type, "user-reward_honest-schedule") || TextUtils.equals(type, "user-tech_honest-schedule")) {
                        bundlea.putString("type", type);
                    }
                    // Attached even when empty, so onCreate always finds a non-null bundle on this
                    // path.
                    launchIntent.putExtra("launchBundle", bundlea);
                    context.startActivity(launchIntent);
                }
            } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
                String extra = bundle.getString(JPushInterface.EXTRA_MESSAGE);
            }
        }
    }


}
