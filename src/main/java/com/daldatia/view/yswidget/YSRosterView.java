/*
 * Shows the room's member roster one page at a time, with previous and next arrows, a "page /
 * total" counter and a search box. In normal mode refreshList slices RoomInfo's member list down
 * to the current page; when RoomSession._bigroom is set, paging instead asks BigRoomManager for
 * that page, and refreshBigRoomList takes a user list from outside. A search sets isSearch, which
 * moves paging onto a separate set of fields (mSearchPageNum, mSearchRoomUsers, mSearchTotalNum)
 * that refreshSearchList slices locally; the clean button clears the flag. updatePageNum reads
 * whichever page and total match the current mode to draw the counter and enable the arrows.
 */
package com.daldatia.view.yswidget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import gardavex.bean.RoomUser;

import com.daldatia.R;
import com.daldatia.adapter.RosterAdapter;
import com.daldatia.manage.BigRoomManager;
import com.daldatia.manage.RoomInfo;
import com.daldatia.manage.RoomOperation;
import com.daldatia.manage.RoomSession;
import com.daldatia.view.RecyclerLinearManager;
import com.belbezo.utils.KeyboardUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Description: 花名册
 */
public class YSRosterView extends LinearLayout implements View.OnClickListener, TextView.OnEditorActionListener {

    private TextView mTvRoster;
    private EditText mEtSearch;
    private RecyclerView mRecyclerViewRoster;
    private ImageView mIvLeft, mIvRight;
    private TextView mTvNum;
    private ImageView mIvClean;
    private LinearLayout llView;

    /**
     * 1-based current page in normal mode; refreshList does nothing while it is below 1.
     */
    private int mPageNum = 1;
    private RosterAdapter mAdapter;
    private RecyclerLinearManager recyclerLinearManager;
    private Context mContext;
    /**
     * Member count that normal-mode paging divides into pages; refreshRosterNum sets it, and
     * refreshList then overwrites it with its own count.
     */
    private int mTotalNum;
    /**
     * Rows of the current normal-mode page; the same list is cleared and refilled on each refresh
     * and shown again when a search is cleared.
     */
    private ArrayList<RoomUser> mRoomUsers = new ArrayList<>();

    /**
     * Search-mode page state, used in place of the three normal-mode fields above whenever
     * isSearch is true.
     */
    private int mSearchPageNum = 1;
    private ArrayList<RoomUser> mSearchRoomUsers = new ArrayList<>();
    private int mSearchTotalNum;
    private boolean isSearch;

    public YSRosterView(Context context) {
        this(context, null);
    }

