/*
 * Lists the course materials returned for one lesson. onCreateView inflates the layout once and
 * calls getCourseLesson, which posts a JSON query. The reply reaches handler as message 13, and
 * its parsed items and total go to initLessonList. That method shows either an empty state or the
 * count and the list. Tapping a row requests that row's lesson again and, unless the row's
 * property is "doc", opens NewCoursePrepareShowPdf for it.
 */
package com.brinovio.icoachu.models.course;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brinovio.icoachu.BaseFragment;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.adapter.NewCourseLessonAdapter;
import com.brinovio.icoachu.entity.CoursePrepareLesson;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

@SuppressLint("ValidFragment")
public class NewCoursePreparePdf extends BaseFragment {

    private View baseView;
    @BindView(R.id.listview)
    ListView listview;
    @BindView(R.id.tv_lesson_count)
    TextView tv_lesson_count;
    @BindView(R.id.ll_empty)
    LinearLayout ll_empty;
    @BindView(R.id.ll_list)
    LinearLayout ll_list;
    @BindView(R.id.empty_bg_iv)
    ImageView empty_bg_iv;
    @BindView(R.id.empty_bg_tv)
    TextView empty_bg_tv;
    private Unbinder unbinder;
    private MyAsyncHttpClient httpClient;

    private List<CoursePrepareLesson> mList = new ArrayList<>();
    private NewCourseLessonAdapter adapter;

    /**
     * Lesson whose materials are requested; replaced by the lsonId of a tapped row.
     */
    private String mLessonId;


    public NewCoursePreparePdf() {
    }

    /**
     * The id is also stored in the arguments, so a copy rebuilt through the no-argument
     * constructor gets it back in onCreateView.
     */
    public NewCoursePreparePdf(String lessonId_) {
        this.mLessonId = lessonId_;
        Bundle args = new Bundle();
        args.putString("lesson_id", lessonId_);
        setArguments(args);
    }

    @Override
    public void initView(LayoutInflater inflater, ViewGroup container) {

    }

    @Override
    public void initData() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arguments override the field, which restores the id after the fragment is
        // re-created.
        if (getArguments() != null) mLessonId = getArguments().getString("lesson_id");
        // baseView is kept across calls, so inflation, binding and the request happen only for the
        // first view; later calls return the same view without reloading.
        if (baseView == null) {
            baseView = inflater.inflate(R.layout.fragment_new_course_prepare_pdf, container, false);
            unbinder = ButterKnife.bind(this, baseView);
            httpClient = MyAsyncHttpClient.getInstance(getActivity());
            getCourseLesson(mLessonId);
        }
        return baseView;
    }

    @Override
    public void initListener() {

    }

    /**
     * 获取预习信息
     */
    public void getCourseLesson(String id) {
        // Asks for one page of up to 200 materials (pageNumber 1, pageSize 200, materialType 0),
        // with no property filter. A JSONException from put is only printed, and the request still
        // goes out.
        org.json.JSONObject postJson = new org.json.JSONObject();
        try {
            postJson.put("lsonId", id);
            postJson.put("materialType", 0);
            postJson.put("pageNumber", 1);
            postJson.put("pageSize", 200);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The reply comes back to handler with what 13, the code handleMessage checks.
        MyAsyncHttpClient.onPostHttpJson("https://api.example:58081/coachStudApp/course/material", postJson, handler, 13);
    }

    /**
     * count is the server's total and list holds this page's items. A total of 0 shows the empty
     * panel and leaves mList as it was. A null list updates the count text but keeps the old rows.
     * mList is cleared and refilled in place because the adapter holds this same list, so
     * notifyDataSetChanged is enough after the first load.
     */
    private void initLessonList(List<CoursePrepareLesson> list, int count) {
        if (count == 0) {
            ll_empty.setVisibility(View.VISIBLE);
            ll_list.setVisibility(View.GONE);
            empty_bg_iv.setImageResource(R.mipmap.course_prepare_empty);
            empty_bg_tv.setText(UIUtils.getString(R.string.no_ppt));
            return;
        }
        ll_empty.setVisibility(View.GONE);
        ll_list.setVisibility(View.VISIBLE);
        String lesson_title = String.format(UIUtils.getString(R.string.new_course_prepare_ppt_count), String.valueOf(count));
        tv_lesson_count.setText(lesson_title);
        if (null == list) {
            return;
        }
        mList.clear();
        mList.addAll(list);
        if (null == adapter) {
            adapter = new NewCourseLessonAdapter(getActivity(), mList, 3);
            listview.setAdapter(adapter);
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The tapped row's lesson becomes mLessonId and its materials are requested
                    // again, replacing the list when the reply arrives. A null property is not
                    // equal to "doc", so such a row also opens the viewer.
                    mLessonId = mList.get(position).getLsonId() + "";
                    getCourseLesson(mLessonId);
                    if(!TextUtils.equals(mList.get(position).getProperty(), "doc")) {
                        Intent intent = new Intent(getActivity(), NewCoursePrepareShowPdf.class);
                        intent.putExtra("id", mList.get(position).getId());
                        intent.putExtra("name", mList.get(position).getName());
                        startActivity(intent);
                    }
                }
            });
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Created along with the fragment, so messages are handled on that thread's looper. msg.obj
     * must be a JSON string whose data object holds items and total.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 13) {// 预习信息
                JSONObject json = JSON.parseObject(((String) msg.obj).toString());
                JSONObject json1 = JSON.parseObject(json.getString("data"));
                List<CoursePrepareLesson> list = JSON.parseArray(json1.getString("items"), CoursePrepareLesson.class);
                int total = json1.getIntValue("total");
                initLessonList(list, total);
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
