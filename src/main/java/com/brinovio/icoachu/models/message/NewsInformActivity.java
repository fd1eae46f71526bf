/*
 * Lets a user turn push notifications on or off and choose which notification kinds to receive.
 * Changing a category box posts its state to a server whitelist path and rebuilds the whole JPush
 * tag set from all checked boxes. It registers that set under the user id as alias and saves the
 * settings to the local cache. The master box stops or resumes JPush and shows or hides the
 * category panel; categories are enabled only while logged in, and onResume reloads them from the
 * cache. Two main-thread handlers share the work: one reads server replies, the other runs tag and
 * alias registration and its delayed retries.
 */
package com.brinovio.icoachu.models.message;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.alibaba.fastjson.JSON;
import com.brinovio.icoachu.BaseActivity;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.PushState;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.models.jpush.ExampleUtil;
import com.brinovio.icoachu.utils.CacheUtil;
import com.loopj.android.http.RequestParams;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 消息提示设置页面
 */
public class NewsInformActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
	@BindView(R.id.img_back) ImageView img_back;
	@BindView(R.id.ll_open) LinearLayout llOpen;
	@BindView(R.id.warn_news_iv_right) CheckBox cbReceive;
	@BindView(R.id.cb_favorite) CheckBox cbFavorite;
	@BindView(R.id.cb_follow) CheckBox cbFollow;
	@BindView(R.id.cb_system) CheckBox cbSystem;
	@BindView(R.id.cb_unbother) CheckBox cbUnbother;
	@BindView(R.id.cb_operate) CheckBox cb_operate;
	@BindView(R.id.cb_zan) CheckBox cb_zan;
	@BindView(R.id.tv_title) TextView tv_title;
	/**
	 * These strings serve both as the path segment of the whitelist request and as JPush tag
	 * names, so renaming one changes both.
	 */
	private String TAG_FAVORITE = "like";
	private String TAG_FOLLOW = "follow";
	private String TAG_SYSTEM = "announce";
	private String TAG_UNBOTHER = "not_disturb";
	private String TAG_BOOKMARK = "bookmark";
	private String TAG_COMMENT = "comment";
	private String TAG_UPVOTED = "upvote";
	private PushState mPushState;
	private CacheUtil cacheUtilInstance;
	private MyAsyncHttpClient httpClient;

	// JPush
	private static final int MSG_SET_ALIAS = 1001;
	/**
	 * Message codes for mHandler: MSG_SET_ALIAS carries an alias String in obj, and MSG_SET_TAGS
	 * carries a Set of tag strings.
	 */
	private static final int MSG_SET_TAGS = 1002;
	private String mCurrentState = "";
	private boolean mEnable = false;
	/**
	 * Starts true and is cleared by the first onCheckedChanged call; setReceive acts only once it
	 * is false.
	 */
	private boolean isInit = true;
	private CheckBox mCheckBox;

	/**
	 * Receives replies to setPushState, which asks the HTTP client to deliver them with what = 12
	 * and the body as a String in obj. A nonzero "code" field in that JSON goes to the cache
	 * helper's error reporting; code 0 is ignored.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			String infoBack = (String) msg.obj;
			switch (msg.what) {
				case 12:
					int code = JSON.parseObject(infoBack).getIntValue("code");
					if (code != 0) {
						cacheUtilInstance.errorMessagenum(code, null);
					}
					break;
				default:
					break;
			}
		}
	};
	private String TAG = "NewsInformActivity" + ".class";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_inform);
		ButterKnife.bind(this);
		tv_title.setText(getString(R.string.me_message));
		mPushState = new PushState();
		cacheUtilInstance = CacheUtil.getInstance(this);
		httpClient = MyAsyncHttpClient.getInstance(this);
		// Listeners are attached before the initial setChecked calls, so any setChecked that
		// changes a box's state runs onCheckedChanged at once.
		boolean isFisrtIn = cacheUtilInstance.getIsFisrtIn(false);
		cbReceive.setOnCheckedChangeListener(this);
		cbFavorite.setOnCheckedChangeListener(this);
		cbFollow.setOnCheckedChangeListener(this);
		cbSystem.setOnCheckedChangeListener(this);
		cbUnbother.setOnCheckedChangeListener(this);
		cb_zan.setOnCheckedChangeListener(this);
		cb_operate.setOnCheckedChangeListener(this);
		// On the first visit while logged in, the master switch is forced on and push resumed. The
		// stored flag makes later visits use the saved preference instead.
		if (cacheUtilInstance.isLogin() && !isFisrtIn) {
			cacheUtilInstance.putIsFisrtIn(true);
			cbReceive.setChecked(true);
			JPushInterface.resumePush(getApplicationContext());
		} else {
			cbReceive.setChecked(cacheUtilInstance.getJPushOpen());
		}

	}

	@Override
	public void initData() {

	}

	@Override
	public void initListener() {

	}

	@Override
	public void initView() {

	}

	@Override
	public void onResume() {
		super.onResume();
		// Panel visibility follows the cached master setting, which may have changed while the
		// screen was paused.
		if (cacheUtilInstance.getJPushOpen()) {
			llOpen.setVisibility(View.VISIBLE);
		} else {
			llOpen.setVisibility(View.GONE);
		}
		if (cacheUtilInstance.isLogin()) {
			// updateState's setChecked calls fire onCheckedChanged for each box whose state
			// differs from the cache, which sends requests and re-registers tags.
			updateState();
			cbFavorite.setEnabled(true);
			cbFollow.setEnabled(true);
			cbSystem.setEnabled(true);
			cbUnbother.setEnabled(true);
			cb_operate.setEnabled(true);
			cb_zan.setEnabled(true);
		} else {
			cbFavorite.setEnabled(false);
			cbFollow.setEnabled(false);
			cbSystem.setEnabled(false);
			cbUnbother.setEnabled(false);
			cb_operate.setEnabled(false);
			cb_zan.setEnabled(false);
		}
	}

	/**
	 * Posts a "push" boolean for one tag to a path ending in the tag name; the reply arrives on
	 * handler as message 12.
	 */
	private void setPushState(String tag, boolean push) {
		RequestParams requestParams = new RequestParams();
		requestParams.put("push", Boolean.valueOf(push));
		String URL = "https://api.example:58081/coachStudApp/push_whitelist/" + tag;
		httpClient.onPostHttp(URL, requestParams, handler, 12);
	}

	private void updateState() {
		mPushState = cacheUtilInstance.getJPushSettings();
		cbFavorite.setChecked(mPushState.getLike());
		cbFollow.setChecked(mPushState.getFollow());
		cbSystem.setChecked(mPushState.getAnnounce());
		cbUnbother.setChecked(mPushState.getNot_disturb());
		cb_operate.setChecked(mPushState.getComment());
		cb_zan.setChecked(mPushState.getUpvote());
	}

	@OnClick({ R.id.img_back }) public void ViewsOnClickListener(View view) {
		switch (view.getId()) {
			case R.id.img_back:
				onBackPressed();

				break;
			default:
				break;
		}
	}

	/**
	 * Rebuilds the full tag set from every box each time, so the registration reflects all boxes
	 * and not only the one just changed. Example: with only favorite and upvote checked the set is
	 * {"like", "upvote"}, in that insertion order. The do-not-disturb box adds no tag.
	 */
	private void setPushEnable() {
		Set<String> tags = new LinkedHashSet<>();
		if (cbFavorite.isChecked()) tags.add(TAG_FAVORITE);
		if (cbFollow.isChecked()) tags.add(TAG_FOLLOW);
		if (cbSystem.isChecked()) tags.add(TAG_SYSTEM);
		if (cb_operate.isChecked()) tags.add(TAG_COMMENT);
		if (cb_zan.isChecked()) tags.add(TAG_UPVOTED);
		mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_TAGS, tags));
	}

	/**
	 * JPush silence time takes start hour, start minute, end hour and end minute. Checked gives
	 * 23:00 to 08:00; unchecked passes 22:30 as both start and end.
	 */
	private void setUnbotherEnable() {
		if (cbUnbother.isChecked()) {
			JPushInterface.setSilenceTime(getApplicationContext(), 23, 0, 8, 0);
		} else {
			JPushInterface.setSilenceTime(getApplicationContext(), 22, 30, 22, 30);
		}
		setPushState(TAG_UNBOTHER, cbUnbother.isChecked());
	}

	/**
	 * Saves the master switch and stops or resumes JPush to match it; skipped while isInit is
	 * still true.
	 */
	private void setReceive() {
		if (!isInit) {
			cacheUtilInstance.saveJPushOpen(cbReceive.isChecked());
			if (cbReceive.isChecked()) {
				JPushInterface.resumePush(getApplicationContext());
			} else {
				JPushInterface.stopPush(getApplicationContext());
			}
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		int id = buttonView.getId();
		// Cleared before the switch, so setReceive acts on this same call when it is reached in
		// the master-switch case.
		isInit = false;
		switch (id) {
			case R.id.cb_favorite:
				setPushState(TAG_FAVORITE, cbFavorite.isChecked());
				setPushEnable();
				// Each case updates one field of the cached PushState and then saves the whole
				// object, so the saved copy also keeps the other categories as last loaded or
				// changed.
				mPushState.setLike(cbFavorite.isChecked());
				cacheUtilInstance.saveJPushSettings(mPushState);
				break;
			case R.id.cb_follow:
				setPushState(TAG_FOLLOW, cbFollow.isChecked());
				setPushEnable();
				mPushState.setFollow(cbFollow.isChecked());
				cacheUtilInstance.saveJPushSettings(mPushState);
				break;
			case R.id.cb_system:
				setPushState(TAG_SYSTEM, cbSystem.isChecked());
				setPushEnable();
				mPushState.setAnnounce(cbSystem.isChecked());
				cacheUtilInstance.saveJPushSettings(mPushState);
				break;
			case R.id.cb_unbother:
				setPushState(TAG_UNBOTHER, cbUnbother.isChecked());
				setUnbotherEnable();
				mPushState.setNot_disturb(cbUnbother.isChecked());
				cacheUtilInstance.saveJPushSettings(mPushState);
				break;
			case R.id.cb_zan:
				setPushState(TAG_UPVOTED, this.cb_zan.isChecked());
				setPushEnable();
				mPushState.setUpvote(cb_zan.isChecked());
				cacheUtilInstance.saveJPushSettings(mPushState);
				break;
			case R.id.cb_operate:
				setPushState(TAG_COMMENT, cb_operate.isChecked());
				mPushState.setComment(cb_operate.isChecked());
				setPushEnable();
				cacheUtilInstance.saveJPushSettings(mPushState);
				break;
			case R.id.warn_news_iv_right:
				// Only the master switch toggles llOpen; the category boxes keep the enabled state
				// that onResume set.
				if (isChecked) {//接收消息打开显示内容
					llOpen.setVisibility(View.VISIBLE);
				} else {
					llOpen.setVisibility(View.GONE);
				}
				cacheUtilInstance.saveJPushOpen(isChecked);
				setReceive();
		}
	}

	/**
	 * Runs JPush registration on the main thread. The tags case uses the logged-in user's id as
	 * alias, so getUserInfo must return a user when it runs.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
				case MSG_SET_ALIAS:
					String alia = (String) msg.obj;
					JPushInterface.setAliasAndTags(getApplicationContext(), alia, null, mAliasCallback);
					break;
				case MSG_SET_TAGS:
					Set tags = (Set) msg.obj;
					JPushInterface.setAliasAndTags(getApplicationContext(), String.valueOf(cacheUtilInstance.getUserInfo().getId()), tags, mTagsCallback);
					break;
				default:
					break;

			}
		}
	};

	/**
	 * Shows a toast for every result. On code 6002, which its log text treats as a timeout, it
	 * re-queues the alias after 1000 * 60 = 60000 ms if the device is connected; otherwise the
	 * alias is not retried.
	 */
	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			String logs;
			switch (code) {
				case 0:
					logs = "Set tag and alias success";
					break;

				case 6002:
					logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
					if (ExampleUtil.isConnected(getApplicationContext())) {
						mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
					}
					break;

				default:
					logs = "Failed with errorCode = " + code;
			}

			ExampleUtil.showToast(logs, getApplicationContext());
		}

	};

	/**
	 * Uses the same 6002 retry rule as mAliasCallback but resends the tag set through
	 * MSG_SET_TAGS, which registers it again under the current user id. Other codes pass with no
	 * message.
	 */
	private final TagAliasCallback mTagsCallback = new TagAliasCallback() {
		@Override
		public void gotResult(int code, String alias, Set<String> tags) {

			switch (code) {
				case 0:
					if (isInit) {
					}
					break;

				case 6002:
					if (ExampleUtil.isConnected(getApplicationContext())) {
						mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_TAGS, tags), 1000 * 60);
					}
					break;

				default:
			}

		}

	};

}
