/*
 * Lists one lesson's materials filtered to property "ppt", with a preview panel for the row the
 * adapter reports as selected. onCreateView inflates and binds once, then getCourseLesson posts
 * the query. handler turns reply 13 into items and a total for initLessonList, which shows either
 * the empty state or the count and the list. The adapter's select callback records selectPosition
 * and shows either the no-PPT panel or the cover image. A tap on pause_image opens
 * NewCoursePrepareShowPpt with that row's visiterUrl, while tapping a row only reloads the list
 * for that row's lesson.
 */
package com.brinovio.icoachu.models.course;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brinovio.icoachu.BaseFragment;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.adapter.NewCourseLessonAdapter;
import com.brinovio.icoachu.entity.CoursePrepareLesson;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

@SuppressLint("ValidFragment")
public class NewCoursePreparePpt extends BaseFragment {

    private View baseView;
    @BindView(R.id.listview)
    ListView listview;
    @BindView(R.id.tv_lesson_count)
    TextView tv_lesson_count;
    @BindView(R.id.iv_ppt)
    ImageView iv_ppt;
    @BindView(R.id.ll_empty)
    LinearLayout ll_empty;
    @BindView(R.id.ll_list)
    LinearLayout ll_list;
    @BindView(R.id.rl_no_ppt)
    RelativeLayout rl_no_ppt;
    @BindView(R.id.rl_ppt)
    RelativeLayout rl_ppt;
    @BindView(R.id.empty_bg_iv)
    ImageView empty_bg_iv;
    @BindView(R.id.empty_bg_tv)
    TextView empty_bg_tv;
    private Unbinder unbinder;
    private CacheUtil cacheUtil;
    @BindView(R.id.pause_image)
    ImageView pause_image;// 放大图片
    private MyAsyncHttpClient httpClient;

    private List<CoursePrepareLesson> mList = new ArrayList<>();
    private NewCourseLessonAdapter adapter;

    /**
     * Lesson whose materials are requested; replaced by the lsonId of a tapped row.
     */
    private String mLessonId;
    // 当前的ppt
    private int selectPosition;


    public NewCoursePreparePpt() {
    }

    /**
     * Saving the id in the arguments lets a copy rebuilt through the no-argument constructor read
     * it back in onCreateView.
     */
    public NewCoursePreparePpt(String lessonId_) {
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
        if (getArguments() != null) mLessonId = getArguments().getString("lesson_id");
        // baseView is cached, so the layout, bindings, cache helper and request are set up only
        // for the first view; later calls return it as it is.
        if (baseView == null) {
            baseView = inflater.inflate(R.layout.fragment_new_course_prepare_ppt, container, false);
            unbinder = ButterKnife.bind(this, baseView);
            cacheUtil = CacheUtil.getInstance(getActivity());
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
        org.json.JSONObject postJson = new org.json.JSONObject();
        try {
            // Same query as the PDF page plus property "ppt": page 1 with up to 200 rows. A
            // JSONException is only printed, and the request is still sent.
            postJson.put("lsonId", id);
            postJson.put("property", "ppt");
            postJson.put("materialType", 0);
            postJson.put("pageNumber", 1);
            postJson.put("pageSize", 200);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The reply arrives at handler as message 13.
        MyAsyncHttpClient.onPostHttpJson("https://api.example:58081/coachStudApp/course/material", postJson, handler, 13);
    }

    /**
     * A total of 0 shows the empty panel with the no_ppt text and leaves mList unchanged, and a
     * null list updates only the count. mList is refilled in place because the adapter was built
     * on this same list, so later loads just call notifyDataSetChanged. Both listeners are
     * attached only when the adapter is first made.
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
            adapter = new NewCourseLessonAdapter(getActivity(), mList, 2);
            // The adapter calls this with a row index. An empty or null visiterUrl shows the
            // no-PPT panel; otherwise the row's cover from getLsonCover is loaded into iv_ppt.
            // selectPosition is kept for the pause_image click.
            adapter.setOnPptSelectListener(new NewCourseLessonAdapter.OnPptSelectListener() {
                @Override
                public void select(int position) {
                    selectPosition = position;
                    if (TextUtils.isEmpty(mList.get(position).getVisiterUrl())) {
                        rl_no_ppt.setVisibility(View.VISIBLE);
                        rl_ppt.setVisibility(View.GONE);
                    } else {
                        rl_no_ppt.setVisibility(View.GONE);
                        rl_ppt.setVisibility(View.VISIBLE);
                        Tools.GlideImageLoader(getActivity(), mList.get(position).getLsonCover(), iv_ppt);
                    }
                }
            });
            listview.setAdapter(adapter);
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The row's lesson becomes mLessonId and the list reloads for it;
                    // selectPosition is not reset here.
                    mLessonId = mList.get(position).getLsonId() + "";
                    getCourseLesson(mLessonId);
                }
            });
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Bound to pause_image; passes the selected row's visiterUrl to the viewer as "url".
     */
    @OnClick({R.id.pause_image})
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.pause_image:
                Intent intent_show = new Intent(getActivity(), NewCoursePrepareShowPpt.class);
                // Opens the viewer with the URL at selectPosition, only when mList still holds
                // that index after the last reload.
                if (selectPosition >= mList.size()) {
                    break;
                }
                intent_show.putExtra("url", mList.get(selectPosition).getVisiterUrl());
                startActivity(intent_show);
                break;
        }
    }

    /**
     * Created along with the fragment, so messages are handled on that thread's looper. msg.obj
     * must be a JSON string whose data object holds items and total; the raw reply is also logged.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 13) {// 预习信息
                String msg_obj = (String) msg.obj;
                Log.d("alex", "ppt信息：" + msg_obj);
                JSONObject json = JSON.parseObject(msg_obj.toString());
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
