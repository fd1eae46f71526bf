/*
 * Keeps the app's small persistent settings and session data in named preference groups through
 * SharedPreferenceUtils. It also attaches input-checking watchers that switch buttons on and off,
 * and turns server error codes into toast messages. One instance is normally shared through
 * getInstance, and all storage calls, resource lookups and restarts go through the static context.
 * Most values are reread from storage on each call, but the user info and the two search-history
 * lists stay in fields after the first load. Their save, get and remove methods therefore have to
 * be used together to keep memory and storage in step. Codes -1, -2 and -3 in errorMessagenum
 * clear the stored token, user id and user info and restart MainActivity.
 */
package com.brinovio.icoachu.utils;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.brinovio.icoachu.MainActivity;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.application.BaseApplication;
import com.brinovio.icoachu.application.YLBConstants;
import com.brinovio.icoachu.entity.PushState;
import com.brinovio.icoachu.entity.SearchCoach;
import com.brinovio.icoachu.entity.SearchCourse;
import com.brinovio.icoachu.entity.UserGeneralInfo;

import java.util.ArrayList;

public class CacheUtil {
	/**
	 * In-memory course search history; null means not yet loaded, and getCoursesArray fills it
	 * from the "courses_array_key" entry on demand.
	 */
	private ArrayList<SearchCourse> coursesArray;
	/**
	 * In-memory coach search history, loaded lazily by getSearchCoach from "search_coach_key" and
	 * reset to null by removeSearchCoach.
	 */
	private ArrayList<SearchCoach> searchcoach;
	/**
	 * Overwritten by getOrderId, getTokenKey, getRCToken and getImagePath on every call; those
	 * getters always reread storage, so these fields never act as a cache, and token is shared by
	 * both token getters.
	 */
	private String orderId, token, imagePath;
	private boolean isFromBook;
	
	/**
	 * Cached user info, null until getUserInfo or saveUserInfo sets it; saveUserInfo(null) puts it
	 * back to null so the next read goes to storage.
	 */
	private UserGeneralInfo userinfo = null;
	/**
	 * Shared by every instance and replaced by each constructor call, so the singleton uses
	 * whichever context was passed last.
	 */
	public static Context context = null;
	private static boolean isTimeCache = true;
	/**
	 * One week in seconds: 24 * 60 * 60 * 7 = 604800.
	 */
	public static final long CACHE_SECOND = 24 * 60 * 60 * 7;
	/**
	 * Key in the "user_info" group used by setReceipt and getReceipt; RECEIPTCLASS below is the
	 * key for saveReceiptSuccess and getReceiptSuccess.
	 */
	public static final String RECEIPT = "isReceipt";
	public static final String RECEIPTCLASS = "isReceipt_CLASS"; 
	public static String cacheKey = "";
	

	public static CacheUtil instance;

	/**
	 * Creates the shared instance on the first call and returns it afterwards; ctx only matters on
	 * that first call, since later calls ignore it.
	 */
	public static CacheUtil getInstance(Context ctx) {
		if (instance == null) {
			instance = new CacheUtil(ctx);
		}

		return instance;
	}

	/**
	 * set whether cached data respects its valid time
	 * 
	 * @param isTime
	 */
	public static void isTimeCache(boolean isTime) {
		isTimeCache = isTime;
	}

	/**
	 * Overwrites the static context that every instance, including the singleton, uses for storage
	 * and resources.
	 */
	public CacheUtil(Context ctx) {
		context = ctx;
	}

	/**
	 * save token key
	 * 
	 * @param token
	 * @param usrId
	 */
	public void saveTokenKey(String token, String usrId) {
		// Token and user id go to separate keys in the "user_info" group; errorMessagenum removes
		// these same two keys when it ends the session.
		SharedPreferenceUtils.putString(context, "user_info", "user_token_key", token);
		SharedPreferenceUtils.putString(context, "user_info", "user_user_id_key", usrId);
	}
	
	public void saveJPushOpen(boolean b) {
		// Kept in its own "jpush_switcher" group, apart from the per-type switches that
		// saveJPushSettings writes into "user_info".
		SharedPreferenceUtils.putBoolean(context, "jpush_switcher", "jpush_open", b);
	}
	/**
	 * save jpush settings
	 */
	public void saveJPushSettings(PushState pushState){
		// One key per PushState flag; getJPushSettings reads the same six keys, each defaulting to
		// false, and passes them to the PushState constructor in this same order.
		SharedPreferenceUtils.putBoolean(context, "user_info", "be_liked", pushState.getLike());
		SharedPreferenceUtils.putBoolean(context, "user_info", "be_followed", pushState.getFollow());
		SharedPreferenceUtils.putBoolean(context, "user_info", "new_announce", pushState.getAnnounce());
		SharedPreferenceUtils.putBoolean(context, "user_info", "not_disturb", pushState.getNot_disturb());
		SharedPreferenceUtils.putBoolean(context, "user_info", "comment", pushState.getComment());
		SharedPreferenceUtils.putBoolean(context, "user_info", "upvote", pushState.getUpvote());
	}
	
