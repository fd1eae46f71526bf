/*
 * Lets the user pick one package of a course and continue to purchase. The course arrives in the
 * intent extras, and its sku list backs the grid adapter, which reports clicks to handler as what
 * 12 with a position. The handler moves the checked flag to the picked item and refreshes the
 * summary text and price. Going back returns the pick to the caller only if it changed here, and
 * buy checks own course, login and selection before opening order confirmation.
 */
package com.brinovio.icoachu.models.i_am_coach;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brinovio.icoachu.BaseActivity;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.adapter.SelectComboGridViewAdapter;
import com.brinovio.icoachu.entity.CoachCourseDetail;
import com.brinovio.icoachu.entity.CourseCombo;
import com.brinovio.icoachu.label.TagAdapter;
import com.brinovio.icoachu.label.TagFlowLayout;
import com.brinovio.icoachu.models.coach.ConfirmOrderActivity;
import com.brinovio.icoachu.models.login.LoginActivity;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.utils.UIUtils;

import java.util.ArrayList;

/**
 * 选择课程的套餐activity
 */
public class SelectCoachTrainingComboActivity extends BaseActivity implements View.OnClickListener {

    private ImageView imgCover, imgCourseBg;
    private LinearLayout llCancel;
    private TextView tvBuy, tvCombo, tvPrice;
    private TagFlowLayout tabLayoutCourseLable;
    private TagAdapter<CourseCombo> flowAdapterLabel;
    private GridView gridView;
    private SelectComboGridViewAdapter adapter;

    private CoachCourseDetail mCourse;
    /**
     * Items' checked flags drive the grid's selected look.
     */
    private ArrayList<CourseCombo> combos;

    private CourseCombo mCombo;
    /**
     * Index of the selected package in combos; -1 means none.
     */
    private int mComboPosition = -1;
    /**
     * Tracks the item currently flagged checked so the next pick can clear it.
     */
    private int positionPre = -1; // 上一次点击的位置

    /**
     * Set only by a grid pick; decides whether onBackPressed returns a result.
     */
    private boolean isChanged = false;
    /**
     * When true, buy refuses with a message.
     */
    private boolean isMySelf = false;

