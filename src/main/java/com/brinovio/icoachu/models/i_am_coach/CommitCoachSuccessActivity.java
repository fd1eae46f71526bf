/*
 * Success screen shown after a coach application is submitted, with two ways out. The home button
 * and the back key both reopen MainActivity with CLEAR_TOP and finish this screen. The
 * check-process button opens IAmCoachActivity and then finishes the application-flow activities
 * through the application's activity manager before finishing itself.
 */
package com.brinovio.icoachu.models.i_am_coach;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.brinovio.icoachu.BaseActivity;
import com.brinovio.icoachu.MainActivity;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.application.BaseApplication;

public class CommitCoachSuccessActivity extends BaseActivity implements View.OnClickListener {

    private Button btnHomePage;
    private Button btnCheckProcess;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coach_apply_success);
        initView();
        initData();
        initListener();
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        btnHomePage = (Button) findViewById(R.id.btn_main_page);
        btnCheckProcess = (Button) findViewById(R.id.btn_check_process);
    }

    @Override
    public void initListener() {
        btnHomePage.setOnClickListener(this);
        btnCheckProcess.setOnClickListener(this);
    }

    private void goToMainPage() {
        Intent intent = new Intent(CommitCoachSuccessActivity.this, MainActivity.class);
        // CLEAR_TOP finishes every activity above an existing MainActivity in the task, so the
        // application screens do not remain behind it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        goToMainPage();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_main_page:
                goToMainPage();
                break;
            case R.id.btn_check_process:
                // The new screen is started first; the step screens are then finished from step
                // four back to the first screen.
                Intent intent =new Intent(CommitCoachSuccessActivity.this,IAmCoachActivity.class);
                startActivity(intent);
                BaseApplication.getActManager().finishActivity(ApplyStepFourActivity.class,false);
                BaseApplication.getActManager().finishActivity(ApplyStepThreeActivity.class,false);
                BaseApplication.getActManager().finishActivity(ApplyStepTwoActivity.class,false);
                BaseApplication.getActManager().finishActivity(ApplyStepOneActivity.class,false);
                BaseApplication.getActManager().finishActivity(ReadProtocalActivity.class,false);
                BaseApplication.getActManager().finishActivity(ApplyCoachActivity.class,false);
                finish();
                break;
        }
    }
}
