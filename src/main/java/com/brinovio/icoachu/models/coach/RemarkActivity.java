/*
 * Lets the user edit a remark for the person passed in the launching intent, and sends it to the
 * server when Save is tapped. The launch extras "name", "remark", "objectiveId" and
 * "objectiveType" fill the screen and request fields, and the text watcher keeps content in step
 * with the edit box. The watcher also enables Save only when there is text, and cuts the text once
 * it passes 40 width units. saveRemark posts JSON with message code 12, and the handler returns
 * the saved text to the caller as result code 123 before closing.
 */
package com.brinovio.icoachu.models.coach;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brinovio.icoachu.BaseActivity;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.ui.NoClipBoardEditText;
import com.brinovio.icoachu.utils.CacheUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class RemarkActivity extends BaseActivity {
    private MyAsyncHttpClient httpClient;
    private CacheUtil cacheUtil;
    private String remark;
    private String name;
    private String content;
    private int objectiveId;
    private int  objectiveType;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_operate)
    TextView tv_operate;
    @BindView(R.id.et_remark)
    NoClipBoardEditText et_remark;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remark);
        ButterKnife.bind(this);
        httpClient = MyAsyncHttpClient.getInstance(this);
        cacheUtil = CacheUtil.getInstance(this);
        name = getIntent().getStringExtra("name");
        remark = getIntent().getStringExtra("remark");
        // Both ids default to -1 when the extras are missing, and -1 is then posted as-is in
        // saveRemark.
        objectiveId = getIntent().getIntExtra("objectiveId",-1);
        objectiveType = getIntent().getIntExtra("objectiveType",-1);
        // The watcher is attached before initView so that filling in the old remark runs
        // afterTextChanged, which sets content and enables Save; otherwise content stays null
        // until the user types.
        et_remark.addTextChangedListener(watcher);
        initView();
    }

    @Override
    public void initView() {
        tv_title.setText(getString(R.string.coach_main_remark));
        tv_operate.setText(getString(R.string.save));
        tv_name.setText(name);
        if(!TextUtils.isEmpty(remark)){
            et_remark.setText(remark);
            // Puts the cursor after the prefilled text.
            et_remark.setSelection(remark.length());
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    @OnClick({R.id.ll_back,R.id.tv_operate})
    public void onViewClick(View view){
        switch (view.getId()){
            case R.id.ll_back:finish();
                break;
            case R.id.tv_operate:saveRemark();
                break;
        }
    }

    /**
     * Sends content, the last text seen by the watcher, rather than reading the edit box again; a
     * JSONException is only printed and the request is still sent.
     */
    public void saveRemark(){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("objectiveId",objectiveId);
            jsonObject.put("objectiveType",objectiveType);
            jsonObject.put("remarkName",content);
            jsonObject.put("userId",cacheUtil.getUserId());
            jsonObject.put("userType",0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        httpClient.onPostHttpJson("https://api.example:58081/coachStudApp/userNotes/remarkNick", jsonObject, handler, 12);
    }
    /**
     * Only message code 12, the code saveRemark passes to the HTTP client, is handled; any other
     * message is ignored and the screen stays open.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 12:
                    Intent intent = new Intent();
                    intent.putExtra("remark",content);
                    // The caller gets the new remark under "remark" with result code 123.
                    setResult(123,intent);
                    finish();
            }
        }
    };


    public TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // An empty box greys out Save and makes it unclickable, so saveRemark cannot send
            // empty text from a click.
            content = editable.toString();
            if (TextUtils.isEmpty(content)) {
                tv_operate.setTextColor(getResources().getColor(R.color.color_AAAAAA));
                tv_operate.setClickable(false);
            } else {
                tv_operate.setTextColor(getResources().getColor(R.color.text_red));
                tv_operate.setClickable(true);
            }
            // getWholeText sets byCount as a side effect, so the check below must run after this
            // call.
            String text = getWholeText(content,40);
            // Replacing the text runs this watcher again with the shorter text, whose count is at
            // most 40, so the replacement happens once. Example: 21 non-ASCII chars count 42, so
            // the first 20 (40 units) are kept.
            if(byCount > 40){
                et_remark.setText("");
                et_remark.setText(text);
                et_remark.setSelection(et_remark.getText().toString().trim().length());
            }
        }
    };
    /**
     * Width count from the last getWholeText call: the full total when the text fits, or the first
     * total above the limit when it does not.
     */
    int byCount = 0;
    // Counts ASCII chars as 1 and others as 2; returns the prefix before the limit is exceeded,
    // or an empty string if the whole text fits.
    public String getWholeText(String str, int length) {
        // A null string skips the count, leaves byCount unchanged and returns null.
        if (str != null) {
            int byteCount = 0;
            int subStrLength = 0;
            char[] ch = str.toCharArray();
            int len = ch.length;

            for (int i = 0; i < len; i++) {
                char chTmp = ch[i];
                if ((chTmp >= 0x0000) && (chTmp <= 0x007F)) {
                    byteCount = byteCount + 1;
                } else {
                    byteCount = byteCount + 2;
                }
                if (byteCount > length) {
                    // The char that crosses the limit is at index i, so the prefix of length i
                    // ends just before it.
                    subStrLength = i;
                    break;
                }
            }
            byCount = byteCount;
            return String.valueOf(ch, 0, subStrLength);
        }
        return str;
    }
}
