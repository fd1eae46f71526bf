/*
 * Lists the stages offered for one identity. onCreate reads the stage extra in initData and only
 * then calls getData, which requests the stage list for that number. The handler turns the reply's
 * data array into SelectStage objects, and update installs a new SelectStageAdapter, also given
 * the stage number, on the list view.
 */
package com.brinovio.icoachu.models.recommend;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brinovio.icoachu.BaseActivity;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.adapter.SelectStageAdapter;
import com.brinovio.icoachu.entity.SelectStage;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.xlistview.XListView;

import java.util.List;

/**
 * Describe: 选择阶段
 */
public class ActivitySelectStage extends BaseActivity implements View.OnClickListener {

    private LinearLayout llBack;
    private TextView tvTitle, tvIdentity;
    private XListView xListView;
    private SelectStageAdapter adapter;
    /**
     * 1 for student, 2 for parent, read from the intent; it picks both the label and the URL path.
     */
    private int stage;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String body = (String) msg.obj;
            switch (msg.what) {
                case 12:
                    // The reply is expected to carry a "data" field holding a JSON array of
                    // stages; that array text is parsed again as a list of SelectStage.
                    JSONObject jsonObject = JSON.parseObject(body);
                    String data = jsonObject.getString("data");
                    List<SelectStage> selectStages = JSON.parseArray(data, SelectStage.class);
                    update(selectStages);
                    break;
            }
        }
    };
    private MyAsyncHttpClient httpClient;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_stage);

        httpClient = MyAsyncHttpClient.getInstance(this);
        initView();

        initData();

        initListener();

        // Must follow initData, since the URL is built from stage; called earlier it would request
        // stage 0.
        getData();
    }

    private void getData() {
        // Example: stage 2 gives a path ending in /recommend/precision/2, and the reply arrives on
        // handler as what 12.
        String url = "https://api.app.example:58081/coachStudApp/recommend/precision/" + stage;
        httpClient.onGetHttp(url, handler, 12);
    }

    private void update(List<SelectStage> selectStages) {
        // Each reply replaces the adapter rather than updating the old one.
        adapter = new SelectStageAdapter(this, selectStages, stage);
        xListView.setAdapter(adapter);
    }

    @Override
    public void initView() {
        llBack = findViewById(R.id.ll_back);
        tvTitle = findViewById(R.id.tv_title);
        tvIdentity = findViewById(R.id.tv_identity);
        xListView = findViewById(R.id.listView);

        // Both pull gestures are off, so the getData call in onCreate is the only fetch.
        xListView.setPullLoadEnable(false, 0);
        xListView.setPullRefreshEnable(false);
    }

    @Override
    public void initData() {
        tvTitle.setText(getString(R.string.home_recommend_title));
        stage = getIntent().getExtras().getInt("stage");

        switch (stage) {
            case 1:
                tvIdentity.setText(getString(R.string.stage_student));
                break;
            case 2:
                tvIdentity.setText(getString(R.string.stage_parent));
                break;
        }
    }

    @Override
    public void initListener() {
        llBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                onBackPressed();
                break;
        }
    }
}
