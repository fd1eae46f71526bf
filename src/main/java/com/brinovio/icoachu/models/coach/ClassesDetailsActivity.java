/*
 * Shows one class's details. onCreate reads the class, coach and course ids from the launching
 * intent and then fetches the class record over HTTP, sending the cached token as a header. When
 * the response code is zero, the JSON "data" object is mapped to ClassDetail, and updateData fills
 * the views. It builds a strip of enrolled students padded with empty slots, two colored count
 * lines, the course cover and texts, and the lesson schedule list. A nonzero code goes to the
 * cache utility's error handler, and the register button forwards the same three ids to the order
 * confirmation screen.
 */
package com.brinovio.icoachu.models.coach;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brinovio.icoachu.BaseActivity;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.adapter.LessonIndxAdapter;
import com.brinovio.icoachu.adapter.SignupStudentAdapter;
import com.brinovio.icoachu.entity.ClassDetail;
import com.brinovio.icoachu.entity.Teacher;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.utils.DateUtils;
import com.brinovio.icoachu.utils.HorizontalListView;
import com.brinovio.icoachu.utils.MyListViewForScrollView;
import com.brinovio.icoachu.utils.UIUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;

import cz.msebera.android.httpclient.Header;

/**
 * 班级详情
 */
@ContentView(R.layout.activity_classes_details)
public class ClassesDetailsActivity extends BaseActivity {

    @ViewInject(R.id.tv_title)
    private TextView tvTitle;
    @ViewInject(R.id.img_back)
    private ImageView imgBack;
    @ViewInject(R.id.horizontal_listview)
    private HorizontalListView horizontalListView;
    @ViewInject(R.id.tv_content)
    private TextView tvContent;
    @ViewInject(R.id.tv_contentone)
    private TextView tvContentOne;
    @ViewInject(R.id.img_cover)
    private ImageView imgCover;
    @ViewInject(R.id.tv_class_title)
    private TextView tvClassTitle;
    @ViewInject(R.id.tv_class_count)
    private TextView tvClassCount;
    @ViewInject(R.id.tv_times)
    private TextView tvTimes;
    @ViewInject(R.id.tv_class_name)
    private TextView tvClassName;
    @ViewInject(R.id.tv_teacher_name)
    private TextView tvTeacherName;
    @ViewInject(R.id.tv_class_name_bottom)
    private TextView tvTitvClassNameBottomm;
    @ViewInject(R.id.btn_registe)
    private Button btnRegiste;
    @ViewInject(R.id.listview)
    private MyListViewForScrollView listView;
    /**
     * Filled from the intent extras in onCreate; classId also forms the request path, and all
     * three are passed on unchanged by the register button.
     */
    private int classId;
    private int courseId;
    private CacheUtil cacheUtilInstance;
    private int teacherId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any injected view is touched, or listView and tvTitle would still be
        // null on the next lines.
        ViewUtils.inject(this);
        // 手动注入
        cacheUtilInstance = CacheUtil.getInstance(this);
        listView.setPullLoadEnable(false);
        tvTitle.setText(getString(R.string.classes_details));
        // getExtras() must be non-null here; a missing key makes getInt return 0, which would then
        // be used as the id in the request path.
        classId = getIntent().getExtras().getInt("class_id");
        teacherId = getIntent().getExtras().getInt("coach_id");
        courseId = getIntent().getExtras().getInt("course_id");

