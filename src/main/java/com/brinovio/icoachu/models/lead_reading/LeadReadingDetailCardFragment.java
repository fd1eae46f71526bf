/*
 * Shows one reading-lead card: it fetches the card and its supporters from the server, fills the
 * bound views and the host activity's bottom bar, and sends follow, like, collect and audio
 * requests. Each request is given this fragment's handler and a message code, and the handler
 * parses the JSON reply for that code on the main thread. Replies are routed from there to init,
 * initAgreeList, the like and collect bookkeeping, or the music player. The fields agreeOrCancle
 * and collectOrCancle hold the operation type the next like or collect request sends, and each
 * reply flips them. The host activity is cast both to LeadReadingDetailActivity and to
 * BaseMusicActivity, so it must be both.
 */
package com.brinovio.icoachu.models.lead_reading;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cc.shinichi.library.ImagePreview;
import cc.shinichi.library.bean.ImageInfo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brinovio.icoachu.BaseFragment;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.adapter.AddNoteAdapter;
import com.brinovio.icoachu.adapter.LeadreadAgreeAdapter;
import com.brinovio.icoachu.adapter.LeadreadPicAdapter;
import com.brinovio.icoachu.entity.HomePage;
import com.brinovio.icoachu.entity.LeadAgreeEntity;
import com.brinovio.icoachu.entity.LeadCardEntity;
import com.brinovio.icoachu.entity.UserInfo;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.label.FlowLayout;
import com.brinovio.icoachu.label.TagAdapter;
import com.brinovio.icoachu.label.TagFlowLayout;
import com.brinovio.icoachu.media_player.MusicStateListener;
import com.brinovio.icoachu.media_player.activity.BaseMusicActivity;
import com.brinovio.icoachu.media_player.entity.MusicInfo;
import com.brinovio.icoachu.media_player.service.MusicPlayer;
import com.brinovio.icoachu.media_player.utils.HttpMuiscUtils;
import com.brinovio.icoachu.media_player.utils.MusicUtils;
import com.brinovio.icoachu.models.coach.CoachMainActivity;
import com.brinovio.icoachu.models.login.LoginActivity;
import com.brinovio.icoachu.models.my.homepage.MyPersonalHomepageActivity;
import com.brinovio.icoachu.models.my.homepage.PersonalHomepageActivity;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.ui.CircleImageView;
import com.brinovio.icoachu.ui.MyListView;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.utils.DateUtils;
import com.brinovio.icoachu.utils.DialogUtil;
import com.brinovio.icoachu.utils.UIUtils;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The lint check is silenced because the class keeps a constructor with an argument. Recreation by
 * the framework still finds lead_id, because that constructor also stores it in the arguments
 * Bundle.
 */
@SuppressLint("ValidFragment")
public class LeadReadingDetailCardFragment extends BaseFragment implements MusicStateListener {

