/*
 * Lets the user tick sub-items of one stage and submit them. The stage, its stage number and a
 * background index arrive as intent extras; initData shows the stage header, themes the layout
 * from bg_index and builds a grid adapter that receives this activity's handler. Messages 12 and
 * 13 on that handler check or uncheck a child by position and keep chosenList and the done button
 * in step. done posts the chosen ids, and message 14 handles the reply, closing this screen and
 * the stage and identity screens on success.
 */
package com.brinovio.icoachu.models.recommend;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.brinovio.icoachu.BaseActivity;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.adapter.SelectCategoryGridViewAdapter;
import com.brinovio.icoachu.entity.SelectStage;
import com.brinovio.icoachu.entity.SelectStageChildren;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.ui.MyGridView;
import com.brinovio.icoachu.utils.ActManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Describe: 选择类型
 */
public class ActivitySelectCategory extends BaseActivity implements View.OnClickListener {

    private LinearLayout llBack, llTop, llBottom;

    private Button btnDone;
    private TextView tvTitle, tvCateName, tvSummary, tvStage;
    private ImageView imgPortrait;
    private MyGridView myGridView;
    private SelectCategoryGridViewAdapter adapter;

    /**
     * Index from 0 to 3 into bgTop, bgBottom and btnColor, which are parallel: one index picks the
     * top image, the bottom drawable and the enabled button color.
     */
    private int bg_index;
    private int mStage;
    private SelectStage selectStage;

    private Map<Integer, SelectStageChildren> chosenMap = new HashMap<>();
    /**
     * Children in the order they were checked; this order becomes the order of propIds in the
     * request.
     */
    private ArrayList<SelectStageChildren> chosenList = new ArrayList<>();

    private int[] bgTop = new int[]{
            R.mipmap.bg_select_category_1,
            R.mipmap.bg_select_category_2,
            R.mipmap.bg_select_category_3,
            R.mipmap.bg_select_category_4,
    };

    private int[] bgBottom = new int[]{
            R.drawable.bg_select_category_1,
            R.drawable.bg_select_category_2,
            R.drawable.bg_select_category_3,
            R.drawable.bg_select_category_4,
    };

    private int[] btnColor = new int[]{
            R.drawable.btn_bg_recommend_1,
            R.drawable.btn_bg_recommend_2,
            R.drawable.btn_bg_recommend_3,
            R.drawable.btn_bg_recommend_4,
    };

