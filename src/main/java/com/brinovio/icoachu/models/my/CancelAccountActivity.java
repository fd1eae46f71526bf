/*
 * Runs the account-cancellation flow as a sequence of fragments swapped into one container. A
 * shared bottom button has its text, style, enabled state and click listener reconfigured by each
 * step. Step 1 is shown on create, and the button moves to step 2, whose fragment submits the
 * reason itself and calls goToStep3 on success. Step 3 enables the button through
 * refreshUIWithStep3 once its page is scrolled near the end, and the button then opens step 4.
 * goToStep5 marks the account as cancelled, which changes what leaving the screen does.
 */
package com.brinovio.icoachu.models.my;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinovio.icoachu.BaseActivity;
import com.brinovio.icoachu.MainActivity;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.application.BaseApplication;
import com.brinovio.icoachu.entity.UserGeneralInfo;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.utils.SharedPreferenceUtils;
import com.brinovio.icoachu.utils.UIUtils;

/**
 * 注销帐号流程
 */
public class CancelAccountActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvTitle;
    private TextView tvDesc;
    private Button btnNextStep;
    private RelativeLayout rlClose;
    private FrameLayout frameLayout;
    /**
     * Set only by goToStep5. Once it is true, leaving through back or close clears the activity
     * stack and reopens MainActivity.
     */
    private boolean isCancelled = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancel_account);
        initView();
        initData();
        initListener();
        // initView must run before goToStep1, because each step method writes to the views that
        // initView looks up.
        goToStep1();
    }

    private void goToStep1() {
        tvDesc.setText(UIUtils.getString(R.string.cancel_account_step_1_title));
        // Each step swaps the button's listener instead of keeping a step counter, so a press
        // always performs the action assigned by the most recently shown step.
        btnNextStep.setOnClickListener(listenerCallStep2);
        btnNextStep.setText(UIUtils.getString(R.string.continue_));
        btnNextStep.setBackground(UIUtils.getResources().getDrawable(R.drawable.btn_bg_red_hollow_24dp));
        btnNextStep.setTextColor(UIUtils.getColor(R.color.text_color_red));
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        CancelAccountFragmentStep1 cancelAccountFragmentStep1 = new CancelAccountFragmentStep1();
        Bundle bundle = new Bundle();
        // The fragment receives 4 under the key "step"; the step 2 fragment is given the same
        // value.
        bundle.putInt("step", 4);
        cancelAccountFragmentStep1.setArguments(bundle);
        // replace is used without addToBackStack, so the back key never returns to an earlier
        // step; it leaves the activity.
        fragmentTransaction.replace(R.id.frameLayout, cancelAccountFragmentStep1);
        fragmentTransaction.commit();
    }

    private void goToStep2() {
        tvDesc.setText(UIUtils.getString(R.string.cancel_account_step_2_title));
        // The shared button is hidden because the reason fragment has its own submit button. The
        // listener and the dim, disabled style set below are already prepared for the protocol
        // step.
        btnNextStep.setVisibility(View.GONE);

        btnNextStep.setOnClickListener(listenerCallStep3);
        btnNextStep.setText(UIUtils.getString(R.string.next_step));
        btnNextStep.setBackground(UIUtils.getResources().getDrawable(R.drawable.btn_bg_red_dim));
        btnNextStep.setTextColor(UIUtils.getColor(R.color.color_white));
        btnNextStep.setEnabled(false);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        CancelAccountFragmentStep2 cancelAccountFragmentStep2 = new CancelAccountFragmentStep2();
        Bundle bundle = new Bundle();
        bundle.putInt("step", 4);
        cancelAccountFragmentStep2.setArguments(bundle);
        fragmentTransaction.replace(R.id.frameLayout, cancelAccountFragmentStep2);
        fragmentTransaction.commit();
    }

    public void goToStep3() {
        // Stays disabled until the protocol fragment's scroll listener calls
        // refreshUIWithStep3(true), so the user cannot agree before reaching the end of the page.
        btnNextStep.setEnabled(false);
        btnNextStep.setVisibility(View.VISIBLE);
        tvTitle.setText(UIUtils.getString(R.string.cancel_account_protocol));
        // The title is given the protocol text but hidden straight away, along with the
        // description, leaving only the web page and the button.
        tvTitle.setVisibility(View.GONE);
        tvDesc.setVisibility(View.GONE);
        btnNextStep.setOnClickListener(listenerCallStep4);
        btnNextStep.setText(UIUtils.getString(R.string.protocal_agree));
        btnNextStep.setBackground(UIUtils.getResources().getDrawable(R.drawable.btn_bg_red_dim));
        btnNextStep.setTextColor(UIUtils.getColor(R.color.color_white));

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        CancelAccountFragmentStep3 cancelAccountFragmentStep3 = new CancelAccountFragmentStep3();
        Bundle bundle = new Bundle();
        // The full address is the web base URL from Tools plus the protocol page path, and the
        // fragment loads it as given.
        bundle.putString("url", Tools.getWebBaseUrl() + "setmeal/courserProctol.html");
        cancelAccountFragmentStep3.setArguments(bundle);
        fragmentTransaction.replace(R.id.frameLayout, cancelAccountFragmentStep3);
        fragmentTransaction.commit();
    }

    /**
     * Called from the protocol fragment. true enables the button with the solid red background;
     * false disables it with the dim one.
     */
    public void refreshUIWithStep3(boolean isComplete) {
        btnNextStep.setEnabled(isComplete);
        if (isComplete) {
            btnNextStep.setBackground(UIUtils.getResources().getDrawable(R.drawable.btn_bg_red_24dp));
        } else {
            btnNextStep.setBackground(UIUtils.getResources().getDrawable(R.drawable.btn_bg_red_dim));
        }
    }

    private void goToStep4() {
        tvTitle.setVisibility(View.GONE);
        // Steps 4 and 5 show no shared button, so the move to step 5 can only come through the
        // public goToStep5.
        btnNextStep.setVisibility(View.GONE);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        CancelAccountFragmentStep4 cancelAccountFragmentStep4 = new CancelAccountFragmentStep4();
        fragmentTransaction.replace(R.id.frameLayout, cancelAccountFragmentStep4);
        fragmentTransaction.commit();
    }

    public void goToStep5() {
        tvTitle.setVisibility(View.GONE);
        btnNextStep.setVisibility(View.GONE);
        isCancelled = true;

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        CancelAccountFragmentStep5 cancelAccountFragmentStep5 = new CancelAccountFragmentStep5();
        Bundle bundle = new Bundle();
        bundle.putString("url", "setmeal/courserProctol.html");
        cancelAccountFragmentStep5.setArguments(bundle);

        fragmentTransaction.replace(R.id.frameLayout, cancelAccountFragmentStep5);
        fragmentTransaction.commit();
    }

    private View.OnClickListener listenerCallStep2 = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            goToStep2();
        }
    };

    private View.OnClickListener listenerCallStep3 = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            goToStep3();
        }
    };

    private View.OnClickListener listenerCallStep4 = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            goToStep4();
        }
    };

    /**
     * Removes the stored token and user id from the "user_info" preferences. It then overwrites
     * the cached user info with an empty UserGeneralInfo and the token with blank values.
     */
    public void clearAccountInfo() {
        SharedPreferenceUtils.removeString(this, "user_info", "user_token_key");
        SharedPreferenceUtils.removeString(this, "user_info", "user_user_id_key");

        CacheUtil cacheUtil = CacheUtil.getInstance(this);
        cacheUtil.saveUserInfo(new UserGeneralInfo());
        cacheUtil.saveTokenKey("", "");
    }

    @Override
    public void initView() {
        frameLayout = (FrameLayout) findViewById(R.id.frameLayout);
        rlClose = (RelativeLayout) findViewById(R.id.rl_close);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvDesc = (TextView) findViewById(R.id.tv_desc);
        btnNextStep = (Button) findViewById(R.id.btn_next_step);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        rlClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_close:
                // Close goes through onBackPressed so that the cancelled-account handling applies
                // to both ways of leaving.
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (isCancelled) {
            // After cancellation, every activity tracked by the application's manager is finished
            // and a fresh MainActivity is started in their place.
            BaseApplication.getActManager().finishAllActivity();
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }
        finish();
    }
}
