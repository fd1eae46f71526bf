/*
 * Runs the first step of the coach application, where the user sets an avatar, cover image,
 * nickname, region, gender and birthday before moving on to ApplyStepTwoActivity. onCreate builds
 * the views, fills them from the cached UserGeneralInfo and asks the server for instructor
 * details. Server replies arrive on one Handler keyed by request code: 11 avatar, 12 cover, 13
 * profile update and 14 instructor detail. Five readiness flags gate the next-step button through
 * adjustBtnEnable, while matching edit flags decide which fields next() posts. Images go from the
 * camera or gallery through a crop step in onActivityResult and are uploaded as soon as the crop
 * returns, with uploadType recording whether the cover or the avatar is in progress.
 */
package com.brinovio.icoachu.models.i_am_coach;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.brinovio.icoachu.BaseActivity;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.InstructorInfoResp;
import com.brinovio.icoachu.entity.UserGeneralInfo;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.image_manage.ImageManager;
import com.brinovio.icoachu.models.my.homepage.RegionSettingsActivity;
import com.brinovio.icoachu.permission.PermissionsChecker;
import com.brinovio.icoachu.permission.permissions.PermissionActivity;
import com.brinovio.icoachu.permission.permissions.PermissionListener;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.ui.CircleImageView;
import com.brinovio.icoachu.ui.NoClipBoardEditText;
import com.brinovio.icoachu.ui.wheel.wheel.NumericWheelAdapter;
import com.brinovio.icoachu.ui.wheel.wheel.OnWheelScrollListener;
import com.brinovio.icoachu.ui.wheel.wheel.WheelView;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.utils.DateUtils;
import com.brinovio.icoachu.utils.IOUtil;
import com.brinovio.icoachu.utils.ImageUtils;
import com.brinovio.icoachu.utils.UIUtils;
import com.brinovio.icoachu.utils.db.AssetsDatabaseManager;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;

/**
 * Acts as its own click listener for every row, image and radio button registered in initListener.
 * It reuses one PopupWindow field for both the image-source menu and the birthday picker, so one
 * popup is expected on screen at a time.
 */
public class ApplyStepOneActivity extends BaseActivity implements View.OnClickListener{

    private LinearLayout llBack, llOperate, llRegion, llBirth;
    private ImageView imgCover;
    private CircleImageView imgPortrait;
    private NoClipBoardEditText etNick;
    private TextView tvTitle, tvOperate, tvRegion, tvBirth;
    private PopupWindow menuWindow;
    private View popView, birView;
    private RadioButton rbMale, rbFemale;
    private RadioGroup rgGender;
    private RelativeLayout rlAddCover;

    private WheelView year, month, day;

    /**
     * Each is* flag says a field holds an acceptable value and feeds adjustBtnEnable. Each isEdit*
     * flag says the user changed that field on this screen; next() and the code-13 reply use them
     * to send and cache only changed fields. Loading nick, gender, portrait and birthday from the
     * cache sets only the is* flag, so prefilled values are not resent.
     */
    private boolean isPortrait = false, isNick = false, isRegion = false, isGender = false,
            isBirth = false, isEditPortrait = false, isEditNick = false, isEditCover = false, isEditRegion = false,
            isEditGender = false, isEditBirth = false;
    /**
     * The picker builds birthday as year-month-day with two-digit month and day, e.g. 1990-03-07,
     * and DateUtils.getStringToDate parses it back before posting and caching.
     */
    private String provinceId , cityId, birthday, countryId;
    private ProgressBar progress;
    /**
     * 2 means no gender chosen. updateData maps 0 to the female button and 1 to the male one, and
     * the radio clicks set the same values.
     */
    private int gender = 2;
    private ArrayList<Integer> permissionList = new ArrayList<>();

    private PermissionsChecker mPermissionsChecker; // 权限检测器
    static final String[] PERMISSIONS = new String[]{
            Manifest.permission.CAMERA,
    };
    private static final int PERMISSION_REQUEST_CODE = 0;