	/**
	 * save Area
	 * @param area_code
	 */
	public void saveArea(String area_code) {
		SharedPreferenceUtils.putString(context, "user_info", "area_code", area_code);
	}
	
	/**
	 * get Area
	 * @return
	 */
	public String getArea() {
		// Returns "" as the default when no area code has been saved.
		return SharedPreferenceUtils.getString(context, "user_info", "area_code", "");
	}
	
	/**
	 * get UserId
	 * @return
	 */
	public String getUserId() {
		return SharedPreferenceUtils.getString(context, "user_info", "user_user_id_key", "");
	}
	/**
	 * save isBindPhone and isSetPassword status
	 * @param isBindPhone
	 * @param isSetPassword
	 */
	public void saveStatus(Boolean isBindPhone,Boolean isSetPassword) { 
		SharedPreferenceUtils.putBoolean(context, "user_info", "is_bind_phone_key", isBindPhone);
		SharedPreferenceUtils.putBoolean(context, "user_info", "is_Set_Password_key", isSetPassword);
	}
	/**
	 * get IsBindPhone
	 * @return
	 */
	public boolean getIsBindPhone() {
		// Both status flags default to false when saveStatus has never run.
		return SharedPreferenceUtils.getBoolean(context, "user_info", "is_bind_phone_key", false);
	}
	/**
	 * get IsSetPassword
	 * @return
	 */
	public boolean getisSetPassword() {
		return SharedPreferenceUtils.getBoolean(context, "user_info", "is_Set_Password_key", false);
	}
	/**
	 * save phone
	 * @param phone
	 */
	public void savePhone(String phone) {
		SharedPreferenceUtils.putString(context, "user_info", "user_phone", phone);
	}
	/**
	 * get phone
	 * @return
	 */
	public String getPhone() {
		return SharedPreferenceUtils.getString(context, "user_info", "user_phone", "");
	}
	/**
	 * save Region
	 * @param region_code
	 * @param region_name
	 */
	public void saveRegion(String region_code, String region_name) {
		SharedPreferenceUtils.putString(context, "user_info", "region_code", region_code);
		SharedPreferenceUtils.putString(context, "user_info", "region_name", region_name);
	}
	
	/**
	 * get Region
	 * @return
	 */
	public String[] getRegion() {
		// Index 0 holds the region code and index 1 the name; each defaults to "" when never
		// saved, and the array always has two slots.
		String[] regionSrt = new String[2];
		String code = SharedPreferenceUtils.getString(context, "user_info", "region_code", "");
		String data = SharedPreferenceUtils.getString(context, "user_info", "region_name", "");
		regionSrt[0] = code;
		regionSrt[1] = data;
		return regionSrt;
	}
	
	/**
	 * save orderid
	 * @param orderId
	 */
	public void saveOrderId(String orderId) {
		// Read back by getOrderId and cleared by removeOrderId, all under the "order_Id" key.
		SharedPreferenceUtils.putString(context, "user_info", "order_Id", orderId);
	}
	
	public void saveOrderDetail(boolean isfrombook) {
		// Stored in its own "order_detail" group and read by isFromBookOrder, which returns false
		// if nothing was saved.
		SharedPreferenceUtils.putBoolean(context, "order_detail", "isfrom_book", isfrombook);
	}
	
	/**
	 * save isHonest pay
	 * @param honestPay
	 */
	public void saveHonestPayInfo(boolean honestPay){
		// Stored in the "honest" group; isHonestPay reads it back with false as the default.
		SharedPreferenceUtils.putBoolean(context, "honest", "isHonest_pay", honestPay);
	}
	
	/**
	 * get isHonest pay
	 * @return
	 */
	public boolean isHonestPay(){
		return SharedPreferenceUtils.getBoolean(context, "honest", "isHonest_pay", false);
	}
	/**
	 * save image path
	 * @param imagePath
	 */
	public void saveImagePath(String imagePath) {
		SharedPreferenceUtils.putString(context, "user_info", "image_path", imagePath);
	}
	
	public String getOrderId() {
		orderId = SharedPreferenceUtils.getString(context, "user_info", "order_Id", "");
		return orderId;
	}
	
	public boolean isFromBookOrder() {
		isFromBook = SharedPreferenceUtils.getBoolean(context, "order_detail", "isfrom_book", false);
		return isFromBook;
	}
	
	public String getImagePath() {
		imagePath = SharedPreferenceUtils.getString(context, "user_info", "image_path", "");
		return imagePath;
	}
	
	public void removeOrderId() {
		SharedPreferenceUtils.removeString(context, "user_info", "order_Id");
	}
	
