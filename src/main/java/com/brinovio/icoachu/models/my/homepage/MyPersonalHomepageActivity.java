/*
 * Shows the signed-in user's own profile page and lets them change its cover image, open editors
 * for profile, introduction, labels and album, and play a recorded audio introduction. onCreate
 * reads the user id from the cache and starts three independent requests: profile data, which goes
 * straight to updateDataHomePage; the album and instructor details, whose results come back
 * through the handler as message codes 13 and 12. The cover-change flow runs through a dialog,
 * then a permission check, then the camera or gallery, then cropping, then an upload whose reply
 * arrives as handler code 11. Results from child screens come back in onActivityResult, which
 * reloads profile data or photos depending on the request code. A single MyMediaPlayer is created
 * lazily for the audio introduction and is kept in sync with the play checkbox.
 */
package com.brinovio.icoachu.models.my.homepage;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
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
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cc.shinichi.library.ImagePreview;
import cc.shinichi.library.bean.ImageInfo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.adapter.PersonPhotoAdapter;
import com.brinovio.icoachu.application.AppNetConfig;
import com.brinovio.icoachu.audio.MediaCallbackActivity;
import com.brinovio.icoachu.entity.HomePage;
import com.brinovio.icoachu.entity.InstructorInfoResp;
import com.brinovio.icoachu.entity.LabelBean;
import com.brinovio.icoachu.entity.Photos;
import com.brinovio.icoachu.entity.UserGeneralInfo;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.image_manage.ImageManager;
import com.brinovio.icoachu.label.FlowLayout;
import com.brinovio.icoachu.label.TagAdapter;
import com.brinovio.icoachu.label.TagFlowLayout;
import com.brinovio.icoachu.models.lead_reading.MyMediaPlayer;
import com.brinovio.icoachu.models.my.MyCompileDataActivity;
import com.brinovio.icoachu.models.my.PersonalPortraitActivity;
import com.brinovio.icoachu.permission.permissions.PermissionActivity;
import com.brinovio.icoachu.permission.permissions.PermissionListener;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.ui.CircleImageView;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.utils.HorizontalListView;
import com.brinovio.icoachu.utils.IOUtil;
import com.brinovio.icoachu.utils.ImageUtils;
import com.brinovio.icoachu.utils.StretchUtil;
import com.brinovio.icoachu.utils.UIUtils;
import com.brinovio.icoachu.utils.db.AssetsDatabaseManager;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MyPersonalHomepageActivity extends MediaCallbackActivity implements View.OnClickListener {
    private TextView tvTitle;
    private TextView tvAgeBracket;
    private TextView tvArea;
    private TextView tvIntro;
    private ImageView imgMenu;
    private LinearLayout llBack;
    private LinearLayout llSetting;
    private TextView tvAttentionCount;
    private TextView tvFansCount;
    private LinearLayout top;
    private LinearLayout llAttentionCount;
    private LinearLayout llFansCount;
    private CircleImageView imgPortrait;
    private RelativeLayout rlCoachType;
    private ImageView imgRoleType;
    private ImageView imgCover;
    private LinearLayout rlCamera;
    private RelativeLayout rlLabel;
    private RelativeLayout rlIntroduce;
    private RelativeLayout rlPhotoAlbum;
    private ImageView imgGendar;
    private TagFlowLayout tagFlowLayout;
    private TextView tvIntroduce;
    private ImageView imgArrow;
    private LinearLayout llDownArrow;
    private LinearLayout llPlayStatus;
    private CheckBox cbPlayStatus;
    private SeekBar sbPlay;
    private TextView tvTimeLeftPlay;
    private TextView tvNoPhotos;
    private TextView tvNoLabel;
    private LinearLayout llIntroduce;
    private TextView tvNoIntroduce;
    private RecyclerView rcv_photo;
    private HorizontalListView horizontalListview;
    private TextView tv_fan;
    private TextView tv_follow;
    private TextView tv_community;

    private CacheUtil cacheUtilInstance;
    private MyAsyncHttpClient httpClient;
    private ImageManager imageManager;
    private AssetsDatabaseManager mg;

    private String userId;

    private HomePage homePage;

    /**
     * Instructor review details parsed from the handler's code 12 reply; it stays null until that
     * reply arrives, and updateCoachInfo reads it to set isMust.
     */
    private InstructorInfoResp instructorInfoResp;
    /**
     * Written by date2Constellation(long) as a side effect: it holds the tens digit of the birth
     * year (1995 gives 9) and is used for the age-bracket text.
     */
    private int YEAR;

    private String introduction;
    private String audio;
    private int audioSec;
    private ArrayList<LabelBean> labelBeans;

    private static final int REQUESTCODE_PICK = 1;

    /**
     * Never filled in by this activity; the album list shown on screen is built from the handler
     * reply instead.
     */
    private List<Photos> paths = new ArrayList<Photos>();
    private TagAdapter<LabelBean> flowAdapterLabel;
    /**
     * Created on the first profile refresh that has an audio URL, then reused. It is released and
     * set back to null only when a child screen returns result code 123, so the next refresh
     * builds it again.
     */
    private MyMediaPlayer mPlayer = null;
    private boolean isAudioStop;
    private boolean isUrlChanged = false;
    /**
     * Passed to IntroduceActivity as the "flag" extra. It is true only when the instructor status
     * is 1 or 2.
     */
    private boolean isMust = false;//是否是教育者，true必填，false选填
    private static final int CAMERA = 100;//请求码
    private static final int REQUESTCODE = 121;//点击修改返回
    private static final int RESULTCODE = 122;//修改资料成功
    private static final int REQUESTCODEPHOTO = 123;//相册返回

    /*动态权限*/
    static final String[] PERMISSIONS = new String[]{
            Manifest.permission.CAMERA
    };

    /**
     * Shared by toPicture and toCapture, and cleared at the start of each. Each entry is a
     * permission index: 0 is the camera, 1 is storage write and 2 is storage read.
     */
    private ArrayList<Integer> permissionList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_personal_home_page);
        cacheUtilInstance = CacheUtil.getInstance(this);
        httpClient = MyAsyncHttpClient.getInstance(this);
        imageManager = new ImageManager(this);
        mg = AssetsDatabaseManager.getManager();
        initViews();
        imgMenu.setVisibility(View.INVISIBLE);

        userId = cacheUtilInstance.getUserId();
        // The three requests run independently, and their replies can arrive in any order, because
        // each one updates its own part of the screen.
        httpData(userId, 0);
        httpDataPhotos(userId);
        getCoachInfo();
    }

    private void initViews() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvAgeBracket = (TextView) findViewById(R.id.tv_age_bracket);
        tvArea = (TextView) findViewById(R.id.tv_area);
        tvIntro = (TextView) findViewById(R.id.tv_intro);
        imgMenu = (ImageView) findViewById(R.id.img_menu);
        llBack = (LinearLayout) findViewById(R.id.ll_back);
        llSetting = (LinearLayout) findViewById(R.id.ll_setting);
        tvAttentionCount = (TextView) findViewById(R.id.tv_attention_count);
        tvFansCount = (TextView) findViewById(R.id.tv_fans_count);
        top = (LinearLayout) findViewById(R.id.top);
        llAttentionCount = (LinearLayout) findViewById(R.id.ll_attention_count);
        llFansCount = (LinearLayout) findViewById(R.id.ll_fans_count);
        imgPortrait = (CircleImageView) findViewById(R.id.img_portrait);
        rlCoachType = (RelativeLayout) findViewById(R.id.rl_coach_type);
        imgRoleType = (ImageView) findViewById(R.id.img_role_type);
        imgCover = (ImageView) findViewById(R.id.img_cover);
        rlCamera = (LinearLayout) findViewById(R.id.rl_camera);
        rlLabel = (RelativeLayout) findViewById(R.id.rl_label);
        rlIntroduce = (RelativeLayout) findViewById(R.id.rl_introduce);
        rlPhotoAlbum = (RelativeLayout) findViewById(R.id.rl_photo_album);
        imgGendar = (ImageView) findViewById(R.id.img_gendar);
        tagFlowLayout = (TagFlowLayout) findViewById(R.id.flowLayout_label);
        tvIntroduce = (TextView) findViewById(R.id.tv_introduce);
        imgArrow = (ImageView) findViewById(R.id.img_down_arrow);
        llDownArrow = (LinearLayout) findViewById(R.id.ll_down_arrow);
        llPlayStatus = (LinearLayout) findViewById(R.id.ll_play_status);
        cbPlayStatus = (CheckBox) findViewById(R.id.cb_play_status);
        sbPlay = (SeekBar) findViewById(R.id.sb_play);
        tvTimeLeftPlay = (TextView) findViewById(R.id.tv_time_left_play);
        tvNoPhotos = (TextView) findViewById(R.id.tv_no_photos);
        tvNoLabel = (TextView) findViewById(R.id.tv_no_label);
        llIntroduce = (LinearLayout) findViewById(R.id.ll_introduce);
        tvNoIntroduce = (TextView) findViewById(R.id.tv_no_introduce);
        rcv_photo = (RecyclerView) findViewById(R.id.rcv_photo);
        tv_fan = (TextView) findViewById(R.id.tv_fan);
        tv_follow = (TextView) findViewById(R.id.tv_follow);
        tv_community = (TextView) findViewById(R.id.tv_community);
