/*
 * Checks the pay-again button of SignUpClassFailed, which opens CashierActivity with the deposit
 * amount and the order id. The screen can be started two ways. With only an order id, it fetches
 * the order and keeps the button unclickable until the price arrives. With the amount already in
 * its extras, no fetch is needed before the click.
 */
package com.brinovio.icoachu.models.course;

import android.content.Intent;
import android.view.View;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.models.my.CashierActivity;
import com.brinovio.icoachu.support.FakeServer;
import com.brinovio.icoachu.support.Screen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A failed deposit payment for a booking: pay again at the cashier. */
@RunWith(RobolectricTestRunner.class)
public class SignUpClassFailedTest {
    private static final String ORDER = "/coachStudApp/user/orderCourse/5";
    private FakeServer server;

    @Before
    public void setUp() throws Exception {
        server = FakeServer.start();
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void payAgainWaitsForTheOrderAmount() {
        // As the cashier and the WeChat result page open it: the order id only.
        Intent intent = new Intent().putExtra("order_Id", 5);
        SignUpClassFailed waiting = Robolectric.buildActivity(SignUpClassFailed.class, intent).setup().get();
        // No answer is registered for the order path yet, so this first screen gets no price. The
        // check only needs its request to have been made and the button to stay off.
        assertNotNull(server.await(ORDER));
        assertFalse(waiting.findViewById(R.id.btn_back).isClickable());

        server.on("GET", ORDER, "{\"code\":0,\"msg\":\"ok\",\"data\":{\"orderPrice\":50}}");
        // A second screen with the same intent, opened after the order answer is registered, gets
        // orderPrice 50 and turns the button on. The cashier then receives 50.0 as honestMoney and
        // 5 as orderId.
        SignUpClassFailed activity = Robolectric.buildActivity(SignUpClassFailed.class, intent).setup().get();
        View payAgain = activity.findViewById(R.id.btn_back);
        assertTrue(Screen.await(payAgain::isClickable, 10000));
        payAgain.performClick();
        Intent cashier = shadowOf(activity).getNextStartedActivity();
        assertEquals(CashierActivity.class.getName(), cashier.getComponent().getClassName());
        assertEquals(50.0, cashier.getDoubleExtra("honestMoney", 0), 0.001);
        assertEquals(5, cashier.getIntExtra("orderId", 0));
    }

    @Test
    public void payAgainKeepsTheAmountTheCashierSent() {
        // As the cashier opens it after a failed Alipay payment.
        Intent intent = new Intent().putExtra("honestMoney", 49.5).putExtra("orderId", 5);
        // Here the amount comes in the extras, so the click happens at once without waiting for a
        // server answer, and 49.5 passes through unchanged.
        SignUpClassFailed activity = Robolectric.buildActivity(SignUpClassFailed.class, intent).setup().get();
        activity.findViewById(R.id.btn_back).performClick();
        Intent cashier = shadowOf(activity).getNextStartedActivity();
        assertEquals(49.5, cashier.getDoubleExtra("honestMoney", 0), 0.001);
        assertEquals(5, cashier.getIntExtra("orderId", 0));
    }
}
