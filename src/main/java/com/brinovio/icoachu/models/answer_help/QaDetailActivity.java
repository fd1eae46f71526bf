/*
 * Base of the Q&A detail screens. It inflates a general container, sets the title from titleRes,
 * and shows a "···" button whose popup menu calls the subclass's share or report. onCreate runs
 * initView, initData and initListener in that order, so the title bar is ready before a subclass's
 * initData adds its fragment. Two helpers hold the shared work: share(path, title, content) opens
 * a share sheet for a web page, and report(...) routes the user to login, a toast, or the report
 * screen.
 */
package com.brinovio.icoachu.models.answer_help;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.brinovio.icoachu.BaseActivity;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.models.login.LoginActivity;
import com.brinovio.icoachu.models.my.homepage.ReportActivity;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.utils.CacheUtil;

/**
 * The Q&A detail pages: a fragment (added in initData) under a title bar whose menu shares the page
 * or reports what it shows.
 */
public abstract class QaDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * String resource id of the page title, read once in initView.
     */
    protected abstract int titleRes();

    protected abstract void share();

    protected abstract void report();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general_container);
        initView();
        initData();
        initListener();
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText(getString(titleRes()));
        // Made visible because this screen uses it as the menu trigger; the clicks themselves are
        // taken on ll_setting in initListener.
        TextView tvOperate = (TextView) findViewById(R.id.tv_operate);
        tvOperate.setText("···");
        tvOperate.setVisibility(View.VISIBLE);
    }

    @Override
    public void initListener() {
        findViewById(R.id.ll_back).setOnClickListener(this);
        findViewById(R.id.ll_setting).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids other than these two fall through and do nothing.
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_setting:
                showMenu(v);
                break;
        }
    }

    private void showMenu(View anchor) {
        PopupMenu menu = new PopupMenu(this, anchor);
        // Item id 1 is share and item id 2 is report. Order values 0 and 1 put share above report.
        menu.getMenu().add(0, 1, 0, "分享");
        menu.getMenu().add(0, 2, 1, getString(R.string.report));
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Any item other than id 1 counts as report, so a third menu item would need its
                // own branch here.
                if (item.getItemId() == 1) {
                    share();
                } else {
                    report();
                }
                // Returning true marks the click as handled.
                return true;
            }
        });
        menu.show();
    }

    /** Shares the H5 page at path (under the web base) with title, and content as text when it has any. */
    protected void share(String path, String title, String content) {
        // The same URL is used as the title link, the page link and the site link below.
        String url = Tools.getWebBaseUrl() + path;
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setTitle(title);
        oks.setTitleUrl(url);
        // Null or empty content falls back to the title as the share text.
        oks.setText(TextUtils.isEmpty(content) ? title : content);
        oks.setUrl(url);
        oks.setSite(title);
        oks.setSiteUrl(url);
        oks.show(this);
    }

    /**
     * Opens the report screen for id, after login; reported is null while the page is not loaded, and
     * a page reported already only says so.
     */
    protected void report(Boolean reported, int id, String targetType, int requestCode) {
        // Login is checked first, so a logged-out user is sent to login even while the page data
        // is still loading.
        if (!CacheUtil.getInstance(this).isLogin()) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        // null means the subclass has no loaded data yet, so the tap does nothing.
        if (reported == null) {
            return;
        }
        if (reported) {
            Toast.makeText(this, getString(R.string.reported), Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(this, ReportActivity.class);
        // The id travels under the key "student_id" for every targetType.
        intent.putExtra("student_id", id);
        intent.putExtra("targetType", targetType);
        // The result comes back to the subclass's onActivityResult under requestCode.
        startActivityForResult(intent, requestCode);
    }
}
