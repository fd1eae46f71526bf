/*
 * Lets a user view and edit their own profile: nickname, signature, avatar, birthday with its star
 * sign, gender and region. Changes to single fields are sent to the server. onCreate fills the
 * views from the cached UserGeneralInfo and requests instructor details. The handler routes the
 * two HTTP replies by their what-code: 12 for details, 13 for profile updates. Edits start either
 * in child activities, whose results return through onActivityResult, or in bottom dialogs and
 * wheel popups that call updateUserInfo. updateUserInfo stores the changed key and value in
 * mKey/mValue, and the handler later uses them to copy a successful birthday or gender change into
 * the cache.
 */
package com.brinovio.icoachu.models.my;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brinovio.icoachu.BaseActivity;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.application.AppNetConfig;
import com.brinovio.icoachu.entity.InstructorInfoResp;
import com.brinovio.icoachu.entity.UserGeneralInfo;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.models.my.homepage.RegionSettingsActivity;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.ui.CircleImageView;
import com.brinovio.icoachu.ui.wheel.wheel.ArrayWheelAdapter;
import com.brinovio.icoachu.ui.wheel.wheel.NumericWheelAdapter;
import com.brinovio.icoachu.ui.wheel.wheel.OnWheelChangedListener;
import com.brinovio.icoachu.ui.wheel.wheel.OnWheelScrollListener;
import com.brinovio.icoachu.ui.wheel.wheel.WheelView;
import com.brinovio.icoachu.ui.wheel.wheel.addressentity.CityModel;
import com.brinovio.icoachu.ui.wheel.wheel.addressentity.ProvinceModel;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.utils.DateUtils;
import com.brinovio.icoachu.utils.UIUtils;
import com.brinovio.icoachu.utils.db.AssetsDatabaseManager;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Also acts as the OnWheelChangedListener for the province and city wheels that showAreaPop
 * registers, so onChanged tells the two wheels apart by identity.
 */
public class MyCompileDataActivity extends BaseActivity implements OnWheelChangedListener {

