/*
 * Shows a version-update dialog from an UpdataInfo passed in the launching intent under
 * "versioninfo", and lets the user either start a download or dismiss the dialog. onCreate binds
 * the views, then reads that extra, then fills the screen, so updataInfo is set before initView
 * reads it. Tapping the update button first goes through PermissionActivity with a request list.
 * Only when that reports a pass does updata hand the URL to UpdataService and close the dialog.
 * The isMust flag, read in both initView and onBackPressed, decides whether the user may leave
 * without updating.
 */
package com.brinovio.icoachu;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brinovio.icoachu.entity.UpdataInfo;
import com.brinovio.icoachu.permission.permissions.PermissionActivity;
import com.brinovio.icoachu.permission.permissions.PermissionListener;
import com.brinovio.icoachu.service.UpdataService;

import java.util.ArrayList;

public class VersionUpdataActivity extends BaseActivity{
	@BindView(R.id.tv_version)
	TextView tv_version;
	@BindView(R.id.ll_content)
	LinearLayout ll_content;
	@BindView(R.id.tv_cancle)
	TextView tv_cancle;
	private UpdataInfo updataInfo;
	/**
	 * Cleared and refilled on every download tap, so repeated taps never stack duplicate entries.
	 */
	private ArrayList<Integer> permissionList = new ArrayList<>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.updata_dialog);
		// Must run before initView, which writes to the bound fields; until then they are null.
		ButterKnife.bind(VersionUpdataActivity.this);
		// The launching intent must carry this extra, because initView and onBackPressed
		// dereference updataInfo without a null check.
		updataInfo = (UpdataInfo) getIntent().getSerializableExtra("versioninfo");
		initView();
	}

	@OnClick({R.id.btn_updata,R.id.tv_cancle})
	public void onViewClick(View view){
		switch (view.getId()) {
			case R.id.btn_updata:
				toDownLoad();
				break;
			case R.id.tv_cancle:
				finish();
				break;
		}
	}

	private void toDownLoad(){
		permissionList.clear();
		permissionList.add(1);
		permissionList.add(2);
		// PermissionActivity calls back into this listener. A pass starts the download; a denial
		// does nothing and leaves the dialog open.
		PermissionActivity.tostartActivityForResult(this, permissionList, new PermissionListener() {
			@Override
			public void permissionPass() {
				updata();
			}

			@Override
			public void permissionDeny() {

			}
		});
	}

	@Override
	public void initView() {
		// The version value is inserted into the vertion_code string resource, which serves as a
		// String.format template.
		String s1 = String.format(getString(R.string.vertion_code), updataInfo.getVersion());
		tv_version.setText(s1);
		// Inflated without a parent, so the row gets the LinearLayout's default layout params when
		// addView attaches it.
		TextView tv_content = (TextView) View.inflate(this, R.layout.item_updata_content,null);
		tv_content.setText(updataInfo.getVersionPro());
		ll_content.addView(tv_content);
		// An isMust of 0 marks the update as optional: the cancel text shows and accepts clicks.
		// Any other value blanks the text and disables clicks, which leaves the update button as
		// the only exit.
		if(updataInfo.getIsMust() == 0){
			tv_cancle.setText(getString(R.string.not_updata));
			tv_cancle.setClickable(true);
		}else{
			tv_cancle.setText("");
			tv_cancle.setClickable(false);
		}
	}

	@Override
	public void initData() {

	}

	@Override
	public void initListener() {

	}

	/**
	 * Parses the argument as a URI exactly as given, opens it with ACTION_VIEW, then closes this
	 * screen.
	 */
	public void launchAppDetail(String pkg) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(pkg));
		startActivity(intent);
		finish();
	}
	/**
	 * 启动下载更新服务
	 */
	private void updata() {
		// With no download URL the method returns early, nothing is started and the dialog stays
		// open.
		if(TextUtils.isEmpty(updataInfo.getVersionUrl())){
			return;
		}
		Intent intent=new Intent(this,UpdataService.class);
		intent.putExtra("versionUrl",updataInfo.getVersionUrl());
		// The isupdata flag travels with the URL for UpdataService to read.
		intent.putExtra("isupdata",true);
		startService(intent);
		finish();
	}

	@Override
	public void onBackPressed() {
		// Back closes the dialog only for optional updates; when isMust is not 0 the press is
		// ignored.
		if(updataInfo.getIsMust() == 0){
			super.onBackPressed();
		}
	}
}
