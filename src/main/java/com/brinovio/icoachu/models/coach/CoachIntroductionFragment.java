/*
 * Shows one coach's profile screen. It reads the coach id from the fragment arguments, sends GET
 * requests for the profile, the first six students and the photo list, and fills each section when
 * the matching tagged response reaches the shared Handler. The profile response drives most of the
 * screen through setCoaches, which also builds the audio player, labels, organization card, video
 * and qualification strip. Many click listeners first pause the intro audio by unchecking the play
 * toggle, then open another activity. Follow and unfollow responses pass through the same Handler,
 * which updates the button states and the isChange flag that the host reads.
 */
package com.brinovio.icoachu.models.coach;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cc.shinichi.library.ImagePreview;
import cc.shinichi.library.bean.ImageInfo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brinovio.icoachu.BaseFragment;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.adapter.MultiRoleTypePopAdapter;
import com.brinovio.icoachu.adapter.MyCommunityAdapter;
import com.brinovio.icoachu.adapter.PersonPhotoAdapter;
import com.brinovio.icoachu.audio.MediaCallbackActivity;
import com.brinovio.icoachu.audio.MediaStatusListener;
import com.brinovio.icoachu.entity.CoachMain;
import com.brinovio.icoachu.entity.HomePage;
import com.brinovio.icoachu.entity.HotQuestion;
import com.brinovio.icoachu.entity.LabelBean;
import com.brinovio.icoachu.entity.LabelList;
import com.brinovio.icoachu.entity.MyCommunity;
import com.brinovio.icoachu.entity.OrgMainEntity;
import com.brinovio.icoachu.entity.Photos;
import com.brinovio.icoachu.entity.ReadTechColumnResp;
import com.brinovio.icoachu.entity.Student;
import com.brinovio.icoachu.entity.TechQualification;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.label.FlowLayout;
import com.brinovio.icoachu.label.TagAdapter;
import com.brinovio.icoachu.label.TagFlowLayout;
import com.brinovio.icoachu.models.course.TimeArrange;
import com.brinovio.icoachu.models.i_am_coach.FragmentTranslate;
import com.brinovio.icoachu.models.lead_reading.ColumnListActivity;
import com.brinovio.icoachu.models.lead_reading.MyMediaPlayer;
import com.brinovio.icoachu.models.login.LoginActivity;
import com.brinovio.icoachu.models.my.homepage.MyPersonalHomepageActivity;
import com.brinovio.icoachu.models.my.homepage.PersonalHomepageActivity;
import com.brinovio.icoachu.models.my.homepage.PhotoAlbumActivity;
import com.brinovio.icoachu.models.organization.OrganizationMainActivity;
import com.brinovio.icoachu.models.student.StudentListActivity;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.ui.CircleImageView;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.utils.StretchUtil;
import com.brinovio.icoachu.utils.UIUtils;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;

/**
 * Listens both to its own play CheckBox (onCheckedChanged) and to the host's media callbacks
 * (updatePlayStatus), so audio state can change from either side. The host activity must be a
 * MediaCallbackActivity, because onCreateView casts it to register this fragment as its listener.
 */
public class CoachIntroductionFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener, MediaStatusListener {

    /**
     * Root view, inflated only once; onCreateView reuses it when the view is recreated, so the
     * findViewById calls and listener setup run only on the first call.
     */
    private View baseView;
    private ImageView teacher_portrait;
    /**
     * Last coach passed to setCoaches, null until the profile response arrives; the follow, avatar
     * and organization listeners read it at click time, and getCoach exposes it to the host.
     */
    public CoachMain coach;
    //男点女点的图标
    private ImageView teacher_gender;
    //教练的背景图片
    private ImageView coach_bg;
    //vip等级的图标
    private ImageView img_grade;
    //标签
    private TagFlowLayout flowLayout_label;
    //显示标签
    private TextView no_label;
    //显示学生
    private TextView no_student;
    //教练名字
    private TextView teacher_name;
    //销售能力
    private TextView score;
    //执教时长
    private TextView coach_period;
    //动态
    private TextView coach_fans;
    //动态数目
    private TextView coach_fans_num;
    //课程数
    private TextView course_count;
    //资质认证
    private TextView coach_certify;
    //简介
    private TextView tv_content;
    //展开箭头
    private LinearLayout ll_down_arrow;
    //展开箭头的图标
    private ImageView img_down_arrow;
    /**
     * Login checks and the current user id come from this CacheUtil, fetched with getContext();
     * cacheUtilInstance below is fetched with getActivity() and only reports error codes from the
     * photo response.
     */
    private CacheUtil instance;
    //添加关注
    private TextView coach_collect;
    // 收藏
    private LinearLayout btn_collect;
    /**
     * 判断是否添加关注
     */
    private boolean isChange = false;
    /**
     * Every request passes handler and an integer tag, and the handler's switch on msg.what uses
     * the same tags: 12 profile, 14 students, 17 photos, 1 unfollow, 2 follow, 112 a student's
     * user record.
     */
    private MyAsyncHttpClient httpClient;
    /**
     * Read from the "coachId" argument in onCreateView and placed in every request URL; a follow
     * click overwrites it with the id from the loaded profile.
     */
    private int coachId;
    private CacheUtil cacheUtilInstance;
    private ScrollView scroll;

