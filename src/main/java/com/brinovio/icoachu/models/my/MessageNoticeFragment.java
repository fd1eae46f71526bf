/*
 * Shows one category of messages, chosen by an integer flag, as a paged pull-to-refresh list.
 * onCreateView and the list's refresh and load-more callbacks set curPage and tag_refresh, then
 * call httpData, which builds a request URL for the flag and passes it to the shared HTTP client
 * with the fragment's handler and an action code. The handler parses the reply's data.items into
 * entity objects and appends them to one shared list. It then advances curPage and ends the list's
 * loading indicator. curPage and tag_refresh must be set before httpData, because the handler
 * reads them only when the reply arrives.
 */
package com.brinovio.icoachu.models.my;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brinovio.icoachu.BaseFragment;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.adapter.MessageNoticeTabListAdapter;
import com.brinovio.icoachu.entity.MsgCateAnnounces;
import com.brinovio.icoachu.entity.MsgCateNotification;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Topic: 消息通知
 */
public class MessageNoticeFragment extends BaseFragment {

    /**
     * Values stored in tag_refresh; the handler compares against them to decide whether to clear
     * the list and which loading indicator to stop.
     */
    private static final int TAG_REFRESH = 1;
    private static final int TAG_LOAD_MORE = 2;
    private static final String URL_REQUEST_CENTER = "https://api.service.example:58081/coachStudApp/";
    /**
     * Passed back as msg.what so the handler knows which entity class to parse the reply into.
     */
    private static final int ACTION_GET_MESSAGE_NOTIFICATION = 12;
    private static final int ACTION_GET_MESSAGE_SYSTEM = 15;
    /**
     * A page with fewer items than this is treated as the last one; it must match the pageSize=20
     * written into each URL.
     */
    private static final int COMMOM_LIST_PAGE_SIZE = 20;
    private View empty_bg;
    private ImageView empty_bg_iv;
    private TextView empty_bg_tv;

    private XListView listview;
    private MessageNoticeTabListAdapter adapter;
    private View baseView;

    private MyAsyncHttpClient httpClient;
    /**
     * Handed to the adapter once, when the adapter is built; later changes are signalled with
     * notifyDataSetChanged instead of a new adapter.
     */
    private ArrayList list = new ArrayList();
    /**
     * One-based page to request next; reset to 1 on refresh and incremented after each parsed
     * reply.
     */
    private int curPage = 1;

    private int mFlag;

    private int tag_refresh;
    private String url;
    private String types;

    public MessageNoticeFragment() {
    }

    /**
     * The flag is also stored in the arguments so onCreateView can recover it when the fragment is
     * recreated through the no-argument constructor.
     */
    @SuppressLint("ValidFragment")
    public MessageNoticeFragment(int flag) {
        this.mFlag = flag;
        Bundle args = new Bundle();
        args.putInt("flag", flag);
        setArguments(args);
    }

