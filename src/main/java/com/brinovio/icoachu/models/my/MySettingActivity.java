/*
 * Shows the settings screen: it binds its views, labels the reused row layouts, shows the cache
 * size and sends every row tap through one click handler. Login state read from CacheUtil decides
 * which rows are visible at creation, and whether the address and gift rows open their screens or
 * the login screen. The eye-protection check box saves and applies each change. Logging out clears
 * the stored credentials, asks the application's activity manager to finish all activities, and
 * starts MainActivity again.
 */
package com.brinovio.icoachu.models.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.brinovio.icoachu.BaseActivity;
import com.brinovio.icoachu.MainActivity;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.application.BaseApplication;
import com.brinovio.icoachu.entity.UserGeneralInfo;
import com.brinovio.icoachu.models.eyes_protect.EyesProtectManager;
import com.brinovio.icoachu.models.login.LoginActivity;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.utils.DataCleanManager;
import com.brinovio.icoachu.utils.SharedPreferenceUtils;
import com.brinovio.icoachu.utils.UIUtils;

/**
 * 我的设置界面
 */
public class MySettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.ll_back)
    LinearLayout llBack;

    @BindView(R.id.ll_cache)
    LinearLayout llCache;

    @BindView(R.id.ll_about_us)
    LinearLayout llAboutUs;

    @BindView(R.id.me_setting_login_out)
    TextView me_setting_login_out;

    @BindView(R.id.tv_memory)
    TextView tvMemory;

    @BindView(R.id.ll_my_gift)
    LinearLayout ll_my_gift;

    @BindView(R.id.ll_my_address)
    LinearLayout ll_my_address;
    @BindView(R.id.tv_eye)
    TextView tv_eye;
    @BindView(R.id.cb_eyeProtect)
    CheckBox cb_eyeProtect;
    @BindView(R.id.ll_secure)
    LinearLayout llSecure;
    @BindView(R.id.view_line)
    View line;
    @BindView(R.id.ll_private)
    LinearLayout llPrivate;

    /**
     * Obtained once in onCreate and read later by the click handler to branch on login state.
     */
    private CacheUtil cacheUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_setting);
        // Must run after setContentView and before anything else, since initView and the
        // visibility checks below dereference the bound fields.
        ButterKnife.bind(this);
        cacheUtil = CacheUtil.getInstance(this);
        // initView sets the check box from the saved status before initListener attaches the
        // change listener, so restoring the saved state does not fire onCheckedChanged and apply
        // it a second time.
        initView();
        initListener();
        tv_title.setText(getString(R.string.me_setting));
        // With no logged-in user the account security row, the logout button and the divider are
        // hidden; otherwise they keep their layout visibility.
        if (!CacheUtil.getInstance(this).isLogin()) {
            llSecure.setVisibility(View.GONE);
            me_setting_login_out.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }
        // The current_memory string is a format pattern filled with the size text from
        // DataCleanManager; an exception while measuring is only printed, and the label keeps its
        // layout text.
        try {
            String format = String.format(getResources().getString(R.string.current_memory), DataCleanManager.getTotalCacheSize(this));
            tvMemory.setText(format);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initView() {
        // The secure, private, address, gift and about-us rows each reuse a layout with an inner
        // view of id tv_title, so each label is looked up inside its own row rather than through
        // the bound tv_title field that holds the screen title.
        TextView account = (TextView) llSecure.findViewById(R.id.tv_title);
        account.setText(R.string.me_account_secure);
        TextView PrivateTextView = (TextView) llPrivate.findViewById(R.id.tv_title);
        PrivateTextView.setText(UIUtils.getString(R.string.user_private));
        TextView my_address = (TextView) ll_my_address.findViewById(R.id.tv_title);
        my_address.setText(R.string.address_manage);
        TextView me_share = (TextView) ll_my_gift.findViewById(R.id.tv_title);
        me_share.setText(R.string.invite_friend);
        TextView tv_title_aboutus = (TextView) llAboutUs.findViewById(R.id.tv_title);
        tv_title_aboutus.setText(R.string.about_us);
        tv_eye.setText(getString(R.string.eye_protect));
        boolean eyesProtectStatus = EyesProtectManager.getEyesProtectStatus(MySettingActivity.this, false);
        cb_eyeProtect.setChecked(eyesProtectStatus);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        cb_eyeProtect.setOnCheckedChangeListener(this);
    }

    /**
     * One handler serves all eight clickable ids, and each case opens a screen, clears caches or
     * logs out.
     */
    @OnClick({R.id.ll_back, R.id.ll_secure, R.id.ll_cache, R.id.ll_about_us, R.id.me_setting_login_out, R.id.ll_my_gift, R.id.ll_my_address, R.id.ll_private})
    public void ViewsOnClickListener(View mView) {
        switch (mView.getId()) {
            //返回
            case R.id.ll_back:
                onBackPressed();
                finish();
                break;
            //账号安全
            case R.id.ll_secure:
                startActivity(new Intent(this, MyAccountSafetyActivity.class));
                break;
            case R.id.ll_private:
                startActivity(new Intent(this, PrivateActivity.class));
                break;
            //清除缓存
            case R.id.ll_cache:
                // Cache files are cleared first. Glide's disk cache is then cleared on a new
                // thread, because Glide requires that off the main thread, and its memory cache is
                // cleared here, because that must happen on the main thread.
                DataCleanManager.clearAllCache(MySettingActivity.this);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Glide.get(MySettingActivity.this).clearDiskCache();
                    }
                }).start();
                Glide.get(this).clearMemory();
                try {
                    // The size is measured again after clearing, so the label shows what remains.
                    String format = String.format(getResources().getString(R.string.current_memory), DataCleanManager.getTotalCacheSize(this));
                    tvMemory.setText(format);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // The address and gift screens need a logged-in user; without one the login screen
            // opens instead and this screen stays underneath.
            case R.id.ll_my_address:
                if (cacheUtil.isLogin()) {
                    startActivity(new Intent(this, MyAddressActivity.class));
                }else {
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
            case R.id.ll_my_gift:
                if (cacheUtil.isLogin()) {
                    startActivity(new Intent(this, MyGiftActivity.class));
                }else {
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
            //关于我们
            case R.id.ll_about_us:
                Intent mIntent = new Intent(MySettingActivity.this, AboutUsActivity.class);
                startActivity(mIntent);
                break;
            //登出
            case R.id.me_setting_login_out:
                logOut();
                break;
        }
    }

    /**
     * 登出
     */
    private void logOut() {
        // The token and user id are removed from the user_info preferences, and the cached user
        // info and token pair are overwritten with an empty object and empty strings, so no stored
        // session values remain.
        SharedPreferenceUtils.removeString(MySettingActivity.this, "user_info", "user_token_key");
        SharedPreferenceUtils.removeString(MySettingActivity.this, "user_info", "user_user_id_key");
        CacheUtil instance = CacheUtil.getInstance(MySettingActivity.this);
        instance.saveUserInfo(new UserGeneralInfo());
        instance.saveTokenKey("", "");
        //清空
        BaseApplication.getActManager().finishAllActivity();
        Intent intent = new Intent(MySettingActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the eye-protection box is registered with this listener; the new state is saved
        // first and then passed with the same flag to checkCreateOrShow.
        switch (buttonView.getId()) {
            case R.id.cb_eyeProtect:
                EyesProtectManager.setEyesProtectStatus(MySettingActivity.this, isChecked);
                EyesProtectManager.checkCreateOrShow(MySettingActivity.this, isChecked);
                break;
        }
    }
}
