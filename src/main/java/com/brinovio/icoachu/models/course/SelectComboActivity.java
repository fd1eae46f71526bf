/*
 * Shows the packages of one course in a grid and lets the user pick one to hand back to the
 * caller. onCreate reads the course, the optional coach and any preselected package from the
 * intent extras, then getCourseCombo requests the list. The reply comes back to handler as message
 * 13, which restores the preselected entry and builds the grid adapter. The adapter is given the
 * same handler; message 12 carries a tapped position and moves the check mark, the label and the
 * price. Confirm returns the chosen package and its position with RESULT_OK only after such a tap.
 */
package com.brinovio.icoachu.models.course;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brinovio.icoachu.BaseActivity;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.adapter.SelectComboGridViewAdapter;
import com.brinovio.icoachu.entity.CourseCombo;
import com.brinovio.icoachu.entity.CourseComboList;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.label.TagAdapter;
import com.brinovio.icoachu.label.TagFlowLayout;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.utils.UIUtils;

import java.util.ArrayList;

public class SelectComboActivity extends BaseActivity implements View.OnClickListener {

/**
 * Package id from the "combo_id" extra; it is matched against the list only while mComboPosition
 * is still -1.
 */
private int mSelectComboId;
    /**
     * Index of the selected package in courseCombosList, -1 while unknown; filled from the
     * "position" extra, an id match or a tap, and returned on confirm.
     */
    private int mComboPosition = -1;

    private ArrayList<CourseCombo> courseCombosList = new ArrayList<>();
 /**
  * Set only by a tap (message 12); without it confirm finishes without setting a result, even when
  * a package was preselected.
  */
 private boolean isChanged = false;
    private SelectComboGridViewAdapter adapter;
    private ImageView imgCover, imgCourseBg;
    private GridView gridView;
    private TextView tvCombo, tvPrice;
    private LinearLayout llCancel;
    private Button btnCancel, btnConfirm;
    private String mCourseTitle;
    private int courseId;
    private int teacherId;
    private CourseComboList courseComboList;
    /**
     * Selected package; stays null until an id or position match or a tap, and while null
     * updateComboList shows the course's price range instead.
     */
    private CourseCombo mCombo;
    //标签Label
    private TagFlowLayout tabLayoutCourseLable;
    private TagAdapter<CourseCombo> flowAdapterLabel;
    private CacheUtil cacheUtilInstance;
    private MyAsyncHttpClient httpClient;


    /**
     * Receives both the package list reply (what 13, obj is the JSON string) and grid taps (what
     * 12, position in the data bundle).
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String result = (String) msg.obj;

            switch (msg.what) {
                case 12:
                    isChanged = true;
                    Bundle bundle = msg.getData();
                    int position = bundle.getInt("position");
                    mCombo = courseCombosList.get(position);

                    // The tapped entry is checked before the previous one is cleared, then
                    // remembered; e.g. with entry 1 checked, a tap on 3 checks 3, unchecks 1 and
                    // sets positionPre to 3.
                    courseCombosList.get(position).setChecked(true);
                    mComboPosition = position;
                    setBtnStatus(true);
                    updateSelectedComboInfo();
                    if(positionPre != -1)
                        courseCombosList.get(positionPre).setChecked(false);
                    positionPre = position;

                    adapter.notifyDataSetChanged();
                    break;
                case 13:
                    JSONObject object = JSON.parseObject(result);
                    int codeMessage = object.getIntValue("code");
                    // A code of 0 marks success; any other code goes to CacheUtil.errorMessagenum.
                    if (codeMessage == 0) {
                        JSONObject data = object.getJSONObject("data");
                        courseComboList = JSON.parseObject(data.toString(), CourseComboList.class);
                        courseCombosList = courseComboList.getSkuList();
                        // Restores the selection: with no known position, the entry whose id
                        // equals mSelectComboId is checked; otherwise the entry at mComboPosition
                        // is checked, whatever its id. E.g. combo_id 7 with no position checks the
                        // entry with id 7 and stores its index, while position 2 checks entry 2.
                        for (int i = 0; i < courseCombosList.size(); i++) {
                            if(mComboPosition == -1){
                                if (mSelectComboId == courseCombosList.get(i).getId()) {
                                    courseCombosList.get(i).setChecked(true);
                                    mCombo = courseCombosList.get(i);
                                    mComboPosition = i;
                                    positionPre = i;
                                    updateSelectedComboInfo();
                                } else {
                                    courseCombosList.get(i).setChecked(false);
                                }

                            } else {
                                if (i == mComboPosition) {
                                    courseCombosList.get(i).setChecked(true);
                                    mCombo = courseCombosList.get(i);
                                    positionPre = i;
                                    updateSelectedComboInfo();
                                } else {
                                    courseCombosList.get(i).setChecked(false);
                                }

                            }
                            
                        }
                        // Runs after the loop so mCombo is settled when it chooses between the
                        // price range and the chosen price.
                        updateComboList();
                    } else {
                        cacheUtilInstance.errorMessagenum(codeMessage, 
                        null);
                    }
                    break;
                default:
                    break;

            }

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_combo);
        // initView must run before setBtnStatus below, which uses btnConfirm.
        initView();
        initData();
        initListener();

        cacheUtilInstance = CacheUtil.getInstance(this);
        httpClient=MyAsyncHttpClient.getInstance(this);
        // Confirm starts disabled and is enabled once a package id was passed in or a package gets
        // selected.
        setBtnStatus(false);         //设置确认按钮的状态颜色
        Bundle bundle = getIntent().getExtras();
        courseId = bundle.getInt("course_id");
        mCourseTitle = bundle.getString("title");
        // A missing coach_id gives 0, which leaves the teacher filter off the request.
        teacherId = bundle.getInt("coach_id", 0);
        if (bundle.containsKey("combo_id")) {
            setBtnStatus(true);
            mSelectComboId = bundle.getInt("combo_id");
            // Without a position extra this stays -1, so the reply is matched by id.
            mComboPosition = bundle.getInt("position", -1);
        }
        getCourseCombo();
    }

   /***
     * 获取课程下套餐列表
     */
    private void getCourseCombo() {
        // E.g. teacherId 5 appends "?teacherId=5"; 0 appends nothing.
        String sku = teacherId == 0 ? "" : "?teacherId=" + teacherId;
String  courseComboPath = "https://api.tutoring.example:58081/coachStudApp/v1/course/" + courseId + "/package" + sku;

        httpClient.onGetHttp(courseComboPath,
handler, 13);
    }

