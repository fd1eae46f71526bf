/*
 * Screen where the user writes feedback, picks a feedback type from a bottom popup and posts both
 * to the server, with an option to phone a service line. Typing runs through getWholeText, which
 * caps the text at 280 weight units and records the weight in byCount for the counter label. The
 * chosen type lives in feedType, starting at -1 for none. afterTextChanged and the popup's dismiss
 * listener both recolour and enable the submit view only when the text is non-empty and a type is
 * chosen. The server reply comes back on mHandler with what 12.
 */
package com.brinovio.icoachu.models.my;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brinovio.icoachu.BaseActivity;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.ui.NoClipBoardEditText;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.utils.UIUtils;
import com.loopj.android.http.RequestParams;

public class MyFeedbackActivity extends BaseActivity implements View.OnClickListener {


    private LinearLayout llBack;

    private TextView tvTitle, putIn, feedbackNum;

    private NoClipBoardEditText feedbackContent;

    private CacheUtil cacheUtilInstance;

    private MyAsyncHttpClient httpClient;

    private RelativeLayout rl_call, root, rl_feed_type;

    private TextView tv_type;

    private PopupWindow popupWindow;

    /**
     * 反馈类型：0-直播；1-课本；2-老师；9-其它
     */
    private int feedType = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_feedback);

        cacheUtilInstance = CacheUtil.getInstance(MyFeedbackActivity.this);
        httpClient = MyAsyncHttpClient.getInstance(MyFeedbackActivity.this);

        initView();
        initListener();
        initData();
    }

    @Override
    public void initView() {
        llBack = (LinearLayout) findViewById(R.id.ll_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        putIn = (TextView) findViewById(R.id.put_in);
        feedbackContent = (NoClipBoardEditText) findViewById(R.id.feedback_content);
        feedbackNum = (TextView) findViewById(R.id.feedback_num);
        rl_call = (RelativeLayout) findViewById(R.id.rl_call);
        root = (RelativeLayout) findViewById(R.id.root);

        tv_type = (TextView) findViewById(R.id.tv_type);
        rl_feed_type = (RelativeLayout) findViewById(R.id.rl_feed_type);

        llBack.setOnClickListener(this);
        putIn.setOnClickListener(this);
        rl_call.setOnClickListener(this);
        rl_feed_type.setOnClickListener(this);

    }

    @Override
    public void initData() {
        String feedback_num = String.format(getString(R.string.report_count), "0");
        feedbackNum.setText(feedback_num);
    }

    /**
     * Weight of the trimmed text from the last getWholeText call, where ASCII characters count 1
     * and all others count 2; the counter label shows half of it.
     */
    int byCount = 0;

    @Override
    public void initListener() {

        // Runs on every edit, including the setText calls it makes itself, so it must settle on
        // text that does not trigger another cut.
        feedbackContent.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                String feedbackContentString = feedbackContent.getText().toString().trim();
                String feedbackContentS = getWholeText(feedbackContentString, 280);
                // After a cut the text weighs at most 280, so the re-entrant call that setText
                // causes skips this branch and the loop stops after one pass; the cursor is then
                // moved to the end.
                if (byCount > 280) {
                    feedbackContent.setText("");
                    feedbackContent.setText(feedbackContentS);
                    feedbackContent.setSelection(feedbackContent.getText().toString().trim().length());
                }
                // Integer half of the weight: 5 ASCII letters give 5 / 2 = 2, and 3 non-ASCII
                // characters give 6 / 2 = 3.
                String feedback_num = String.format(getString(R.string.report_count), "" + byCount / 2);
                feedbackNum.setText(feedback_num);

                // Mirrors the check in the popup's dismiss listener, so the button state stays the
                // same whether the text or the type changed last.
                if (TextUtils.isEmpty(feedbackContentString)) {
                    putIn.setTextColor(getResources().getColor(R.color.color_AAAAAA));
                    putIn.setClickable(false);
                } else {
                    if (feedType != -1) {
                        putIn.setTextColor(getResources().getColor(R.color.text_color_red));
                        putIn.setClickable(true);
                    } else {
                        putIn.setTextColor(getResources().getColor(R.color.color_AAAAAA));
                        putIn.setClickable(false);
                    }
                }
            }
        });

    }


    /**
     * Walks the characters and adds up their weight, and stops at the first one that pushes the
     * total past maxByte. With "ab" plus one non-ASCII character and maxByte 3, the weights go 1,
     * 2, 4, so end is 2 and the result is "ab". A null str is returned as is and byCount is left
     * unchanged.
     */
    public String getWholeText(String str, int maxByte) {
        if (str != null) {
            char[] ch = str.toCharArray();
            int n = 0;
            // 超出长度时截取到的位置；未超出时为0，返回空串
            int end = 0;
            for (int i = 0; i < ch.length; i++) {
                char temp = ch[i];
                // Only chars 0 to 127 count as one unit; each UTF-16 unit outside that range,
                // including each half of a surrogate pair, counts as two.
                if (temp >= 0 && temp <= 127) {
                    n++;
                } else {
                    n += 2;
                }
                if (n > maxByte) {
                    end = i;
                    break;
                }
            }
            // Holds the total up to the cut point, which is above maxByte whenever a cut happened;
            // that is the value the caller tests against 280.
            byCount = n;
            // When nothing was cut, end is still 0 and the result is empty, so callers may use it
            // only after checking byCount.
            return String.valueOf(ch, 0, end);
        }
        return str;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                onBackPressed();
                finish();
                break;
            case R.id.put_in:
                String feedback = feedbackContent.getText().toString().trim();
                if (Tools.containsEmoji(feedback)) {
                    UIUtils.Toast(getResources().getString(R.string.emotion_denied), false);
                } else {
                    // Returns early only when both the text is empty and no type is chosen; in
                    // every other case the request is sent.
                    if (TextUtils.isEmpty(feedback) && feedType == -1) {
                        return;
                    } else {
                        // Posts the trimmed content and the numeric type code; the reply arrives
                        // on mHandler tagged 12.
                        RequestParams paramsFeedBackContent = new RequestParams();
                        paramsFeedBackContent.add("content", feedback);
                        paramsFeedBackContent.add("type", String.valueOf(feedType));
                        httpClient.onPostHttp("https://app-server.example:58081/coachStudApp/feedback/",
                                paramsFeedBackContent, mHandler, 12);
                    }
                }

                break;
            case R.id.rl_call:
                call();
                break;
            case R.id.rl_feed_type:
                // Builds a fresh content view on each tap, so the option listeners always point at
                // the current popup instance.
                showFeedType(feedType());
                break;
            default:
                break;
        }
    }


    /**
     * Creates the popup lazily, dims the activity window to half opacity, and anchors the popup at
     * the bottom of root.
     */
    private void showFeedType(View view) {
        if (popupWindow == null) {
            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            // Dismissing the popup restores full opacity, drops the popup so the next tap builds a
            // new one around the new view, and re-runs the submit enable check against the type
            // that may have just been chosen.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                // 在dismiss中恢复透明度
                @Override
                public void onDismiss() {
                    setBackgroundAlpha(1f);
                    if (popupWindow != null) {
                        popupWindow = null;
                    }

                    if (feedType != -1 && !TextUtils.isEmpty(feedbackContent.getText().toString().trim())) {
                        putIn.setTextColor(getResources().getColor(R.color.text_color_red));
                        putIn.setClickable(true);
                    } else {
                        putIn.setTextColor(getResources().getColor(R.color.color_AAAAAA));
                        putIn.setClickable(false);
                    }
                }
            });
            // A transparent background together with outside touch lets a tap outside the popup
            // dismiss it, which fires the listener above.
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            popupWindow.setOutsideTouchable(true);
        }
        setBackgroundAlpha(0.5f);// 设置屏幕透明度
        popupWindow.showAtLocation(root, Gravity.BOTTOM, 0, 0);// 设置PopupWindow显示的位置
    }


    /**
     * Changes the alpha of the whole activity window; 0.5 dims it behind the popup and 1 restores
     * it.
     */
    public void setBackgroundAlpha(float f) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = f;
        getWindow().setAttributes(lp);
    }


    /**
     * 创建PopupWindow的内容视图
     */
    public View feedType() {
        // 自定义布局
        View localView = View.inflate(this, R.layout.feed_back_type_pop, null);
        TextView type1 = (TextView) localView.findViewById(R.id.tv_type1);
        TextView type2 = (TextView) localView.findViewById(R.id.tv_type2);
        TextView type3 = (TextView) localView.findViewById(R.id.tv_type3);
        TextView type4 = (TextView) localView.findViewById(R.id.tv_type4);

        TextView tv_cancle = (TextView) localView.findViewById(R.id.tv_cancle);

        type1.setText(getString(R.string.feedtype_live));
        type2.setText(getString(R.string.feedtype_book));
        type3.setText(getString(R.string.feedtype_teacher));
        type4.setText(getString(R.string.feedtype_other));

        // Each option stores its code in feedType (0, 1, 2 or 9), shows its label in tv_type and
        // dismisses the popup, so the dismiss listener updates the submit button.
        type1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_type.setText(getString(R.string.feedtype_live));
                feedType = 0;
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
        type2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_type.setText(getString(R.string.feedtype_book));
                feedType = 1;
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
        type3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_type.setText(getString(R.string.feedtype_teacher));
                feedType = 2;
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
        type4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_type.setText(getString(R.string.feedtype_other));
                feedType = 9;
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });

        // Closes the popup without touching feedType, so any earlier choice stays in place.
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });


        return localView;
    }

    /**
     * Handles the feedback reply: code 0 shows a success toast and closes the screen, and any
     * other code is passed to CacheUtil's errorMessagenum.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 12) {
                // Expects msg.obj to be the response body as a JSON string with an integer code
                // field.
                JSONObject jsonObject = JSON.parseObject((String) msg.obj);
                int code = jsonObject.getIntValue("code");
                if (code == 0) {
                    Toast.makeText(MyFeedbackActivity.this, UIUtils.getString(R.string.feedback_success), Toast.LENGTH_SHORT)
                            .show();
                    finish();
                } else {
                    cacheUtilInstance.errorMessagenum(code, null);
                }
            }
        }
    };

    private void call() {
        // Confirmation dialog for the service call. The view with id tv_confirm is labelled cancel
        // and only closes the dialog, while tv_cancle is labelled call and places the call.
        final AlertDialog dialog = new AlertDialog.Builder(MyFeedbackActivity.this).create();
        dialog.show();
        // The window content is replaced after show(), so the custom layout takes the place of the
        // one the dialog installs when first shown, and the lookups below then search that layout.
        dialog.getWindow().setContentView(R.layout.ask_ques_cancle_dialog);
        WindowManager.LayoutParams lParams = dialog.getWindow().getAttributes();
        dialog.getWindow().setAttributes(lParams);
        TextView tv_content = (TextView) dialog.findViewById(R.id.tv_content);
        TextView tv_ensure = (TextView) dialog.findViewById(R.id.tv_confirm);
        TextView tv_cancle = (TextView) dialog.findViewById(R.id.tv_cancle);
        tv_content.setText(R.string.service_phone);
        tv_ensure.setText(getString(R.string.cancel));
        tv_cancle.setText(getString(R.string.call));

        tv_ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                callService();
            }
        });
    }

    /**
     * ACTION_CALL dials straight away and needs CALL_PHONE. Without that permission this returns
     * silently and asks for nothing.
     */
    private void callService() {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4001234567"));

        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        startActivity(intent);
    }
}
