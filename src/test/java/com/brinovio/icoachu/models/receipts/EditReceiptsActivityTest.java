/*
 * Tests the invoice form. It opens with two order ids and an amount of 300.0, and prefills the
 * title from invoice/own and an address from addresses. On commit it shows a postage dialog.
 * Confirming posts invoice/submit, then asks the Alipay or WeChat sign endpoint about the returned
 * payNumber. PayTask's test hook sets the Alipay outcome for the next payment and is cleared in
 * tearDown. The cases are: a personal invoice paid by Alipay; title and tax-number checks leading
 * to a company invoice paid by WeChat; a saved title without a tax number; and a cancelled payment
 * that can be tried again.
 */
package com.brinovio.icoachu.models.receipts;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.alipay.sdk.app.PayTask;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.support.FakeServer;
import com.brinovio.icoachu.support.Screen;
import com.brinovio.icoachu.utils.CacheUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Fill in the invoice, submit it and pay the postage. */
@RunWith(RobolectricTestRunner.class)
public class EditReceiptsActivityTest {
    private static final String SUBMIT = "/coachStudApp/invoice/submit";
    private static final String SIGN = "/coachStudApp/trade/alipay/app_sign";
    private FakeServer server;

    @Before
    public void setUp() throws Exception {
        server = FakeServer.start();
        CacheUtil.getInstance(RuntimeEnvironment.getApplication()).saveTokenKey("tok-1", "5");
        // The saved data holds a company title with its tax number and a separate personal title;
        // the form opens as personal, so open() expects Wang Li.
        server.on("GET", "/coachStudApp/invoice/own", "{\"code\":0,\"msg\":\"ok\",\"data\":{\"title\":\"Acme Ltd\","
                + "\"dutyParagraph\":\"91110000X\",\"ownTitle\":\"Wang Li\"}}");
        server.on("GET", "/coachStudApp/addresses", "{\"code\":0,\"msg\":\"ok\",\"data\":[{\"id\":11,\"consignee\":\"Li\","
                + "\"phone\":\"13800000000\",\"locationAddress\":\"Beijing \",\"detailAddress\":\"Road 1\"}]}");
        // The payNumber 555 becomes the orderId of the sign request and later the id passed to the
        // detail screen.
        server.on("POST", SUBMIT, "{\"code\":0,\"msg\":\"ok\",\"data\":{\"payNumber\":555}}");
        server.on("GET", SIGN, "{\"code\":0,\"msg\":\"ok\",\"data\":{\"signUrl\":\"signed-postage\"}}");
    }

    @After
    public void tearDown() {
        // Clears the preset Alipay result so it cannot apply to a later test's payment.
        PayTask.setNextResultForTest(null);
        server.close();
    }

