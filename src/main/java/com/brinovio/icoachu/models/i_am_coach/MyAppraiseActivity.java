/*
 * Shows comment statistics above a four-tab pager of comment lists. onCreate finds the views and
 * builds one MyAppraiseFragment per tab. It then asks for the statistics, and the reply comes back
 * to mHandler as message 13. The reply is parsed with fastjson, and on code 0 updateData fills the
 * count, score, rating bar and the five per-star rows. Each tab fragment loads its own comments.
 */
package com.brinovio.icoachu.models.i_am_coach;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.androidkun.xtablayout.XTabLayout;
import com.brinovio.icoachu.BaseActivity;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.AppraiseScore;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.utils.CacheUtil;

import java.util.ArrayList;

/**
 * 我的评价页面
 *
 */
public class MyAppraiseActivity extends BaseActivity implements View.OnClickListener {
	private TextView tvTitle, tvCommentNum, tvScore, tvStar1, tvStar2, tvStar3, tvStar4, tvStar5;
	private LinearLayout llBack;
	private ImageView imgBack;
	private XTabLayout tabstrip;
	private ViewPager viewpager;
	private RatingBar ratingBar;
	private ProgressBar rbStar5, rbStar4, rbStar3, rbStar2, rbStar1;
	private MyAsyncHttpClient httpClient;
	private CacheUtil cacheUtilInstance;
	private ArrayList<Fragment> fragmentList;
	/**
	 * Only what 13 is handled; a reply whose code is not 0 is ignored, and the header keeps its
	 * layout values.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String str = (String) msg.obj;

			switch (msg.what) {
			case 13:
				JSONObject json = JSON.parseObject(str.toString());
				int code = json.getIntValue("code");

				// str is the raw response body, and the data object is mapped onto AppraiseScore
				// only after code 0 is seen.
				if (code == 0) {
					AppraiseScore appraiseScore = json.getObject("data", AppraiseScore.class);
					updateData(appraiseScore);
				}
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_appraise);
		cacheUtilInstance = CacheUtil.getInstance(this);
		httpClient = MyAsyncHttpClient.getInstance(this);
		// Order matters: initView finds the views and the pager before initData starts the request
		// whose reply writes into them, and initListener needs llBack already found.
		initView();
		initData();
		initListener();
	}

	@Override
	public void initView() {
		tvTitle = (TextView) findViewById(R.id.tv_title);
		llBack = (LinearLayout) findViewById(R.id.ll_back);
		imgBack = (ImageView) findViewById(R.id.img_back);
		tvCommentNum = (TextView) findViewById(R.id.tv_comment_num);
		tvScore = (TextView) findViewById(R.id.tv_score);
		ratingBar = (RatingBar) findViewById(R.id.rating_bar);
		tvStar1 = (TextView) findViewById(R.id.tv_star1);
		tvStar2 = (TextView) findViewById(R.id.tv_star2);
		tvStar3 = (TextView) findViewById(R.id.tv_star3);
		tvStar4 = (TextView) findViewById(R.id.tv_star4);
		tvStar5 = (TextView) findViewById(R.id.tv_star5);
		rbStar1 = (ProgressBar) findViewById(R.id.rb_star1);
		rbStar2 = (ProgressBar) findViewById(R.id.rb_star2);
		rbStar3 = (ProgressBar) findViewById(R.id.rb_star3);
		rbStar4 = (ProgressBar) findViewById(R.id.rb_star4);
		rbStar5 = (ProgressBar) findViewById(R.id.rb_star5);
		tabstrip = (XTabLayout) findViewById(R.id.tabstrip);
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		imgBack.setImageResource(R.mipmap.icon_back);

		/** Tab选项 **/
		fragmentList = new ArrayList<Fragment>();
		MyAppraiseFragment myAppraiseFragmentAll = new MyAppraiseFragment(0);
		MyAppraiseFragment myAppraiseFragmentCurrent = new MyAppraiseFragment(1);
		MyAppraiseFragment myAppraiseFragmentHistory = new MyAppraiseFragment(2);
		MyAppraiseFragment myAppraiseFragmentUnRead = new MyAppraiseFragment(3);
		// Pages are added in the order 0, 3, 2, 1, so tab positions 0 to 3 request comment types
		// 0, 3, 2 and 1.
		fragmentList.add(myAppraiseFragmentAll);
		fragmentList.add(myAppraiseFragmentUnRead);
		fragmentList.add(myAppraiseFragmentHistory);
		fragmentList.add(myAppraiseFragmentCurrent);
		// The adapter reads fragmentList, so it is set only after all four pages are in it;
		// setupWithViewPager then takes its tab labels from getPageTitle.
		viewpager.setAdapter(new MyAdapter(getSupportFragmentManager()));
		tabstrip.setupWithViewPager(viewpager);
	}

	@Override
	public void initData() {
		tvTitle.setText(getString(R.string.my_appraise));
		// A failure while starting the request is only printed, and the statistics keep their
		// layout values.
		try {
			httpCommentsStats();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取评价统计
	 */
	private void httpCommentsStats() {
		// 13 is the message what that mHandler's reply branch matches.
		httpClient.onGetHttp("https://server.example:58081/coachStudApp/teacher/comments/stats", mHandler, 13);
	}

	@Override
	public void initListener() {
		llBack.setOnClickListener(this);
	}

	private void updateData(AppraiseScore appraiseScore) {
		int commentUser = appraiseScore.getCommentUser();
		String sCommentUser = "";
		// Counts above 1 use the comment_num_s format, while 0 and 1 use comment_num; for example,
		// 5 fills comment_num_s with "5".
		if (commentUser > 1) {
			sCommentUser = String.format(mContext.getString(R.string.comment_num_s), appraiseScore.getCommentUser() + "");
		} else {
			sCommentUser = String.format(mContext.getString(R.string.comment_num), appraiseScore.getCommentUser() + "");
		}
		tvCommentNum.setText(sCommentUser);
		tvScore.setText(appraiseScore.getScore() + "");
		ratingBar.setRating(appraiseScore.getScore());
		// Percentages are taken against the sum of the five star counts, not commentUser. Example:
		// counts 1, 0, 2, 3, 4 sum to 10, so five stars is 4 of 10.
		int StarSum = appraiseScore.getOneStar() + appraiseScore.getTwoStar() + appraiseScore.getThreeStar() + appraiseScore.getFourStar() + appraiseScore.getFiveStar();
		// A zero sum shows 0% on every row without calling Tools.getPercent or dividing.
		tvStar1.setText(StarSum == 0 ? "0%" : Tools.getPercent(appraiseScore.getOneStar(), StarSum));
		tvStar2.setText(StarSum == 0 ? "0%" : Tools.getPercent(appraiseScore.getTwoStar(), StarSum));
		tvStar3.setText(StarSum == 0 ? "0%" : Tools.getPercent(appraiseScore.getThreeStar(), StarSum));
		tvStar4.setText(StarSum == 0 ? "0%" : Tools.getPercent(appraiseScore.getFourStar(), StarSum));
		tvStar5.setText(StarSum == 0 ? "0%" : Tools.getPercent(appraiseScore.getFiveStar(), StarSum));
		// Progress is the whole percent, rounded, and the float factors keep 4 / 10 from being
		// integer division to 0. With the numbers above, Math.round(0.4 * 100) gives 40.
		rbStar1.setProgress(StarSum == 0 ? 0 : Math.round(appraiseScore.getOneStar() * 1F / StarSum * 1F * 100));
		rbStar2.setProgress(StarSum == 0 ? 0 : Math.round(appraiseScore.getTwoStar() * 1F / StarSum * 1F * 100));
		rbStar3.setProgress(StarSum == 0 ? 0 : Math.round(appraiseScore.getThreeStar() * 1F / StarSum * 1F * 100));
		rbStar4.setProgress(StarSum == 0 ? 0 : Math.round(appraiseScore.getFourStar() * 1F / StarSum * 1F * 100));
		rbStar5.setProgress(StarSum == 0 ? 0 : Math.round(appraiseScore.getFiveStar() * 1F / StarSum * 1F * 100));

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

	/**
	 * ViewPager适配器
	 * 
	 */
	private class MyAdapter extends FragmentPagerAdapter {
		public MyAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Hands out the pages built in initView rather than creating new ones, so position
			// indexes fragmentList directly.
			return fragmentList.get(position);
		}

		@Override
		public int getCount() {
			return fragmentList == null ? 0 : fragmentList.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Titles come from the my_appraise string array by position, so the array needs at
			// least as many entries as fragmentList has pages.
			return getApplicationContext().getResources().getStringArray(R.array.my_appraise)[position];
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			return super.instantiateItem(container, position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// pages are kept instead of being destroyed
		}
	}

}
