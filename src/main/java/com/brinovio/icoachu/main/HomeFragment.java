/*
 * Hosts the home screen: a tab strip over a ViewPager whose four child pages are built once in
 * initView, plus a search button and a login-only button that each open another activity. The root
 * view is inflated and bound only on the first onCreateView and reused afterwards, so initView
 * runs once per fragment instance. The pager listener and pauseVideo coordinate playback in the
 * teacher and partner pages, stopping it when their tab is not the selected one. updata lets
 * outside code re-apply the cached login state and refresh the coach page.
 */
package com.brinovio.icoachu.main;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.androidkun.xtablayout.XTabLayout;
import com.brinovio.icoachu.BaseFragment;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.media_player.entity.MusicInfo;
import com.brinovio.icoachu.models.course.SearchActivity;
import com.brinovio.icoachu.models.my.PunchInActivity;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.utils.UIUtils;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HomeFragment extends BaseFragment{
    @BindView(R.id.root)
    LinearLayout root;
    @BindView(R.id.tabstrip)
    XTabLayout tabstrip;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.tv_login)
    LinearLayout tvLogin;
    @BindView(R.id.view_3)
    View view_3;
    @BindView(R.id.view_4)
    View view_4;

    private CacheUtil cacheUtil;
    private Unbinder unbinder;
    /**
     * Root view kept across onCreateView calls so the layout, the bindings and the child pages are
     * created only once per fragment instance.
     */
    private View baseView;
    private PopupWindow popupWindow;
    /**
     * The child pages are kept as fields because the click handler, pauseVideo, the pager listener
     * and updata all reach into them after initView.
     */
    private SearchCoachFragment coaches;
    private SearchTeacherFragment teachers;
    private SearchTranningPartner partners;
    private List<MusicInfo> mList;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates, binds and builds the pages; later calls fall through and
        // reuse baseView.
        if (baseView == null) {
            baseView = inflater.inflate(R.layout.fragment_home, container, false);
            cacheUtil = CacheUtil.getInstance(getActivity());
            unbinder = ButterKnife.bind(this, baseView);
            initView(inflater, container);
            initListener();
            initData();
        }
        // A view can have only one parent, and the container would reject a reused view that is
        // still attached to its old parent, so it is detached first.
        ViewGroup parent = (ViewGroup) baseView.getParent();
        if (parent != null) {
            parent.removeView(baseView);
        }
        return baseView;
    }
    @OnClick({R.id.img_search, R.id.tv_login})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.img_search://搜索
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                intent.putExtra("position", 0);
                startActivity(intent);
                teachers.pauseVideo();
                break;
            case R.id.tv_login:
                startActivity(new Intent(getActivity(), PunchInActivity.class));
                teachers.pauseVideo();
                break;
        }
    }
    /**
     * Stops playback in both media pages from outside this fragment; each field is null until
     * initView has run, hence the checks. The teacher page is paused through its onPause, the
     * partner page through pauseVideo.
     */
    public void pauseVideo(){
        if (teachers != null){
            teachers.onPause();
        }
        if (partners != null){
            partners.pauseVideo();
        }
    }
    @Override
    public void initView(LayoutInflater inflater, ViewGroup container) {
        // The login button is shown only while the cache reports a logged-in user; updata repeats
        // the same check later.
        if (cacheUtil.isLogin()) {
            tvLogin.setVisibility(View.VISIBLE);
        } else {
            tvLogin.setVisibility(View.GONE);
        }
        // The adapter counts pages by these titles but takes pages from list, so the title array
        // must have as many entries as list, in the same order: coach, teacher, partner,
        // recommend.
        String[] mTitle = UIUtils.getResources().getStringArray(R.array.home_tabs);
        List<BaseFragment> list = new ArrayList<>();
        coaches = new SearchCoachFragment(view_3, view_4);
        teachers = new SearchTeacherFragment();
        partners = new SearchTranningPartner();
        RecommendFragment recommend = new RecommendFragment();//推荐
        list.add(coaches);//教练
        list.add(teachers);
        list.add(partners);
        list.add(recommend);//推荐
        // The child fragment manager is used because the pages are nested inside this fragment.
        MainFragmentAdapter adapter = new MainFragmentAdapter(getChildFragmentManager(), Arrays.asList(mTitle), list);
        viewpager.setAdapter(adapter);
        tabstrip.setupWithViewPager(viewpager);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Positions follow the list order above, so 1 is the teacher page and 2 the
                // partner page. Selecting page 3 runs both branches: the teacher video is paused,
                // its sensor listener removed and every JCVideoPlayer video released, and then the
                // partner video is paused.
                if (position != 1) {
                    if (teachers != null){
                        teachers.pauseVideo();
                        teachers.sensorManager.unregisterListener(teachers.sensorEventListener);
                        JCVideoPlayer.releaseAllVideos();
                    }
                }
                if (position != 2){
                    partners.pauseVideo();
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // unbind throws if called twice, so the field is cleared after the first call.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        Log.d("sun","HomeFragment被销毁了！！！！！！！！！！！");
    }
    @Override
    public void initData() {
    }
    @Override
    public void initListener() {
    }
    /**
     * Called from outside to refresh the visible state after login data may have changed.
     */
    public void updata() {
        Log.d("sun","updata调用了！！！！！！！！！！！");
        // cacheUtil is set only in the first onCreateView, so a call before then skips the login
        // check.
        if (cacheUtil != null) {
            if (cacheUtil.isLogin()) {
                tvLogin.setVisibility(View.VISIBLE);

            } else {
                tvLogin.setVisibility(View.GONE);
            }
        }
        //刷新教学数据
        if (coaches != null) {
            coaches.setDate();
        }

    }

    private void showUserProtocolDialog() {
        final AlertDialog dialog = new android.app.AlertDialog.Builder(getActivity()).create();
        dialog.setCanceledOnTouchOutside(false);
        // The content is set on the dialog's window after show(), and the buttons are looked up
        // afterwards because they live in that layout; lp is read and written back unchanged.
        dialog.show();
        dialog.getWindow().setContentView(R.layout.popup_window_home_page_user_protocol);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        dialog.getWindow().setAttributes(lp);
        Button btnCommit = dialog.findViewById(R.id.btn_commit);
        TextView tvExit = dialog.findViewById(R.id.tv_exit);
        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        tvExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    /**
     * 用户协议
     */
    private void showUserProtocol() {
        // An open popup is reused; the dismiss listener clears the field, so the next call after a
        // dismiss builds a new one.
        if (popupWindow == null) {
            View view = View.inflate(getActivity(), R.layout.popup_window_home_page_user_protocol, null);
            Button btnCommit = view.findViewById(R.id.btn_commit);
            TextView tvExit = view.findViewById(R.id.tv_exit);
            btnCommit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindow.dismiss();
                }
            });
            tvExit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            popupWindow = new PopupWindow(view, ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.MATCH_PARENT);
            // Dismissing, by the commit button or a touch outside, restores full window opacity
            // and drops the popup.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setBackgroundAlpha(1.0f);

                    if (popupWindow != null)
                        popupWindow = null;
                }
            });
            // A transparent background is set together with outside-touchable so that touches
            // outside the popup dismiss it.
            popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
            //设置外部可点击，否则popwindow外部点击无效
            popupWindow.setOutsideTouchable(true);
        }

        // The whole activity window is dimmed to half opacity while the popup is showing.
        setBackgroundAlpha(0.5f);//设置屏幕透明度
        popupWindow.showAtLocation(root, Gravity.CENTER, 0, 0);

    }

    /**
     * 设置屏幕透明度
     *
     * @param bgAlpha
     */
    public void setBackgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window, from 1.0 opaque to 0.0 transparent;
        // showUserProtocol sets 0.5 and its dismiss listener restores 1.0.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getActivity().getWindow().setAttributes(lp);
    }
}
