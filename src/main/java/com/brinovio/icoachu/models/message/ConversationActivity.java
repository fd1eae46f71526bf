/*
 * Opens a one-to-one chat screen whose target id and title come from the launching intent's data
 * URI, then asks the server about that target to decide whether to offer a follow or collect
 * action. The lookup reply arrives on handler as message 12 and sets userType, which onClick and
 * onUserPortraitClick read afterwards; until the reply arrives userType is 0. Following posts
 * through the inherited client with an inline callback. Collecting posts through httpClient and is
 * answered on handler as message 2, which hides the button, shows a toast and broadcasts
 * "chat_follow".
 */
package com.brinovio.icoachu.models.message;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.brinovio.icoachu.BaseActivity;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.RongCloudUserInfo;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.models.coach.CoachMainActivity;
import com.brinovio.icoachu.models.my.homepage.MyPersonalHomepageActivity;
import com.brinovio.icoachu.models.my.homepage.PersonalHomepageActivity;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.utils.DialogUtil;
import com.brinovio.icoachu.utils.UIUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import cz.msebera.android.httpclient.Header;
import org.json.JSONObject;

/**
 * Registered as the global conversation behaviour listener in onCreate, so portrait taps in the
 * chat UI are routed to this instance.
 */
public class ConversationActivity extends BaseActivity implements View.OnClickListener, RongIM.ConversationBehaviorListener{
    private String mTargetId;

    private LinearLayout llBack;
    private TextView tvTitle;




    private boolean isFollowingUser;


    private CacheUtil cacheUtilInstance;
    /**
     * Type of the conversation target as reported by the friend lookup: 0 selects the follow path
     * and personal homepages, any other value selects collect and the coach page.
     */
    private int userType;

    private TextView tvOperate;
    private String mTitle;

