/*
 * Checks the textbook order detail screen against canned order JSON, where behaviour depends on
 * orderStatus. An order with status 102 loads delivery traces and can be confirmed as received,
 * while one with status 100 hides delivery tracking and offers cancel and pay. Every test opens
 * the screen through open, which registers the order reply first and waits until the consignee
 * name is shown, so later steps act on a loaded order. setUp saves a token and starts the server,
 * and tearDown closes it.
 */
package com.brinovio.icoachu.models.my;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.BookOrderEntity;
import com.brinovio.icoachu.models.login.RegisteProtocolActivity;
import com.brinovio.icoachu.support.FakeServer;
import com.brinovio.icoachu.support.Screen;
import com.brinovio.icoachu.utils.CacheUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The textbook order: track delivery, confirm receipt, or pay / cancel an unpaid one. */
@RunWith(RobolectricTestRunner.class)
public class MyOrderDetailActivityTest {
    /**
     * Path of the order lookup; 31 matches the orderId in both the intent and the JSON.
     */
    private static final String ORDER = "/coachStudApp/book_order/31";
    private FakeServer server;

    @Before
    public void setUp() throws Exception {
        server = FakeServer.start();
        CacheUtil.getInstance(RuntimeEnvironment.getApplication()).saveTokenKey("tok-1", "5");
    }

    @After
    public void tearDown() {
        server.close();
    }

    /**
     * Only orderStatus varies; postCompany SF and postNo 123 feed the logistics query and the
     * tracking extras checked later.
     */
    private static String order(int status) {
        return "{\"code\":0,\"msg\":\"ok\",\"data\":{\"orderId\":31,\"orderCode\":\"B31\",\"orderStatus\":" + status + ","
                + "\"payAmount\":25,\"consignee\":\"Li\",\"phone\":\"13800000000\",\"locationAddress\":\"Beijing \","
                + "\"detailAddress\":\"Road 1\",\"postCompany\":\"SF\",\"postNo\":\"123\",\"createTime\":\"1700000000000\","
                + "\"book\":{\"bookName\":\"Grammar\",\"price\":25,\"bookNum\":1}}}";
    }

    /** As BookPaySuccess's "view order" opens it. */
    private MyOrderDetailActivity open(int status) {
        server.on("GET", ORDER, order(status));
        // Extras as the pay-success screen sends them; orderId must be a long, and classId 21
        // comes back on the screen opened after a cancel.
        Intent intent = new Intent().putExtra("orderId", 31L).putExtra("classId", 21).putExtra("courseId", 3).putExtra("from", "OTO");
        MyOrderDetailActivity activity = Robolectric.buildActivity(MyOrderDetailActivity.class, intent).setup().get();
        TextView name = (TextView) activity.findViewById(R.id.tv_name);
        // Waits for the consignee "Li" because the order arrives asynchronously; after that,
        // callers may read any field of the order.
        assertTrue(Screen.await(() -> "Li".contentEquals(name.getText()), 10000));
        return activity;
    }

    @Test
    public void tracksTheParcelAndConfirmsReceipt() {
        server.on("GET", "/coachStudApp/order/logistics", "{\"code\":0,\"msg\":\"ok\",\"data\":{\"companyCode\":\"SF\","
                + "\"logisticCode\":\"123\",\"traces\":[{\"acceptStation\":\"Beijing hub\",\"acceptTime\":\"2026-01-01 10:00\"}]}}");
        MyOrderDetailActivity activity = open(102);
        // The logistics query is built from the order's postCompany and postNo, SF and 123.
        assertNotNull(server.await("/coachStudApp/order/logistics?companyCode=SF&postNo=123"));
        TextView station = (TextView) activity.findViewById(R.id.tv_order_detail);
        assertTrue(Screen.await(() -> "Beijing hub".contentEquals(station.getText()), 10000));

        activity.findViewById(R.id.rl_wl).performClick();
        Intent follow = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderFollowingActivity.class.getName(), follow.getComponent().getClassName());
        assertEquals("SF", follow.getStringExtra("CompanyCode"));
        assertEquals("123", follow.getStringExtra("LogisticCode"));

        server.on("POST", "/coachStudApp/book_order/confirm_delivery", "{\"code\":0,\"msg\":\"ok\"}");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_confim).getVisibility());
        activity.findViewById(R.id.btn_confim).performClick();
        // The confirm request is form-encoded with only the order id; on success the screen
        // finishes and shows the confirm_received toast.
        assertEquals("orderId=31", server.await("/coachStudApp/book_order/confirm_delivery").body);
        assertTrue(Screen.await(activity::isFinishing, 10000));
        assertEquals(activity.getString(R.string.confirm_received), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUnpaidOrderGoesToTheCashierOrIsCancelled() {
        MyOrderDetailActivity activity = open(100);
        // With status 100, the delivery-tracking row is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.rl_wl).getVisibility());

        activity.findViewById(R.id.tv_protocol).performClick();
        Intent policy = shadowOf(activity).getNextStartedActivity();
        assertEquals(RegisteProtocolActivity.class.getName(), policy.getComponent().getClassName());
        assertTrue(policy.getStringExtra("WEBURL").endsWith("userAgreement/studentsInsurancePolicy.html"));

        server.on("POST", "/coachStudApp/book_order/cancel", "{\"code\":0,\"msg\":\"ok\"}");
        activity.findViewById(R.id.tv_cancle_order).performClick();
        assertEquals("orderId=31", server.await("/coachStudApp/book_order/cancel").body);
        // peek leaves the intent queued for the getNextStartedActivity call that follows.
        assertTrue(Screen.await(() -> shadowOf(activity).peekNextStartedActivity() != null, 10000));
        Intent back = shadowOf(activity).getNextStartedActivity();
        // A cancelled order returns to the class screen, carrying the classId 21 from the opening
        // intent.
        assertEquals(ClassOtOActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(21, back.getIntExtra("classId", 0));

        // A fresh screen on the same unpaid order is opened for the pay path.
        MyOrderDetailActivity again = open(100);
        again.findViewById(R.id.tv_gt_pay).performClick();
        Intent pay = shadowOf(again).getNextStartedActivity();
        assertEquals(CashierActivity.class.getName(), pay.getComponent().getClassName());
        // The whole order goes to the cashier as a serializable BookOrderEntity, flagged with
        // isOrder true.
        assertEquals(31, ((BookOrderEntity) pay.getSerializableExtra("orderDetail")).getOrderId());
        assertTrue(pay.getBooleanExtra("isOrder", false));
    }
}
