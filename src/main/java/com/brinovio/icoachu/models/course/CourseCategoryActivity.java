/*
 * Shows a two-pane category browser: on create it requests every category over HTTP, and the
 * handler parses a reply whose code is 0 into categoryResps, then builds the left list. Tapping a
 * left row marks it selected and rebuilds the right expandable list from that category's children,
 * with every group expanded; the first category's children appear as soon as data arrives.
 * categoryResps, cateLevel2 and both adapters are shared between the handler and the click path.
 */
package com.brinovio.icoachu.models.course;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brinovio.icoachu.BaseActivity;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.adapter.CoseCateParentAdpt;
import com.brinovio.icoachu.adapter.CourseCategoryExpandableAdapter;
import com.brinovio.icoachu.entity.SiteCategoryResp;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.ui.PinnedHeaderExpandableListView;
import com.brinovio.icoachu.utils.CacheUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 课程模块
 */
public class CourseCategoryActivity extends BaseActivity implements View.OnClickListener {

    // 控件
    private LinearLayout llBack;
    private TextView tvTitle;
    private ListView lvParent;
    private PinnedHeaderExpandableListView lvChild;

    // Util
    private CacheUtil cacheUtil;
    private MyAsyncHttpClient httpClient;

    // Adapter
    private CoseCateParentAdpt adapterParent;
    private CourseCategoryExpandableAdapter adapterChild;

    // Data
    private ArrayList<SiteCategoryResp> categoryResps;
    /**
     * Replaced by changedAdapter with the chosen top-level category's children; the initial empty
     * list only holds until the first selection.
     */
    private List<SiteCategoryResp> cateLevel2 = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.course_category_layout);

        cacheUtil = CacheUtil.getInstance(this);
        httpClient = MyAsyncHttpClient.getInstance(this);

        // initView must come first because initData and initListener use the views it looks up;
        // getData runs last so the reply finds the views ready.
        initView();
        initData();
        initListener();
        getData();
    }

    private void getData() {
        // The reply arrives in mHandler with what = 12, the only case the handler parses.
        httpClient.onGetHttp("https://api.example:58081/coachStudApp/site/category/all", mHandler, 12);
    }

    /**
     * Reached only from the handler after a successful parse, so categoryResps is set here; each
     * reply builds a fresh parent adapter and click listener.
     */
    private void updateData() {
        // 适配器
        adapterParent = new CoseCateParentAdpt(this, categoryResps);
        lvParent.setAdapter(adapterParent);
        lvParent.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        lvParent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapterParent.setSelectItem(position);
                adapterParent.notifyDataSetChanged();
                changedAdapter(position);
            }
        });

        // 显示第一个二级目录
        if (!categoryResps.isEmpty()) {
            // Guarded by the isEmpty check because changedAdapter(0) would throw
            // IndexOutOfBoundsException on an empty list.
            changedAdapter(0);
        }
    }

    private void changedAdapter(int position) {
        // The child adapter gets a small SiteCategoryResp holding only the parent's id and name.
        // For example, tapping row 2 shows categoryResps[2]'s children together with that row's id
        // and name.
        int id = categoryResps.get(position).getId();
        String cateName = categoryResps.get(position).getCateName();
        SiteCategoryResp resp = new SiteCategoryResp();
        resp.setId(id);
        resp.setCateName(cateName);

        cateLevel2 = categoryResps.get(position).getChildren();
        adapterChild = new CourseCategoryExpandableAdapter(cateLevel2, this, lvChild, resp);
        lvChild.setAdapter(adapterChild);

        // 展开所有父目录
        for (int i = 0; i < cateLevel2.size(); i++) {
            // Expanded for every group each time the adapter is replaced, so all subcategories
            // show without a tap.
            lvChild.expandGroup(i);
        }
    }

    @Override
    public void initView() {
        llBack = (LinearLayout) findViewById(R.id.ll_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);// 标题
        lvParent = (ListView) findViewById(R.id.lv_parent);
        lvChild = (PinnedHeaderExpandableListView) findViewById(R.id.lv_child);
    }

    @Override
    public void initData() {
        tvTitle.setText(getString(R.string.all_courses));

    }

    @Override
    public void initListener() {
        llBack.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                onBackPressed();
                break;
        }
    }

    /**
     * Created during field setup on the main thread, so messages are handled there; a non-zero
     * code is ignored and the lists stay empty.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String info = (String) msg.obj;
            switch (msg.what){
                case 12: // 赋值
                    JSONObject obj = JSON.parseObject(info.toString());
                    int code = obj.getIntValue("code");
                    if(code == 0){
                        categoryResps = (ArrayList<SiteCategoryResp>) JSON.parseArray(obj.getString("data"), SiteCategoryResp.class);
                        updateData();
                    }
                    break;
            }
        }
    };
}
