/*
 * Shows the full topic list by placing a FragmentTopicList in frameLayout1 under the all_topic
 * title. It reuses the column list layout with that layout's next button hidden. All setup happens
 * in onCreate; the init overrides are empty.
 */
package com.brinovio.icoachu.models.lead_reading;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinovio.icoachu.BaseActivity;
import com.brinovio.icoachu.R;

public class TopicListActivity extends BaseActivity implements View.OnClickListener{
	private LinearLayout llBack;   //返回按钮
	private TextView tvNext;   //下一步按钮，处于隐藏状态
	private TextView tvTitle;   //标题信息
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_column_list);
		
		llBack = (LinearLayout) findViewById(R.id.ll_back);
		tvNext = (TextView) findViewById(R.id.tv_next);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		
		// The layout's next action is not used on this screen, so it is removed from view.
		tvNext.setVisibility(View.GONE);
		
		tvTitle.setText(getString(R.string.all_topic));
		
		llBack.setOnClickListener(this);
		
		FragmentManager fmg = getSupportFragmentManager();
		FragmentTransaction ft = fmg.beginTransaction();
		// The fragment is given no arguments, so it loads the list without any filter from this
		// activity.
		ft.replace(R.id.frameLayout1, new FragmentTopicList());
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