/*初始化*/
        rlCamera.setVisibility(View.VISIBLE);
        llSetting.setVisibility(View.VISIBLE);
        llBack.setOnClickListener(this);
        rlIntroduce.setOnClickListener(this);
        rlCamera.setOnClickListener(this);
        rlLabel.setOnClickListener(this);
        rlPhotoAlbum.setOnClickListener(this);
        llSetting.setOnClickListener(this);
        llAttentionCount.setOnClickListener(this);
        llFansCount.setOnClickListener(this);
        cbPlayStatus.setOnClickListener(this);
        imgPortrait.setOnClickListener(this);
        rlCoachType.setOnClickListener(this);
    }

    /***
     * 获取已经上传成功的資料
     * 教练信息
     */
    private void getCoachInfo() {
        // The reply to this request reaches the handler with what=12.
        String url = "https://app-server.example:58081/coachStudApp/instr/queryInstructorDetail";
        httpClient.onGetHttp(url, handler, 12);
    }

    /**
     * Maps the instructor review status to isMust: status 1 or 2 makes the introduction mandatory,
     * and any other status, or no reply yet, makes it optional.
     */
    private void updateCoachInfo() {
        if (instructorInfoResp == null) {
            isMust = false;
            return;
        }
        switch (instructorInfoResp.getStatus()) {
            case 1:
            case 2:
                isMust = true;
                break;
            default:
                isMust = false;
                break;
        }
    }

    /**
     * Loads the user's profile and renders it. Only HTTP 200 with a body code of 0 reaches
     * updateDataHomePage; any other code goes to errorMessagenum. Every call site passes a mode
     * argument, but its value does not change what this method does.
     */
    private void httpData(String userId, final int mode) {
        String url = "https://app-server.example:58081/coachStudApp/users/" + userId;
        client.get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int pos, Header[] headers, byte[] arg2) {
                // The body is decoded before the status check, so it is read even for responses
                // that are then ignored.
                String result = new String(arg2);
                if (pos != 200) {
                    return;
                }
                JSONObject jsonObject = JSON.parseObject(result);
                int code = jsonObject.getIntValue("code");
                if (code == 0) {
                    String dataStr = jsonObject.getString("data");
                    homePage = JSON.parseObject(dataStr, HomePage.class);
                    updateDataHomePage(homePage);
                } else {
                    cacheUtilInstance.errorMessagenum(code, null);
                }

            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                                  Throwable arg3) {
            }
        });
    }

    /**
     * 相册
     */
    private void httpDataPhotos(String userId) {
        // Only the first 20 photos are requested. The reply reaches the handler with what=13.
        String url = "https://app-server.example:58081/coachStudApp/users/" + userId + "/photos?pageNumber=1&pageSize=20";
        httpClient.onGetHttp(url, handler, 13);
    }

    /**
     * A null list means the album is empty, so the placeholder text is shown instead of the strip.
     * Otherwise a horizontal strip is built, and tapping item pos opens a full-screen preview of
     * every photo, starting at pos.
     */
    private void updateDataPhotos(ArrayList<Photos> arrayList1) {
        if (arrayList1 == null) {
            tvNoPhotos.setVisibility(View.VISIBLE);
            rcv_photo.setVisibility(View.GONE);
        } else {
            // Holds the URLs in adapter order, so the tapped position lines up with the same index
            // in the preview list.
            final ArrayList<String> bigList = new ArrayList<String>();
            for (Photos list1 : arrayList1) {
                bigList.add(list1.getImgUrl());
            }
            rcv_photo.setVisibility(View.VISIBLE);
            tvNoPhotos.setVisibility(View.GONE);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rcv_photo.setLayoutManager(linearLayoutManager);
            PersonPhotoAdapter personPhotoAdapter = new PersonPhotoAdapter(this, arrayList1);
            personPhotoAdapter.setOnItemClickListener(new PersonPhotoAdapter.OnItemClickListener() {
                @Override
                public void onClick(int pos) {
                    List<ImageInfo> imageInfo = new ArrayList<>();
                    for (String url : bigList) {
                        ImageInfo info = new ImageInfo();
                        info.setOriginUrl(url);
                        // The same URL serves as both the original and the thumbnail, because the
                        // album reply is only mapped to one image URL per photo.
                        info.setThumbnailUrl(url);
                        imageInfo.add(info);
                    }

                    ImagePreview.getInstance()
                            // 上下文，必须是activity
                            .setContext(MyPersonalHomepageActivity.this)
                            // 设置从第几张开始看（索引从0开始）
                            .setIndex(pos)
                            .setImageInfoList(imageInfo)
                            // 是否显示下载按钮
                            .setShowDownButton(false)
                            .start();
                }
            });

            rcv_photo.setAdapter(personPhotoAdapter);
        }
    }

    /**
     * 初始化地区信息
     */
    private void updateRegionInfo() {
        String countryName = "";
        String provinceName = "";
        String cityName = "";
        UserGeneralInfo userInfo = cacheUtilInstance.getUserInfo();
        if (userInfo.getCountry() != null) {
            countryName = userInfo.getCountry().getName();
        }
        // A city takes priority over a province: when a city is present, the province is left
        // blank. For example, country A with city C gives "A  C", with a double space, in Chinese
        // and "C  A" otherwise.
        if (userInfo.getCity() != null) {
            cityName = userInfo.getCity().getName();
        } else if (userInfo.getProvince() != null) {
            provinceName = userInfo.getProvince().getName();
        }
        // Chinese text lists the largest area first, and other languages list the smallest first.
        if (Tools.isZh(this)) {
            tvArea.setText(countryName + " " + provinceName + " " + cityName);
        } else {
            tvArea.setText(cityName + " " + provinceName + " " + countryName);
        }
    }

    /**
     * http 请求获得的用户信息
     */
    private void updateDataHomePage(HomePage dataList2) {
        tvTitle.setText(dataList2.getNick());
        DisplayMetrics dm = UIUtils.getScreenMetrics(this);
        int screenWidth = dm.widthPixels;
        int mMediaContainerHeight = getResources().getDimensionPixelSize(R.dimen.post_media_height);
        // 用户头像
        Tools.GlidePortraitLoader(this, dataList2.getAvatar(), imgPortrait);
        // 背景图
        Tools.GlideImageLoaderMy(getApplicationContext(), dataList2.getCover(), imgCover, mMediaContainerHeight, screenWidth);
        // foot
        tvAttentionCount.setText(dataList2.getFollowingCount() + "");
        tvFansCount.setText(dataList2.getFollowersCount() + "");
        tv_community.setText(dataList2.getPostCount() + "");
        if (dataList2.getIsInstructor() == 1) {
            rlCoachType.setVisibility(View.VISIBLE);
        } else {
            rlCoachType.setVisibility(View.GONE);
        }
        // 粉丝
        if (dataList2.getFollowersCount() > 1) {
            tv_fan.setText(getString(R.string.fans_s));
        } else {
            tv_fan.setText(getString(R.string.fans));
        }
        // 我的关注
        if (dataList2.getFollowingCount() > 1) {
            tv_follow.setText(getString(R.string.my_follow_tab_s));
        } else {
            tv_follow.setText(getString(R.string.my_follow_tab));
        }
		/*基本信息（地区、年龄、个性名言）*/
        // 地区
        if (dataList2.getCountry() != null) {
            tvArea.setVisibility(View.VISIBLE);
            UserGeneralInfo userGeneralInfo = cacheUtilInstance.getUserInfo();
            userGeneralInfo.setCountry(dataList2.getCountry());
            userGeneralInfo.setCity(dataList2.getCity());
            userGeneralInfo.setProvince(dataList2.getProvince());
            // 重新赋值
            userGeneralInfo.setAvatar(dataList2.getAvatar());
            cacheUtilInstance.saveUserInfo(userGeneralInfo);
            updateRegionInfo();
        }
        // 年龄
        if (dataList2.getBirthday() != 0) {
            tvAgeBracket.setVisibility(View.VISIBLE);
            // This call must come before the format below, because it sets YEAR as a side effect.
            // For example, a 1995 birthday sets YEAR to 9 and fills the second slot with the sign
            // name.
            String sAge = date2Constellation(dataList2.getBirthday());
            String sAgeStr = String.format(getResources().getString(R.string.age_bracket), "" + YEAR, sAge);
            tvAgeBracket.setText(sAgeStr);
        }
        // 我的动态个性名言
        if (!TextUtils.isEmpty(dataList2.getSignature())) {
            tvIntro.setVisibility(View.VISIBLE);
            tvIntro.setText(dataList2.getSignature());
        }
        Tools.setGender(dataList2.getGender(), imgGendar);
        introduction = dataList2.getIntroduction();
        audio = dataList2.getAudio();
        audioSec = dataList2.getAudioSec();
        // The full label list is kept so it can be passed to LabelActivity, while only labels
        // marked selected are shown here.
        labelBeans = dataList2.getLabels();
        ArrayList<LabelBean> list2 = new ArrayList<LabelBean>();
        for (LabelBean labelBean : labelBeans) {
            if (labelBean.isIsSelected()) {
                list2.add(labelBean);
            }
        }
        // When no label is selected, the "no label" text replaces the tag layout. The adapter is
        // still set with the empty list.
        if (list2.size() == 0) {
            tvNoLabel.setVisibility(View.VISIBLE);
            tagFlowLayout.setVisibility(View.GONE);
        } else {
            tagFlowLayout.setVisibility(View.VISIBLE);
            tvNoLabel.setVisibility(View.GONE);
        }
		/* 流式布局,标签 */
        final LayoutInflater inflater = LayoutInflater.from(this);
        flowAdapterLabel = new TagAdapter<LabelBean>(list2) {
            @Override
            public View getView(FlowLayout parent, final int position, LabelBean lb) {
                LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.item_label_grid_home,
                        tagFlowLayout, false);
                TextView tvLabel = (TextView) linearLayout.findViewById(R.id.tv_label);

                String bean = lb.getName();
                tvLabel.setText(bean);
                // The colour scheme cycles every five tags by position. For example, position 7
                // gives 7 % 5 = 2, so it gets the third scheme.
                switch (position % 5) {
                    case 0: {
                        tvLabel.setTextColor(getResources().getColor(R.color.liu_text_bg));
                        tvLabel.setBackground(getResources().getDrawable(R.drawable.btn_bg_label_wathet));
                        break;
                    }
                    case 1: {
                        tvLabel.setTextColor(getResources().getColor(R.color.chu_text_bg));
                        tvLabel.setBackground(getResources().getDrawable(R.drawable.btn_bg_label_chu));
                        break;
                    }
                    case 2: {
                        tvLabel.setTextColor(getResources().getColor(R.color.yu_text_bg));
                        tvLabel.setBackground(getResources().getDrawable(R.drawable.btn_bg_label_yu));
                        break;
                    }
                    case 3: {
                        tvLabel.setTextColor(getResources().getColor(R.color.wai_text_bg));
                        tvLabel.setBackground(getResources().getDrawable(R.drawable.btn_bg_label_wai));
                        break;
                    }
                    case 4: {
                        tvLabel.setTextColor(getResources().getColor(R.color.zhao_text_bg));
                        tvLabel.setBackground(getResources().getDrawable(R.drawable.btn_bg_label_zhao));
                        break;
                    }
                }

                return linearLayout;
            }
        };
        tagFlowLayout.setAdapter(flowAdapterLabel);

        // The introduction block is hidden only when both the audio and the text are empty.
        // Otherwise each part is shown or hidden on its own.
        if (TextUtils.isEmpty(audio) && TextUtils.isEmpty(introduction)) {
            llIntroduce.setVisibility(View.GONE);
            tvNoIntroduce.setVisibility(View.VISIBLE);
        } else {
            llIntroduce.setVisibility(View.VISIBLE);
            tvNoIntroduce.setVisibility(View.GONE);
            if (TextUtils.isEmpty(audio)) {
                llPlayStatus.setVisibility(View.GONE);
            } else {
                llPlayStatus.setVisibility(View.VISIBLE);
                // An existing player is kept across refreshes, so a changed audio URL only takes
                // effect after a 123 result has released the player and set it to null.
                if (mPlayer == null)
                    mPlayer = new MyMediaPlayer(this, sbPlay, audio, tvTimeLeftPlay, cbPlayStatus);
                // The length is reapplied on every refresh, even when the player is reused.
                mPlayer.setAudioLength(audioSec);
            }
            if (TextUtils.isEmpty(introduction)) {
                tvIntroduce.setVisibility(View.GONE);
                llDownArrow.setVisibility(View.GONE);
            } else {
                tvIntroduce.setVisibility(View.VISIBLE);
                llDownArrow.setVisibility(View.VISIBLE);
                tvIntroduce.setText(introduction);
                StretchUtil.getInstance(tvIntroduce, 3, imgArrow, llDownArrow, R.mipmap.btn_arrow_up, R.mipmap.btn_arrow_down).initStretch();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The caller always receives result code 123, the same value as REQUESTCODEPHOTO, whether
        // or not anything changed.
        setResult(REQUESTCODEPHOTO);//相册返回
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            // The checkbox drives playback: checked plays and unchecked pauses. Without a player
            // there is nothing to play, so the tick is removed again.
            case R.id.cb_play_status:
                if (mPlayer == null) {
                    cbPlayStatus.setChecked(false);
                    break;
                }
                if (cbPlayStatus.isChecked()) {// 播放
                    mPlayer.play();
                    isAudioStop = false;
                } else {// 停止
                    mPlayer.pause();
                    isAudioStop = true;
                }
                break;
            // Nothing happens until the profile reply has arrived. Request code 11 is handled in
            // onActivityResult: result code 1 reloads the profile, while RESULT_OK with code 11
            // goes down the camera branch.
            case R.id.img_portrait:
                if (homePage == null) {
                    return;
                }
                intent = new Intent(this, PersonalPortraitActivity.class);
                intent.putExtra("portrait_url", homePage.getAvatar());
                startActivityForResult(intent, 11);
                break;
            case R.id.ll_setting:// 修改信息
                intent = new Intent(this, MyCompileDataActivity.class);

                if (homePage != null) {
                    // A null signature is sent as an empty string, so the editor always gets a
                    // String. When the profile has not loaded yet, no bundle is attached at all.
                    bundle.putString("signature", homePage.getSignature() != null ? homePage.getSignature() : "");
                    intent.putExtras(bundle);
                }
                startActivityForResult(intent, REQUESTCODE);
                break;
            case R.id.ll_attention_count:// 关注
                intent = new Intent(this, AttentionCountActivity.class);
                // userId has to be numeric text here, because Integer.parseInt throws
                // NumberFormatException on anything else.
                intent.putExtra("student_id", Integer.parseInt(userId));// 由首页进来,自己

                intent.putExtra("source", 1);// 由首页进来 source=1
                startActivityForResult(intent, REQUESTCODE);
                break;
            case R.id.ll_fans_count:// 粉丝
                intent = new Intent(this, FansCountActivity.class);
                intent.putExtra("student_id", Integer.parseInt(userId));

                intent.putExtra("source", 1);// 由首页进来 source=1
                startActivityForResult(intent, REQUESTCODE);
                break;
            case R.id.ll_back:
                onBackPressed();
                break;
            case R.id.rl_camera:// 弹出相机和相册
                ShowAuthDialog();
                break;
            case R.id.rl_coach_type:// 教练类型
                Tools.showPopTeacherRoleType(mContext, "3", imgRoleType);
                break;
            case R.id.rl_introduce:// 个人介绍
                intent = new Intent(this, IntroduceActivity.class);
                intent.putExtra("introduction", introduction);
                intent.putExtra("audio", audio);
                intent.putExtra("audioSec", audioSec);

                // putExtras merges this bundle into the extras already set above, so the flag is
                // added alongside the introduction, audio and audioSec values.
                Bundle bundle2 = new Bundle();
                bundle2.putBoolean("flag", isMust);
                intent.putExtras(bundle2);
                startActivityForResult(intent, REQUESTCODE);
                break;
            case R.id.rl_label:// 标签
                // Playback is paused before the label editor opens, so the audio does not keep
                // playing behind the other screen.
                if (mPlayer != null && mPlayer.isPlaying())
                    mPlayer.pause();
                intent = new Intent(this, LabelActivity.class);
                intent.putParcelableArrayListExtra("label_key", labelBeans);
                startActivityForResult(intent, REQUESTCODE);
                break;
            case R.id.rl_photo_album:// 相册
                // Opened with REQUESTCODEPHOTO, so onActivityResult reloads the album whatever
                // result this screen returns.
                Intent photo = new Intent(this, MyPhotoAlbumActivity.class);
                startActivityForResult(photo, REQUESTCODEPHOTO);
                break;
        }
    }

    /**
     * 上传背景图
     */
    private void setPicToView(String mBitmap) {
        RequestParams params = new RequestParams();
        File imgFile = new File(mBitmap);
        try {
            params.put("cover", imgFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        httpClient.onPostHttp("https://app-server.example:58081/coachStudApp/user/cover", params, handler, 11);

    }

    /***
     * 调用系统 相册和 相机
     */
    private void ShowAuthDialog() {
        //弹出拍照和相册选择 dialog
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // The dialog is shown before its content view is set, because the AlertDialog installs its
        // own layout when it is first shown and would replace an earlier setContentView.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
        dialog.getWindow().setContentView(R.layout.dialog_item_type);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // The window is widened to the full screen width so the bottom sheet spans the screen.
        lp.width = dm.widthPixels;
        dialog.getWindow().setAttributes(lp);

        TextView dilaog_title = (TextView) dialog.findViewById(R.id.dilaog_title);
        TextView dilaog_pz = (TextView) dialog
                .findViewById(R.id.dilaog_pz);
        TextView dilaog_xc = (TextView) dialog
                .findViewById(R.id.dilaog_xc);
        TextView dilaog_un = (TextView) dialog
                .findViewById(R.id.dilaog_un);

        dilaog_title.setText(getString(R.string.background_upload));
        dilaog_pz.setText(getString(R.string.me_photo));
        dilaog_xc.setText(getString(R.string.me_photo_album));

        dilaog_un.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dilaog_pz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                toCapture();
            }
        });
        dilaog_xc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                toPicture();
            }
        });
    }

    /**
     * Asks for storage write and read (indexes 1 and 2) through PermissionActivity, and opens the
     * gallery only when they are granted. A denial does nothing.
     */
    private void toPicture() {
        permissionList.clear();
        permissionList.add(1);// 0:相机；1：sd卡写；2:sd读;
        permissionList.add(2);// 0:相机；1：sd卡写；2:sd读;
        // 激活权限彈框
        PermissionActivity.tostartActivityForResult(this, permissionList, new PermissionListener() {
            @Override
            public void permissionPass() {
                // 权限允许
                imageManager.goToGallery();
            }

            @Override
            public void permissionDeny() {
                // 权限无效 或 拒绝时
            }
        });
    }

    /**
     * Builds the permission list from what is missing. If storage is already granted, the list is
     * [0]. If storage is missing but the camera is granted, it is [1, 2]. If both are missing, it
     * is [0, 1, 2]. The camera opens only after permissionPass.
     */
    private void toCapture() {
        permissionList.clear();
        if (PermissionActivity.lacksPermissions(MyPersonalHomepageActivity.this, PermissionActivity.RW_PERMISSIONS)) {// 判定是否拥有Sd卡写和读的权限
            if (PermissionActivity.lacksPermissions(MyPersonalHomepageActivity.this, PermissionActivity.CAMERA_PERMISSION)) {
                permissionList.add(0);// 0:相机；1：sd卡写；2:sd读;
            }
            permissionList.add(1);// 0:相机；1：sd卡写；2:sd读;
            permissionList.add(2);// 0:相机；1：sd卡写；2:sd读;
        } else {
            permissionList.add(0);// 0:相机；1：sd卡写；2:sd读;
        }

        PermissionActivity.tostartActivityForResult(MyPersonalHomepageActivity.this, permissionList, new PermissionListener() {
            @Override
            public void permissionPass() {
                // 权限允许
                imageManager.goToCamera();
            }

            @Override
            public void permissionDeny() {
                // 权限无效 或 拒绝时
            }
        });

    }

    /**
     * @param requestCode
     * @param resultCode  收到拍照、相册返回图片回调;
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After any child screen returns, a paused player leaves the checkbox unticked, so the UI
        // matches the player state.
        if (mPlayer != null)
            if (mPlayer.isPause()) {
                cbPlayStatus.setChecked(false);
            }
        // Results are handled in two passes: first by result code, for the image flow and the
        // album reset, and then by request code, for data reloads. One result can trigger both
        // passes.
        switch (resultCode) {
            case RESULT_OK:
                // Codes 22, 11 and 33 are the gallery, camera and crop steps, as the inline notes
                // mark them. The gallery and camera steps both end in gotoCutImage, and only the
                // crop step uploads.
                if (requestCode == 22) {// 相册
                    Uri uri = data.getData();
                    if (uri != null) {
                        imageManager.gotoCutImage(uri);
                    }
                } else if (requestCode == 11) {// 拍照
                    Uri uri = Uri.fromFile(imageManager.file_camera);
                    if (uri != null) {
                        int degress = ImageUtils.getImageDegrees(imageManager.file_camera.getAbsolutePath());
                        // When the photo's orientation is greater than 0 degrees, the file is
                        // decoded, rotated and rewritten as a JPEG at quality 90 to the same URI.
                        // This way the cropper receives an upright image.
                        if (degress > 0) {
                            InputStream inputStream = null;
                            OutputStream outputStream = null;
                            Bitmap bitmap = null;
                            try {
                                // Decoding with a sample size keeps the bitmap small enough to
                                // rotate. Out-of-memory errors are caught so the flow can still
                                // reach the crop step.
                                int size = ImageUtils.calculateBitmapSampleSize(this, uri);
                                inputStream = getContentResolver().openInputStream(uri);
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                options.inSampleSize = size;
                                bitmap = BitmapFactory.decodeStream(inputStream, null, options);
                                bitmap = ImageUtils.rotateBitmap(bitmap, degress);
                                outputStream = getContentResolver()
                                        .openOutputStream(uri);
                                if (outputStream != null) {
                                    bitmap.compress(
                                            Bitmap.CompressFormat.JPEG, 90,
                                            outputStream);
                                }
                            } catch (IOException e) {
                                Log.e("Error reading image: " + e.getMessage(),
                                        e.toString());
                            } catch (OutOfMemoryError oom) {
                                Log.e("OOM reading image: " + oom.getMessage(),
                                        oom.toString());
                            } finally {
                                if (bitmap != null) {
                                    bitmap.recycle();
                                }
                                IOUtil.closeStream(inputStream);
                                IOUtil.closeStream(outputStream);
                                // Cropping is started in finally, so it runs even when the
                                // rotation fails. In that case the unrotated file is cropped.
                                imageManager.gotoCutImage(uri);
                            }
                        } else {
                            imageManager.gotoCutImage(uri);
                        }
                    } else {
                        showShortToast(getString(R.string.take_photo_error));
                    }
                } else if (requestCode == 33) {// 裁剪
                    if (null != data) {
                        try {
                            // The upload uses the file written by the cropper, not the returned
                            // intent. The intent is only checked for null to detect a cancelled or
                            // failed crop.
                            setPicToView(imageManager.file_cut.getAbsolutePath());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        showShortToast(getString(R.string.crop_photo_error));
                    }
                }
                break;
            // Result code 123 means the audio may have changed: the player is released and set to
            // null so the next profile refresh builds a new one from the new URL. The seek bar is
            // also reset to 0.
            case 123://相册返回
                isUrlChanged = true;
                cbPlayStatus.setChecked(false);
                if (mPlayer != null)
                    mPlayer.release();
                mPlayer = null;
                sbPlay.setProgress(0);
                break;
        }

        switch (requestCode) {
            case 11:
                if (resultCode == 1) {//修改资料成功 返回
                    httpData(userId, 1);
                }
                break;
            // Every screen opened with REQUESTCODE triggers a profile reload, whatever its result
            // code.
            case REQUESTCODE:
                httpData(userId, 1);
                break;
            case REQUESTCODEPHOTO://相册
                httpDataPhotos(userId);
                break;
        }

    }

    /**
     * 根据城市名查询地区编码
     */
    private String getAreaName(String code) {
        String name = "";
        SQLiteDatabase database = mg.getDatabase(AppNetConfig.ASSETS_DBNAME);

        String sql = "";
        if (Tools.isZh(this)) {
            sql = "select childCode from city_2 where city=?";
        } else {
            sql = "select childCode from city_2 where en_city=?";
        }
        if (database.isOpen()) {
            Cursor cursor = database.rawQuery(sql, new String[]{code});
            cursor.moveToFirst();
            name = cursor.getString(0);
            cursor.close();
        }
        return name;
    }

    /**
     * Each index i covers the period from constellationEdgeDay[i] of month i up to the day before
     * the edge of month i+1. For example, 15 March is month 2 with edge 21, so the result is index
     * 1, while 25 March gives index 2. Dates in January before the 20th give -1, which falls back
     * to index 11.
     */
    public String date2Constellation(Calendar time) {
        String[] constellationArr = getResources().getStringArray(R.array.constellation);
        int[] constellationEdgeDay = {20, 19, 21, 21, 21, 22, 23, 23, 23, 23, 22, 22};
        int month = time.get(Calendar.MONTH);
        int day = time.get(Calendar.DAY_OF_MONTH);
        if (day < constellationEdgeDay[month]) {
            month = month - 1;
        }
        if (month >= 0) {
            return constellationArr[month];
        }
        // default to return 魔羯
        return constellationArr[11];
    }

    /**
     * Takes epoch milliseconds. As well as returning the sign, it stores the tens digit of the
     * birth year in YEAR; for example, 1987 gives 87 / 10 = 8.
     */
    public String date2Constellation(long time) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date(time));
        YEAR = cal.get(Calendar.YEAR) % 100 / 10;
        return date2Constellation(cal);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // With no player there is nothing to release, so the method returns here. The player is
        // released only when it is playing or paused.
        if (mPlayer == null) return;
        if (mPlayer.isPlaying() || mPlayer.isPause())
            mPlayer.release();
        mg.closeAllDatabase();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback is paused when the screen leaves the foreground, and it is not resumed
        // automatically.
        if (mPlayer == null) return;
        if (mPlayer.isPlaying()) {
            mPlayer.pause();
        }
    }

    /**
     * Turns seek bar progress into a playback position in milliseconds, using progress × duration
     * / max. For example, max 100, duration 60000 and progress 25 give 15000. The seek is applied
     * only when the drag ends.
     */
    class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {
        int progress;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            this.progress = progress * mPlayer.mediaPlayer.getDuration()
                    / seekBar.getMax();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // seekTo()的参数是相对与影片时间的数字，而不是与seekBar.getMax()相对的数字
            mPlayer.mediaPlayer.seekTo(progress);
        }
    }

    @Override
    public void initView() {
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
    }

    /**
     * 播放状态更新反馈
     *
     * @param bol
     */
    @Override
    public void updatePlayStatus(boolean bol) {
        // Mirrors the player's state onto the checkbox, so the tick stays correct when playback
        // stops on its own.
        super.updatePlayStatus(bol);
        cbPlayStatus.setChecked(bol);
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each reply arrives as a JSON string in msg.obj, and msg.what is the code passed with
            // the request: 11 for the cover upload, 12 for instructor details and 13 for the
            // album.
            String info = (String) msg.obj;
            switch (msg.what) {
                case 11:
                    JSONObject joObject = JSON.parseObject(info);
                    JSONObject data = joObject.getJSONObject("data");
                    String cover = data.getString("cover");
                    // The new cover URL is stored on the cached user info object and then loaded
                    // into the header, without reloading the whole profile.
                    cacheUtilInstance.getUserInfo().setCover(cover);
                    DisplayMetrics dm = UIUtils.getScreenMetrics(MyPersonalHomepageActivity.this);
                    int screenWidth = dm.widthPixels;
                    int mMediaContainerHeight = getResources().getDimensionPixelSize(R.dimen.post_media_height);
                    // 背景图
                    Tools.GlideImageLoader(getApplicationContext(), cover, imgCover, mMediaContainerHeight, screenWidth);
                    break;
                case 12:// 获取审核信息
                    JSONObject object = JSON.parseObject(info.toString());
                    // The data object is mapped to InstructorInfoResp, and then isMust is
                    // recomputed from its status.
                    instructorInfoResp = JSON.parseObject(object.getString("data"), InstructorInfoResp.class);
                    updateCoachInfo();
                    break;
                case 13: //相册
                    JSONObject jsonObject = JSON.parseObject(info);
                    int code = jsonObject.getIntValue("code");
                    if (code == 0) {
                        String data1 = jsonObject.getJSONObject("data").getString("items");
                        // A two-character items string is the empty JSON array "[]", so the
                        // empty-album placeholder is shown instead of parsing it.
                        if (data1.toString().length() == 2) {
                            updateDataPhotos(null);
                        } else {
                            ArrayList<Photos> photos = (ArrayList<Photos>) JSON.parseArray(data1, Photos.class);
                            updateDataPhotos(photos);
                        }
                    } else {
                        cacheUtilInstance.errorMessagenum(code, null);
                    }
                    break;
            }
        }
    };

}
