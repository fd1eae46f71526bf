/*
 * Searches questions and answers page by page and shows the hits in an XListView, with the total
 * count highlighted above it. Pressing the keyboard's search action resets paging and calls
 * httpData. Scrolling to the end calls httpData again for the next page. Both requests return to
 * handler as message 12. handler parses the reply, clears the list only for a new search, and
 * passes the page to updateData, which switches between the empty view and the list and feeds the
 * adapter. curPage and tagRefresh are the shared state that tie each request to how its reply is
 * merged.
 */
package com.brinovio.icoachu.models.answer_help_search;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brinovio.icoachu.BaseActivity;
import com.brinovio.icoachu.application.AppNetConfig;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.AnswerSearchResult;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.ui.ClearEditText;
import com.brinovio.icoachu.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 学员搜索页面
 */
public class AnswerQuestionSearchActivity extends BaseActivity {

    @BindView(R.id.search)
    ClearEditText search;
    @BindView(R.id.root)
    RelativeLayout root;
    @BindView(R.id.cancel)
    TextView cancel;
    private String query;//搜索内容
    @BindView(R.id.search_info)
    TextView searchInfo;
    @BindView(R.id.listView)
    XListView listView;
    @BindView(R.id.empty_bg_iv)
    ImageView empty_bg_iv;
    @BindView(R.id.empty_bg_tv)
    TextView empty_bg_tv;
    /**
     * Rows from all loaded pages; the adapter is given this same list object, so clearing or
     * appending here is what it renders.
     */
    private List list = new ArrayList();
    private SearchQuestionAdapter searchQuestionAdapter;
    private MyAsyncHttpClient httpClient;
    @BindView(R.id.empty_bg)
    LinearLayout empty_bg;
    @BindView(R.id.line)
    View line;
    /**
     * Next page number to request: reset to 1 by a new search and raised by one after each reply
     * that carries data.
     */
    private int curPage = 1;
    private static final int TAG_REFRESH = 1;//下拉刷新
    private static final int TAG_LOAD_MORE = 2;//上拉加载更多
    /**
     * Records whether the pending request is a new search or a next page, which decides whether
     * handler clears list and which loading indicator it stops.
     */
    private int tagRefresh = TAG_REFRESH;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 12 is the tag httpData passes with its request, so only that reply is handled here.
            if (msg.what == 12) {
                String response = (String) msg.obj;
                JSONObject objRoot = JSON.parseObject(response.toString());
                String jsonList = objRoot.getString("data");
                // A reply without data shows the empty page and leaves curPage, list and the
                // loading indicators untouched.
                if (jsonList == null) {
                    empty_bg.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                    line.setVisibility(View.GONE);
                    setEmptyPage(empty_bg_iv, empty_bg_tv, null, R.mipmap.pic_search, R.string.search_none_result, 0);
                } else {
                    // The hits are nested two levels deep: data holds hits, whose total is the
                    // overall match count and whose own hits array is this page's rows.
                    JSONObject jsonObject = JSON.parseObject(jsonList);
                    String str = jsonObject.getString("hits");
                    JSONObject jsonObject1 = JSON.parseObject(str);
                    int total = jsonObject1.getIntValue("total");
                    List<AnswerSearchResult> mList = JSON.parseArray(jsonObject1.getString("hits"), AnswerSearchResult.class);
                    // 20 matches the pageSize sent by httpData; e.g. a page of 13 rows means
                    // nothing follows, and only the next new search turns load-more back on.
                    if (mList.size() < 20) {//只剩不足一页数据，就不让加载更多了
                        listView.setPullLoadEnable(false);
                    }
                    // Clearing must happen before updateData appends, otherwise a new search would
                    // show after the previous search's rows.
                    if (tagRefresh == TAG_REFRESH) {
                        list.clear();
                    }
                    updateData(mList, total);
                    curPage++;
                    if (tagRefresh == TAG_REFRESH) {
                        listView.stopRefresh();
                    } else {
                        listView.stopLoadMore();
                    }
                }
            }
        }
    };

    private void updateData(List<AnswerSearchResult> mList, int total) {
        if (list != null) {
            list.addAll(mList);
        }
        if (list.size() == 0) {
            empty_bg.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
            setEmptyPage(empty_bg_iv, empty_bg_tv, null, R.mipmap.pic_search, R.string.search_none_result, 0);
        } else {
            line.setVisibility(View.VISIBLE);
            listView.setVisibility(View.VISIBLE);
            empty_bg.setVisibility(View.GONE);
            int length = String.valueOf(total).length();//得到搜索结果数的长度
            String s = null;
            // More than one result picks search_num_info_s, while 0 or 1 picks search_num_info;
            // both receive the count as text.
            if (total > 1) {//搜索到的内容大于一条
                s = String.format(getString(R.string.search_num_info_s), String.valueOf(total));
            } else {
                s = String.format(getString(R.string.search_num_info), String.valueOf(total));
            }
            // The count is found in the formatted text to split it into three colored spans: if
            // the text were "Found 135 results", start is 6 and length 3, giving spans 0–6, 6–9
            // and 9–17, with the number in the second color.
            int start = s.indexOf(String.valueOf(total));
            SpannableStringBuilder mSpannableStringBuilder = new SpannableStringBuilder(s);//创建一个可以编辑的字符串对象
            ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(0xffaaaaaa);
            mSpannableStringBuilder.setSpan(foregroundColorSpan1, 0, start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置部分字符串的颜色
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(0xffff5c34);
            mSpannableStringBuilder.setSpan(foregroundColorSpan, start, start + length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(0xffaaaaaa);
            mSpannableStringBuilder.setSpan(foregroundColorSpan2, start + length, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            searchInfo.setText(mSpannableStringBuilder);
            // The adapter is created once and set on the list; after that it is only given the
            // list again and told to redraw.
            if (searchQuestionAdapter == null) {
                searchQuestionAdapter = new SearchQuestionAdapter(this, list);
                listView.setAdapter(searchQuestionAdapter);
            } else {
                searchQuestionAdapter.updateData(list);
            }
            searchQuestionAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer_question_search);
        ButterKnife.bind(this);
        httpClient = MyAsyncHttpClient.getInstance(this);
        initView();
    }

    @Override
    public void initView() {
        listView.setPullLoadEnable(true);
        // Only load-more is wired, so new searches come solely from the keyboard's search action.
        listView.setPullRefreshEnable(false);
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                tagRefresh = TAG_LOAD_MORE;
                httpData();
            }
        });
        // The left compound drawable is resized to 36 by 36 pixels; setCompoundDrawables uses
        // these bounds as set, and the other three drawables are passed back unchanged.
        Drawable drawable = search.getCompoundDrawables()[0];
        if (drawable != null) {
            drawable.setBounds(0, 0, 36, 36);
            search.setCompoundDrawables(drawable, search.getCompoundDrawables()[1],
                    search.getCompoundDrawables()[2], search.getCompoundDrawables()[3]);
        }
        //回车键的监听
        search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // A new search restores load-more, which an earlier short page may have
                    // switched off, and restarts from page 1 in refresh mode so the reply replaces
                    // the old rows.
                    listView.setPullLoadEnable(true);
                    tagRefresh = TAG_REFRESH;
                    curPage = 1;
                    query = search.getText().toString().trim();
                    if (!TextUtils.isEmpty(query))
                        query = Tools.getString(query);
                    httpData();
                    hideKeyboard(root);
                }
                return false;
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    @OnClick(R.id.cancel)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                // Pending replies are dropped before finishing so handler does not touch the views
                // of a closed screen.
                handler.removeCallbacksAndMessages(null);
                finish();
                break;
        }
    }

    private void httpData() {
        // The query and page are appended to the base address; pageSize 20 is the size handler
        // compares against to detect the last page.
        httpClient.onGetHttp(AppNetConfig.ANSWER_QUESTION_SEARCH + query + "&pageNum=" + curPage + "&pageSize=20", handler, 12);
    }
}
