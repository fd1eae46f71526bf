/*
 * Collects a feedback kind and a description for one lesson and posts them as JSON to the lesson
 * appeal endpoint. The kinds come from a string array turned into radio buttons. The chosen index
 * and the trimmed text together decide whether the submit button is enabled, and that check runs
 * on every radio change and every text edit. Submitting disables the button until the handler
 * hears back: a success message shows a toast, sets result code 123 and finishes, and any other
 * message runs the enable check again.
 */
package com.brinovio.icoachu.models.lesson;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brinovio.icoachu.BaseActivity;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.application.AppNetConfig;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.utils.UIUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports a problem with a lesson ("scheduleId"): a kind (R.array.feedback_item) and a text, sent
 * as the lesson's appeal; on success the caller gets result code 123 and reloads the lesson.
 */
public class LessonFeedbackActivity extends BaseActivity implements View.OnClickListener {
    private static final int TAG_COMMIT = 12;

    private RadioGroup rgType;
    private EditText etContent;
    private Button btnCommit;
    private MyAsyncHttpClient httpClient;
    private int scheduleId;
    /**
     * -1 means no kind has been chosen yet, and updateButton keeps the button off while the value
     * is below 0.
     */
    private int appealType = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lesson_feedback);
        httpClient = MyAsyncHttpClient.getInstance(this);
        Bundle extras = getIntent().getExtras();
        Object id = extras == null ? null : extras.get("scheduleId");
        try {
            // Accepts the extra as any type whose string form is an integer. A missing extra gives
            // 0, and a non-numeric one leaves scheduleId at its default 0 after the stack trace.
            scheduleId = id == null ? 0 : Integer.parseInt(String.valueOf(id));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        initView();
        initData();
        initListener();
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.new_feed_back));
        rgType = (RadioGroup) findViewById(R.id.rg_type);
        etContent = (EditText) findViewById(R.id.et_content);
        btnCommit = (Button) findViewById(R.id.btn_commit);
    }

    @Override
    public void initData() {
        String[] types = UIUtils.getStringArr(R.array.feedback_item);
        for (int i = 0; i < types.length; i++) {
            RadioButton button = new RadioButton(this);
            // Ids start at 1 so that subtracting 1 in the checked-change listener gives back the
            // array index: the third button has id 3 and yields appealType 2.
            button.setId(i + 1);
            button.setText(types[i]);
            rgType.addView(button);
        }
    }

    @Override
    public void initListener() {
        findViewById(R.id.ll_back).setOnClickListener(this);
        btnCommit.setOnClickListener(this);
        rgType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A cleared group reports -1, which gives -2, and that value also keeps the button
                // disabled.
                appealType = checkedId - 1;
                updateButton();
            }
        });
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateButton();
            }
        });
    }

    private void updateButton() {
        // The button is enabled only when a kind is chosen and the text is non-blank after
        // trimming, so input made only of whitespace counts as empty.
        btnCommit.setEnabled(appealType >= 0 && !TextUtils.isEmpty(etContent.getText().toString().trim()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.btn_commit:
                String desc = etContent.getText().toString().trim();
                // Text containing emoji is rejected with a toast before any request is built.
                if (Tools.containsEmoji(desc)) {
                    UIUtils.Toast("暂不支持表情输入", false);
                    return;
                }
                JSONObject json = new JSONObject();
                try {
                    json.put("rTechLsonScheId", scheduleId);
                    json.put("appealType", appealType);
                    json.put("appealDesc", desc);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Disabling the button here stops a second tap from posting the same appeal while
                // the request is in flight.
                btnCommit.setEnabled(false);
                httpClient.onPostHttpJson(AppNetConfig.LESSON_APPEAL, json, handler, TAG_COMMIT);
                break;
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == TAG_COMMIT) {
                UIUtils.Toast(getString(R.string.feedback_success), false);
                setResult(123);
                finish();
            } else {
                updateButton();
            }
        }
    };
}