    public YSRosterView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        // The one-argument constructor chains through here, so it also gets VERTICAL, but calling
        // the three-argument constructor directly does not set the orientation.
        setOrientation(VERTICAL);
    }

    public YSRosterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        // Inflating with attachToRoot true makes the layout's views children of this view, so the
        // findViewById calls below search this view.
        LayoutInflater.from(mContext).inflate(R.layout.ys_layout_roster, this, true);

        mRecyclerViewRoster = (RecyclerView) findViewById(R.id.lv_roster);
        mTvRoster = (TextView) findViewById(R.id.tv_roster);
        mEtSearch = (EditText) findViewById(R.id.et_search);
        mIvLeft = (ImageView) findViewById(R.id.iv_left);
        mIvRight = (ImageView) findViewById(R.id.iv_right);
        mTvNum = (TextView) findViewById(R.id.tv_num);
        mIvClean = (ImageView) findViewById(R.id.iv_clean);
        llView = (LinearLayout) findViewById(R.id.ll_view);

        mIvClean.setOnClickListener(this);
        mIvLeft.setOnClickListener(this);
        mIvRight.setOnClickListener(this);
        mEtSearch.setOnEditorActionListener(this);

        recyclerLinearManager = new RecyclerLinearManager(mContext, RecyclerView.VERTICAL, false);
        mRecyclerViewRoster.setLayoutManager(recyclerLinearManager);
        mAdapter = new RosterAdapter(mContext);
        mRecyclerViewRoster.setAdapter(mAdapter);

        // Fills the list during construction; if RoomInfo returns no member list, the adapter
        // keeps its initial contents.
        refreshList();
    }

    /**
     * 刷新花名册人数
     */
    public void refreshRosterNum(int studentNum, int assistantNum) {
        // The sum is stored as the roster total that updatePageNum pages over, while the label
        // shows only studentNum.
        mTotalNum = studentNum + assistantNum;
        // If either view is missing, the total is still stored but the counter is not redrawn.
        if (mTvRoster != null && mIvRight != null) {
            String query = this.getResources().getString(R.string.ys_roster_students);
            String dealNum = query + ":" + studentNum;
            mTvRoster.setText(dealNum);
            // 页数
            updatePageNum();
        }
    }

    private void updatePageNum() {
        int totalNum = 0;
        if (isSearch) {
            totalNum = mSearchTotalNum;
        } else {
            totalNum = mTotalNum;
        }
        int pageNum = 0;
        if (isSearch) {
            pageNum = mSearchPageNum;
        } else {
            pageNum = mPageNum;
        }

        // Ceiling division: with 25 members and a page size of 10, 25 % 10 = 5 > 0 gives 2 + 1 = 3
        // pages, while 20 members give exactly 2.
        int totalPage = totalNum % RoomOperation.sizeForPage > 0 ? totalNum / RoomOperation.sizeForPage + 1 : totalNum / RoomOperation.sizeForPage;
        // An empty roster still shows "1 / 1" rather than "1 / 0".
        totalPage = totalPage == 0 ? 1 : totalPage;

        String show = pageNum + " / " + totalPage;
        mTvNum.setText(show);
        mIvLeft.setEnabled(pageNum == 1 ? false : true);
        // Right arrow turns off once the current page reaches past the total, e.g. page 3 of 25
        // members at 10 per page: 30 > 25.
        mIvRight.setEnabled(pageNum * RoomOperation.sizeForPage > totalNum ? false : true);
    }

    /**
     * 刷新列表
     */
    public void refreshList() {
        // Cleared before the checks below, so an early return leaves this list empty without
        // telling the adapter.
        mRoomUsers.clear();

        ArrayList<RoomUser> users = RoomInfo.getInstance().getMemberList(true);
        if (users == null) {
            return;
        }
        if (mPageNum < 1) {
            return;
        }

        // Sets the label from getMemberSize(false); the total it stores is then replaced on the
        // next line, so the label and the paging count can differ.
        refreshRosterNum(RoomInfo.getInstance().getMemberSize(false), 0);
        mTotalNum = RoomInfo.getInstance().getMemberSize(true);
        // Redraws the counter with the total just stored.
        updatePageNum();

        // 顺序获取（全部）
        int start = Math.min((mPageNum - 1) * RoomOperation.sizeForPage, users.size());
        // Both bounds are clamped to the list size, so subList never throws: 25 users at 10 per
        // page give 20..25 on page 3 and an empty 25..25 on page 4.
        int end = Math.min(mPageNum * RoomOperation.sizeForPage, users.size());
        mRoomUsers.addAll(users.subList(start, end));
        // 刷新列表-花名册--全部
        notifyData(mRoomUsers);
    }

    /**
     * 刷新大班课花名册列表
     */
    public void refreshBigRoomList(ArrayList<RoomUser> mUsers) {
        if (isSearch) {
            // Search results come back whole, so their size is the search total and paging over
            // them happens locally.
            mSearchTotalNum = mUsers.size();
            mSearchRoomUsers.clear();
            mSearchRoomUsers.addAll(mUsers);

            refreshSearchList();
        } else {
            // Outside search the given list is shown as it is, with no slicing and no counter
            // update.
            mRoomUsers.clear();
            mRoomUsers.addAll(mUsers);
            notifyData(mRoomUsers);
        }
    }

    private void refreshSearchList() {
        // 顺序获取（搜索）
        int start = Math.min((mSearchPageNum - 1) * RoomOperation.sizeForPage, mSearchRoomUsers.size());
        int end = Math.min(mSearchPageNum * RoomOperation.sizeForPage, mSearchRoomUsers.size());
        // The page is copied into a new list so the adapter does not hold a view backed by
        // mSearchRoomUsers, which refreshBigRoomList clears and refills.
        notifyData(new ArrayList<>(mSearchRoomUsers.subList(start, end)));
        // 页数
        updatePageNum();
    }

    private void notifyData(ArrayList<RoomUser> mUsers) {
        // A null list is ignored and the adapter keeps its rows.
        if (mUsers != null) {
            mAdapter.setRoomUserList(mUsers);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_left) {
            // 上一页
            if (isSearch) {
                // No lower bound is checked here; disabled views get no clicks, and updatePageNum,
                // called through refreshSearchList, turns off the left arrow on page 1.
                mSearchPageNum--;
                refreshSearchList();
            } else {
                mPageNum--;
                // In a big room the page is requested through getRoomUser; otherwise refreshList
                // slices it from the local member list.
                if (RoomSession._bigroom) {
                    getRoomUser();
                } else {
                    refreshList();
                }
                mIvLeft.setEnabled(mPageNum == 1 ? false : true);
                mIvRight.setEnabled(mPageNum * RoomOperation.sizeForPage > mTotalNum ? false : true);
                // 页数
                updatePageNum();
            }
        } else if (v.getId() == R.id.iv_right) {
            // 下一页
            if (isSearch) {
                mSearchPageNum++;
                refreshSearchList();
            } else {
                mPageNum++;
                if (RoomSession._bigroom) {
                    getRoomUser();
                } else {
                    refreshList();
                }
                // 左
                mIvLeft.setEnabled(mPageNum - 1 >= 1 ? true : false);
                // 右
                mIvRight.setEnabled(mPageNum * RoomOperation.sizeForPage > mTotalNum ? false : true);
                // 页数
                updatePageNum();
            }
        } else if (v.getId() == R.id.iv_clean) {
            // The flag is cleared first so the updatePageNum below counts with the normal-mode
            // page and total.
            isSearch = false;
            // 清空--取消搜索
            RoomOperation.getInstance().getBigRoomUnmberAndUsers(mContext);
            // Shows the last normal-mode page still held in mRoomUsers.
            notifyData(mRoomUsers);
            updatePageNum();

            mEtSearch.setText("");
        }
    }

    /**
     * 获取用户，分页获取
     */
    private void getRoomUser() {
        if (!RoomSession._bigroom) {
            return;
        }

        int[] roles = {1, 2};
        // Stores the page offset in the shared static RoomOperation.start, e.g. page 3 at 10 per
        // page gives 20.
        RoomOperation.start = (mPageNum - 1) * RoomOperation.sizeForPage;
        int count = RoomOperation.sizeForPage;
        HashMap<String, Object> orderby = new HashMap<>();
        orderby.put("ts", "asc");
        orderby.put("role", "asc");
        BigRoomManager.getInstance().getRoomUsers(roles, RoomOperation.start, count, null, orderby);
    }

    /**
     * 搜索学生
     */
    private void searchUser(String name) {
        int[] roles = {1, 2};
        // Asks for up to the whole roster from offset 0, since refreshSearchList pages through the
        // results itself.
        int count = mTotalNum;
        HashMap<String, Object> orderby = new HashMap<>();
        orderby.put("ts", "asc");
        orderby.put("role", "asc");
        BigRoomManager.getInstance().getRoomUsers(roles, 0, count, name, orderby);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard's search action is handled and consumed; any other action returns
        // false so default handling runs.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            KeyboardUtils.hideKeyboard(mEtSearch);
            // search 搜索回调
            String search = mEtSearch.getText().toString().trim();
            // A blank query after trimming shows a hint and leaves the current mode unchanged.
            if (TextUtils.isEmpty(search)) {
                Toast.makeText(mContext, mContext.getString(R.string.ys_search_tips), Toast.LENGTH_SHORT).show();
                return true;
            }

            // Search mode and page 1 are set before the request is sent, so the results are stored
            // as search results starting on the first page.
            isSearch = true;
            mSearchPageNum = 1;
            RoomOperation.getInstance().cancelGetBigRoomUnmberAndUsers();
            searchUser(search);
            return true;
        }
        return false;
    }
}
