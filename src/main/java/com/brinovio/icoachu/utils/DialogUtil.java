/*
 * Shows Android dialogs and popups through static helpers: one shared loading spinner, a bottom
 * popup for SMS-code login, and several custom-layout AlertDialogs whose buttons dismiss the
 * dialog and then call optional callbacks. The login popup keeps its views and countdown timer in
 * static fields so that the HTTP callbacks and TimeCount can reach them. getHttpCode starts the
 * timer when the server accepts a code request. A successful login calls getUserData, which stores
 * the profile and only then closes the popup. initPopuptWindow has to run before getHttpCode,
 * TimeCount or getUserData, because they all read the static fields it fills.
 */
package com.brinovio.icoachu.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.InputType;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.UserGeneralInfo;
import com.brinovio.icoachu.models.login.RegisteActivity;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.ui.LoadingProgressDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;

/**
 * Dialog 工具类
 *
 */
public class DialogUtil {

    /**
     * 进度ProgressDialog
     */
    private static LoadingProgressDialog mProgressDialog;

    /**
     * 短信验证登录弹窗
     */
    private static PopupWindow popupWindow;
    /**
     * Countdown for the get-code button, created fresh by each initPopuptWindow call and started
     * only after the server accepts a code request.
     */
    private static TimeCount time;
    /**
     * These three views are replaced on every initPopuptWindow call, so getHttpCode's callback and
     * TimeCount always act on the most recently built popup.
     */
    private static Button btnGetCode;
    private static EditText etMobile;
    private static View pWView;