    private MyAsyncHttpClient httpClient;

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rc_conversation_layout);
        httpClient =MyAsyncHttpClient.getInstance(this);
        // Registration is static on RongIM, so whichever activity set it last receives the
        // callbacks.
        RongIM.setConversationBehaviorListener(this);

        cacheUtilInstance = CacheUtil.getInstance(this);

        Uri uri = getIntent().getData();
        // getQueryParameter returns null when the key is absent, so calling toString here throws
        // if the URI lacks targetId or title.
        mTargetId = uri.getQueryParameter("targetId").toString();
        mTitle = uri.getQueryParameter("title").toString();

        llBack = (LinearLayout) findViewById(R.id.ll_back);
        LinearLayout root = (LinearLayout) findViewById(R.id.root);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvOperate = (TextView) findViewById(R.id.tv_operate);

        // Kept hidden until the lookup reply says the target is not yet followed or collected.
        tvOperate.setVisibility(View.INVISIBLE);
        View conversationView = findViewById(R.id.conversationFragment);

        llBack.setOnClickListener(this);
        tvOperate.setOnClickListener(this);

        // An empty title leaves the layout's default text in place.
        if(!TextUtils.isEmpty(mTitle)){
            tvTitle.setText(mTitle);
        }

        // The return value is discarded; the result comes back asynchronously through handler.
        findUserById(mTargetId);

        UIUtils.listenKeyboardLayoutM(root,conversationView);
    }

    /**
     * Always returns null; it only starts the GET and tags it with 12 so handler's case 12 treats
     * the reply as this lookup.
     */
    private UserInfo findUserById(String id) {

        String url = "https://api.tutorapp.example:58080/coachStudApp/im/friend/"+id;
        httpClient.onGetHttp(url,handler,12);

        return null;
    }

    /**
     * 关注用户
     */
    private void follow(String id) {
        DialogUtil.showDialog(this);
        String tokenKey =cacheUtilInstance.getTokenKey();
        // The token is read from the cache at each call, so a refreshed login is picked up by the
        // next follow.
        client.addHeader("token", tokenKey);

        client.post("https://api.tutorapp.example:58080/coachStudApp/users/" + id + "/follow",
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        DialogUtil.dismissDialog();
                        String content = new String(responseBody);

                        // Only a 200 response is inspected; a server code of 0 means success and
                        // any other code is passed to errorMessagenum.
                        if (statusCode== 200) {
                            int code = JSON.parseObject(content).getIntValue("code");
                            if(code==0){

                                // Hiding the button prevents a second follow request for a target
                                // already followed.
                                tvOperate.setVisibility(View.INVISIBLE);
                                showShortToast("关注成功");
                            }else{
                                cacheUtilInstance.errorMessagenum(code);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        DialogUtil.dismissDialog();
                    }
                });
    }

    @Override
    public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {

        // Integer.parseInt below throws NumberFormatException if the tapped user's id is not
        // numeric.
        String userId = userInfo.getUserId();

        // Tapping one's own portrait always opens the user's own homepage, whatever userType
        // holds.
        if(TextUtils.equals(userId,cacheUtilInstance.getUserId())){
            Intent intent = new Intent(this, MyPersonalHomepageActivity.class);
            startActivity(intent);
        }else{
            // userType belongs to the conversation target fetched earlier, not to the tapped user,
            // so every other portrait is routed by the target's type.
            if(userType==0){
                String nick = userInfo.getName();
                Intent intent = new Intent(this, PersonalHomepageActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("user_user_id_key", Integer.parseInt(userId));
                bundle.putString("name", nick);
                intent.putExtras(bundle);
                startActivity(intent);
            }else{
                Intent intent = new Intent(this, CoachMainActivity.class);
                intent.putExtra("coach_id",Integer.parseInt(userId));
                startActivity(intent);
            }
        }
        // Returning true tells the chat library the tap was handled here.
        return true;
    }

    @Override
    public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
        // These callbacks return false so the chat library keeps its default handling.
        return false;
    }

    @Override
    public boolean onMessageClick(Context context, View view, io.rong.imlib.model.Message message) {
        return false;
    }

    @Override
    public boolean onMessageLinkClick(Context context, String s) {
        return false;
    }

    @Override
    public boolean onMessageLongClick(Context context, View view, io.rong.imlib.model.Message message) {
        return false;
    }

    /**
     * Created on the main thread, so its messages run on the UI thread and can change tvOperate
     * directly.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Object jsonObject = msg.obj;
            switch (msg.what) {
                case 12:
                    // msg.obj is turned back into text with toString and parsed; a null obj would
                    // throw here.
                    com.alibaba.fastjson.JSONObject object = com.alibaba.fastjson.JSONObject.parseObject(jsonObject.toString());
                    int code = object.getIntValue("code");
                    if(code==0){
                        String data = object.getString("data");
                        RongCloudUserInfo rongCloudUserInfo = com.alibaba.fastjson.JSONObject.parseObject(data, RongCloudUserInfo.class);
                        userType = rongCloudUserInfo.getUserType();

                        // For type 0 the follow flag decides visibility; for other types the
                        // collect flag does, and the button label is set to match.
                        if(userType==0){
                            if(rongCloudUserInfo.getFollow()){
                                tvOperate.setVisibility(View.INVISIBLE);
                            }else{
                                tvOperate.setVisibility(View.VISIBLE);
                                tvOperate.setText(getString(R.string.rc_conversation_follow_him));
                            }
                        }else{
                            if(rongCloudUserInfo.getCollect()){
                                tvOperate.setVisibility(View.INVISIBLE);
                            }else{
                                tvOperate.setText(getString(R.string.rc_conversation_collect_him));
                                tvOperate.setVisibility(View.VISIBLE);
                            }
                        }
                    }else{
                        cacheUtilInstance.errorMessagenum(code);
                    }
                    break;
                // The reply body in msg.obj is not read for this case; receiving the message is
                // treated as success.
                case 2:
                    tvOperate.setVisibility(View.INVISIBLE);
                    Toast.makeText(ConversationActivity.this,getRecourseString(R.string.collect_success),Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent();
                    // Broadcast lets other screens registered for "chat_follow" refresh their
                    // state after a collect.
                    intent.setAction("chat_follow");
                    sendBroadcast(intent);
                    break;

            }
        }
    };


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                onBackPressed();
                break;
            case R.id.tv_operate:
                // Both actions use the same button; userType picks the users endpoint (follow) or
                // the teachers endpoint (collect).
                if(userType==0){
                    follow(mTargetId);
                }else{
                    collect(mTargetId);
                }
                break;
        }
    }

    /**
     * The reply is delivered to handler as message 2.
     */
    private void collect(String targetId) {
        String url ="https://api.tutorapp.example:58080/coachStudApp/teachers/"+targetId+"/follow";
        httpClient.onPostHttp(url,null,handler,2);
    }

}
