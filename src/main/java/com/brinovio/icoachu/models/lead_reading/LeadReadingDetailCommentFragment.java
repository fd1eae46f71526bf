/*
 * Shows the follow-reading recordings posted under one lead-reading item as an expandable list.
 * Each follow is a group row, and its comments, when any exist, form a single child row that holds
 * a nested list. Pages of 20 follows are fetched by requesHttp and arrive on the handler, which
 * passes them to init; init merges them into mList, updates the host screen's counter or title,
 * toggles the empty views and creates or refreshes the adapter. mFlag selects the host: 0 casts
 * getActivity() to LeadReadingDetailActivity and caps the list at five rows with a link to the
 * full list, while any other value casts to LeadReadingAllFollowActivity and shows every row.
 * Tapping a row opens a bottom menu to reply, delete one's own follow or report another's, and
 * likes, deletions and profile lookups also report back through the same handler by message code.
 */
package com.brinovio.icoachu.models.lead_reading;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.brinovio.icoachu.BaseFragment;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.adapter.FollowCommentAdapter;
import com.brinovio.icoachu.audio.LocalMediaPlayer;
import com.brinovio.icoachu.entity.FollowBean;
import com.brinovio.icoachu.entity.FollowComments;
import com.brinovio.icoachu.entity.HomePage;
import com.brinovio.icoachu.entity.LeadReadAllFollow;
import com.brinovio.icoachu.entity.UserInfo;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.models.coach.CoachMainActivity;
import com.brinovio.icoachu.models.login.LoginActivity;
import com.brinovio.icoachu.models.my.homepage.MyPersonalHomepageActivity;
import com.brinovio.icoachu.models.my.homepage.PersonalHomepageActivity;
import com.brinovio.icoachu.models.my.homepage.ReportActivity;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.ui.CircleImageView;
import com.brinovio.icoachu.ui.MyExpandableListView;
import com.brinovio.icoachu.ui.MyListView;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.utils.DateUtils;
import com.brinovio.icoachu.utils.DialogUtil;
import com.brinovio.icoachu.utils.UIUtils;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 引领阅读评论
 */
@SuppressLint("ValidFragment")
public class LeadReadingDetailCommentFragment extends BaseFragment {


