/*
 * Collects a refund request for an order passed in the starting intent and submits it to the
 * server. onCreate reads the order, then initView finds the views and hooks the note field to a
 * length watcher. initData fills in the title, amount and unfinished lesson count, and
 * initListener wires the back, reason and submit controls. The submit button stays disabled until
 * a reason is picked from a bottom popup, and submitting posts the order id, trimmed note and
 * reason type. mHandler receives both the note length updates and the server reply; on success it
 * opens the refund success screen with the same extras and closes this one.
 */
package com.brinovio.icoachu.models.my;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.brinovio.icoachu.BaseActivity;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.Order;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.ui.NoClipBoardEditText;
import com.brinovio.icoachu.ui.TextLimitWatcher;
import com.brinovio.icoachu.utils.CacheUtil;

import org.json.JSONObject;

public class OrderApplyRefundActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout llBack;
    private TextView tvTitle;
    private TextView tvRefundAmount;
    private TextView tvRefundTitle;
    private TextView tvLessons;
    private LinearLayout llReason;
    private TextView tvReason;
    private NoClipBoardEditText etNotice;
    private TextView commentCount;
    private Button btnCommit;
    private PopupWindow popupWindow;
    public MyAsyncHttpClient httpClient;
    private Order order;
    /**
     * Index 0 to 4 of the reason chosen in the popup; sent as reasonType on submit.
     */
    private int reasonType;//退款原因类型标识
    private RelativeLayout root;
    private TextView tvChoose;
    /**
     * Created during construction, so it runs on the activity's thread; handles code 1 for note
     * length updates and code 16 for the submit reply.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // The watcher was registered with code 1, so obj holds the current note length
                    // as a boxed int.
                    int length = (int) msg.obj;
                    commentCount.setText(length + "");
                    break;
                case 16:
                    String data = msg.obj.toString();
                    com.alibaba.fastjson.JSONObject checkData = JSON.parseObject(data);
                    int codeNum = checkData.getIntValue("code");
                    // A code of 0 means the refund was accepted; any other code goes to the shared
                    // error display.
                    if (codeNum == 0) {
                        //退款申请成功
                        Intent intent = new Intent(OrderApplyRefundActivity.this,OrderRefundSuccessActivity.class);
                        // Forwards this screen's own extras, including the order, so the success
                        // screen sees the same data.
                        Bundle bundle = OrderApplyRefundActivity.this.getIntent().getExtras();
                        intent.putExtras(bundle);
                        startActivity(intent);
                        finish();
                    } else {
                        CacheUtil.getInstance(OrderApplyRefundActivity.this).errorMessagenum(codeNum,null);
                    }
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_refund);
        httpClient = MyAsyncHttpClient.getInstance(this);
        // The starting intent must carry an order extra, because initData reads it straight away.
        order = (Order) getIntent().getExtras().get("order");
        initView();
        initData();
        initListener();
    }

    @Override
    public void initView() {
        root = (RelativeLayout)findViewById(R.id.root);
        llBack = (LinearLayout)findViewById(R.id.ll_back);
        tvTitle = (TextView)findViewById(R.id.tv_title);
        tvRefundAmount = (TextView)findViewById(R.id.tv_remount);
        tvRefundTitle = (TextView)findViewById(R.id.tv_refund_title);
        tvLessons = (TextView)findViewById(R.id.tv_lesson_count);
        llReason = (LinearLayout)findViewById(R.id.ll_reason);
        tvReason = (TextView)findViewById(R.id.tv_reason);
        commentCount = (TextView)findViewById(R.id.comment_count);
        tvChoose = (TextView)findViewById(R.id.tv_select);
        etNotice = (NoClipBoardEditText)findViewById(R.id.et_notice);
        btnCommit = (Button)findViewById(R.id.btn_commit);
        // The watcher is given the limit 280, this activity's handler and message code 1, which
        // case 1 of mHandler handles.
        etNotice.addTextChangedListener(new TextLimitWatcher(etNotice,
                280, mHandler,1));
    }

    @Override
    public void initData() {
        tvTitle.setText(getString(R.string.order_status_5));
        // A class type value of 0 picks the one-to-one wording; any other value picks the class
        // wording.
        if(order.getClassType().getValue()!=0){
            tvRefundTitle.setText(getString(R.string.order_refund_lessons_class));
        }else{
            tvRefundTitle.setText(getString(R.string.order_refund_lessons_1v1));
        }
        tvRefundAmount.setText(Tools.getFormatPrice(String.valueOf(order.getRefundAmount())));
        tvLessons.setText(String.valueOf(order.getUnFinishLessonCount()));
        // Submit starts disabled and only setReason turns it on, so a request is never posted
        // without a chosen reason.
        setCommitEnable(false);
    }

    @Override
    public void initListener() {
        llBack.setOnClickListener(this);
        llReason.setOnClickListener(this);
        btnCommit.setOnClickListener(this);
    }

    /**
     * Swaps the background along with the enabled state so that a disabled button looks dimmed.
     */
    private void setCommitEnable(boolean isEnable) {
        btnCommit.setEnabled(isEnable);
        if (isEnable) {
            btnCommit.setBackground(getResources().getDrawable(
                    R.drawable.btn_bg_red_24dp));
        } else {
            btnCommit.setBackground(getResources().getDrawable(
                    R.drawable.btn_bg_red_dim));
        }
    }

    /*提交订单退款申请
    * */
    private void commit(){
        // Builds the body from the order id, the trimmed note (which may be empty) and the chosen
        // reason type. A failure while filling it is swallowed and the post still goes out.
        JSONObject data = new JSONObject();
        try {
            data.put("orderId",order.getOrderId());
            data.put("reasonDesc",etNotice.getText().toString().trim());
            data.put("reasonType",reasonType);
        }catch(Exception e){}
        // The reply comes back to mHandler with code 16.
        httpClient.onPostHttpJson("https://app-server.example:58081/coachStudApp/user/refund/submission",data, mHandler,
                16);
    }

    /**
     * Records the chosen reason, enables submit and replaces the placeholder with the reason text.
     * Types 0 to 4 map to order_reason_1 to order_reason_5; any other value would leave the text
     * empty but still enable submit.
     */
    private void setReason(int type){
        reasonType = type;
        setCommitEnable(true);
        String reason = "";
        switch (type){
            case 0:
                reason = getString(R.string.order_reason_1);
                break;
            case 1:
                reason = getString(R.string.order_reason_2);
                break;
            case 2:
                reason = getString(R.string.order_reason_3);
                break;
            case 3:
                reason = getString(R.string.order_reason_4);
                break;
            case 4:
                reason = getString(R.string.order_reason_5);
                break;
        }
        tvReason.setVisibility(View.VISIBLE);
        tvReason.setText(reason);
        tvChoose.setVisibility(View.GONE);
    }
    private void showRefundReasons() {

        // The dismiss listener clears popupWindow, so the popup and its listeners are rebuilt each
        // time it opens.
        if (popupWindow == null) {
            View view = View.inflate(this, R.layout.dialog_order_refund, null);
            TextView tvType1 = (TextView) view.findViewById(R.id.tv_type1);
            TextView tvType2 = (TextView) view.findViewById(R.id.tv_type2);
            TextView tvType3 = (TextView) view.findViewById(R.id.tv_type3);
            TextView tvType4 = (TextView) view.findViewById(R.id.tv_type4);
            TextView tvType5 = (TextView) view.findViewById(R.id.tv_type5);
            TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancle);

            // Each option stores its index as the reason type and closes the popup; cancel closes
            // it without changing the reason.
            tvType1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setReason(0);
                    popupWindow.dismiss();
                }
            });
            tvType2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setReason(1);
                    popupWindow.dismiss();
                }
            });
            tvType3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setReason(2);
                    popupWindow.dismiss();
                }
            });
            tvType4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setReason(3);
                    popupWindow.dismiss();
                }
            });
            tvType5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setReason(4);
                    popupWindow.dismiss();
                }
            });
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });

            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                    @Override
                    public void onDismiss() {
                        // Undoes the dimming applied when the popup was shown.
                        setBackgroundAlpha(1.0f);
                        if (popupWindow != null) {
                            popupWindow = null;
                        }

                    }
                });
            // The octal literal is 0, a fully transparent color, so only the popup's own layout is
            // visible; outside touches are set to dismiss it.
            popupWindow.setBackgroundDrawable(new ColorDrawable(00000000));
            popupWindow.setOutsideTouchable(true);
        }

        // Dims the activity window to half opacity while the popup sits at the bottom of root.
        setBackgroundAlpha(0.5f);
        popupWindow.showAtLocation(root, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 设置添加屏幕的背景透明度
     */
    public void setBackgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window: 1.0 is opaque and 0.5 is half
        // transparent.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_reason:
                showRefundReasons();
                break;
            case R.id.btn_commit:
                commit();
                break;
        }
    }
}
