/*
 * Shows the daily check-in screen: on creation it fills the check-in state and counters from
 * cached user info, then requests the first page of recent check-ins. Each HTTP reply arrives on
 * mHandler keyed by the request code passed with it (12 punch, 13 statistics, 14 recent list, 15
 * user homepage), and mHandler updates views or starts further requests. A successful punch plays
 * an animation and triggers both a statistics refresh and a list reload. Tapping a user in the
 * horizontal list opens the own homepage, opens the full list, or fetches that user's homepage,
 * whose result passes through the second handler.
 */
package com.brinovio.icoachu.models.my;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brinovio.icoachu.BaseActivity;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.adapter.PunchAdapter;
import com.brinovio.icoachu.entity.HomePage;
import com.brinovio.icoachu.entity.PunchUsers;
import com.brinovio.icoachu.entity.UserGeneralInfo;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.models.my.homepage.MyPersonalHomepageActivity;
import com.brinovio.icoachu.models.my.homepage.PersonalHomepageActivity;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.utils.HorizontalListView;

import java.util.ArrayList;

/**
 * 签到
 *
 */

public class PunchInActivity extends BaseActivity{

	@BindView(R.id.img_back)
	ImageView imgBack;
	@BindView(R.id.ll_back)
	LinearLayout llBack;
	@BindView(R.id.tv_title)
	TextView tvTitle;
	@BindView(R.id.img_punch)
	ImageView imgPunch;
	@BindView(R.id.tv_punch)
	TextView tvPunch;
	@BindView(R.id.rl_punch_count)
	RelativeLayout rlPunchCount;
	@BindView(R.id.tv_punch_num)
	TextView tvPunchNum;
	@BindView(R.id.tv_punch_count)
	TextView tvPunchCount;
	@BindView(R.id.tv_punch_rank)
	TextView tvPunchRank;
	@BindView(R.id.tv_punch_days)
	TextView tvPunchDays;
	@BindView(R.id.tv_punch_continue)
	TextView tvPunchContinue;
	@BindView(R.id.tv_punch_total)
	TextView tvPunchTimes;