    /**
     * Inflated once and kept across view recreation, so onCreateView can rebind it without
     * fetching the first page again.
     */
    private View baseView;
    /**
     * 0 when hosted by LeadReadingDetailActivity, any other value when hosted by
     * LeadReadingAllFollowActivity; every getActivity() cast in this class relies on this matching
     * the real host.
     */
    private int mFlag;
    /**
     * Id of the lead-reading item whose follows are listed; sent as readLeadingId and passed on to
     * the full-list screen.
     */
    private String lead_id;
    private Unbinder unbinder;
    /**
     * These views are bound by ButterKnife in onCreateView and released in onDestroyView.
     */
    @BindView(R.id.tv_more)
    TextView tv_more;
    @BindView(R.id.expendlist)
    MyExpandableListView expendlist;
    @BindView(R.id.empty)
    LinearLayout empty;
    @BindView(R.id.empty_bg_iv)
    ImageView empty_bg_iv;
    @BindView(R.id.empty_bg_tv)
    TextView empty_bg_tv;
    @BindView(R.id.tv_empty)
    TextView tv_empty;
    @BindView(R.id.root)
    FrameLayout root;
    @BindView(R.id.ll_follow)
    LinearLayout ll_follow;
    /**
     * 1-based page number sent as pageNumber; reset to 1 by sort and the refresh methods, and
     * advanced only by LOAD_MORE.
     */
    private int curPager = 1;
    /**
     * Request code for opening the full follow list; onActivityResult only reacts to code 12, so
     * results for this code produce no action here.
     */
    private static final int REQUEST_CODE = 112;
    private MyAdapter adapter;
    /**
     * Items of the most recently received page only; the accumulated rows live in mList.
     */
    private List<FollowBean> follows;
    /**
     * Index into mList of the follow being deleted, read back when message 14 arrives so the same
     * row is removed.
     */
    private int deletePosition;
    /**
     * All follows shown so far, in the order their pages arrived; adapter group positions index
     * directly into this list.
     */
    private List<FollowBean> mList = new ArrayList<>();
    private MyAsyncHttpClient httpClient;
    private CacheUtil cacheUtil;
    /**
     * Non-null only while the action menu exists; its dismiss listener sets it back to null, and
     * the group and comment click handlers test it to decide whether a tap should just close the
     * menu.
     */
    private PopupWindow popupWindow;
    /**
     * Players returned by the host's startVoice, one per host type, kept so a completed deletion
     * can pause any playback.
     */
    private LocalMediaPlayer myMediaPlayer1;
    private LocalMediaPlayer myMediaPlayer2;
    /**
     * Set when a page returns fewer than 20 items; while true, LOAD_MORE only shows a toast. Only
     * sort, refresh() and refresh(REFRESH) clear it.
     */
    private boolean noMore = false;
    /**
     * Receives results by message code: 12 a page of follows, 14 a completed delete, 15 a user
     * profile, plus the internal codes ISBLACKEDBYUSER and NOBLACKEDBYUSER that case 15 produces.
     * Code 13, used for likes, has no branch here.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 12:
                    // The body is parsed twice: once as a JSON object to reach its "data" field,
                    // then that field's string into LeadReadAllFollow.
                    LeadReadAllFollow homePages = com.alibaba.fastjson.JSON.parseObject(com.alibaba.fastjson.JSON.parseObject(((String) msg.obj).toString()).getString("data"), LeadReadAllFollow.class);
                    if (homePages != null) {
                        follows = homePages.getItems();
                        // requesHttp asks for pages of 20, so a shorter page means the server has
                        // nothing further. Example: 20 items leaves noMore false, 13 items sets it
                        // to true.
                        if (20 > follows.size()) {
                            noMore = true;
                        }
                        init(follows, homePages.getTotal());
                    } else {
                        // A missing data object is treated as the item being unavailable: the view
                        // is hidden and the dialog's confirm closes the host activity.
                        baseView.setVisibility(View.INVISIBLE);
                        DialogUtil.showTickDialog(getActivity(), getString(R.string.question_invaliable_title)
                                , getString(R.string.question_invaliable_content), getString(R.string.hint_setting_1),
                                new DialogUtil.IDialogConfirmOnClick() {
                                    @Override
                                    public void confirm() {
                                        DialogUtil.dismissDialog();
                                        getActivity().finish();
                                    }
                                });
                    }
                    break;
                case 14:
                    // The row recorded by deleteFollow is removed only once the server call has
                    // completed, so the list and server stay in step for that row.
                    mList.remove(deletePosition);
                    adapter.notifyDataSetChanged();
                    // Any ongoing playback is paused because the row it drives may have been the
                    // deleted one, and after removal those recycled views show another follow.
                    if (myMediaPlayer1 != null && !myMediaPlayer1.isPause()) {
                        myMediaPlayer1.pause();
                    }
                    if (myMediaPlayer2 != null && !myMediaPlayer2.isPause()) {
                        myMediaPlayer2.pause();
                    }
                    break;
                case 15:
                    com.alibaba.fastjson.JSONObject object = com.alibaba.fastjson.JSON.parseObject((String) msg.obj);
                    int retCode = object.getIntValue("code");
                    // Only code 0 leads on to a profile; any other code is passed to
                    // cacheUtil.errorMessagenum.
                    if (retCode == 0) {
                        HomePage homePage = com.alibaba.fastjson.JSON.parseObject(object.getString("data"), HomePage.class);
                        Boolean isBlackedByUser = homePage.getIsBlackedByUser();
                        Message msg2 = new Message();
                        Bundle bundle = new Bundle();
                        // A user who has blocked the viewer yields only a toast; otherwise the
                        // parsed profile is forwarded in a Bundle under "home_page_key".
                        if (isBlackedByUser) {
                            handler.sendEmptyMessage(ISBLACKEDBYUSER);
                        } else {
                            msg2.what = NOBLACKEDBYUSER;
                            bundle.putSerializable("home_page_key", homePage);
                            msg2.setData(bundle);
                            // Called directly rather than posted, so the profile page opens
                            // synchronously while this same message is handled.
                            handler.handleMessage(msg2);
                        }
                    } else
                        cacheUtil.errorMessagenum(retCode, null);
                    break;
                // Opens the other user's homepage with their id and nickname, then notifies the
                // host through onNewActivityStart.
                case NOBLACKEDBYUSER://没有拉黑发起人
                    HomePage homePage = (HomePage) msg.getData().getSerializable("home_page_key");
                    Intent intent = new Intent(getActivity(), PersonalHomepageActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("user_user_id_key", homePage.getId());
                    bundle.putString("name", homePage.getNick());
                    intent.putExtras(bundle);
                    startActivity(intent);
                    // This mFlag-based cast follows each startActivity in the class; a host of the
                    // other type would throw ClassCastException.
                    if (mFlag == 0) {
                        ((LeadReadingDetailActivity) getActivity()).onNewActivityStart();
                    } else {
                        ((LeadReadingAllFollowActivity) getActivity()).onNewActivityStart();
                    }
                    break;
                case ISBLACKEDBYUSER:
                    UIUtils.Toast(getString(R.string.hint_access_authority), false);
                    break;
            }
        }
    };
    /**
     * Set by sort so the next page response replaces mList instead of appending to it.
     */
    private boolean isSort = false;
    /**
     * Modes for refresh(int): REFRESH reloads from page 1, LOAD_MORE fetches the next page.
     */
    public static final int REFRESH = 1, LOAD_MORE = 2;
    /**
     * Set by refresh() so the response, not the request, clears mList; the old rows stay on screen
     * until new data arrives.
     */
    private boolean isRefresh = false;
    /**
     * Last order type passed to requesHttp, reused by refresh and LOAD_MORE so paging keeps the
     * same ordering.
     */
    private int ORDER_TYPE;
    /**
     * Named order values; requesHttp takes the raw int and sends it as orderType.
     */
    private static final int ORDER_BYHOT = 0, ORDER_BYTIME = 1;
    /**
     * Internal handler codes produced by case 15; they share the values 1 and 2 with REFRESH and
     * LOAD_MORE but only travel through the handler.
     */
    private final int ISBLACKEDBYUSER = 1, NOBLACKEDBYUSER = 2;
    /**
     * Screen height in pixels, used to size the empty view in the full-list host.
     */
    private int screenHeight;

    /**
     * Leaves mFlag at 0 and lead_id null.
     */
    public LeadReadingDetailCommentFragment() {
    }