    @BindView(R.id.root)
    LinearLayout root;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.compile_tv_nick)
    TextView compileTvNick;
    @BindView(R.id.compile_tv_signature)
    TextView compileTvSignature;
    @BindView(R.id.compile_iv_portrait)
    CircleImageView compile_iv_portrait;

    @BindView(R.id.compile_tv_birthday)
    TextView compile_tv_birthday;

    @BindView(R.id.compile_tv_sex)
    TextView compile_tv_sex;
    @BindView(R.id.compile_tv_area)
    TextView compile_tv_area;


    @BindView(R.id.compile_rl_portrait)
    RelativeLayout compile_rl_portrait;
    @BindView(R.id.compile_rl_nick)
    RelativeLayout compile_rl_nick;
    @BindView(R.id.compile_rl_signature)
    RelativeLayout compile_rl_signature;
    @BindView(R.id.compile_rl_birthday)
    RelativeLayout compile_rl_birthday;
    @BindView(R.id.compile_rl_sex)
    RelativeLayout compile_rl_sex;
    @BindView(R.id.compile_rl_area)
    RelativeLayout compile_rl_area;
    @BindView(R.id.compile_iv_sex)
    ImageView compile_iv_sex;

    /**
     * Holds the birthday popup view; showBrithPop inflates a new one each time it is called.
     */
    private View birView;

    /**
     * Read once in onCreate and not refreshed afterwards; onActivityResult and updateRegionInfo
     * read the cache directly to see changes made by child screens.
     */
    private UserGeneralInfo userInfo = null;
    private CacheUtil cacheUtilInstance;
    private String nick;
    private String avatar;
    private String mSignature;
    /**
     * The bottom popup currently on screen; its dismiss listener sets it back to null, so the
     * popup buttons call dismiss only while it is showing.
     */
    private PopupWindow menuWindow;
    /**
     * The year wheel's index 0 stands for 1940, and index 0 of the month and day wheels stands for
     * 1; every read adds these offsets back.
     */
    private WheelView year;
    private WheelView month;
    private WheelView day;
    private View addressView;
    /**
     * Filled from reply 12; its status decides whether the gender row accepts taps.
     */
    private InstructorInfoResp instructorInfoResp;
    /**
     * The last field sent by updateUserInfo, read by handler case 13 when the reply arrives; only
     * one pending update is tracked, so a second call before the first reply overwrites both.
     */
    private String mKey, mValue;
    private MyAsyncHttpClient httpClient;

    /**
     * Created with the no-argument constructor, so it delivers messages on the thread that builds
     * the activity; msg.obj is expected to be the response body as a String.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String obj = (String) msg.obj;
            switch (msg.what) {
                case 13://教练个人信息提交的回调
                    int code = JSON.parseObject(obj).getIntValue("code");
                    //code 0 成功
                    if (code == 0) {
                        // Only the "birthday" and "gender" keys change the cached info; any other
                        // key, including the province name passed for a region change, falls
                        // through and the cached info is saved unchanged.
                        UserGeneralInfo info = cacheUtilInstance.getUserInfo();
                        if(info!=null){
                            switch (mKey){
                                case "birthday":
                                    /**
                                     * 保存生日到本地
                                     */
                                    info.setBirthday(DateUtils.getStringToDate(mValue));
                                    break;
                                case "gender":
                                    /**
                                     * 性别保存到本地
                                     */
                                    info.setGender(Integer.valueOf(mValue));
                                    break;
                            }
                            /**
                             * 将修改的基本信息保存到本地
                             */
                            cacheUtilInstance.saveUserInfo(info);
                        }
                    } else {
                        // Any non-zero code is handed to the cache helper's error handling; the
                        // label already changed in the UI stays as the user set it.
                        cacheUtilInstance.errorMessagenum(code, null);
                    }
                    break;
                case 12://查询教练详情
                    // The "data" member carries the instructor record, parsed into
                    // InstructorInfoResp and applied to the gender row straight away.
                    JSONObject jsonObject = JSON.parseObject(obj.toString());
                    instructorInfoResp = JSON.parseObject(jsonObject.getString("data"), InstructorInfoResp.class);
                    updateCoachInfo();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Today's date, captured when the activity is constructed; it is the upper limit of the
     * birthday picker. mMonth is zero-based, so every comparison with a wheel month adds 1.
     */
    private int mYear = Calendar.getInstance().get(Calendar.YEAR);
    private int mMonth = Calendar.getInstance().get(Calendar.MONTH); //获取月份
    private int mDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);//获取日期

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cacheUtilInstance = CacheUtil.getInstance(MyCompileDataActivity.this);
        httpClient = MyAsyncHttpClient.getInstance(MyCompileDataActivity.this);
        // mg serves the region database lookups and is closed in onDestroy.
        mg = AssetsDatabaseManager.getManager();
        setContentView(R.layout.activity_my_compile_data);
        // Must follow setContentView so that the @BindView fields and @OnClick targets exist when
        // bound.
        ButterKnife.bind(this);
        Bundle bundle = getIntent().getExtras();
        // The signature comes only from the launching intent's extras and is empty when there are
        // none.
        mSignature = bundle == null ? "" : getIntent().getExtras().getString("signature");
        tv_title.setText(getString(R.string.me_compile_data));
        userInfo = CacheUtil.getInstance(MyCompileDataActivity.this).getUserInfo();
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getNick())) {
            nick = userInfo.getNick();
            compileTvNick.setText(nick);
        }
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getAvatar())) {
            Tools.GlidePortraitLoader(MyCompileDataActivity.this, userInfo.getAvatar() + "", compile_iv_portrait);
            avatar = userInfo.getAvatar();
        }
        //更新地区信息
        updateRegionInfo();
        // Asynchronous: the gender row stays enabled until reply 12 arrives and updateCoachInfo
        // runs.
        getUserInfo();

        if (userInfo != null) {
            // 0 shows woman and 1 shows man; any other value leaves the text from the layout.
            if (userInfo.getGender() == 0) {
                compile_tv_sex.setText(getString(R.string.woman));
            } else if (1 == userInfo.getGender()) {
                compile_tv_sex.setText(getString(R.string.man));
            }
        }

        // A birthday of 0 is treated as unset. Otherwise the R.string.birthday format gets the
        // date text and the star sign from date2Constellation.
        if (userInfo != null && userInfo.getBirthday() != 0) {
            String dateToDetailStringTime = date2Constellation(userInfo.getBirthday());
            String birthDayStr = String.format(getResources().getString(R.string.birthday), DateUtils.getDateToDetailStringTime(userInfo.getBirthday()), dateToDetailStringTime);
            compile_tv_birthday.setText(birthDayStr);
        }
        compileTvSignature.setText(mSignature);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
    }

    /**
     * 获取用户信息
     */
    private void getUserInfo() {
        // GET request whose reply reaches the handler with what 12.
        MyAsyncHttpClient.onGetHttp("https://api.app.example:58081/coachStudApp/instr/queryInstructorDetail", handler, 12);
    }

    /**
     * 更新教练性别信息
     */
    private void updateCoachInfo() {
        // Without instructor data the row stays editable. Status 1 or 2 locks it and hides its
        // arrow icon, and every other status leaves it editable.
        if (instructorInfoResp == null) {
            compile_rl_sex.setEnabled(true);
        } else {
            switch (instructorInfoResp.getStatus()) {
                case 1:
                case 2:
                    //不可以点击的
                    compile_rl_sex.setEnabled(false);
                    compile_iv_sex.setVisibility(View.INVISIBLE);
                    break;
                default:
                    compile_rl_sex.setEnabled(true);
                    break;
            }
        }

    }

    /**
     * 修改头像dialog
     */
    private void ShowPortraitDialog() {
        // Bottom-anchored dialog. show() comes before setContentView because AlertDialog builds
        // its own content when first shown, which would replace a content view set earlier.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
        dialog.getWindow().setContentView(R.layout.dialog_item_type);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        // Stretches the dialog to the full screen width; the attributes are applied after show so
        // the shown window keeps them.
        layoutParams.width = dm.widthPixels;
        dialog.getWindow().setAttributes(layoutParams);
        TextView dilaog_pz = (TextView) dialog.findViewById(R.id.dilaog_pz);
        TextView dilaog_xc = (TextView) dialog.findViewById(R.id.dilaog_xc);
        TextView dilaog_un = (TextView) dialog.findViewById(R.id.dilaog_un);
        dilaog_un.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dilaog_pz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        dilaog_xc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes match the startActivityForResult calls below: 10 nickname, 11 signature,
        // 111 portrait screen, 1 region; 12 handles an "avatar" result extra.
        switch (requestCode) {
            case 10:
                // Reads the new nickname from the cache rather than from the result intent.
                nick = cacheUtilInstance.getUserInfo().getNick();
                compileTvNick.setText(nick);
                break;
            case 11:
                if (data == null) break;
                // The signature comes back under the same "name" extra used to send it.
                mSignature = data.getStringExtra("name");
                compileTvSignature.setText(mSignature);
                break;
            case 12:
                // A missing, "cancel" or empty avatar returns early, which also skips the
                // RESULT_OK refresh at the end of this method.
                if (data == null || data.getStringExtra("avatar") == null) return;
                if (data.getStringExtra("avatar").equals("cancel") || TextUtils.isEmpty(data.getStringExtra("avatar")))
                    return;
                // The new avatar URL is read from the cache, shown, then sent to the server under
                // the "avatar" key.
                avatar = cacheUtilInstance.getUserInfo().getAvatar();
                Tools.GlidePortraitLoader(MyCompileDataActivity.this, avatar + "", compile_iv_portrait);
                try {
                    updateUserInfo("avatar", avatar, null);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                break;
            case 111:
                Tools.GlidePortraitLoader(MyCompileDataActivity.this, cacheUtilInstance.getUserInfo().getAvatar(), compile_iv_portrait);
                break;
            case 1:
                // The region label is refreshed only when the region screen answers with result
                // code 1111.
                if (resultCode == 1111)
                    updateRegionInfo();
                break;
            case 1111:
                updateRegionInfo();
                break;
        }
        // A RESULT_OK from any child re-applies mSignature to the signature label.
        if (resultCode == RESULT_OK) {
            compileTvSignature.setText(mSignature);
        }
    }

    /**
     * 地区呈现
     */
    private void updateRegionInfo() {
        // City takes priority over province: the province name is used only when the cached city
        // is null. Chinese locales show country, province, city; other locales reverse the order.
        // For example, with a country and a city but no province, the text is the two names
        // separated by two spaces.
        String country = "";
        String province = "";
        String city = "";
        UserGeneralInfo generalInfo = cacheUtilInstance.getUserInfo();
        if (generalInfo.getCountry() != null) {
            country = generalInfo.getCountry().getName();
        }
        if (generalInfo.getCity() != null) {
            city = generalInfo.getCity().getName();
        } else if (generalInfo.getProvince() != null) {
            province = generalInfo.getProvince().getName();
        }
        if (Tools.isZh(MyCompileDataActivity.this)) {
            compile_tv_area.setText(country + " " + province + " " + city);
        } else {
            compile_tv_area.setText(city + " " + province + " " + country);
        }

    }

    /**
     * 修改性别dialog
     */
    private void ShowSexDialog() {
        // Reuses the portrait dialog layout with relabelled options: the first option means man
        // ("1") and the second means woman ("0"). The label changes immediately, while the cache
        // changes only after the server reports success in handler case 13.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
        dialog.getWindow().setContentView(R.layout.dialog_item_type);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = dm.widthPixels;
        dialog.getWindow().setAttributes(layoutParams);
        TextView dilaog_title = (TextView) dialog.findViewById(R.id.dilaog_title);
        TextView dilaog_pz = (TextView) dialog.findViewById(R.id.dilaog_pz);
        TextView dilaog_xc = (TextView) dialog.findViewById(R.id.dilaog_xc);
        TextView dilaog_un = (TextView) dialog.findViewById(R.id.dilaog_un);
        dilaog_pz.setText(getString(R.string.man));
        dilaog_title.setText(getString(R.string.me_change_sex));
        dilaog_xc.setText(getString(R.string.woman));
        dilaog_un.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dilaog_pz.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                compile_tv_sex.setText(getString(R.string.man));
                try {
                    updateUserInfo("gender", "1", null);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                dialog.dismiss();

            }
        });
        dilaog_xc.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                compile_tv_sex.setText(getString(R.string.woman));
                try {
                    updateUserInfo("gender", "0", null);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                dialog.dismiss();
            }
        });

    }

    /**
     * ButterKnife routes taps on each listed id to this method.
     */
    @OnClick({R.id.compile_rl_birthday, R.id.compile_rl_portrait, R.id.compile_rl_nick, R.id.compile_rl_signature, R.id.compile_rl_sex, R.id.compile_rl_area, R.id.ll_back})
    public void ViewsOnClickListener(View v) {
        Bundle bundle = new Bundle();
        Intent intent = null;
        switch (v.getId()) {
            case R.id.compile_rl_birthday://出生年月日
                // Builds the birthday wheels first, then shows them in the dimmed bottom popup.
                showPopwindow(showBrithPop());
                break;

            case R.id.compile_rl_portrait://头像
                intent = new Intent(MyCompileDataActivity.this, PersonalPortraitActivity.class);
                String url = "";
                // Passes an empty string when the snapshot has no avatar; the portrait screen
                // answers with request code 111.
                if (userInfo.getAvatar() != null) {
                    url = userInfo.getAvatar();
                }
                intent.putExtra("portrait_url", url);
                startActivityForResult(intent, 111);
                break;
            case R.id.compile_rl_nick://昵称
                intent = new Intent(MyCompileDataActivity.this, RecomposeNickActivity.class);
                // The current nickname is passed only when non-empty; the result arrives as
                // request code 10.
                if (!TextUtils.isEmpty(nick)) {
                    intent.putExtra("name", nick);
                }
                startActivityForResult(intent, 10);
                break;
            case R.id.compile_rl_signature://签名
                intent = new Intent(MyCompileDataActivity.this, RecomposeSignatureActivity.class);
                if (!TextUtils.isEmpty(mSignature)) {
                    intent.putExtra("name", mSignature);
                }
                startActivityForResult(intent, 11);
                break;
            case R.id.compile_rl_sex://性别
                ShowSexDialog();
                break;
            case R.id.compile_rl_area://地区
                intent = new Intent(MyCompileDataActivity.this, RegionSettingsActivity.class);
                // The snapshot's country is handed to the region screen; its answer arrives as
                // request code 1.
                bundle.putSerializable("country", userInfo.getCountry());
                intent.putExtras(bundle);
                startActivityForResult(intent, 1);
                break;
            case R.id.ll_back://返回
                onBackPressed();
                finish();
                break;
        }
    }


    /**
     * 底部弹出框
     */
    private void showPopwindow(View view) {
        // Full width and wrap height at the bottom of the screen. Focusable plus a background
        // drawable lets back presses and outside touches dismiss it.
        menuWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        menuWindow.setFocusable(true);
        menuWindow.setBackgroundDrawable(new BitmapDrawable());
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the activity to half opacity while the popup is open; the dismiss listener and the
        // popup buttons restore it to 1.
        lp.alpha = 0.5f; //0.0-1.0
        getWindow().setAttributes(lp);
        menuWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        menuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
                menuWindow = null;
            }
        });
    }

    /**
     * 生日pop
     *
     * @return
     */
    private View showBrithPop() {
        // Year range runs from 1940 to this year, and today is preselected. Because the
        // preselected year is the current one, the month wheel first offers only months up to the
        // current one, and the day wheel only days up to today.
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        int showYear = mYear;
        int showMonth = mMonth + 1;
        int showDay = mDay;
        birView = View.inflate(MyCompileDataActivity.this, R.layout.dialog_birthday_type, null);
        TextView btn_cancel = (TextView) birView.findViewById(R.id.btn_cancel);
        TextView btn_ok = (TextView) birView.findViewById(R.id.btn_ok);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
                menuWindow.dismiss();
            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Wheel indices become values: year index 50 gives 1990, month index 2 gives 3.
                int mTempYear = year.getCurrentItem() + 1940;
                int mTempMonth = month.getCurrentItem() + 1;
                //更新月天到最新
                initDay(mTempYear, mTempMonth);
                int mTempDay = day.getCurrentItem() + 1;
                // Zero-pads month and day, for example year 1990, month 3, day 7 gives
                // "1990-03-07".
                String showTime = mTempYear + "-" + ((mTempMonth) < 10 ? "0" + (mTempMonth) : (mTempMonth)) + "-" + ((mTempDay) < 10 ? "0" + (mTempDay) : (mTempDay));
                // Rejects only dates later than today within the current year; earlier years
                // always pass. The wheel ranges normally stop such dates being offered.
                if ((mTempYear == showYear && mTempMonth > showMonth) || (mTempYear == showYear && mTempMonth == showMonth && mTempDay > showDay)) {
                    // A duration of 0 is Toast.LENGTH_SHORT.
                    Toast.makeText(MyCompileDataActivity.this, UIUtils.getString(R.string.date_error), 0).show();
                    return;
                }
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
                menuWindow.dismiss();

                //年、月、日
                String dateToDetailStringTime = date2Constellation(DateUtils.getStringToDate(showTime));
                String birthDayStr = String.format(getResources().getString(R.string.birthday), showTime, dateToDetailStringTime);
                compile_tv_birthday.setText(birthDayStr);
                try {
                    // status false selects the birthday branch of updateUserInfo, which sends the
                    // date as a timestamp.
                    updateUserInfo("birthday", showTime, false);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

            }
        });
        year = (WheelView) birView.findViewById(R.id.wv_left);
        // Inclusive range 1940 to the current year, so index = year - 1940.
        NumericWheelAdapter numericWheelAdapter = new NumericWheelAdapter(this, 1940, currentYear);
        numericWheelAdapter.setLabel("");
        year.setViewAdapter(numericWheelAdapter);
        year.setCyclic(false);//是否可循环滑动
        year.addScrollingListener(scrollListener);

        month = (WheelView) birView.findViewById(R.id.wv_middle);
        // Months are limited to the current month because the wheel starts on the current year.
        initMonth(mMonth + 1);
        month.addScrollingListener(scrollListener);
        day = (WheelView) birView.findViewById(R.id.wv_right);
        initDay(showYear, showMonth);
        day.setCyclic(false);
        year.setVisibleItems(7);
        month.setVisibleItems(7);
        day.setVisibleItems(7);
        // Preselects today, converting values to zero-based indices.
        year.setCurrentItem(showYear - 1940);
        month.setCurrentItem(showMonth - 1);
        day.setCurrentItem(showDay - 1);
        return birView;
    }

    /**
     * Fills the month wheel with 1..mTempMonth as two-digit labels; it is called with 12 for past
     * years and with the current month for this year.
     */
    private void initMonth(int mTempMonth) {
        NumericWheelAdapter numericWheelAdapter_day = new NumericWheelAdapter(this, 1, mTempMonth, "%02d");
        numericWheelAdapter_day.setLabel("");
        month.setViewAdapter(numericWheelAdapter_day);
        month.setCyclic(false);
    }

    /**
     * When the year or month wheel stops, the month range is recomputed (only after a year change)
     * and then the day range, so the picker can never offer a date after today.
     */
    OnWheelScrollListener scrollListener = new OnWheelScrollListener() {

        @Override
        public void onScrollingStarted(WheelView wheel) {

        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
            if (wheel == month || wheel == year) {
                int mTempYear = year.getCurrentItem() + 1940;
                int mTempMonth = month.getCurrentItem() + 1;
                if (wheel == year) {
                    //如果是当前年
                    if (mYear == mTempYear) {
                        initMonth(mMonth + 1);//初始化当前年份的月份
                    } else {
                        initMonth(12);
                    }
                }
                initDay(mTempYear, mTempMonth);
            }

        }
    };

    /**
     * For the current year and month the days stop at today; otherwise getDay gives the month's
     * length.
     */
    private void initDay(int mTempYear, int mTempMonth) {
        NumericWheelAdapter numericWheelAdapter = null;
        //如果是当前年的当前月，天数只到今天
        if (mTempYear == mYear && mTempMonth == (mMonth + 1)) {
            numericWheelAdapter = new NumericWheelAdapter(this, 1, mDay, "%02d");
        } else {
            numericWheelAdapter = new NumericWheelAdapter(this, 1, getDay(mTempYear, mTempMonth), "%02d");
        }
        numericWheelAdapter.setLabel("");
        day.setViewAdapter(numericWheelAdapter);
    }

    /**
     * 得到当月天数
     *
     * @param year
     * @param month
     * @return
     */
    private int getDay(int year, int month) {
        // Treats every year divisible by 4 as a leap year: getDay(1996, 2) is 29, getDay(1997, 2)
        // is 28, month 4 gives 30. Any month outside 1..12 gives 30.
        int day = 30;
        boolean flag = false;
        switch (year % 4) {
            case 0:
                flag = true;
                break;
            default:
                flag = false;
                break;
        }
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                day = 31;
                break;
            case 2:
                day = flag ? 29 : 28;
                break;
            default:
                day = 30;
                break;
        }
        return day;
    }

    /**
     * 区pop
     */
    protected String[] mProvinceDatas; //所有省
    /**
     * Province name to its city names, in the same order as the city wheel.
     */
    protected Map<String, String[]> mCitisDatasMap = new HashMap<>();//key - 省 values - 市
    protected Map<String, String> mZipcodeDatasMap = new HashMap<>();//key - 市 values - 邮编
    protected String mCurrentProviceName;//当前省名称
    protected String mCurrentCityName;//当前市名称
    protected String mCurrentZipCode = "";//当前邮编
    private WheelView mViewProvince;
    private WheelView mViewCity;
    private WheelView wv_right;
    /**
     * Manager for the bundled region database, fetched in onCreate and closed in onDestroy.
     */
    private AssetsDatabaseManager mg;

    /**
     * Reuses the birthday layout with its third wheel hidden and a region title. The province
     * wheel reads mProvinceDatas, so initProvinceDatas must have run before this.
     */
    private View showAreaPop() {
        addressView = View.inflate(MyCompileDataActivity.this, R.layout.dialog_birthday_type, null);
        mViewProvince = (WheelView) addressView.findViewById(R.id.wv_left);
        mViewCity = (WheelView) addressView.findViewById(R.id.wv_middle);
        wv_right = (WheelView) addressView.findViewById(R.id.wv_right);
        wv_right.setVisibility(View.GONE);
        TextView btn_title = (TextView) addressView.findViewById(R.id.btn_title);
        btn_title.setText(getString(R.string.select_title_area));
        TextView btn_cancel = (TextView) addressView.findViewById(R.id.btn_cancel);
        TextView btn_ok = (TextView) addressView.findViewById(R.id.btn_ok);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
                menuWindow.dismiss();
            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
                menuWindow.dismiss();
                // Shows the chosen names, then updateUserInfo with status true looks up their
                // codes and sends them.
                compile_tv_area.setText(mCurrentProviceName + " " + mCurrentCityName);
                try {
                    /**
                     * 修改地区
                     */
                    updateUserInfo(mCurrentProviceName, mCurrentCityName, true);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

            }
        });

        mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(MyCompileDataActivity.this.mContext, mProvinceDatas));
        mViewProvince.setVisibleItems(7);
        mViewCity.setVisibleItems(7);
        // Fills the city wheel for the province selected at start.
        updateCities();
        mViewProvince.addChangingListener(this);
        mViewCity.addChangingListener(this);
        return addressView;
    }

    /**
     * A province with no city array shows a single blank entry, and the city selection resets to
     * the first entry.
     */
    private void updateCities() {
        int pCurrent = mViewProvince.getCurrentItem();
        mCurrentProviceName = mProvinceDatas[pCurrent];
        String[] cities = mCitisDatasMap.get(mCurrentProviceName);
        if (cities == null) {
            cities = new String[]{""};
        }
        mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(MyCompileDataActivity.this.mContext, cities));
        mViewCity.setCurrentItem(0);
        mCurrentCityName = mCitisDatasMap.get(mCurrentProviceName)[mViewCity.getCurrentItem()];

    }

    /**
     * A province change rebuilds the city list and selects its first city; a city change only
     * updates mCurrentCityName.
     */
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == mViewProvince) {
            updateCities();
        } else if (wheel == mViewCity) {
            int pCurrent = mViewCity.getCurrentItem();
            mCurrentCityName = mCitisDatasMap.get(mCurrentProviceName)[pCurrent];
        }
    }

    /**
     * 从数据库读取省市数据
     */
    private void initProvinceDatas() {
        // Takes the first province and its first city as the default selection, then fills
        // mProvinceDatas and mCitisDatasMap. Any Throwable is printed and leaves the arrays as far
        // as they got.
        List<ProvinceModel> provinceList = getAllProvinceDatas();
        try {
            // * 添加默认省市区
            if (provinceList != null && !provinceList.isEmpty()) {
                mCurrentProviceName = provinceList.get(0).getName();
                List<CityModel> cityList = provinceList.get(0).getCityList();
                if (cityList != null && !cityList.isEmpty()) {
                    mCurrentCityName = cityList.get(0).getName();
                    mCurrentZipCode = cityList.get(0).getChildCode();
                }

            }
            // getAllProvinceDatas always returns a list, so an empty database yields an empty
            // array.
            mProvinceDatas = new String[provinceList.size()];
            for (int i = 0; i < provinceList.size(); i++) {
                // 遍历所有省的数据
                mProvinceDatas[i] = provinceList.get(i).getName();
                List<CityModel> cityList = provinceList.get(i).getCityList();

                String[] cityNames = new String[cityList.size()];
                String[] zipCode = new String[cityList.size()];
                for (int j = 0; j < cityList.size(); j++) {
                    // 遍历省下面的所有市的数据
                    cityNames[j] = cityList.get(j).getName();
                    zipCode[j] = cityList.get(j).getChildCode();
                }
                // 省-市的数据，保存到mCitisDatasMap
                mCitisDatasMap.put(provinceList.get(i).getName(), cityNames);

            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 遍历全国省市
     *
     * @return
     */
    public List<ProvinceModel> getAllProvinceDatas() {
        // Rows whose parentCode is "0" are provinces. Each province's childCode is then used as
        // parentCode in a second query for its cities, so there is one query per province. Names
        // come from the city or en_city column depending on locale. The list stays empty if the
        // database is not open.
        List<ProvinceModel> list = new ArrayList<ProvinceModel>();
        SQLiteDatabase db = mg.getDatabase(AppNetConfig.ASSETS_DBNAME);
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery("select * from city_2 where parentCode=?", new String[]{"0"}); // 省
            while (cursor.moveToNext()) {
                ProvinceModel provinceModel = new ProvinceModel();
                int parent_code = cursor.getColumnIndex("childCode");
                int city = cursor.getColumnIndex("city");
                int en_city = cursor.getColumnIndex("en_city");
                String parentCode = cursor.getString(parent_code);
                String zhCity = cursor.getString(city);
                String enCity = cursor.getString(en_city);
                if (Tools.isZh(MyCompileDataActivity.this)) {
                    provinceModel.setName(zhCity);
                } else {
                    provinceModel.setName(enCity);
                }
                provinceModel.setChildCode(parentCode);
                List<CityModel> cityList = new ArrayList<>();
                Cursor cursor_city = db.rawQuery("select * from city_2 where parentCode=?", new String[]{parentCode}); // 市
                while (cursor_city.moveToNext()) {
                    int c_city = cursor_city.getColumnIndex("city");
                    int c_en_city = cursor_city.getColumnIndex("en_city");
                    String cityZh = cursor_city.getString(c_city);
                    String cityEn = cursor_city.getString(c_en_city);
                    String cityCode = cursor_city.getString(c_city);
                    CityModel cityModel = new CityModel();
                    if (Tools.isZh(MyCompileDataActivity.this)) {
                        cityModel.setName(cityZh);
                    } else {
                        cityModel.setName(cityEn);
                    }
                    cityModel.setChildCode(cityCode);
                    cityList.add(cityModel);
                }
                cursor_city.close();
                provinceModel.setCityList(cityList);
                list.add(provinceModel);
            }
            cursor.close();
        }
        return list;
    }



    // 更新用户基本资料
    private void updateUserInfo(String key, String value, Boolean status) throws UnsupportedEncodingException {
        // The request carries the cached token in a "token" header.
        client.addHeader("token", cacheUtilInstance.getTokenKey());
        // Recorded before sending so that handler case 13 knows which field to copy into the
        // cache.
        mKey = key;
        mValue = value;
        org.json.JSONObject jObj = new org.json.JSONObject();
        try {
            if (status == null) {//非地区、生日类型
                jObj.put(key, value);
            } else {
                if (!status) {//生日
                    jObj.put(key, DateUtils.getStringToDate(value));
                } else if (status) {//地区
                    String provinceCode = getAreaCode(key);//省
                    String cityCode = getAreaCode(value);//市
                    jObj.put("province", provinceCode);
                    jObj.put("city", cityCode);
                }
            }
        } catch (Exception e) {
        }
        MyAsyncHttpClient.onPostHttpJson("https://api.app.example:58081/coachStudApp/user/update_profile", jObj, handler, 13);
    }

    /**
     * * 根据date 算星座
     */
    public String date2Constellation(Calendar date) {
        // Each month has a cut-off day; a day before it belongs to the previous sign. For example,
        // day 10 of month index 2 is below 21, giving index 1. Day 5 of month index 0 is below 20,
        // giving -1, which falls back to index 11.
        String[] constellationArr = getResources().getStringArray(R.array.constellation);
        int[] constellationEdgeDay = new int[]{20, 19, 21, 21, 21, 22, 23, 23, 23, 23, 22, 22};
        int month = date.get(Calendar.MONTH);
        int day = date.get(Calendar.DAY_OF_MONTH);
        //如果日期小于某一个日期的划界日期，那么所处月星座序号减1（索引从0开始）
        if (day < constellationEdgeDay[month]) {
            month = month - 1;
        }
        if (month >= 0) {
            return constellationArr[month];
        }
        //default to return 魔羯
        return constellationArr[11];
    }

    /**
     * Converts the millisecond timestamp to a Calendar in the default time zone before picking the
     * sign.
     */
    public String date2Constellation(long timeStamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(timeStamp));
        return date2Constellation(calendar);
    }

    /**
     * 根据地区名查询地区编码
     *
     * @param name
     */
    private String getAreaName(String name) {
        // Returns the childCode of the first row whose name matches in the current language's
        // column; the database's open state decides whether a query runs at all.
        String cityCode = "";
        SQLiteDatabase db = mg.getDatabase(AppNetConfig.ASSETS_DBNAME);
        String sql = "";
        if (Tools.isZh(MyCompileDataActivity.this)) {
            sql = "select childCode from city_2 where city=?";
        } else {
            sql = "select childCode from city_2 where en_city=?";
        }
        if (db.isOpen()) {
            Cursor pcur = db.rawQuery(sql,
                    new String[]{name});
            pcur.moveToFirst();
            cityCode = pcur.getString(0);
            pcur.close();
        }
        return cityCode;
    }

    /**
     * 根据地区名查询地区编码
     *
     * @param name
     */
    private String getAreaCode(String name) {
        // Same lookup as getAreaName: for a province or city name it returns the childCode of the
        // first matching row, and an empty string if the database is not open.
        String cityCode = "";
        SQLiteDatabase db = mg.getDatabase(AppNetConfig.ASSETS_DBNAME);
        String sql = "";
        if (Tools.isZh(MyCompileDataActivity.this)) {
            sql = "select childCode from city_2 where city=?";
        } else {
            sql = "select childCode from city_2 where en_city=?";
        }
        if (db.isOpen()) {
            Cursor pcur = db.rawQuery(sql, new String[]{name});
            pcur.moveToFirst();
            cityCode = pcur.getString(0);
            pcur.close();
        }
        return cityCode;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the asset databases opened through mg during this screen's lifetime.
        mg.closeAllDatabase();
    }


}
