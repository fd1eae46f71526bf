/*
 * Shows the chat settings screen for one chat partner. It reads the partner's id and type from the
 * launching intent, requests that person's student or coach profile, and fills the header with
 * avatar, gender icon, display name, region and an age/star-sign line. Each request passes the
 * shared handler together with 12 (student) or 13 (coach), and the handler's cases match those
 * codes, parse the JSON and call setUserInfo. Tapping the header opens the matching profile
 * screen. Tapping the remark row opens RemarkActivity, whose result code 123 replaces the shown
 * name. setUserInfo and date2Constellation fill the fields remark, nick and YEAR, which are read
 * later.
 */
package com.brinovio.icoachu.models.rong_cloud;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brinovio.icoachu.BaseActivity;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.CoachMain;
import com.brinovio.icoachu.entity.HomePage;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.models.coach.CoachMainActivity;
import com.brinovio.icoachu.models.coach.RemarkActivity;
import com.brinovio.icoachu.models.my.homepage.PersonalHomepageActivity;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.ui.CircleImageView;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.utils.UIUtils;

import java.util.Calendar;
import java.util.Date;

/**
 * 聊天设置页面
 */
public class ActivityChatSettings extends BaseActivity implements View.OnClickListener {
    private LinearLayout llBack;
    private TextView tvTitle;
    private LinearLayout llUserInfo;
    private CircleImageView imgPortrait;
    private CircleImageView imgGender;
    private TextView tvNick;
    private TextView tvRegion;
    private TextView tvInfo;
    private LinearLayout llSetRemark;              //设置备注

    private int mUserId;                   //聊天对象id
    private String remark;                  //备注名
    private String nick;                   //用户昵称
    private int userType;                  //0表示学员；1表示导师
    /**
     * Written by date2Constellation(long) and read straight after it in setUserInfo, so it always
     * holds the last parsed birthday; e.g. 1995 gives 95 % 100 and then 95 / 10 = 9.
     */
    private int YEAR;                      //出生年份的十位数字