    /**
     * 学员
     */
    private TextView student_count;
    /**
     * 展示学员的图片
     */
    private LinearLayout student_list;
    /**
     * 教练角色
     */
    private LinearLayout teacher_type;
    /**
     * 展示学员
     */
    private HorizontalScrollView scroll_student;
    /**
     * Parsed from the tag 12 response and handed to setCoaches, which stores the same object in
     * coach.
     */
    private CoachMain coachMain;
    private ImageView teacher_country;
    /**
     * Comma-separated role codes from the profile, kept so the role icon row can open a popup
     * listing them.
     */
    private String roleType1;
    private boolean isOfficial = false;
    private ImageView iv_icon; //机构logo
    private TextView tv_orgname; //机构名称
    private TextView tv_coach; //机构教练
    private TextView tv_comment; //机构评价
    private TextView tv_stu;//机构的学生
    private LinearLayout ll_org;//机构
    private LinearLayout ll_play_status;//播放暂停
    private CheckBox cb_play_status;//播放暂停
    private SeekBar sb_play;//进度条
    private TextView tv_time_left_play;
    /**
     * Created in setCoaches only when the profile has an audio URL; until then it is null, which
     * is why every pause site checks it first.
     */
    private MyMediaPlayer player;
    private TextView tvPhoto;
    private RecyclerView rcv_photo;
    /**
     * Set true when a non-empty photo list was shown and false when the list came back empty.
     */
    private Boolean TAG_OFF;//没有照片的标签
    //相册
    private ImageView imgPhotoAlbum;
    private RelativeLayout rl_photo_album;
    private ImageView iv_arrange;    // 排课

    private LinearLayout ll_pronunciation_style;//发音风格
    private TextView tv_pronunciation_style;//发音风格
    private TextView tv_more;//更多按钮
    /**
     * Container into which setTranslateFragment swaps a new translation child fragment for each
     * profile.
     */
    private FrameLayout fragTranslateIntro;
    private CardView cardViewVideo;
    /**
     * Shown inside cardViewVideo only when the profile carries a video URL.
     */
    private JCVideoPlayerStandard jcVideoPlayerStandard;
    private LinearLayout llTeachingQualification;
    private TextView tvTeachingQualification;
    private RecyclerView recyclerViewQualification;