    /**
     * 显示圆形等待Dialog
     *
     * @param context 上下文
     */
    public static void showDialog(final Context context) {
        // Dismisses any earlier spinner before the static reference is overwritten; otherwise the
        // old one would stay on screen with nothing left pointing at it to dismiss.
        if (mProgressDialog != null && mProgressDialog.isShowing())
            mProgressDialog.dismiss();

        mProgressDialog = new LoadingProgressDialog(context);
        mProgressDialog.show();
        mProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // Back closes the spinner through dismissDialog; returning false still lets the
                // dialog run its own default key handling.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismissDialog();
                }
                return false;
            }
        });

    }

    /**
     * 取消Dialog
     */
    public static void dismissDialog() {
        // The null and showing checks make this a no-op when showDialog never ran or the spinner
        // is already gone.
        if (mProgressDialog != null && mProgressDialog.isShowing())
            mProgressDialog.dismiss();

    }

    /**
     * 进度Dialog是否显示
     *
     * @return
     */
    public static boolean isShowing() {
        // Reads the static spinner directly, so callers should only use this after showDialog has
        // run at least once.
        return mProgressDialog.isShowing();
    }

    /**
     * Builds the SMS-login popup from order_quick_login, shows it at the bottom of the window that
     * holds view, and wires the get-code, login and close buttons; client and cacheUtilInstance
     * are passed unchanged to every request made from it.
     */
    @SuppressLint("WrongConstant")
    public static void initPopuptWindow(final Activity context, View view, final AsyncHttpClient client,
                                        final CacheUtil cacheUtilInstance) {
        // 60000 ms in total with a tick every 1000 ms, so the button counts down in whole seconds
        // for about one minute.
        time = new TimeCount(60000, 1000, context);

        popupWindow = new PopupWindow();
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so the root's XML layout params are not applied; the width
        // and height set on the popup below decide its size.
        pWView = inflater.inflate(R.layout.order_quick_login, null);
        ImageView imgCancel = (ImageView) pWView.findViewById(R.id.img_cancel);
        etMobile = (EditText) pWView.findViewById(R.id.et_mobile);
        final EditText etCode = (EditText) pWView.findViewById(R.id.et_code);
        btnGetCode = (Button) pWView.findViewById(R.id.btn_get_code);
        Button btnLoginCommit = (Button) pWView
                .findViewById(R.id.btn_login_commit);
        popupWindow.setContentView(pWView);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        // This second call overwrites the value set just above, so the resize mode is the one in
        // effect and the window resizes when the keyboard opens.
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setOutsideTouchable(false);// 点击外面，popupwindow不dismiss
        // A focusable popup is needed for the EditTexts to take keyboard input, and it also lets
        // the back key dismiss the popup.
        popupWindow.setFocusable(true);// 获取焦点
        popupWindow.update();
        // Anchored to the bottom edge of the window containing view, with zero x and y offsets.
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        // 发送验证码
        btnGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobile = etMobile.getText().toString().trim();
                // Only numbers that pass PhoneUtils.checkPhoneNum reach the server, always with
                // country code +86; anything else shows a toast and sends nothing.
                if (PhoneUtils.checkPhoneNum(mobile)) {
                    getHttpCode("+86", mobile, client, cacheUtilInstance);
                } else {
                    Toast.makeText(context,
                            context.getString(R.string.wrong_num),
                            Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        });
        // 登录
        btnLoginCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Neither field is checked locally here; both trimmed values go straight to login
                // and the server decides.
                String mobile = etMobile.getText().toString().trim();
                String smsCode = etCode.getText().toString().trim();
                try {
                    login(mobile, smsCode, "+86", client, cacheUtilInstance, context);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        });
        imgCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        pWView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    if (popupWindow.isShowing()) {
                    }
                }
            }
        });
    }

    /**
     * Posts countryCode, phone and smsCode as form params. Server code 0 stores the token and
     * fetches the profile, code 3 offers registration, and any other code goes to
     * cacheUtilInstance.errorMessagenum.
     */
    private static void login(String phone, String smsCode, String area,
                              final AsyncHttpClient client, final CacheUtil cacheUtilInstance,
                              final Activity context) throws UnsupportedEncodingException {
        // Strips the plus sign, so "+86" is sent as "86".
        String countryCode = area.replace("+", "");
        RequestParams params = new RequestParams();
        params.put("countryCode", countryCode);
        params.put("phone", phone);
        params.put("smsCode", smsCode);
        client.post(context, "https://app.example:58081/coachStudApp/login/sms", params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
                        // The body is decoded with the platform default charset before the status
                        // is checked.
                        String result = new String(responseBody);
                        // AsyncHttpClient sends only 2xx responses here; this check additionally
                        // drops other 2xx replies, for example a 204, without any message.
                        if (statusCode != 200)
                            return;
                        JSONObject jsonObject = JSON.parseObject(result);
                        // fastjson's getIntValue yields 0 when "code" is absent, so such a reply
                        // takes the success branch.
                        int code = jsonObject.getIntValue("code");
                        if (code == 0) {
                            JSONObject jsonObject2 = jsonObject
                                    .getJSONObject("data");
                            try {
                                // The token and id are cached before the profile request, and the
                                // same token is passed on to getUserData.
                                String token = jsonObject2.getString("token");
                                String id = jsonObject2.getString("id");
                                cacheUtilInstance.saveTokenKey(token, id);
                                // The area is cached with its plus sign, for example "+86", unlike
                                // the stripped countryCode that was sent.
                                cacheUtilInstance.saveArea(area);
                                getUserData(token, client, cacheUtilInstance);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else if (3 == code) {// 未注册提示，是否选择注册
                            // The login popup is not dismissed here, so it stays open behind this
                            // prompt.
                            showDialog1(context);
                        } else {
                            // The server's code goes to CacheUtil, which decides what message to
                            // show.
                            cacheUtilInstance.errorMessagenum(code, null);
                        }

                    }

                    // Network errors and non-2xx replies arrive here and produce no feedback; the
                    // popup stays open.
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {

                    }

                });
    }

    /**
     * Two-button prompt built on item_detail_dialog: cancel just closes it, and confirm opens
     * RegisteActivity from the given activity and then closes it.
     */
    private static void showDialog1(final Activity context) {
        final AlertDialog dialog = new AlertDialog.Builder(context).create();

        // The custom layout is set after show(), because AlertDialog installs its own content when
        // first shown and would replace a layout set earlier; the findViewById calls below only
        // work once this layout is in place.
        dialog.show();
        dialog.getWindow()
                .setContentView(R.layout.item_detail_dialog);

        android.view.WindowManager.LayoutParams p = dialog.getWindow()
                .getAttributes();
        dialog.getWindow().setAttributes(p);

        TextView content = (TextView) dialog
                .findViewById(R.id.dilaog_content);
        TextView title = (TextView) dialog.findViewById(R.id.dilaog_title);
        TextView comfirm = (TextView) dialog.findViewById(R.id.comfirm);
        TextView cancel = (TextView) dialog.findViewById(R.id.item_cancel);
        content.setText(context.getString(R.string.telephone_num_unregister));
        title.setText(context.getString(R.string.look_out));
        cancel.setText(context.getString(R.string.cancel));
        comfirm.setText(context.getString(R.string.registe_imm));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        comfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The registration screen starts before the prompt closes; the login popup under
                // it is left as it is.
                Intent intent = new Intent(context, RegisteActivity.class);
                context.startActivity(intent);
                dialog.dismiss();
            }
        });
    }

    /***
     * 请求验证码
     *
     * @param countryCode
     * @param phone
     * @param client
     * @param cacheUtilInstance
     */
    protected static void getHttpCode(String countryCode, String phone,
                                      final AsyncHttpClient client, final CacheUtil cacheUtilInstance) {
        // The secret header is the MD5 of the fixed app string, the URL path, "sms" and the fixed
        // SMS string joined together.
        String smsNum = "YOUR_SMS_SECRET";
        String url = "/v1/send_login_verification_code/";
        String secret = "YOUR_APP_SECRET" + url + "sms" + smsNum;
        secret = MD5.getMD5(secret);
        // Headers added to AsyncHttpClient stay on the client, so this secret is also sent with
        // every later request made through the same client, including login and getUserData.
        client.addHeader("secret", secret);
        // "+86" becomes "86" for the query string.
        countryCode = countryCode.replace("+", "");
        // The query string is built by concatenation with no URL encoding; in the caller shown,
        // the phone has already passed PhoneUtils.checkPhoneNum.
        client.get(
                "https://app.example:58081/coachStudApp/v1/send_login_verification_code/sms?"
                        + "countryCode=" + countryCode + "&phone=" + phone,
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
                        String result = new String(responseBody);
                        if (statusCode != 200)
                            return;
                        JSONObject jsonObject = JSON.parseObject(result);
                        int code = jsonObject.getIntValue("code");
                        if (code == 0) {
                            // Starts the cooldown and locks the number field, so the code the user
                            // types matches the number it was sent to; TimeCount.onFinish unlocks
                            // the field.
                            time.start();
                            etMobile.setInputType(InputType.TYPE_NULL);
                            etMobile.setEnabled(false);
                            // The popup root becomes focusable while the number field is disabled;
                            // onFinish turns both settings back.
                            pWView.setFocusable(true);
                            pWView.setFocusableInTouchMode(true);
                        } else {
                            // A rejected request leaves the button active and the number editable,
                            // so the user can correct it and retry at once.
                            cacheUtilInstance.errorMessagenum(code, null);

                        }

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {

                    }
                });

    }

    /**
     * Drives the get-code button through its cooldown. It reads the static btnGetCode, etMobile
     * and pWView rather than holding its own views, and uses its activity only for resources.
     */
    static class TimeCount extends CountDownTimer {
        private Activity context;

        public TimeCount(long millisInFuture, long countDownInterval,
                         Activity context) {
            super(millisInFuture, countDownInterval);
            this.context = context;
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // Restores the button's normal look, label and clickability, and re-enables the number
            // field with a phone keyboard.
            btnGetCode.setBackgroundResource(R.drawable.btn_bg_get_code);
            btnGetCode.setText(context.getString(R.string.get_code_again));
            btnGetCode.setTextColor(context.getResources().getColor(
                    R.color.coach_page_title));
            btnGetCode.setClickable(true);
            etMobile.setInputType(InputType.TYPE_CLASS_PHONE);
            etMobile.setEnabled(true);
            pWView.setFocusable(false);
            pWView.setFocusableInTouchMode(false);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Every tick greys out the button and blocks clicks again; repeating this each second
            // is harmless and keeps the button locked for the whole minute.
            btnGetCode.setBackgroundResource(R.drawable.btn_bg_gray_dim);
            btnGetCode.setClickable(false);
            btnGetCode.setTextColor(context.getResources().getColor(
                    R.color.text_color_prompt));
            // Seconds left come from integer division, for example 42750 ms left gives "42", which
            // is passed as a string into the time_count_send format.
            String text = String.format(
                    context.getString(R.string.time_count_send),
                    (millisUntilFinished / 1000) + "");
            btnGetCode.setText(text);
        }
    }

    /**
     * Sends the token as a header and loads the profile; on code 0 it caches the parsed
     * UserGeneralInfo and the phone number, then closes the login popup.
     */
    protected static void getUserData(String token,
                                      final AsyncHttpClient client, final CacheUtil cacheUtilInstance) {
        // Like the secret header, the token stays on the shared client for every later request
        // made through it.
        client.addHeader("token", token);
        client.get("https://app.example:58081/coachStudApp/mine", new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {
                String result = new String(responseBody);
                if (statusCode != 200)
                    return;
                JSONObject jsonObject = JSON.parseObject(result);
                int code = jsonObject.getIntValue("code");
                if (code == 0) {
                    // data is read as a raw JSON string and then mapped onto UserGeneralInfo by
                    // fastjson.
                    String data = jsonObject.getString("data");
                    UserGeneralInfo userGeneralInfo = JSON.parseObject(data,
                            UserGeneralInfo.class);
                    cacheUtilInstance.saveUserInfo(userGeneralInfo);
                    String phone = userGeneralInfo.getPhone();
                    cacheUtilInstance.savePhone(phone);
                    // Dismisses the static login popup, so the popup closes only after the profile
                    // is saved, not as soon as the token arrives.
                    popupWindow.dismiss();
                } else {
                    cacheUtilInstance.errorMessagenum(code, null);
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {

            }
        });

    }
    /**
     * Callback for the left, close or first-choice action of the dialogs below, run after the
     * dialog has been dismissed.
     */
    public interface IDialogNavigationOnClick {
        void navigate();
    }

    /**
     * Callback for the confirm, commit or second-choice action, run after the dialog has been
     * dismissed.
     */
    public interface IDialogConfirmOnClick {
        void confirm();
    }
    /**
     * AlertDialog using the FullscreenTheme_Dialog style; showCommitSuccessDialog also sizes its
     * window to the full screen.
     */
    static class MyFullDialog extends AlertDialog {
        public MyFullDialog(Context context) {
            super(context, R.style.FullscreenTheme_Dialog);
        }

    }

    /**
     * Generic two-button dialog on item_detail_dialog. A null title shows as empty, and null
     * button labels fall back to the cancel and confirm strings. Each button dismisses the dialog
     * and then calls its listener if that listener is non-null.
     */
    public static void showDialog(Context context, String title,
                                  String content, String leftButton, String rightButton,
                                  final IDialogNavigationOnClick naviListener,
                                  final IDialogConfirmOnClick confirmListener, boolean canBack) {

        final AlertDialog detaildialog = new AlertDialog.Builder(context)
                .create();
        // With canBack true, the first back key event is consumed and the dialog stays open;
        // repeated events from a held key return false and get default handling. With canBack
        // false, no key listener is set.
        if (canBack) {
            DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                                     KeyEvent event) {
                    if ((keyCode == KeyEvent.KEYCODE_BACK)
                            && (event.getRepeatCount() == 0)) {
                        return true;
                    } else {
                        return false;
                    }

                }
            };
            detaildialog.setOnKeyListener(keyListener);
        }
        detaildialog.show();
        // Taps outside never close this dialog; only the buttons, or back when canBack is false,
        // can.
        detaildialog.setCanceledOnTouchOutside(false);
        detaildialog.getWindow().setContentView(R.layout.item_detail_dialog);
        android.view.WindowManager.LayoutParams p = detaildialog.getWindow()
                .getAttributes();
        detaildialog.getWindow().setAttributes(p);

        TextView dialogContent = (TextView) detaildialog
                .findViewById(R.id.dilaog_content);
        TextView dialogTitle = (TextView) detaildialog
                .findViewById(R.id.dilaog_title);
        TextView confirmButton = (TextView) detaildialog
                .findViewById(R.id.comfirm);
        TextView naviButton = (TextView) detaildialog
                .findViewById(R.id.item_cancel);

        // A null title becomes an empty string; content is passed to setText as given.
        if (title == null) {
            title = "";
        }
        if (leftButton == null) {
            naviButton.setText(context.getResources().getString(R.string.cancel));
        } else {
            naviButton.setText(leftButton);
        }

        if (rightButton == null) {
            confirmButton.setText(context.getResources().getString(R.string.confirm));
        } else {
            confirmButton.setText(rightButton);
        }

        dialogTitle.setText(title);
        dialogContent.setText(content);
        naviButton.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
                // Dismissing before the callback runs lets the callback open another dialog
                // without the two stacking.
                detaildialog.dismiss();
                if (naviListener != null) {
                    naviListener.navigate();
                }
            }
        });

        confirmButton
                .setOnClickListener(new android.view.View.OnClickListener() {
                    public void onClick(View v) {
                        detaildialog.dismiss();
                        if (confirmListener != null) {
                            confirmListener.confirm();
                        }
                    }
                });
    }

    /**
     * Single-button dialog on my_dialog, with the same title and label defaults as showDialog; the
     * whole buttonLayout row is the click target.
     */
    public static void showTickDialog(Context context, String title,
                                      String content, String button, final IDialogConfirmOnClick confirmListener) {
        final AlertDialog detaildialog = new AlertDialog.Builder(context)
                .create();
        // Outside taps are blocked, but back still cancels the dialog without calling
        // confirmListener.
        detaildialog.setCanceledOnTouchOutside(false);
        detaildialog.show();
        detaildialog.getWindow().setContentView(R.layout.my_dialog);
        android.view.WindowManager.LayoutParams p = detaildialog.getWindow()
                .getAttributes();
        detaildialog.getWindow().setAttributes(p);

        TextView dialogContent = (TextView) detaildialog
                .findViewById(R.id.dilaog_content);
        TextView dialogTitle = (TextView) detaildialog
                .findViewById(R.id.dilaog_title);
        TextView confirmButton = (TextView) detaildialog
                .findViewById(R.id.comfirm);
        LinearLayout confirmLayout = (LinearLayout) detaildialog
                .findViewById(R.id.buttonLayout);

        if (title == null) {
            title = "";
        }
        if (button == null) {
            confirmButton.setText(context.getResources().getString(R.string.confirm));
        } else {
            confirmButton.setText(button);
        }
        dialogTitle.setText(title);
        dialogContent.setText(content);

        // The listener sits on the layout rather than the text, so a tap anywhere in the button
        // row confirms.
        confirmLayout
                .setOnClickListener(new android.view.View.OnClickListener() {
                    public void onClick(View v) {
                        detaildialog.dismiss();
                        if (confirmListener != null) {
                            confirmListener.confirm();
                        }
                    }
                });
    }

    /**
     * Title-less single-button dialog on popup_window_privacy_policy; a null button label falls
     * back to the confirm string, and cancelling with back closes it without calling the listener.
     */
    public static void showHintDialog(Context context, String content, String button,
                                      final IDialogConfirmOnClick confirmListener) {
        final AlertDialog detaildialog = new AlertDialog.Builder(context)
                .create();
        detaildialog.show();

        detaildialog.getWindow().setContentView(
                R.layout.popup_window_privacy_policy);
        android.view.WindowManager.LayoutParams p = detaildialog.getWindow()
                .getAttributes();
        detaildialog.getWindow().setAttributes(p);
        TextView dialogContent = (TextView) detaildialog
                .findViewById(R.id.tv_content);
        Button confirmButton = (Button) detaildialog
                .findViewById(R.id.btn_commit);

        if (button == null) {
            confirmButton.setText(context.getResources().getString(R.string.confirm));
        } else {
            confirmButton.setText(button);
        }
        dialogContent.setText(content);

        confirmButton
                .setOnClickListener(new android.view.View.OnClickListener() {
                    public void onClick(View v) {
                        detaildialog.dismiss();
                        if (confirmListener != null) {
                            confirmListener.confirm();
                        }
                    }
                });
    }


    /**
     * Order confirmation dialog on dialog_pay_cxj: the close icon runs dismissListener and the
     * commit button runs commitListener, each after dismissing and only when the listener is
     * non-null.
     */
    public static void showConfirmOrderDialog(Context context, int money, String leftDetail,
                                              final IDialogNavigationOnClick dismissListener,
                                              final IDialogConfirmOnClick commitListener) {
        final AlertDialog detaildialog = new AlertDialog.Builder(context)
                .create();
        detaildialog.show();

        detaildialog.getWindow().setContentView(R.layout.dialog_pay_cxj);
        android.view.WindowManager.LayoutParams p = detaildialog.getWindow().getAttributes();
        detaildialog.getWindow().setAttributes(p);
        TextView tvMoney = (TextView) detaildialog.findViewById(R.id.tv_money);
        TextView tvDetail = (TextView) detaildialog.findViewById(R.id.tv_detail);
        // A null leftDetail leaves whatever text the layout already defines.
        if (leftDetail != null)
            tvDetail.setText(leftDetail);
        ImageView imgDismiss = detaildialog.findViewById(R.id.iv_dismiss);
        Button btnCommit = detaildialog.findViewById(R.id.btn_confim);

        // money is turned into its decimal string, for example 1500 gives "1500", and
        // Tools.getFormatPrice produces the displayed text.
        tvMoney.setText(Tools.getFormatPrice(String.valueOf(money)));

        imgDismiss.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                detaildialog.dismiss();
                if (dismissListener != null)
                    dismissListener.navigate();
            }
        });
        btnCommit.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                detaildialog.dismiss();
                if (commitListener != null)
                    commitListener.confirm();
            }
        });
    }

    /**
     * Shows a full-screen result page on activity_coach_apply_success through MyFullDialog. The
     * first back key event is always consumed, so only the two buttons close it. All four texts
     * are set exactly as given, with no defaults.
     */
    public static void showCommitSuccessDialog(final Context context, String txtSuccess, String txtDetail, String leftButton, String rightButton,
                                               final IDialogNavigationOnClick naviListener, final IDialogConfirmOnClick confirmListener) {
        MyFullDialog detaildialog = new MyFullDialog(context);
        DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_BACK)
                        && (event.getRepeatCount() == 0)) {
                    return true;
                } else {
                    return false;
                }
            }
        };
        detaildialog.setOnKeyListener(keyListener);
        detaildialog.show();
        Window window = detaildialog.getWindow();
        window.setContentView(R.layout.activity_coach_apply_success);
        WindowManager.LayoutParams p = detaildialog.getWindow()
                .getAttributes();
        // After show(), the window is sized to the screen's pixel width and height from UIUtils,
        // and the decor padding is cleared so the content reaches the edges.
        p.width = UIUtils.getWidthPx(context);
        p.height = UIUtils.getHeightPx(context);
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setAttributes(p);
        Button main_page = (Button) detaildialog.findViewById(R.id.btn_main_page);
        Button check_process = (Button) detaildialog.findViewById(R.id.btn_check_process);
        TextView result_for_you = (TextView) detaildialog.findViewById(R.id.tv_result);
        TextView result_for_you_detail = (TextView) detaildialog.findViewById(R.id.tv_result_detail);

        result_for_you.setText(txtSuccess);
        result_for_you_detail.setText(txtDetail);
        main_page.setText(leftButton);
        check_process.setText(rightButton);

        main_page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // detaildialog is effectively final, so the anonymous listeners can capture it.
                detaildialog.dismiss();
                if (naviListener != null) {
                    naviListener.navigate();
                }

            }
        });
        check_process.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                detaildialog.dismiss();
                if (confirmListener != null) {
                    confirmListener.confirm();
                }
            }
        });
    }

    /**
     * Bottom popup with a title and two choices. Picking a choice runs its callback and copies
     * that choice's label into tv, and any of the three rows dismisses the popup.
     */
    @SuppressLint("WrongConstant")
    public static void popBottom(final Activity activity, View view, final TextView tv, String first, String second, String title, final IDialogNavigationOnClick iDialogNavigationOnClick, final IDialogConfirmOnClick iDialogConfirmOnClick) {
        final PopupWindow popupWindow = new PopupWindow();
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.bottom_select_layout, null);
        TextView tvTitle = (TextView) contentView.findViewById(R.id.bottom_title);
        TextView tvFirst = (TextView) contentView.findViewById(R.id.bottom_first);
        TextView tvSecond = (TextView) contentView.findViewById(R.id.bottom_second);
        TextView tvCancel = (TextView) contentView.findViewById(R.id.bottom_cancel);

        tvCancel.setText(UIUtils.getString(R.string.cancel));
        tvTitle.setText(title);
        tvFirst.setText(first);
        tvSecond.setText(second);

        popupWindow.setContentView(contentView);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(false);// 如果点击外面，popupwindow不dimiss，需要点击取消才能退出
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel row matches no case and falls straight through to the dismiss. The
                // callback for the chosen row is called without a null check, so it must be
                // supplied, and it runs before tv is updated.
                switch (v.getId()) {
                    case R.id.bottom_first:
                        iDialogNavigationOnClick.navigate();
                        // first and second are effectively final parameters captured here, so tv
                        // receives exactly the label shown on the row.
                        tv.setText(first);
                        break;
                    case R.id.bottom_second:
                        iDialogConfirmOnClick.confirm();
                        tv.setText(second);
                        break;
                    // 点击取消弹窗自动取消
                }
                // Runs for every row, so a choice, or cancel, always closes the popup after its
                // handling.
                popupWindow.dismiss();
            }
        };
        tvCancel.setOnClickListener(onClickListener);
        tvFirst.setOnClickListener(onClickListener);
        tvSecond.setOnClickListener(onClickListener);
    }
}