        ClassDetails(classId);
    }

    // 设置监听
    @OnClick({R.id.btn_registe, R.id.ll_back})
    public void ViewsOnClickListener(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                onBackPressed();
                finish();
                break;
            case R.id.btn_registe:
                // The three ids go out under the same extra keys they arrived with.
                Intent intent = new Intent(this, ConfirmOrderActivity.class);
                intent.putExtra("course_id", courseId);
                intent.putExtra("coach_id", teacherId);
                intent.putExtra("class_id", classId);
                startActivity(intent);
                break;
            default:
                break;

        }
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    // 获取班级详情
    private void ClassDetails(Integer classId) {
        String toKenvalue = cacheUtilInstance.getTokenKey();
        // The token header is set on client before the GET so that this request carries it.
        client.addHeader("token", toKenvalue);
        client.get("https://api.sample-host.example:58080/coachStudApp/class/" + classId, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The bytes are decoded with the platform default charset.
                String classDetails = new String(responseBody);
                JSONObject class_details = JSON.parseObject(classDetails);
                // getIntValue reads a missing "code" as 0, so such a reply takes the success
                // branch.
                int code = class_details.getIntValue("code");
                if (code == 0) {
                    JSONObject classDetailsJson = class_details.getJSONObject("data");
                    ClassDetail classDetailEntity = JSON.parseObject(classDetailsJson.toString(), ClassDetail.class);
                    updateData(classDetailEntity);
                } else {
                    cacheUtilInstance.errorMessagenum(code);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }
        });

    }

    // 更新UI
    private void updateData(ClassDetail classDetailEntity) {
        // The count is taken before padding, so the enrolled text shows real students only; with 3
        // signed up and 2 remaining, the strip gets 5 entries but the text uses 3.
        int size = classDetailEntity.getSignupStudents().size();
        // This is the entity's own list, so the loop below appends to it in place.
        ArrayList<Teacher> studententities = classDetailEntity.getSignupStudents();
        // 剩余名额用空位占位
        for (int i = 0; i < classDetailEntity.getRemainingCount(); i++) {
            Teacher studententity1 = new Teacher();
            // Each placeholder carries only id 0 and one is added per remaining place.
            studententity1.setId(0);
            studententities.add(studententity1);

        }

        SignupStudentAdapter signupStudentAdapter = new SignupStudentAdapter(this, studententities);
        horizontalListView.setAdapter(signupStudentAdapter);

        // 赋值
        String contents = String.format(mContext.getString(R.string.classes_details_content), size);
        String remainingCount = String.format(mContext.getString(R.string.classes_details_content_one), classDetailEntity.getRemainingCount());
        SpannableStringBuilder styleContent = new SpannableStringBuilder(contents);
        ForegroundColorSpan blackSpan = new ForegroundColorSpan(getResources().getColor(R.color.coach_page_title)); //设置指定位置textview的颜色
        // The span covers exactly the character at index 2 of the formatted text; which character
        // that is depends on the string resource's wording and the number's width.
        styleContent.setSpan(blackSpan, 2, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableStringBuilder styleRemainingCount = new SpannableStringBuilder(remainingCount);
        ForegroundColorSpan blackSpan2 = new ForegroundColorSpan(getResources().getColor(R.color.coach_page_title));
        styleRemainingCount.setSpan(blackSpan2, 2, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvContent.setText(styleContent);
        tvContentOne.setText(styleRemainingCount);

        int screenWidth = UIUtils.getScreenMetrics(this).widthPixels;
        int screenHeight = getResources().getDimensionPixelSize(R.dimen.post_media_height);
        // The dimension-resource height is passed before the screen width in this call.
        Tools.GlideImageLoader(ClassesDetailsActivity.this.getApplicationContext(), classDetailEntity.getCourse().getCover(), imgCover, screenHeight, screenWidth);
        tvClassTitle.setText(classDetailEntity.getCourse().getTitle());
        String lessCount = String.format(mContext.getString(R.string.classes_details_count),
                classDetailEntity.getCourse().getLessonCount());
        tvClassCount.setText(lessCount);
        // Start and end timestamps are both rendered through DateUtils.getDateToDetailLong into
        // one formatted line.
        String times = String.format(mContext.getString(R.string.classes_details_times), DateUtils.getDateToDetailLong(classDetailEntity.getStartAt()), DateUtils.getDateToDetailLong(classDetailEntity.getEndAt()));
        tvTimes.setText(times);
        String className = String.format(mContext.getString(R.string.classes_details_name), classDetailEntity.getName());
        tvClassName.setText(className);
        String teacherName = String.format(mContext.getString(R.string.classes_details_teather), classDetailEntity.getTeacher().getNick());
        tvTeacherName.setText(teacherName);
        tvTitvClassNameBottomm.setText(classDetailEntity.getName());
        // The schedule list is driven directly by the entity's lesson schedules.
        LessonIndxAdapter lessonIndxAdapter = new LessonIndxAdapter(ClassesDetailsActivity.this, classDetailEntity.getLessonSchedules());
        listView.setAdapter(lessonIndxAdapter);
    }


}
