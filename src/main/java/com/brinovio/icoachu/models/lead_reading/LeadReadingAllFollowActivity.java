/*
 * Shows the follow-read comments for one lead reading and lets a user start a recording of their
 * own reading. onCreate reads lead_id and userId from the intent, builds the views and requests
 * the reading's detail. The handler parses the reply into cardEntity, which the read button later
 * copies into the intent for the recording screen. A comment fragment fills the content area. The
 * pull view, the sort popup and a result code from the recording screen tell it to refresh, load
 * more or re-sort. One LocalMediaPlayer at a time plays a voice clip: startVoice toggles it, it is
 * paused when another screen opens, and it is released on destroy.
 */
package com.brinovio.icoachu.models.lead_reading;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brinovio.icoachu.BaseActivity;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.audio.LocalMediaPlayer;
import com.brinovio.icoachu.entity.LeadCardEntity;
import com.brinovio.icoachu.entity.ReadPictures;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.models.login.LoginActivity;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.utils.UIUtils;
import com.liaoinstan.springview.widget.SpringView;

import java.util.ArrayList;
import java.util.List;

public class LeadReadingAllFollowActivity extends BaseActivity{
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_operate)
    TextView tv_operate;
    @BindView(R.id.fl_content)
    LinearLayout fl_content;
    @BindView(R.id.springview)
    SpringView springview;
    @BindView(R.id.tv_record)
    TextView tv_record;
    @BindView(R.id.ll_operate)
    LinearLayout ll_operate;
    @BindView(R.id.rl_read)
    RelativeLayout rl_read;

    /**
     * Reading id from the intent: it goes into the detail request URL, the comment fragment and
     * the recording screen's extras.
     */
    private String lead_id;
    private CacheUtil cacheUtil;
    /**
     * Owner of the reading, compared as a string with the cached user id to decide whether the
     * read button shows.
     */
    private int userId;
    private PopupWindow popupWindow;
    private LeadReadingDetailCommentFragment commentFragment;
    private LocalMediaPlayer myMediaPlayer;
    /**
     * URL the current or last player was built for; it starts empty, so the first call with a real
     * URL takes the new-clip branch of startVoice.
     */
    private String voiceUrl = "";
    private boolean isToStop;
    /**
     * Null until the detail reply arrives; a click on rl_read does nothing until then.
     */
    private LeadCardEntity cardEntity;
    private MyAsyncHttpClient httpClient;

    /**
     * Handles messages with what 12, which requestHttp asks the client to send. The message's obj,
     * as a string, is JSON whose "data" member becomes cardEntity. Other codes are ignored.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 12:
                    JSONObject jsonObject = JSON.parseObject(msg.obj.toString());
                    cardEntity = JSON.parseObject(jsonObject.getString("data"),LeadCardEntity.class);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leadread_all_follow);
        ButterKnife.bind(this);
        httpClient = MyAsyncHttpClient.getInstance(this);
        cacheUtil = CacheUtil.getInstance(this);
        // getExtras() is null when the intent carries no extras, so this line needs at least one
        // extra present; a missing userId reads as 0.
        lead_id = getIntent().getExtras().getString("lead_id");
        userId = getIntent().getExtras().getInt("userId");
        // initView must run after both extras are read, because it uses userId for the button and
        // lead_id for the fragment.
        initView();
        requestHttp();
    }

    private void requestHttp() {
        // Passing the handler and 12 routes the reply back to the case 12 branch above.
        httpClient.onGetHttp("https://app.example:58081/coachStudApp/read/queryReadLeadingDetail?readLeadingId="
                + lead_id,handler,12);
    }

    /**
     * Toggles playback and returns the player now in use. Tapping clip A starts it, tapping A
     * again pauses it, and a third tap resumes it. Tapping clip B instead releases A's player and
     * starts a new one for B.
     */
    public LocalMediaPlayer startVoice(RelativeLayout audioPlayBtn, ImageView voiceAnim, TextView voiceTime, ProgressBar progressBar, String voiceUrl, TextView tv_play_count, int audionTime) {
        if (!TextUtils.equals(voiceUrl, this.voiceUrl)) { //不一样，肯定之前点击的是其它的
            destroyPlayer();
            myMediaPlayer = new LocalMediaPlayer(audioPlayBtn, this, voiceAnim, voiceTime, progressBar, voiceUrl, tv_play_count);
            myMediaPlayer.setAudioLength(audionTime);
            this.voiceUrl = voiceUrl;
            myMediaPlayer.play();
        } else {
            // Same URL but no player: destroyPlayer nulls the player yet keeps voiceUrl, so a
            // later tap on the same clip rebuilds the player here.
            if (myMediaPlayer == null) {
                isToStop = false;
                myMediaPlayer = new LocalMediaPlayer(audioPlayBtn, this, voiceAnim, voiceTime, progressBar, voiceUrl, tv_play_count);
                myMediaPlayer.setAudioLength(audionTime);
                myMediaPlayer.play();
                return myMediaPlayer;
            }
            // A paused or finished clip plays again; a playing one is paused.
            if (myMediaPlayer.isPause() || myMediaPlayer.getPlayEnd()) {//如果说原来的播放停止了,则重新开始,
                isToStop = false;
                myMediaPlayer.play();
            } else {//否则暂停,也就是停止

                isToStop = true;
                myMediaPlayer.pause();
            }
        }
        return myMediaPlayer;
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyPlayer();
    }

    /**
     * 当页面销毁关闭播放
     */
    public void destroyPlayer() {
        if (myMediaPlayer != null) {
            myMediaPlayer.stop();  // 如果页面销毁了,则需要释放掉
            myMediaPlayer.onDestroy();
            myMediaPlayer = null;
        }
    }
    /**
     * 打开新的activity时暂停播放
     */
    public void onNewActivityStart() {
        if (myMediaPlayer != null) {
            if (!myMediaPlayer.getPlayEnd()) {//看有没有播放完，如果没有播放完 看是否暂停，如果没有暂停，则进行暂停
                if (!myMediaPlayer.isPause()) {
                    myMediaPlayer.pause();
                }
            }
        }
    }


    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // The owner of the reading gets no read button; any other user, including one logged out,
        // sees it.
        if (TextUtils.equals(String.valueOf(userId),cacheUtil.getUserId())) {
            rl_read.setVisibility(View.GONE);
        } else {
            rl_read.setVisibility(View.VISIBLE);
        }
        Drawable drawable = getResources().getDrawable(R.mipmap.icon_recording_add);
        Drawable arrow = getResources().getDrawable(R.mipmap.icon_follow_sort);
        // setCompoundDrawables draws a drawable at the bounds it already has, so the bounds are
        // set first: 15dp for the sort arrow and 22dp for the record icon.
        arrow.setBounds(0,0,UIUtils.dp2px(15),UIUtils.dp2px(15));
        drawable.setBounds(0,0,UIUtils.dp2px(22),UIUtils.dp2px(22));
        tv_operate.setCompoundDrawables(arrow,null,null,null);
        tv_record.setCompoundDrawables(drawable,null,null,null);
        tv_operate.setCompoundDrawablePadding(UIUtils.dp2px(5));
        tv_operate.setText(getResources().getString(R.string.sort_by_hot));
        commentFragment = LeadReadingDetailCommentFragment.newInstance(1,lead_id);
        // commitAllowingStateLoss lets the add go through even if the activity state has already
        // been saved.
        getSupportFragmentManager().beginTransaction().add(R.id.fl_content,commentFragment).commitAllowingStateLoss();
        springview.setType(SpringView.Type.FOLLOW);
        springview.setGive(SpringView.Give.BOTH);
        springview.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                // 1: 下拉刷新
                commentFragment.refresh(1);
                // The spring view is closed after a fixed 1000 ms, whether or not the fragment's
                // load has finished.
                new android.os.Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        springview.onFinishFreshAndLoad();
                    }
                }, 1000);
            }

            @Override
            public void onLoadmore() {
                // 2: 上拉加载更多
                commentFragment.refresh(2);
                new android.os.Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        springview.onFinishFreshAndLoad();
                    }
                }, 1000);
            }
        });
        springview.setHeader(new MyHeader(this));
        springview.setFooter(new MyFooter(this));
    }

    @Override
    public void initListener() {

    }

    /**
     * Bound to three views by the binding class. Back returns result 88; the sort row opens the
     * popup; the read button opens the recording screen, or the login screen when not logged in.
     */
    @OnClick({R.id.ll_back,R.id.ll_operate,R.id.rl_read})
    public void onViewClick(View view) {
         switch (view.getId()) {
           case R.id.ll_back:
               setResult(88);
               finish();
               break;
           case R.id.ll_operate:
               showSortType();
               break;
           case R.id.rl_read:
               if (cacheUtil.isLogin()) {
                   // Without the detail reply there is nothing to copy into the intent, so the
                   // click is ignored.
                   if (cardEntity == null) {
                       return;
                   }
                   Intent intent = new Intent(this, HaveAReadVoiceActivity.class);
                   intent.putExtra("read_title", cardEntity.getReadTitle());
                   intent.putExtra("read_content", cardEntity.getReadContent());
                   intent.putExtra("user_name", cardEntity.getUserName());
                   intent.putExtra("create_time", cardEntity.getCreateTime());
                   List<LeadCardEntity.PictureListBean> pictureListBeans = cardEntity.getPictureList();
                   ArrayList<ReadPictures> readpictures = new ArrayList<>();
                   // read_image is added only when the picture list exists; an empty list still
                   // sends an empty ArrayList.
                   if (pictureListBeans != null) {
                       for (LeadCardEntity.PictureListBean pictureListBean : pictureListBeans) {
                           readpictures.add(new ReadPictures(pictureListBean.getReadPicUrl(), pictureListBean.getReadPicWidth(), pictureListBean.getReadPicHeight(),null));
                       }
                       intent.putExtra("read_image", readpictures);
                   }
                   // Joins subject ids with commas and drops the trailing one: ids 3 and 7 give
                   // "3,7," and then "3,7". With no subjects, label_id is not sent at all.
                   StringBuffer stringBuilder = new StringBuffer();
                   if (cardEntity.getSubjectList() != null) {
                       for (LeadCardEntity.SubjectListBean subjectListBean : cardEntity.getSubjectList()) {
                           stringBuilder.append(subjectListBean.getId());
                           stringBuilder.append(",");
                       }
                   }
                   if (stringBuilder.length() > 0) {
                       intent.putExtra("label_id", stringBuilder.toString().substring(0, stringBuilder.length() - 1));
                   }
                   intent.putExtra("apply", 3);
                   intent.putExtra("lead_id", lead_id);
                   intent.putExtra("lastReadId", cardEntity.getLastReadId());
                   // Request code 1 pairs with onActivityResult, which refreshes the comments when
                   // this screen returns 119.
                   startActivityForResult(intent, 1);
                   // Pauses any playing clip once the next screen has been started.
                   onNewActivityStart();
               } else {
                   startActivity(new Intent(this, LoginActivity.class));
                   onNewActivityStart();
               }
               break;
       }
    }

    @Override
    public void onBackPressed() {
        setResult(88);
        finish();
    }
    /**
     * 0 means sorted by popularity and 1 by time. It outlives each popup, so a new popup
     * pre-selects the last choice.
     */
    private int sortType = 0;
    /**
     * The popup is built lazily, and its dismiss listener nulls the field. Every showing therefore
     * inflates a fresh view whose radio check matches sortType.
     */
    private void showSortType() {
        if (popupWindow == null) {
            View view = View.inflate(this, R.layout.pop_list_sort, null);
            RadioGroup rg_sort = view.findViewById(R.id.rg_sort);
            RadioButton rb_hot = view.findViewById(R.id.rb_hot);
            RadioButton rb_time = view.findViewById(R.id.rb_time);
            if (sortType == 0) {
                // The initial check is set before the listener is attached, so opening the popup
                // does not re-sort the list.
                rg_sort.check(R.id.rb_hot);
            } else {
                rg_sort.check(R.id.rb_time);
            }
            rg_sort.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                    switch (checkedId) {
                        case R.id.rb_hot:
                            rb_hot.setChecked(true);
                            tv_operate.setText(getString(R.string.sort_by_hot));
                            sortType = 0;
                            commentFragment.sort(sortType);
                            break;
                        case R.id.rb_time:
                            rb_time.setChecked(true);
                            tv_operate.setText(getString(R.string.sort_by_time));
                            sortType = 1;
                            commentFragment.sort(sortType);
                            break;
                    }
                    // Any selection closes the popup, which through the dismiss listener clears
                    // popupWindow for the next build.
                    popupWindow.dismiss();
                }
            });
            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (popupWindow != null) {
                        popupWindow = null;
                    }
                }
            });
            // A background drawable plus outside-touchable lets a tap outside the popup dismiss
            // it.
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.setOutsideTouchable(true);
        }
        int[] location = new int[2];
        ll_operate.getLocationOnScreen(location);
        // Anchors the popup at the row's left edge and 15dp above its bottom. For example, with
        // the row's top at 200px, a height of 120px and 15dp = 45px, y = 200 + 120 - 45 = 275.
        popupWindow.showAtLocation(ll_operate, Gravity.NO_GRAVITY,location[0],location[1]+ll_operate.getHeight()-UIUtils.dp2px(15));
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1 is the recording screen launched from rl_read; result 119 from it reloads the
        // comment list.
        if (requestCode == 1 && resultCode == 119) {
            synchronized (this) {
                commentFragment.refresh();
            }
        }
    }

}
