/*
 * Receives WeChat SDK callbacks and turns a payment result into app navigation or a notification.
 * Both onCreate and onNewIntent pass the incoming intent to api.handleIntent, and the SDK then
 * calls onResp with the result. onResp reads flags stored in CacheUtil (book order, receipt,
 * honest pay) to decide the outcome. That outcome is a broadcast, a cached success flag, or a
 * success or failure screen. The activity then finishes.
 */
package com.brinovio.icoachu.wxapi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.models.coach.PayFailedActivity;
import com.brinovio.icoachu.models.coach.PaySuccessActivity;
import com.brinovio.icoachu.models.course.SignUpClassFailed;
import com.brinovio.icoachu.models.course.SignUpClassSuccess;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.utils.UIUtils;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

/**
 * 微信支付
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

    /**
     * This is created in onCreate, and onNewIntent relies on it already existing.
     */
    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注册APIKEY
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        //处理微信回调
        api.handleIntent(getIntent(), this);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // This replaces the stored intent, so later getIntent calls see the new callback rather
        // than the one that first started the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    /**
     * 微信支付结果
     */
    @Override
    public void onResp(BaseResp resp) {

        // The order id is parsed with Integer.valueOf on the success path and on the failed
        // honest-pay path. A null or non-numeric value throws there.
        String mOrderId = CacheUtil.getInstance(WXPayEntryActivity.this).getOrderId();
        boolean mReceipt = CacheUtil.getInstance(this).getReceipt(false);

        // 5: 支付类型的回调
        if (resp.getType() == 5) {

            if (resp.errCode == 0) {  //支付成功
                //微信支付成功 调用友盟统计
                MobclickAgent.onEvent(this, "successfulpayment");

                // The checks run in a fixed order: book order first, then receipt, then opening a
                // result screen. Only the first match acts.
                if (CacheUtil.getInstance(this).isFromBookOrder()) {

                    Intent intent = new Intent();
                    intent.setAction("book_weixin_pay");
                    intent.putExtra("isSuccess", true);
                    sendBroadcast(intent);
                    // The flag is written false after the broadcast, so later callbacks use the
                    // other branches unless it is set again.
                    CacheUtil.getInstance(this).saveOrderDetail(false);

                } else if (mReceipt) {
                    CacheUtil.getInstance(this).saveReceiptSuccess(true);
                } else {
                    Intent intent;
                    if (CacheUtil.getInstance(this).isHonestPay()) {
                        intent = new Intent(WXPayEntryActivity.this, SignUpClassSuccess.class);
                        // The honest-pay flag is written false once it has chosen the screen, so
                        // the next payment defaults to PaySuccessActivity.
                        CacheUtil.getInstance(this).saveHonestPayInfo(false);
                    } else {
                        intent = new Intent(WXPayEntryActivity.this, PaySuccessActivity.class);
                    }

                    intent.putExtra("order_Id", Integer.valueOf(mOrderId));
                    startActivity(intent);
                }
            } else if (resp.errCode == -1) {  //支付失败
                //微信支付失败 调用友盟统计
                MobclickAgent.onEvent(this, "failedpayment");

                if (CacheUtil.getInstance(this).isFromBookOrder()) {
                    Intent intent = new Intent();
                    intent.setAction("book_weixin_pay");
                    intent.putExtra("isSuccess", false);
                    sendBroadcast(intent);
                    CacheUtil.getInstance(this).saveOrderDetail(false);
                } else if (!mReceipt) {
                    Intent intent;
                    if (CacheUtil.getInstance(this).isHonestPay()) {
                        intent = new Intent(WXPayEntryActivity.this, SignUpClassFailed.class);
                        intent.putExtra("order_Id", Integer.valueOf(mOrderId));
                        CacheUtil.getInstance(this).saveHonestPayInfo(false);
                    } else {
                        intent = new Intent(WXPayEntryActivity.this, PayFailedActivity.class);
                        intent.putExtra("course_order", true);
                    }
                    startActivity(intent);
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                String title = getString(R.string.app_tip);
                builder.setTitle(title);
                builder.setMessage(getString(R.string.pay_result_callback_msg,
                        getString(R.string.app_cancel_pay)));
                builder.show();
                // finish runs here and again at the end of the type-5 branch.
                finish();
            } else if (resp.errCode == -2) {//支付取消 -2
                // A cancel shows only a toast. Error codes other than 0, -1 and -2 take no action
                // before finish.
                UIUtils.Toast(getString(R.string.pay_is_cancle), false);
            }
            // The activity finishes after every type-5 response. Other response types leave it
            // open.
            finish();
        }
    }
}