	private HorizontalListView listview;
	private PunchAdapter adapter;
	private CacheUtil cacheUtilInstance;
	/**
	 * Loaded by getData from the cache; the punch click reads its punched flag, so getData must
	 * run before any click is handled. A successful punch sets the flag, which blocks repeat punch
	 * requests.
	 */
	private UserGeneralInfo userInfo;
	private MyAsyncHttpClient httpClient;
	private AnimationDrawable animationDrawable;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.punch_in_layout);
		// Binding must follow setContentView, or the annotated views would not exist yet.
		ButterKnife.bind(this);
		cacheUtilInstance = CacheUtil.getInstance(this);
		httpClient = MyAsyncHttpClient.getInstance(this);
		try {
			tvTitle.setText(R.string.punch);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Counters are filled at once from the cache, while the recent list fills in later when
		// the asynchronous reply with code 14 arrives.
		getData();
		HttpPunchData();
	}
	@Override
	public void initData() {
		
	}

	@Override
	public void initView() {
		
	}

	@Override
	public void initListener() {
		
	}
	private void getData(){
		userInfo = cacheUtilInstance.getUserInfo();
        // When already punched, the image switches to the pressed state; otherwise only the text
        // and color change and the image keeps its layout default.
        if (userInfo.getIsPunched()) {
			tvPunch.setText(getResources().getString(R.string.today_punch));
			tvPunch.setTextColor(getResources().getColor(R.color.coach_page_title));
			imgPunch.setImageResource(R.mipmap.punch_pressed);
		}else {
			tvPunch.setText(getResources().getString(R.string.today_unpunch));
			tvPunch.setTextColor(getResources().getColor(R.color.text_color_prompt));
		}
		tvPunchDays.setText(userInfo.getJoinDay()+"");
		tvPunchContinue.setText(userInfo.getContPunchCount()+"");
		tvPunchTimes.setText(userInfo.getTotalPunchCount()+"");

	}

	/**
	 * Http -- 签到
	 */
	protected void httpPunch(String session) {
		// The reply is handled by mHandler under code 12.
		httpClient.onPostHttp("https://app-server.example:58081/coachStudApp/user/punch", null, mHandler, 12);
	}
	/**
	 * Http -- 用户统计信息接口(包括签到的情况)
	 */
	protected void getUserStatisticalInfo(String session) {
		// The reply is handled under code 13, which stores the fresh statistics in the cache.
		httpClient.onGetHttp("https://app-server.example:58081/coachStudApp/mine", mHandler, 13);
	}
	/**
	 * Http -- 获取最新的签到数据
	 */
	public void HttpPunchData() {
		// Always requests page 1 with 20 entries; the reply is handled under code 14.
		httpClient.onGetHttp("https://app-server.example:58081/coachStudApp/punch/daily?pageNumber=1&pageSize=20",mHandler, 14);
	}

	/**
	 * 刷新签到列表
	 */
	private void updateListView(String total,final ArrayList<PunchUsers> punchUsers) {
		// A null or empty list hides the count row, and total is parsed only in the non-empty
		// branch, so the empty string passed for empty data never reaches parseInt.
		if (punchUsers != null && punchUsers.size() > 0) {
			listview = (HorizontalListView) findViewById(R.id.list_coach);
			// Each call builds a new adapter and replaces the previous one, so the list shows only
			// the latest reply.
			adapter = new PunchAdapter(this, punchUsers);
			listview.setAdapter(adapter);
			listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					
					Integer userId = punchUsers.get(position).getId();
					// The item at position 6, the seventh, opens the full check-in list instead of
					// a profile.
					if(position == 6){
						Intent intState = new Intent(mContext, PunchInListActivity.class);
						mContext.startActivity(intState);
						return ;
					}
					if (cacheUtilInstance.isLogin()) {
						// The cached user id is stored as a string, so it is parsed before
						// comparing with the entry's Integer id.
						if (userId.equals(Integer.parseInt(cacheUtilInstance.getUserId()))) {
							Intent intState = new Intent(PunchInActivity.this, MyPersonalHomepageActivity.class);
							startActivity(intState);
						}else {
							httpHomePageDate(userId);
						}
					}else {
						httpHomePageDate(userId);
					}
				}
			});
			
			tvPunchNum.setText(total);
			// Picks the plural label for counts above one: a total of "5" shows punch_num_s, while
			// "1" shows punch_num.
			if (Integer.parseInt(total) > 1) {
				tvPunchCount.setText(getString(R.string.punch_num_s));
			}else {
				tvPunchCount.setText(getString(R.string.punch_num));
			}
			rlPunchCount.setVisibility(View.VISIBLE);
			
		}else {
			
			rlPunchCount.setVisibility(View.GONE);
		}
	}

	public void httpHomePageDate(Integer userId){
		String url = "https://app-server.example:58081/coachStudApp/users/" +userId;
		// The reply is handled under code 15, which decides between a toast and opening the
		// profile.
		httpClient.onGetHttp(url,mHandler, 15);
	}
	/**
	 * arg1 values that mHandler case 15 sets to tell handler which branch to take.
	 */
	private final int ISBLACKEDBYUSER= 1;
	private final int NOBLACKEDBYUSER=2;
	
	/**
	 * Called directly from mHandler rather than through a message queue, so it runs synchronously
	 * inside that reply's handling.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			
			switch (msg.arg1) {
			case ISBLACKEDBYUSER:
				showShortToast(getResources().getString(R.string.hint_access_authority));
				break;
			case NOBLACKEDBYUSER:
				
				Bundle b = msg.getData();
				// Only the NOBLACKEDBYUSER message carries the HomePage under this key; its id and
				// nick are forwarded to the profile screen.
				HomePage homePage = (HomePage)b.getSerializable("home_page_key");
				Intent i=new Intent(PunchInActivity.this,PersonalHomepageActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("user_user_id_key", homePage.getId());
				bundle.putString("name",homePage.getNick());
				i.putExtras(bundle);
				startActivity(i);
				break;
			}
			
		};
	};

	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// msg.obj holds the response body as a string, and msg.what is the request code passed
			// to the HTTP client.
			String result = (String) msg.obj;
			switch (msg.what) {
			//更新联button状态及连签接口的返回值
			case 12:
				// A code of 0 means success; any other code is handed to errorMessagenum.
				int code = JSON.parseObject(result).getIntValue("code");
				if (code == 0) {
					imgPunch.setImageResource(R.drawable.animation);
					// The drawable is read back after setting the resource so that it can be
					// started as a frame animation.
					animationDrawable = (AnimationDrawable)imgPunch.getDrawable();
					animationDrawable.start();
					tvPunch.setText(R.string.today_punch);
					tvPunch.setTextColor(getResources().getColor(R.color.coach_page_title));
					//更新
					userInfo.setIsPunched(true);

					// Both follow-up requests run so the counters and the recent list include the
					// new check-in.
					getUserStatisticalInfo(cacheUtilInstance.getTokenKey());
					HttpPunchData();
				}else {
					cacheUtilInstance.errorMessagenum(code, null);
				}
				break;
			case 13:
				JSONObject obj = JSON.parseObject(result);
				int codeCount = obj.getIntValue("code");
				if (codeCount == 0) {
					UserGeneralInfo info = JSON.parseObject(obj.getString("data"), UserGeneralInfo.class);
					// Replaces the cached user info with the fresh object; the userInfo field
					// keeps the earlier object, whose punched flag was set above.
					cacheUtilInstance.saveUserInfo(null);
					cacheUtilInstance.saveUserInfo(info);
					tvPunchDays.setText(info.getJoinDay()+"");
					tvPunchContinue.setText(info.getContPunchCount()+"");
					tvPunchTimes.setText(info.getTotalPunchCount()+"");
				}else {
					cacheUtilInstance.errorMessagenum(codeCount, null);
				}
				break;
			case 14://最新签到列表
				JSONObject punchObj = JSON.parseObject(result);
				int punchCode = punchObj.getIntValue("code");
				if (punchCode == 0) {
					JSONObject dataObj = punchObj.getJSONObject("data");
					
					// A data object whose text is two characters long, such as "{}", is treated as
					// having no check-ins and hides the count row.
					if (dataObj.toString().length() != 2) {
						String total = dataObj.getString("total");
						ArrayList<PunchUsers> punchUsers = (ArrayList<PunchUsers>) 
			            		 JSON.parseArray(dataObj.getString("items"), PunchUsers.class);
						
						cacheUtilInstance.getUserInfo();
						updateListView(total, punchUsers);
					}else {
						updateListView("", null);
					}
				}else {
					cacheUtilInstance.errorMessagenum(punchCode, null);
				}
				break;
			case 15:
				JSONObject homeObj = JSON.parseObject(result);
				int homeCode = homeObj.getIntValue("code");
				if (homeCode == 0) {
					
					HomePage homePage = JSON.parseObject(homeObj.getString("data"), HomePage.class);
					Boolean isBlackedByUser = homePage.getIsBlackedByUser();
					Message msg2 = new Message();
					Bundle b = new Bundle();
					// A blocked viewer gets a toast; otherwise the parsed HomePage travels in the
					// message bundle so the profile can be opened.
					if(isBlackedByUser){
						msg2.arg1=ISBLACKEDBYUSER;
						handler.handleMessage(msg2);
					}else{
						msg2.arg1=NOBLACKEDBYUSER;
						b.putSerializable("home_page_key", homePage);
						msg2.setData(b);
						handler.handleMessage(msg2);
					}
				}else {
					cacheUtilInstance.errorMessagenum(homeCode, null);
				}

				break;
			}
		};
	};

	@OnClick({R.id.ll_back,R.id.img_punch,R.id.tv_punch_rank})
	public void ViewsOnClickListener(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			onBackPressed();
			break;
		case R.id.img_punch:
			// The punch request is sent only while the cached flag says not punched, so taps after
			// a successful punch do nothing.
			if (!userInfo.getIsPunched()) {
				httpPunch(cacheUtilInstance.getTokenKey());
			}
			break;
		default:
			break;
		}

	}

}