    /**
     * Created during field setup, so it runs on the main thread and the grid and button updates
     * below happen on the UI thread. msg.obj is cast for every message, but only case 14 reads it;
     * cases 12 and 13 take the position from the message's data bundle.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String body = (String) msg.obj;
            SelectStageChildren stageChildren;
            switch (msg.what) {
                case 12:
                    int pos = msg.getData().getInt("position");
                    // The position indexes the same children list that initData passed to the
                    // adapter.
                    stageChildren = selectStage.getChildren().get(pos);
                    // Example: checking positions 0 and then 2 gives [child0, child2], and
                    // setButtonEnable turns the button on.
                    chosenList.add(stageChildren);
                    stageChildren.setChecked(true);

                    adapter.notifyDataSetChanged();
                    setButtonEnable();
                    break;

                case 13:
                    int pos2 = msg.getData().getInt("position");
                    stageChildren = selectStage.getChildren().get(pos2);
                    // ArrayList.remove drops the first entry equal to this child; continuing the
                    // example, unchecking 0 leaves [child2], and unchecking 2 then empties the
                    // list, so the button goes gray and disabled.
                    chosenList.remove(stageChildren);
                    stageChildren.setChecked(false);

                    adapter.notifyDataSetChanged();
                    setButtonEnable();
                    break;

                case 14:
                    // Handles the reply to done(); a non-zero code leaves the screen open with
                    // nothing changed.
                    com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(body.toString());
                    int code = jsonObject.getIntValue("code");
                    if (code == 0) {

                        // On code 0, this screen, ActivitySelectStage and ActivitySelectIdentity
                        // are all closed, the latter two through ActManager.
                        ActivitySelectCategory.this.finish();
                        ActManager.getAppManager().finishActivity(ActivitySelectStage.class, false);
                        ActManager.getAppManager().finishActivity(ActivitySelectIdentity.class, true);

                    }
                    break;
            }
        }
    };
    private MyAsyncHttpClient httpClient;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_category);

        httpClient = MyAsyncHttpClient.getInstance(this);

        initView();

        initData();

        initListener();
    }

    @Override
    public void initView() {
        llBack = findViewById(R.id.ll_back);
        tvTitle = findViewById(R.id.tv_title);
        tvStage = findViewById(R.id.tv_stage);
        imgPortrait = findViewById(R.id.img_portrait);
        tvCateName = findViewById(R.id.tv_cate_name);
        tvSummary = findViewById(R.id.tv_content);
        myGridView = findViewById(R.id.grid_view);
        btnDone = findViewById(R.id.btn_done);
        llTop = findViewById(R.id.ll_identity_student);
        llBottom = findViewById(R.id.ll_identity_student_bottom);
    }

    @Override
    public void initData() {
        tvTitle.setText(getString(R.string.home_recommend_title));

        // getExtras() must be non-null: the launcher has to supply bg_index, stage and a
        // Serializable SelectStage under "category".
        bg_index = getIntent().getExtras().getInt("bg_index");
        mStage = getIntent().getExtras().getInt("stage");
        selectStage = (SelectStage) getIntent().getExtras().getSerializable("category");

        // Stage 1 labels the screen as student and 2 as parent; any other value leaves tvStage as
        // the layout set it.
        switch (mStage) {
            case 1:
                tvStage.setText(getString(R.string.stage_student));
                break;
            case 2:
                tvStage.setText(getString(R.string.stage_parent));
                break;
        }

        // Values outside 0 to 3 keep the layout's own backgrounds here.
        switch (bg_index) {
            case 0:
                llTop.setBackgroundResource(bgTop[0]);
                llBottom.setBackgroundResource(bgBottom[0]);
                btnDone.setBackgroundResource(btnColor[0]);
                break;
            case 1:
                llTop.setBackgroundResource(bgTop[1]);
                llBottom.setBackgroundResource(bgBottom[1]);
                btnDone.setBackgroundResource(btnColor[1]);
                break;
            case 2:
                llTop.setBackgroundResource(bgTop[2]);
                llBottom.setBackgroundResource(bgBottom[2]);
                btnDone.setBackgroundResource(btnColor[2]);
                break;
            case 3:
                llTop.setBackgroundResource(bgTop[3]);
                llBottom.setBackgroundResource(bgBottom[3]);
                btnDone.setBackgroundResource(btnColor[3]);
                break;
        }

        Tools.GlideImageLoader(this, selectStage.getStageIcon(), imgPortrait);
        tvCateName.setText(selectStage.getStageName());
        tvSummary.setText(selectStage.getStageSummary());
        // The adapter gets the handler and bg_index; the handler's cases 12 and 13 expect an int
        // "position" in the message data.
        adapter = new SelectCategoryGridViewAdapter(ActivitySelectCategory.this, selectStage.getChildren(), handler, bg_index);
        myGridView.setAdapter(adapter);
        // The done button starts gray and disabled whatever the switch above set, since nothing is
        // chosen yet.
        btnDone.setBackgroundResource(R.drawable.btn_bg_recommend_gray);
        btnDone.setEnabled(false);
    }

    @Override
    public void initListener() {
        llBack.setOnClickListener(this);
        btnDone.setOnClickListener(this);
    }

    /**
     * Depends only on whether chosenList is empty: any selection restores the themed color
     * btnColor[bg_index], which needs bg_index from 0 to 3.
     */
    private void setButtonEnable() {
        if (chosenList.size() > 0) {
            btnDone.setBackgroundResource(btnColor[bg_index]);
            btnDone.setEnabled(true);
        } else {
            btnDone.setBackgroundResource(R.drawable.btn_bg_recommend_gray);
            btnDone.setEnabled(false);
        }
    }

    private void done() {
        // Builds a body of stageId, propIds in check order and colorCode = bg_index; for chosen
        // ids 5 then 9 and bg_index 2, propIds is [5,9] and colorCode is 2.
        JSONArray propIds = new JSONArray();
        for (SelectStageChildren stageChildren : chosenList) {
            propIds.put(stageChildren.getId());
        }

        JSONObject param = new JSONObject();
        try {
            param.put("stageId", selectStage.getId());
            param.put("propIds", propIds);
            param.put("colorCode", bg_index);
        } catch (Exception ignored) {
        }

        // The reply comes back to handler as what 14.
        httpClient.onPostHttpJson("https://api.app.example:58081/coachStudApp/mine/precision/add", param, handler, 14);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                onBackPressed();
                break;

            case R.id.btn_done:
                done();
                break;
        }
    }
}