    /**
     * 更新课程套餐信息
     */
    private void updateComboList() {
        Tools.GlideImageLoader(this, courseComboList.getCover(), imgCourseBg);
        // Only when nothing is selected; otherwise the price set by updateSelectedComboInfo is
        // kept.
        if (mCombo == null) {
            tvPrice.setText(getString(R.string.rmb_symbol) + courseComboList.getPriceRange());
        }

        // A fresh adapter is made for each reply and given the handler, so taps come back as
        // message 12.
        adapter = new SelectComboGridViewAdapter(this, courseCombosList,
                handler);
        gridView.setAdapter(adapter);
    }

     /**
     * 初始化按钮颜色
     */
    private void setBtnStatus(boolean flag) {
        if (flag) {
            btnConfirm.setBackgroundColor(UIUtils.getColor(R.color.text_color_red));
        } else {
            btnConfirm.setBackgroundColor(UIUtils.getColor(R.color.text_color_red_gray));
        }
        btnConfirm.setEnabled(flag);
    }

    /**
     * -1 until an entry is checked; it lets a tap uncheck the previously checked entry.
     */
    private int positionPre = -1;      //上一次选中的位置
    /**
     * Needs mCombo to be set. The plural string is used when getLsonNum() exceeds 1, e.g. 3 gives
     * selected_combo_s with "3" and 1 gives selected_combo with "1"; the price shows
     * getTotalLsonPrice() formatted.
     */
    private void updateSelectedComboInfo() {
        setBtnStatus(true);
        int lSonNum = mCombo.getLsonNum();
        String label = lSonNum > 1 ? String.format(getString(R.string.selected_combo_s), String.valueOf(lSonNum)) : String.format(getString(R.string.selected_combo), String.valueOf(lSonNum));
        tvCombo.setText(label);
        tvPrice.setText(UIUtils.getString(R.string.rmb_symbol) + Tools.getFormatPrice(String.valueOf(mCombo.getTotalLsonPrice())));
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        imgCover = (ImageView) findViewById(R.id.img_cover);
        imgCourseBg = (ImageView) findViewById(R.id.img_course_bg);
        gridView = (GridView) findViewById(R.id.gridview);
        tvCombo = (TextView) findViewById(R.id.tv_combo);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        llCancel = (LinearLayout) findViewById(R.id.ll_cancel);
        btnCancel = (Button) findViewById(R.id.btn_cancel);
        btnConfirm = (Button) findViewById(R.id.btn_confirm);
        tabLayoutCourseLable = (TagFlowLayout) findViewById(R.id.flowLayout_course_label);
    }

    @Override
    public void initListener() {
        imgCover.setOnClickListener(this);
        llCancel.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the cover image or the cancel area leaves the same way as the back key.
            case R.id.img_cover:
            case R.id.ll_cancel:
                onBackPressed();
                break;
            case R.id.btn_cancel:
                onBackPressed();
                break;
            case R.id.btn_confirm:
                // The package and its position are returned only after a tap; finish runs either
                // way.
                if (isChanged) {  
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("selected_combo", mCombo);
                    bundle.putInt("position", mComboPosition);
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                }
                finish();
                break;

        }
    }

   
}
