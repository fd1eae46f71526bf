/*
 * Shows a fixed list of seven report reasons and posts the chosen one, plus optional text, to the
 * report endpoint. Tapping a row checks only that row. Picking the last row ("other") shows a text
 * box whose input is held to 280 weighted bytes by getWholeText. Pressing the operate button reads
 * the checked type and calls httpReportData. The reply arrives in mHandler as message 12, which on
 * success returns the target id and lead_position with result code 123.
 */
package com.brinovio.icoachu.models.my.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.brinovio.icoachu.BaseActivity;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.adapter.ReportAdapter;
import com.brinovio.icoachu.entity.Report;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.ui.ClearEditText;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.utils.MyListViewForScrollView;
import com.brinovio.icoachu.utils.UIUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：举报
 */
public class ReportActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout llBack;// 返回键

    private MyListViewForScrollView listview;
    private ReportAdapter adapter;
    private ArrayList<Report> list;
    
    private ClearEditText ed;

	private TextView tvTitle;//title
	private TextView tvOperate;//right
	
	private TextView tvCount;

	/**
	 * Sent as "targetType" and also decides whether a list position is read from the extras.
	 */
	private String targetType;//类型
	private int userID;//user_id
	private int mTarget;//target_id

    /**
     * 传递位置信息
     */
    private LinearLayout llLayout;
    /**
     * Read only for the read_follow and read_comment target types, defaulting to -1 when the extra
     * is absent. For other types it stays 0.
     */
    private int lead_position;
	
    // 举报类型
    private String type;
	private CacheUtil cacheUtilInstance;
	private MyAsyncHttpClient httpClient;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_report);
		
		cacheUtilInstance = CacheUtil.getInstance(this);
		httpClient = MyAsyncHttpClient.getInstance(this);

		
		userID = getIntent().getExtras().getInt("student_id");
		targetType = getIntent().getExtras().getString("targetType");

		if (TextUtils.equals(targetType, "read_follow") ||
                TextUtils.equals(targetType, "read_comment")){
			// This position is handed back unchanged in the result intent on success.
			lead_position = getIntent().getExtras().getInt("position", -1);
		}

		initViews();
		initDatas();

		
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			switch (msg.what) {
			case 12:
				String json = (String) msg.obj;
				com.alibaba.fastjson.JSONObject parseObject = JSON.parseObject(json);
				int code = parseObject.getIntValue("code");

				if (code == 0) {
					showShortToast(getResources().getString(R.string.report_success));

					Intent intent = new Intent();
					// Returns the reported target id, recorded when the request was sent, so the
					// caller can act on it.
					intent.putExtra("id", mTarget);
                    intent.putExtra("lead_position", lead_position);//将位置传出去
					setResult(123, intent);

					onBackPressed();
					finish();
				} else {
					cacheUtilInstance.errorMessagenum(code, null);
				}

				break;

			}
		}
	};

	int mMaxLenth = 200;
	/**
	 * Weighted byte count of the last string given to getWholeText, set even when nothing is cut.
	 */
	int byCount = 0;

    /**
     * 截取不超过最大字节数的文本，未超出时返回空串
     * @param original
     * @param maxByCount 最大字节数
     * @return
     */
	public String getWholeText(String original, int maxByCount) {
		if (original == null) {
			return original;
		}
		char[] array = original.toCharArray();
		int count = 0;
		int index = 0;
		for (; index < array.length; index++) {
			count += (array[index] < 0x80 && array[index] >= 0x00) ? 1 : 2;
			if (count > maxByCount) {
				break;
			}
		}
		if (index >= array.length) {
			index = 0;
		}
		byCount = count;
		return String.valueOf(array, 0, index);
	}

	private void initDatas() {

		tvOperate.setTextColor(getResources().getColor(R.color.text_color_prompt));
		String text = String.format(getResources().getString(R.string.report_count),"0");
		tvCount.setText(text);
		
		tvTitle.setText(getString(R.string.report));

		tvOperate.setText(getString(R.string.me_feedback_put_in));

		ed.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
				String ss = ed.getText().toString().trim();
				// Only when byCount exceeds 280 is the text replaced with the returned prefix. The
				// setText call re-enters this watcher with at most 280 bytes, so it does not cut
				// again.
				String whole = getWholeText(ss, 280);
				if (byCount > 280) {

					ed.setText("");
					ed.setText(whole);

					int lenth = ed.getText().toString().trim().length();
					ed.setSelection(lenth);
				}

				// The counter shows half the byte count. For example, 140 ASCII chars give 140
				// bytes and display 70.
				String text = String.format(getResources().getString(R.string.report_count),(byCount/2)+"");
				tvCount.setText(text);

			}

		});
		
		list = new ArrayList<Report>();
		Report r1 = new Report();
		Report r2 = new Report();
		Report r3 = new Report();
		Report r4 = new Report();
		Report r5 = new Report();
		Report r6 = new Report();
		Report r7 = new Report();
		// ad 广告
		r1.setType("ad");
		r1.setName(getResources().getString(R.string.report_1));
		r1.setHint(getResources().getString(R.string.report_2));
		// politics
		r2.setType("politics");
		r2.setName(getResources().getString(R.string.report_3));
		// illegality
		r3.setType("illegality");
		r3.setName(getResources().getString(R.string.report_4));
		// harassment
		r4.setType("harassment");
		r4.setName(getResources().getString(R.string.report_5));
		// fake
		r5.setType("fake");
		r5.setName(getResources().getString(R.string.report_6));
		r5.setHint(getResources().getString(R.string.report_7));
		// plagiarism
		r6.setType("plagiarism");
		r6.setName(getResources().getString(R.string.report_8));
		r6.setHint(getResources().getString(R.string.report_9));
		r7.setType("other");
		r7.setName(getResources().getString(R.string.report_10));

		list.add(r1);
		list.add(r2);
		list.add(r3);
		list.add(r4);
		list.add(r5);
		list.add(r6);
		list.add(r7);
		adapter = new ReportAdapter(ReportActivity.this, list);
		listview.setAdapter(adapter);
		
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				for (Report r : list) {
					r.setChecked(false);
				}
				// The list index used is position minus one.
				list.get(position-1).setChecked(true);
				
				// Index 6 is the "other" entry, the only one that shows the text box. The
				// LengthFilter limits chars to 280 on top of the byte limit in the watcher.
				if(list.get(6).getIsChecked()){
					ed.setVisibility(View.VISIBLE);
					ed.setFilters(new InputFilter[] {new InputFilter.LengthFilter(280)});		
					tvCount.setVisibility(View.VISIBLE);
				}else{
					ed.setVisibility(View.GONE);
					tvCount.setVisibility(View.GONE);
				}
				
				tvOperate.setTextColor(getResources().getColor(R.color.text_color_red));
				
				adapter.notifyDataSetChanged();

			}
		});
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {

		llLayout = (LinearLayout) findViewById(R.id.ll_layout);

        llBack = (LinearLayout) findViewById(R.id.ll_back);

		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvCount = (TextView) findViewById(R.id.tv_count);

		tvOperate = (TextView) findViewById(R.id.tv_operate);
		
		ed = (ClearEditText)findViewById(R.id.ed);

        listview = (MyListViewForScrollView)findViewById(R.id.listview);
        listview.setPullLoadEnable(false, 0);
        listview.setPullRefreshEnable(false);

		llBack.setOnClickListener(this);
		tvOperate.setOnClickListener(this);

	}



	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// 返回
		case R.id.ll_back:

			onBackPressed();
			finish();

			break;
		case R.id.tv_operate:

			String content = ed.getText().toString().trim();
			if(Tools.containsEmoji(content)) {
				UIUtils.Toast("暂不支持表情输入",false);
				return;
			}
			// The first checked row wins. If no row was ever checked, type stays null and nothing
			// is sent.
			for (Report r : list) {
				if (r.getIsChecked()) {
					type = r.getType();
					break;
				}
			}
			if (type == null) {
				return;
			} else if (type.equals("other")) {
                if (TextUtils.isEmpty(content)) {
                    showShortToast(getString(R.string.hint_empty_content));
                    return;
                }
            }
			

			try {
				httpReportData(type, content, "app", userID, targetType);
            } catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			
			break;
		}
	}

	/**
	 * 举报
	 * @param type 类型
	 * @param content 内容
	 * @param source 来源
	 * @param id 被举报的人或内容ID
	 * @param identifier 判断是针对是人还是内容
	 * @throws UnsupportedEncodingException
	 */
	private void httpReportData(String type, String content, String source,
                                int id, String identifier) throws UnsupportedEncodingException {

		JSONObject json = new JSONObject();
		try {
			json.put("type", type);

            // Content is included only when non-empty, so reasons other than "other" can be sent
            // with no text.
            if (!TextUtils.isEmpty(content)) {
                json.put("content", content);
            }
            json.put("source", source);
            json.put("target", id);
            json.put("targetType", identifier);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Stored so the success branch of mHandler can put it in the result intent.
		mTarget = id;
		httpClient.onPostHttpJson("https://app-server.example:58081/coachStudApp/report", json,
				mHandler, 12);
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

}
