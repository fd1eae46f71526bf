/*
 * Hosts the course-teacher list screen. After the layout is inflated, the title is set and the
 * back row is wired, it passes the launching Intent's extras unchanged to a
 * FragmentCourseTeacherList placed in the fragment_teacher_list container.
 */
package com.brinovio.icoachu.models.course.course_detail;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinovio.icoachu.BaseActivity;
import com.brinovio.icoachu.R;

public class ActivityTeacherList extends BaseActivity implements
		View.OnClickListener {

	private LinearLayout llBack;
	private TextView tvTitle;
	private FrameLayout frameLayout; 
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teacher_list);
		initView();
		initData();
		initListener();
		
		// Runs after setContentView, so the fragment_teacher_list container exists when the
		// transaction commits.
		setTeacherList();
	}

	private void setTeacherList() {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// Whatever keys the caller put on the Intent become the fragment's arguments as they are;
		// an Intent without extras gives null here.
		Bundle b = getIntent().getExtras();
		
		FragmentCourseTeacherList frag = new FragmentCourseTeacherList();
		frag.setArguments(b);
		ft.replace(R.id.fragment_teacher_list, frag);
		
		ft.commit();
	}
	
	@Override
	public void initView() {
		llBack = (LinearLayout) findViewById(R.id.ll_back);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		
		frameLayout = (FrameLayout) findViewById(R.id.fragment_teacher_list);
	}

	@Override
	public void initData() {
		tvTitle.setText(getString(R.string.course_teacher));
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
		default:
			break;
		}
	}

}
