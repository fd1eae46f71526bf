/*
 * Shows a "my lessons" screen as four swipeable pages under a tab strip, opening on the page named
 * by the "index" intent extra. onCreate binds the views, wires the back and leave-record clicks,
 * fills the fragment list that the inner adapter reads for its pages and count, then links the tab
 * strip to the pager. The activity also registers itself with the RoomClient singleton, so
 * join-room result codes, kick-outs and class start or dismiss events arrive here and are shown as
 * dialogs or toasts.
 */
package com.brinovio.icoachu.models.my;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidkun.xtablayout.XTabLayout;
import com.brinovio.icoachu.BaseActivity;
import com.brinovio.icoachu.R;
import com.daldatia.common.RoomVariable;
import com.daldatia.dialog.YSDialog;
import com.daldatia.dialog.YSInputPwdDialog;
import com.daldatia.dialog.YSNoticeDialog;
import com.daldatia.interfaces.JoinRoomCallBack;
import com.daldatia.interfaces.RoomNotify;
import com.daldatia.manage.RoomClient;
import com.daldatia.utils.LogCrashesUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     desc   : 我的课程tab页面
 * </pre>
 */
public class MyLessonTabPageActivity extends BaseActivity implements View.OnClickListener , JoinRoomCallBack, RoomNotify {