	public void removeImagePath() {
		SharedPreferenceUtils.removeString(context, "user_info", "image_path");
	}
	/**
	 * get token key
	 * 
	 * @return
	 */
	public String getTokenKey() {
		// Reread on each call; "" means no token was saved or errorMessagenum has removed it.
		token = SharedPreferenceUtils.getString(context, "user_info", "user_token_key", "");
		return token;
	}
	/**
	 * get RC token key
	 * 
	 * @return
	 */
	public String getRCToken() {
		token = SharedPreferenceUtils.getString(context, "user_info", "user_rc_token_key", "");
		return token;
	}
	
	public boolean getJPushOpen() {
		// Defaults to false, so push stays off until saveJPushOpen(true) has run.
		Boolean Isopen = SharedPreferenceUtils.getBoolean(context, 
				"jpush_switcher", 
				"jpush_open", false);
		return Isopen;
	}
	
	/**
	 * get jpush settings
	 * @return
	 */
	public PushState getJPushSettings(){
		PushState state=null;
		// Each flag defaults to false, so with nothing saved every switch in the returned
		// PushState is off.
		Boolean be_liked = SharedPreferenceUtils.getBoolean(context, "user_info", "be_liked", false);
		Boolean be_followed = SharedPreferenceUtils.getBoolean(context, "user_info", "be_followed", false);
		Boolean new_announce = SharedPreferenceUtils.getBoolean(context, "user_info", "new_announce", false);
		Boolean not_disturb = SharedPreferenceUtils.getBoolean(context, "user_info", "not_disturb", false);
		Boolean comment = SharedPreferenceUtils.getBoolean(context,  "user_info", "comment",false);
		Boolean upvote = SharedPreferenceUtils.getBoolean(context,  "user_info", "upvote", false);
		state=new PushState(be_liked, be_followed, new_announce, not_disturb, comment, upvote);
		return state;
	}
	// 保存搜索教练的列表
	public void saveSearchCoach(ArrayList<SearchCoach> searchCoachs) {
		// The passed list itself becomes the cached list, so later changes by the caller show up
		// in getSearchCoach without another save.
		searchcoach = searchCoachs;
		
		// With more than ten entries, getSearchCoach returns this same list and its index-0 entry
		// is dropped before saving; only one entry goes per call, so 11 becomes 10 but 13 becomes
		// 12.
		if (searchcoach != null && searchcoach.size() > 10) {
			getSearchCoach().remove(0);
		}
		// The list is serialized with fastjson into the "search_coach_key" entry, replacing the
		// previous history.
		SharedPreferenceUtils.putString(context, "user_info", "search_coach_key",
				JSON.toJSONString(searchcoach));
	}
	// 保存搜索课程的列表
	public void saveCoursesArray(ArrayList<SearchCourse> searchCourse) {
		// Same rule as saveSearchCoach: the caller's list becomes the cache, and one index-0 entry
		// is dropped when it holds more than ten.
		coursesArray = searchCourse;
		if (coursesArray != null && coursesArray.size() > 10) {
			getCoursesArray().remove(0);
		}
		SharedPreferenceUtils.putString(context, "user_info", "courses_array_key",
				JSON.toJSONString(coursesArray));
	}
	// 获取搜索课程的列表
	public ArrayList<SearchCourse> getCoursesArray() {
		// Storage is read only while the field is null, so the first call parses the JSON and
		// later calls return the same list object.
		if (coursesArray == null) {
			String data = SharedPreferenceUtils.getString(context, "user_info", "courses_array_key", "");
			if (!TextUtils.isEmpty(data)) {
				coursesArray = (ArrayList<SearchCourse>) JSON.parseArray(data, SearchCourse.class);
			}
		}
		// Falls back to a new empty list when nothing is stored, so the return value is never
		// null.
		if (coursesArray == null) {
			coursesArray = new ArrayList<SearchCourse>();
		}
		return coursesArray;
	}
	// 获取搜索教练的列表
	public ArrayList<SearchCoach> getSearchCoach() {
		// Lazy load as in getCoursesArray: parse once from "search_coach_key", then hand back the
		// cached list.
		if (searchcoach == null) {
			String data = SharedPreferenceUtils.getString(context, "user_info", "search_coach_key", "");
			if (!TextUtils.isEmpty(data)) {
				searchcoach = (ArrayList<SearchCoach>) JSON.parseArray(data, SearchCoach.class);
			}
		}
		// An empty list stands in for a missing entry so callers can add to it and pass it to
		// saveSearchCoach.
		if (searchcoach == null) {
			searchcoach = new ArrayList<SearchCoach>();
		}
		return searchcoach;
	}
	// 移除搜索教练的列表
	public void removeSearchCoach() {
		
		// Removing the key and clearing the field together makes the next getSearchCoach go back
		// to storage instead of returning the old list.
		SharedPreferenceUtils.removeString(context, "user_info", "search_coach_key");
		searchcoach = null;
		
	}
	// 移除搜索课程的列表
	public void removeCoursesArray() {
		
		// The field is reset as well as the key, or getCoursesArray would keep returning the
		// removed history.
		SharedPreferenceUtils.removeString(context, "user_info", "courses_array_key");
		coursesArray = null;
		
	}
	/**
	 * 是否第一次加载引导图
	 * @param isFirst
	 * @return
	 */
	public boolean putIsFisrt(boolean isFirst){
		// Returns whatever SharedPreferenceUtils.putBoolean reports; the key name is taken from
		// YLBConstants.isFirst.
		return SharedPreferenceUtils.putBoolean(context, "user_info",
				YLBConstants.isFirst, isFirst);
	}
	/**
	 * 是否第一次加载引导图
	 * @param hasInit
	 * @return
	 */
	public boolean getIsFisrt(boolean hasInit){
		// hasInit is the default returned when the flag was never written.
		return SharedPreferenceUtils.getBoolean(context, "user_info", 
				YLBConstants.isFirst, hasInit);
	}
	/**
	 * 首页引导图是否显示过
	 * @param isFirst
	 * @return
	 */
	public boolean setIsGuideShow(boolean isFirst){
		return SharedPreferenceUtils.putBoolean(context, "user_info",
				YLBConstants.isGuideShow, isFirst);
	}
	
