/*
 * Lets the user pick labels, grouped by category, and save them, with no more picks by tap once
 * five are chosen. onCreate binds the views, sets the title, then requests the label list. All
 * server responses and selection callbacks arrive on one Handler, keyed by msg.what: 12 loads the
 * groups, 1 and 2 select or deselect a label, and 13 handles the save result. chooseList holds the
 * selected ids as strings, and COUNT holds how many more may be picked. updateCount recomputes
 * both the counter text and whether the save button is enabled.
 */
package com.brinovio.icoachu.models.my.homepage;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brinovio.icoachu.BaseActivity;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.adapter.LabelListExpandableAdapter;
import com.brinovio.icoachu.entity.LabelBean;
import com.brinovio.icoachu.entity.LabelBeanList;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.ui.PinnedHeaderExpandableListView;
import com.brinovio.icoachu.utils.CacheUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class LabelActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout llBack;

    private TextView tvTitle;

    private TextView tvOperate;

    private TextView tvCount;

    private PinnedHeaderExpandableListView listView;

    private MyAsyncHttpClient httpClient;
    private CacheUtil cacheUtilInstance;
    /**
     * Remaining picks: 5 minus the size of chooseList, never below 0, recomputed by updateCount
     * and checked before a selection is accepted.
     */
    private int COUNT = 5;

    /**
     * Replaced wholesale when message 12 arrives; the index and position values in messages 1 and
     * 2 refer into this list.
     */
    private List<LabelBeanList> labelList = new ArrayList<LabelBeanList>();

    private LabelListExpandableAdapter adapter;
    private Map<Integer, LabelBean> LabelBeanMap = new HashMap<Integer, LabelBean>();

    // 保存选择的标签value的集合
    private ArrayList<String> chooseList = new ArrayList<String>();

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every case casts obj to String first; cases 1 and 2 take their data from the Bundle
            // instead.
            String jsonObject = (String) msg.obj;

            switch (msg.what) {
                case 12:
                    // 标签类型列别数据
                    JSONObject object1 = JSON.parseObject(jsonObject.toString());
                    // Parses the "data" array into groups, discarding the previous list, so
                    // updateData must rebuild the adapter over the new list.
                    labelList = JSON.parseArray(object1.get("data").toString(), LabelBeanList.class);
                    updateData();
                    break;

                case 1:
                    // 选中时回调
                    Bundle data1 = msg.getData();
                    int index1 = data1.getInt("index");
                    int position1 = data1.getInt("position");
                    // Example: with 4 ids chosen COUNT is 1, so this tap adds the fifth id and
                    // updateCount drops COUNT to 0; any later tap is ignored here.
                    if (COUNT > 0) {
                        LabelBean labelBean = labelList.get(index1).getLabels().get(position1);
                        chooseList.add(String.valueOf(labelBean.getId()));
                        labelList.get(index1).getLabels().get(position1).setIsSelected(true);
                        adapter.notifyDataSetChanged();
                        updateCount();
                    }
                    break;

                case 2:
                    // 取消选择是回调
                    Bundle data2 = msg.getData();
                    int index2 = data2.getInt("index");
                    int position2 = data2.getInt("position");
                    LabelBean labelBean = labelList.get(index2).getLabels().get(position2);
                    // remove(Object) drops the first string equal to this id.
                    chooseList.remove(String.valueOf(labelBean.getId()));
                    labelList.get(index2).getLabels().get(position2).setIsSelected(false);
                    adapter.notifyDataSetChanged();
                    updateCount();
                    break;

                case 13:
                    // 保存个人标签数据
                    JSONObject object3 = JSON.parseObject((String) msg.obj);
                    int code = object3.getIntValue("code");
                    // Code 0 means the save succeeded and the screen closes; any other code is
                    // passed to errorMessagenum.
                    if (code == 0) {
                        onBackPressed();
                        finish();
                    } else {
                        cacheUtilInstance.errorMessagenum(code, null);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_label);
        cacheUtilInstance = CacheUtil.getInstance(this);
        httpClient = MyAsyncHttpClient.getInstance(this);
        // Views must be bound before initDatas and getData use them, and before the list response
        // reaches updateData.
        initViews();
        initDatas();
        getData();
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

    private void getData() {
        // The response comes back to the handler as message 12.
        MyAsyncHttpClient.onGetHttp("https://api.server.example:58081/coachStudApp/user/label/list", handler, 12);
    }

    // 获取数据显示
    private void updateData() {
        // 将以前的标签选中
        for (int i = 0; i < labelList.size(); i++) {
            // Labels already marked selected by the server are added to chooseList, so earlier
            // choices count toward the limit of five.
            ArrayList<LabelBean> labelInfos = labelList.get(i).getLabels();
            for (int j = 0; j < labelInfos.size(); j++) {
                LabelBean labelBean = labelInfos.get(j);
                if (labelBean.isIsSelected()) {
                    chooseList.add(String.valueOf(labelBean.getId()));
                }
            }

        }

        // The handler is given to the adapter, linking the list to this activity's message cases.
        adapter = new LabelListExpandableAdapter(labelList, this, listView, handler);

        listView.setAdapter(adapter);

        // Every group is expanded up front.
        for (int i = 0; i < labelList.size(); i++) {
            listView.expandGroup(i);
        }

        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes group clicks, so groups cannot be collapsed.
                return true;
            }
        });
        updateCount();
    }

    private void updateCount() {
        // Example: 7 preselected ids give COUNT 0 rather than -2; 2 chosen give COUNT 3.
        if (chooseList.size() > 5) {
            COUNT = 0;
        } else {
            COUNT = 5 - chooseList.size();
        }
        // The label_count format string receives COUNT as text.
        String count = String.format(getString(R.string.label_count), "" + (COUNT));
        tvOperate.setText(getResources().getString(R.string.save));
        tvCount.setText(count);
        operateEnable(chooseList.size());
    }

    private void initDatas() {
        tvTitle.setText(getString(R.string.label_title));
    }

    // 控制操作按钮是否能点击
    private void operateEnable(int size) {
        // Saving is allowed only when at least one id is chosen; otherwise the button is greyed
        // out and disabled.
        if (size > 0) {
            tvOperate.setTextColor(this.getResources().getColor(R.color.text_color_red));
            tvOperate.setEnabled(true);
        } else {
            tvOperate.setTextColor(this.getResources().getColor(R.color.text_color_prompt));
            tvOperate.setEnabled(false);
        }
    }

    private void initViews() {
        llBack = (LinearLayout) findViewById(R.id.ll_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvOperate = (TextView) findViewById(R.id.tv_operate);
        tvCount = (TextView) findViewById(R.id.tv_count);
        listView = (PinnedHeaderExpandableListView) findViewById(R.id.list_view);

        llBack.setOnClickListener(this);
        tvOperate.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ll_back:
            // Same exit path as a successful save: onBackPressed, then finish.
            onBackPressed();
            finish();
            break;
        case R.id.tv_operate:
            try {
                // An UnsupportedEncodingException is only logged; no request is sent and the user
                // sees nothing.
                httpLabelsData(chooseList);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            break;
        default:
            break;
        }
    }

    /**
     * 用户标签保存
     * 
     * @param chooseList
     * @throws UnsupportedEncodingException
     */
    private void httpLabelsData(ArrayList<String> chooseList) throws UnsupportedEncodingException {
        // 构建Json格式参数
        org.json.JSONObject paramJson = new org.json.JSONObject();

        try {
            JSONArray array = new JSONArray();
            // Ids are sent as strings, so two choices give a body like {"ids":["3","8"]}.
            for (String value : chooseList) {
                array.put(value);
            }
            paramJson.put("ids", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The save result comes back to the handler as message 13.
        MyAsyncHttpClient.onPostHttpJson("https://api.server.example:58081/coachStudApp/labels", paramJson, handler, 13);
    }
}
