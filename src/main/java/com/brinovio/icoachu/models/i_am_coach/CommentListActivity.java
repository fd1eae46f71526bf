/*
 * Shows a paged list of comments for one coach, whose id comes from the "coach_id" intent extra.
 * onCreate wires the views, then getCommentData requests 20 comments for page curPage, and the
 * handler parses the response and hands the page to updateData. A pull-to-refresh resets curPage
 * to 1 and sets tagRefresh, while load-more keeps curPage. tagRefresh therefore decides both
 * whether the list is cleared and which list indicator is stopped when the response arrives.
 */
package com.brinovio.icoachu.models.i_am_coach;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brinovio.icoachu.BaseActivity;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.adapter.CoachCourseCommentAdapter;
import com.brinovio.icoachu.entity.Comment;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.utils.UIUtils;
import com.brinovio.icoachu.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

/** 评论列表 */
public class CommentListActivity extends BaseActivity implements View.OnClickListener {

    private MyAsyncHttpClient httpClient;
    private CacheUtil cacheUtilInstance;

    private LinearLayout llBack;
    private TextView tvTitle;
    private LinearLayout llOperate;
    private XListView myListView;
    private View empty_bg;
    private ImageView empty_bg_iv;
    private TextView empty_bg_tv;
    private Bundle bundle;
    private CoachCourseCommentAdapter adapter;
    /**
     * Backs the adapter built in updateData; the handler clears it on refresh and appends every
     * received page to it.
     */
    private List<Comment> commentList = new ArrayList<Comment>();
    /**
     * 1-based page number sent as pageNumber; it grows by one after each handled response and goes
     * back to 1 on refresh.
     */
    private int curPage = 1;
    private static final int TAG_REFRESH = 1;
    private static final int TAG_LOAD_MORE = 2;
    /**
     * Set by the list listener just before each request and read by the handler when the response
     * arrives, so it always refers to the latest request.
     */
    private int tagRefresh = TAG_REFRESH;
    private int coachId;
    /**
     * Receives the HTTP response string in msg.obj, tagged with the what value 12 that
     * getCommentData passes to onGetHttp.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String jsonStr = (String) msg.obj;
            if (msg.what == 12) {
                JSONObject object = JSON.parseObject(jsonStr.toString());
                JSONObject jsonObject = JSON.parseObject(object.getString("data"));
                // A response without "data" ends handling here, so the list and curPage stay as
                // they were.
                if (jsonObject == null) {
                    return;
                }
                List<Comment> comments = JSON.parseArray(jsonObject.getString("items"), Comment.class);
                // A page shorter than pageSize 20 means there is nothing further; for example 13
                // items on page 2 turn load-more off.
                if(20 > comments.size()){
                    myListView.setPullLoadEnable(false);
                }
                // Clearing only once the new page has been parsed keeps the old rows visible while
                // a refresh is in flight.
                if (tagRefresh == TAG_REFRESH) {
                    commentList.clear();
                }
                updateData(comments);
                // After a refresh this makes curPage 2, so the next load-more asks for the second
                // page.
                curPage += 1;

                if (tagRefresh == TAG_REFRESH) {
                    myListView.stopRefresh();
                } else {
                    myListView.stopLoadMore();
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_list);
        initView();
        initData();
        initListener();
        // httpClient has to be assigned before the first getCommentData call below.
        cacheUtilInstance = CacheUtil.getInstance(this);
        httpClient = MyAsyncHttpClient.getInstance(this);
        myListView.setPullLoadEnable(true);
        myListView.setPullRefreshEnable(true);
        myListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                curPage = 1;
                tagRefresh = TAG_REFRESH;
                getCommentData();
            }

            @Override
            public void onLoadMore() {
                tagRefresh = TAG_LOAD_MORE;
                getCommentData();
            }
        });
        // The first load runs with the default TAG_REFRESH, so its response clears the list and
        // stops the refresh indicator.
        getCommentData();
    }

    private void getCommentData() {
        // pageSize=20 here must match the 20 used by the short-page checks in the handler.
        String url = "https://api.example:58081/coachStudApp/instr/comments?classType=3&instructorId=" + coachId + "&type=0&pageNumber=" + curPage + "&pageSize=20";
        httpClient.onGetHttp(url, handler, 12);
    }

    /**
     * Appends the page and then shows the empty picture only when the whole list is still empty
     * after the append. It creates the adapter on the first call and only notifies it on later
     * calls.
     */
    private void updateData(List<Comment> comments) {
        if (commentList != null) {
            commentList.addAll(comments);
            if (commentList.size() == 0) {
                empty_bg.setVisibility(View.VISIBLE);
                myListView.setVisibility(View.GONE);
                setEmptyPage(empty_bg_iv, empty_bg_tv, null, R.mipmap.pic_comments, UIUtils.getString(R.string.comment_empty), null);
            } else {
                myListView.setVisibility(View.VISIBLE);
                empty_bg.setVisibility(View.GONE);
            }
            if (adapter == null) {
                adapter = new CoachCourseCommentAdapter(this, commentList, -1);
                myListView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void initView() {
        llBack = (LinearLayout) findViewById(R.id.ll_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        llOperate = (LinearLayout) findViewById(R.id.ll_operate);
        myListView = (XListView) findViewById(R.id.listView);
        empty_bg = findViewById(R.id.empty_bg);
        empty_bg_iv=(ImageView)findViewById(R.id.empty_bg_iv);
        empty_bg_tv=(TextView)findViewById(R.id.empty_bg_tv);
        // INVISIBLE hides the operate area but keeps its space in the title bar.
        llOperate.setVisibility(View.INVISIBLE);
    }

    @Override
    public void initData() {
        tvTitle.setText(UIUtils.getString(R.string.msg_title_comment));
        // The launching intent must carry extras holding coach_id. initData runs before
        // getCommentData in onCreate, so the id is set before the first request.
        coachId = getIntent().getExtras().getInt("coach_id");
    }

    @Override
    public void initListener() {
        llBack.setOnClickListener(this);
    }

    /**
     * Only the back area has a listener, so every other id falls through to default.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                onBackPressed();
                break;
            default:
                break;
        }
    }
}
