/*
 * Lets the user pick a country, province and city from a bundled SQLite table and post the choice
 * to the profile endpoint. levelIndex tracks the depth of the list on screen: 0 is the root list
 * of rows with parent_id "0", and each drill-down adds one. The parentIdLevel fields hold the
 * region chosen at each depth. getData rebuilds the list and adapter for one parent id, and the
 * adapter is given mHandler. Handler messages 1 (drill into a region) and 2 (select a region)
 * change the depth and the chosen regions, and message 16 carries the save response.
 */
package com.brinovio.icoachu.models.my.homepage;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.brinovio.icoachu.BaseActivity;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.adapter.RegionSettingsAdapter;
import com.brinovio.icoachu.application.AppNetConfig;
import com.brinovio.icoachu.entity.Region;
import com.brinovio.icoachu.entity.UserGeneralInfo;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.utils.UIUtils;
import com.brinovio.icoachu.utils.db.AssetsDatabaseManager;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class RegionSettingsActivity extends BaseActivity implements View.OnClickListener{
	
	
	private LinearLayout llBack;//返回按钮
	private TextView tvCancel;//取消按钮
	private TextView tvSave;//保存按钮
	
	private LinearLayout llRegionSelected;//已选中的国家、省份、城市
	private TextView tvRegionSelected;//已选中的国家、省份、城市名称
	private ImageView imgRegionSelected;//箭头图标
	
	private ListView listView;
	
	private AssetsDatabaseManager mg;
	SQLiteDatabase db;	
	private CacheUtil cacheUtilInstance;
	private MyAsyncHttpClient httpClient;
	
	/**
	 * Country passed in the "country" extra; may be null, and then the shortcut row is hidden.
	 */
	private Region regionCountrySelected;//已选中的国家
	
	private ArrayList<Region> regionListCurrent;//集合
	
	private Region regionCurrent;//当前选中的region
	/**
	 * Last region highlighted by message 2, so the next selection can clear its highlight.
	 */
	private Region regionPre;//前一次选中的region
	
	private RegionSettingsAdapter adapter;

	/**
	 * 给最终选中的region设置地址，如此
	 * country=中国，province=null，city=null
	 * country=中国，province=广东，city=null
	 * country=中国，province=广东，city=深圳
	 */
	private Region parentIdLevel1;//国家
	private Region parentIdLevel2;//省份
	private Region parentIdLevel3;//城市
	
	/**
	 * Depth of the list on screen; getData reads it to decide whether rows may be drilled into.
	 */
	private int levelIndex=0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_region_settings);
		
		mg = AssetsDatabaseManager.getManager();
		cacheUtilInstance = CacheUtil.getInstance(this);
		httpClient = MyAsyncHttpClient.getInstance(this);
		regionCountrySelected = (Region) (getIntent().getExtras().get("country"));
		
		regionListCurrent = new ArrayList<Region>();
		
		llBack = (LinearLayout) findViewById(R.id.ll_back);
		
		tvCancel = (TextView) findViewById(R.id.tv_cancel);
		tvSave = (TextView) findViewById(R.id.tv_save);
		
		llRegionSelected = (LinearLayout) findViewById(R.id.ll_region_selected);
		tvRegionSelected = (TextView) findViewById(R.id.tv_region_selected);
		imgRegionSelected = (ImageView) findViewById(R.id.img_region_selected);
		listView = (ListView) findViewById(R.id.listview);
		
		llBack.setOnClickListener(this);
		tvCancel.setOnClickListener(this);
		tvSave.setOnClickListener(this);
		
		if(regionCountrySelected == null){
			llRegionSelected.setVisibility(View.GONE);
		} else {
			llRegionSelected.setVisibility(View.VISIBLE);
			tvRegionSelected.setText(regionCountrySelected.getName());
			// The shortcut row is clickable only when the country has children; otherwise only its
			// arrow is hidden and the row stays as a plain label.
			if(regionCountrySelected.getHasChild() == 1){
				llRegionSelected.setOnClickListener(this);
			} else {
				imgRegionSelected.setVisibility(View.GONE);
			}
		}
		
		setCancelEnable(true);
		setSaveEnable(false);
		
		// Loads the root list: rows whose parent_id is "0".
		getData("0");
		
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
	
	/**
	 * 设置Cancel按钮是否可用
	 * @param enable true为可用，false为不可用
	 */
	private void setCancelEnable(boolean enable){
		// Save is switched off on every call, whatever the argument, so Cancel/Back toggling also
		// leaves Save disabled until a new selection.
		tvSave.setEnabled(false);
		if(enable){
			llBack.setVisibility(View.GONE);
			tvCancel.setVisibility(View.VISIBLE);
		} else {
			llBack.setVisibility(View.VISIBLE);
			tvCancel.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 设置保存按钮是否可用
	 * @param enable true为可用，false为不可用
	 */
	private void setSaveEnable(boolean enable){
		tvSave.setEnabled(enable);
		if(enable){
			tvSave.setTextColor(getResources().getColor(R.color.text_color_red));
		} else {
			tvSave.setTextColor(getResources().getColor(R.color.text_color_prompt));
		}
	}
	
	/**
	 * 选中region后启用保存按钮
	 * @param region
	 */
	private void updateFinalData(Region region){
		setSaveEnable(true);
	}
	
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Drill-down: levelIndex is raised before getData runs, so getData sees the new depth.
			// For example, tapping a province at depth 1 gives depth 2, and its cities are then
			// loaded with hasChild forced to 0.
			case 1://进入下一层
				setSaveEnable(false);
				Bundle bundle = msg.getData();
				levelIndex++;
				regionCurrent = (Region) bundle.get("region");
				getData(regionCurrent.getId());//查询子列表
				switch(levelIndex){
				case 1:
					parentIdLevel1 = regionCurrent;
					setCancelEnable(false);
					break;
				case 2:
					parentIdLevel2 = regionCurrent;
					setCancelEnable(false);
					break;
				case 3:
					parentIdLevel3 = regionCurrent;
					setCancelEnable(false);
					break;
				}
				break;
			// Selection at the current depth fills that depth's slot and clears deeper ones. For
			// example, picking a country at depth 0 leaves province and city null, so the saved
			// address is just the country.
			case 2://选中某一项
				Bundle bundleRightRegion = msg.getData();
				regionCurrent = (Region) bundleRightRegion.get("region");
				
				regionCurrent.setSelected(true);
				if(regionPre !=  null){
					regionPre.setSelected(false);
				}
				adapter.notifyDataSetChanged();
				if(levelIndex == 0){//可以直接设置最终地址
					parentIdLevel1 = regionCurrent;
					parentIdLevel2 = null;
					parentIdLevel3 = null;
				} else if(levelIndex == 1){
					parentIdLevel2 = regionCurrent;
					parentIdLevel3 = null;
				} else if(levelIndex == 2){
					parentIdLevel3 = regionCurrent;
				}
				updateFinalData(regionCurrent);
				setSaveEnable(true);
				regionPre = regionCurrent;
				break;
			case 16://保存
				// Response body for the request posted by save(); a "code" of 0 means success.
				String json2 = ((String) msg.obj).toString();
				com.alibaba.fastjson.JSONObject parseObject2 = JSON.parseObject(json2);
				int code =  parseObject2.getIntValue("code");
				if(code == 0){//成功
					// The cached profile is updated from the three slots only after the server
					// accepts them, and the activity then returns result code 1111.
					UserGeneralInfo info = cacheUtilInstance.getUserInfo();
					info.setCountry(parentIdLevel1);
					info.setProvince(parentIdLevel2);
					info.setCity(parentIdLevel3);
					cacheUtilInstance.saveUserInfo(info);
					Toast.makeText(RegionSettingsActivity.this, UIUtils.getString(R.string.commit_success), Toast.LENGTH_LONG).show();
					Intent intent = new Intent();
					setResult(1111, intent);
					finish();
				} else {//失败
					cacheUtilInstance.errorMessagenum(code, null);
				}
				break;
			}
		};
	};
	
	/**
	 * 
	 * @param parentId 传入的父id
	 */
	private void getData(String parentId) {
		// The shared list is cleared and refilled in place, and a new adapter is built over it
		// each time.
		regionListCurrent.clear();
		
		db = mg.getDatabase(AppNetConfig.ASSETS_DBNAME);
		if(db.isOpen()){
			Cursor cur = db.rawQuery("select * from city where parent_id=? order by en_name asc", new String[]{parentId});
			while (cur.moveToNext()) {
				Region region = new Region();
				String id="";
				String name="";
				String enName="";
				String parent = "0";
				int hasChild = 0;
				int index_id = cur.getColumnIndex("id");
				int index_name = cur.getColumnIndex("name");
				int index_enName = cur.getColumnIndex("en_name");
				// is_child marks whether a row has a sub-list; it is only used below depth 2.
				int index_hasChild = cur.getColumnIndex("is_child");//是否还有子列表
				id = cur.getString(index_id);
				name = cur.getString(index_name);
				enName = cur.getString(index_enName);
				hasChild = cur.getInt(index_hasChild);
				
				region.setId(id);
				// Display name is the Chinese name when Tools.isZh says so, else en_name. The
				// query sorts by en_name in both cases.
				if(Tools.isZh(this)){
					region.setName(name);
				} else {
					region.setName(enName);
				}
				region.setParentId(parent);
				// At depth 2 or more the rows are forced to have no children, so no list goes
				// deeper than three levels.
				if(levelIndex >= 2){//levelIndex从0开始
					region.setHasChild(0);
				} else {
					region.setHasChild(hasChild);
				}
				regionListCurrent.add(region);
			}
			cur.close();
		}
		
		adapter = new RegionSettingsAdapter(this, regionListCurrent, mHandler);
		listView.setAdapter(adapter);
		
	}
	
	/**
	 * Goes up one level and reloads the parent's list. For example, from cities (depth 2) it drops
	 * to depth 1 and reloads the children of parentIdLevel1. At depth 0 id stays 0, so the root
	 * list is reloaded and all three slots are cleared.
	 */
	private void setBackLevel(){
		setSaveEnable(false);
		
		levelIndex--;
		int id = 0;
		switch(levelIndex){
		case 0://向上一级还是国家/地区，还需显示国家/地区
			if(regionCountrySelected != null){
				llRegionSelected.setVisibility(View.VISIBLE);
			}
			parentIdLevel1 = null;
			parentIdLevel2 = null;
			parentIdLevel3 = null;
			setCancelEnable(true);
			break;
		case 1://向上一级是省份
			parentIdLevel2 = null;
			parentIdLevel3 = null;
			// The id is parsed to int and turned back to a string for getData, so it must be
			// numeric.
			id = Integer.parseInt(parentIdLevel1.getId());
			break;
		case 2://向上一级是城市
			parentIdLevel3 = null;
			id = Integer.parseInt(parentIdLevel2.getId());
			break;
		}
		getData(String.valueOf(id));
	}
	
	/**
	 * Only the slots that are set go into the body; the response comes back through mHandler as
	 * message 16.
	 */
	private void save(){
		JSONObject json = new JSONObject();
		try {
			if(parentIdLevel1 != null){
				json.put("country", parentIdLevel1.getId());
			}
			if(parentIdLevel2 != null){
				json.put("province", parentIdLevel2.getId());
			}
			if(parentIdLevel3 != null){
				json.put("city", parentIdLevel3.getId());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		httpClient.onPostHttpJson("https://app-server.example:58081/coachStudApp/user/update_profile", json, mHandler, 16);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.ll_back:
			setBackLevel();
			break;
		case R.id.tv_cancel:
			onBackPressed();
			break;
		// Shortcut: skips the country list and opens the passed country's sub-list directly at
		// depth 1, with that country already in slot 1.
		case R.id.ll_region_selected:
			llRegionSelected.setVisibility(View.GONE);
			parentIdLevel1 = regionCountrySelected;
			regionCurrent = parentIdLevel1;
			levelIndex = 1;
			setCancelEnable(false);
			setSaveEnable(false);
			getData(regionCountrySelected.getId());
			break;
		case R.id.tv_save:
			save();
			break;
		}
		
	}
	
}