	/**
	 * 首页引导图是否显示过
	 * @param hasInit
	 * @return
	 */
	public boolean getIsGuideShow(boolean hasInit){
		// The caller supplies the default, so a fresh install reads as hasInit.
		return SharedPreferenceUtils.getBoolean(context, "user_info", 
				YLBConstants.isGuideShow, hasInit);
	}
	
	/**
	 * 是否第一次进入
	 * @param isFisrtIn
	 * @return
	 */
	public boolean putIsFisrtIn(boolean isFisrtIn){
		// Uses the YLBConstants.isFirstIn key, which is separate from the isFirst key used by
		// putIsFisrt.
		return SharedPreferenceUtils.putBoolean(context, "user_info", YLBConstants.isFirstIn, isFisrtIn);
	}
	/**
	 * 是否第一次进入
	 * @param isFisrtIn
	 * @return
	 */
	public boolean getIsFisrtIn(boolean isFisrtIn){
		return SharedPreferenceUtils.getBoolean(context, "user_info", YLBConstants.isFirstIn, isFisrtIn);
	}

	/**
	 * 保存单个的userinfo实体类
	 * 
	 * @param info
	 */
	public void saveUserInfo(UserGeneralInfo info) {
		// The object is cached before it is written, so getUserInfo returns this same instance
		// without reparsing.
		this.userinfo = info;
	// fastjson writes the whole object as one JSON string under "user_info_key".
	SharedPreferenceUtils.putString(context, "user_info", "user_info_key", JSON.toJSONString(this.userinfo));
	}

	/**
	 * 获取单个的userinfo实体类
	 * 
	 * @return
	 */
	public UserGeneralInfo getUserInfo() {
		// Only the first call after construction, or after saveUserInfo(null), reads storage;
		// later calls return the cached object.
		if (userinfo == null) {
			String data = SharedPreferenceUtils.getString(context, "user_info", "user_info_key", "");
			if (!TextUtils.isEmpty(data)) {
				userinfo = JSON.parseObject(data, UserGeneralInfo.class);
			} else {
				// With nothing stored, an empty UserGeneralInfo is created and persisted, so the
				// next load parses it instead of creating another one.
				userinfo = new UserGeneralInfo();
				saveUserInfo(userinfo);
			}
		}
		return userinfo;
	}

	/**
	 * 是否登录
	 * 
	 * @return
	 */
	public boolean isLogin() {
		// Counts as logged in only when the user info has a non-empty phone; the second
		// getUserInfo call returns the cached object.
		boolean result = getUserInfo() != null
				&& !TextUtils.isEmpty(getUserInfo().getPhone());
		return result;
	}