    public static MessageNoticeFragment newInstance(int flag) {
        return new MessageNoticeFragment(flag);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            mFlag = getArguments().getInt("flag");
        }
        // baseView is kept across view recreations, so the views and listener are set up only
        // once, while the request below runs every time.
        if (baseView == null) {
            baseView = inflater.inflate(R.layout.fragment_message_notice, container, false);
            httpClient = MyAsyncHttpClient.getInstance(getContext());
            listview = (XListView) baseView.findViewById(R.id.listview);
            empty_bg = baseView.findViewById(R.id.empty_bg);
            empty_bg_iv = (ImageView) baseView.findViewById(R.id.empty_bg_iv);
            empty_bg_tv = (TextView) baseView.findViewById(R.id.empty_bg_tv);
            listview.setPullLoadEnable(true);
            listview.setPullRefreshEnable(true);
            listview.setXListViewListener(new XListView.IXListViewListener() {

                @Override
                public void onRefresh() {
                    // Load-more may have been switched off after a short page, so a refresh turns
                    // it back on.
                    listview.setPullLoadEnable(true);
                    curPage = 1;
                    tag_refresh = TAG_REFRESH;
                    httpData();
                }

                @Override
                public void onLoadMore() {
                    // curPage is left as is: after the previous reply it already points past the
                    // last page loaded.
                    tag_refresh = TAG_LOAD_MORE;
                    httpData();
                }
            });
        }
        // Each view creation reloads from page 1 as a refresh.
        curPage = 1;
        tag_refresh = TAG_REFRESH;
        httpData();
        return baseView;
    }

    @Override
    public void initView(LayoutInflater inflater, ViewGroup container) {

    }

    /**
     * For flag 3 it queries announces, uses the system action code and returns early; flags 0 to 2
     * query notifications with a list of type filters. With flag 2 and curPage 3, the query ends
     * in &pageNumber=3&pageSize=20.
     */
    public void httpData() {
       /* 0-课程提醒,1-关于订单,2-问答,3-系统公告*/
        if (mFlag == 0) {
            // This filter string starts with & because here pageNumber comes first and supplies
            // the ?; the other branches put the filters first, so theirs start with ?.
            types = "&types=icu-remind_lesson-schedule&types=user-leave_lesson-schedule&types=user-reject_leave-schedule&types=user-comment_lson-schedule_student&types=user-comment_on_lesson-comment&types=user-tech_honest-schedule&types=user-miss_honest-honest&types=user-finish_honest-honest&types=user-reward_honest-schedule&types=user-reserve_lesson-schedule&types=user-apply_leave-schedule&types=user-apply_leave-schedule&types=user-approve_lesson-schedule";
            url = URL_REQUEST_CENTER + "notifications" + "?pageNumber=" + curPage + "&pageSize=20" + types;
        } else if (mFlag == 1) {
            types = "?types=user-refund_order-refund&types=user-pay_for_order-order&types=user-class_success-order&types=user-class_failure-order";
            url = URL_REQUEST_CENTER + "notifications" + types + "&pageNumber=" + curPage + "&pageSize=20";

        } else if (mFlag == 2) {
            types = "?types=user-answer_question-answer";
            url = URL_REQUEST_CENTER + "notifications" + types + "&pageNumber=" + curPage + "&pageSize=20";

        } else if (mFlag == 3) {
            types = "";
            url = URL_REQUEST_CENTER + "announces" + types + "?pageNumber=" + curPage + "&pageSize=20";
            getSystemMessage();
            return;
        }
        getMessages();
    }


    public void getMessages() {
        httpClient.onGetHttp(url, handler, ACTION_GET_MESSAGE_NOTIFICATION);

    }

    /**
     * Replies arrive here; the getActivity check drops any that come after the fragment has left
     * its activity.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (getActivity() == null) {
                return;
            }
            String requestResult = (String) msg.obj;
            List<?> list1;
            switch (msg.what) {
                case ACTION_GET_MESSAGE_SYSTEM:
                    com.alibaba.fastjson.JSONObject jsonObj = JSON.parseObject(requestResult.toString());
                    JSONObject data = JSON.parseObject(jsonObj.getString("data"));
                    list1 = JSON.parseArray(data.getString("items"), MsgCateAnnounces.class);
                    // Example: a reply with 7 items turns off load-more, while one with 20 items
                    // leaves it on.
                    if (COMMOM_LIST_PAGE_SIZE > list1.size()) {
                        listview.setPullLoadEnable(false);
                    }
                    // Clearing only on refresh makes page 1 replace the old items, while load-more
                    // pages are appended.
                    if (tag_refresh == TAG_REFRESH) {
                        list.clear();
                    }
                    updateData(list1);
                    // After a refresh of page 1, curPage becomes 2, so the next load-more asks for
                    // page 2.
                    curPage++;
                    if (tag_refresh == TAG_REFRESH) {
                        listview.stopRefresh();
                    } else {
                        listview.stopLoadMore();
                    }
                    break;
                case ACTION_GET_MESSAGE_NOTIFICATION:
                    com.alibaba.fastjson.JSONObject jsonObj1 = JSON.parseObject(requestResult.toString());
                    JSONObject data1 = JSON.parseObject(jsonObj1.getString("data"));
                    list1 = JSON.parseArray(data1.getString("items"), MsgCateNotification.class);
                    if (COMMOM_LIST_PAGE_SIZE > list1.size()) {
                        listview.setPullLoadEnable(false);
                    }
                    if (tag_refresh == TAG_REFRESH) {
                        list.clear();
                    }
                    updateData(list1);
                    curPage++;
                    if (tag_refresh == TAG_REFRESH) {
                        listview.stopRefresh();
                    } else {
                        listview.stopLoadMore();
                    }
                    break;
                // curPage and the list are not touched, so the next attempt asks for the same page
                // again.
                case 1000:
                    // a refused or failed request: end the loading so the user can try again
                    if (tag_refresh == TAG_REFRESH) {
                        listview.stopRefresh();
                    } else {
                        listview.stopLoadMore();
                    }
                    break;
            }
        }
    };

    private void getSystemMessage() {
        httpClient.onGetHttp(url, handler, ACTION_GET_MESSAGE_SYSTEM);
    }

    /**
     * Appends the parsed items, then shows the flag's empty-state picture and text only if the
     * combined list is still empty; null input changes nothing.
     */
    private void updateData(List<?> list1) {
        if (list1 != null) {
            list.addAll(list1);
            // The size is checked after the append, so an empty load-more page that follows
            // earlier data keeps the list visible.
            if (list.size() == 0) {
                empty_bg.setVisibility(View.VISIBLE);
                listview.setVisibility(View.GONE);
                if (mFlag == 0) {
                    setEmptyPage(empty_bg_iv, empty_bg_tv, null, R.mipmap.pic_notification, R.string.none_course_notification, 0);
                } else if (mFlag == 1) {
                    setEmptyPage(empty_bg_iv, empty_bg_tv, null, R.mipmap.pic_notification, R.string.none_indent_notification, 0);
                } else if (mFlag == 2) {
                    setEmptyPage(empty_bg_iv, empty_bg_tv, null, R.mipmap.pic_notification, R.string.none_answer_notification, 0);
                } else if (mFlag == 3) {
                    setEmptyPage(empty_bg_iv, empty_bg_tv, null, R.mipmap.pic_notification, R.string.none_system_notification, 0);
                }
            } else {
                empty_bg.setVisibility(View.GONE);
                listview.setVisibility(View.VISIBLE);
            }

            // The adapter is created on the first reply and given mFlag, so it can lay out rows
            // for this category.
            if (adapter == null) {
                adapter = new MessageNoticeTabListAdapter(getActivity(), list, mFlag);
                listview.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Removes queued replies so none are handled once the fragment is detached.
        handler.removeCallbacksAndMessages(null);
    }
}
