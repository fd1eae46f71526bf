/*
 * Runs the screen where a coach sets up a partner-training course. onCreate requests the saved
 * course, and the request's tag 12 selects the Handler branch that parses it. initDetail then
 * copies each non-empty server value into a course field and renders that section; each section's
 * add label or edit area opens an editor, and onActivityResult writes the editor's result back
 * before calling checkInfo. The cover follows its own chain: popup, camera or gallery, system
 * crop, background OSS upload, then a save whose reply (tag 13) rechecks completeness. The status
 * checkbox can be ticked only when all eight course fields are set; toggling it posts the status,
 * and the reply (tag 14) locks or reopens the editors.
 */
package com.brinovio.icoachu.models.course.create_partner_traning_course;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.brinovio.icoachu.BaseActivity;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.PTComboEntity;
import com.brinovio.icoachu.entity.ParTraDetail;
import com.brinovio.icoachu.entity.ParTraTheme;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.http.OssClient;
import com.brinovio.icoachu.label.FlowLayout;
import com.brinovio.icoachu.label.TagAdapter;
import com.brinovio.icoachu.label.TagFlowLayout;
import com.brinovio.icoachu.permission.PermissionsChecker;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.utils.StretchUtil;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;

/**
 * Description:
 * 创建陪练课程
 */
public class CreatePTCourse extends BaseActivity {
    //权限请求标识
    private static final int PERMISSION_REQUEST_CODE = 0;
    /**
     * Only the camera is listed. The same array is used to check and to request, and
     * onRequestPermissionsResult opens the camera only when every entry comes back granted.
     */
    static final String[] PERMISSIONS = new String[]{Manifest.permission.CAMERA};//相机权限
    //相机
    private static final int CAMERA = 100;
    //启动系统剪裁图片
    private static final int PHOTO_CUTTING = 11;
    //启动系统相册
    private static final int REQUESTCODE_PICK = 10;

    /**
     * Request codes 1 to 7 identify the editor screens. Each editor answers with its own result
     * code (the name editor's RESULT_CODE, then 22 to 77, checked in onActivityResult). These
     * codes do not overlap the image request codes 10, 11 and 100.
     */
    private static final int COURSE_NAME_CODE = 1; //设置课程标题
    private static final int COURSE_PRICE_CODE = 2; //设置课程价格
    private static final int COURSE_COMBO_CODE = 3;//设置课程套餐
    private static final int COURSE_TIME_CODE = 4;//设置课程表示

    private static final int COURSE_INTRO_CODE = 5;//设置课程简介

    private static final int COURSE_SERVICE_CODE = 6;//适合人群

    private static final int COURSE_THEME_CODE = 7;//陪练主题

    /**
     * These values are sent as the course status and compared with ptDetail.getStatus(). A status
     * of 2 is also what makes initDetail tick the checkbox.
     */
    private static final int STATUS_ONE = 1; //不报名
    private static final int STATUS_TWO = 2; //报名

    /**
     * Holds the last known status. initDetail sets it from the server, and a checkbox click sets
     * it just before posting. initStatus reads it when the save reply arrives. It stays 0 until
     * the detail loads, and 0 matches neither status case.
     */
    private int STATUS_CURRENT;

    @BindView(R.id.iv_cover)
    ImageView iv_cover;//封面图片

    @BindView(R.id.iv_chang_cover)
    ImageView iv_chang_cover;//修改封面

    /**
     * Every section container includes the same child ids (tv_edit_title, tv_add, ll_edit), so
     * initView looks up each section's children inside its own container.
     */
    @BindView(R.id.ll_info)
    LinearLayout ll_info;

    private TextView tvInfoAdd;

    /**
     * Each ll*Edit area is shown once its section has content, and the matching tv*Add label is
     * the empty-state entry. Both open the same editor.
     */
    private LinearLayout llInfoEdit;

    private TextView tv_course_name;

    @BindView(R.id.ll_price)
    LinearLayout ll_price;

    private TextView tvPriceAdd;

    private LinearLayout llPriceEdit;

    private LinearLayout ll_lesson_price;

    private TextView tv_price;

    private LinearLayout ll_exp_price;

    private TextView tv_exp_price;

    @BindView(R.id.ll_combo)
    LinearLayout ll_combo;

    private TextView tvComboAdd;

    private LinearLayout llComboEdit;

    private LinearLayout ll_combo_list;

    private TagFlowLayout comboTagFlow;

    /**
     * Built once in initList over the combos list, then only refreshed. flowAdapterLabel, by
     * contrast, is rebuilt on every theme change.
     */
    private TagAdapter tagAdapter;

    @BindView(R.id.ll_time)
    LinearLayout ll_time;

    private TextView tvTimeAdd;

    private LinearLayout llTimeEdit;

    private TextView tv_teaTime;

    @BindView(R.id.ll_intro)
    LinearLayout ll_intro;

    private TextView tvIntroAdd;

    private LinearLayout llIntroEdit;

    private LinearLayout ll_course_intro;

    private TextView tv_intro;

    private LinearLayout ll_arrow;

