/*
 * Builds the one-to-one course detail page from a course id and an optional teacher id taken from
 * the arguments. The course-detail request is answered on mHandler with code 12. On success it
 * picks a teacher if none was given, places three info fragments and a selected-teacher fragment,
 * passes the course to the hosting ActivityCourseDetail, and for expType 0 requests related
 * courses (code 14), which are shown only when that list is non-empty. The public update methods
 * forward to the child fragments kept in frag and frag1, so they work only after the course detail
 * has been placed. onPause cancels requests and onResume re-requests a course detail that never
 * arrived.
 */
package com.brinovio.icoachu.models.course.course_detail;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brinovio.icoachu.BaseFragment;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.Course;
import com.brinovio.icoachu.entity.CourseCombo;
import com.brinovio.icoachu.entity.CourseDetail;
import com.brinovio.icoachu.entity.SelectClass;
import com.brinovio.icoachu.entity.SelectTeacher;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.utils.CacheUtil;

import java.util.ArrayList;

public class FragmentCourseDetail1v1 extends BaseFragment {

	private View baseView;
	private CacheUtil cacheUtilInstance;
	private MyAsyncHttpClient httpClient;
	/**
	 * Set only by a successful course-detail reply and null until then; onPause checks it to
	 * decide whether a reload is needed.
	 */
	private CourseDetail mCourse; // 课程详情
	/**
	 * Set in onPause while mCourse is still null, and cleared in onResume just before the request
	 * is sent again.
	 */
	private boolean courseRequestPending; // 课程详情请求在暂停时被取消
	private int courseId; // 课程id
	/**
	 * 0 means no teacher came from the previous page; updateCourseInfo then takes the course's own
	 * teacher.
	 */
	private int coachId; // 老师id

	private ScrollView scrollView;
	private FrameLayout fragmentInfo1;
	private FrameLayout fragmentInfo2;
	private FrameLayout fragmentInfo3;
	private FrameLayout fragmentSelectedTeacher;
	private FrameLayout fragmentRelatedCourseList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		baseView = inflater.inflate(R.layout.fragment_course_detail_1v1,
				container, false);

		cacheUtilInstance = CacheUtil.getInstance(getActivity());
		httpClient = MyAsyncHttpClient.getInstance(getActivity());

		scrollView = (ScrollView) baseView.findViewById(R.id.scroll_view);
		fragmentInfo1 = (FrameLayout) baseView.findViewById(R.id.fragment_info_1);
		fragmentInfo2 = (FrameLayout) baseView.findViewById(R.id.fragment_info_2);
		fragmentInfo3 = (FrameLayout) baseView.findViewById(R.id.fragment_info_3);
		fragmentSelectedTeacher = (FrameLayout) baseView.findViewById(R.id.fragment_selected_teacher);
		fragmentRelatedCourseList = (FrameLayout) baseView.findViewById(R.id.fragment_related_course_list);

		// 接收课程 id 和上个页面已上所选的老师id
		courseId = getArguments().getInt("course_id");
		coachId = getArguments().getInt("coach_id", 0);

		// The reply arrives later on mHandler with what == 12, so nothing below may rely on the
		// course being loaded.
		getCourseInfo(courseId);

        scrollView.setFocusable(true);
        scrollView.setFocusableInTouchMode(true);
        // Focus goes to the ScrollView itself and the view scrolls to 0,0, so the page opens at
        // its top.
        scrollView.requestFocus();
        scrollView.scrollTo(0,0);
		