    /**
     * On the first call this inflates and wires the view. On every call, including when the cached
     * baseView is reused, it scrolls to the top and calls getData, so returning to this fragment
     * refetches all three sections.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (baseView == null) {
            baseView = inflater.inflate(R.layout.fragment_coach_introduction, container, false);
            instance = CacheUtil.getInstance(getContext());
            httpClient = MyAsyncHttpClient.getInstance(getActivity());
            cacheUtilInstance = CacheUtil.getInstance(getActivity());
            //教练头像
            teacher_portrait = (ImageView) baseView.findViewById(R.id.teacher_portrait);
            //教练的性别
            teacher_gender = (ImageView) baseView.findViewById(R.id.teacher_gender);
            //教练的背景图片
            coach_bg = (ImageView) baseView.findViewById(R.id.coach_bg);
            //vip等级的图标
            img_grade = (ImageView) baseView.findViewById(R.id.img_grade);
            //教练名字
            teacher_name = (TextView) baseView.findViewById(R.id.teacher_name);
            //播放收听音频
            ll_play_status = (LinearLayout) baseView.findViewById(R.id.ll_play_status);
            //销售能力
            score = (TextView) baseView.findViewById(R.id.score);
            //执教时长
            coach_period = (TextView) baseView.findViewById(R.id.coach_period);
            //动态
            coach_fans = (TextView) baseView.findViewById(R.id.coach_fans);
            //动态数目
            coach_fans_num = (TextView) baseView.findViewById(R.id.coach_fans_num);
            //课程数
            course_count = (TextView) baseView.findViewById(R.id.course_count);
            //资质认证
            coach_certify = (TextView) baseView.findViewById(R.id.coach_certify);
            //简介
            tv_content = (TextView) baseView.findViewById(R.id.tv_content);
            //学员
            student_count = (TextView) baseView.findViewById(R.id.student_count);
            //添加关注
            coach_collect = (TextView) baseView.findViewById(R.id.coach_collect);
            //发音风格
            ll_pronunciation_style = (LinearLayout) baseView.findViewById(R.id.ll_pronunciation_style);
            //发音风格
            tv_pronunciation_style = (TextView) baseView.findViewById(R.id.tv_pronunciation_style);
            //添加关注默认选中
            coach_collect.setSelected(true);

            //展示学员的图片
            student_list = (LinearLayout) baseView.findViewById(R.id.student_list);
            //收藏
            btn_collect = (LinearLayout) baseView.findViewById(R.id.btn_collect);
            //收藏默认选中
            btn_collect.setSelected(true);

            //展开箭头
            ll_down_arrow = (LinearLayout) baseView.findViewById(R.id.ll_down_arrow);
            //展开箭头的图标
            img_down_arrow = (ImageView) baseView.findViewById(R.id.img_down_arrow);
            //播放暂停
            cb_play_status = (CheckBox) baseView.findViewById(R.id.cb_play_status);
            // The seek bar, the remaining-time label and the play toggle are handed to
            // MyMediaPlayer in setCoaches, and the seek listener is attached there as well.
            sb_play = (SeekBar) baseView.findViewById(R.id.sb_play);
            tv_time_left_play = baseView.findViewById(R.id.tv_time_left_play);
            //显示标签
            no_label = (TextView) baseView.findViewById(R.id.no_label);
            //显示学员
            no_student = (TextView) baseView.findViewById(R.id.no_student);
            //展示学员
            scroll_student = (HorizontalScrollView) baseView.findViewById(R.id.scroll_student);
            //标签
            flowLayout_label = (TagFlowLayout) baseView.findViewById(R.id.flowLayout_label);
            //点击教练头像到大头像界面
            View to_portrait = baseView.findViewById(R.id.to_portrait);
            scroll = (ScrollView) baseView.findViewById(R.id.scroll);
            tvPhoto = (TextView) baseView.findViewById(R.id.tv_photo);
            rcv_photo = (RecyclerView) baseView.findViewById(R.id.rcv_photo);
            //相册
            imgPhotoAlbum = (ImageView) baseView.findViewById(R.id.img_photo_album);
            rl_photo_album = (RelativeLayout) baseView.findViewById(R.id.rl_photo_album);

            //机构
            ll_org = (LinearLayout) baseView.findViewById(R.id.ll_org);
            iv_icon = (ImageView) baseView.findViewById(R.id.iv_icon);
            tv_orgname = (TextView) baseView.findViewById(R.id.tv_orgname);
            tv_coach = (TextView) baseView.findViewById(R.id.tv_coach);
            tv_comment = (TextView) baseView.findViewById(R.id.tv_comment);
            tv_stu = (TextView) baseView.findViewById(R.id.tv_stu);
            teacher_type = baseView.findViewById(R.id.teacher_type);
            fragTranslateIntro = (FrameLayout) baseView.findViewById(R.id.fragment_translate_intro);
            iv_arrange = (ImageView) baseView.findViewById(R.id.iv_arrange);    // 排课
            teacher_country = (ImageView) baseView.findViewById(R.id.teacher_country);
            tv_more = (TextView) baseView.findViewById(R.id.tv_more);
            llTeachingQualification = (LinearLayout) baseView.findViewById(R.id.ll_teaching_qualification);
            tvTeachingQualification = (TextView) baseView.findViewById(R.id.tv_teaching_qualification);
            recyclerViewQualification = (RecyclerView) baseView.findViewById(R.id.rcv_teaching_qualification);
            cardViewVideo = (CardView) baseView.findViewById(R.id.card_view_video);
            jcVideoPlayerStandard = (JCVideoPlayerStandard) baseView.findViewById(R.id.videoplayer);

            // Opens the full album for this coach with "org" false. coachId is read at click time,
            // so the value set from the arguments below, or later by a follow click, is the one
            // sent.
            rl_photo_album.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (player != null) {
                        cb_play_status.setChecked(false);
                        player.pause();
                    }
                    Intent i = new Intent(getActivity(), PhotoAlbumActivity.class);
                    i.putExtra("user_user_id_key", coachId);
                    i.putExtra("org", false);
                    startActivity(i);
                }
            });

            //添加关注代码

            coachId = getArguments().getInt("coachId");
            // One listener serves the role icons, the follow button and the schedule icon. All
            // three require a logged-in user; otherwise the listener pauses the audio and opens
            // LoginActivity instead.
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!instance.isLogin()) {
                        if (player != null) {
                            cb_play_status.setChecked(false);
                            player.pause();
                        }
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        getActivity().startActivity(intent);
                        return;
                    }
                    switch (v.getId()) {
                        case R.id.iv_arrange:   // 排课
                            Intent intent1 = new Intent(getActivity(), TimeArrange.class);
                            intent1.putExtra("coach_id", coachId);
                            startActivity(intent1);
                            break;
                        case R.id.teacher_type:
                            // Nothing to show when the profile has not arrived or had no role
                            // codes.
                            if (roleType1 == null || TextUtils.isEmpty(roleType1)) return;
                            View view = LayoutInflater.from(getContext()).inflate(R.layout.teacher_role_type_pop_layout, null);
                            ListView listView = view.findViewById(R.id.listView);
                            // Uses the same comma split as setCoaches: "1,3" gives a two-row popup
                            // anchored to the role icon row.
                            List<String> type = Arrays.asList(roleType1.split(","));
                            MultiRoleTypePopAdapter multiRoleTypePopAdapter = new MultiRoleTypePopAdapter(getContext(), type);
                            listView.setAdapter(multiRoleTypePopAdapter);
                            Tools.showPopTeacherMultiRoleType(view, teacher_type);
                            break;
                        case R.id.btn_collect:
                            //添加关注
                            if (coach == null) break;
                            coachId = coach.getId();
                            String url;
                            int flag = 0;
                            // The current follow state picks both endpoint and tag: a followed
                            // coach gets the unfollow request with tag 1, otherwise the follow
                            // request with tag 2. The visible change happens later in the
                            // handler's cases 1 and 2, not here.
                            if (coach.getIsFollowed()) {
                                url = "https://app-server.example:58081/coachStudApp/teachers/" + coachId + "/unfollow";
                                flag = 1;
                            } else {
                                url = "https://app-server.example:58081/coachStudApp/teachers/" + coachId + "/follow";
                                flag = 2;
                            }
                            httpClient.onPostHttp(url, null, handler, flag);
                            break;
                    }
                }
            };
            teacher_type.setOnClickListener(onClickListener);
            btn_collect.setOnClickListener(onClickListener);
            iv_arrange.setOnClickListener(onClickListener);

            //点击教练头像到大头像界面
            to_portrait.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ignored until the profile is loaded, since the avatar URL comes from coach.
                    if (coach == null) return;
                    if (player != null) {
                        cb_play_status.setChecked(false);
                        player.pause();
                    }
                    // Builds a one-element list so the same ImageInfo loop as the photo strip can
                    // be used; origin and thumbnail are the same URL, and the preview opens at
                    // index 0.
                    ArrayList<String> imageList = new ArrayList<>();
                    imageList.add(coach.getAvatar());
                    List<ImageInfo> imageInfoList = new ArrayList<>();
                    for (String albumFile : imageList) {
                        ImageInfo imageInfo = new ImageInfo();
                        imageInfo.setOriginUrl(albumFile);
                        imageInfo.setThumbnailUrl(albumFile);
                        imageInfoList.add(imageInfo);
                    }
                    ImagePreview.getInstance()
                            // 上下文
                            .setContext(getActivity())
                            // 整组图片的信息集合；
                            .setImageInfoList(imageInfoList)
                            // 默认显示第几张？
                            .setIndex(0)
                            // 不显示下载按钮
                            .setShowDownButton(false)
                            .start();

                }
            });
            ((MediaCallbackActivity) getActivity()).setMediaStateListener(this);
        }
        // Posted to the view's message queue so the scroll runs after the current pass instead of
        // during view creation.
        scroll.post(new Runnable() {
            @Override
            public void run() {
                scroll.smoothScrollTo(0, 0);
            }
        });
        // Runs on every onCreateView, not only the first, so each return to the fragment reloads
        // the data.
        getData();
        return baseView;
    }

    /**
     * 老师社群讨论动态
     */
    private void getTeacherCommunityDynamic() {
        // Asks for the first page of 20 posts by this coach under tag 18.
        String url = "https://app-server.example:58081/coachStudApp/talk/queryUserPost/" + coachId + "?pageNumber=1&pageSize=20";
        httpClient.onGetHttp(url, handler, 18);
    }