    /**
     * Sets the host mode and item id directly on fields; newInstance only wraps this constructor.
     */
    @SuppressLint("ValidFragment")
    public LeadReadingDetailCommentFragment(int mFlag, String lead_id) {
        this.mFlag = mFlag;
        this.lead_id = lead_id;
    }

    public static LeadReadingDetailCommentFragment newInstance(int mFlag, String lead_id) {
        return new LeadReadingDetailCommentFragment(mFlag, lead_id);
    }

    /**
     * On first creation inflates the layout, binds views, obtains the HTTP client and cache
     * helpers, records the screen height and requests page 1 with order type 0. Later calls only
     * rebind the kept view, so the list and paging state survive.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (baseView == null) {
            baseView = inflater.inflate(
                    R.layout.fragment_leadreading_comment, container, false);
            unbinder = ButterKnife.bind(this, baseView);
            httpClient = MyAsyncHttpClient.getInstance(getActivity());
            cacheUtil = CacheUtil.getInstance(getActivity());
            screenHeight = UIUtils.getScreenMetrics(getActivity()).heightPixels;
            requesHttp(0);
        } else {
            unbinder = ButterKnife.bind(this, baseView);
        }
        return baseView;

    }

    /**
     * Hooks required by BaseFragment; all setup happens in onCreateView instead.
     */
    @Override
    public void initView(LayoutInflater inflater, ViewGroup container) {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {

    }

    //点赞/取消赞跟读
    public void agreeFollow(int follow_id, int opType) {
        // Sends the like state for one follow: opType is the new state (1 liked, 0 not, per the
        // adapter's toggle) and readType is fixed at 1. The reply arrives as code 13; the caller
        // has already updated the row, so the screen does not wait on the server.
        RequestParams params = new RequestParams();
        params.put("readLeadingId", String.valueOf(follow_id));
        params.put("readType", String.valueOf(1));
        params.put("opType", String.valueOf(opType));
        httpClient.onPostHttp("https://api.example:58081/coachStudApp/read/supportReadLeading", params, handler, 13);
    }

    /**
     * Stores the order type, then requests page curPager with a page size of 20 for lead_id; the
     * response arrives as message 12. Callers set curPager and any clear flags before calling.
     */
    public void requesHttp(int ORDER_TYPE) {
        this.ORDER_TYPE = ORDER_TYPE;
        httpClient.onGetHttp("https://api.example:58081/coachStudApp/read/queryReadFollowByPage?readLeadingId=" + lead_id + "&orderType=" + ORDER_TYPE + "&pageNumber=" + curPager +
                "&pageSize=20", handler, 12);
    }

    //删除跟读
    private void deleteFollow(int position) {
        // The id comes from mList at the tapped group position, and the position is saved so
        // message 14 removes that row.
        deletePosition = position;
        httpClient.onDeleteHttp("https://api.example:58081/coachStudApp/read/delReadFollow?readFollowId=" + mList.get(position).getId(), handler, 14);
    }

    /**
     * 排序操作
     */
    public void sort(int ORDER_TYPE) {
        // Restarts from page 1 with a new order; mList is cleared when the response arrives,
        // through isSort in init.
        isSort = true;
        noMore = false;
        curPager = 1;
        requesHttp(ORDER_TYPE);
    }

    /**
     * Reloads page 1 with the current order, clearing mList only once the response arrives;
     * onActivityResult calls it when a screen returns result 99.
     */
    public void refresh() {
        isRefresh = true;
        noMore = false;
        curPager = 1;
        requesHttp(ORDER_TYPE);
    }


    /**
     * Paging entry for the host. REFRESH clears mList at once and reloads page 1; LOAD_MORE toasts
     * when noMore is set, or else increments curPager and fetches. Example: after two full pages
     * of 20, LOAD_MORE asks for page 3; if that returns 7 items, noMore becomes true and the next
     * LOAD_MORE only toasts.
     */
    public void refresh(int mode) {
        switch (mode) {
            case REFRESH:
                noMore = false;
                curPager = 1;
                mList.clear();
                requesHttp(ORDER_TYPE);
                break;
            case LOAD_MORE:
                if (noMore) {
                    UIUtils.Toast(getString(R.string.no_more_datas), false);
                } else {
                    curPager++;
                    requesHttp(ORDER_TYPE);
                }
                break;
        }
    }

    /**
     * Applies one page response: writes total to the host's counter or title, clears mList if a
     * sort or refresh is pending, appends the page, then updates visibility, adapter, expansion
     * and the bottom link. Returns early if the fragment is no longer attached.
     */
    private void init(List<FollowBean> follows, int total) {
        if (mFlag == 0) {
            // In the detail host the counter is written only when total is positive, so a zero
            // total leaves its previous text.
            if (total > 0) {
                if (getActivity() == null) return;
                ((LeadReadingDetailActivity) getActivity()).comment_count.setText(String.valueOf(total));
            }
        } else {
            if (getActivity() == null) return;
            ((LeadReadingAllFollowActivity) getActivity()).tv_title
                    .setText(String.format(getString(R.string.all_follow), total + ""));
        }
        // Both flags clear the list before appending, so a sort or refresh response replaces the
        // rows rather than extending them.
        if (isRefresh) {
            mList.clear();
            isRefresh = false;
        }
        if (isSort) {
            mList.clear();
            isSort = false;
        }
        // A null page leaves everything below untouched, including the empty views.
        if (follows != null) {
            mList.addAll(follows);
            // mList is empty here only when nothing was kept from earlier pages and this page has
            // no items.
            if (mList.size() == 0) {
                ll_follow.setVisibility(View.GONE);
                if (mFlag == 1) {
                    empty.setVisibility(View.VISIBLE);
                    empty_bg_iv.setImageResource(R.mipmap.icon_no_follow);
                    empty_bg_tv.setText(getResources().getString(R.string.no_follow));
                } else {
                    tv_empty.setVisibility(View.VISIBLE);
                }
                if (mFlag == 1) {
                    // The full-list host stretches the empty view to the screen height less 110
                    // dp; for example a 1920 px screen at 3x density gives 1920 - 330 = 1590 px.
                    RelativeLayout.LayoutParams emptyLp = (RelativeLayout.LayoutParams) empty.getLayoutParams();
                    emptyLp.height = screenHeight - UIUtils.dp2px(110);
                    empty.setLayoutParams(emptyLp);
                }
            } else {
                ll_follow.setVisibility(View.VISIBLE);
                if (mFlag == 1) {
                    empty.setVisibility(View.GONE);
                } else {
                    tv_empty.setVisibility(View.GONE);
                }
            }
            // The adapter and its group click listener are created on the first non-null page;
            // later pages only notify the existing adapter.
            if (adapter == null) {
                adapter = new LeadReadingDetailCommentFragment.MyAdapter();
                expendlist.setAdapter(adapter);
                expendlist.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                    @Override
                    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                        // A tap while the menu is showing only closes it; otherwise it opens the
                        // menu for that row. Returning true stops the list from collapsing or
                        // expanding the group.
                        if (popupWindow != null && popupWindow.isShowing()) {
                            popupWindow.dismiss();
                        } else {
                            replyFollow(groupPosition);
                        }
                        return true;
                    }
                });
            } else {
                adapter.notifyDataSetChanged();
            }


