/*
 * Shows a paged list of users who liked a reading item (intent extra "type" 1) or a post (type 2),
 * with the item id taken from the "id" extra, and opens a profile when a row is tapped. onCreate
 * binds the views, sets up pull-to-refresh and load-more, and then fetches page 1. Every request
 * replies through the single handler, which tells the replies apart by message code. Refresh and
 * load-more share curPage, tagRefresh and list: a refresh reply restarts the rows, while a
 * load-more reply appends to them. Tapping a row opens the viewer's own homepage or a coach page.
 * For any other user, it first fetches that user's homepage to check whether they block the
 * viewer.
 */
package com.brinovio.icoachu.models.lead_reading;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brinovio.icoachu.BaseActivity;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.adapter.LeadAgreelistAdapter;
import com.brinovio.icoachu.entity.HomePage;
import com.brinovio.icoachu.entity.LeadAgreeEntity;
import com.brinovio.icoachu.entity.UserInfo;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.models.coach.CoachMainActivity;
import com.brinovio.icoachu.models.my.homepage.MyPersonalHomepageActivity;
import com.brinovio.icoachu.models.my.homepage.PersonalHomepageActivity;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.ui.CircleImageView;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 导读点赞列表
 */
public class LeadReadingAgreelistActivity extends BaseActivity {
    /**
     * Created on the first page reply and then reused, so later pages only notify it that the
     * shared list changed.
     */
    private LeadAgreelistAdapter adapter;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.xlv_List)
    com.brinovio.icoachu.xlistview.XListView xlistview;

    /**
     * tagRefresh holds one of these two values and records which kind of page request was made
     * last.
     */
    private static final int TAG_REFRESH = 1;
    private static final int TAG_LOADMORE = 2;
    /**
     * The next page to request, counting from 1. Refresh sets it back to 1, and every handled page
     * reply increments it, so after the first page arrives it reads 2.
     */
    private int curPage = 1;
    private int tagRefresh = TAG_REFRESH;
    /**
     * The adapter holds this same list, so it is changed in place and never replaced.
     */
    private List<LeadAgreeEntity> list = new ArrayList<>();

    private MyAsyncHttpClient httpClient;
    private CacheUtil cacheUtil;
    /**
     * Sent as readLeadingId when type is 1 and as postId when type is 2.
     */
    private String lead_id;
    /**
     * Defaults to 0 when the extra is missing. In that case requestHttp sends nothing and the list
     * stays empty.
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leadread_agreelist);
        ButterKnife.bind(LeadReadingAgreelistActivity.this);
        httpClient=MyAsyncHttpClient.getInstance(this);
        cacheUtil=CacheUtil.getInstance(this);
        lead_id = getIntent().getStringExtra("id");
        type = getIntent().getIntExtra("type",0);
        initView();
        // The first request runs with tagRefresh at TAG_REFRESH and curPage at 1, so its reply
        // clears and fills the list.
        requestHttp();
    }

    /**
     * Refresh requests use message 12 and load-more requests message 14, so a reply replaces or
     * extends the list according to the request that produced it.
     */
    private void requestHttp(){
        // The page size is fixed at 20, which matches the threshold in the handler that turns
        // load-more off.
        if (type == 1)
            httpClient.onGetHttp("https://api.example:58081/coachStudApp/read/queryReadSupportedUserByPage" + "?readLeadingId="+lead_id+"&pageNumber=" + curPage + "&pageSize=" + 20,handler,tagRefresh == TAG_REFRESH ? 12 : 14);
        else if (type == 2)
            httpClient.onGetHttp("https://api.example:58081/coachStudApp/talk/queryReadSupportedUserByPage" + "?postId="+lead_id+"&pageNumber=" + curPage + "&pageSize=" + 20,handler,tagRefresh == TAG_REFRESH ? 12 : 14);
    }

    /**
     * Appends one page to list and shows the list view only while it holds rows. On the first call
     * it also attaches the adapter and the row click handler. For a refresh, the caller clears
     * list before calling this.
     */
    private void init(List<LeadAgreeEntity> t) {
        if(list != null) {
            list.addAll(t);
            // Visibility follows the whole list, not just this page, so an empty load-more page
            // keeps the earlier rows on screen.
            if (list.size() == 0) {
                xlistview.setVisibility(View.GONE);
            } else {
                xlistview.setVisibility(View.VISIBLE);
            }

            if (null == adapter) {
                adapter = new LeadAgreelistAdapter(list,this);
                xlistview.setAdapter(adapter);
                xlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The position is shifted down by one before indexing, so position 1 picks
                        // list index 0.
                        LeadAgreeEntity coach=list.get(position-1);
                        // Type 0 is an ordinary user. If its id matches the cached user id,
                        // compared as strings, the viewer's own homepage opens; any other id goes
                        // through httpHomePageDate. Every other type opens the coach page, with
                        // the id passed as coach_id.
                        if (coach.getUserType() == 0) {
                            if (!TextUtils.equals(cacheUtil.getUserId(),String.valueOf(coach.getId())))  {
                                httpHomePageDate(coach.getId());
                            }else {
                                Intent intent=new Intent(LeadReadingAgreelistActivity.this, MyPersonalHomepageActivity.class);
                                startActivity(intent);
                            }
                        } else {
                            Intent intent=new Intent(LeadReadingAgreelistActivity.this, CoachMainActivity.class);
                            intent.putExtra("coach_id",coach.getId());
                            startActivity(intent);
                        }
                    }
                });
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void initData() {

    }


    /**
     * Fetches one user's homepage. The reply arrives as message 13, where the block flag decides
     * between a toast and opening the profile.
     */
    public void httpHomePageDate(Integer id) {
        httpClient.onGetHttp("https://api.example:58081/coachStudApp/"+"users/"+id,handler,13);
    }

    /**
     * These are message codes for the handler, kept apart from the request codes 12, 13 and 14.
     */
    private final int ISBLACKEDBYUSER=1;
    private final int NOBLACKEDBYUSER=2;
    /**
     * Handles the network replies (12, 13, 14) and the two follow-up messages raised from case 13.
     * Created during field setup, it runs on the activity's main thread looper.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case ISBLACKEDBYUSER:
                    UIUtils.Toast(getString(R.string.hint_access_authority),false);
                    break;
                case NOBLACKEDBYUSER: {
                    // Put here by case 13 under "home_page_key". Only the id and the nick are
                    // passed on to the profile screen.
                    HomePage homePage= (HomePage) msg.getData().getSerializable("home_page_key");
                    Intent intent=new Intent(LeadReadingAgreelistActivity.this,PersonalHomepageActivity.class);
                    Bundle bundle=new Bundle();
                    bundle.putInt("user_user_id_key",homePage.getId());
                    bundle.putString("name",homePage.getNick());
                    intent.putExtras(bundle);
                    startActivity(intent);
                    break;
                }
                case 14:
                    // A load-more reply that a refresh has overtaken is dropped; otherwise it goes
                    // on as case 12 does.
                    if (tagRefresh != TAG_LOADMORE) {
                        break;
                    }
                case 12: {//查询点赞列表
                    // The body is parsed twice: first the outer object for its data string, then
                    // that string for the items array.
                    JSONObject jsonObject=JSON.parseObject(JSON.parseObject(((String) msg.obj).toString()).getString("data"));
                    List<LeadAgreeEntity> newItems=JSON.parseArray(jsonObject.getString("items"),LeadAgreeEntity.class);
                    if (null == newItems) {
                        newItems = new ArrayList<LeadAgreeEntity>();
                    }
                    // A page with fewer than 20 items means there is nothing more to load, so
                    // load-more stays off until the next refresh turns it back on. For example, 7
                    // items on page 3 ends paging.
                    if (20 > newItems.size()) {
                        xlistview.setPullLoadEnable(false);
                    }
                    // Only a refresh reply clears the list, so refresh replaces the rows while
                    // load-more appends to them.
                    if (msg.what == 12) {
                        list.clear();
                    }
                    init(newItems);
                    // Advances after every handled page of either kind, so after a refresh reply
                    // curPage is 2.
                    curPage++;
                    if (msg.what == 12) {
                        xlistview.stopRefresh();
                    } else {
                        xlistview.stopLoadMore();
                    }
                    break;
                }
                case 13: {//个人主页  黑名单
                    // A code of 0 means success. Any other code goes to cacheUtil.errorMessagenum.
                    JSONObject object= JSON.parseObject((String) msg.obj);
                    int code=object.getIntValue("code");
                    if(code==0) {
                        HomePage homePage= JSON.parseObject(object.getString("data"),HomePage.class);
                        Boolean isBlackedByUser=homePage.getIsBlackedByUser();
                        Message message=new Message();
                        Bundle bundle=new Bundle();
                        // A blocked viewer gets only the access-authority toast. Otherwise the
                        // homepage travels in a Bundle to the NOBLACKEDBYUSER case, which runs
                        // within this same call.
                        if(isBlackedByUser){
                            handler.sendEmptyMessage(ISBLACKEDBYUSER);
                        }else{
                            message.what=NOBLACKEDBYUSER;
                            bundle.putSerializable("home_page_key",homePage);
                            message.setData(bundle);
                            handler.handleMessage(message);
                        }
                    }else{
                        cacheUtil.errorMessagenum(code,null);
                    }
                    break;
                }
            }
        };
    };


    @Override
    public void initView() {
        tv_title.setText(getString(R.string.agree_list));
        // Both pulls start enabled. A short page turns load-more off, and a refresh turns it back
        // on.
        xlistview.setPullLoadEnable(true);
        xlistview.setPullRefreshEnable(true);
        xlistview.setXListViewListener(new com.brinovio.icoachu.xlistview.XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Re-enables paging and stops any load-more indicator before restarting at page 1.
                xlistview.setPullLoadEnable(true);
                xlistview.stopLoadMore();
                tagRefresh = TAG_REFRESH;
                curPage = 1;
                requestHttp();
            }

            @Override
            public void onLoadMore() {
                // curPage is left alone here, because the last page reply already advanced it to
                // the next page.
                tagRefresh = TAG_LOADMORE;
                requestHttp();
            }
        });
    }

    @OnClick({R.id.ll_back})
    public void  OnViewClick(View view){
        switch (view.getId()){
            case R.id.ll_back:finish();break;
        }}

    @Override
    public void initListener() {

    }

    /**
     * Builds a centered dialog, as wide as the screen, showing a coach's avatar, gender, nick,
     * level, title, score and lesson and student counts. Its cancel row dismisses it.
     */
    private void showCoachPopupWindow(UserInfo userinfo) {
        // 获取屏幕和 px
        android.util.DisplayMetrics metric = getResources().getDisplayMetrics();
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.getWindow().setGravity(Gravity.CENTER);//设置弹窗位置
        dialog.show();
        dialog.getWindow().setContentView(R.layout.activity_coach_main1);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = metric.widthPixels;
        dialog.getWindow().setAttributes(lp);
        LinearLayout ll_cancel = (LinearLayout) dialog
                .findViewById(R.id.ll_cancel);
        CircleImageView my_iv_portrait = (CircleImageView) dialog.findViewById(R.id.my_iv_portrait);
        ImageView img_gender = (ImageView) dialog.findViewById(R.id.img_gender);
        TextView tv_nick =  (TextView) dialog.findViewById(R.id.tv_nick);
        TextView grade =  (TextView) dialog.findViewById(R.id.tv_grade);
        LinearLayout ll_status = (LinearLayout) dialog.findViewById(R.id.ll_status);
        TextView title =  (TextView) dialog.findViewById(R.id.tv_title);
        TextView tv_score =  (TextView) dialog.findViewById(R.id.tv_score);
        TextView tv_teach_count =  (TextView) dialog.findViewById(R.id.tv_teach_count);
        TextView tv_student_count = (TextView) dialog.findViewById(R.id.tv_student_count);
        ImageView iv_grade=(ImageView) dialog.findViewById(R.id.iv_grade);
        //头像
        Tools.GlidePortraitLoaderSmall(this,userinfo.getAvatar(),my_iv_portrait);
        Tools.setGender(userinfo.getGender(), img_gender);
        tv_nick.setText(userinfo.getNick());
        // With no teaching level the status row is hidden; otherwise it shows the level icon and
        // the level description.
        if(userinfo.getTechLevel()==null){
            ll_status.setVisibility(View.GONE);
        }else {
            ll_status.setVisibility(View.VISIBLE);
            Tools.setTeacherLevel(ll_status, userinfo.getTechLevel().getLevel(), iv_grade);
            grade.setText(userinfo.getTechLevel().getLevelDesc());
        }
        String titleS =userinfo.getTitle();
        // A null or empty title falls back to the teacher_degree_none string.
        title.setText(userinfo.getTitle() == null || TextUtils.equals("", userinfo.getTitle()) ? getString(R.string.teacher_degree_none) : titleS);
        tv_score.setText(String.valueOf(userinfo.getAppraisal()));
        tv_teach_count.setText(String.valueOf(userinfo.getCountLson()));
        tv_student_count.setText(String.valueOf(userinfo.getStudentCount()));
        ll_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