    private LinearLayout llBack;//返回
    private TextView tvTitle;//标题
    private TextView tvOperate;//请假记录
    private XTabLayout indent_tabstrip;
    private ViewPager indent_viewpager;
    private Fragment myLessonDone;//已完成fragment
    /**
     * Filled once in onCreate. Its order fixes each page's position, and the adapter reads pages
     * and the page count straight from it.
     */
    private List<Fragment> fragmentList;//四个fragment
    private static final int REQUEST_CODED = 0X04;
    private boolean isDiaShow; //弹出框的显示
    /**
     * Starting page. It defaults to 0, the first tab, when the intent carries no "index" extra.
     */
    private int index;
    private Handler applicationHandler;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_course_tab_page);
        // initView must come before initListener, the title text and the adapter setup, because
        // all of them use the view fields it assigns.
        initView();
        initData();
        initListener();
        index = getIntent().getIntExtra("index",0);

        tvTitle.setText(getString(R.string.my_lesson));
        tvOperate.setText(getString(R.string.leave_record));

        applicationHandler = new Handler(getMainLooper());

        fragmentList = new ArrayList<>();

        // Each page is the same fragment class built with a different integer (10, 11, 12, then
        // 1). The page titles come from R.array.my_lesson by the same positions, so that array
        // needs at least four entries.
        Fragment class1 = new MyLessonNewFragment(10);

        Fragment class2 = new MyLessonNewFragment(11);

        Fragment class3 = new MyLessonNewFragment(12);

        myLessonDone = new MyLessonNewFragment(1);

        fragmentList.add(class1);
        fragmentList.add(class2);
        fragmentList.add(class3);
        fragmentList.add(myLessonDone);

        // The adapter is set first so that setupWithViewPager can build the tabs from its page
        // titles. setCurrentItem runs last so the selected tab follows the page.
        indent_viewpager.setAdapter(new MyAdapter(getSupportFragmentManager()));
        indent_tabstrip.setupWithViewPager(indent_viewpager);
        indent_viewpager.setCurrentItem(index);

        //处理进入教室的逻辑

        RoomClient.getInstance().regiestInterface(this,this);

        LogCrashesUtil.getInstance().checkForCrashes(this);
    }
    /**
     * 下划线位置
     *
     * @param leftDip  距离左边距
     * @param rightDip 距离右边距
     */
    public void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
        // Reaches the private "mTabStrip" field of TabLayout by reflection. That field is the
        // LinearLayout holding one child view per tab. Each child is re-laid out with the given
        // side margins, which narrows the space its underline is drawn in.
        Class<?> tabLayout = tabs.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayout.getDeclaredField("mTabStrip");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        tabStrip.setAccessible(true);
        LinearLayout ll_tab = null;
        try {
            ll_tab = (LinearLayout) tabStrip.get(tabs);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // Dip values are converted with the system display metrics. For example, leftDip 10 on a
        // density-2.0 screen gives 20 px.
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());

        for (int i = 0; i < ll_tab.getChildCount(); i++) {
            View child = ll_tab.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            // A width of 0 with weight 1 makes every tab take an equal share of the strip's width
            // after margins.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }

    @Override
    public void initView() {
        tvTitle = findViewById(R.id.tv_title);
        llBack = findViewById(R.id.ll_back);
        indent_viewpager = findViewById(R.id.viewpager);
        tvOperate = findViewById(R.id.tv_operate);
        indent_tabstrip = findViewById(R.id.tabstrip);
    }

    @Override
    public void initListener() {
        llBack.setOnClickListener(this);
        tvOperate.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Returns at once when either array is empty, as happens when the permission request is
        // interrupted.
        if(grantResults.length == 0 || permissions.length == 0)
            return;

        for (int i=0; i<permissions.length; i++) {
            if(Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[i])) {
                int size = grantResults[0];
            }
            if(Manifest.permission.READ_EXTERNAL_STORAGE.equals(permissions[i])) {
                int size = grantResults[0];
            }
        }
    }
    /**
     * The toast is shown before the activity check. If mainActivity is null, finishing or
     * destroyed, the method returns right after the toast.
     */
    public void errorTipDialog(Activity mainActivity, String msg){
        showShortToast(msg);
        if(mainActivity == null || mainActivity.isFinishing() || mainActivity.isDestroyed()){
            return;
        };

    }
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back://返回键
                // Back handling may only pop a fragment, so the whole fragment back stack is then
                // popped, including entry 0, and finish() closes the activity either way.
                onBackPressed();
                getSupportFragmentManager().popBackStackImmediate(0, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                finish();
                break;
            case R.id.tv_operate://请假记录
                // Opens the leave-record screen on top. This activity stays in the back stack
                // beneath it.
                Intent leave = new Intent(MyLessonTabPageActivity.this, MyLeaveRecordActivity.class);
                startActivity(leave);
                break;
            default:
                break;

        }

    }

    //ViewPager适配器
    private class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        //显示Fragment
        @Override
        public Fragment getItem(int position) {

            // Returns the prebuilt instance rather than a new one, so each position always maps to
            // the same fragment object from fragmentList.
            return fragmentList.get(position);

        }

        @Override
        public int getCount() {
            // Reports 0 pages while the list is null, so the pager shows nothing instead of
            // failing.
            return fragmentList == null ? 0 : fragmentList.size();
        }

        //设置TabLayout的标题
        @Override
        public CharSequence getPageTitle(int position) {
            // Looks up the title array on every call and indexes it by position. A position past
            // the array's end would throw.
            return getApplicationContext().getResources().getStringArray(R.array.my_lesson)[position];

        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Only delegates. Together with the empty destroyItem below, pages that are swiped
            // away are never destroyed.
            return super.instantiateItem(container, position);
        }

        //不销毁已创建的Fragment
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    }

    //弹出框方法
    private void showErrorDialog(String msg,int nType){

        // nType 1 opens the password-input dialog and does not show msg. Any other value shows msg
        // in a notice dialog.
        if(nType == 1){
            new YSInputPwdDialog(this).setListener(new YSDialog.OnYSDialogListener() {
                @Override
                public void onSureClick(String tag) {

                }
            }).show();

        }else {
            new YSNoticeDialog(this).setMessage(msg)
                    .show();
        }

    }

    @Override
    public void callBack(int nDocode) {

        // Maps a join-room result code to its error text. Only 4110 (wrong room password) passes
        // nType 1 and gets the password dialog. Codes not listed here, such as 0, show nothing.
        switch (nDocode){
            case 3003://房间不存在或者已被销毁
                showErrorDialog(getResources().getString(R.string.ys_error_3003),0);
                break;
            case 3001://房间人数已满
                showErrorDialog(getResources().getString(R.string.ys_error_3001),0);
                break;
            case 3002://用户在房间中不存在
                showErrorDialog(getResources().getString(R.string.ys_error_3002),0);
                break;
            case 4110://房间密码不正确
                showErrorDialog(getResources().getString(R.string.ys_error_4110),1);
                break;
            case 4109://教室已禁用
                showErrorDialog(getResources().getString(R.string.ys_error_4109),0);
                break;
            case 4111://教室已经到期
                showErrorDialog(getResources().getString(R.string.ys_error_4111),0);
                break;
            case 4112://当前用户被禁用
                showErrorDialog(getResources().getString(R.string.ys_error_4112),0);
                break;
            case -1://失败
                showErrorDialog(getResources().getString(R.string.ys_error__1),0);
                break;
            case 4001://项目已到期
                showErrorDialog(getResources().getString(R.string.ys_error_4001),0);
                break;
            case 4008://学生数已达上限
                showErrorDialog(getResources().getString(R.string.ys_error_4008),0);
                break;
            case 4007://上课人数达到限制
                showErrorDialog(getResources().getString(R.string.ys_error_4007),0);
                break;
            case 4012://超过主播数支持最大数
                showErrorDialog(getResources().getString(R.string.ys_error_4012),0);
                break;
        }
    }

    @Override
    public void onKickOut(int nReason) {
        // The two kick-out reasons are checked separately against RoomVariable constants. Any
        // other reason produces no toast.
        if (nReason == RoomVariable.Kickout_Repeat) {
            Toast.makeText(MyLessonTabPageActivity.this, getString(R.string.kick_out_tip), Toast.LENGTH_LONG).show();
        }

        if (nReason == RoomVariable.Kickout_ChairmanKickout) {
            Toast.makeText(MyLessonTabPageActivity.this, getString(R.string.chairman_kick_out), Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void onClassBegin(int nClassType) {
        String strTips = null;
        // Type 3 and type 4 pick different start messages. Any other type leaves strTips null, and
        // TextUtils.isEmpty then skips the toast.
        if (nClassType == 3)
            strTips = getString(R.string.class_started);
        else if (nClassType == 4)
            strTips = getString(R.string.live_started);
        if (!TextUtils.isEmpty(strTips))
            Toast.makeText(MyLessonTabPageActivity.this, strTips, Toast.LENGTH_LONG).show();

    }

    @Override
    public void onClassDismiss(int nClassType) {

        String strTips = null;
        // Uses the same type rule as onClassBegin: 3 and 4 get closing messages, and other types
        // show no toast.
        if(nClassType == 3)
            strTips = getString(R.string.class_closeed);
        else if(nClassType == 4)
            strTips = getString(R.string.live_closeed);
        if(!TextUtils.isEmpty(strTips))
            Toast.makeText(MyLessonTabPageActivity.this, strTips, Toast.LENGTH_LONG).show();
    }

}
