package com.brinovio.icoachu.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brinovio.icoachu.BaseFragment;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.application.AppNetConfig;
import com.brinovio.icoachu.entity.Friend;
import com.brinovio.icoachu.entity.MsgUnRead;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.models.login.LoginActivity;
import com.brinovio.icoachu.models.message.FriendsListSortAdapter;
import com.brinovio.icoachu.models.message.NewsInformActivity;
import com.brinovio.icoachu.models.my.InteractActivity;
import com.brinovio.icoachu.models.my.MessageNotice;
import com.brinovio.icoachu.utils.CacheUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The Message tab of MainActivity: system and course notices (MessageNotice), likes and follows
 * (InteractActivity), push settings (NewsInformActivity), each with its unread mark, and my
 * contacts for private chat. MainActivity calls updateView after a login change and on resume.
 */
public class FragmentMessage extends BaseFragment implements View.OnClickListener {
    /**
     * The what codes of handler messages, which tell the two replies sharing one handler apart.
     */
    private static final int TAG_UNREAD = 12;
    private static final int TAG_CONTACTS = 13;

    private View baseView;
    private View ivNoticeUnread;
    private View ivInteractUnread;
    private ListView lvFriends;
    private View btnLogin;
    private CacheUtil cacheUtil;
    private MsgUnRead msgUnRead = new MsgUnRead();
    private List<Friend> friends = new ArrayList<>();
    private FriendsListSortAdapter friendsAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and wired once, then reused. updateView still runs on every
        // onCreateView call.
        if (baseView == null) {
            baseView = inflater.inflate(R.layout.fragment_message, container, false);
            cacheUtil = CacheUtil.getInstance(getActivity());
            MyAsyncHttpClient.getInstance(getActivity());
            initView(inflater, container);
            initListener();
        }
        updateView();
        return baseView;
    }

    @Override
    public void initView(LayoutInflater inflater, ViewGroup container) {
        ((TextView) baseView.findViewById(R.id.tv_title)).setText(getString(R.string.tab_message_text));
        baseView.findViewById(R.id.ll_back).setVisibility(View.INVISIBLE);
        ivNoticeUnread = baseView.findViewById(R.id.iv_notice_unread);
        ivInteractUnread = baseView.findViewById(R.id.iv_interact_unread);
        lvFriends = (ListView) baseView.findViewById(R.id.lv_friends);
        btnLogin = baseView.findViewById(R.id.btn_login);
        friendsAdapter = new FriendsListSortAdapter(getActivity(), friends);
        lvFriends.setAdapter(friendsAdapter);
    }

    @Override
    public void initData() {
        MyAsyncHttpClient.onGetHttp(AppNetConfig.FECTCH_MESSAGE_LIST, handler, TAG_UNREAD);
        MyAsyncHttpClient.onGetHttp(AppNetConfig.IM_GET_CONTACT, handler, TAG_CONTACTS);
    }

    @Override
    public void initListener() {
        baseView.findViewById(R.id.ll_notice).setOnClickListener(this);
        baseView.findViewById(R.id.ll_interact).setOnClickListener(this);
        baseView.findViewById(R.id.ll_news_setting).setOnClickListener(this);
        btnLogin.setOnClickListener(this);
    }

    /** Reloads the unread marks and the contacts, or shows the login button when logged out. */
    public void updateView() {
        // MainActivity may call this before the view exists or while the fragment is detached;
        // then it does nothing.
        if (baseView == null || getActivity() == null) {
            return;
        }
        boolean login = cacheUtil.isLogin();
        btnLogin.setVisibility(login ? View.GONE : View.VISIBLE);
        lvFriends.setVisibility(login ? View.VISIBLE : View.GONE);
        // When logged in, both requests are sent, and the marks and the list change only when the
        // replies arrive.
        if (login) {
            initData();
        } else {
            // When logged out, marks and contacts are cleared at once, so the last account's data
            // is not left on screen.
            msgUnRead = new MsgUnRead();
            friends.clear();
            friendsAdapter.updateListView(friends);
            showUnread();
        }
    }

    private void showUnread() {
        // The notice mark shows when announce, order and course add up above zero; for example 0 +
        // 0 + 1 shows it.
        ivNoticeUnread.setVisibility(msgUnRead.getAnnounce() + msgUnRead.getOrder() + msgUnRead.getCourse() > 0 ? View.VISIBLE : View.GONE);
        ivInteractUnread.setVisibility(msgUnRead.getLike() + msgUnRead.getFollow() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // While logged out, any tap opens the login screen instead of the chosen item.
        if (v.getId() == R.id.btn_login || !cacheUtil.isLogin()) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
            return;
        }
        switch (v.getId()) {
            case R.id.ll_notice: {
                Intent intent = new Intent(getActivity(), MessageNotice.class);
                // The unread counts as they are now go with the intent under "message".
                intent.putExtra("message", msgUnRead);
                startActivity(intent);
                break;
            }
            case R.id.ll_interact: {
                Intent intent = new Intent(getActivity(), InteractActivity.class);
                intent.putExtra("message", msgUnRead);
                startActivity(intent);
                break;
            }
            case R.id.ll_news_setting:
                startActivity(new Intent(getActivity(), NewsInformActivity.class));
                break;
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Replies are ignored until the view has been inflated.
            if (baseView == null) {
                return;
            }
            switch (msg.what) {
                case TAG_UNREAD: {
                    MsgUnRead unRead = JSON.parseObject(JSON.parseObject((String) msg.obj).getString("data"), MsgUnRead.class);
                    // When the reply has no usable data, the counts fall back to an empty
                    // MsgUnRead, so showUnread never reads null.
                    msgUnRead = unRead == null ? new MsgUnRead() : unRead;
                    showUnread();
                    break;
                }
                case TAG_CONTACTS: {
                    Object data = JSON.parseObject((String) msg.obj).get("data");
                    // data may be an object holding an "items" array, as in
                    // {"data":{"items":[...]}}, or the array itself, as in {"data":[...]}. Both
                    // shapes give one JSON array text.
                    String items = data instanceof JSONObject ? ((JSONObject) data).getString("items") : JSON.toJSONString(data);
                    // Missing data leaves the contact list empty rather than keeping the old one.
                    List<Friend> list = data == null ? null : JSON.parseArray(items, Friend.class);
                    friends.clear();
                    if (list != null) {
                        friends.addAll(list);
                    }
                    friendsAdapter.updateListView(friends);
                    break;
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending replies are dropped, so the handler does not touch views after the fragment is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
    }
}