    /**
     * Clicks, then lets the looper run once, so posted UI work finishes and ButterKnife accepts
     * the next click.
     */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        Screen.await(() -> true, 0);
    }

    /** As CreateReceiptsActivity's "next" opens it, once the saved title and the address are in. */
    private EditReceiptsActivity open() {
        Intent intent = new Intent().putStringArrayListExtra("classIds", new ArrayList<>(Arrays.asList("101", "102")))
                .putExtra("amount", 300.0);
        EditReceiptsActivity activity = Robolectric.buildActivity(EditReceiptsActivity.class, intent).setup().get();
        // commit becomes selected only after the saved title and address arrived, so this waits
        // for both answers before the test acts.
        assertTrue(Screen.await(() -> activity.findViewById(R.id.commit).isSelected(), 10000));
        assertEquals("Wang Li", head(activity).getText().toString());
        return activity;
    }

    private static EditText head(Activity a) {
        return (EditText) a.findViewById(R.id.receipt_head);
    }

    /** Commit, then "pay" in the 10 CNY postage dialog. */
    private static void commitAndConfirmPostage(EditReceiptsActivity activity) {
        click(activity, R.id.commit);
        // The postage dialog is the latest dialog shown, and its confirm button starts the submit.
        Dialog postage = ShadowDialog.getLatestDialog();
        assertTrue(postage.isShowing());
        postage.findViewById(R.id.btn_confim).performClick();
    }

    @Test
    public void submitsAPersonalInvoiceAndPaysThePostage() throws Exception {
        EditReceiptsActivity activity = open();
        click(activity, R.id.cb_alipay);
        // Presets the result the Alipay task returns for the coming payment; the test then expects
        // the success dialog.
        PayTask.setNextResultForTest("resultStatus={9000};memo={};result={paid}");
        commitAndConfirmPostage(activity);

        JSONObject body = new JSONObject(server.await(SUBMIT).body);
        assertEquals(11, body.getInt("addressId"));
        assertEquals(300.0, body.getDouble("amount"), 0.001);
        // payType 0 follows from checking cb_alipay; the company test, which leaves it unchecked,
        // gets 1.
        assertEquals(0, body.getInt("payType"));
        // Postage 10 matches the 10 CNY named in the dialog.
        assertEquals(10, body.getInt("postage"));
        assertEquals("Wang Li", body.getString("title"));
        assertEquals("Training fee", body.getString("detail"));
        // type 1 is the personal invoice, so no dutyParagraph is sent.
        assertEquals(1, body.getInt("type"));
        assertFalse(body.has("dutyParagraph"));
        assertEquals("[\"101\",\"102\"]", body.getJSONArray("orderIds").toString());
        // The Alipay sign request carries payNumber 555 as orderId, with type 3.
        assertEquals(SIGN + "?orderId=555&type=3", server.await(SIGN).uri);

        // The success dialog appears after the payment; its check-progress button opens
        // ReceiptsDetailActivity for id 555.
        assertTrue(Screen.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_check_process) != null, 10000));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_check_process).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReceiptsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(555, detail.getIntExtra("id", 0));
    }

    @Test
    public void titleAndTaxNumberChecksThenACompanyInvoice() throws Exception {
        EditReceiptsActivity activity = open();

        // a title with other signs is refused
        head(activity).setText("Wang@Li");
        // Running the looper lets the field's listeners see the new text before commit is clicked.
        Screen.await(() -> true, 0);
        click(activity, R.id.commit);
        // A title containing '@' is refused with the title error toast.
        assertEquals(activity.getString(R.string.receipt_head_error), ShadowToast.getTextOfLatestToast());

        // company: the saved company title comes in; a tax number with a space is refused
        click(activity, R.id.receipt_head_style);
        // The style picker is a PopupWindow; bottom_first in it switches to a company invoice,
        // which puts the saved company title into the field.
        PopupWindow style = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        style.getContentView().findViewById(R.id.bottom_first).performClick();
        Screen.await(() -> true, 0);
        assertEquals("Acme Ltd", head(activity).getText().toString());
        EditText number = (EditText) activity.findViewById(R.id.receipt_number);
        number.setText("9111 0000X");
        Screen.await(() -> true, 0);
        // Counts earlier submits so the assert below proves the tax number with a space sent
        // nothing.
        int submitted = server.requests(SUBMIT).size();
        click(activity, R.id.commit);
        assertEquals(activity.getString(R.string.duty_paragraph_error), ShadowToast.getTextOfLatestToast());
        assertEquals(submitted, server.requests(SUBMIT).size());

        // a too long tax number is cut in its own field; the title stays
        StringBuilder longNumber = new StringBuilder();
        // 120 digits, more than the field keeps; the check below only needs the kept length to be
        // shorter.
        for (int i = 0; i < 120; i++) {
            longNumber.append('9');
        }
        number.setText(longNumber);
        Screen.await(() -> true, 0);
        // Cutting the tax number must leave the title field as it was.
        assertEquals("Acme Ltd", head(activity).getText().toString());
        assertTrue(number.getText().length() < 120);

        // a valid tax number: a company invoice with it, paid with WeChat (not checked: Alipay)
        number.setText("91110000X");
        Screen.await(() -> true, 0);
        commitAndConfirmPostage(activity);
        JSONObject body = new JSONObject(server.await(SUBMIT).body);
        // type 0 is the company invoice, and it carries the tax number.
        assertEquals(0, body.getInt("type"));
        assertEquals("Acme Ltd", body.getString("title"));
        assertEquals("91110000X", body.getString("dutyParagraph"));
        // With cb_alipay unchecked the payment goes through WeChat: payType 1, and the weixin sign
        // endpoint with payType=1, orderId=555 and type=3.
        assertEquals(1, body.getInt("payType"));
        assertTrue(server.await("/coachStudApp/trade/weixin/app_sign").uri.endsWith("?payType=1&orderId=555&type=3"));
    }

    @Test
    public void aPersonalInvoiceNeedsNoSavedTaxNumber() throws Exception {
        // Registered again for the same path, with only a personal title and no company title or
        // tax number; opening and committing must still work.
        server.on("GET", "/coachStudApp/invoice/own", "{\"code\":0,\"msg\":\"ok\",\"data\":{\"ownTitle\":\"Wang Li\"}}");
        EditReceiptsActivity activity = open();
        commitAndConfirmPostage(activity);
        JSONObject body = new JSONObject(server.await(SUBMIT).body);
        assertEquals(1, body.getInt("type"));
        assertEquals("Wang Li", body.getString("title"));
    }

    @Test
    public void anUnpaidPostageLetsTheUserTryAgain() {
        EditReceiptsActivity activity = open();
        click(activity, R.id.cb_alipay);
        // No Alipay result is preset here, and the test expects the cancelled-payment toast
        // instead of the success dialog.
        commitAndConfirmPostage(activity);
        String cancelled = activity.getString(R.string.pay_is_cancle);
        assertTrue(Screen.await(() -> cancelled.equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertFalse(activity.isFinishing());

        // The screen stays open, and a second commit and confirm submits again, giving two submit
        // requests.
        commitAndConfirmPostage(activity);
        assertTrue(Screen.await(() -> server.requests(SUBMIT).size() == 2, 10000));
    }
}