    private MyAsyncHttpClient httpClient;
    private CacheUtil cacheUtilInstance;
    //获取用户信息
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.obj is expected to carry the response body as a String for both request codes.
            String result = (String) msg.obj;
            switch (msg.what) {
                //获取学员信息
                case 12:
                    JSONObject bodyJson = JSON.parseObject(result.toString());
                    int code = bodyJson.getIntValue("code");
                    // A code of 0 means the data object can be mapped to HomePage; any other code
                    // is passed unchanged to errorMessagenum for handling.
                    if (code == 0) {
                        HomePage homePage = JSON.parseObject(bodyJson.getString("data"), HomePage.class);
                        setUserInfo(homePage);
                    } else {
                        cacheUtilInstance.errorMessagenum(code, null);
                    }
                    break;
                //获取导师信息
                case 13:
                    JSONObject bodyJson1 = JSON.parseObject(result.toString());
                    int code1 = bodyJson1.getIntValue("code");
                    if (code1 == 0) {
                        CoachMain coachMain = JSON.parseObject(bodyJson1.getString("data"), CoachMain.class);
                        // Coach responses are mapped to CoachMain, which setUserInfo tells apart
                        // from HomePage by instanceof.
                        setUserInfo(coachMain);
                    } else {
                        cacheUtilInstance.errorMessagenum(code1, null);
                    }
                    break;
            }
        }
    };
    /**
     * Set on the header in initData only when userType is 0; the partner id goes in under the key
     * "user_user_id_key".
     */
    private View.OnClickListener listenerStudent = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(ActivityChatSettings.this, PersonalHomepageActivity.class);
            Bundle bunder = new Bundle();
            bunder.putInt("user_user_id_key", mUserId);
            intent.putExtras(bunder);
            startActivity(intent);
        }
    };
    /**
     * Used for every userType other than 0; the profile screen gets the partner id as the
     * "coach_id" extra.
     */
    private View.OnClickListener listenerTeacher = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intentCoach = new Intent(ActivityChatSettings.this, CoachMainActivity.class);
            intentCoach.putExtra("coach_id", mUserId);
            startActivity(intentCoach);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_settings);
        httpClient = MyAsyncHttpClient.getInstance(ActivityChatSettings.this);
        cacheUtilInstance = CacheUtil.getInstance(ActivityChatSettings.this);
        // initView must run first, because initData writes to tvTitle and llUserInfo. httpClient
        // must also be set before initData, because initData starts the profile request.
        initView();
        initData();
        initListener();
    }

    @Override
    public void initView() {
        llBack = (LinearLayout) findViewById(R.id.ll_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        llUserInfo = (LinearLayout) findViewById(R.id.ll_user_info);
        imgPortrait = (CircleImageView) findViewById(R.id.img_portrait);
        imgGender = (CircleImageView) findViewById(R.id.img_gender);
        tvNick = (TextView) findViewById(R.id.tv_nick);
        tvRegion = (TextView) findViewById(R.id.tv_region);
        tvInfo = (TextView) findViewById(R.id.tv_info);
        llSetRemark = (LinearLayout) findViewById(R.id.ll_set_remark);
    }

    @Override
    public void initData() {
        tvTitle.setText(UIUtils.getString(R.string.chat_settings));

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Bundle.getInt returns 0 for a missing key, so a missing "type" selects the student path.
        mUserId = bundle.getInt("user_id");            //聊天对象id
        userType = bundle.getInt("type");        //0表示学员，1表示导师

        //设置个人信息
        if (userType == 0) {
            // Only 0 selects the student branch; any other value, 1 included, is handled as a
            // coach.
            llUserInfo.setOnClickListener(listenerStudent);
            getStudentInfo();
        } else {
            llUserInfo.setOnClickListener(listenerTeacher);
            getTeacherInfo();
        }

    }

    private void getStudentInfo() {
        String url = "https://api.server.example:58081/coachStudApp/users/" + mUserId;
        httpClient.onGetHttp(url, handler, 12);
    }

    private void getTeacherInfo() {
        String url = "https://api.server.example:58081/coachStudApp/teacher/" + mUserId;
        httpClient.onGetHttp(url, handler, 13);
    }

    /**
     * 设置个人信息
     *
     * @param user
     */
    private void setUserInfo(Object user) {
        // These defaults remain if user is neither CoachMain nor HomePage: gender -1, an empty
        // portrait URI and an empty info line.
        int gender = -1;
        String portraitUri = "";
        String tvGender = "";
        StringBuffer info = new StringBuffer();
        if (user instanceof CoachMain) {
            CoachMain info1 = (CoachMain) user;
            portraitUri = info1.getAvatar();
            gender = info1.getGender();
            // For a coach the lower text line shows the title; for a student it shows the
            // signature.
            tvGender = info1.getTitle();
            remark = info1.getRemarkName();
            nick = info1.getNick();
            boolean zh = Tools.isZh(null);
            // Chinese order puts country first, then city, or province when there is no city; this
            // branch adds city or province even when country is null.
            if (zh) {
                if (info1.getCountry() != null) {
                    info.append(info1.getCountry().getName() + " ");
                }
                if (info1.getCity() != null) {
                    info.append(info1.getCity().getName() + " ");
                } else if (info1.getProvince() != null) {
                    info.append(info1.getProvince().getName() + " ");
                }
            } else {
                // Non-Chinese order puts city or province first and country last, and adds nothing
                // when country is null.
                if (info1.getCountry() != null) {
                    if (info1.getCity() != null) {
                        info.append(info1.getCity().getName() + " ");
                    } else if (info1.getProvince() != null) {
                        info.append(info1.getProvince().getName() + " ");
                    }
                    info.append(info1.getCountry().getName() + " ");
                }
            }
            long birthday = info1.getBirthday();
            // A birthday of 0 is treated as unknown, so the age/star-sign part is left out.
            if (birthday != 0) {
                String constellation = date2Constellation(info1.getBirthday());
                // YEAR is read after date2Constellation has set it from this birthday, so the two
                // calls must stay in this order.
                String ageAndconstellation = String.format(getResources().getString(R.string.age_bracket), YEAR + "", constellation + "");
                info.append(" ");
                info.append(ageAndconstellation);
            }
        } else if (user instanceof HomePage) {
            HomePage info1 = (HomePage) user;
            portraitUri = info1.getAvatar();
            nick = info1.getNick();
            remark = info1.getRemarkName();
            gender = info1.getGender();
            // An empty signature is replaced by the student_wanted string.
            tvGender = TextUtils.isEmpty(info1.getSignature()) ? UIUtils.getString(R.string.student_wanted) : info1.getSignature();

            // Only one of city and province is filled, so the joined text keeps an inner double
            // space, e.g. country X with city Y gives "X  Y"; the trim below removes only leading
            // and trailing spaces.
            String province = "";       //省份
            String city = "";           //城市
            if (info1.getCountry() != null) {
                String country = info1.getCountry().getName();        //国家
                if (info1.getCity() != null) {
                    city = info1.getCity().getName();
                } else if (info1.getProvince() != null) {
                    province = info1.getProvince().getName();
                }
                if (Tools.isZh(null)) {
                    info.append(country + " " + province + " " + city);
                } else {
                    info.append(city + " " + province + " " + country);
                }
            }

            if (info1.getBirthday() != 0) {
                String constellation = date2Constellation(info1.getBirthday());
                String ageAndconstellation = String.format(getResources().getString(R.string.age_bracket), YEAR + "", constellation + "");
                info.append(" ");
                info.append(ageAndconstellation);
            }
        }
        Tools.GlidePortraitLoader(ActivityChatSettings.this, portraitUri, imgPortrait);
        Tools.setGender(gender, imgGender);

        // A non-empty remark name takes priority over the nickname.
        tvNick.setText(TextUtils.isEmpty(remark) ? nick : remark);
        // If the region and age text trims to empty, the empty_personal_info placeholder is shown.
        tvRegion.setText((TextUtils.isEmpty(info.toString().trim())) ? UIUtils.getString(R.string.empty_personal_info) : info.toString().trim());
        tvInfo.setText(tvGender);
    }

    @Override
    public void initListener() {
        llBack.setOnClickListener(this);
        llSetRemark.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //关闭
            case R.id.ll_back:
                onBackPressed();
                break;
            //设置备注
            case R.id.ll_set_remark:
                Intent intentRemark = new Intent(ActivityChatSettings.this, RemarkActivity.class);
                // The current nick, remark, partner id and type are passed so RemarkActivity can
                // edit the remark for this partner.
                intentRemark.putExtra("name", nick);
                intentRemark.putExtra("remark", remark);
                intentRemark.putExtra("objectiveId", mUserId);
                intentRemark.putExtra("objectiveType", userType);
                // Request code 12 is sent, but onActivityResult checks only the result code.
                startActivityForResult(intentRemark, 12);
                break;
        }
    }

    public String date2Constellation(long brithday) {
        Calendar calendar = Calendar.getInstance();
        Date date = new Date(brithday);
        calendar.setTime(date);
        // Keeps only the tens digit of the two-digit year, e.g. 1987 gives 87 and then 8.
        YEAR = calendar.get(Calendar.YEAR) % 100 / 10;
        return date2Constellation(calendar);
    }

    /**
     * 得到星座的方法
     *
     * @param calendar
     * @return
     */
    public String date2Constellation(Calendar calendar) {
        // 设置星座
        String[] constellationArr = getResources().getStringArray(
                R.array.constellation);
        // Entry m is the first day of the star sign that begins in 0-based month m. A date before
        // that day belongs to the previous month's sign, e.g. March 10 gives month 2; 10 < 21, so
        // index 1 is used.
        int[] constellationEdgeDay = {20, 19, 21, 21, 21, 22, 23, 23, 23, 23, 22, 22};
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        if (day < constellationEdgeDay[month]) {
            month = month - 1;
        }
        // Only January dates before the 20th reach -1, e.g. January 5 gives month -1, and these
        // fall through to the last array entry.
        if (month >= 0) {
            return constellationArr[month];
        }
        // default to return 魔羯
        return constellationArr[11];
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result code 123 is accepted regardless of request code, and the returned remark is
        // shown as is, with no fallback to nick.
        if (resultCode == 123) {
            remark = data.getStringExtra("remark");
            tvNick.setText(remark);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
