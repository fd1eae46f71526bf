/*
 * Hosts a FragmentTopic in frameLayout1 and passes it this activity's intent extras as arguments.
 * The header has a back button, and its menu is hidden. The empty initView, initData and
 * initListener overrides leave all setup to onCreate.
 */
package com.brinovio.icoachu.models.lead_reading;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.brinovio.icoachu.BaseActivity;
import com.brinovio.icoachu.R;

public class TopicActivity extends BaseActivity implements View.OnClickListener{
	private LinearLayout llBack;   //返回
	private LinearLayout llMenu;   //工具
	
	private FrameLayout frameLayout;   //主题信息

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_topic);
		
		llBack = (LinearLayout) findViewById(R.id.ll_back);
		llMenu = (LinearLayout) findViewById(R.id.ll_menu);
		
		llBack.setOnClickListener(this);
		// The menu is hidden and gets no listener, so only the back button responds.
		llMenu.setVisibility(View.GONE);
		
		FragmentManager fmg = getSupportFragmentManager();
		FragmentTransaction ft = fmg.beginTransaction();
		FragmentTopic fragment = new FragmentTopic();
		// The extras are passed on as the fragment's arguments, so the fragment reads the keys the
		// caller put in the intent; with no extras it gets null arguments.
		fragment.setArguments(getIntent().getExtras());
		ft.replace(R.id.frameLayout1, fragment);
		ft.commit();
	}

	@Override
	public void initView() {
		
	}

	@Override
	public void initData() {
		
	}

	@Override
	public void initListener() {
		
	}

	@Override
	public void onClick(View v) {
		// Only ll_back is registered with this listener, so every other id falls through to
		// default.
		switch (v.getId()) {
		case R.id.ll_back:   //返回
			onBackPressed();
			break;

		default:
			break;
		}
	}
}
