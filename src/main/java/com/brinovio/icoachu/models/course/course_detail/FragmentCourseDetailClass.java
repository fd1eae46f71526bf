/*
 * Builds the class-based course detail page from a course id and an optional teacher id, where -1
 * means none. The course detail is requested first, with code 12. Its reply places three info
 * fragments, a selected-class fragment and a course-teacher list, hands the course to the hosting
 * ActivityCourseDetail, and then requests the class list with code 13, filtered by teacher when
 * one was given. An empty class list turns off class selection and tells the activity. Replies
 * that arrive after the fragment is detached are dropped. The public methods forward selections to
 * the children kept in frag and frag1.
 */
package com.brinovio.icoachu.models.course.course_detail;

import android.annotation.SuppressLint;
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
import com.alibaba.fastjson.JSONObject;
import com.brinovio.icoachu.BaseFragment;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.CourseDetail;
import com.brinovio.icoachu.entity.SelectClass;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.utils.CacheUtil;

import java.util.ArrayList;

public class FragmentCourseDetailClass extends BaseFragment {

	private View baseView;
	private CacheUtil cacheUtilInstance;
	private MyAsyncHttpClient httpClient;
	private CourseDetail mCourse; // 课程详情
	private int courseId; // 课程id
	private int coachId; // 老师id
	/**
	 * Set only when the arguments carry selected_class, and then forwarded to the child fragments
	 * and the hosting activity.
	 */
	private SelectClass selectClass;

	private ScrollView scrollView;
	private FrameLayout fragmentInfo1;
	private FrameLayout fragmentInfo2;
	private FrameLayout fragmentInfo3;
	private FrameLayout fragmentSelectedClass;
	private FrameLayout fragmentCourseTeacherList;
	private FrameLayout fragmentTeacherList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		baseView = inflater.inflate(R.layout.fragment_course_detail_class,
				container, false);

		cacheUtilInstance = CacheUtil.getInstance(getActivity());
		httpClient = MyAsyncHttpClient.getInstance(getActivity());

		scrollView = (ScrollView) baseView.findViewById(R.id.scroll_view);
		fragmentInfo1 = (FrameLayout) baseView.findViewById(R.id.fragment_info_1);
		fragmentInfo2 = (FrameLayout) baseView.findViewById(R.id.fragment_info_2);
		fragmentInfo3 = (FrameLayout) baseView.findViewById(R.id.fragment_info_3);
		fragmentSelectedClass = (FrameLayout) baseView.findViewById(R.id.fragment_selected_class);
		fragmentCourseTeacherList = (FrameLayout) baseView.findViewById(R.id.fragment_course_teacher_list);

		// 接收课程 id 和上个页面已选的老师id
		Bundle bd = getArguments();
		courseId = bd.getInt("course_id");
		coachId = bd.getInt("coach_id", -1); // coachId == -1 表示未指定老师

		// The class-list request waits for this reply because it reads mCourse's class type.
		getCourseInfo(courseId);
		