            // Every group is expanded so comment rows stay visible; group taps never toggle them
            // because the listener above consumes the click.
            for (int i = 0; i < mList.size(); i++) {
                expendlist.expandGroup(i);
            }
            // In the detail host tv_more is a red "show all" link, visible only with more than
            // five rows to match the five-row cap in getGroupCount; in the full-list host it
            // becomes a grey end-of-list label.
            if (mFlag == 0) {
                tv_more.setTextColor(getResources().getColor(R.color.text_red));
                tv_more.setBackgroundColor(getResources().getColor(R.color.color_white));
                tv_more.setText(getResources().getString(R.string.show_all_follow));
                if (mList.size() > 5) {
                    tv_more.setVisibility(View.VISIBLE);
                    tv_more.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the full list for the same item, passing lead_id and using
                            // REQUEST_CODE.
                            Intent intent = new Intent(getActivity(), LeadReadingAllFollowActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("lead_id", lead_id);
                            intent.putExtras(bundle);
                            startActivityForResult(intent, REQUEST_CODE);
                            if (mFlag == 0) {
                                ((LeadReadingDetailActivity) getActivity()).onNewActivityStart();
                            } else {
                                ((LeadReadingAllFollowActivity) getActivity()).onNewActivityStart();
                            }
                        }
                    });
                } else {
                    tv_more.setVisibility(View.GONE);
                }
            } else {
                tv_more.setTextColor(getResources().getColor(R.color.color_AAAAAA));
                tv_more.setBackgroundColor(getResources().getColor(R.color.color_F4F4F4));
                tv_more.setText(getResources().getString(R.string.no_more_datas));
            }


        }
    }

    /**
     * 跟读操作菜单：回复、删除或举报
     */
    private void replyFollow(int groupPosition) {
        // Builds the bottom action menu for the tapped follow: a header with the author's
        // nickname, a reply item, and a third item that deletes when the author's id equals the
        // cached user id and reports otherwise. It is built only while popupWindow is null, and
        // the dismiss listener clears that field, so each opening captures the current
        // groupPosition.
        if (popupWindow == null) {
            View view = View.inflate(getContext(), R.layout.dialog_create_course, null);
            TextView tv_type1 = (TextView) view.findViewById(R.id.tv_type1);
            TextView tv_type2 = (TextView) view.findViewById(R.id.tv_type2);
            TextView tv_type3 = (TextView) view.findViewById(R.id.tv_type3);
            TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
            // tv_type1 is restyled as a plain header line, 15 sp text and 41 dp high, instead of
            // an action.
            tv_type1.setText(mList.get(groupPosition).getNickName());
            tv_type1.setTextColor(getResources().getColor(R.color.color_5A5A5A));
            tv_type1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tv_type1.getLayoutParams();
            lp.height = UIUtils.dp2px(41);
            tv_type1.setLayoutParams(lp);
            tv_type2.setText(getString(R.string.reply));
            // Ownership compares the follow's numeric user id, as a string, against the cached
            // user id.
            if (TextUtils.equals(String.valueOf(mList.get(groupPosition).getUserId()), cacheUtil.getUserId())) {
                tv_type3.setText(getString(R.string.delete));
            } else {
                tv_type3.setText(getString(R.string.report));
            }
            tv_type2.setOnClickListener(new View.OnClickListener() {//回复
                @Override
                public void onClick(View v) {
                    // Opens the reply screen with the whole follow; request code 12 routes its
                    // result to onActivityResult.
                    Intent intent = new Intent(getActivity(), FollowReadingReplyActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("follow", mList.get(groupPosition));
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 12);
                    if (mFlag == 0) {
                        ((LeadReadingDetailActivity) getActivity()).onNewActivityStart();
                    } else {
                        ((LeadReadingAllFollowActivity) getActivity()).onNewActivityStart();
                    }
                    popupWindow.dismiss();
                }
            });
            //删除
            tv_type3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The same ownership test used for the label decides between delete and
                    // report; on both paths a logged-out user is sent to the login screen instead.
                    if (TextUtils.equals(String.valueOf(mList.get(groupPosition).getUserId()), cacheUtil.getUserId())) {
                        // Deletion first asks for confirmation through isCancle; no request is
                        // sent until confirm is tapped.
                        if (cacheUtil.isLogin()) {
                            isCancle(groupPosition);
                        } else {
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            startActivity(intent);
                            if (mFlag == 0) {
                                ((LeadReadingDetailActivity) getActivity()).onNewActivityStart();
                            } else {
                                ((LeadReadingAllFollowActivity) getActivity()).onNewActivityStart();
                            }
                        }
                    } else {  //举报
                        if (cacheUtil.isLogin()) {
                            // A follow already marked as reported only gets a toast;
                            // onActivityResult sets this mark when the report screen returns
                            // result 123.
                            if (mList.get(groupPosition).getIsReported() == 1) {
                                UIUtils.Toast(getString(R.string.reported), false);
                            } else {
                                Intent intent = new Intent(getActivity(), ReportActivity.class);
                                Bundle b = new Bundle();
                                // ReportActivity receives the follow id under "student_id", the
                                // target type "read_follow" and the row position.
                                b.putInt("student_id", mList.get(groupPosition).getId());
                                b.putString("targetType", "read_follow");
                                b.putInt("position", groupPosition);
                                intent.putExtras(b);
                                startActivityForResult(intent, 12);
                                if (mFlag == 0) {
                                    ((LeadReadingDetailActivity) getActivity()).onNewActivityStart();
                                } else {
                                    ((LeadReadingAllFollowActivity) getActivity()).onNewActivityStart();
                                }
                            }
                        } else {
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            startActivity(intent);
                            if (mFlag == 0) {
                                ((LeadReadingDetailActivity) getActivity()).onNewActivityStart();
                            } else {
                                ((LeadReadingAllFollowActivity) getActivity()).onNewActivityStart();
                            }
                        }
                    }
                    popupWindow.dismiss();
                }
            });

            //取消
            tv_cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });

            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
            popupWindow = new PopupWindow(view, -1, -2);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Restores the window opacity dimmed when the menu opened, then drops the
                    // reference so the next row tap builds a fresh menu.
                    setBackgroundAlpha(1);
                    if (popupWindow != null) {
                        popupWindow = null;
                    }
                }
            });
            // Gives the popup a transparent background drawable.
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        }
        // Dims the host window to half opacity while the menu is shown at the bottom of root.
        setBackgroundAlpha(0.5f);
        popupWindow.showAtLocation(root, Gravity.BOTTOM, 0, 0);

    }

    /**
     * Changes the alpha of the whole host window: 1 restores it, 0.5 dims it.
     */
    public void setBackgroundAlpha(float bgAlpha) {

        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getActivity().getWindow().setAttributes(lp);
    }

    //是否删除跟读
    private void isCancle(final int position) {
        // Shows a confirmation dialog with a custom layout; confirm dismisses it and calls
        // deleteFollow for the position, cancel only dismisses.
        AlertDialog dialog;
        dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.show();
        // The layout is set on the window after show(), once the dialog window is live, and the
        // view lookups below depend on that order.
        dialog.getWindow().setContentView(R.layout.ask_ques_cancle_dialog);
        WindowManager.LayoutParams plp = dialog.getWindow().getAttributes();
        dialog.getWindow().setAttributes(plp);
        TextView tv_content = (TextView) dialog.findViewById(R.id.tv_content);
        TextView tv_confirm = (TextView) dialog.findViewById(R.id.tv_confirm);
        TextView tv_cancle = (TextView) dialog.findViewById(R.id.tv_cancle);
        tv_content.setText(R.string.delete_follow_read);
        tv_confirm.setText(getString(R.string.confirm));
        tv_cancle.setText(getString(R.string.quit));
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                deleteFollow(position);
            }
        });

        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }


    /**
     * Shows a coach's card in a full-width centred dialog: avatar, gender, nickname, a level block
     * only when getTechLevel is present, title, appraisal score, lesson and student counts.
     */
    private void showCoachPopupWindow(UserInfo info) {
        DisplayMetrics metric = getActivity().getResources().getDisplayMetrics();
        AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();
        dialog.getWindow().setContentView(R.layout.activity_coach_main1);
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        p.width = metric.widthPixels;
        dialog.getWindow().setAttributes(p);
        LinearLayout ll_cancel = (LinearLayout) dialog.findViewById(R.id.ll_cancel);
        CircleImageView my_iv_portrait = (CircleImageView) dialog.findViewById(R.id.my_iv_portrait);
        ImageView img_gender = (ImageView) dialog.findViewById(R.id.img_gender);
        TextView tv_nick = (TextView) dialog.findViewById(R.id.tv_nick);
        TextView tv_grade = (TextView) dialog.findViewById(R.id.tv_grade);

        LinearLayout ll_status = (LinearLayout) dialog.findViewById(R.id.ll_status);
        TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
        TextView tv_score = (TextView) dialog.findViewById(R.id.tv_score);
        TextView tv_teach_count = (TextView) dialog.findViewById(R.id.tv_teach_count);
        TextView tv_student_count = (TextView) dialog.findViewById(R.id.tv_student_count);
        ImageView grade = (ImageView) dialog.findViewById(R.id.iv_grade);
        Tools.GlidePortraitLoaderSmall(getActivity(), info.getAvatar(), my_iv_portrait);
        Tools.setGender(info.getGender(), img_gender);
        tv_nick.setText(info.getNick());
        if (info.getTechLevel() == null) {
            ll_status.setVisibility(View.GONE);
        } else {
            ll_status.setVisibility(View.VISIBLE);
            Tools.setTeacherLevel(ll_status, info.getTechLevel().getLevel(), grade);
            tv_grade.setText(info.getTechLevel().getLevelDesc());
        }
        String title = info.getTitle();
        // A null or empty title falls back to the teacher_degree_none string.
        tv_title.setText(info.getTitle() == null || TextUtils.equals("", info.getTitle()) ? getActivity().getString(R.string.teacher_degree_none) : title);
        tv_score.setText(String.valueOf(info.getAppraisal()));
        tv_teach_count.setText(String.valueOf(info.getCountLson()));
        tv_student_count.setText(String.valueOf(info.getStudentCount()));
        ll_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Releases the ButterKnife bindings; baseView itself is kept and bound again in onCreateView.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }


    /**
     * Caches the views of one follow row so getGroupView does not look them up on every bind.
     */
    static class GroupHolder {
        TextView tv_name;
        TextView tv_time;
        TextView tv_agree;
        CircleImageView follow_icon;
        CircleImageView follow_gender;
        RelativeLayout voice;
        ImageView voice_playing;
        ProgressBar progress;
        TextView voice_text;
        View line;
        TextView voice_time;
        ImageView tea_tag;

        /**
         * Looks up every row view; the like icon gets explicit 15 dp bounds because
         * setCompoundDrawables draws nothing without bounds.
         */
        GroupHolder(View convertView, Context context) {
            tv_agree = (TextView) convertView.findViewById(R.id.tv_agree);
            Drawable drawable1 = context.getResources().getDrawable(R.mipmap.icon_follow_agree);
            drawable1.setBounds(0, 0, UIUtils.dp2px(15), UIUtils.dp2px(15));
            tv_agree.setCompoundDrawables(drawable1, null, null, null);
            follow_icon = (CircleImageView) convertView.findViewById(R.id.follow_icon);
            follow_gender = (CircleImageView) convertView.findViewById(R.id.follow_gender);
            tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            voice = (RelativeLayout) convertView.findViewById(R.id.voice);
            voice_playing = (ImageView) convertView.findViewById(R.id.voice_playing);
            voice_text = convertView.findViewById(R.id.voice_text);
            progress = convertView.findViewById(R.id.progress);
            line = convertView.findViewById(R.id.line);
            voice_time = convertView.findViewById(R.id.voice_time);
            tea_tag = (ImageView) convertView.findViewById(R.id.tea_tag);
        }
    }

    /**
     * Views of the single child row: the nested comment list and its "more comments" link.
     */
    static class ChildHolder {
        MyListView list_fl_comment;
        TextView tv_more;
    }

    /***************************************展开的数据适配器**********************************************/
    public class MyAdapter extends BaseExpandableListAdapter {

        /**
         * Feeds mList to the expandable list, one group per follow and at most one child per
         * group. In the detail host the count is capped at five, so 12 follows show 5 rows;
         * otherwise every follow is shown.
         */
        @Override
        public int getGroupCount() {
            if (mFlag == 0) {
                if (mList.size() <= 5) {
                    return mList.size();
                } else {
                    return 5;
                }
            } else {
                return mList == null ? 0 : mList.size();
            }

        }

        /**
         * A follow's whole comment list is shown as one child row, so this gives 1 when it has
         * comments and 0 when the list is null or empty.
         */
        @Override
        public int getChildrenCount(int groupPosition) {
            if (mList.get(groupPosition).getCommentList() == null) {
                return 0;
            }
            return mList.get(groupPosition).getCommentList().size() == 0 ? 0 : 1;
        }

        @Override
        public Object getGroup(int groupPosition) {  //拿到组的对象
            return mList.get(groupPosition);
        }

        /**
         * Returns the group's whole comment list whatever childPosition is, matching the single
         * child row.
         */
        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return mList.get(groupPosition).getCommentList();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        /**
         * Ids are plain positions; with hasStableIds false the list does not rely on them across
         * data changes.
         */
        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        /**
         * Binds one follow: avatar, teacher role tag when userType is 1, gender icon for 0 or 1
         * and hidden otherwise, nickname, formatted time, like count and icon, and a divider. It
         * also wires avatar, voice, like and tag clicks, each capturing this bind's followBean.
         */
        @Override
        public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupHolder groupHolder = null;
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.item_leaddetail_group, null);
                groupHolder = new GroupHolder(convertView, getActivity());
                convertView.setTag(groupHolder);
            } else {
                groupHolder = (GroupHolder) convertView.getTag();
            }
            final FollowBean followBean = (FollowBean) getGroup(groupPosition);
            final List<FollowComments> commentList = (List<FollowComments>) getChild(groupPosition, 0);
            Tools.GlidePortraitLoaderSmall(getActivity(), followBean.getUserAvatar(), groupHolder.follow_icon);
            if (followBean.getUserType() == 1) {
                groupHolder.tea_tag.setVisibility(View.VISIBLE);
                Tools.setTeacherListRoleType(followBean.getRoleType(), groupHolder.tea_tag);
            } else {
                groupHolder.tea_tag.setVisibility(View.GONE);
            }
            groupHolder.follow_gender.setVisibility(View.VISIBLE);
            if (followBean.getUserGender() == 0) {
                groupHolder.follow_gender.setImageResource(R.mipmap.icon_female);
            } else if (followBean.getUserGender() == 1) {
                groupHolder.follow_gender.setImageResource(R.mipmap.icon_male);
            } else {
                groupHolder.follow_gender.setVisibility(View.GONE);
            }
            groupHolder.tv_name.setText(followBean.getNickName());
            groupHolder.tv_time.setText(DateUtils.getFormatTime(getActivity(), followBean.getCreateTime()));
            //已赞 0未赞  1赞过
            if (followBean.getSupportNum() > 0) {
                groupHolder.tv_agree.setText(String.valueOf(followBean.getSupportNum()));
            } else {
                groupHolder.tv_agree.setText("");
            }
            if (followBean.getIsSupported() == 1) {
                groupHolder.tv_agree.setCompoundDrawables(setAgreeBg(true), null, null, null);
            } else {
                groupHolder.tv_agree.setCompoundDrawables(setAgreeBg(false), null, null, null);
            }
            // The divider shows only when the follow has no comments, the same case in which
            // getChildrenCount gives no child row.
            if (commentList == null) {
                groupHolder.line.setVisibility(View.VISIBLE);
            } else {
                if (commentList.size() == 0) {
                    groupHolder.line.setVisibility(View.VISIBLE);
                } else {
                    groupHolder.line.setVisibility(View.GONE);
                }
            }
            groupHolder.follow_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For userType 0, the viewer's own avatar opens their own homepage and any
                    // other user's triggers a profile request (message 15) that checks blocking
                    // first; any other userType opens the coach page with the user id.
                    if (followBean.getUserType() == 0) {
                        if (TextUtils.equals(String.valueOf(followBean.getUserId()), cacheUtil.getUserId())) {
                            Intent intent = new Intent(getActivity(), MyPersonalHomepageActivity.class);
                            startActivity(intent);
                            if (mFlag == 0) {
                                ((LeadReadingDetailActivity) getActivity()).onNewActivityStart();
                            } else {
                                ((LeadReadingAllFollowActivity) getActivity()).onNewActivityStart();
                            }
                        } else {
                            httpHomePageDate(followBean.getUserId());
                        }

                    } else {
                        Intent intent = new Intent(getActivity(), CoachMainActivity.class);
                        intent.putExtra("coach_id", followBean.getUserId());
                        startActivity(intent);
                        if (mFlag == 0) {
                            ((LeadReadingDetailActivity) getActivity()).onNewActivityStart();
                        } else {
                            ((LeadReadingAllFollowActivity) getActivity()).onNewActivityStart();
                        }
                    }
                }
            });
            // The audio length is shown followed by two apostrophes as the seconds mark.
            groupHolder.voice_time.setText(followBean.getFollowAudioLength() + "''");
            final GroupHolder finalGroupHolder1 = groupHolder;
            // Playback is handled by the host's startVoice with this row's views; the returned
            // player is stored per host type.
            groupHolder.voice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mFlag == 0) {
                        myMediaPlayer1 = ((LeadReadingDetailActivity) getActivity()).startVoice(finalGroupHolder1.voice, finalGroupHolder1.voice_playing, finalGroupHolder1.voice_text,
                                finalGroupHolder1.progress, followBean.getFollowAudioUrl(), finalGroupHolder1.voice_time, followBean.getFollowAudioLength());
                    } else {
                        myMediaPlayer2 = ((LeadReadingAllFollowActivity) getActivity()).startVoice(finalGroupHolder1.voice, finalGroupHolder1.voice_playing, finalGroupHolder1.voice_text,
                                finalGroupHolder1.progress, followBean.getFollowAudioUrl(), finalGroupHolder1.voice_time, followBean.getFollowAudioLength());
                    }
                }
            });
            final GroupHolder finalGroupHolder = groupHolder;
            //点赞
            groupHolder.tv_agree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Optimistic like toggle: the state flips locally, the request sends the new
                    // state, and the count and icon change without waiting for the server.
                    // Example: count 3 and not liked becomes liked with 4; a second tap goes back
                    // to 3 and not liked.
                    if (cacheUtil.isLogin()) {
                        int newState = followBean.getIsSupported() == 0 ? 1 : 0;
                        followBean.setIsSupported(newState);
                        agreeFollow(followBean.getId(), newState);
                        if (newState == 0) {
                            finalGroupHolder.tv_agree.setCompoundDrawables(setAgreeBg(false), null, null, null);
                            followBean.setSupportNum(followBean.getSupportNum() - 1);
                            // After unliking, a count that drops to 0 shows no number, matching
                            // the bind logic.
                            if (followBean.getSupportNum() > 0) {
                                finalGroupHolder.tv_agree.setText(String.valueOf(followBean.getSupportNum()));
                            } else {
                                finalGroupHolder.tv_agree.setText("");
                            }
                        } else {
                            finalGroupHolder.tv_agree.setCompoundDrawables(setAgreeBg(true), null, null, null);
                            followBean.setSupportNum(followBean.getSupportNum() + 1);
                            finalGroupHolder.tv_agree.setText(String.valueOf(followBean.getSupportNum()));
                        }
                    } else {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                        if (mFlag == 0) {
                            ((LeadReadingDetailActivity) getActivity()).onNewActivityStart();
                        } else {
                            ((LeadReadingAllFollowActivity) getActivity()).onNewActivityStart();
                        }
                    }
                }
            });

            // The teacher tag opens a popup describing the author's role type.
            groupHolder.tea_tag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tools.showPopTeacherRoleType(getActivity(), followBean.getRoleType(), finalGroupHolder1.tea_tag);
                }
            });


            return convertView;
        }

        /**
         * Binds the comment child row: a "more" link when the follow has over three comments, and
         * a new FollowCommentAdapter for the nested list on every bind.
         */
        @Override
        public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildHolder childHolder = null;
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.item_leaddetail_child, null);
                childHolder = new ChildHolder();
                childHolder.list_fl_comment = (MyListView) convertView.findViewById(R.id.list_fl_comment);
                childHolder.tv_more = (TextView) convertView.findViewById(R.id.tv_more);
                convertView.setTag(childHolder);
            } else {
                childHolder = (ChildHolder) convertView.getTag();
            }
            final List<FollowComments> commentList = (List<FollowComments>) getChild(groupPosition, 0);
            final FollowBean bean = mList.get(groupPosition);
            // The link uses the server's commentNum total, not the list size. Example: commentNum
            // 8 shows the formatted count 8; commentNum 3 hides the link.
            if (bean.getCommentNum() > 3) {
                childHolder.tv_more.setVisibility(View.VISIBLE);
                String count = String.format(getString(R.string.follow_comment_count), bean.getCommentNum() + "");
                childHolder.tv_more.setText(count);
                childHolder.tv_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), FollowReadingReplyActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("follow", mList.get(groupPosition));
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 12);
                        if (mFlag == 0) {
                            ((LeadReadingDetailActivity) getActivity()).onNewActivityStart();
                        } else {
                            ((LeadReadingAllFollowActivity) getActivity()).onNewActivityStart();
                        }
                    }
                });
            } else {
                childHolder.tv_more.setVisibility(View.GONE);
            }
            FollowCommentAdapter adapter = new FollowCommentAdapter(commentList, getActivity());
            // Comment audio goes through the same host startVoice as follow audio and overwrites
            // the same stored players.
            adapter.setOnVoiceClickListener(new FollowCommentAdapter.OnVoiceClickListener() {
                @Override
                public void onClick(RelativeLayout relativeLayout, ImageView voiceImageView, TextView textView, ProgressBar progressBar, String audioUrl, TextView audioTimeTextView, int time) {
                    if (mFlag == 0) {
                        myMediaPlayer1 = ((LeadReadingDetailActivity) getActivity()).startVoice(relativeLayout, voiceImageView, textView, progressBar, audioUrl, audioTimeTextView, time);
                    } else {
                        myMediaPlayer2 = ((LeadReadingAllFollowActivity) getActivity()).startVoice(relativeLayout, voiceImageView, textView, progressBar, audioUrl, audioTimeTextView, time);
                    }
                }
            });
            childHolder.list_fl_comment.setAdapter(adapter);
            childHolder.list_fl_comment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // When a menu exists, a tap only closes it if showing; only with no menu does
                    // the tap open the reply screen for the follow.
                    if (popupWindow != null) {
                        if (popupWindow.isShowing()) {
                            popupWindow.dismiss();
                        }
                    } else {
                        Intent intent = new Intent(getActivity(), FollowReadingReplyActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("follow", mList.get(groupPosition));
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 12);
                        if (mFlag == 0) {
                            ((LeadReadingDetailActivity) getActivity()).onNewActivityStart();
                        } else {
                            ((LeadReadingAllFollowActivity) getActivity()).onNewActivityStart();
                        }
                    }
                }
            });
            return convertView;
        }

        /**
         * Child rows are not selectable; taps are handled by the nested list's own item listener.
         */
        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return false;
        }
    }

    /**
     * Returns the checked or plain like icon with 15 dp bounds set, ready for
     * setCompoundDrawables.
     */
    public Drawable setAgreeBg(boolean isAgree) {
        Drawable drawable;
        if (isAgree) {
            drawable = getResources().getDrawable(
                    R.mipmap.icon_follow_agree_checked);
        } else {
            drawable = getResources().getDrawable(
                    R.mipmap.icon_follow_agree);
        }
        drawable.setBounds(0, 0, UIUtils.dp2px(15),
                UIUtils.dp2px(15));
        return drawable;
    }

    /**
     * Request code 12 is shared by the reply and report screens. Result 123 marks the follow at
     * the returned "lead_position" as reported, so its menu later only toasts; result 99 reloads
     * from page 1 through refresh().
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 12 && resultCode == 123) {//已举报
            int position = data.getIntExtra("lead_position", -1);
            mList.get(position).setIsReported(1);
        }
        if (requestCode == 12 && resultCode == 99) {
            refresh();
        }
    }


    /**
     * Requests a user's profile by id; the reply arrives as message 15, where the blocking check
     * decides whether the homepage opens.
     */
    public void httpHomePageDate(Integer id) {
        String url = "https://api.example:58081/coachStudApp/users/" + id;
        httpClient.onGetHttp(url, handler, 15);
    }

}
