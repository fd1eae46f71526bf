/*
 * Collects invoice details for a set of orders, submits the invoice with a fixed postage fee, and
 * pays that fee through Alipay or WeChat Pay. onCreate binds the views and calls initView, which
 * shows the amount, attaches watchers to the two text fields and calls initData to fetch the saved
 * invoice titles and the address list. Every network reply, text-length report and Alipay result
 * arrives on one Handler keyed by msg.what. The submit reply (14) leads to a signing request (15
 * or 16), and that reply starts the chosen payment. updateCommit gates the submit button, and
 * isCommit blocks a second submission until a payment result resets it.
 */
package com.brinovio.icoachu.models.receipts;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.brinovio.icoachu.BaseActivity;
import com.brinovio.icoachu.MainActivity;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.Address;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.models.coach.PayResult;
import com.brinovio.icoachu.models.my.AddressAddActivity;
import com.brinovio.icoachu.models.my.MyAddressActivity;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.ui.NoClipBoardEditText;
import com.brinovio.icoachu.ui.TextLimitWatcher;
import com.brinovio.icoachu.utils.ActManager;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.utils.DialogUtil;
import com.brinovio.icoachu.utils.UIUtils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class EditReceiptsActivity extends BaseActivity {
    @BindView(R.id.root)
    View root;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_address)
    View ivAddress;
    @BindView(R.id.ll_receipt_number)
    LinearLayout llReceiptNumber;
    @BindView(R.id.commit)
    TextView commit;
    @BindView(R.id.receipt_account)
    TextView receiptAccount;
    @BindView(R.id.receipt_address)
    TextView receiptAddress;
    @BindView(R.id.receipt_detail)
    TextView receiptDetail;
    @BindView(R.id.receipt_name_and_phone)
    TextView receiptNameAndPhone;
    @BindView(R.id.cb_wxpay)
    CheckBox cbWxpay;
    @BindView(R.id.cb_alipay)
    CheckBox cbAlipay;
    @BindView(R.id.address)
    LinearLayout address;
    @BindView(R.id.receipt_head)
    NoClipBoardEditText receiptHead;
    @BindView(R.id.receipt_head_style)
    TextView receiptHeadStyle;
    @BindView(R.id.receipt_number)
    NoClipBoardEditText receiptNumber;
    @BindView(R.id.empty_address)
    LinearLayout emptyAddress;
    /**
     * Header type: 0 shows the tax-number row and requires its text before submit, 1 hides it and
     * ignores it; it starts at 1.
     */
    private int type = 1;
    /**
     * title holds the type-0 header text and ownTitle the type-1 text; both are filled by reply 12
     * and kept current by edits, so switching type restores what was last entered for that type.
     */
    private String title;
    private String ownTitle;
    /**
     * Order ids passed in by the caller, sent in the submit body as the orderIds array.
     */
    private ArrayList<String> classIds;
    /**
     * Invoice amount from the intent extra, defaulting to 0; it is shown on screen and sent
     * unchanged in the submit body.
     */
    private double amount;
    private MyAsyncHttpClient httpClient;
    /**
     * 0 means no address chosen yet; updateCommit needs a positive id, and onActivityResult uses 0
     * to decide whether to show the empty-address panel.
     */
    private int addressId;
    /**
     * Latest lengths posted by the header watcher (message 1) and the tax-number watcher (message
     * 2).
     */
    private int length1;
    private int length2;

    /**
     * Created on the main thread, so every case below runs on the UI thread, including the Alipay
     * result that pay() posts from its worker thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            JSONObject obj = null;
            switch (msg.what) {
                case 1:
                    // After storing the length, the header text is copied into the field for the
                    // current type, so the picker can restore it later.
                    length1 = (Integer) msg.obj;
                    updateCommit();
                    if (type == 0) {
                        title = receiptHead.getText().toString();
                    } else {
                        ownTitle = receiptHead.getText().toString();
                    }
                    break;
                case 2:
                    length2 = (Integer) msg.obj;
                    updateCommit();
                    break;
                case 3:
                    // msg.obj is the raw string returned by PayTask.pay in pay().
                    PayResult payResult = new PayResult("" + msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // Only "9000" shows the success dialog; isCommit stays true on that path, so
                    // the order cannot be submitted again.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        DialogUtil.showCommitSuccessDialog(EditReceiptsActivity.this, UIUtils.getString(R.string.order_success_info), UIUtils.getString(R.string.order_success_detail),
                                UIUtils.getString(R.string.go_home), UIUtils.getString(R.string.check_detail), new DialogUtil.IDialogNavigationOnClick() {
                                    @Override
                                    public void navigate() {
                                        // Going home closes the two earlier receipt screens
                                        // tracked by ActManager before opening MainActivity and
                                        // finishing this one.
                                        ActManager.getAppManager().finishActivity(ComeInReceiptActivity.class, false);
                                        ActManager.getAppManager().finishActivity(CreateReceiptsActivity.class, false);
                                        startActivity(new Intent(EditReceiptsActivity.this, MainActivity.class));
                                        finish();
                                    }
                                }, new DialogUtil.IDialogConfirmOnClick() {
                                    @Override
                                    public void confirm() {
                                        ActManager.getAppManager().finishActivity(CreateReceiptsActivity.class, false);
                                        Intent intent = new Intent(EditReceiptsActivity.this, ReceiptsDetailActivity.class);
                                        // payNumber was stored from reply 14 before payment
                                        // started, so the detail screen opens on the order just
                                        // paid.
                                        intent.putExtra("id", payNumber);
                                        startActivity(intent);
                                        finish();
                                    }
                                });
                    } else {
                        // “8000”：支付结果确认中
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(EditReceiptsActivity.this, getString(R.string.pay_underway_title), Toast.LENGTH_SHORT).show();
                        } else if (TextUtils.equals(resultStatus, "6001")) { // 用户中途取消
                            UIUtils.Toast(getString(R.string.pay_is_cancle), false);
                        } else {
                            // 其他值判断为支付失败
                            MobclickAgent.onEvent(EditReceiptsActivity.this, "failedpayment");
                            Toast.makeText(EditReceiptsActivity.this, getString(R.string.pay_unsuccessful_title), Toast.LENGTH_SHORT).show();
                            // A failed payment closes this screen, while the pending and cancelled
                            // cases keep it open.
                            finish();
                        }
                        // Reached for every non-success status, this re-enables submit so the user
                        // can retry from the same form.
                        isCommit = false;
                    }
                    break;
                default:
                    if (msg.what != 1 && msg.what != 2 && msg.what != 3) {
                        // Every code other than 1, 2 and 3 carries a JSON string from the HTTP
                        // client, parsed once here before dispatch on the request code.
                        obj = JSON.parseObject((String) msg.obj);
                    }
                    switch (msg.what) {
                        case 12:
                            // Reply 12: the saved header data. Setting receiptHead fires the
                            // header watcher, which stores the text into title or ownTitle by the
                            // current type; type is still 1 at load, so ownTitle keeps its value.
                            JSONObject jsonObject = JSON.parseObject(obj.getString("data"));
                            title = jsonObject.getString("title");
                            String dutyParagraph = jsonObject.getString("dutyParagraph");
                            ownTitle = jsonObject.getString("ownTitle");

                            if (!TextUtils.isEmpty(ownTitle)) {
                                receiptHead.setText(ownTitle);
                            }
                            // The tax number is filled in only when both the saved title and
                            // dutyParagraph are non-empty.
                            if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(dutyParagraph)) {
                                receiptNumber.setText(dutyParagraph);
                            }
                            break;
                        case 13:
                            // Reply 13: the first address in the list becomes the selection; an
                            // empty or null list shows the panel that leads to adding one.
                            List<Address> addressList = JSON.parseArray(obj.getString("data"), Address.class);
                            if (addressList != null && addressList.size() > 0) {
                                Address address = addressList.get(0);
                                addressId = address.getId();
                                emptyAddress.setVisibility(View.GONE);
                                EditReceiptsActivity.this.address.setVisibility(View.VISIBLE);
                                receiptAddress.setText(address.getLocationAddress() + address.getDetailAddress());
                                receiptNameAndPhone.setText(address.getConsignee() + "  " + address.getPhone());
                                updateCommit();
                            } else {
                                emptyAddress.setVisibility(View.VISIBLE);
                                EditReceiptsActivity.this.address.setVisibility(View.GONE);
                            }
                            break;
                        case 14:
                            JSONObject jsonObject1 = JSON.parseObject(obj.getString("data"));
                            // Reply 14: the server's order number drives the signing request. The
                            // Alipay request returns as 15 and the WeChat one (payType=1) as 16;
                            // both send type=3.
                            payNumber = jsonObject1.getIntValue("payNumber");
                            if (cbAlipay.isChecked()) {
                                httpClient.onGetHttp("https://api.receipts.example:58081/coachStudApp/trade/alipay/app_sign?orderId=" + payNumber + "&type=3", handler, 15);
                            } else {
                                httpClient.onGetHttp("https://api.receipts.example:58081/coachStudApp/trade/weixin/app_sign?payType=1&orderId=" + payNumber + "&type=3", handler, 16);
                            }
                            break;
                        case 15:
                            // Reply 15: signUrl is the signed order string passed straight to the
                            // Alipay SDK.
                            JSONObject jsonObject2 = obj.getJSONObject("data");
                            String signedOrderId = jsonObject2.getString("signUrl");
                            pay(signedOrderId);
                            break;
                        case 16:// 获取订单信息回调
                            // Reply 16: each signPayData field maps one to one onto a PayReq field
                            // in weChatPay.
                            JSONObject signPayData = obj.getJSONObject("data").getJSONObject("signPayData");
                            String appId = signPayData.getString("appid");
                            String noncestr = signPayData.getString("noncestr");
                            String packages = signPayData.getString("package");
                            String partnerid = signPayData.getString("partnerid");
                            String prepayid = signPayData.getString("prepayid");
                            String sign = signPayData.getString("sign");
                            String timestamp = signPayData.getString("timestamp");
                            weChatPay(appId, noncestr, packages, partnerid, prepayid, sign, timestamp);
                            break;
                        // Any other reply code also re-enables submit.
                        default:
                            isCommit = false;
                            break;
                    }
                    break;
            }
        }
    };

    /**
     * Sends the payment request to the WeChat app through the SDK. No result comes back to this
     * Handler; instead the cache receipt flag is set, and onStart later clears it.
     */
    private void weChatPay(String appId, String noncestr, String packages, String partnerid, String prepayid, String sign, String timestamp) {
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        iwxapi.registerApp("YOUR_WECHAT_APP_ID");
        PayReq req = new PayReq();
        req.appId = appId;
        req.partnerId = partnerid;
        req.prepayId = prepayid;
        req.nonceStr = noncestr;
        req.timeStamp = timestamp;
        req.packageValue = packages;
        req.sign = sign;
        req.extData = "app data";
        iwxapi.sendReq(req);
        CacheUtil.getInstance(this).setReceipt(true);
    }

    /**
     * PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread, and its result is
     * posted as message 3 so UI work stays on the main thread.
     */
    private void pay(final String signedOrderId) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(EditReceiptsActivity.this);
                String result = alipay.pay(signedOrderId, true);
                Message msg = new Message();
                msg.what = 3;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };
        // 在子线程中发起支付，结果通过 handler 返回
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * The selected state doubles as the enabled flag checked by the commit click. For example,
     * addressId 5, header length 3, type 0 and tax-number length 0 leave it unselected; the same
     * values with type 1 select it.
     */
    private void updateCommit() {
        if (addressId > 0 && length1 > 0 && (type == 1 || length2 > 0)) {
            commit.setSelected(true);
        } else {
            commit.setSelected(false);
        }
    }

    /**
     * Order number from the submit reply (14). It is used for the signing requests and as the id
     * extra for the detail screen.
     */
    private int payNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_receipts);
        ButterKnife.bind(this);
        // Requests made through this client report back to handler with the message code passed to
        // each call.
        httpClient = MyAsyncHttpClient.getInstance(this);
        initView();
    }



    @Override
    public void initView() {
        tvTitle.setText(R.string.create_receipts);
        Intent intent = getIntent();
        classIds = intent.getStringArrayListExtra("classIds");
        amount = intent.getDoubleExtra("amount", 0);

        // Amounts above 1 use R.string.yuan_s, while 1 or less use R.string.yuan. Both colour the
        // formatted price.
        if (amount > 1) {
            UIUtils.formatTextViewColor(receiptAccount, R.string.yuan_s, 0xff323232,
                    0xffff5c34, Tools.getFormatPrice(String.valueOf(amount)));
        } else {
            UIUtils.formatTextViewColor(receiptAccount, R.string.yuan, 0xff323232,
                    0xffff5c34, Tools.getFormatPrice(String.valueOf(amount)));
        }
        // Each watcher gets the handler and a code (1 for the header, 2 for the tax number), which
        // the handler reads as that field's current length.
        receiptHead.addTextChangedListener(new TextLimitWatcher(receiptHead, 100, handler, 1));
        receiptNumber.addTextChangedListener(new TextLimitWatcher(receiptNumber, 100, handler, 2));

        initData();
    }

    @Override
    public void initData() {
        // Both requests are sent at once, and their replies (12 and 13) may arrive in either
        // order.
        httpClient.onGetHttp("https://api.receipts.example:58081/coachStudApp/invoice/own", handler, 12);
        httpClient.onGetHttp("https://api.receipts.example:58081/coachStudApp/addresses", handler, 13);
    }

    @Override
    public void initListener() {

    }

    /**
     * Single click handler for every bound control, dispatched on the view id.
     */
    @OnClick({R.id.address, R.id.ll_back, R.id.receipt_head_style, R.id.empty_address, R.id.cb_alipay, R.id.cb_wxpay, R.id.commit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.empty_address:
                // Request code 3 opens address creation; onActivityResult expects result code 2
                // with an "entity" extra.
                Intent intent1 = new Intent(this, AddressAddActivity.class);
                intent1.putExtra("from", "ttm");
                startActivityForResult(intent1, 3);
                break;
            case R.id.ll_back:
                finish();
                break;
            case R.id.receipt_head_style:
                // type is set before setText so that the watcher message triggered by setText
                // saves the text under the newly chosen type and recomputes the button state.
                DialogUtil.popBottom(this, root, receiptHeadStyle, UIUtils.getString(R.string.enterprise), UIUtils.getString(R.string.personer), UIUtils.getString(R.string.head_select_style),
                        new DialogUtil.IDialogNavigationOnClick() {
                            @Override
                            public void navigate() {
                                type = 0;
                                llReceiptNumber.setVisibility(View.VISIBLE);
                                receiptHead.setText(title);
                            }
                        }, new DialogUtil.IDialogConfirmOnClick() {
                            @Override
                            public void confirm() {
                                type = 1;
                                llReceiptNumber.setVisibility(View.GONE);
                                receiptHead.setText(ownTitle);
                            }
                        });
                break;
            case R.id.address:
                // Request code 2 opens address selection; onActivityResult expects result code 1
                // with an "address" extra.
                Intent intent = new Intent(this, MyAddressActivity.class);
                intent.putExtra("from", "ttm");
                startActivityForResult(intent, 2);
                break;
            case R.id.cb_wxpay:
                // The checkbox has already toggled when this runs; the other box is set to the
                // opposite state, so after each click exactly one method is checked.
                if (cbWxpay.isChecked()) {
                    cbAlipay.setChecked(false);
                } else {
                    cbAlipay.setChecked(true);
                }
                break;
            case R.id.cb_alipay:
                if (cbAlipay.isChecked()) {
                    cbWxpay.setChecked(false);
                } else {
                    cbWxpay.setChecked(true);
                }
                break;
            case R.id.commit:
                // An unselected button means updateCommit's conditions are not met, so the tap is
                // ignored.
                if (!commit.isSelected()) {
                    return;
                }
                if (!Tools.patternChineseOrEnglish(receiptHead.getText().toString())) {
                    showShortToast(getString(R.string.receipt_head_error));
                    return;
                }
                if (type == 0) {
                    // For type 0, the tax number is rejected if it matches patternChinese or
                    // contains a space.
                    if (Tools.patternChinese(receiptNumber.getText().toString()) || receiptNumber.getText().toString().contains(" ")) {
                        showShortToast(getString(R.string.duty_paragraph_error));
                        return;
                    }
                }
                // The dialog shows a postage of 10, the same value sent as postage in the body
                // below.
                DialogUtil.showConfirmOrderDialog(this, 10, UIUtils.getString(R.string.postage), null, new DialogUtil.IDialogConfirmOnClick() {
                    @Override
                    public void confirm() {
                        // Guards against a second submission while one is in progress; the flag is
                        // reset only by a non-success payment result or an unhandled reply code.
                        if (isCommit) {
                            return;
                        }
                        org.json.JSONObject object = new org.json.JSONObject();
                        try {

                            object.put("addressId", addressId);
                            object.put("amount", amount);
                            object.put("detail", receiptDetail.getText());
                            if (type == 0) {
                                object.put("dutyParagraph", receiptNumber.getText());
                            }
                            // payType 0 means Alipay and 1 means WeChat, matching the checkbox
                            // that reply 14 uses to choose the signing request.
                            object.put("payType", cbAlipay.isChecked() ? 0 : 1);
                            object.put("postage", 10);
                            object.put("title", receiptHead.getText());
                            object.put("type", type);

                            JSONArray objects = new JSONArray();
                            for (String s : classIds) {
                                objects.put(s);
                            }

                            object.put("orderIds", objects);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Set before posting so repeated confirm taps return early while the
                        // request and payment are under way.
                        isCommit = true;
                        httpClient.onPostHttpJson("https://api.receipts.example:58081/coachStudApp/invoice/submit", object, handler, 14);
                    }
                });
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A new address (request 3, result 2) or a chosen address (request 2, result 1) replaces
        // the current one; any other return leaves the selection as it was.
        super.onActivityResult(requestCode, resultCode, data);
        Address address = null;
        // 新建地址回来
        if (requestCode == 3 && resultCode == 2) {
            address = (Address) data.getSerializableExtra("entity");
        } // 选择地址返回
        else if (requestCode == 2 && resultCode == 1) {

            address = (Address) data.getSerializableExtra("address");
        }
        if (address != null) {
            addressId = address.getId();
            emptyAddress.setVisibility(View.GONE);
            this.address.setVisibility(View.VISIBLE);
            receiptAddress.setText(address.getLocationAddress() + address.getDetailAddress());
            receiptNameAndPhone.setText(address.getConsignee() + "  " + address.getPhone());

            updateCommit();
        } else {
            // With no address picked and none set earlier, the empty-address panel stays visible.
            if (addressId == 0) {
                emptyAddress.setVisibility(View.VISIBLE);
                this.address.setVisibility(View.GONE);
            }
        }
    }

    /**
     * True from submit until a payment result or an unhandled reply resets it.
     */
    private boolean isCommit;

    @Override
    protected void onStart() {
        super.onStart();
        // When the cached success flag is set, the same success dialog as for Alipay is shown,
        // then both cache flags are cleared so the dialog appears only once.
        if (CacheUtil.getInstance(this).getReceiptSuccess(false)) {
            DialogUtil.showCommitSuccessDialog(EditReceiptsActivity.this, UIUtils.getString(R.string.order_success_info), UIUtils.getString(R.string.order_success_detail),
                    UIUtils.getString(R.string.go_home), UIUtils.getString(R.string.check_detail), new DialogUtil.IDialogNavigationOnClick() {
                        @Override
                        public void navigate() {

                            ActManager.getAppManager().finishActivity(ComeInReceiptActivity.class, false);
                            ActManager.getAppManager().finishActivity(CreateReceiptsActivity.class, false);
                            startActivity(new Intent(EditReceiptsActivity.this, MainActivity.class));
                            finish();
                        }
                    }, new DialogUtil.IDialogConfirmOnClick() {
                        @Override
                        public void confirm() {

                            ActManager.getAppManager().finishActivity(CreateReceiptsActivity.class, false);
                            Intent intent = new Intent(EditReceiptsActivity.this, ReceiptsDetailActivity.class);
                            intent.putExtra("id", payNumber);
                            startActivity(intent);
                            finish();
                        }
                    });

            // Clearing the flags and isCommit happens right after the dialog is shown, not after
            // the user picks an option.
            isCommit = false;
            CacheUtil.getInstance(this).saveReceiptSuccess(false);
            CacheUtil.getInstance(this).setReceipt(false);
        }
    }
}
