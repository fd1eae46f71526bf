/*
 * Handles changing the account's phone number: the user enters the current and new numbers and
 * picks a country code for each through CountryCodeActivity. The submit click checks the current
 * number against the cached user info and opens VerifyCodeActivity with the new number and its
 * area code. A second route, from showDialog to getCode to the handler, asks the server for an SMS
 * code and opens the same screen on success. That route keeps the number and area code in fields
 * so the handler can read them later.
 */
package com.brinovio.icoachu.models.my;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brinovio.icoachu.BaseActivity;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.UserGeneralInfo;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.models.login.CountryCodeActivity;
import com.brinovio.icoachu.models.login.VerifyCodeActivity;
import com.brinovio.icoachu.ui.NoClipBoardEditText;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.utils.MD5;

public class ChangePhoneActivity extends BaseActivity {

    private MyAsyncHttpClient httpClient;
    private CacheUtil cacheUtilInstance;

    @BindView(R.id.change_phone_area)
    TextView changePhoneArea;
    @BindView(R.id.change_phone_num)
    NoClipBoardEditText changePhoneNum;
    @BindView(R.id.change_phone_area_new)
    TextView changePhoneAreaNew;
    @BindView(R.id.change_phone_num_new)
    NoClipBoardEditText changePhoneNumNew;
    @BindView(R.id.change_phone_btn)
    Button changePhoneBtn;
    /**
     * Set by getCode before the "+" is stripped, so the handler passes the code on with its plus
     * sign.
     */
    private String mAreaCode;
    private String mPhoneNum;

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.img_back)
    ImageView imgBack;
    private UserGeneralInfo userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_phone);
        ButterKnife.bind(this);
        cacheUtilInstance = CacheUtil.getInstance(this);
        httpClient = MyAsyncHttpClient.getInstance(this);
        tvTitle.setText(getString(R.string.change_phone_num));
        // The button starts disabled; the current-number field and the button are handed to the
        // cache helper's listener below.
        changePhoneBtn.setEnabled(false);

        // A snapshot taken once in onCreate and used by the submit check.
        userInfo = CacheUtil.getInstance(this).getUserInfo();
        CacheUtil.getInstance(this).editTextPhoneNumChangedListener(changePhoneNum, changePhoneBtn, true);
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Tests the result code 12, not the request code. data must be non-null here.
        if (resultCode == 12) {
            Integer area_tag = data.getIntExtra("area_tag", 0);
            String stringExtra = data.getStringExtra("area_code");
            // Takes the part after the first "+", so "X+44" yields "44" and the label shows "+44".
            // A value with no "+" would make split[1] throw.
            String[] split = stringExtra.split("\\+");

            // area_tag says which picker was opened: 1 is the current-number area and 2 the new
            // one. Any other value updates nothing.
            if (area_tag == 1) {
                changePhoneArea.setText("+" + split[1]);
            } else if (area_tag == 2) {
                changePhoneAreaNew.setText("+" + split[1]);
            }
        }
    }

    /**
     * Handles the tag-12 response from getCode, opening verification with the number and area code
     * that getCode stored.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            String body = (String) msg.obj;
            switch (msg.what) {
                case 12:
                    JSONObject getCodeBack = JSON.parseObject(body);
                    int code = getCodeBack.getIntValue("code");
                    if (code == 0) {
                        Intent intent = new Intent(ChangePhoneActivity.this, VerifyCodeActivity.class);
                        intent.putExtra("mPhoneNum", mPhoneNum);
                        intent.putExtra("mAreaCode", mAreaCode);
                        intent.putExtra("mPassword", "");
                        startActivity(intent);
                    } else {
                        cacheUtilInstance.errorMessagenum(code, null);
                    }
                    break;
            }
        }
    };

    @OnClick({R.id.ll_back, R.id.change_phone_area, R.id.change_phone_btn, R.id.change_phone_area_new})
    public void ViewsOnClickListener(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                onBackPressed();
                break;
            case R.id.change_phone_area:
                Intent intent = new Intent(ChangePhoneActivity.this, CountryCodeActivity.class);
                // Both pickers send area_source 5 and differ only in area_tag, which the picker
                // returns so onActivityResult knows which label to fill.
                intent.putExtra("area_source", 5);
                intent.putExtra("area_tag", 1);
                startActivityForResult(intent, 12);
                break;
            case R.id.change_phone_area_new:
                Intent intentNew = new Intent(ChangePhoneActivity.this, CountryCodeActivity.class);
                intentNew.putExtra("area_source", 5);
                intentNew.putExtra("area_tag", 2);
                startActivityForResult(intentNew, 12);
                break;
            case R.id.change_phone_btn:
                String phoneNewNum = changePhoneNumNew.getText().toString().trim();
                String phoneOldNum = changePhoneNum.getText().toString().trim();
                String smallAreaCode = changePhoneAreaNew.getText().toString().trim();
                // Rejects an empty number in either field, or a new number identical to the
                // current one.
                if (TextUtils.isEmpty(phoneNewNum) || TextUtils.isEmpty(phoneOldNum) || phoneNewNum.equals(phoneOldNum)) {
                    showShortToast(getString(R.string.wrong_phone));
                } else if (!phoneOldNum.equals(userInfo.getPhone())) {
                    showShortToast(getString(R.string.wrong_change_phone));
                } else {
                    // The area code shown with a plus sign, such as "+44", is passed on as "44".
                    smallAreaCode = smallAreaCode.replace("+", "");
                    // This route makes no network call; VerifyCodeActivity gets the new number
                    // with an empty password.
                    Intent intentGo = new Intent(ChangePhoneActivity.this, VerifyCodeActivity.class);
                    intentGo.putExtra("mPhoneNum", phoneNewNum);
                    intentGo.putExtra("mAreaCode", smallAreaCode);
                    intentGo.putExtra("mPassword", "");
                    startActivity(intentGo);
                }
                break;
        }
    }

    private void showDialog(String areaCode, String phoneNewNum) {
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        // show() comes before setContentView so the custom layout replaces the alert's content
        // instead of being overwritten when the dialog builds itself.
        dialog.show();
        dialog.getWindow().setContentView(R.layout.item_detail_dialog);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        dialog.getWindow().setAttributes(params);
        TextView content = (TextView) dialog.findViewById(R.id.dilaog_content);
        TextView title = (TextView) dialog.findViewById(R.id.dilaog_title);
        TextView comfirm = (TextView) dialog.findViewById(R.id.comfirm);
        TextView cancel = (TextView) dialog.findViewById(R.id.item_cancel);
        // The string resource is filled with the area code first and then the new number.
        String format = String.format(getString(R.string.send_verify_code), areaCode ,phoneNewNum);
        title.setText(getString(R.string.confirm_phone_num));
        content.setText(format);
        cancel.setText(getString(R.string.cancel));
        comfirm.setText(getString(R.string.confirm));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        comfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm requests the code first and then closes the dialog; cancel only closes
                // it.
                getCode(areaCode, phoneNewNum);
                dialog.dismiss();
            }
        });
    }

    private void getCode(String areaCode, String phoneNewNum) {
        // Saved before the "+" is removed, for the handler to use once the response arrives.
        mAreaCode = areaCode;
        mPhoneNum = phoneNewNum;
        areaCode = areaCode.replace("+", "");

        // request signature: MD5 of secret prefix + endpoint path + secret suffix
        httpClient.addHeader("secret", MD5.getMD5("SECRET_PREFIX_PLACEHOLDER" + "/v1/send_register_verification_code/sms" + "SECRET_SUFFIX_PLACEHOLDER"));
        // The area code and phone are added to the query as they are. For example, area "44" and
        // phone "12345678" give "...sms?countryCode=44&phone=12345678".
        StringBuilder url = new StringBuilder();
        url.append("https://app-server.example:58081/coachStudApp");
        url.append("/v1/send_register_verification_code/sms");
        url.append("?countryCode=");
        url.append(areaCode);
        url.append("&phone=");
        url.append(phoneNewNum);

        // Tag 12 matches the handler's only case.
        MyAsyncHttpClient.onGetHttp(url.toString(), handler, 12);
    }
}