    private CacheUtil cacheUtilInstance;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_coach_training_combo);
        cacheUtilInstance = CacheUtil.getInstance(this);

        Bundle bundle = getIntent().getExtras();
        // Extras must be present and hold "course"; everything below reads mCourse.
        mCourse = (CoachCourseDetail) bundle.getSerializable("course");
        isMySelf = bundle.getBoolean("is_my_self");

        initView();
        initData();
        initListener();

        combos = mCourse.getSkuList();

        // The caller may preselect a package; "position" must be a valid index into combos.
        if (bundle.containsKey("position")) {

            mComboPosition = bundle.getInt("position");
            positionPre = mComboPosition;
            // Flagged before updateComboList builds the adapter, so the grid shows it checked.
            combos.get(mComboPosition).setChecked(true);
            mCombo = combos.get(mComboPosition);
            updateSelectedComboInfo();
        }

        updateComboList();
        updateBtnStatus();
    }


    @Override
    public void initView() {
        imgCover = (ImageView) findViewById(R.id.img_cover);
        llCancel = (LinearLayout) findViewById(R.id.ll_cancel);
        tvBuy = (TextView) findViewById(R.id.tv_buy);
        imgCourseBg = (ImageView) findViewById(R.id.img_course_bg);
        tabLayoutCourseLable = (TagFlowLayout) findViewById(R.id.flowLayout_course_label);
        tvCombo = (TextView) findViewById(R.id.tv_combo);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        gridView = (GridView) findViewById(R.id.gridview);
    }

    @Override
    public void initData() {
        // Shows the course's price range until a package is chosen; updateSelectedComboInfo then
        // shows that package's price.
        tvPrice.setText(UIUtils.getString(R.string.rmb_symbol) + mCourse.getPriceRange());

        Tools.GlideImageLoader60Height(SelectCoachTrainingComboActivity.this, mCourse.getCover(), imgCourseBg);
    }

    @Override
    public void initListener() {

        tvBuy.setOnClickListener(this);
        llCancel.setOnClickListener(this);
        imgCover.setOnClickListener(this);
    }

    private void updateComboList() {

        // The handler is passed so grid items can report picks as messages.
        adapter = new SelectComboGridViewAdapter(SelectCoachTrainingComboActivity.this, combos, handler);
        gridView.setAdapter(adapter);
    }

    private void updateBtnStatus() {

        // Status 1 (off shelf) greys the button and removes its listener, 2 (on shelf) makes it
        // red, and any other value leaves it unchanged.
        switch (mCourse.getStatus()) {
            case 1:
                //下架
                setBtnStatus(false);
                break;
            case 2:

                //上架
                setBtnStatus(true);

                break;
            default:
                break;
        }
    }

    private void setBtnStatus(boolean isEnable) {
        if (isEnable) {

            tvBuy.setBackgroundColor(getResources().getColor(R.color.text_color_red));
        } else {
            tvBuy.setBackgroundColor(getResources().getColor(R.color.text_color_red_gray));
            // Removing the listener is what blocks buying; setEnabled(true) in
            // updateSelectedComboInfo does not restore it.
            tvBuy.setOnClickListener(null);
        }
    }

    private void updateSelectedComboInfo() {
        tvBuy.setEnabled(true);
        int num = mCombo.getLsonNum();

        String txt;
        // More than one lesson uses the plural string, e.g. 3 fills selected_combo_s with "3"; 1
        // or 0 uses the singular one.
        if (num > 1) {
            txt = String.format(getString(R.string.selected_combo_s), String.valueOf(num));
        } else {
            txt = String.format(getString(R.string.selected_combo), String.valueOf(num));
        }

        tvCombo.setText(txt);
        tvPrice.setText(UIUtils.getString(R.string.rmb_symbol) + Tools.getFormatPrice(String.valueOf(mCombo.getLsonPrice())));
    }

    @Override
    public void onBackPressed() {

        // Only a pick made on this screen sends data back; otherwise finish leaves Android's
        // default result of RESULT_CANCELED.
        if (isChanged) {
            Intent intent = new Intent(SelectCoachTrainingComboActivity.this, CoachCourseDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("course_combo", mCombo);
            bundle.putInt("position", mComboPosition);
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
        }

        finish();
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            String result = (String) msg.obj;
            switch (msg.what) {
                // Sent by the grid adapter with the picked index under "position" in the message
                // data.
                case 12:

                    isChanged = true;
                    Bundle bundle = msg.getData();
                    int position = bundle.getInt("position");
                    mCombo = combos.get(position);
                    combos.get(position).setChecked(true);
                    mComboPosition = position;
                    tvBuy.setEnabled(true);
                    updateSelectedComboInfo();

                    // Clears the check on the previously picked item, tracked by positionPre,
                    // before positionPre moves to the new pick.
                    if (positionPre != -1) {
                        combos.get(positionPre).setChecked(false);
                    }

                    positionPre = position;

                    adapter.notifyDataSetChanged();
                default:
                    break;
            }
        }

    };

    /**
     * 购买
     */
    private void buy() {

        // Checks run in order: own course, then login, then a chosen package.
        if (isMySelf) {
            Toast.makeText(this, UIUtils.getString(R.string.can_not_buy_myself), Toast.LENGTH_LONG).show();
            return;
        }

        if (cacheUtilInstance.isLogin()) {

            if(mCombo ==null){
                Toast.makeText(this, UIUtils.getString(R.string.please_choose_combo), Toast.LENGTH_LONG).show();
                return;
            }

            Bundle bundle = new Bundle();
            // Order confirmation receives the package id, the class type value and the course id.
            bundle.putInt("combo_id", mCombo.getId());  // 课程套餐id
            bundle.putInt("type", mCourse.getClassType().getValue());
            bundle.putInt("course_id", mCourse.getId());  // 课程id
            Intent intent = new Intent(SelectCoachTrainingComboActivity.this, ConfirmOrderActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            // Not logged in: opens the login screen with request code 1 instead of buying.
            startActivityForResult(new Intent(SelectCoachTrainingComboActivity.this, LoginActivity.class), 1);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Cancel and the cover image both go through onBackPressed, so the selection is
            // returned the same way as with the back key.
            case R.id.ll_cancel:
                onBackPressed();

                break;
            case R.id.tv_buy:
                buy();

                break;

            case R.id.img_cover:

                onBackPressed();
                break;
            default:
                break;
        }
    }
}