		return baseView;
	}

	@Override
	public void onResume() {
		super.onResume();
		
        // Done in onResume, so the page goes back to its top each time it is shown again, not only
        // on first creation.
        scrollView.setFocusable(true);
        scrollView.setFocusableInTouchMode(true);
        scrollView.requestFocus();
        scrollView.scrollTo(0,0);
	}
	
	// 获取课程信息
	private void getCourseInfo(int id) {
		String httpAdd = "https://api.example:58081/coachStudApp/course/" + id;
		httpClient.onGetHttp(httpAdd, mHandler, 12);
	}

	// 更新课程信息
	private void updateCourseInfo(CourseDetail course) {
		setCourseInfo(course);
		((ActivityCourseDetail)getActivity()).setCourseDetailInfo(course);
		
		// Must follow the course detail, since getClassList reads mCourse.
		getClassList();
	}
	
	// 获取班级列表
	private void getClassList() {
		String teacherStr = "";
		// The teacher filter is appended only for a given id: coachId 5 adds "&teacherId=5", while
		// -1 adds nothing.
		if(coachId != -1)
		   teacherStr = "&teacherId=" + coachId;
		
		// Only page 1 with a page size of 20 is requested.
		String httpAdd = "https://api.example:58081/coachStudApp/course/" + courseId
				+ "/classes?classType=" + mCourse.getClassType().getValue() + teacherStr
				+ "&pageNumber=" + 1 + "&pageSize=" + 20;

		httpClient.onGetHttp(httpAdd, mHandler, 13);
	}

	// 更新班級列表
	private void updateClassList(ArrayList<SelectClass> classList) {
		
		// Only an empty list acts: class selection is disabled and the activity is told there is
		// no class. A non-empty list leaves the selected-class fragment as it is.
		if(classList.size() == 0) {
			frag.setSelectClassEnable(false);
			((ActivityCourseDetail) getActivity()).setNoClassInfo();
		}
	}

	/**
	 * Both calls need setCourseInfo to have run, since frag and frag1 are null before the course
	 * detail arrives.
	 */
	public void updateSelectedClass(SelectClass selectClass) {
		frag.updateSelectClassInfo(selectClass);
		frag1.updatePrice(selectClass);
	}
	
	public void updatePrice(SelectClass sc) {
		// A null selection is ignored, which keeps the course's price range on screen.
		if (sc != null) {
			frag1.updatePrice(sc);
		}
	}

	public void goToSelectClass() {
		frag.goToSelectClass();
	}

	FragmentCourseSelectedClass frag;
	FragmentCourseInfo1 frag1;
	// 封装课程信息 info 1 2 3
	private void setCourseInfo(CourseDetail course) {
		FragmentTransaction ft = getActivity()
				.getSupportFragmentManager().beginTransaction();

		Bundle b = new Bundle();
		b.putSerializable("course", course);
		// A class chosen on an earlier page goes into the shared bundle, so the info fragments and
		// the selected-class fragment all receive it, and the activity is told as well.
		if (getArguments().containsKey("selected_class")) {
			selectClass = (SelectClass) getArguments().getSerializable("selected_class");
			b.putSerializable("selected_class", selectClass);
			
			((ActivityCourseDetail) getActivity()).setSelectClass(selectClass);
		}
		
		// The teacher-list fragment gets a separate bundle holding only the course id and the
		// is_course_detail flag, not the course object.
		Bundle b1 = new Bundle();
		b1.putInt("course_id", this.courseId);
		b1.putBoolean("is_course_detail", true);

		frag1 = new FragmentCourseInfo1();
		frag1.setArguments(b);
		FragmentCourseInfo2 frag2 = new FragmentCourseInfo2();
		frag2.setArguments(b);
		FragmentCourseInfo3 frag3 = new FragmentCourseInfo3();
		frag3.setArguments(b);
		frag = new FragmentCourseSelectedClass();
		// frag shares bundle b, including any selected_class, with the three info fragments.
		frag.setArguments(b);
		FragmentCourseTeacherList frag4 = new FragmentCourseTeacherList();
		frag4.setArguments(b1);

		ft.replace(R.id.fragment_info_1, frag1);
		ft.replace(R.id.fragment_info_2, frag2);
		ft.replace(R.id.fragment_info_3, frag3);
		ft.replace(R.id.fragment_selected_class, frag);
		ft.replace(R.id.fragment_course_teacher_list, frag4);
		// The course may arrive after the page's state was saved (the user switched away);
		// commitAllowingStateLoss shows it on return instead of throwing.
		ft.commitAllowingStateLoss();
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// A reply that arrives after the user left (fragment detached) is dropped.
			if (getActivity() == null)
				return;

			String str = (String) msg.obj;

			switch (msg.what) {
			case 12: // 课程详情

				// A reply whose code field is not 0 is ignored, so no child fragments are placed
				// and no class list is requested.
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
					ArrayList<SelectClass> classList = (ArrayList<SelectClass>) JSON.parseArray(d1.getString("items"), SelectClass.class);

					updateClassList(classList);
				}

				break;
			default:
				break;
			}
		};
	};
	
	/**
	 * The BaseFragment hooks stay empty; setup is done in onCreateView.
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
