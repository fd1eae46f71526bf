/*
 * Lets a signed-in user change their password: the current, new and repeated new password are read
 * and checked when the submit row is tapped, then MD5 hashes of the old and new password are
 * posted with the cached token as a header. The reply comes back through the Handler under message
 * code 12. Code 0 shows a success toast and closes the screen, and any other code is passed to the
 * cache helper's error handling. The submit row is disabled while a request is in flight and
 * enabled again when the code 12 reply is handled.
 */
package com.brinovio.icoachu.models.my;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.brinovio.icoachu.BaseActivity;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.ui.NoClipBoardEditText;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.utils.MD5;
import com.brinovio.icoachu.utils.UIUtils;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

//修改密码
public class ChangePwdActivity extends BaseActivity{
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.change_pwd_now)
    NoClipBoardEditText changePwdNow;
    @BindView(R.id.change_pwd_new)
    NoClipBoardEditText changePwdNew;
    @BindView(R.id.change_pwd_new_again)
    NoClipBoardEditText changePwdNewAgain;
    @BindView(R.id.change_now)
    LinearLayout changeNow;
    @BindView(R.id.text_login)
    TextView textLogin;
    @BindView(R.id.progress)
    ProgressBar progressBar;

    /**
     * Both helpers are fetched as shared instances in onCreate, so they are null before onCreate
     * runs.
     */
    private MyAsyncHttpClient httpClient;
    private CacheUtil cacheUtilInstance;

    /**
     * The base class hooks are left empty; all setup happens in onCreate instead.
     */
    @Override
    public void initView() {



    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pwd);

        // Binding must follow setContentView, because the annotated views only exist once the
        // layout is inflated.
        ButterKnife.bind(this);

        tv_title.setText(getString(R.string.me_change_pwd));

        cacheUtilInstance = CacheUtil.getInstance(ChangePwdActivity.this);
        httpClient = MyAsyncHttpClient.getInstance(ChangePwdActivity.this);

        cacheUtilInstance.editTextPasswordChangedListener(changePwdNow,changeNow,true);
        // 禁止密码输入空格
        UIUtils.setEditTextInhibitInputSpace(changePwdNew);
        UIUtils.setEditTextInhibitInputSpace(changePwdNow);
        UIUtils.setEditTextInhibitInputSpace(changePwdNewAgain);



    }
    @OnClick({R.id.ll_back,R.id.change_now})
    public void ViewsOnClickListener(View view){
        switch (view.getId()){
            case R.id.ll_back:
                onBackPressed();
                break;
            case R.id.change_now:
                // Values are trimmed before checking, so spaces at the ends do not count toward
                // the length.
                String newPassword = changePwdNew.getText().toString().trim();
                String newPasswordAgain = changePwdNewAgain.getText().toString().trim();
                String oldPassword = changePwdNow.getText().toString().trim();
                //判断密码位数
                if (TextUtils.isEmpty(newPassword)||TextUtils.isEmpty(newPasswordAgain)||TextUtils.isEmpty(oldPassword)
                        ||(newPassword.length()<6 || newPasswordAgain.length() < 6 || oldPassword.length()<6)
                        || (newPassword.length() >16 || newPasswordAgain.length() > 16 || oldPassword.length() > 16)){
                    showShortToast(getString(R.string.wrong_change_num));
                }else{  //密码位数正确时走这里
                    // These checks run only after the length check passes: first the two new
                    // entries must match, then the new password must differ from the current one.
                    if (!newPasswordAgain.equals(newPassword)){
                        showShortToast(getString(R.string.wrong_change_pwd));
                    }else if(TextUtils.equals(newPassword,oldPassword)){
                        showShortToast(getString(R.string.pwd_again));
                    }else{
                        try {
                            httpResetPassword(newPassword,oldPassword);
                        } catch (UnsupportedEncodingException e) {
                            // A failure here is only printed and no request is sent.
                            e.printStackTrace();
                        }
                    }
                }
                break;
        }
    }

    /* 提交修改密码请求 */
    private void httpResetPassword(String newPassword, String oldPassword) throws UnsupportedEncodingException {
        // Disabling the row stops repeat taps from sending duplicate requests until the reply
        // handler enables it again.
        changeNow.setEnabled(false);
        String token = cacheUtilInstance.getTokenKey();
        client.addHeader("token", token);
       //密码以MD5形式提交
        JSONObject object = new JSONObject();
        try {
            // A JSONException is only printed, so the request is still posted with whichever keys
            // were added.
            object.put("oldPassword",MD5.getMD5(oldPassword));
            object.put("password",MD5.getMD5(newPassword));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The last argument, 12, is the message code that the Handler below switches on.
        MyAsyncHttpClient.onPostHttpJson("https://api.example:58081/coachStudApp/user/update_password",object,handler,12);
    }

    /**
     * 网络请求成功后的回调
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String str = (String) msg.obj;
            switch (msg.what) {
                case 12:
                    // The reply string is parsed as JSON, and only its integer "code" field
                    // decides the outcome.
                    int codeS = JSON.parseObject(str).getIntValue("code");
                    if (codeS == 0) {
                        showShortToast(getString(R.string.update_pwd_success));
                        onBackPressed();
                        finish();

                    }else {
                        cacheUtilInstance.errorMessagenum(codeS,null);
                    }
                    // This runs on both outcomes, so the row is usable again after an error reply.
                    changeNow.setEnabled(true);

                    break;

            }

        }
    };

}