    @BindView(R.id.civ_icon)
    CircleImageView civ_icon;
    @BindView(R.id.civ_gendle)
    CircleImageView civ_gendle;
    @BindView(R.id.tea_tag)
    ImageView tea_tag;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_sign)
    TextView tv_sign;
    @BindView(R.id.tv_selector)
    CheckBox tv_selector;
    @BindView(R.id.tv_leadtitle)
    TextView tv_leadtitle;
    @BindView(R.id.tv_content)
    TextView tv_content;
    @BindView(R.id.rcy_agree)
    RecyclerView rcy_agree;
    @BindView(R.id.lv_pic)
    MyListView lv_pic;
    @BindView(R.id.lv_add)
    MyListView lv_add;
    @BindView(R.id.tv_upTime)
    TextView tv_upTime;
    @BindView(R.id.progress)
    ProgressBar progress;
    @BindView(R.id.voice)
    RelativeLayout voice;
    @BindView(R.id.video)
    LinearLayout video;
    @BindView(R.id.voice_playing)
    ImageView voice_playing;
    @BindView(R.id.voice_text)
    TextView voice_text;
    @BindView(R.id.voice_time)
    TextView voice_time;
    @BindView(R.id.tv_agree)
    TextView tv_agree;
    @BindView(R.id.tv_agree_count)
    TextView tv_agree_count;
    @BindView(R.id.flowLayout_label)
    TagFlowLayout flowLayout_label;

    /**
     * Holds the parsed audio list from the code 168 reply. On a later voice click it is handed to
     * the player again instead of fetching the list anew.
     */
    private HashMap<Integer, List<MusicInfo>> musicInfoList;

    /**
     * Id of the lead shown here. It is read back from the arguments in onCreateView and used in
     * every request URL and in the audio id comparisons.
     */
    private String lead_id;
    /**
     * Page number sent by requestAgreeList. It starts at 1 and nothing here changes it, so the
     * card asks for the first page of 20 supporters.
     */
    private int curPage = 1;
    private MyAsyncHttpClient httpClient;

    private CacheUtil cacheUtil;
    private UserInfo userInfo;
    public LeadCardEntity cardEntity;
    /**
     * Operation type sent as opType by agreeLead. It is 0 when the lead is already liked, so the
     * next tap cancels the like, and 1 otherwise.
     */
    private int agreeOrCancle = 0;
    /**
     * Operation type sent as opType by collectLead. It is 0 when the lead is already collected and
     * 1 otherwise, so a tap always asks for the opposite of the shown state.
     */
    private int collectOrCancle = 0;
    public boolean isAddNotes = false;
    /**
     * Mirrors whether the author is followed. collectTea reads it to choose between the follow and
     * the unfollow request.
     */
    private boolean isCollect = false;

    public LeadReadingDetailCardFragment() {
    }

    /**
     * Besides setting the field, the id is stored in a Bundle. A fragment rebuilt through the
     * empty constructor gets its lead_id back in onCreateView.
     */
    @SuppressLint("ValidFragment")
    public LeadReadingDetailCardFragment(String lead_id) {
        this.lead_id = lead_id;
        Bundle args = new Bundle();
        args.putString("lead_id", lead_id);
        setArguments(args);
    }

    /**
     * Builds the fragment through the constructor that also fills the arguments Bundle.
     */
    public static LeadReadingDetailCardFragment newInstance(String lead_id) {
        return new LeadReadingDetailCardFragment(lead_id);
    }



    private Unbinder unbinder;
    private View baseView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arguments win over the field, so a restored instance whose field is null still shows
        // the right lead.
        if (getArguments() != null) {
            lead_id = getArguments().getString("lead_id");
        }
        // Inflating, binding and firing the two requests happen only while baseView is null. A
        // view kept from an earlier call is returned as it is, without a second fetch.
        if( baseView == null) {
            baseView = inflater.inflate(R.layout.fragment_leadreading_card, container, false);
            unbinder = ButterKnife.bind(this, baseView);

            cacheUtil = CacheUtil.getInstance(getActivity());
            httpClient = MyAsyncHttpClient.getInstance(getActivity());
            // The card request and the supporter request run in parallel, and their replies come
            // back as codes 12 and 13 in whatever order the server answers.
            requestHttp();
            requestAgreeList();
            ((BaseMusicActivity)getActivity()).setMusicStateListenerListener(this);
        }
        return baseView;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
    }

    @Override
    public void reloadAdapter() {
    }

    @Override
    public void initView(LayoutInflater inflater, ViewGroup container) {
    }

    /**
     * Receives every server reply. The message code names the request, and for the reply codes
     * msg.obj is parsed as JSON.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A reply that comes after the card has left its screen (closed or rotated) is dropped.
            if (getActivity() == null) return;
            switch (msg.what) {
                // Code 1 is also the value of ISBLACKEDBYUSER, which case 20 sends when the other
                // user has blacked out the current user.
                case 1:
                    UIUtils.Toast(getString(R.string.hint_access_authority), false);
                    break;
                // Reached only through the direct handleMessage call in case 20. It opens the
                // other user's homepage with their id and nickname.
                case 2:
                    Bundle arguments = msg.getData();
                    HomePage homePage = (HomePage) arguments.getSerializable("home_page_key");
                    Intent intent = new Intent(getActivity(), PersonalHomepageActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("user_user_id_key", homePage.getId());
                    bundle.putString("name", homePage.getNick());
                    intent.putExtras(bundle);
                    startActivity(intent);
                    ((LeadReadingDetailActivity)getActivity()).onNewActivityStart();
                    break;
                // The card body sits under data. A null result hides the whole card and shows a
                // dialog whose confirm button closes the host activity.
                case 12:
                    JSONObject json = JSON.parseObject(msg.obj.toString());
                    cardEntity = JSON.parseObject(json.getString("data"), LeadCardEntity.class);
                    if(cardEntity != null) {
                        init(cardEntity);
                    }else{
                        baseView.setVisibility(View.INVISIBLE);
                        DialogUtil.showTickDialog(getActivity(), getString(R.string.question_invaliable_title), getString(R.string.question_invaliable_content), getString(R.string.hint_setting_1), new DialogUtil.IDialogConfirmOnClick() {
                            @Override
                            public void confirm() {
                                DialogUtil.dismissDialog();
                                rcy_agree.setLayoutManager(new LinearLayoutManager(getActivity()));
                                getActivity().finish();
                            }
                        });
                    }
                    break;
                // The supporter page sits under data: items is the list for this page and total is
                // the overall count. Both go to initAgreeList.
                case 13:
                    JSONObject json1 = JSON.parseObject(msg.obj.toString());
                    JSONObject data1 = JSON.parseObject(json1.getString("data"));
                    List<LeadAgreeEntity> leads = JSON.parseArray(data1.getString("items"), LeadAgreeEntity.class);
                    int total = data1.getIntValue("total");
                    initAgreeList(leads,total);
                    break;
                // After a like or unlike reply, the icon takes the state that was just requested
                // and agreeOrCancle flips for the next tap. For example, 1 sent leads to the icon
                // selected and 0 stored. The supporter list is then fetched again to refresh the
                // counts.
                case 15:
                    if(agreeOrCancle == 0) {
                        ((LeadReadingDetailActivity)getActivity()).lead_praise_img.setSelected(false);
                        agreeOrCancle = 1;
                    }else{
                        ((LeadReadingDetailActivity)getActivity()).lead_praise_img.setSelected(true);
                        agreeOrCancle = 0;
                    }
                    requestAgreeList();
                    break;
                // Same flip as case 15, for the collect icon and collectOrCancle. The list is not
                // refetched here.
                case 16:
                    if(collectOrCancle == 0) {
                        ((LeadReadingDetailActivity)getActivity()).lead_collect_img.setSelected(false);
                        collectOrCancle = 1;
                    }else{
                        ((LeadReadingDetailActivity)getActivity()).lead_collect_img.setSelected(true);
                        collectOrCancle = 0;
                    }
                    break;
                // Shows the coach summary dialog from the user data in the reply.
                case 18:
                    JSONObject jsonCoach = JSON.parseObject(msg.obj.toString());
                    UserInfo userInfoJson = JSON.parseObject(jsonCoach.getString("data"), UserInfo.class);
                    showCoachPopupWindow(userInfoJson);
                    break;
                // Reply to a follow or unfollow request. The button was already updated in
                // collectTea, so the reply is only logged.
                case 19:
                    JSONObject jsonCollect = JSON.parseObject(msg.obj.toString());
                    Log.d("sun","collect"+jsonCollect.toString());
                    break;
                // Reply to httpHomePageDate. Any code other than 0 goes to
                // cacheUtil.errorMessagenum.
                case 20://获取访问权限
                    int code = JSON.parseObject(msg.obj.toString()).getIntValue("code");
                    if (code == 0) {
                        JSONObject json_data = JSON.parseObject(msg.obj.toString());
                        HomePage home_page = JSON.parseObject(json_data.getString("data"), HomePage.class);
                        Boolean isBlakedByUser = home_page.getIsBlackedByUser();
                        Message msg_data = new Message();
                        Bundle message = new Bundle();
                        // A blacked-out user gets the access toast through case 1 instead of the
                        // homepage.
                        if (isBlakedByUser) {
                            handler.sendEmptyMessage(ISBLACKEDBYUSER);
                        } else {
                            msg_data.what = 2;
                            message.putSerializable("home_page_key", home_page);
                            msg_data.setData(message);
                            // handleMessage is called directly, not sent, so case 2 runs at once
                            // within this same message.
                            handler.handleMessage(msg_data);
                        }
                    }else{
                        cacheUtil.errorMessagenum(code,null);
                    }
                    break;
                case 168:
                    // Reply to HttpMuiscUtils.getMusicList. The list is kept in musicInfoList and
                    // handed straight to the player.
                    musicInfoList = HttpMuiscUtils.parseMusicList(msg.obj.toString());
                    MusicUtils.initPlayer((BaseMusicActivity)getActivity(),musicInfoList);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Message code that case 20 sends to reach the toast in case 1.
     */
    private final int ISBLACKEDBYUSER = 1;
    /**
     * Equals the code case 2 handles.
     */
    private final int NOBLACKEDBYUSER = 2;


    /**
     * Fills the card from the parsed entity and syncs the host activity's add-note button, like
     * icon, like count and collect icon. It runs only from the code 12 reply. The follow check
     * reads the field cardEntity, which case 12 sets to the same object just before calling.
     */
    public void init(final LeadCardEntity leadCardEntity) {

        ((LeadReadingDetailActivity)getActivity()).tv_add_note.setText(getString(R.string.add_note));
        // The add-note icon is drawn 19dp square at the left of the button, and the 29dp left
        // padding places it within the button.
        Drawable drawable= getResources().getDrawable(R.mipmap.icon_recording_add);
        ((LeadReadingDetailActivity)getActivity()).tv_add_note.setPadding(UIUtils.dp2px(29), 0, 0, 0);
        ((LeadReadingDetailActivity)getActivity()).tv_add_note.setText(getString(R.string.add_note));
        drawable.setBounds(0, 0, UIUtils.dp2px(19), UIUtils.dp2px(19));//第一0是距左边距离，第二0是距上边距离，19dp分别是宽高
        ((LeadReadingDetailActivity)getActivity()).tv_add_note.setCompoundDrawables(drawable,null,null,null);

        Tools.GlidePortraitLoader(getActivity(),leadCardEntity.getUserAvatar(),civ_icon);
        Tools.setTeacherListRoleType(leadCardEntity.getRoleType(),tea_tag);
        // Gender 0 shows the female icon and 1 the male icon. Any other value hides the gender
        // badge.
        if(leadCardEntity.getUserGender() == 0){
            civ_gendle.setImageResource(R.mipmap.icon_female);
        }else if(leadCardEntity.getUserGender() == 1){
            civ_gendle.setImageResource(R.mipmap.icon_male);
        }else{
            civ_gendle.setVisibility(View.GONE);
        }
        tv_name.setText(leadCardEntity.getUserName());
        tv_sign.setText(leadCardEntity.getUserSign());

        // Sets the follow button and isCollect from the server's follow flag, so the first tap
        // sends the opposite request.
        if (cardEntity.getIsTechFollow() == 1) {
            tv_selector.setText(getString(R.string.collected));
            tv_selector.setSelected(true);
            isCollect = true;
        } else {
            tv_selector.setText(getString(R.string.add_collect));
            tv_selector.setSelected(false);
            isCollect = false;
        }

        tv_leadtitle.setText(leadCardEntity.getReadTitle());
        // Full-size picture URLs in list order. The preview opens on the clicked picture, since
        // the list position equals the index in this list.
        final ArrayList<String> bigList = new ArrayList<>();
        if(leadCardEntity.getPictureList() != null) {
            for (LeadCardEntity.PictureListBean pictureListBean : leadCardEntity.getPictureList()) {
                bigList.add(pictureListBean.getReadPicUrl());
            }
        }

                // The audio row is always shown, with its length followed by a double-quote mark.
                video.setVisibility(View.VISIBLE);
                voice_time.setText(leadCardEntity.getReadAudioLength()+"\"");
        tv_content.setText(leadCardEntity.getReadContent());
        lv_pic.setVisibility(View.VISIBLE);
            LeadreadPicAdapter adapter1 = new LeadreadPicAdapter(leadCardEntity.getPictureList(),getActivity());
            lv_pic.setAdapter(adapter1);
        lv_pic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    List<ImageInfo> urlList = new ArrayList<>();
                    for(String url : bigList){
                        ImageInfo imageInfo = new ImageInfo();
                        imageInfo.setOriginUrl(url);
                        imageInfo.setThumbnailUrl(url);
                        urlList.add(imageInfo);
                    }
                    // Each picture is used both as original and as thumbnail, and the download
                    // button is turned off.
                    ImagePreview.getInstance()
                            .setContext(getActivity())
                            .setImageInfoList(urlList)
                            // 设置从第几张开始看（索引从0开始）
                            .setIndex(position)
                            .setShowDownButton(false).start();
                }
            });


        // The creation time is formatted by DateUtils and placed into the reply_time format
        // string.
        String timeF = DateUtils.getFormatTime(getActivity(),leadCardEntity.getCreateTime());
        tv_upTime.setText(String.format(getResources().getString( R.string.reply_time),timeF));

            // The follow-on notes list is always shown, and its adapter takes the card's list as
            // it comes.
            lv_add.setVisibility(View.VISIBLE);
            AddNoteAdapter adapter2 = new AddNoteAdapter(leadCardEntity.getContinueReadList(),getActivity());
            lv_add.setAdapter(adapter2);

        final LayoutInflater mInflater = LayoutInflater.from(getActivity());
        // The parameter named leadCardEntity here is a subject item and shadows the method's
        // parameter. It supplies only the tag text.
        TagAdapter adapter3 = new TagAdapter<LeadCardEntity.SubjectListBean>(leadCardEntity.getSubjectList()) {

            @Override
            public View getView(FlowLayout parent, int position, LeadCardEntity.SubjectListBean leadCardEntity) {
                View view = mInflater.inflate(R.layout.item_leadread_tag, flowLayout_label, false);
                TextView tv_tag = (TextView) view.findViewById(R.id.tv_tag);
                tv_tag.setText(leadCardEntity.getSubjectName());
                return view;
            }
        };
        flowLayout_label.setAdapter(adapter3);

        // A tag tap opens the topic screen with the subject's id passed as a string. Returning
        // false does not mark the click as consumed.
        flowLayout_label.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                int topicId = leadCardEntity.getSubjectList().get(position).getId();
                Intent intent = new Intent(getActivity(), TopicActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("topic_id", String.valueOf(topicId));
                intent.putExtras(bundle);
                startActivity(intent);
                ((LeadReadingDetailActivity)getActivity()).onNewActivityStart();
                return false;
            }
        });

        // The count is grey at zero and takes the highlight color above zero. The label takes the
        // plural string only above 1, so 1 gives the singular and 2 the plural.
        if(leadCardEntity.getSupportNum() == 0){
            tv_agree_count.setTextColor(getResources().getColor(R.color.color_5A5A5A));
        }else{
            tv_agree_count.setTextColor(getResources().getColor(R.color.color_teacher_degree_3));
        }
        tv_agree_count.setText(String.valueOf(leadCardEntity.getSupportNum()));
        if(leadCardEntity.getSupportNum() > 1){
            tv_agree.setText(getString(R.string.lead_agree_count_s));
        }else{
            tv_agree.setText(getString(R.string.lead_agree_count));
        }
        // A liked lead leaves agreeOrCancle at 0, so the next agreeLead sends a cancel. An unliked
        // lead leaves it at 1.
        if(leadCardEntity.getIsSupported() == 1) {
            ((LeadReadingDetailActivity)getActivity()).lead_praise_img.setSelected(true);
            agreeOrCancle = 0;
        }else{
            ((LeadReadingDetailActivity)getActivity()).lead_praise_img.setSelected(false);
            agreeOrCancle = 1;
        }

        // At zero the bar's count is left untouched.
        if(leadCardEntity.getSupportNum() > 0) {
            ((LeadReadingDetailActivity)getActivity()).praise_count.setText(String.valueOf(leadCardEntity.getSupportNum()));
        }

        // Collected state sets collectOrCancle the same way as the like state above: 0 when
        // collected, 1 when not.
        if(leadCardEntity.getIsCollected() == 0) {
            ((LeadReadingDetailActivity)getActivity()).lead_collect_img.setSelected(false);
            collectOrCancle = 1;
        }else{
            ((LeadReadingDetailActivity)getActivity()).lead_collect_img.setSelected(true);
            collectOrCancle = 0;

    }}

    /**
     * Asks for confirmation before acting on the follow-on note at position. On confirm it
     * dismisses the dialog and looks up that note's id in the card's continue-read list.
     */
    private void isCancle(final int position) {
        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.show();
        // The content view is set after show(), since the dialog window is built by then.
        alertDialog.getWindow().setContentView(R.layout.ask_ques_cancle_dialog);
        WindowManager.LayoutParams lp = alertDialog.getWindow().getAttributes();
        alertDialog.getWindow().setAttributes(lp);
        TextView tv_content = (TextView) alertDialog.findViewById(R.id.tv_content);
        TextView tv_confirm = (TextView) alertDialog.findViewById(R.id.tv_confirm);
        TextView tv_cancle = (TextView) alertDialog.findViewById(R.id.tv_cancle);

        tv_content.setText(R.string.delete_add_notes);
        tv_confirm.setText(getString(R.string.confirm));
        tv_cancle.setText(getString(R.string.quit));

        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //TODO 删除追问
                alertDialog.dismiss();
                int id = cardEntity.getContinueReadList().get(position).getId();
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });


    }

    /**
     * Fills the supporter strip from the code 13 reply. A null list shows a count of 0. An empty
     * list shows the server total in grey. Both hide the strip and clear the bar's count.
     */
    private void initAgreeList(final List<LeadAgreeEntity> leads,int total) {
        if(leads == null){
            rcy_agree.setVisibility(View.GONE);
            tv_agree_count.setTextColor(getResources().getColor(R.color.color_5A5A5A));
            tv_agree_count.setText(String.valueOf(0));
            tv_agree.setText(getString(R.string.lead_agree_count));
            ((LeadReadingDetailActivity)getActivity()).praise_count.setText("");
        }else{
        // With an empty page the label stays singular whatever total is.
        if(leads.size() == 0){
            tv_agree_count.setTextColor(getResources().getColor(R.color.color_5A5A5A));
            tv_agree_count.setText(String.valueOf(total));
            tv_agree.setText(getString(R.string.lead_agree_count));
            ((LeadReadingDetailActivity)getActivity()).praise_count.setText("");
            rcy_agree.setVisibility(View.GONE);
        }else {
            // With supporters, the plural label appears only when total is above 1. For example,
            // total 3 shows "3" with the plural string, and the bar shows 3 as well.
            tv_agree_count.setTextColor(getResources().getColor(R.color.color_teacher_degree_3));
            tv_agree_count.setText(String.valueOf(total));
            if(total > 1){
                tv_agree.setText(getString(R.string.lead_agree_count_s));
            }else{
                tv_agree.setText(getString(R.string.lead_agree_count));
            }
            ((LeadReadingDetailActivity)getActivity()).praise_count.setText(String.valueOf(total));
            rcy_agree.setVisibility(View.VISIBLE);
            // Supporter avatars scroll sideways in one row.
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

            LeadreadAgreeAdapter mAdapter = new LeadreadAgreeAdapter(leads, getActivity());
            mAdapter.setOnIconClickListener(new LeadreadAgreeAdapter.OnIconClickListener() {
                @Override
                public void onClick(int pos) {
                    // Type 0 supporters are users: the current user goes to their own homepage,
                    // and others are first checked through httpHomePageDate, answered in case 20.
                    // Any other type goes to the coach page.
                    LeadAgreeEntity lead = leads.get(pos);
                    if (lead.getUserType() == 0) {
                        if (TextUtils.equals(String.valueOf(lead.getId()), cacheUtil.getUserId())) {
                            Intent intent = new Intent(getActivity(), MyPersonalHomepageActivity.class);
                            startActivity(intent);
                            ((LeadReadingDetailActivity)getActivity()).onNewActivityStart();
                        } else {
                            httpHomePageDate(lead.getId());
                        }
                    } else {
                        Intent intent = new Intent(getActivity(), CoachMainActivity.class);
                        intent.putExtra("coach_id", lead.getId());
                        startActivity(intent);
                        ((LeadReadingDetailActivity)getActivity()).onNewActivityStart();
                    }
                }

                // Opens the full supporter list for this lead, with type 1.
                @Override
                public void showMore() {
                    Intent intent = new Intent(getActivity(), LeadReadingAgreelistActivity.class);
                    intent.putExtra("id", lead_id);
                    intent.putExtra("type",1);
                    startActivity(intent);
                    ((LeadReadingDetailActivity)getActivity()).onNewActivityStart();
                }
            });
            rcy_agree.setLayoutManager(layoutManager);
            rcy_agree.setAdapter(mAdapter);
        }}
    }

    /**
     * Fetches another user's homepage data. The reply comes back as code 20, which decides between
     * the blacked-out toast and opening the page.
     */
    public void httpHomePageDate(Integer user_id) {
        String url = "https://api.app.example:58081/coachStudApp/users/" + user_id;
        httpClient.onGetHttp(url, handler, 20);
    }

    /**
     * Fetches the card for lead_id. The reply is handled as code 12.
     */
    public void requestHttp() {
        String url = "https://api.app.example:58081/coachStudApp/read/queryReadLeadingDetail" + "?readLeadingId=" +lead_id;
        httpClient.onGetHttp(url,handler,12);
    }

    /**
     * Fetches one page of supporters for lead_id. The reply is handled as code 13.
     */
    public void requestAgreeList() {
        String url = "https://api.app.example:58081/coachStudApp/read/queryReadSupportedUserByPage" + "?readLeadingId=" +lead_id +"&pageNumber=" + curPage +"&pageSize=20";
        httpClient.onGetHttp(url,handler,13);
    }

    /**
     * Handles taps on the voice row, the author avatar, the follow button and the role badge. All
     * except the role badge open screens or send requests, and the avatar and role badge read
     * cardEntity.
     */
    @OnClick({R.id.voice, R.id.civ_icon, R.id.tv_selector, R.id.tea_tag})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.tea_tag:
                Tools.showPopTeacherRoleType(getActivity(), cardEntity.getRoleType(), tea_tag);
                break;
            //添加老师
            case R.id.tv_selector:
                // Only logged-in users can follow. Others are sent to the login screen.
                if (cacheUtil.isLogin()) {
                    collectTea(isCollect);
                } else {
                    Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(loginIntent);
                    ((LeadReadingDetailActivity)getActivity()).onNewActivityStart();
                }
                break;
            //头像点击
            case R.id.civ_icon:
                // The author avatar opens the coach page by the card's user id.
                Intent intent = new Intent(getActivity(), CoachMainActivity.class);
                intent.putExtra("coach_id", cardEntity.getUserId());
                startActivity(intent);
                ((LeadReadingDetailActivity)getActivity()).onNewActivityStart();
                break;
            case R.id.voice:
                // If the player is already on this lead's audio, a tap pauses it while it plays.
                // When paused, the tap restarts it from the kept list, or fetches the list if none
                // is kept. Audio from another lead is always replaced by fetching this lead's
                // list, answered as code 168.
                if(TextUtils.equals(lead_id,String.valueOf(MusicPlayer.getCurrentAudioId()))){
                    if(MusicPlayer.isPlaying()){
                        MusicPlayer.playOrPause();
                    }else {
                        if (musicInfoList == null || musicInfoList.isEmpty()) {
                            HttpMuiscUtils.getMusicList(httpClient,handler,lead_id,true);
                        } else {
                            MusicUtils.initPlayer((BaseMusicActivity)getActivity(), musicInfoList);
                        }
                    }
                }else{
                    HttpMuiscUtils.getMusicList(httpClient,handler,lead_id,true);
                }
                break;
        }
    }

    /**
     * Updates the entity, isCollect and the button before the request is sent, so the button
     * changes at once. The reply, code 19, is only logged.
     */
    private void collectTea(boolean isCollect) {
        String url;
        if (isCollect) {
            url = "https://api.app.example:58081/coachStudApp/teachers/" + cardEntity.getUserId() + "/unfollow";
            cardEntity.setIsTechFollow(0);
            this.isCollect = false;
            tv_selector.setSelected(false);
            tv_selector.setText(getString(R.string.add_collect));
        } else {
            url = "https://api.app.example:58081/coachStudApp/teachers/" + cardEntity.getUserId() + "/follow";
            cardEntity.setIsTechFollow(1);
            this.isCollect = true;
            tv_selector.setSelected(true);
            tv_selector.setText(getString(R.string.collected));
        }
        // The follow request is a POST with no parameters, because the teacher id is already in
        // the URL.
        httpClient.onPostHttp(url, null, handler, 19);
    }

    /**
     * Sends a like or cancel for this lead, using the opType kept in agreeOrCancle. The reply,
     * code 15, flips the icon and that value and refetches supporters.
     */
    public void agreeLead() {
        RequestParams params = new RequestParams();
        params.put("readLeadingId", String.valueOf(lead_id));
        params.put("readType", String.valueOf(0));
        params.put("opType", String.valueOf(agreeOrCancle));  //1=点赞 0=取消点赞
        httpClient.onPostHttp("https://api.app.example:58081/coachStudApp/read/supportReadLeading", params, handler, 15);
    }

    /**
     * Users cannot collect their own lead: when the author id equals the cached user id, a toast
     * is shown and nothing is sent. Otherwise the request carries collectOrCancle, and the reply
     * comes back as code 16.
     */
    public void collectLead() {
        if(TextUtils.equals(String.valueOf(cardEntity.getUserId()), cacheUtil.getUserId())){
            UIUtils.Toast(getString(R.string.can_not_collect_selt_lead),false);
        }else {
            RequestParams params = new RequestParams();
            params.put("readId", lead_id);
            params.put("readType", 0);
            params.put("opType", collectOrCancle);
            httpClient.onPostHttp("https://api.app.example:58081/coachStudApp/read/collectRead", params, handler, 16);

        }
    }

    @Override
    public void changeTheme() {

    }

    /**
     * Unbinds the ButterKnife views of this fragment.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // The unbound view is let go, so a view made again is inflated and bound afresh.
        baseView = null;
    }

    /**
     * 弹出教练popupWindow
     */
    private void showCoachPopupWindow(UserInfo userInfo) {
        // The screen width is used below to stretch the dialog to full width.
        DisplayMetrics dm = getActivity().getResources().getDisplayMetrics();
        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.getWindow().setGravity(Gravity.CENTER);
        // The dialog is shown before its content is set, so that findViewById below finds the
        // views of the coach layout.
        dialog.show();
        dialog.getWindow().setContentView(R.layout.activity_coach_main1);

        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = dm.widthPixels;
        dialog.getWindow().setAttributes(lp);

        LinearLayout ll_cancel = (LinearLayout) dialog.findViewById(R.id.ll_cancel);
        CircleImageView civ_icon = (CircleImageView) dialog.findViewById(R.id.my_iv_portrait);
        ImageView img_gender = (ImageView) dialog.findViewById(R.id.img_gender);
        TextView tv_nick = (TextView) dialog.findViewById(R.id.tv_nick);
        TextView tv_grade = (TextView) dialog.findViewById(R.id.tv_grade);
        LinearLayout ll_status = (LinearLayout) dialog.findViewById(R.id.ll_status);
        TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
        TextView tv_score = (TextView) dialog.findViewById(R.id.tv_score);
        TextView tv_teach_count = (TextView) dialog.findViewById(R.id.tv_teach_count);
        TextView tv_student_count = (TextView) dialog.findViewById(R.id.tv_student_count);
        ImageView iv_grade = (ImageView) dialog.findViewById(R.id.iv_grade);

        Tools.GlidePortraitLoaderSmall(getActivity(), userInfo.getAvatar(), civ_icon);
        Tools.setGender(userInfo.getGender(), img_gender);
        tv_nick.setText(userInfo.getNick());

        // With no teacher level, the status row is hidden. Otherwise the level sets the badge
        // image and the level text.
        if (userInfo.getTechLevel() == null) {
            ll_status.setVisibility(View.GONE);
        } else {
            ll_status.setVisibility(View.VISIBLE);
            Tools.setTeacherLevel(ll_status, userInfo.getTechLevel().getLevel(), iv_grade);
            tv_grade.setText(userInfo.getTechLevel().getLevelDesc());
        }
        String title = userInfo.getTitle();
        // A null or empty title shows the teacher_degree_none string instead.
        if (userInfo.getTitle() == null || TextUtils.equals("", userInfo.getTitle())) {
            title = getActivity().getString(R.string.teacher_degree_none);
        }
        tv_title.setText(title);
        tv_score.setText(String.valueOf(userInfo.getAppraisal()));
        tv_teach_count.setText(String.valueOf(userInfo.getCountLson()));
        tv_student_count.setText(String.valueOf(userInfo.getStudentCount()));

        ll_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Returns the entity parsed from the code 12 reply, or null before that reply has arrived.
     */
    public LeadCardEntity getCardEntity() {
        return cardEntity;
    }

    @Override
    public void updateTime() {

    }

    /**
     * Player callback: the voice label shows the stop hint while this lead's audio plays and the
     * play hint otherwise. Audio of other leads leaves the label untouched.
     */
    @Override
    public void updateTrackInfo() {
        if(TextUtils.equals(lead_id,String.valueOf(MusicPlayer.getCurrentAudioId()))) {
            if (MusicPlayer.isPlaying()) {
                voice_text.setText(getString(R.string.click_stop));
            } else {
                voice_text.setText(getString(R.string.click_play));
            }
        }
    }
}
