/*
 * Collects the reason for cancelling an account. Five rows act as a single-choice group, and the
 * last row reveals a free-text field that must be non-empty before the fragment's own next button
 * is enabled. Pressing next posts the chosen index and the trimmed text as JSON. The handler then
 * advances the host CancelAccountActivity to the protocol step when the response code is 0. The
 * host activity is cast to CancelAccountActivity, so the fragment can only live there.
 */
package com.brinovio.icoachu.models.my;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.brinovio.icoachu.BaseFragment;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.ui.NoClipBoardEditText;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注销帐号原因
 */
public class CancelAccountFragmentStep2 extends BaseFragment implements View.OnClickListener {

    private View baseView;
    private LinearLayout llReason1;
    private ImageView imgReason1;
    private LinearLayout llReason2;
    private ImageView imgReason2;
    private LinearLayout llReason3;
    private ImageView imgReason3;
    private LinearLayout llReason4;
    private ImageView imgReason4;
    private LinearLayout llReason5;
    private ImageView imgReason5;
    private LinearLayout llOtherReason;

    /**
     * Ordered so that each image's position equals the reason index stored in mIndex, with the
     * last entry being the free-text reason.
     */
    private List<ImageView> imgList;
    private NoClipBoardEditText editText;
    private Button btnNextStep;

    private CacheUtil cacheUtilInstance;
    private MyAsyncHttpClient httpClient;
    private CancelAccountActivity cancelAccountActivity;

    /**
     * Mirrors whether the free-text field is non-empty. The button state itself is recomputed from
     * the field's text.
     */
    private boolean isInput = false;// 是否输入过
    /**
     * Reason index 0 to 4. It starts at 0, but the next button is enabled only after a row is
     * tapped or text is typed into the field that the last row reveals.
     */
    private int mIndex;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        baseView = inflater.inflate(R.layout.fragment_cancel_account_step_2, container, false);

        // The cast is kept so the handler can later call goToStep3 on the host.
        cancelAccountActivity = (CancelAccountActivity) getActivity();
        httpClient = MyAsyncHttpClient.getInstance(getActivity());
        cacheUtilInstance = CacheUtil.getInstance(getActivity());

        initView(inflater, container);
        initData();
        initListener();

        return baseView;
    }

    @Override
    public void initView(LayoutInflater inflater, ViewGroup container) {

        llReason1 = (LinearLayout) baseView.findViewById(R.id.ll_reason_1);
        imgReason1 = (ImageView) baseView.findViewById(R.id.img_reason_1);
        llReason2 = (LinearLayout) baseView.findViewById(R.id.ll_reason_2);
        imgReason2 = (ImageView) baseView.findViewById(R.id.img_reason_2);
        llReason3 = (LinearLayout) baseView.findViewById(R.id.ll_reason_3);
        imgReason3 = (ImageView) baseView.findViewById(R.id.img_reason_3);
        llReason4 = (LinearLayout) baseView.findViewById(R.id.ll_reason_4);
        imgReason4 = (ImageView) baseView.findViewById(R.id.img_reason_4);
        llReason5 = (LinearLayout) baseView.findViewById(R.id.ll_reason_5);
        imgReason5 = (ImageView) baseView.findViewById(R.id.img_reason_5);

        llOtherReason = (LinearLayout) baseView.findViewById(R.id.ll_other_reason);
        // Hidden until the last reason is chosen.
        llOtherReason.setVisibility(View.GONE);

        btnNextStep = (Button) baseView.findViewById(R.id.btn_next_step);
        // Starts disabled so nothing can be submitted before a reason is picked.
        btnNextStep.setEnabled(false);


        imgList = new ArrayList<>();
        imgList.add(imgReason1);
        imgList.add(imgReason2);
        imgList.add(imgReason3);
        imgList.add(imgReason4);
        imgList.add(imgReason5);

        editText = (NoClipBoardEditText) baseView.findViewById(R.id.et_other_reason);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        llReason1.setOnClickListener(this);
        llReason2.setOnClickListener(this);
        llReason3.setOnClickListener(this);
        llReason4.setOnClickListener(this);
        llReason5.setOnClickListener(this);
        btnNextStep.setOnClickListener(this);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit re-evaluates the button, so clearing the text disables it again.
                if (s.toString().length() > 0) {
                    isInput = true;
                } else {
                    isInput = false;
                }
                adjustOtherReasonIsCompleted();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void adjustOtherReasonIsCompleted() {
        // Only the length is checked, so text made only of spaces enables the button even though
        // commitReason trims it to an empty remark.
        if (editText.getText().toString().length() > 0) {
            btnNextStep.setBackground(UIUtils.getResources().getDrawable(R.drawable.btn_bg_red_24dp));
            btnNextStep.setEnabled(true);
        } else {
            btnNextStep.setBackground(UIUtils.getResources().getDrawable(R.drawable.btn_bg_red_dim));
            btnNextStep.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_reason_1:
                mIndex = 0;
                selectReason();
                break;
            case R.id.ll_reason_2:
                mIndex = 1;
                selectReason();
                break;
            case R.id.ll_reason_3:
                mIndex = 2;
                selectReason();
                break;
            case R.id.ll_reason_4:
                mIndex = 3;
                selectReason();
                break;
            case R.id.ll_reason_5:
                mIndex = 4;
                selectReason();
                break;
            case R.id.btn_next_step:
                commitReason();
                break;
            default:
                break;
        }
    }

    private void commitReason() {
        JSONObject jsonObject = new JSONObject();
        try {
            // reasonType is the zero-based row index, e.g. tapping the third row sends 2.
            jsonObject.put("reasonType", mIndex);
            jsonObject.put("remark", editText.getText().toString().trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = "https://service.example:58081/coachStudApp/user/cancel/info";
        // 12 is the message code this fragment's handler reacts to; the response body arrives as a
        // String in msg.obj.
        httpClient.onPostHttpJson(url, jsonObject, handler, 12);
    }

    private void selectReason() {
        // Every row is visited and only the selected one is checked. For example, mIndex 4 equals
        // size minus 1, so the text field appears and the button follows its text. mIndex 1
        // instead hides the field and enables the button directly.
        for (int i = 0; i < imgList.size(); i++) {
            if (mIndex == i) {
                imgList.get(i).setImageResource(R.mipmap.bg_radio_btn_checked);
                if (i == imgList.size() - 1) {
                    llOtherReason.setVisibility(View.VISIBLE);
                    adjustOtherReasonIsCompleted();
                } else {
                    llOtherReason.setVisibility(View.GONE);
                    btnNextStep.setEnabled(true);
                    btnNextStep.setBackground(UIUtils.getResources().getDrawable(R.drawable.btn_bg_red_24dp));
                }
            } else {
                imgList.get(i).setImageResource(R.mipmap.bg_radio_btn_normal);
            }
        }
    }

    /**
     * Created without a Looper argument, the Handler binds to the looper of the thread that
     * constructs the fragment, and handleMessage runs there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String json = (String) msg.obj;
            int code;
            switch (msg.what) {
                case 12:
                    // Only a code of 0 advances. Any other code is passed to
                    // CacheUtil.errorMessagenum and the fragment stays on this step with its
                    // selection intact.
                    com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(json);
                    code = jsonObject.getIntValue("code");
                    if (code == 0) {
                        // Hides this fragment's button before the activity replaces the fragment
                        // with the protocol step.
                        btnNextStep.setVisibility(View.GONE);
                        cancelAccountActivity.goToStep3();
                    } else {
                        cacheUtilInstance.errorMessagenum(code, null);
                    }
                    break;
            }
        }
    };
}
