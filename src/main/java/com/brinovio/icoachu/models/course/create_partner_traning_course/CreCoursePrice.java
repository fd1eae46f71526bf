/*
 * Lets the user edit a course's base price and an optional experience price, posts both as JSON,
 * and returns them to the calling activity. onCreate reads the incoming price string and expPrice
 * int extras, where -1 means no experience price, and initView then fills the fields and adds two
 * text watchers that keep coursePrice and expPrice in step with the inputs. Tapping save checks
 * the base price range. savePTCourse then settles expPrice from the checkbox and posts the JSON
 * with the handler and code 12, and the handler's case 12 sets the result and finishes. The
 * checkbox only shows or hides the experience-price input; its state is read at save time.
 */
package com.brinovio.icoachu.models.course.create_partner_traning_course;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brinovio.icoachu.BaseActivity;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.ui.NoClipBoardEditText;
import com.brinovio.icoachu.utils.UIUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CreCoursePrice extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_operate)
    TextView tv_operate;
    @BindView(R.id.et_price)
    NoClipBoardEditText et_price;
    @BindView(R.id.cb_status)
    CheckBox cb_status;
    @BindView(R.id.et_exp_price)
    NoClipBoardEditText et_exp_price;
    @BindView(R.id.ll_input)
    LinearLayout ll_input;

    /**
     * Base price kept as text. It is replaced from the intent in onCreate, updated by
     * MyTextWatcher on every edit, and parsed with Integer.valueOf only at save.
     */
    private String coursePrice = "";
    /**
     * Passed to setResult instead of RESULT_OK, so a caller matching on the result code sees 0x16
     * (22) here.
     */
    private static final int RESULT_CODE = 0x16;
    /**
     * Case 12 is the code given to onPostHttpJson in savePTCourse. msg.obj is not read: the price
     * text and expPrice are sent back as they stand when the message arrives.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 12:
                    Intent intent = new Intent();
                    intent.putExtra("price", coursePrice);
                    intent.putExtra("expPrice", expPrice);
                    setResult(RESULT_CODE, intent);
                    finish();
                    break;
            }
        }
    };
    /**
     * Experience price, -1 when there is none. It is set from the intent, overwritten by
     * MyTextWatcher1 on each edit (empty text gives -1), and forced to -1 or 0 by savePTCourse
     * depending on the checkbox.
     */
    private Integer expPrice;
    private MyAsyncHttpClient httpClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_course_price);
        ButterKnife.bind(this);
        httpClient = MyAsyncHttpClient.getInstance(this);
        coursePrice = getIntent().getStringExtra("price");
        // -1 is both the default for a missing extra and the marker for no experience price, so
        // initView leaves the checkbox unticked in either case.
        expPrice = getIntent().getIntExtra("expPrice", -1);
        initView();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        tv_title.setText(getString(R.string.price));
        tv_operate.setText(getString(R.string.save));
        if (expPrice != -1) {
            cb_status.setChecked(true);
            et_exp_price.setText(String.valueOf(expPrice));
        } else {
            cb_status.setChecked(false);
            ll_input.setVisibility(View.GONE);
        }
        // et_exp_price was filled above, before its watcher exists, so MyTextWatcher1 does not
        // fire for that value. et_price gets its watcher before setText below, so prefilling it
        // runs MyTextWatcher and makes the save button red and clickable.
        et_price.addTextChangedListener(new MyTextWatcher());
        et_exp_price.addTextChangedListener(new MyTextWatcher1());
        // With no starting price the save button is greyed and unclickable until MyTextWatcher
        // sees non-empty text.
        if (!TextUtils.isEmpty(coursePrice)) {

            et_price.setText(coursePrice);
            et_price.setSelection(coursePrice.length());
        } else {
            tv_operate.setTextColor(getResources().getColor(R.color.color_AAAAAA));
            tv_operate.setClickable(false);
        }
        // Toggling only changes visibility and leaves expPrice untouched, which is why
        // savePTCourse rereads the checkbox.
        cb_status.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ll_input.setVisibility(View.VISIBLE);
                } else {
                    ll_input.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void initListener() {

    }

    @OnClick({R.id.ll_back, R.id.tv_operate})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_operate:
                // The accepted base price is 3 to 100000 inclusive. For example, 2 or 100001 shows
                // the toast and nothing is sent.
                if (Integer.valueOf(coursePrice)<3 || Integer.valueOf(coursePrice) > 100000) {
                    UIUtils.Toast(getString(R.string.set_price_toast), false);
                    return;
                }
                savePTCourse();
                break;
        }
    }

    /**
     * Unticked means -1 whatever was typed, and ticked with an empty field means 0; otherwise the
     * value parsed by MyTextWatcher1 stays. For example, ticked with "58" typed sends expPrice 58.
     */
    private void savePTCourse() {
        if (!cb_status.isChecked()) {
            expPrice = -1;
        } else if (TextUtils.isEmpty(et_exp_price.getText().toString().trim())) {
            expPrice = 0;
        }
        // Only the upper bound is checked here, so -1 and 0 both pass through to the request.
        if (expPrice > 100000) {
            UIUtils.Toast(getString(R.string.exp_price_range), false);
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("basePrice", Integer.valueOf(coursePrice));
            jsonObject.put("expPrice", expPrice);
            Log.d("price", "体验价" + expPrice);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The request does not block; the reply comes back as message 12 on handler, which returns
        // the values and closes the screen.
        httpClient.onPostHttpJson("https://api.training-app.example:58081/coachStudApp/instr/saveMyOwnCourse", jsonObject, handler, 12);
    }


    /**
     * Mirrors et_exp_price into expPrice after every edit, mapping empty text to -1. It rereads
     * the field rather than using the Editable argument.
     */
    class MyTextWatcher1 implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String trim = et_exp_price.getText().toString().trim();
            if (trim.isEmpty())
                trim= "-1";
            expPrice = Integer.valueOf(trim);
        }
    }

    /**
     * Copies the trimmed et_price text into coursePrice and enables the red save button only while
     * that text is non-empty.
     */
    class MyTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }


        @Override
        public void afterTextChanged(Editable s) {
            coursePrice = et_price.getText().toString().trim();
            if (TextUtils.isEmpty(coursePrice)) {
                tv_operate.setTextColor(getResources().getColor(R.color.color_AAAAAA));
                tv_operate.setClickable(false);
            } else {
                tv_operate.setTextColor(getResources().getColor(R.color.text_red));
                tv_operate.setClickable(true);
            }
        }
    }

    /**
     * Byte total left by the most recent getWholeText call.
     */
    int byCount = 0;

    /**
     * 按字节计数截取文本：ASCII 字符计 1，其余计 2；
     * 超出 maxBytes 时返回超出位置之前的部分，byCount 记录累计字节数
     *
     * @param str 原文本
     * @param maxBytes 最大字节数
     * @return 截取结果
     */

    public String getWholeText(String str, int maxBytes) {
        // Example with maxBytes 5 and "ab" followed by two non-ASCII chars: the totals run 1, 2,
        // 4, 6. Since 6 > 5 at i = 3, the first three chars are returned and byCount is 6, which
        // includes the char that crossed the limit.
        if (str != null) {
            char ch[] = str.toCharArray();
            int len = ch.length;
            int all = 0;
            int end = 0;
            for (int i = 0; i < len; i++) {
                // Only chars 0 to 0x7F count as one byte; every other UTF-16 unit, surrogate
                // halves included, counts as two.
                if ((ch[i] >= 0x0000 && ch[i] <= 0x007F)) {
                    all++;
                } else {
                    all = all + 2;
                }
                if (all > maxBytes) {
                    end = i;
                    break;
                }
            }
            byCount = all;
            return String.valueOf(ch, 0, end);
        }
        return str;
    }

}