    private ImageView img_arrow;

    @BindView(R.id.ll_service)
    LinearLayout ll_service;

    private TextView tvServiceAdd;

    private LinearLayout llServiceEdit;

    private TextView tv_service;

    @BindView(R.id.ll_training_theme)
    LinearLayout ll_training_theme;

    private TextView tvThemeAdd;

    private LinearLayout llThemeEdit;

    private LinearLayout ll_theme_list;

    private TagFlowLayout themeTagflow;

    private TagAdapter flowAdapterLabel;

    @BindView(R.id.root)
    LinearLayout root;

    @BindView(R.id.cb_status)
    CheckBox cb_status;

    @BindView(R.id.tv_status)
    TextView tv_status;

    @BindView(R.id.tv_title)
    TextView tv_title;

    private PermissionsChecker mPermissionsChecker;

    private PopupWindow popupWindow;
    private MyAsyncHttpClient httpClient;
    private CacheUtil cacheUtil;
    //本地文件
    private File file;
    //剪切后的图片
    private File file_cut;
    /**
     * The camera writes its full image to this file name. The crop result goes to cut_image.png in
     * the same directory, so each new capture overwrites the previous one.
     */
    String NAME = "PTCover.png";
    /**
     * Null means no experience price was ever loaded. -1 is the default from the price editor's
     * result when it sends none. initCoursePrice hides the experience price row in both cases.
     */
    private Integer expPrice; //体验价
    /**
     * Local path of the cropped cover image, which the upload thread reads.
     */
    private String upCover = "";
    /**
     * An empty string means unset; checkInfo, showEdit and the init methods all test these with
     * TextUtils.isEmpty.
     */
    private String courseCover = "", courseName = "", coursePrice = "", courseIntro = "", courseService = "";
    /**
     * Number of lessons; 0 means unset, both here and in the editor result default.
     */
    private int courseTimeCount;//课时
    private List<ParTraTheme> courseThemes = new ArrayList<>();//陪练主题
    private List<PTComboEntity> combos = new ArrayList<>();//课程包
    /**
     * Fetched from OssClient on the upload thread for each upload. If it is null,
     * asyncPutObjectFromLocalFile skips the upload.
     */
    private OSS oss;
    private String endpoint = "https://oss-cn-hangzhou.aliyuncs.com";
    private String testBucket = "example-bucket";

    private ParTraDetail ptDetail;

    /**
     * The Handler is created as a field during activity construction on the main thread, so
     * handleMessage runs there and may touch views. Its cases match the tags passed to httpClient:
     * 12 is the detail reply, 13 the cover save reply and 14 the status save reply.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1000:
                    queryDetail();
                    break;
                case 13:
                    checkInfo();
                    break;
                case 12:
                    // The reply body is a JSON string. Only its "data" object is mapped into
                    // ParTraDetail, and initDetail treats a null result as no saved course.
                    String result = (String) msg.obj;
                    Log.d("sun", "陪练详情:" + result);
                    JSONObject jsonObject = JSON.parseObject(result);
                    ptDetail = JSON.parseObject(jsonObject.getString("data"), ParTraDetail.class);
                    initDetail();
                    break;
                case 14:
                    initStatus();
                    break;
            }
        }
    };

    /**
     * STATUS_TWO locks every section against editing; STATUS_ONE reopens only the sections that
     * currently have content. Any other value leaves the views as they are.
     */
    private void initStatus() {
        switch (STATUS_CURRENT) {
            case STATUS_TWO:
                hideEdit();
                break;
            case STATUS_ONE:
                showEdit();
                break;
        }
    }

    /**
     * Shows the enrolled status text and hides the change-cover icon and the edit areas of all
     * seven sections that lead to the editors.
     */
    private void hideEdit() {
        tv_status.setText(getString(R.string.enroled));
        iv_chang_cover.setVisibility(View.GONE);

        llInfoEdit.setVisibility(View.GONE);

        llPriceEdit.setVisibility(View.GONE);

        llComboEdit.setVisibility(View.GONE);

        llTimeEdit.setVisibility(View.GONE);

        llIntroEdit.setVisibility(View.GONE);

        llServiceEdit.setVisibility(View.GONE);

        llThemeEdit.setVisibility(View.GONE);
    }