	/**
	 * EditText设置监听,如果修改了EditText,按钮启动
	 * 
	 * @param et
	 * @param bt
	 * @param b 是否立刻做改变按钮的操作
	 */
	public void editTextPhoneNumChangedListener(final EditText et, final View bt, final boolean b) {
		// Only afterTextChanged does any work, rechecking the whole trimmed text on every edit;
		// the button state is first set on the first edit, not when the watcher is attached.
		et.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				boolean isMobileNO = PhoneUtils.checkPhoneNum(et.getText()
						.toString().trim());

				// A valid number enables the button and sets the btn_bg_register background only
				// when b is true, but an invalid one always disables it. With b false, this
				// watcher can switch the button off but never back on.
				if (isMobileNO) {
					if(b) {
						bt.setEnabled(true);
						bt.setBackgroundResource(R.drawable.btn_bg_register);
					}
				} else {
					bt.setEnabled(false);
					bt.setBackgroundResource(R.drawable.btn_bg_red_dim);
				}

			}
		});
	}
	
	/**
	 * EditText设置监听,如果修改了EditText,按钮启动
	 * 
	 * @param et
	 * @param bt
	 * @param b 是否立刻做改变按钮的操作
	 */
	public void editTextPhoneNumChangedListener(final EditText et, final Button bt, final boolean b) {
		// Same rule as the View overload, but it also sets clickable together with enabled.
		et.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				boolean isMobileNO = PhoneUtils.checkPhoneNum(et.getText()
						.toString().trim());
				
				if (isMobileNO) {
					if (b) {
						bt.setClickable(true);
						bt.setEnabled(true);
						bt.setBackgroundResource(R.drawable.btn_bg_register);
					}
				} else {
					bt.setClickable(false);
					bt.setEnabled(false);
					bt.setBackgroundResource(R.drawable.btn_bg_red_dim);
				}
				
			}
		});
	}
	
	
	/**
	 * Enables the button whenever the trimmed text is non-empty and disables it otherwise, with no
	 * b flag; text of only spaces counts as empty.
	 */
	public static void initButton(final EditText editText, final View button) {
		editText.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void afterTextChanged(Editable s) {
				// Reads the EditText again rather than s; both give the current text here.
				if (TextUtils.isEmpty(editText.getText().toString().trim())) {
					button.setEnabled(false);
					button.setBackgroundResource(R.drawable.btn_bg_red_dim);
				} else {
					button.setEnabled(true);
					button.setBackgroundResource(R.drawable.btn_bg_register);
				}
			}
		});
	}
	
	/**
	 * Button overload of initButton that also sets clickable together with enabled.
	 */
	public static void initButton(final EditText editText, final Button button) {
		editText.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			public void afterTextChanged(Editable s) {
				if (TextUtils.isEmpty(editText.getText().toString().trim())) {
					button.setClickable(false);
					button.setEnabled(false);
					button.setBackgroundResource(R.drawable.btn_bg_red_dim);
				} else {
					button.setClickable(true);
					button.setEnabled(true);
					button.setBackgroundResource(R.drawable.btn_bg_register);
				}
			}
		});
	}
	
	/**
	 * EditText设置监听,如果修改了EditText,按钮启动
	 * 
	 * @param et
	 * @param bt
	 * @param b 是否立刻做改变按钮的操作
	 */
	public void editTextPasswordChangedListener(final EditText et, final Button bt,
			final boolean b) {
		et.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// A trimmed length of six or more enables the button only when b is true; for
				// example "  abc12 " trims to five characters and disables it. The second trim()
				// has no extra effect.
				if (et.getText().toString().trim().trim().length() >= 6) {
					if (b) {
						bt.setClickable(true);
						bt.setEnabled(true);
						bt.setBackgroundResource(R.drawable.btn_bg_register);
					}
				} else {
					bt.setClickable(false);
					bt.setEnabled(false);
					bt.setBackgroundResource(R.drawable.btn_bg_red_dim);
				}
				
			}
		});
	}
	
	/**
	 * EditText设置监听,如果修改了EditText,按钮启动
	 * 
	 * @param et
	 * @param bt
	 * @param b 是否立刻做改变按钮的操作
	 */
	public void editTextPasswordChangedListener(final EditText et,
			final View bt, final boolean b) {
		// View overload of the password check; unlike the View phone-number watcher, it also sets
		// clickable.
		et.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Same six-character rule as the Button overload: length 6 passes and length 5
				// fails.
				if (et.getText().toString().trim().trim().length() >= 6) {
					if(b) {
						bt.setClickable(true);
						bt.setEnabled(true);
						bt.setBackgroundResource(R.drawable.btn_bg_register);
					}
				} else {
					bt.setClickable(false);
					bt.setEnabled(false);
					bt.setBackgroundResource(R.drawable.btn_bg_red_dim);
				}

			}
		});
	}

	public void errorMessagenum(int err) {
		// Passes a null message, which is what the final branch of the two-argument overload shows
		// for an unmatched code.
		errorMessagenum(err, null);
	}

	public void errorMessagenum(String err) {
		int code;
		try {
			// A null argument becomes "", which fails to parse like any non-numeric text. For
			// example " 7 " trims to 7 and shows error_message_num_2, while "timeout" is shown as
			// the toast text itself.
			code = Integer.parseInt(err == null ? "" : err.trim());
		} catch (NumberFormatException e) {
			UIUtils.Toast(err, false);
			return;
		}
		errorMessagenum(code, null);
	}

	/**
	 * Maps server codes to string resources and shows one toast for each. Some codes share a
	 * message: 1 and 999, 212 and 213, 32 and 101, 29 and 38. Any code not listed shows msg
	 * instead.
	 */
	public void errorMessagenum(int err, String msg) {

		if(err == 1 || err == 999) {
			UIUtils.Toast(context.getResources().getString(R.string.error_message_num_1), false);
		} else if(err == 7) {
			UIUtils.Toast(context.getResources().getString(R.string.error_message_num_2), false);
		} else if(err == -2 ||err == -1 || err == -3) {
			if(err==-1){
				UIUtils.Toast(context.getResources().getString(R.string.error_message_num_45), false);
			}else{
				UIUtils.Toast(context.getResources().getString(R.string.error_message_num_3), false);
			}
			// Removes the token and user id, then stores null user info on the singleton, which
			// also clears its cached field so isLogin becomes false until new data is saved.
			SharedPreferenceUtils.removeString(context, "user_info", "user_token_key");
			SharedPreferenceUtils.removeString(context, "user_info", "user_user_id_key");
			getInstance(context).saveUserInfo(null);
			// All open activities are finished before MainActivity starts, so it opens on its own.
			BaseApplication.getActManager().finishAllActivity();
			Intent intent = new Intent(context, MainActivity.class);
			// FLAG_ACTIVITY_NEW_TASK is required because the context may not be an Activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} else if(err == 9) {
			UIUtils.Toast(context.getResources().getString(R.string.error_message_num_4), false);
		} else if(err == 8) {
			UIUtils.Toast(context.getResources().getString(R.string.error_message_num_5), false);
		} else if (err == 13) {
			UIUtils.Toast(context.getResources().getString(R.string.error_message_num_13), false);
		} else if (err == 10) {
			UIUtils.Toast(context.getResources().getString(R.string.error_message_num_6), false);
		} else if (err == 207) {
			UIUtils.Toast(context.getResources().getString(R.string.error_message_num_7), false);
		}else if (err == 4) {
			UIUtils.Toast(context.getResources().getString(R.string.error_message_num_8), false);
		} else if(err == 6) {
			UIUtils.Toast(context.getResources().getString(R.string.error_message_num_9), false);
		} else if(err == 5) {
			UIUtils.Toast(context.getResources().getString(R.string.error_message_num_10), false);
		}  else if(err == 11 ) {
			UIUtils.Toast(context.getResources().getString(R.string.error_message_num_11), false);
		} else if(err == 12) {
			UIUtils.Toast(context.getResources().getString(R.string.error_message_num_12), false);
		} else if (err == 24) {
			UIUtils.Toast(context.getResources().getString(R.string.error_message_num_24), false);
		} else if (err == 25) {
			UIUtils.Toast(context.getResources().getString(R.string.error_message_num_25), false);
		} else if (err == 26) {
			UIUtils.Toast(context.getResources().getString(R.string.error_message_num_26), false);
		} else if (err == 212 || err == 213) {
			UIUtils.Toast(context.getResources().getString(R.string.error_message_num_14), false);
		} else if (err == 21) {
			UIUtils.Toast(context.getResources().getString(R.string.error_message_num_21), false);
		} else if (err == 19) {
			UIUtils.Toast(context.getResources().getString(R.string.error_message_num_19), false);
		} else if (err == 28) {
			UIUtils.Toast(context.getResources().getString(R.string.error_message_num_28), false);
		} else if (err == 32) {
			UIUtils.Toast(context.getResources().getString(R.string.request_timeout), false);
		}  else if (err == 101) {
			UIUtils.Toast(context.getResources().getString(R.string.request_timeout), false);
		}
		else if (err == 44) {
			UIUtils.Toast(context.getResources().getString(R.string.error_message_num_44), false);
		} else if (err == 36) {
			UIUtils.Toast(context.getResources().getString(R.string.error_message_num_36), false);
		} else if (err == 40) {
			UIUtils.Toast(context.getResources().getString(R.string.error_message_num_40), false);
		}else if (err == 29) {
			UIUtils.Toast(context.getResources().getString(R.string.error_message_num_29), false);
		} else if (err == 38){
			UIUtils.Toast(context.getResources().getString(R.string.error_message_num_29), false);
		} else if (err == 48){
			UIUtils.Toast(context.getResources().getString(R.string.error_message_num_48), false);
		} else if (err == 49){
			UIUtils.Toast(context.getResources().getString(R.string.error_message_num_49), false);
		} else if (err == 50){
			UIUtils.Toast(context.getResources().getString(R.string.error_message_num_50), false);
		} else if (err == 124){
			UIUtils.Toast(context.getResources().getString(R.string.error_message_num_124), false);
		} else  {
			UIUtils.Toast(msg, false);
		}
	}
	
	/** 
	 * @Description: 保存JPush的RegisterId
	 */
	public void setJPushRegisterId(String registerId) {
		// Stored under "JPushRegisterId"; removeJPushRegisterId deletes this same key.
		SharedPreferenceUtils.putString(context, "user_info", "JPushRegisterId", registerId);
	}
	
	/** 
	 * @Description: 获取JPush的RegisterId
	 */
	public String getJPushRegisterId() {
		// Defaults to the string "0", not "", when no id has been saved.
		return SharedPreferenceUtils.getString(context, "user_info", "JPushRegisterId", "0");
	}
	
	/**
	 * @Description: 移除JPush的RegisterId
	 */
	public void removeJPushRegisterId() {
		SharedPreferenceUtils.removeString(context, "user_info", "JPushRegisterId");
	}
	
	/**
	 * 是否第一次进入课程界面
	 * @param guideCourse
	 * @return
	 */
	public boolean putIsGuideCourse(boolean guideCourse){
		// Stored under YLBConstants.isGuideCourse; getIsGuideCourse takes the default as its
		// argument.
		return SharedPreferenceUtils.putBoolean(context, "user_info", YLBConstants.isGuideCourse, guideCourse);
	}
	/**
	 * 是否第一次进入课程界面
	 * @param guideCourse
	 * @return
	 */
	public boolean getIsGuideCourse(boolean guideCourse){
		return SharedPreferenceUtils.getBoolean(context, "user_info", YLBConstants.isGuideCourse, guideCourse);
	}
	
	/**
	 * 是否第一次进入社区界面
	 * @param guideCommunity
	 * @return
	 */
	public boolean putIsGuideCommunity(boolean guideCommunity){
		// Stored under YLBConstants.isGuideCoach, which getIsGuideCommunity reads back.
		return SharedPreferenceUtils.putBoolean(context, "user_info", YLBConstants.isGuideCoach, guideCommunity);
	}
	/**
	 * 是否第一次进入社区界面
	 * @param guideCommunity
	 * @return
	 */
	public boolean getIsGuideCommunity(boolean guideCommunity){
		return SharedPreferenceUtils.getBoolean(context, "user_info", YLBConstants.isGuideCoach, guideCommunity);
	}
	
	/**
	 * 是否第一次进入翻译界面
	 * @param guideTranslate
	 * @return
	 */
	public boolean putIsGuideTranslate(boolean guideTranslate){
		// isGuideTranslate reads this same YLBConstants.isGuideTranslate key, using its argument
		// as the default.
		return SharedPreferenceUtils.putBoolean(context, "user_info", YLBConstants.isGuideTranslate, guideTranslate);
	}
	/**
	 * 是否第一次进入翻译界面
	 * @param guideTranslate
	 * @return
	 */
	public boolean isGuideTranslate(boolean guideTranslate){
		return SharedPreferenceUtils.getBoolean(context, "user_info", YLBConstants.isGuideTranslate, guideTranslate);
	}
	
	/**
	 * 是否第一次进入培训界面
	 * @param isGuideTraining
	 * @return
	 */
	public boolean putIsGuideTraining(boolean isGuideTraining){
		// Each guide flag below follows one pattern: a put method stores it under its YLBConstants
		// key and the matching getter takes the default as an argument.
		return SharedPreferenceUtils.putBoolean(context, "user_info", YLBConstants.isGuideTraining, isGuideTraining);
	}
	/**
	 * 是否第一次进入培训界面
	 * @param isGuideTraining
	 * @return
	 */
	public boolean getIsGuideTraining(boolean isGuideTraining){
		return SharedPreferenceUtils.getBoolean(context, "user_info", YLBConstants.isGuideTraining, isGuideTraining);
	}
	
	/**
	 * 是否第一次进入提问
	 * @param isGuideQuestion
	 * @return
	 */
	public boolean putIsGuideQuestion(boolean isGuideQuestion){
		return SharedPreferenceUtils.putBoolean(context, "user_info", YLBConstants.isGuideQuestion, isGuideQuestion);
	}
	/**
	 * 是否第一次进入提问
	 * @param isGuideQuestion
	 * @return
	 */
	public boolean getIsGuideQuestion(boolean isGuideQuestion){
		return SharedPreferenceUtils.getBoolean(context, "user_info", YLBConstants.isGuideQuestion, isGuideQuestion);
	}
	
	/**
	 * 是否第一次进入我的课件
	 * @param isGuideLesson
	 * @return
	 */
	public boolean putIsGuideLesson(boolean isGuideLesson){
		return SharedPreferenceUtils.putBoolean(context, "user_info", YLBConstants.isGuideLesson, isGuideLesson);
	}
	/**
	 * 是否第一次进入我的课件
	 * @param isGuideLesson
	 * @return
	 */
	public boolean getIsGuideLesson(boolean isGuideLesson){
		return SharedPreferenceUtils.getBoolean(context, "user_info", YLBConstants.isGuideLesson, isGuideLesson);
	}
	
	/**
	 * 护眼模式
	 * @param eyesStatus
	 * @return
	 */
	public boolean setEyesProtectStatus(boolean eyesStatus) {
		// getEyesProtectStatus reads the same key, and its argument is the value returned when
		// none has been saved.
		return SharedPreferenceUtils.putBoolean(context, "user_info", YLBConstants.eyesProtectStatus, eyesStatus);
	}
	
	/**
	 * 获取护眼模式状态
	 * @param eyesStatus
	 * @return
	 */
	public boolean getEyesProtectStatus(boolean eyesStatus) {
		return SharedPreferenceUtils.getBoolean(context, "user_info", YLBConstants.eyesProtectStatus, eyesStatus);
	}
	/**
	 * 保存弹出窗口的标记
	 * @param key
	 * @param flag
	 */
	public void saveNotpadFlag(String key , boolean flag) {
		// Each key gets its own flag in the "notpad_flag" group; getNotpadFlag defaults to true,
		// so a key never saved reads as set.
		SharedPreferenceUtils.putBoolean(context, "notpad_flag", key, flag);
	}
	/**
	 * 获取弹出窗口的标记
	 * @return
	 */
	public boolean getNotpadFlag(String key) {
		return SharedPreferenceUtils.getBoolean(context, "notpad_flag", key, true);
	}
	/**
	 * 保存E标记
	 * @param key
	 * @param flag
	 */
	public void saveEFlag(String key , boolean flag) {
		// Same scheme as saveNotpadFlag but in the "E_flag" group, and getEFlag also defaults to
		// true.
		SharedPreferenceUtils.putBoolean(context, "E_flag", key, flag);
	}
	/**
	 * 获取E标记
	 * @return
	 */
	public boolean getEFlag(String key) {
		return SharedPreferenceUtils.getBoolean(context, "E_flag", key, true);
	}
	
	/**
	 * 是否第一次进行首页线索操作
	 * @param isFisrtLead
	 * @return
	 */
	public boolean putIsFisrtLead(boolean isFisrtLead){
		// Key YLBConstants.isFirstLead; getIsFisrtLead returns its argument when the flag is
		// unset.
		return SharedPreferenceUtils.putBoolean(context, "user_info", YLBConstants.isFirstLead, isFisrtLead);
	}
	/**
	 * 是否第一次进行首页线索操作
	 * @param isFisrtLead
	 * @return
	 */
	public boolean getIsFisrtLead(boolean isFisrtLead){
		return SharedPreferenceUtils.getBoolean(context, "user_info", YLBConstants.isFirstLead, isFisrtLead);
	}
	
	/**
	 * 是否第一次进行课程评论操作
	 * @param isfirstCourseComment
	 * @return
	 */
	public boolean putIsFirstCourseComment(boolean isfirstCourseComment){
		// Key YLBConstants.isFirstCourseComment, read back by getIsFirstCourseComment with the
		// caller's default.
		return SharedPreferenceUtils.putBoolean(context, "user_info", YLBConstants.isFirstCourseComment, isfirstCourseComment);
	}
	/**
	 * 是否第一次进行课程评论操作
	 * @param isfirstCourseComment
	 * @return
	 */
	public boolean getIsFirstCourseComment(boolean isfirstCourseComment){
		return SharedPreferenceUtils.getBoolean(context, "user_info", YLBConstants.isFirstCourseComment, isfirstCourseComment);
	}
	
	/**
	 * 保存小e更新时间
	 * @param xiaoeTime
	 * @return
	 */
	public boolean setXIAOETime(long xiaoeTime){
		// Stored as a long under "xiao_e_update"; getXIAOETime returns its argument when nothing
		// has been saved.
		return SharedPreferenceUtils.putLong(context, "user_info", "xiao_e_update", xiaoeTime);
	}
	
	/**
	 * 获取小e更新时间
	 * @param xiaoeTime
	 * @return
	 */
	public long getXIAOETime(long xiaoeTime){
		return SharedPreferenceUtils.getLong(context, "user_info", "xiao_e_update", xiaoeTime);
	}
	
	/**
	 * 订单收货状态
	 * @param isOK
	 * @return
	 */
	public boolean setReceipt(boolean isOK){
		// Uses the RECEIPT key, which is separate from the RECEIPTCLASS key used by
		// saveReceiptSuccess and getReceiptSuccess.
		return SharedPreferenceUtils.putBoolean(context, "user_info", RECEIPT, isOK);
	}
	/**
	 * 订单收货状态
	 * @param isOK
	 * @return
	 */
	public boolean getReceipt(boolean isOK){
		return SharedPreferenceUtils.getBoolean(context, "user_info", RECEIPT, isOK);
	}
	
	/**
	 * 是否收货成功
	 * 
	 * @param receipt
	 * @return
	 */
	public boolean getReceiptSuccess(boolean receipt){
		// The receipt argument is only the default for an unset key.
		return SharedPreferenceUtils.getBoolean(context, "user_info", RECEIPTCLASS, receipt);
	}
	
	/**
	 * 保存是否收货成功
	 * 
	 * @param receipt
	 * @return
	 */
	public boolean saveReceiptSuccess(boolean receipt){
		return SharedPreferenceUtils.putBoolean(context, "user_info", RECEIPTCLASS, receipt);
	}

	public void saveIsAgreeUserProtocol(boolean agree) {
		// getIsAgreeUserProtocol reads this flag back and treats a missing value as not agreed.
		SharedPreferenceUtils.putBoolean(context, "user_info", "agree_protocol", agree);
	}

	public boolean getIsAgreeUserProtocol() {
		return SharedPreferenceUtils.getBoolean(context, "user_info", "agree_protocol", false);
	}
}