		return baseView;
	}

	/**
	 * Delegates to the selected-teacher child, which exists only once setCourseInfo has run for a
	 * loaded course.
	 */
	public void goToSelectTeacher() {
		frag.goToSelectTeacher();
	}
	
	// 获取课程信息
	private void getCourseInfo(int id) {
		String httpAdd = "https://api.example:58081/coachStudApp/course/" + id;
		// Asynchronous GET; the response text comes back to mHandler as msg.obj with the given
		// message code.
		httpClient.onGetHttp(httpAdd, mHandler, 12);
	}

	// 更新课程信息
	private void updateCourseInfo(CourseDetail course) {
		// A teacher id from the previous page takes precedence. For example, coach_id absent gives
		// 0, so a course whose teacher has id 7 ends with coachId 7, while a passed id of 3 stays
		// 3.
		if (course.getTeacher() != null && coachId == 0) {
			coachId = course.getTeacher().getId();
		}
		setCourseInfo(course);
		
		((ActivityCourseDetail)getActivity()).setCourseDetailInfo(course);
		// Related courses are fetched only for expType 0. Other course kinds send no second
		// request and leave the related-course container empty.
		if (course.getExpType() == 0) {
			getRelativeCourseList();
		}
	}
	
	// 获取相关课程列表
	private void getRelativeCourseList() {
		String httpAdd = "https://api.example:58081/coachStudApp/course/relation/" + courseId;
		httpClient.onGetHttp(httpAdd, mHandler, 14);
	}
	
	// 更新相关课程列表
	private void updateRelativeCourseList(ArrayList<Course> relation) {
		// Both the type check and a non-empty list are needed; an empty reply leaves the container
		// untouched.
		if (mCourse.getExpType() == 0 && relation.size() > 0){
			setRelativeCourseList();
		}
	}

	// 相关课程列表 Fragment
	private void setRelativeCourseList() {
		FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
		
		Bundle b = new Bundle();
		b.putSerializable("course", mCourse);
		// The list fragment is handed a max_size of 5 alongside the course.
		b.putInt("max_size", 5);
		
		FragmentFormalCourseList frag = new FragmentFormalCourseList();
		frag.setArguments(b);
		ft.replace(R.id.fragment_related_course_list, frag);
		ft.commit();
	}

	/**
	 * Kept so combo and price updates can reach the first info fragment; null until setCourseInfo
	 * runs.
	 */
	FragmentCourseInfo1 frag1;
	// 封装课程信息 info 1 2 3 ， 选定老师
	private void setCourseInfo(CourseDetail course) {
		FragmentTransaction ft = getActivity()
				.getSupportFragmentManager().beginTransaction();
		
		Bundle b = new Bundle();
		// This one Bundle is set as arguments on all three info fragments.
		b.putSerializable("course", course);
		
		frag1 = new FragmentCourseInfo1();
		frag1.setArguments(b);
		
		FragmentCourseInfo2 frag2 = new FragmentCourseInfo2();
		frag2.setArguments(b);
		
		FragmentCourseInfo3 frag3 = new FragmentCourseInfo3();
		frag3.setArguments(b);
		
        // The selected-teacher fragment gets its own bundle holding coachId, after any fallback in
        // updateCourseInfo, together with the full course detail.
        frag = new FragmentCourseSelectedTeacher();
        Bundle b1 = new Bundle();
        b1.putInt("coach_id", coachId);
        b1.putSerializable("course_detail", course);
        frag.setArguments(b1);
		
		ft.replace(R.id.fragment_info_1, frag1);
		ft.replace(R.id.fragment_info_2, frag2);
		ft.replace(R.id.fragment_info_3, frag3);
		ft.replace(R.id.fragment_selected_teacher, frag);
		// All four replacements share one transaction and commit together.
		ft.commit();
	}
	
	// 根据老师id 显示已选定老师
	private void setSelectedTeacher(int id) {
		// Replaces only the selected-teacher slot with a fragment given just the teacher id,
		// without the course detail that setCourseInfo supplies.
		FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();

        frag = new FragmentCourseSelectedTeacher();
        Bundle b = new Bundle();
        b.putInt("coach_id", id);
        
        frag.setArguments(b);
		ft.replace(R.id.fragment_selected_teacher, frag);
		ft.commit();
	}
	
	/**
	 * The current selected-teacher child, reassigned by each setCourseInfo or setSelectedTeacher
	 * call just before it is placed.
	 */
	FragmentCourseSelectedTeacher frag;
	public void updateSelectedTeacherInfo(SelectTeacher selectTeacher) {
		frag.updateSelectTeacherInfo(selectTeacher);
	}
	
    /**
     * A chosen combo updates both the selected-teacher panel and the price in the first info
     * fragment.
     */
    public void updateSelectedCombo(CourseCombo selectCombo) {
    	frag.updateSelectedComboInfo(selectCombo);
    	frag1.updatePrice(selectCombo);
	}
    
    public void updatePrice(CourseCombo combo) {
    	frag1.updatePrice(combo);
    }

	/**
	 * Dispatches HTTP replies by message code; a reply whose code field is not 0 changes nothing.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			String str = (String) msg.obj;

			switch (msg.what) {
			case 12: // 课程详情

				JSONObject json = JSON.parseObject(str.toString());
				if (json.getIntValue("code") == 0) {
					JSONObject d = json.getJSONObject("data");
					mCourse = JSON.parseObject(d.toString(), CourseDetail.class);
					
					updateCourseInfo(mCourse);
				}

				break;
			case 13: // 班级列表

				JSONObject json1 = JSON.parseObject(str.toString());
				if (json1.getIntValue("code") == 0) {
					JSONObject d1 = json1.getJSONObject("data");
					ArrayList<SelectClass> classList = (ArrayList<SelectClass>) JSON.parseArray(
							d1.getString("items"), SelectClass.class);
				}

				break;
			case 14: // 相关课程列表

				JSONObject json2 = JSON.parseObject(str.toString());
				if (json2.getIntValue("code") == 0) {
					JSONArray d2 = json2.getJSONArray("data");
					ArrayList<Course> relation = (ArrayList<Course>) JSON
							.parseArray(d2.toString(), Course.class);
					
					updateRelativeCourseList(relation);
				}

				break;
			default:
				break;
			}
		};
	};

	@Override
	public void onPause() {
		super.onPause();
		// Cancels pending requests and drops queued replies so no handler runs against a paused
		// fragment; a resumed fragment reloads the course detail if it had not arrived yet.
		httpClient.requestCancel();
		mHandler.removeCallbacksAndMessages(null);
		// Only a missing course detail is remembered; a related-course request cancelled here is
		// not sent again on resume.
		if (mCourse == null) {
			courseRequestPending = true;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The flag is cleared before resending, so a later resume without another pause sends no
		// second request.
		if (courseRequestPending) {
			courseRequestPending = false;
			getCourseInfo(courseId);
		}
	}

	/**
	 * The BaseFragment hooks stay empty because all setup happens in onCreateView.
	 */
	@Override
	public void initData() {
		
	}

	@Override
	public void initView(LayoutInflater inflater, ViewGroup container) {
		
	}

	@Override
	public void initListener() {
		
	}

}