    /**
     * Visibility follows the current course fields, including sections filled in after the load.
     */
    private void showEdit() {
        tv_status.setText(getString(R.string.not_enrol));
        if (!TextUtils.isEmpty(courseCover)) {
            iv_chang_cover.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(courseName)) {
            llInfoEdit.setVisibility(View.VISIBLE);
        }

        // An empty price counts as no price, matching the check in initCoursePrice.
        if (!TextUtils.isEmpty(coursePrice)) {
            llPriceEdit.setVisibility(View.VISIBLE);
        }

        if (!combos.isEmpty()) {
            llComboEdit.setVisibility(View.VISIBLE);
        }

        if (courseTimeCount != 0) {
            llTimeEdit.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(courseIntro)) {
            llIntroEdit.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(courseService)) {
            llServiceEdit.setVisibility(View.VISIBLE);
        }

        if (!courseThemes.isEmpty()) {
            llThemeEdit.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Enables the checkbox only when cover, name, price, lesson count, combos, intro, service and
     * themes are all set. For example, an empty combo list keeps it disabled even when the other
     * seven are filled. It runs after each editor result, after a cover save (tag 13) and in
     * initDetail when the status is not 2.
     */
    private void checkInfo() {
        if (!TextUtils.isEmpty(courseCover) &&
                !TextUtils.isEmpty(courseName) &&
                !TextUtils.isEmpty(coursePrice) &&
                courseTimeCount != 0 &&
                !combos.isEmpty() &&
                !TextUtils.isEmpty(courseIntro) &&
                !TextUtils.isEmpty(courseService) &&
                !courseThemes.isEmpty()) {
            cb_status.setEnabled(true);
        } else {
            cb_status.setEnabled(false);
        }
    }

    /**
     * Posts only the status field. The tag 14 reply calls initStatus, which reads the
     * STATUS_CURRENT value that onViewClick set before this call.
     */
    private void UpCourse(int status) {
        org.json.JSONObject info = new org.json.JSONObject();
        try {
            info.put("status", status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        httpClient.onPostHttpJson("https://api.example:58081/coachStudApp/instr/saveMyOwnCourse", info, handler, 14);
    }

    /**
     * Copies a server value only when it is non-empty or non-zero, so sections with unset values
     * keep their empty-state views. For example, a basePrice of 150 becomes coursePrice "150",
     * while a basePrice of 0 leaves the price section untouched.
     */
    private void initDetail() {
        if (ptDetail != null) {
            if (!TextUtils.isEmpty(ptDetail.getCover())) {
                courseCover = ptDetail.getCover();
                initCourseCover();
            }
            if (!TextUtils.isEmpty(ptDetail.getTitle())) {
                courseName = ptDetail.getTitle();
                initCourseName();
            }
            if (ptDetail.getBasePrice() != 0) {
                coursePrice = String.valueOf(ptDetail.getBasePrice());
                // The experience price is read only inside the base-price branch, so it is ignored
                // when the base price is 0.
                expPrice = ptDetail.getExpPrice();
                initCoursePrice();
            }
            if (ptDetail.getReserveTimes() != 0) {
                courseTimeCount = ptDetail.getReserveTimes();
                initCourseTime();
            }
            // The server list replaces the initial empty combos list. When the server sends null,
            // the empty list stays in place.
            if (ptDetail.getSkuList() != null) {
                combos = ptDetail.getSkuList();
                initCourseCombo();
            }
            if (!TextUtils.isEmpty(ptDetail.getSummary())) {
                courseIntro = ptDetail.getSummary();
                initCourseIntro();
            }
            if (!TextUtils.isEmpty(ptDetail.getPurpose())) {
                courseService = ptDetail.getPurpose();
                initCourseService();
            }
            if (ptDetail.getSubjectRespList() != null) {
                courseThemes = ptDetail.getSubjectRespList();
                initCourseThemes();
            }
            // For status 2 the box is ticked and the completeness check is skipped. Otherwise
            // checkInfo decides whether it can be ticked.
            if (ptDetail.getStatus() == 2) {
                cb_status.setChecked(true);
            } else {
                checkInfo();
                cb_status.setChecked(false);
            }

            // This is set after all sections are rendered because showEdit, reached through
            // initStatus, decides visibility from the course fields filled in above.
            STATUS_CURRENT = ptDetail.getStatus();
            initStatus();
        } else {
            // With no saved course, the box stays unticked and disabled until later editor results
            // make checkInfo pass.
            cb_status.setChecked(false);
            cb_status.setEnabled(false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_create_course);
        // Binding must come before initView, which reads the bound section containers. initView
        // must come before queryDetail, whose reply renders into the views it looked up.
        ButterKnife.bind(this);
        httpClient = MyAsyncHttpClient.getInstance(this);
        cacheUtil = CacheUtil.getInstance(this);
        initView();
        // Called here, before any upload can begin, since uploads only start from a crop result.
        OssClient.getInstance(this);
        queryDetail();
    }

    private void queryDetail() {
        // Tag 12 routes the reply to the Handler branch that parses it into ptDetail. The
        // Handler's case 1000 reissues this same request.
        httpClient.onGetHttp("https://api.example:58081/coachStudApp/instr/queryMyOwnCourse", handler, 12);
    }

    @Override
    public void initView() {
        // Each section follows the same pattern: set its title and point both the add label and
        // the edit area at one listener class for that section's editor.
        tv_title.setText(getString(R.string.partner_training_manager));

        TextView tvInfoTitle = (TextView) ll_info.findViewById(R.id.tv_edit_title);
        tvInfoAdd = (TextView) ll_info.findViewById(R.id.tv_add);
        llInfoEdit = (LinearLayout) ll_info.findViewById(R.id.ll_edit);
        tv_course_name = (TextView) ll_info.findViewById(R.id.tv_course_name);
        tvInfoTitle.setText(getString(R.string.course_name));
        tvInfoAdd.setOnClickListener(new ToEditCourseInfo());
        llInfoEdit.setOnClickListener(new ToEditCourseInfo());

        TextView tvPriceTitle = (TextView) ll_price.findViewById(R.id.tv_edit_title);
        tvPriceAdd = (TextView) ll_price.findViewById(R.id.tv_add);
        llPriceEdit = (LinearLayout) ll_price.findViewById(R.id.ll_edit);
        ll_lesson_price = (LinearLayout) ll_price.findViewById(R.id.ll_lesson_price);
        tv_price = (TextView) ll_price.findViewById(R.id.tv_price);
        ll_exp_price = (LinearLayout) ll_price.findViewById(R.id.ll_exp_price);
        tv_exp_price = (TextView) ll_price.findViewById(R.id.tv_exp_price);
        tvPriceTitle.setText(getString(R.string.traning_price));
        tvPriceAdd.setOnClickListener(new ToEditCoursePrice());
        llPriceEdit.setOnClickListener(new ToEditCoursePrice());

        TextView tvComboTitle = (TextView) ll_combo.findViewById(R.id.tv_edit_title);
        tvComboAdd = (TextView) ll_combo.findViewById(R.id.tv_add);
        llComboEdit = (LinearLayout) ll_combo.findViewById(R.id.ll_edit);
        ll_combo_list = (LinearLayout) ll_combo.findViewById(R.id.ll_combo_list);
        comboTagFlow = (TagFlowLayout) ll_combo.findViewById(R.id.tagFlow);
        tvComboTitle.setText(getString(R.string.sale_combo));
        tvComboAdd.setOnClickListener(new ToEditCourseCombo());
        llComboEdit.setOnClickListener(new ToEditCourseCombo());

        TextView tvTimeTitle = (TextView) ll_time.findViewById(R.id.tv_edit_title);
        tvTimeAdd = (TextView) ll_time.findViewById(R.id.tv_add);
        llTimeEdit = (LinearLayout) ll_time.findViewById(R.id.ll_edit);
        tv_teaTime = (TextView) ll_time.findViewById(R.id.tv_teaTime);
        tvTimeTitle.setText(getString(R.string.sale_time));
        tvTimeAdd.setOnClickListener(new ToEditCourseTime());
        llTimeEdit.setOnClickListener(new ToEditCourseTime());

        TextView tvIntroTitle = (TextView) ll_intro.findViewById(R.id.tv_edit_title);
        tvIntroAdd = (TextView) ll_intro.findViewById(R.id.tv_add);
        llIntroEdit = (LinearLayout) ll_intro.findViewById(R.id.ll_edit);

        ll_course_intro = (LinearLayout) ll_intro.findViewById(R.id.ll_course_intro);
        tv_intro = (TextView) ll_intro.findViewById(R.id.tv_intro);
        ll_arrow = (LinearLayout) ll_intro.findViewById(R.id.ll_arrow);
        img_arrow = (ImageView) ll_intro.findViewById(R.id.img_arrow);

        tvIntroTitle.setText(getString(R.string.course_intro));
        tvIntroAdd.setOnClickListener(new ToEditIntro());
        llIntroEdit.setOnClickListener(new ToEditIntro());

        TextView tvServiceTitle = (TextView) ll_service.findViewById(R.id.tv_edit_title);
        tvServiceAdd = (TextView) ll_service.findViewById(R.id.tv_add);
        llServiceEdit = (LinearLayout) ll_service.findViewById(R.id.ll_edit);

        tv_service = (TextView) ll_service.findViewById(R.id.tv_service);
        tvServiceTitle.setText(getString(R.string.fitting_people));
        tvServiceAdd.setOnClickListener(new ToEditService());
        llServiceEdit.setOnClickListener(new ToEditService());

        TextView tvThemeTitle = (TextView) ll_training_theme.findViewById(R.id.tv_edit_title);
        tvThemeAdd = (TextView) ll_training_theme.findViewById(R.id.tv_add);
        llThemeEdit = (LinearLayout) ll_training_theme.findViewById(R.id.ll_edit);

        // The theme section reuses the combo list layout, so its list container has the
        // ll_combo_list id.
        ll_theme_list = (LinearLayout) ll_training_theme.findViewById(R.id.ll_combo_list);
        themeTagflow = (TagFlowLayout) ll_training_theme.findViewById(R.id.tagFlow);
        tvThemeTitle.setText(getString(R.string.training_theme));
        tvThemeAdd.setOnClickListener(new ToEditTheme());
        llThemeEdit.setOnClickListener(new ToEditTheme());

        //创建文件，用于保存拍照的图片
        File dir;
        // Uses external storage when it is mounted and the app cache directory otherwise. Both
        // image files live in the chosen directory.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            dir = Environment.getExternalStorageDirectory();
        } else {
            dir = this.getCacheDir();
        }
        file = new File(dir, NAME);
        file_cut = new File(dir, "cut_image.png");
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    public class ToEditCourseInfo implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(CreatePTCourse.this, CreCourseName.class);
            // The current name is passed so the editor starts filled in; the result returns under
            // COURSE_NAME_CODE.
            intent.putExtra("name", courseName);
            startActivityForResult(intent, COURSE_NAME_CODE);
        }
    }

    public class ToEditCoursePrice implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(CreatePTCourse.this, CreCoursePrice.class);
            intent.putExtra("price", coursePrice);
            // The extra is added only when expPrice is non-null, so a -1 left by an earlier editor
            // result is still passed along.
            if (expPrice != null) {
                intent.putExtra("expPrice", expPrice);
            }
            startActivityForResult(intent, COURSE_PRICE_CODE);
        }
    }

    public class ToEditCourseCombo implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(CreatePTCourse.this, CreCourseCombo.class);
            // List is not Serializable as a type, so the cast selects the Serializable putExtra
            // overload. It relies on the runtime list being serializable.
            intent.putExtra("combo", (Serializable) combos);
            startActivityForResult(intent, COURSE_COMBO_CODE);
        }
    }

    public class ToEditCourseTime implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // No current lesson count is passed. The editor's result is read from the "courseTime"
            // extra.
            Intent intent = new Intent(CreatePTCourse.this, SetTime1v1Activity.class);
            startActivityForResult(intent, COURSE_TIME_CODE);
        }
    }

    public class ToEditIntro implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(CreatePTCourse.this, CreCourseEditIntroService.class);
            // The intro and service sections share one editor, told apart by editType 1 or 2. Both
            // return their text under the "target" key.
            intent.putExtra("editType", 1);
            intent.putExtra("target", courseIntro);
            startActivityForResult(intent, COURSE_INTRO_CODE);
        }
    }

    public class ToEditService implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(CreatePTCourse.this, CreCourseEditIntroService.class);
            intent.putExtra("editType", 2);
            intent.putExtra("target", courseService);
            startActivityForResult(intent, COURSE_SERVICE_CODE);
        }
    }

    public class ToEditTheme implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(CreatePTCourse.this, CreCourseTheme.class);
            // Type 1 is passed, but the current themes are not. The result replaces courseThemes
            // entirely.
            intent.putExtra("type", 1);
            startActivityForResult(intent, COURSE_THEME_CODE);
        }
    }

    @OnClick({R.id.ll_back, R.id.iv_choose_cover, R.id.cb_status, R.id.iv_chang_cover})
    public void onViewClick(View view) {
        // Both cover icons open the same popup. For cb_status, isChecked already reflects the
        // toggle at click time, so checking the box sends status 2 and unchecking it sends status
        // 1.
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.iv_chang_cover:
            case R.id.iv_choose_cover:
                showCreateCoursePop(chooseCover());
                break;
            case R.id.cb_status:
                if (cb_status.isChecked()) {
                    STATUS_CURRENT = STATUS_TWO;
                    UpCourse(STATUS_TWO);
                } else {
                    STATUS_CURRENT = STATUS_ONE;
                    UpCourse(STATUS_ONE);
                }
                break;
        }
    }

    /**
     * 选择封面的pop
     */
    private void showCreateCoursePop(View view) {
        // The popup is built only when none exists. The dismiss listener nulls it, so the next
        // call builds a new one around the freshly inflated view from chooseCover.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            //监听pop消失，修改UI
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    //pop消失设置透明度并且还原数据
                    setBackgroundAlpha(1.0f);
                    if (popupWindow != null) {
                        popupWindow = null;
                    }
                }
            });
            // A transparent background combined with outside-touchable lets a tap outside dismiss
            // the popup. That dismissal also restores the window alpha through the listener.
            popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
            popupWindow.setOutsideTouchable(true);
        }
        //设置透明度
        setBackgroundAlpha(0.5f);
        popupWindow.showAtLocation(root, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 修改背景
     *
     * @param bgAlpha
     */
    public void setBackgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window: 0.5 dims it while the popup shows, and
        // 1.0 on dismiss restores it.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * 选择封面
     */
    public View chooseCover() {
        View view = View.inflate(this, R.layout.pop_create_course_cover, null);
        final TextView tvType1 = (TextView) view.findViewById(R.id.tv_type1);
        TextView tvType2 = (TextView) view.findViewById(R.id.tv_type2);
        TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancle);

        tvType1.setText(getString(R.string.me_photo));//拍照
        tvType2.setText(getString(R.string.me_photo_album));//选择相册

        // Each option dismisses the popup first, so the dim is lifted before the camera,
        // permission dialog or gallery appears.
        tvType1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                requestPermission();
            }
        });
        tvType2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                //启动Activity
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                //设置数据类型
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                //设置一个请求码 当回调的时候可以判断到哪个请求返回的
                startActivityForResult(intent, REQUESTCODE_PICK);
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
        return view;
    }

    /**
     * 拍照
     */
    private void getCamera() {

        // EXTRA_OUTPUT makes the camera write the full image into file instead of returning a
        // thumbnail. The CAMERA result then crops that same file.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        //下面这句指定调用相机拍照后的照片存储的路径
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        startActivityForResult(intent, CAMERA);
    }

    /**
     * 动态申请相机权限
     */
    private void requestPermission() {
        // Before Android M, runtime permission requests do not apply, so the camera opens
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (mPermissionsChecker == null) {
                mPermissionsChecker = new PermissionsChecker(this);
            }
            //缺少权限时, 请求权限
            if (mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
                ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_REQUEST_CODE);
            } else {
                getCamera();
            }
        } else {
            getCamera();
        }
    }

    /**
     * 系统剪切图片
     */
    public void startPhotoZoom(Uri uri, int type) {
        // Asks the system crop activity for a 1:1 square output of 320x320. Because return-data is
        // false, the result is written to file_cut and read back from there rather than from the
        // returned intent.
        Intent intent = new Intent("com.android.camera.action.CROP", null);
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);//X比例
        intent.putExtra("aspectY", 1);//Y比例
        intent.putExtra("outputX", 320);//宽度
        intent.putExtra("outputY", 320);//高度
        intent.putExtra("noFaceDetection", true);//取消人脸识别
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        //不直接返回图片数据
        intent.putExtra("return-data", false);
        //将剪切的图片保存到目标Uri中
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file_cut));
        //规定输出的格式
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        //设置输出的图片质量
        intent.putExtra("outputQuality", 10);
        startActivityForResult(intent, PHOTO_CUTTING);
    }

    private void setPicToView(String imagePath) {
        // Stores the cropped image path and starts the upload; a null path does nothing.
        if (imagePath != null) {
            upCover = imagePath;
            uploadHttp();
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull String[] permissions, @NonNull final int[] grantResults) {
        // Runs on the UI thread. The camera opens only for this request code and only if every
        // result is granted; a denial leaves the screen as it is.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (requestCode == PERMISSION_REQUEST_CODE && hasAllPermissionsGranted(grantResults)) {
                    getCamera();
                }
            }
        });
    }

    /**
     * 权限检测方法
     */
    private boolean hasAllPermissionsGranted(@NonNull int[] grantResults) {
        // Returns false at the first denied entry. An empty results array has nothing to reject,
        // so it returns true.
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                Log.d("DENY", "=======PermissionDeny======");
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Two passes follow. The first handles the editors, matching each request code with that
        // editor's own result code. The second handles the image chain and runs only for RESULT_OK
        // (-1), which none of the editor codes 22 to 77 equal.
        super.onActivityResult(requestCode, resultCode, data);

        //设置课程名称
        switch (requestCode) {
            case COURSE_NAME_CODE:
                if (resultCode == CreCourseName.RESULT_CODE) {
                    courseName = data.getStringExtra("name");
                    initCourseName();
                    checkInfo();
                }
                break;
            //设置课程价格
            case COURSE_PRICE_CODE:
                if (resultCode == 22) {
                    coursePrice = data.getStringExtra("price");
                    // -1 is the default when the editor sends no experience price, and
                    // initCoursePrice treats it as absent.
                    expPrice = data.getIntExtra("expPrice", -1);
                    initCoursePrice();
                    checkInfo();
                }
                break;
            //设置课程套餐
            case COURSE_COMBO_CODE:
                if (resultCode == 33) {
                    // The existing list is refilled in place rather than replaced. The tagAdapter
                    // in initList was constructed with this list object, and later calls only
                    // invoke notifyDataChanged on it.
                    combos.clear();
                    ArrayList<PTComboEntity> comboList = (ArrayList<PTComboEntity>) data.getSerializableExtra("combo");
                    combos.addAll(comboList);
                    initCourseCombo();
                    checkInfo();
                }
                break;
            case COURSE_TIME_CODE:
                if (resultCode == 44) {
                    // A missing extra gives 0, which initCourseTime and checkInfo treat as unset.
                    courseTimeCount = data.getIntExtra("courseTime", 0);
                    initCourseTime();
                    checkInfo();
                }
                break;
            case COURSE_INTRO_CODE:
                if (resultCode == 55) {
                    courseIntro = data.getStringExtra("target");
                    initCourseIntro();
                    checkInfo();
                }
                break;
            case COURSE_SERVICE_CODE:
                if (resultCode == 66) {
                    courseService = data.getStringExtra("target");
                    initCourseService();
                    checkInfo();
                }
                break;
            case COURSE_THEME_CODE:
                if (resultCode == 77) {
                    // Replacing the list is fine here because initCourseThemes builds a new
                    // adapter over whatever list it finds.
                    courseThemes = (List<ParTraTheme>) data.getSerializableExtra("theme");
                    initCourseThemes();
                    checkInfo();
                }
                break;
        }

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CAMERA:
                    //拍完照,调取系统裁剪照片,启动系统剪裁图片
                    startPhotoZoom(Uri.fromFile(file), 1);
                    break;
                case REQUESTCODE_PICK:// 直接从相册获取
                    // The gallery returns the chosen image's content Uri in the result intent, and
                    // that Uri is what gets cropped.
                    if (data != null && data.getData() != null) {
                        //启动系统裁剪,
                        startPhotoZoom(data.getData(), 2);
                    }
                    break;
                case PHOTO_CUTTING:/*剪完图片回调*/
                    // The cropped image is read from file_cut. The returned intent is only checked
                    // for non-null.
                    if (data != null) {
                        //设置图片
                        setPicToView(file_cut.getPath());
                    }
                    break;
            }
        }
    }

    /**
     * With a count of 0 the section keeps its empty state. A count of 1 uses the set_time_count
     * string, while 3 uses set_time_counts with "3" substituted.
     */
    private void initCourseTime() {
        if (courseTimeCount != 0) {
            tvTimeAdd.setVisibility(View.GONE);
            llTimeEdit.setVisibility(View.VISIBLE);
            tv_teaTime.setVisibility(View.VISIBLE);
            String str;
            if (courseTimeCount > 1) {
                str = String.format(getString(R.string.set_time_counts), String.valueOf(courseTimeCount));
            } else {
                str = String.format(getString(R.string.set_time_count), String.valueOf(courseTimeCount));
            }
            tv_teaTime.setText(str);
        }
    }

    /**
     * A new adapter is built on each call. Label colours cycle by position % 5, so positions 0, 5
     * and 10 share the first pair and position 7 gets the third.
     */
    private void initCourseThemes() {
        if (!courseThemes.isEmpty()) {
            tvThemeAdd.setVisibility(View.GONE);
            llThemeEdit.setVisibility(View.VISIBLE);
            ll_theme_list.setVisibility(View.VISIBLE);
            final LayoutInflater mInflater = LayoutInflater.from(this);
            flowAdapterLabel = new TagAdapter<ParTraTheme>(courseThemes) {
                @Override
                public View getView(FlowLayout parent, int position, ParTraTheme o) {
                    LinearLayout gv_checkable_tag = (LinearLayout) mInflater.inflate(
                            R.layout.item_label_grid_home, themeTagflow, false);
                    TextView tv_label = (TextView) gv_checkable_tag.findViewById(R.id.tv_label);
                    tv_label.setText(o.getSubjectTitle());
                    switch (position % 5) {
                        case 0:
                            tv_label.setTextColor(getResources().getColor(R.color.liu_text_bg));
                            tv_label.setBackground(getResources().getDrawable(R.drawable.btn_bg_label_wathet));
                            break;
                        case 1:
                            tv_label.setTextColor(getResources().getColor(R.color.chu_text_bg));
                            tv_label.setBackground(getResources().getDrawable(R.drawable.btn_bg_label_chu));
                            break;
                        case 2:
                            tv_label.setTextColor(getResources().getColor(R.color.yu_text_bg));
                            tv_label.setBackground(getResources().getDrawable(R.drawable.btn_bg_label_yu));
                            break;
                        case 3:
                            tv_label.setTextColor(getResources().getColor(R.color.wai_text_bg));
                            tv_label.setBackground(getResources().getDrawable(R.drawable.btn_bg_label_wai));
                            break;
                        case 4:
                            tv_label.setTextColor(getResources().getColor(R.color.zhao_text_bg));
                            tv_label.setBackground(getResources().getDrawable(R.drawable.btn_bg_label_zhao));
                            break;
                    }
                    return gv_checkable_tag;
                }

            };
            themeTagflow.setAdapter(flowAdapterLabel);
        }
    }

    /**
     * Loads the cover image into iv_cover and shows the change icon. An empty cover leaves the
     * placeholder in place.
     */
    private void initCourseCover() {
        if (!TextUtils.isEmpty(courseCover)) {
            iv_cover.setClickable(true);
            Tools.GlideImageLoader(this, courseCover, iv_cover);
            iv_chang_cover.setVisibility(View.VISIBLE);

        }
    }

    private void initCourseService() {
        if (!TextUtils.isEmpty(courseService)) {
            tv_service.setVisibility(View.VISIBLE);
            llServiceEdit.setVisibility(View.VISIBLE);
            tvServiceAdd.setVisibility(View.GONE);
            tv_service.setText(courseService);
        }
    }

    private void initCourseIntro() {
        if (!TextUtils.isEmpty(courseIntro)) {
            ll_course_intro.setVisibility(View.VISIBLE);
            llIntroEdit.setVisibility(View.VISIBLE);
            tvIntroAdd.setVisibility(View.GONE);
            ll_arrow.setVisibility(View.VISIBLE);
            tv_intro.setText(courseIntro);
            // After the intro text is set, the intro view, the number 4, the arrow image with its
            // container and the up/down arrow drawables are handed to StretchUtil.
            StretchUtil.getInstance(tv_intro, 4, img_arrow, ll_arrow, R.mipmap.btn_arrow_up, R.mipmap.btn_arrow_down).initStretch();
        }
    }

    /**
     * Unlike the other sections, an empty list switches this section back to its empty state,
     * hiding the edit area and the list.
     */
    private void initCourseCombo() {
        if (!combos.isEmpty()) {
            tvComboAdd.setVisibility(View.GONE);
            llComboEdit.setVisibility(View.VISIBLE);
            ll_combo_list.setVisibility(View.VISIBLE);
            initList();
        } else {
            tvComboAdd.setVisibility(View.VISIBLE);
            llComboEdit.setVisibility(View.GONE);
            ll_combo_list.setVisibility(View.GONE);
        }
    }

    /**
     * A price of "199" is shown through the symbol_price format. The experience price row is
     * toggled separately from the base price.
     */
    private void initCoursePrice() {
        if (!TextUtils.isEmpty(coursePrice)) {
            String price = String.format(getString(R.string.symbol_price), coursePrice);
            tv_price.setText(price);
            tvPriceAdd.setVisibility(View.GONE);
            llPriceEdit.setVisibility(View.VISIBLE);
            ll_lesson_price.setVisibility(View.VISIBLE);
        }

        if (expPrice != null && expPrice != -1) {
            String expP = String.format(getString(R.string.symbol_price), String.valueOf(expPrice));
            ll_exp_price.setVisibility(View.VISIBLE);
            tv_exp_price.setText(String.valueOf(expP));
        } else {
            ll_exp_price.setVisibility(View.GONE);
        }
    }

    private void initCourseName() {
        if (!TextUtils.isEmpty(courseName)) {
            tvInfoAdd.setVisibility(View.GONE);
            llInfoEdit.setVisibility(View.VISIBLE);
            tv_course_name.setVisibility(View.VISIBLE);
            tv_course_name.setText(courseName);
        }
    }

    /**
     * Each tag shows one combo's lesson count, using the singular string for 1 or fewer and the
     * plural for more. The delete icon is hidden because combos are changed only through the combo
     * editor.
     */
    public void initList() {
        final LayoutInflater mInflater = LayoutInflater.from(this);
        if (tagAdapter == null) {
            tagAdapter = new TagAdapter<PTComboEntity>(combos) {
                @Override
                public View getView(FlowLayout parent, int position, PTComboEntity o) {
                    View view = mInflater.inflate(R.layout.item_combo, comboTagFlow, false);
                    TextView tv_count = (TextView) view.findViewById(R.id.tv_count);
                    ImageView iv_delete = (ImageView) view.findViewById(R.id.iv_delete);
                    iv_delete.setVisibility(View.GONE);
                    String count;
                    if (o.getLsonNum() > 1) {
                        count = String.format(getString(R.string.course_counts), String.valueOf(o.getLsonNum()));
                    } else {
                        count = String.format(getString(R.string.course_count), String.valueOf(o.getLsonNum()));
                    }
                    tv_count.setText(count);
                    return view;
                }
            };
            comboTagFlow.setAdapter(tagAdapter);
        } else {
            tagAdapter.notifyDataChanged();
        }
    }

    /**
     * 上传图片
     */
    private void uploadHttp() {
        // Gets the OSS client and builds the object key off the UI thread. The SDK's completion
        // callback then switches back with runOnUiThread before touching views.
        new Thread(new Runnable() {
            @Override
            public void run() {
                oss = OssClient.getOSSClient();
                String uploadObject = getPhotoFileName(cacheUtil.getUserId());
                asyncPutObjectFromLocalFile(uploadObject, upCover);
            }
        }).start();
    }

    /**
     * 上传文件到服务器
     *
     * @param uploadObject
     */
    public void asyncPutObjectFromLocalFile(final String uploadObject, String localPath) {

        PutObjectRequest putObjectRequest = new PutObjectRequest(testBucket, uploadObject, localPath);
        //设置回调参数
        putObjectRequest.setCallbackVars(new HashMap<String, String>() {
            {
                // The user id is attached as a custom "x:" callback variable of the upload
                // request.
                put("x:userId", cacheUtil.getUserId());//服务器回调时带的参数
            }
        });
        // If OssClient returns no client, nothing is uploaded and nothing is reported.
        if (oss != null) {
            oss.asyncPutObject(putObjectRequest, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    // The public URL is built from the bucket name, the regional host and the
                    // object key, then set before rendering. saveCourseCover sends it, and its tag
                    // 13 reply triggers checkInfo.
                    courseCover = "http://" + testBucket + ".oss-cn-hangzhou.aliyuncs.com/" + uploadObject;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            initCourseCover();
                            saveCourseCover();
                        }
                    });
                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                    // A failure is only logged; courseCover keeps its previous value.
                    Log.i("putObjectRequest", "" + (clientException != null ? clientException : serviceException));
                }
            });
        }
    }

    private void saveCourseCover() {
        // Posts only the cover field to the same save endpoint that UpCourse uses.
        org.json.JSONObject info = new org.json.JSONObject();
        try {
            info.put("cover", courseCover);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        httpClient.onPostHttpJson("https://api.example:58081/coachStudApp/instr/saveMyOwnCourse", info, handler, 13);
    }

    /**
     * 获取用户图片名称
     *
     * @param userId
     * @return
     */
    public static String getPhotoFileName(String userId) {
        // For example, user id "42" gives "app/course/cover/42/" followed by a random UUID and
        // ".png". Each upload therefore gets a new key under that user's folder.
        return "app/course/cover/" + userId + "/" + UUID.randomUUID() + ".png";
    }
}