    /**
     * Today's date, captured when the activity is created. The birthday picker starts on it and
     * uses it as the upper limit for month and day. mMonth is zero-based, so callers add 1.
     */
    private int mYear = Calendar.getInstance().get(Calendar.YEAR);    // 当前年
    private int mMonth = Calendar.getInstance().get(Calendar.MONTH);    // 月
    private int mDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);    // 日

    private boolean picTag = false;

    private CacheUtil cacheUtilInstance;
    private MyAsyncHttpClient httpClient;
    private ImageManager imageManager;
    private AssetsDatabaseManager mg;
    // 区分拍照上传头像和封面的标识
    private int uploadType = 0; // 0表示默认的错误 1表示封面图片 2表示头像
    /**
     * Weighted count of the last text passed to getWholeText, up to and including the first
     * character that crossed the limit. The nickname watcher reads it right after the call.
     */
    private int byCount = 0;
    private InstructorInfoResp instructorInfoResp;
    // 返回确认框点击取消时发送的消息
    private final int BREAK_OUT = 2;

    FrameLayout frameLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_step_1);

        cacheUtilInstance = CacheUtil.getInstance(this);
        httpClient = MyAsyncHttpClient.getInstance(this);
        mg = AssetsDatabaseManager.getManager();
        imageManager = new ImageManager(ApplyStepOneActivity.this);
        // Views must be bound before initData, initListener and updateData touch them. updateData
        // then replaces the empty form with the cached values.
        initView();
        initData();
        initListener();
        setApplyStep();
        updateData();
        // The detail reply arrives later as message 14 and may lock the gender buttons after
        // updateData has already checked one of them.
        getUserInfo();
    }

    private void getUserInfo() {
        // Asynchronous GET whose reply string is posted to handler with what 14.
        MyAsyncHttpClient.onGetHttp("https://api.example:58081/coachStudApp/instr/queryInstructorDetail", handler, 14);
    }

    /**
     * Locks the gender choice while the instructor status is 1 or 2. It unlocks it for any other
     * status, and also when no detail has been parsed yet.
     */
    private void updateCoachInfo(){
        if (instructorInfoResp == null){
            rgGender.setEnabled(true);
            rbMale.setEnabled(true);
            rbFemale.setEnabled(true);
            return;
        }
        switch (instructorInfoResp.getStatus()){
            case 1:
            case 2:
                rgGender.setEnabled(false);
                rbMale.setEnabled(false);
                rbFemale.setEnabled(false);
                break;
            default:
                rgGender.setEnabled(true);
                rbMale.setEnabled(true);
                rbFemale.setEnabled(true);
                break;
        }
    }

    /**
     * Puts the step indicator fragment into the frame with argument step 1. replace swaps out
     * whatever fragment the frame already held.
     */
    private void setApplyStep() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        FragmentApplyStep fragment = new FragmentApplyStep();
        Bundle bundle = new Bundle();
        bundle.putInt("step", 1);
        fragment.setArguments(bundle);
        transaction.replace(R.id.frameLayout, fragment);
        transaction.commit();

    }

    @Override
    public void initView() {
        llBack = (LinearLayout) findViewById(R.id.ll_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvOperate = (TextView) findViewById(R.id.tv_operate);
        llOperate = (LinearLayout) findViewById(R.id.ll_operate);
        frameLayout = (FrameLayout) findViewById(R.id.frameLayout);
        rlAddCover = (RelativeLayout) findViewById(R.id.rl_add_cover);
        imgPortrait = (CircleImageView) findViewById(R.id.img_portrait);
        imgCover = (ImageView) findViewById(R.id.img_cover);
        etNick = (NoClipBoardEditText) findViewById(R.id.et_nick);
        llRegion = (LinearLayout) findViewById(R.id.ll_region);
        tvRegion = (TextView) findViewById(R.id.tv_region);
        llBirth = (LinearLayout) findViewById(R.id.ll_birth);
        tvBirth = (TextView) findViewById(R.id.tv_birth);
        rgGender = (RadioGroup) findViewById(R.id.rg_sex);
        rbMale = (RadioButton) findViewById(R.id.rb_man);
        rbFemale = (RadioButton) findViewById(R.id.rb_woman);

        etNick.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String nick = etNick.getText().toString().trim();
                // 昵称超过20个字符时截断
                String nickWhole = getWholeText(nick, 20);// 20个字符
                // Only an over-limit count rewrites the field. The caret is then moved to the end
                // so typing continues after the kept text.
                if (byCount > 20){
                    etNick.setText("");// 置空
                    etNick.setText(nickWhole);
                    etNick.setSelection(etNick.getText().toString().trim().length());
                }
                // byCount is 0 only for empty text, or text that is all spaces before trim, and
                // that clears isNick. Any other input marks the nickname as both present and
                // edited.
                if (byCount == 0) {
                    isNick = false;
                } else {
                    isNick = true;
                    isEditNick = true;
                }
                adjustBtnEnable();
            }
        });
    }
    @Override
    public void initData() {
        tvTitle.setText(UIUtils.getString(R.string.complete_personal_data));
        tvOperate.setText(UIUtils.getString(R.string.next_step));
    }

    @Override
    public void initListener() {
        llBack.setOnClickListener(this);
        llOperate.setOnClickListener(this);
        rlAddCover.setOnClickListener(this);
        imgPortrait.setOnClickListener(this);
        llRegion.setOnClickListener(this);
        llBirth.setOnClickListener(this);
        rbMale.setOnClickListener(this);
        rbFemale.setOnClickListener(this);
    }

    /**
     * Prefills the form from the cached user info. It stops early when nothing is cached, leaving
     * all flags false.
     */
    private void updateData() {
        UserGeneralInfo userInfo = cacheUtilInstance.getUserInfo();
        if (userInfo == null) return;

        updateRegionInfo();

        gender = userInfo.getGender();
        String nick = userInfo.getNick();
        // Gender 2 leaves both buttons unchecked and isGender false. A value outside 0, 1 and 2
        // also leaves isGender at false.
        if(gender == 2){
            isGender = false;
        }else if(gender == 0){
            isGender = true;
            rbFemale.setChecked(true);
        }else if (gender == 1){
            isGender = true;
            rbMale.setChecked(true);
        }

        if (!TextUtils.isEmpty(nick)) {
            etNick.setText(nick);
            isNick = true;
        }

        String avatar = userInfo.getAvatar();
        if (!TextUtils.isEmpty(avatar)) {
            isPortrait = true;
            picTag = true;
            Glide.with(ApplyStepOneActivity.this).load(avatar + "").into(imgPortrait);
        }

        String cover = userInfo.getCover();
        if (!TextUtils.isEmpty(userInfo.getCover())) {
            int screenWith = UIUtils.getScreenMetrics(this).widthPixels;
            int height = getResources().getDimensionPixelSize(R.dimen.post_media_height);
            // The cover is loaded at the screen width and the post_media_height dimension. The
            // cover sets no readiness flag, so it does not gate the next step.
            Tools.GlideImageLoaderMy(getApplicationContext(), cover, imgCover, height, screenWith);
        }

        String birthdayLong = String.valueOf(userInfo.getBirthday());
        String formatDate = Tools.getFormatDate(userInfo.getBirthday());
        // A stored birthday of 0 is treated as unset. Otherwise the formatted date is shown and
        // kept in birthday.
        if (!TextUtils.equals("0", birthdayLong)) {
            isBirth = true;
            birthday = formatDate;
            tvBirth.setText(formatDate);
        }

        adjustBtnEnable();
    }

    /**
     * Rebuilds the region label from the cached country, city and province. A city, when present,
     * takes the place of the province. Only a country sets isRegion and isEditRegion; without one,
     * the earlier flag values stay. Example: country A and city B give "A" + " " + "" + " " + "B",
     * which trims to "A  B" with the inner double space kept.
     */
    private void updateRegionInfo(){
        String tvCountry, tvProvince, tvCity;
        tvCountry = tvProvince = tvCity = "";
        UserGeneralInfo userInfo = cacheUtilInstance.getUserInfo();
        if (userInfo.getCountry() != null) {
            isRegion = true;
            isEditRegion = true;
            tvCountry = userInfo.getCountry().getName();
            countryId = userInfo.getCountry().getId();
        }
        if (userInfo.getCity() != null) {
            tvCity = userInfo.getCity().getName();
            cityId = userInfo.getCity().getId();
        } else if (userInfo.getProvince() != null) {
            tvProvince = userInfo.getProvince().getName();
            provinceId = userInfo.getProvince().getId();
        }

        String region = tvCountry + " " + tvProvince + " " + tvCity;
        if (!TextUtils.isEmpty(region.trim())) {
            tvRegion.setText(region.trim());
        }

    }

    /**
     * The next-step row is clickable only when portrait, nickname, region, gender and birthday are
     * all set, and the text colour mirrors that state.
     */
    private void adjustBtnEnable() {
        boolean isEnable = isPortrait && isNick && isRegion && isGender && isBirth;
        if (isEnable) {
            tvOperate.setTextColor(getResources().getColor(R.color.text_color_red));
        } else {
            tvOperate.setTextColor(getResources().getColor(R.color.text_color_prompt));
        }
        llOperate.setEnabled(isEnable);
    }

    /**
     * Posts only the fields flagged as edited, converting birthday with DateUtils.getStringToDate.
     * When a post is made, step two opens from the code-13 reply and not here. With no edits it
     * skips the request and opens step two directly. Avatar, cover and region are not part of this
     * body.
     */
    private void next() {

        if (isEditBirth || isEditNick || isEditGender) {
            org.json.JSONObject object = new org.json.JSONObject();
            try {
                if(isEditNick){
                    object.put("nick", etNick.getText().toString().trim());
                }
                if(isEditGender){
                    object.put("gender", gender);
                }
                if (isEditBirth) {
                    object.put("birthday", DateUtils.getStringToDate(birthday));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            MyAsyncHttpClient.onPostHttpJson("https://api.example:58081/coachStudApp/user/update_profile", object, handler, 13);
        } else {
            Intent intent = new Intent(ApplyStepOneActivity.this, ApplyStepTwoActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // 返回
            case R.id.ll_back:
                showBackDialog();
                break;

            // 下一步
            case R.id.ll_operate:
               next();
                break;

            case R.id.rl_add_cover:
                // uploadType is set before the menu opens so that the camera, gallery and crop
                // results in onActivityResult know whether they belong to the cover or the avatar.
                uploadType = 1;
                View coverPop = showPeriodPackageMenu();
                showPopwindow(coverPop);
                break;

            case R.id.img_portrait:

                uploadType = 2;
                View pop = showPeriodPackageMenu();
                showPopwindow(pop);
                break;

            case R.id.ll_region:
                // Opens region picking with the cached country. The result comes back through
                // onActivityResult with result code 1111, where the label is rebuilt from the
                // cache.
                Intent intent = new Intent(this, RegionSettingsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("country", cacheUtilInstance.getUserInfo().getCountry());
                intent.putExtras(bundle);
                startActivityForResult(intent, 1);
                break;

            case R.id.ll_birth:
                View brithPop = showBrithPop();
                showPopwindow(brithPop);
                break;
            case R.id.rb_man:
                // gender changes at once, but isGender and isEditGender are set only when the
                // notice dialog is acknowledged.
                gender = 1;
                showGenderDialog(getString(R.string.gendar_commit_not_allowed_modify));
                break;
            case R.id.rb_woman:
                gender = 0;
                showGenderDialog(getString(R.string.gendar_commit_not_allowed_modify));
                break;


        }
    }

    /**
     * Asks before leaving. Confirming finishes the activity without posting anything; cancelling
     * posts BREAK_OUT to handler and dismisses the dialog.
     */
    private void showBackDialog(){
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.item_detail_dialog);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        dialog.getWindow().setAttributes(lp);
        TextView content = (TextView) dialog.findViewById(R.id.dilaog_content);
        TextView title = (TextView) dialog.findViewById(R.id.dilaog_title);
        TextView comfirm = (TextView) dialog.findViewById(R.id.comfirm);
        TextView cancel = (TextView) dialog.findViewById(R.id.item_cancel);
        title.setVisibility(View.GONE);
        content.setText(getString(R.string.edit_reading_cancel));
        cancel.setText(getString(R.string.cancel));
        comfirm.setText(getString(R.string.confirm));
        comfirm.setOnClickListener((v) -> {
            dialog.dismiss();
            finish();
        });
        cancel.setOnClickListener((v) -> {
            handler.sendEmptyMessage(BREAK_OUT);
            dialog.dismiss();
        });
    }


    /**
     * 按字节截取字符串
     *
     * @param str       传入的字符串
     * @param byteCount 按字节截取的数量，即截取字符的长度
     * @return 返回的字符串
     */
    public String getWholeText(String str, int byteCount) {

        // Stops at the first char that pushes the total past byteCount and uses that char's index
        // as the cut point, so the result holds only whole characters within the limit.
        if (str != null) {
            char[] tempChar = str.toCharArray();
            int count = 0;// 计数
            int beGreaterIndex = 0;// 大于截取字节的下标
            char temp;// 临时变量

            for (int i = 0, len = tempChar.length; i < len; i++) {
                temp = tempChar[i];
                if (temp >= 0 && temp <= 127) {
                    count++;// 128以内的为半角字符[英文]
                } else {
                    count += 2;// 128及以上的为全角字符[中文]
                }

                if (count > byteCount) {
                    beGreaterIndex = i;
                    break;
                }
            }
            byCount = count;
            // When the limit is never crossed, beGreaterIndex stays 0 and an empty string comes
            // back. Callers therefore check byCount > byteCount before using the result, as the
            // nickname watcher does.
            return String.valueOf(tempChar, 0, beGreaterIndex);

        } else {
            // Null input comes back as null and leaves byCount unchanged.
            return str;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatches on the result code first. 1111 comes from the region screen whatever the
        // request code; only RESULT_OK then looks at request codes 22, 11 and 33. Any other
        // result, such as a cancelled picker, does nothing.
        switch (resultCode) {

            // 从地区设置界面返回
            case 1111:
                updateRegionInfo();
                adjustBtnEnable();

                break;

            case RESULT_OK:
                if (requestCode == 22) { // 相册
                    final Uri uri = data.getData();
                    if (uri != null) {
                        // A cover is cropped with the 300 and 100 arguments, while an avatar uses
                        // ImageManager's default crop. uploadType 0 starts no crop.
                        if (uploadType == 1) {
                            imageManager.gotoCutImage(uri, 300, 100);
                        } else if (uploadType == 2) {
                            imageManager.gotoCutImage(uri);
                        }
                    }
                } else if (requestCode == 11) { // 相机

                    // The photo is read back from the file ImageManager prepared for the camera.
                    Uri uri = Uri.fromFile(imageManager.file_camera);
                    if (uri != null) {
                        // 旋转图片
                        int degrees = ImageUtils.getImageDegrees(imageManager.file_camera.getAbsolutePath());
                        // When ImageUtils reports a rotation, the image is decoded downsampled,
                        // rotated, and written back over the same file as JPEG at quality 90. The
                        // cropper therefore receives the turned picture.
                        if (degrees > 0) {
                            InputStream is = null;
                            OutputStream os = null;
                            Bitmap rotateBitmap = null;
                            try {
                                int sampleSize = ImageUtils.calculateBitmapSampleSize(this, uri);
                                is = getContentResolver().openInputStream(uri);
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                options.inSampleSize = sampleSize;
                                Bitmap bitmap = BitmapFactory.decodeStream(is, null, options);
                                rotateBitmap = ImageUtils.rotateBitmap(bitmap, degrees);
                                os = getContentResolver().openOutputStream(uri);
                                if (os != null) {
                                    rotateBitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
                                }
                            } catch (IOException e) {

                            } catch (OutOfMemoryError e) {

                            } finally {
                                // Runs on success and on the swallowed IO or out-of-memory
                                // failures alike. It frees the rotated bitmap, closes both streams
                                // and still starts the crop on whatever the file holds.
                                if (rotateBitmap != null) {
                                    rotateBitmap.recycle();
                                }
                                IOUtil.closeStream(is);
                                IOUtil.closeStream(os);

                                // 拍照完后进行裁剪
                                if (uploadType == 1) {
                                    imageManager.gotoCutImage(uri, 300, 100);
                                } else if (uploadType == 2) {
                                    imageManager.gotoCutImage(uri);
                                }
                            }
                        } else {// 无需旋转
                            // 拍照完后进行裁剪
                            if (uploadType == 1) {
                                imageManager.gotoCutImage(uri, 300, 100);
                            } else if (uploadType == 2) {
                                imageManager.gotoCutImage(uri);
                            }
                        }
                    } else {
                        showShortToast(getString(R.string.take_photo_error));
                    }
                } else if (requestCode == 33) { // 裁剪

                    // The cropped image is read from ImageManager.file_cut, not from data; data
                    // only has to be non-null. uploadType picks the cover or avatar upload.
                    if (data != null) {
                        try {
                            if (uploadType == 1) {
                                upUserCover(ImageManager.file_cut.getAbsolutePath());
                            } else if (uploadType == 2) {
                                upUserAvatar(ImageManager.file_cut.getAbsolutePath());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        showShortToast(getString(R.string.crop_photo_error));
                    }
                }
                break;
        }
    }


    /**
     * Sends the cropped file as the multipart field avatar. The reply comes back as message 11,
     * which caches the new URL and sets isPortrait.
     */
    public void upUserAvatar(String path) throws Exception {
        File file = new File(path);
        final RequestParams params = new RequestParams();
        params.put("avatar", file);
        // runOnUiThread runs the task at once when the caller is already on the UI thread, as it
        // is from onActivityResult.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MyAsyncHttpClient.onPostHttp("https://api.example:58081/coachStudApp/user/avatar", params, handler, 11);
            }
        });
    }

    /**
     * Sends the cropped file as the multipart field cover. The reply comes back as message 12,
     * which caches and shows the new cover.
     */
    public void upUserCover(String path) throws Exception {
        File file = new File(path);
        final RequestParams params = new RequestParams();
        params.put("cover", file);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MyAsyncHttpClient.onPostHttp("https://api.example:58081/coachStudApp/user/cover", params, handler, 12);
            }
        });
    }


    /**
     * Shows the notice with a single acknowledge button, and only that button marks gender as
     * chosen and edited. Closing the dialog another way, e.g. with back, leaves isGender as it
     * was, even though gender and the checked radio button have already changed.
     */
    private void showGenderDialog(String content){
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.item_read_protocal);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        dialog.getWindow().setAttributes(lp);
        TextView contentView = (TextView) dialog.findViewById(R.id.dilaog_content);
        TextView comfirm = (TextView) dialog.findViewById(R.id.comfirm);
        contentView.setText(content);
        comfirm.setText(getString(R.string.i_know));
        comfirm.setOnClickListener((v) -> {
            isGender = true;
            isEditGender = true;
            adjustBtnEnable();
            dialog.dismiss();
        });
    }

    /**
     * 显示弹出menu
     */
    private void showPopwindow(final View popView) {
        // Creates a new full-width popup at the bottom on each call and dims the activity window
        // to half opacity. The empty BitmapDrawable background lets the focusable popup close on
        // outside touches. The dismiss listener restores full opacity and sets menuWindow back to
        // null.
        menuWindow = new PopupWindow(popView, ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        menuWindow.setFocusable(true);
        menuWindow.setBackgroundDrawable(new BitmapDrawable());
        LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        menuWindow.showAtLocation(popView, Gravity.BOTTOM, 0, 0);
        menuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //这里对popWindow执行消失处理
                LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
                menuWindow = null;
            }
        });
    }

    /**
     * 显示选择图片来源的menu
     */
    private View showPeriodPackageMenu() {
        // Inflates a fresh menu view on each call and stores it in popView. Each option restores
        // the window opacity and dismisses menuWindow before acting, so it relies on showPopwindow
        // having set menuWindow.
        popView = View.inflate(this, R.layout.dialog_complete_data_avatar, null);
        TextView tv_pop_type2 = (TextView) popView.findViewById(R.id.tv_type2);
        TextView tv_pop_type3 = (TextView) popView.findViewById(R.id.tv_type3);
        TextView tv_pop_cancel = (TextView) popView.findViewById(R.id.tv_cancle);
        tv_pop_type2.setText(getString(R.string.me_photo));
        tv_pop_type3.setText(getString(R.string.me_photo_album));

        //拍照
        tv_pop_type2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
                menuWindow.dismiss();
                toCapture();
            }
        });
        //相册
        tv_pop_type3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
                menuWindow.dismiss();
                toPicture();
            }
        });
        //取消
        tv_pop_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
                menuWindow.dismiss();
            }
        });

        return popView;
    }

    private void toPicture() {
        // Requests entries 1 and 2 through PermissionActivity and opens the gallery only on
        // permissionPass; a denial does nothing.
        permissionList.clear();
        permissionList.add(1);
        permissionList.add(2);
        PermissionActivity.tostartActivityForResult(this, permissionList, new PermissionListener() {
            @Override
            public void permissionPass() {
                imageManager.goToGallery();
            }

            @Override
            public void permissionDeny() {

            }
        });
    }
    /**
     * 拍照
     */
    private void toCapture() {

        // When the read/write permissions are lacking, it requests 1 and 2, plus 0 if the camera
        // permission is also lacking. Otherwise it requests 0 alone. The camera opens only on
        // permissionPass.
        permissionList.clear();
        if (PermissionActivity.lacksPermissions(this, PermissionActivity.RW_PERMISSIONS)) {
            if (PermissionActivity.lacksPermissions(this, PermissionActivity.CAMERA_PERMISSION)) {
                permissionList.add(0);
            }
            permissionList.add(1);
            permissionList.add(2);
        } else {
            permissionList.add(0);
        }

        PermissionActivity.tostartActivityForResult(this, permissionList, new PermissionListener() {
            @Override
            public void permissionPass() {
                imageManager.goToCamera();
            }

            @Override
            public void permissionDeny() {
            }
        });
    }

    /**
     * Returns the days in a 1-based month: 31 for the long months, 30 for the rest, and 28 or 29
     * for February, where a year divisible by 4 counts as leap. For example, (2024, 2) gives 29
     * and (1990, 4) gives 30. Every switch branch returns, so the loop body runs once.
     */
    private int getDay(int curYear, int curMonth) {
        int day;
        boolean leapyear = false;
        // 是否为闰年
        if (curYear % 4 == 0)
            leapyear = true;
        else
            leapyear = false;
        // 判断大月份
        for (int i = 1; i <= 12; i++) {
            switch (curMonth) {
                case 1:
                case 3:
                case 5:
                case 7:
                case 8:
                case 10:
                case 12:
                    day = 31;
                    return day;
                case 2:
                    if (leapyear) {
                        day = 29;
                        return day;
                    } else {
                        day = 28;
                        return day;
                    }
                // 判断小月
                default:
                    day = 30;
                    return day;
            }
        }
        return 0;
    }

    OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
        @Override
        public void onScrollingStarted(WheelView wheel) {
        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
            // Acts only when the year or month wheel stops. The year is the year index plus 1940
            // (index 50 is 1990) and the month is the month index plus 1. Moving the year wheel to
            // the current year limits the months to the current one; any other year gets 12. The
            // day list is then rebuilt for the chosen year and month.
            if (wheel == month || wheel == year) {
                int choiceYear = year.getCurrentItem() + 1940;
                int choiceMonth = month.getCurrentItem() + 1;
                if (wheel == year) {
                    if (mYear == choiceYear) {
                        initMonth(mMonth + 1);
                    } else {
                        initMonth(12);
                    }
                }

                initDay(choiceYear, choiceMonth);
            }
        }
    };

    /**
     * Day list runs from 1 to today's day when the chosen year and month are the current ones, and
     * otherwise to the month length from getDay. arg2 is 1-based, hence the comparison with mMonth
     * + 1.
     */
    private void initDay(int arg1, int arg2) {
        NumericWheelAdapter numericWheelAdapter;
        if (arg1 == mYear && arg2 == mMonth + 1) {
            numericWheelAdapter = new NumericWheelAdapter(this, 1, mDay, "%02d");
        } else {
            numericWheelAdapter = new NumericWheelAdapter(this, 1, getDay(arg1, arg2), "%02d");
        }
        numericWheelAdapter.setLabel("");
        day.setViewAdapter(numericWheelAdapter);
    }

    /**
     * Month list runs from 1 to monthNum with two-digit labels and does not wrap around.
     */
    private void initMonth(int monthNum) {
        NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(this, 1, monthNum, "%02d");
        numericWheelAdapter2.setLabel("");
        month.setViewAdapter(numericWheelAdapter2);
        month.setCyclic(false);
    }

    /**
     * Maps a date to an entry of R.array.constellation, which needs 12 entries.
     * constellationEdgeDay holds, for each zero-based month, the first day that takes that month's
     * index; earlier days take the previous index. Example: March 25 has month 2 and edge 21, so
     * index 2; January 10 gives -1, which wraps to 11.
     */
    public String date2Constellation(Calendar time) {
        String[] constellationArr = getResources().getStringArray(R.array.constellation);
        int[] constellationEdgeDay = new int[]{20, 19, 21, 21, 21, 22, 23, 23, 23, 23, 22, 22};
        int month= time.get(Calendar.MONTH);
        int day = time.get(Calendar.DAY_OF_MONTH);
        int index = day < constellationEdgeDay[month] ? month -1:month;
        // 一月份分界日之前属于上一年的最后一个星座
        return constellationArr[index >= 0 ? index : 11];
    }

    /**
     * Reads epoch milliseconds into a Calendar in the default time zone and delegates to the
     * Calendar overload.
     */
    public String date2Constellation(long time) {
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTime(new Date(time));
        return date2Constellation(mCalendar);
    }

    /**
     * Created as an activity field, so it is bound to the main thread's looper. msg.obj must be
     * the response string, and each case reads the parsed JSON's fields directly.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            String resp = (String) msg.obj;
            switch (msg.what) {
                // 更新封面返回
                case 12:

                    // Cover reply: the returned URL is written into the cached user info and
                    // shown. It sets picTag and isEditCover but no readiness flag.
                    JSONObject object = JSON.parseObject(resp.toString());
                    String cover = object.getJSONObject("data").getString("cover");

                    UserGeneralInfo userInfo = cacheUtilInstance.getUserInfo();
                    if (userInfo != null) {
                        userInfo.setCover(cover);
                        cacheUtilInstance.saveUserInfo(userInfo);
                    }

                    picTag = true;
                    isEditCover = true;
                    Tools.GlideImageLoader60Height(ApplyStepOneActivity.this,  cover, imgCover);

                    adjustBtnEnable();

                    break;

                // 修改头像返回
                case 11:
                    // Avatar reply: stores the new URL in the cache and sets isPortrait, which can
                    // enable the next step.
                    JSONObject object1 = JSON.parseObject(resp.toString());
                    String avatar = object1.getJSONObject("data").getString("avatar");

                    UserGeneralInfo info = cacheUtilInstance.getUserInfo();
                    if (info != null) {
                        info.setAvatar(avatar);
                        cacheUtilInstance.saveUserInfo(info);
                    }

                    picTag = true;
                    isPortrait = true;
                    isEditPortrait = true;
                    Tools.GlideImageLoader60Height(ApplyStepOneActivity.this,  avatar, imgPortrait);

                    adjustBtnEnable();
                    break;

                // 完善个人资料返回
                case 13:

                    // Only code 0 copies the edited fields into the cache and opens step two,
                    // leaving this screen open underneath; if nothing is cached, step two does not
                    // open. Any other code goes to CacheUtil.errorMessagenum.
                    int code = JSON.parseObject(resp.toString()).getIntValue("code");
                    if (code == 0) {
                        UserGeneralInfo tempInfo = cacheUtilInstance.getUserInfo();
                        if (tempInfo != null) {
                            if(isEditGender){
                                tempInfo.setGender(gender);
                            }
                            if (isEditBirth) {
                                tempInfo.setBirthday(DateUtils.getStringToDate(birthday));
                            }
                            if(isEditNick){
                                tempInfo.setNick(etNick.getText().toString().trim());
                            }
                            cacheUtilInstance.saveUserInfo(tempInfo);
                            Intent intent = new Intent(ApplyStepOneActivity.this, ApplyStepTwoActivity.class);
                            startActivity(intent);

                        }
                    } else {
                        cacheUtilInstance.errorMessagenum(code, null);
                    }

                    break;

                case 14:
                    // The data object is mapped to InstructorInfoResp, and its status then locks
                    // or unlocks the gender buttons.
                    JSONObject object2 = JSON.parseObject(resp.toString());
                    instructorInfoResp = JSON.parseObject(object2.getString("data"), InstructorInfoResp.class);
                    updateCoachInfo();
                    break;
            }
        }
    };

    /**
     * Builds the birthday picker: a year wheel from 1940 to the current year, and month and day
     * wheels limited to the captured date. All three wheels start on that date. Year index 0 is
     * 1940, so setCurrentItem(oldYear - 1940) selects the current year.
     */
    private View showBrithPop() {
        int maxYear = Calendar.getInstance().get(Calendar.YEAR);
        int oldYear = mYear;
        int oldMonth = mMonth + 1;
        int oldDay = mDay;
        birView = View.inflate(this, R.layout.dialog_birthday_type, null);
        TextView tv_cancel = (TextView) birView.findViewById(R.id.btn_cancel);
        TextView tv_ok = (TextView) birView.findViewById(R.id.btn_ok);
        tv_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
                menuWindow.dismiss();
            }
        });
        tv_ok.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Confirm reads the wheels again, refreshes the day list and formats birthday with
                // zero-padded month and day. For example, year index 50, month index 2 and day
                // index 6 give 1990-03-07.
                int arg1 = year.getCurrentItem() + 1940;
                int arg2 = month.getCurrentItem() + 1;

                initDay(arg1, arg2);
                birthday = year.getCurrentItem() + 1940 + "-" + ((month.getCurrentItem() + 1) < 10 ? "0" + (month.getCurrentItem() + 1) : (month.getCurrentItem() + 1)) + "-" + ((day.getCurrentItem() + 1) < 10 ? "0" + (day.getCurrentItem() + 1) : (day.getCurrentItem() + 1));

                // A date later than the captured one in the same year is rejected with a toast and
                // the picker stays open.
                if (arg1 == oldYear && month.getCurrentItem() + 1 > oldMonth) {
                    Toast.makeText(ApplyStepOneActivity.this, UIUtils.getString(R.string.date_error), Toast.LENGTH_SHORT).show();
                } else if ((arg1 == oldYear) && (month.getCurrentItem() + 1 == oldMonth) && (day.getCurrentItem() + 1 > oldDay)) {
                    Toast.makeText(ApplyStepOneActivity.this, UIUtils.getString(R.string.date_error), Toast.LENGTH_SHORT).show();
                } else {
                    LayoutParams lp = getWindow().getAttributes();
                    lp.alpha = 1f;
                    getWindow().setAttributes(lp);
                    menuWindow.dismiss();

                    // The label combines the date and its constellation through the birthday
                    // format string. The birthday is marked present and edited, so next() will
                    // post it.
                    String constellate = date2Constellation(DateUtils.getStringToDate(birthday));
                    String birthStr = String.format(getResources().getString(R.string.birthday), birthday, constellate);
                    tvBirth.setText(birthStr);
                    isBirth = true;
                    isEditBirth = true;
                    adjustBtnEnable();
                }
            }
        });
        year = (WheelView) birView.findViewById(R.id.wv_left);
        NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(this, 1940, maxYear);
        numericWheelAdapter1.setLabel("");
        year.setViewAdapter(numericWheelAdapter1);
        year.setCyclic(false);// 不可循环滚动
        year.addScrollingListener(scrollListener);

        month = (WheelView) birView.findViewById(R.id.wv_middle);
        // The year wheel starts on the current year, so the months are limited to the current one
        // from the start.
        initMonth(mMonth + 1);

        month.addScrollingListener(scrollListener);

        day = (WheelView) birView.findViewById(R.id.wv_right);
        initDay(oldYear,oldMonth);
        day.setCyclic(false);

        year.setVisibleItems(7);
        month.setVisibleItems(7);
        day.setVisibleItems(7);
        year.setCurrentItem(oldYear - 1940);
        month.setCurrentItem(oldMonth - 1);
        day.setCurrentItem(oldDay - 1);
        return birView;
    }

}