    /**
     * Starts the three requests the screen depends on. Each handler case fills a separate section,
     * so the responses can arrive in any order.
     */
    public void getData() {
        /**
         * 请求接口
         */
        getIntroduce();
        getStudent();
        // Photos are fetched by user id, so the coach id is turned into a string for the path.
        httpDataPhotos(coachId + "");
    }

    /**
     * Adds the "version" header to the shared client before requesting the coach's reading column
     * under tag 15.
     */
    private void getTeacherColumn() {
        String url = "https://app-server.example:58081/coachStudApp/read/queryTechReadColumnDetail?techId=" + coachId;
        httpClient.addHeader("version", "1.1");
        httpClient.onGetHttp(url, handler, 15);
    }

    private MyCommunityAdapter communityAdapter;

    //老师帮助回答
    private void getTeacherAnswerHelp() {
        //创建请求参数
        org.json.JSONObject jsonObjectRequest = new org.json.JSONObject();
        try {
            jsonObjectRequest.put("answerUserId", coachId);
            jsonObjectRequest.put("pageNumber", 1);
            jsonObjectRequest.put("pageSize", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //开始请求
        httpClient.onPostHttpJson("https://app-server.example:58081/coachStudApp/qa/queryQaAnswerListByCond", jsonObjectRequest, handler, 16);
    }

    /**
     * Page size 6 in this request matches setStudent, which adds a "more" tile only when exactly
     * six students come back.
     */
    private void getStudent() {
        /**讲师的学员*/
        httpClient.onGetHttp("https://app-server.example:58081/coachStudApp/teacher/" + coachId + "/students?pageNumber=1&pageSize=6", handler, 14);
    }

    /**
     * The tag 12 response is parsed into CoachMain and drives setCoaches.
     */
    private void getIntroduce() {
        /**教练的基础信息*/
        httpClient.onGetHttp("https://app-server.example:58081/coachStudApp/teacher/" + coachId, handler, 12);
    }

    //照片
    private void httpDataPhotos(String userId) {
        // Requests the first 20 photos under tag 17; the handler passes null to updateDataPhotos
        // when the list is empty.
        httpClient.onGetHttp("https://app-server.example:58081/coachStudApp/users/" + userId + "/photos" + "?pageNumber=1&pageSize=20", handler, 17);
    }

    //照片
    private void updateDataPhotos(ArrayList<Photos> list) {
        // A null list stands for no photos: the placeholder text shows, the strip and the album
        // icon hide, and the album row stops taking clicks.
        if (list == null) {
            tvPhoto.setVisibility(View.VISIBLE);
            rcv_photo.setVisibility(View.GONE);
            imgPhotoAlbum.setVisibility(View.GONE);
            rl_photo_album.setEnabled(false);
            TAG_OFF = false;
        } else {
            //照片显示的数据
            final ArrayList<String> bigList = new ArrayList<>();
            // The URLs are copied out once, in adapter order, so the index of a tapped item
            // matches the image that the preview opens on.
            for (Photos photos : list) {
                bigList.add(photos.getImgUrl());
            }
            TAG_OFF = true;
            imgPhotoAlbum.setVisibility(View.VISIBLE);
            rl_photo_album.setEnabled(true);
            rcv_photo.setVisibility(View.VISIBLE);
            tvPhoto.setVisibility(View.GONE);
            // A new horizontal layout manager and adapter are set each time a photo response
            // arrives, replacing any earlier strip.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rcv_photo.setLayoutManager(linearLayoutManager);
            PersonPhotoAdapter personPhotoAdapter = new PersonPhotoAdapter(getActivity(), list);
            personPhotoAdapter.setOnItemClickListener(new PersonPhotoAdapter.OnItemClickListener() {

                @Override
                public void onClick(int i) {
                    if (player != null) {
                        cb_play_status.setChecked(false);
                        player.pause();
                    }
                    List<ImageInfo> imageInfoList = new ArrayList<>();
                    for (String albumFile : bigList) {
                        ImageInfo imageInfo = new ImageInfo();
                        imageInfo.setOriginUrl(albumFile);
                        imageInfo.setThumbnailUrl(albumFile);
                        imageInfoList.add(imageInfo);
                    }
                    ImagePreview.getInstance()
                            // 上下文
                            .setContext(getActivity())
                            // 整组图片的信息集合；
                            .setImageInfoList(imageInfoList)
                            // 默认显示第几张？
                            .setIndex(i)
                            // 不显示下载按钮
                            .setShowDownButton(false)
                            .start();
                }
            });
            rcv_photo.setAdapter(personPhotoAdapter);

        }
    }

    /**
     * Lets the host read the loaded profile; it is null until tag 12 has been handled.
     */
    public CoachMain getCoach() {
        return coach;
    }

    /**
     * Tells the host whether the follow state changed on this screen; the end of the handler shows
     * how unfollow responses flip it.
     */
    public boolean isChange() {
        return isChange;
    }

    /**
     * 设置教练的信息
     */
    private void setCoaches(CoachMain coach) {
        // Stores the coach before the null check, so a null profile clears coach; the play and
        // seek listeners are attached on every call, even when coach is null.
        this.coach = coach;
        cb_play_status.setOnCheckedChangeListener(this);
        sb_play.setOnSeekBarChangeListener(new SeekBarChangeEvent());
        if (coach != null) {

            // A remark name set for this coach takes priority over the nickname.
            if (!TextUtils.isEmpty(coach.getRemarkName())) {
                teacher_name.setText(coach.getRemarkName());
            } else {
                teacher_name.setText(coach.getNick());   //名字
            }
            tv_content.setText(coach.getIntro());   //简介
            setTranslateFragment(coach.getIntro()); //简介翻译

            //老师角色
            roleType1 = coach.getRoleType();
            // Cleared first so that a second profile response does not add icons next to the old
            // ones.
            teacher_type.removeAllViews();
            if (!TextUtils.isEmpty(roleType1)) {

                // Each comma-separated code becomes one square icon, sized by margin_width, with a
                // 5 dp right gap. A code that is not an integer makes Integer.parseInt throw
                // NumberFormatException.
                String[] roleType = roleType1.split(",");

                for (int i = 0; i < roleType.length; i++) {

                    ImageView imageView = new ImageView(getContext());
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(UIUtils.getResources().getDimensionPixelSize(R.dimen.margin_width),
                            UIUtils.getResources().getDimensionPixelSize(R.dimen.margin_width));
                    layoutParams.rightMargin = UIUtils.dp2px(5);
                    imageView.setLayoutParams(layoutParams);
                    Tools.setTeacherRoleTypeIcon(Integer.parseInt(roleType[i]), imageView);
                    teacher_type.addView(imageView);
                }
            }

            // Pronunciation style names are joined with commas, so names A and B give "A,B"; with
            // no list the whole row is hidden.
            if (coach.getPropList() != null && coach.getPropList().size() > 0) {
                ll_pronunciation_style.setVisibility(View.VISIBLE);
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < coach.getPropList().size(); i++) {
                    sb.append(coach.getPropList().get(i).getName());
                    if (i < coach.getPropList().size() - 1) {
                        sb.append(",");
                    }
                }
                tv_pronunciation_style.setText(sb.toString().trim());
            } else {
                ll_pronunciation_style.setVisibility(View.GONE);
            }

            //销售能力
            score.setText(coach.getScore() + "");

            // An empty title falls back to the teacher_degree_none string.
            if (TextUtils.isEmpty(coach.getTitle())) {  // 资质认证
                String cert = getResources().getString(R.string.teacher_degree_none);
                coach_certify.setText(cert);
            } else {
                String mCert = coach.getTitle();
                coach_certify.setText(mCert);
            }
            //执教时长
            String coach_time = coach.getLessonCount() > 1 ? String.format(UIUtils.getString(R.string.coach_time_count_s)) : String.format(UIUtils.getString(R.string.coach_time_count_s));
            coach_period.setText(coach_time);
            //课程数
            course_count.setText(coach.getLessonCount() + "");   //所上课程数量
            //动态数
            if (coach.getPostNum() > 1) {
                coach_fans.setText(getString(R.string.dynamic_state));
            } else {
                coach_fans.setText(getString(R.string.dynamic_state));
            }
            // The post count is shown as a plain number beside the label set above.
            coach_fans_num.setText(coach.getPostNum() + "");

            // An audio URL creates a new MyMediaPlayer bound to the seek bar, the time label and
            // the play toggle, with its length set from audioSec; without audio the play row
            // hides.
            if (!TextUtils.isEmpty(coach.getAudio())) {
                final int audioSec = coach.getAudioSec();
                player = new MyMediaPlayer(getContext(), sb_play, coach.getAudio() + "", tv_time_left_play, cb_play_status);
                player.setAudioLength(audioSec);
                ll_play_status.setVisibility(View.VISIBLE);
            } else {
                ll_play_status.setVisibility(View.GONE);
            }
            // Collapses the intro to 3 lines and lets the arrow row toggle it, swapping between
            // the up and down arrow icons.
            StretchUtil.getInstance(tv_content, 3, img_down_arrow, ll_down_arrow, R.mipmap.btn_arrow_up, R.mipmap.btn_arrow_down).initStretch();

            // Appending "" turns a null avatar or cover URL into the text "null" before it reaches
            // the loader.
            Tools.GlidePortraitLoader(getActivity(), coach.getAvatar() + "", teacher_portrait);
            Tools.GlideCoachCoverLoader(getActivity(), coach.getCover() + "", coach_bg);
            Tools.GlidePortraitLoader(getActivity(), coach.getCountryImg(), teacher_country);
            //区分性别
            Tools.setCoachGender(coach.getGender(), teacher_gender);

            // The selected state is the reverse of following. A followed coach shows the collected
            // text with both views unselected; an unfollowed one shows add_collect with both views
            // selected, which matches the defaults set in onCreateView.
            if (coach.getIsFollowed()) {
                coach_collect.setText(UIUtils.getResources().getString(R.string.collected));
                coach_collect.setSelected(false);
                btn_collect.setSelected(false);
            } else {
                coach_collect.setText(UIUtils.getResources().getString(R.string.add_collect));
                coach_collect.setSelected(true);
                btn_collect.setSelected(true);
            }
        }
        // This null check guards the sections below, all of which dereference coach.
        if (coach == null) {
            return;
        }
        setProps(coach.getLabelList());//标签
        // The organization card shows only when the coach belongs to one, and its click opens that
        // organization by id.
        if (coach.getOrganization() != null) {
            ll_org.setVisibility(View.VISIBLE);
            ll_org.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (player != null) {
                        cb_play_status.setChecked(false);
                        player.pause();
                    }
                    Intent intent = new Intent(getActivity(), OrganizationMainActivity.class);
                    intent.putExtra("org_id", coach.getOrganization().getId());
                    startActivity(intent);
                }
            });
            final OrgMainEntity organization = coach.getOrganization();
            Tools.GlidePortraitLoader(getActivity(), organization.getLogo(), iv_icon);
            tv_orgname.setText(organization.getName());
            // tv_coach shows the organization's total course count, and the next two views show
            // its score and student total.
            tv_coach.setText(String.valueOf(organization.getTotalCourse()));
            tv_comment.setText(String.valueOf(organization.getScore()));
            tv_stu.setText(String.valueOf(organization.getTotalStudent()));

        } else {
            ll_org.setVisibility(View.GONE);
        }
        //为空隐藏
        if (TextUtils.isEmpty(coach.getVideo())) {
            cardViewVideo.setVisibility(View.GONE);
        } else {
            // The thumbnail loads into the player's own thumbImageView, and setUp receives the
            // video URL, 1 and an empty title.
            cardViewVideo.setVisibility(View.VISIBLE);
            Tools.GlideImageLoader(getActivity(), coach.getVideoImg(), jcVideoPlayerStandard.thumbImageView);
            jcVideoPlayerStandard.setUp(coach.getVideo(), 1, "");
        }
        //教学资质
        if (coach.getQualList() != null && coach.getQualList().size() > 0) {
            // Each qualification becomes a Photos entry for the adapter, and its name goes to
            // nameList and to the label text joined by "、", so certificates X and Y read "X、Y".
            llTeachingQualification.setVisibility(View.VISIBLE);
            StringBuffer sb = new StringBuffer();
            final ArrayList<Photos> list = new ArrayList<>();
            final ArrayList<String> nameList = new ArrayList<>();
            for (int i = 0; i < coach.getQualList().size(); i++) {
                TechQualification techQualification = coach.getQualList().get(i);
                Photos photos = new Photos();
                photos.setId(techQualification.getId());
                photos.setCreateAt(techQualification.getCreateTime());
                photos.setImgUrl(techQualification.getCretImg());
                nameList.add(techQualification.getCretName());
                sb.append(techQualification.getCretName());
                if (i != coach.getQualList().size() - 1) {
                    sb.append("、");
                }
                list.add(photos);
            }
            tvTeachingQualification.setText(sb.toString().trim());
            //照片显示的数据
            final ArrayList<String> bigList = new ArrayList<>();
            // bigList holds the image URLs in the same order as nameList, so one index selects
            // both in TeachQualificationActivity.
            for (Photos photos : list) {
                bigList.add(photos.getImgUrl());
            }
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerViewQualification.setLayoutManager(linearLayoutManager);
            PersonPhotoAdapter personPhotoAdapter = new PersonPhotoAdapter(getActivity(), list);
            personPhotoAdapter.setOnItemClickListener(new PersonPhotoAdapter.OnItemClickListener() {
                @Override
                public void onClick(int i) {
                    // Opens the qualification viewer at the tapped position, passing the parallel
                    // names and images lists.
                    Intent intent = new Intent(getActivity(), TeachQualificationActivity.class);
                    intent.putExtra("names", nameList);
                    intent.putExtra("images", bigList);
                    intent.putExtra("index", i);
                    startActivity(intent);
                }
            });
            recyclerViewQualification.setAdapter(personPhotoAdapter);

        } else {
            llTeachingQualification.setVisibility(View.GONE);
        }
    }

    /**
     * 简介翻译
     */
    private void setTranslateFragment(String text) {
        // A fresh FragmentTranslate replaces the previous one in the container each time a profile
        // arrives, with the intro passed as "source".
        FragmentManager supportFragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        FragmentTranslate fragmentTranslate = new FragmentTranslate();
        Bundle bundle = new Bundle();
        bundle.putString("source", text);
        fragmentTranslate.setArguments(bundle);
        transaction.replace(R.id.fragment_translate_intro, fragmentTranslate);
        // commitAllowingStateLoss avoids the IllegalStateException that commit throws once the
        // activity has saved its state, which can happen when a response arrives while the screen
        // is in the background.
        transaction.commitAllowingStateLoss();
    }

    /**
     * A null list hides the tag layout and shows the placeholder. An empty list does the same but
     * still goes on to set an empty adapter. A non-empty list never sets the tag layout visible
     * here, so its visibility stays as it was.
     */
    public void setProps(List<LabelList> labelList) {
        if (labelList != null) {
            if (labelList.size() == 0) {
                flowLayout_label.setVisibility(View.GONE);
                no_label.setVisibility(View.VISIBLE);
            }
            // Copies name and id into LabelBean so the click handler can look up the tapped tag by
            // position.
            final ArrayList<LabelBean> labels = new ArrayList<>();
            for (LabelList label : labelList) {
                LabelBean labelBean = new LabelBean();
                labelBean.setName(label.getLabelName());
                labelBean.setId(label.getId());
                labels.add(labelBean);
            }

            final LayoutInflater inflater = LayoutInflater.from(getActivity());
            flowLayout_label.setAdapter(new TagAdapter<LabelBean>(labels) {

                @Override
                public View getView(FlowLayout parent, final int position, LabelBean labelBean) {
                    LinearLayout ll_tag = (LinearLayout) inflater.inflate(R.layout.item_label_grid_home, parent, false);
                    TextView tv = ll_tag.findViewById(R.id.tv_label);
                    tv.setText(labelBean.getName());
                    // Colors repeat every five tags: position 7 gives 7 % 5 = 2, which selects the
                    // yu color and background. The default branch cannot be reached for
                    // non-negative positions.
                    switch (position % 5) {
                        case 0:
                            tv.setTextColor(UIUtils.getResources().getColor(R.color.liu_text_bg));
                            tv.setBackground(UIUtils.getResources().getDrawable(R.drawable.btn_bg_label_wathet));
                            break;
                        case 1:
                            tv.setTextColor(UIUtils.getResources().getColor(R.color.chu_text_bg));
                            tv.setBackground(UIUtils.getResources().getDrawable(R.drawable.btn_bg_label_chu));
                            break;
                        case 2:
                            tv.setTextColor(UIUtils.getResources().getColor(R.color.yu_text_bg));
                            tv.setBackground(UIUtils.getResources().getDrawable(R.drawable.btn_bg_label_yu));
                            break;
                        case 3:
                            tv.setTextColor(UIUtils.getResources().getColor(R.color.wai_text_bg));
                            tv.setBackground(UIUtils.getResources().getDrawable(R.drawable.btn_bg_label_wai));
                            break;
                        case 4:
                            tv.setTextColor(UIUtils.getResources().getColor(R.color.zhao_text_bg));
                            tv.setBackground(UIUtils.getResources().getDrawable(R.drawable.btn_bg_label_zhao));
                            break;
                        default:
                            break;
                    }
                    return ll_tag;
                }
            });
            flowLayout_label.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {

                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    if (player != null) {
                        cb_play_status.setChecked(false);
                        player.pause();
                    }
                    // Opens the coach list filtered by the tapped label, passing its id as pId and
                    // its name as coach; returning true marks the click as handled.
                    LabelBean labelBean = labels.get(position);
                    Intent i = new Intent(getActivity(), CoachListActivity.class);
                    i.putExtra("pId", labelBean.getId());   //标签id
                    i.putExtra("coach", labelBean.getName());  //标签名字
                    getActivity().startActivity(i);
                    return true;
                }
            });
        } else {
            flowLayout_label.setVisibility(View.GONE);
            no_label.setVisibility(View.VISIBLE);
        }
    }

    /**
     * total is the server's overall student count, while student holds at most one page of six.
     */
    public void setStudent(List<Student> student, final int total) {
        /**
         * 学员
         */
        DisplayMetrics display = UIUtils.getScreenMetrics(getActivity());
        // Tiles are sized so that seven fit across the padded screen width. With a 1080 px screen,
        // item_padding_left 30 and view_padding 10, llown = 1020 and width = 1020 / 7 - 10 = 145 -
        // 10 = 135 px.
        int llown = display.widthPixels - 2 * UIUtils.getResources().getDimensionPixelSize(R.dimen.item_padding_left);
        int width = (llown / 7) - UIUtils.getResources().getDimensionPixelSize(R.dimen.view_padding);
        if (student != null) {
            // With total 0 the strip hides and the placeholder shows, yet the loop below still
            // runs over whatever list came back.
            if (total == 0) {
                scroll_student.setVisibility(View.GONE);
                no_student.setVisibility(View.VISIBLE);
                student_count.setVisibility(View.GONE);
            } else {
                student_count.setVisibility(View.VISIBLE);
                student_count.setText("(" + total + ")");
                /**
                 * 先显示六条数据
                 */
            }
            // 查看改学生的信息
            student_list.removeAllViews();
            // The row is cleared and rebuilt, so a repeated response does not stack avatars.
            for (int i = 0; i < student.size(); i++) {
                final Student st = student.get(i);
                View view = View.inflate(getActivity(), R.layout.coach_student_item, null);
                CircleImageView portrait = (CircleImageView) view.findViewById(R.id.portrait);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) portrait.getLayoutParams();
                layoutParams.rightMargin = UIUtils.getResources().getDimensionPixelSize(R.dimen.padding);
                layoutParams.leftMargin = UIUtils.getResources().getDimensionPixelSize(R.dimen.padding);
                layoutParams.topMargin = UIUtils.getResources().getDimensionPixelSize(R.dimen.padding);
                layoutParams.bottomMargin = UIUtils.getResources().getDimensionPixelSize(R.dimen.padding);
                layoutParams.width = width;
                layoutParams.height = width;
                portrait.setLayoutParams(layoutParams);
                Tools.GlideImageLoader60Height(getActivity(), st.getAvatar(), portrait);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a student fetches that user's record under tag 112, and the
                        // handler decides which homepage to open.
                        httpClient.onGetHttp("https://app-server.example:58081/coachStudApp/users/" + st.getSid(), handler, 112);
                    }
                });
                student_list.addView(view);
            }
            // Exactly six results means the first page is full, so a trailing "more" tile of the
            // same size opens StudentListActivity with coachId and total.
            if (student.size() == 6) {
                View view = View.inflate(getActivity(), R.layout.coach_student_item, null);
                CircleImageView portrait = (CircleImageView) view.findViewById(R.id.portrait);
                TextView tv_more = (TextView) view.findViewById(R.id.tv_more);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) portrait.getLayoutParams();
                layoutParams.rightMargin = UIUtils.getResources().getDimensionPixelSize(R.dimen.padding);
                layoutParams.leftMargin = UIUtils.getResources().getDimensionPixelSize(R.dimen.padding);
                layoutParams.topMargin = UIUtils.getResources().getDimensionPixelSize(R.dimen.padding);
                layoutParams.bottomMargin = UIUtils.getResources().getDimensionPixelSize(R.dimen.padding);
                layoutParams.width = width;
                layoutParams.height = width;
                portrait.setLayoutParams(layoutParams);
                tv_more.setVisibility(View.VISIBLE);
                portrait.setImageResource(R.drawable.bg_enroll_user_more);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (player != null) {
                            cb_play_status.setChecked(false);
                            player.pause();
                        }
                        Intent intent = new Intent(getActivity(), StudentListActivity.class);
                        intent.putExtra("coachId", coachId);
                        intent.putExtra("studentCount", total);
                        startActivity(intent);
                    }
                });
                student_list.addView(view);
            }
        } else {
            // A null list hides the strip and shows the placeholder; student_count is left as it
            // was.
            scroll_student.setVisibility(View.GONE);
            no_student.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called after a follow succeeds. It marks the change for the host, switches both views to the
     * followed look and updates coach so the next click sends an unfollow.
     */
    public void setCollected() {
        isChange = true;
        coach_collect.setText(UIUtils.getResources().getString(R.string.collected));
        coach_collect.setSelected(false);
        btn_collect.setSelected(false);
        coach.setIsFollowed(true);
    }

    /**
     * 创建handler处理消息
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        // Expects msg.obj to be the response body as a String for every tag, since it is cast
        // before the switch.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String result = (String) msg.obj;
            // 处理消息
            switch (msg.what) {
                case 12:    //教练基础信息
                    /**处理教练信息*/
                    JSONObject jsonObject = JSON.parseObject(result.toString());
                    coachMain = JSON.parseObject(jsonObject.getString("data"), CoachMain.class);
                    setCoaches(coachMain);
                    break;

                case 14://讲师的学员
                    JSONObject jsonObject2 = JSON.parseObject(result.toString());
                    JSONObject data = JSON.parseObject(jsonObject2.getString("data"));
                    // total is read separately from items because items holds only the first page.
                    int total = data.getIntValue("total");
                    String items = data.getString("items");
                    List<Student> student = JSON.parseArray(items, Student.class);
                    setStudent(student, total);
                    break;
                case 15:
                    /**
                     * 处理发现左边讲师本周头条数据
                     */
                    JSONObject jsonObject3 = JSON.parseObject(result.toString());
                    String data3 = jsonObject3.getString("data");
                    ArrayList<ReadTechColumnResp> endInfo = (ArrayList<ReadTechColumnResp>) JSON.parseArray(data3, ReadTechColumnResp.class);
                    break;
                case 16://老师帮助回答
                    JSONObject jsonObject1 = JSON.parseObject(result.toString());
                    String data1 = jsonObject1.getString("data");
                    JSONObject jsonObject5 = JSON.parseObject(data1);
                    List<HotQuestion> plHot = JSON.parseArray(jsonObject5.getString("items"), HotQuestion.class);
                    int total1 = jsonObject5.getInteger("total");
                    if (plHot == null) {
                        plHot = new ArrayList<>();
                    }
                    break;
                case 17://请求照片
                    JSONObject dataPhotos = JSON.parseObject(result);
                    // Code 0 means success; any other code is passed to errorMessagenum.
                    int code = dataPhotos.getIntValue("code");
                    if (code == 0) {
                        JSONObject data16 = dataPhotos.getJSONObject("data");
                        String p1 = data16.getString("items");
                        // An items value of length 2, such as the empty array "[]", counts as no
                        // photos. The return skips the check at the end, which only concerns tag
                        // 1.
                        if (p1.toString().length() == 2) {
                            updateDataPhotos(null);
                            return;
                        }
                        ArrayList<Photos> photos = (ArrayList<Photos>) JSON.parseArray(p1, Photos.class);
                        updateDataPhotos(photos);
                    } else {
                        cacheUtilInstance.errorMessagenum(code, null);
                    }
                    break;
                case 18://动态
                    JSONObject jsonObject4 = JSON.parseObject(result.toString());
                    String data2 = jsonObject4.getString("data");
                    JSONObject jsonObject6 = JSON.parseObject(data2);
                    String dynamic = jsonObject6.getString("items");
                    List<MyCommunity> dy = JSON.parseArray(dynamic, MyCommunity.class);
                    break;

                // Tag 2 is the follow response; setCollected does the state change and the toast
                // confirms it.
                case 2:
                    /**
                     * 添加关注成功的返回接口
                     */
                    setCollected();
                    Toast.makeText(getContext(), UIUtils.getString(R.string.collect_success), Toast.LENGTH_SHORT).show();
                    break;
                // Tag 1 is the unfollow response. It restores the unfollowed look and clears
                // isFollowed, and isChange is flipped after the switch.
                case 1:
                    /**
                     * 取消关注
                     */
                    coach_collect.setText(UIUtils.getResources().getString(R.string.collect));
                    coach_collect.setSelected(true);
                    btn_collect.setSelected(true);
                    coach.setIsFollowed(false);
                    Toast.makeText(getContext(), UIUtils.getString(R.string.collect_cancel), Toast.LENGTH_SHORT).show();
                    break;
                case 112:        //获取用户基础信息
                    JSONObject jsonObjectFollow = JSON.parseObject(result.toString());
                    int userCode = jsonObjectFollow.getIntValue("code");
                    if (userCode == 0) {
                        HomePage homePage = JSON.parseObject(jsonObjectFollow.getString("data"), HomePage.class);
                        // A user who has blocked the viewer gets a permission toast and no
                        // navigation.
                        if (homePage.getIsBlackedByUser()){     //用户权限不足
                            showShortToast(getResources().getString(R.string.hint_access_authority));
                            return;
                        }
                        Intent intent = null;
                        // The current user's own id opens MyPersonalHomepageActivity with no
                        // extras; any other user opens PersonalHomepageActivity with their id and
                        // nickname.
                        if (String.valueOf(homePage.getId()).equals(instance.getUserId())) {
                            intent = new Intent(getActivity(), MyPersonalHomepageActivity.class);
                        } else {
                            intent = new Intent(getActivity(), PersonalHomepageActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("user_user_id_key", homePage.getId());
                            bundle.putString("name", homePage.getNick());
                            intent.putExtras(bundle);
                        }
                        if (player != null) {
                            cb_play_status.setChecked(false);
                            player.pause();
                        }
                        getActivity().startActivity(intent);
                    }
                // Case 112 has no break and falls through to here, where it simply breaks.
                default:
                    break;
            }
            //判断是否关注
            if (msg.what == 1) {
                if (isChange) {
                    isChange = false;
                } else {
                    isChange = true;
                }
            }
        }
    };

    /**
     * Left empty; all setup happens in onCreateView, and the next two hooks are empty as well.
     */
    @Override
    public void initData() {
    }

    @Override
    public void initView(LayoutInflater inflater, ViewGroup container) {
    }

    @Override
    public void initListener() {
    }

    /**
     * Called through the media listener registered with the host. setChecked fires
     * onCheckedChanged only when the state actually changes, and that listener then plays or
     * pauses the player.
     */
    @Override
    public void updatePlayStatus(boolean otherSide) {
        cb_play_status.setChecked(otherSide);
    }

    /**
     * 点击查看全部文章
     *
     */
    private void checkAllColumns() {
        // Opens the column list with type 3 and this coach's id as teachId.
        Intent intent = new Intent(getActivity(), ColumnListActivity.class);
        intent.putExtra("type", 3);
        intent.putExtra("teachId", coachId);
        startActivity(intent);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.cb_play_status:
                // Checked plays and unchecked pauses, so every setChecked call elsewhere also
                // drives the player.
                if (isChecked) {
                    player.play();
                } else {
                    player.pause();
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Releases the player only while it is playing or paused.
        if (player != null && (player.isPlaying() || player.isPause())) {
            player.release();
        }
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Removes messages already queued on the handler so that they do not reach setCoaches or
        // other view code after the fragment leaves its activity.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Turns the bar position into a player position while the user drags, and seeks only once, on
     * release. With progress 50 of max 100 and a duration of 120000, it stores 60000.
     */
    class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {
        int progress;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Reads the duration from the player's own mediaPlayer field; the value is recomputed
            // on every change, including ones not made by the user, but it is applied only in
            // onStopTrackingTouch.
            this.progress = progress * player.mediaPlayer.getDuration() / seekBar.getMax();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            player.mediaPlayer.seekTo(progress);
        }
    }
}
