/*
 * Exercises the coupon chooser as opened from an order for course 3 with amount 300.0 and coupon
 * C1 already chosen. setUp stores a token and registers a two-coupon first page; open() launches
 * the screen, checks the exact list query and waits for rows. The helpers find rows and codes by
 * walking the adapter, whose rows mix Coupons items with other kinds. The tests cover picking a
 * coupon as the result, paging and reloading after a redeem, retrying a refused page, the redeem
 * field, and the no-coupon button.
 */
package com.brinovio.icoachu.models.course;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.Coupons;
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Choose a coupon for the order, redeem a code, or use none. */
@RunWith(RobolectricTestRunner.class)
public class CouponActivityTest {
    /**
     * The doubled slash is part of the path exactly as the screen requests it; open() compares the
     * full URI including the query.
     */
    private static final String LIST = "/coachStudApp//user/order/coupons";
    /**
     * C2 has couponAmount 85 but discountAmount 45; the pick test expects 45 on the returned
     * coupon.
     */
    private static final String COUPONS = "{\"code\":0,\"msg\":\"ok\",\"data\":["
            + "{\"couponCode\":\"C1\",\"cosumeType\":0,\"couponAmount\":30,\"discountAmount\":30,\"isAvailable\":true,\"couponRule\":\"r1\"},"
            + "{\"couponCode\":\"C2\",\"cosumeType\":1,\"couponAmount\":85,\"discountAmount\":45,\"isAvailable\":true,\"couponRule\":\"r2\"}]}";
    private FakeServer server;

    @Before
    public void setUp() throws Exception {
        server = FakeServer.start();
        // Saves a token in the app cache before each test, ahead of the first list request.
        CacheUtil.getInstance(RuntimeEnvironment.getApplication()).saveTokenKey("tok-1", "5");
        server.on("GET", LIST, COUPONS);
    }

    @After
    public void tearDown() {
        server.close();
    }

    /**
     * Every click made through this helper is followed by the same zero-timeout await, whose
     * result is ignored, before anything is asserted.
     */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        Screen.await(() -> true, 0);
    }

    /** Opened from the order confirmation (ll_promotion) with the coupon already chosen there. */
    private CouponActivity open() {
        Intent intent = new Intent().putExtra("course_id", 3).putExtra("order_amount", "300.0").putExtra("coupon_code", "C1");
        CouponActivity activity = Robolectric.buildActivity(CouponActivity.class, intent).setup().get();
        // The first fetch asks for page 1 with a page size of 20, passing the course id and order
        // amount from the intent unchanged.
        assertEquals(LIST + "?courseId=3&orderAmount=300.0&pageNumber=1&pageSize=20", server.await(LIST).uri);
        ListView list = (ListView) activity.findViewById(R.id.listview);
        // More than two rows are awaited although the reply holds two coupons, so the adapter has
        // rows besides Coupons items; row and codes skip those by type.
        assertTrue(Screen.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2, 10000));
        return activity;
    }

    /**
     * Returns a new view for the first Coupons item with the given code, or null when none
     * matches; rows of other kinds are passed over.
     */
    private static View row(CouponActivity activity, String code) {
        ListView list = (ListView) activity.findViewById(R.id.listview);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof Coupons && code.equals(((Coupons) adapter.getItem(i)).getCouponCode())) {
                return adapter.getView(i, null, list);
            }
        }
        return null;
    }

    @Test
    public void picksACouponForTheOrder() {
        CouponActivity activity = open();
        View chosen = row(activity, "C1");
        // C1 came in as coupon_code, so its row shows the checked image and hides the choose
        // button.
        assertEquals(View.VISIBLE, chosen.findViewById(R.id.img_checked).getVisibility());
        assertEquals(View.GONE, chosen.findViewById(R.id.tv_checked).getVisibility());

        // Choosing C2 finishes the screen with RESULT_OK and puts the Coupons object under the
        // coupon extra.
        row(activity, "C2").findViewById(R.id.tv_checked).performClick();
        Screen.await(() -> true, 0);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Coupons picked = (Coupons) shadowOf(activity).getResultIntent().getExtras().get("coupon");
        assertEquals("C2", picked.getCouponCode());
        assertEquals(45.0, picked.getDiscountAmount(), 0.001);
    }

    /**
     * Builds a code 0 reply holding coupons K<from> to K<to> inclusive, each worth 5. For example,
     * coupons(1, 20) fills one 20-item page and coupons(21, 21) gives a one-item second page.
     */
    private static String coupons(int from, int to) {
        StringBuilder data = new StringBuilder();
        for (int i = from; i <= to; i++) {
            data.append(i == from ? "" : ",").append("{\"couponCode\":\"K").append(i)
                    .append("\",\"cosumeType\":0,\"couponAmount\":5,\"discountAmount\":5,\"isAvailable\":true}");
        }
        return "{\"code\":0,\"msg\":\"ok\",\"data\":[" + data + "]}";
    }

    /**
     * Collects the codes of Coupons items in adapter order, and returns an empty list while there
     * is no adapter.
     */
    private static java.util.List<String> codes(CouponActivity activity) {
        ListAdapter adapter = ((ListView) activity.findViewById(R.id.listview)).getAdapter();
        java.util.List<String> out = new java.util.ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof Coupons) {
                out.add(((Coupons) adapter.getItem(i)).getCouponCode());
            }
        }
        return out;
    }

    @Test
    public void loadingMoreAddsTheNextPageAndARedeemStartsOver() {
        // The base path now returns a full page of 20, and the page-2 query gets a single coupon,
        // K21.
        server.on("GET", LIST, coupons(1, 20));
        server.on("GET", LIST + "?courseId=3&orderAmount=300.0&pageNumber=2", coupons(21, 21));
        CouponActivity activity = open();
        assertTrue(Screen.await(() -> codes(activity).size() == 20, 10000));

        // The user pulls up past the last coupon: the list's "load more" footer.
        ListView list = (ListView) activity.findViewById(R.id.listview);
        ((ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getChildAt(0).performClick();
        assertTrue(Screen.await(() -> server.requests(LIST).size() == 2, 10000));
        // The second request differs from the first only in pageNumber 2.
        assertEquals(LIST + "?courseId=3&orderAmount=300.0&pageNumber=2&pageSize=20", server.requests(LIST).get(1).uri);
        assertTrue(Screen.await(() -> codes(activity).size() >= 21, 10000));
        assertEquals(21, codes(activity).size());
        // A set the same size as the list shows that page 2 was appended without repeating a code.
        assertEquals(21, new java.util.HashSet<>(codes(activity)).size());

        // A code redeemed afterwards: the list is asked again from the first page and replaced.
        server.on("POST", "/coachStudApp/coupon/exchangeCoupon", "{\"code\":0,\"msg\":\"ok\",\"data\":{\"flag\":true}}");
        ((EditText) activity.findViewById(R.id.et_coupon_code)).setText("GIFT50");
        click(activity, R.id.tv_exchange);
        // A successful redeem triggers a third list request, back at page 1.
        assertTrue(Screen.await(() -> server.requests(LIST).size() == 3, 10000));
        assertTrue(server.requests(LIST).get(2).uri.endsWith("&pageNumber=1&pageSize=20"));
        assertTrue(Screen.await(() -> codes(activity).size() != 21, 10000));
        // Only the 20 codes of page 1 remain and K21 is gone, so the reload replaces the list
        // rather than appending to it.
        assertEquals(20, codes(activity).size());
        assertEquals(20, new java.util.HashSet<>(codes(activity)).size());
    }

    @Test
    public void aRefusedPageCanBeAskedAgain() {
        server.on("GET", LIST, coupons(1, 20));
        server.on("GET", LIST + "?courseId=3&orderAmount=300.0&pageNumber=2", "{\"code\":77,\"msg\":\"busy\"}");
        CouponActivity activity = open();
        ListView list = (ListView) activity.findViewById(R.id.listview);
        // Page 2 answers with code 77; the retry is driven by the shared Screen helper using that
        // page-2 query.
        Screen.tapRefusedLoadMoreTwice(list, server, LIST + "?courseId=3&orderAmount=300.0&pageNumber=2");
    }

    @Test
    public void redeemsACodeOrUsesNone() {
        CouponActivity activity = open();
        // The redeem button is disabled while the code field is empty.
        assertFalse(activity.findViewById(R.id.tv_exchange).isEnabled());
        ((EditText) activity.findViewById(R.id.et_coupon_code)).setText(" GIFT50 ");
        assertTrue(activity.findViewById(R.id.tv_exchange).isEnabled());

        // a valid code: a toast and the list fetched again
        server.on("POST", "/coachStudApp/coupon/exchangeCoupon", "{\"code\":0,\"msg\":\"ok\",\"data\":{\"flag\":true}}");
        click(activity, R.id.tv_exchange);
        FakeServer.Request redeem = server.await("/coachStudApp/coupon/exchangeCoupon");
        // The body is form-encoded, not JSON: the trimmed code is sent as a single couponCode
        // field.
        assertEquals("couponCode=GIFT50", redeem.body);
        String ok = activity.getString(R.string.exchange_success);
        assertTrue(Screen.await(() -> ok.equals(ShadowToast.getTextOfLatestToast()), 10000));
        // A valid code also reloads the list, which makes it the second list request.
        assertTrue(Screen.await(() -> server.requests(LIST).size() == 2, 10000));

        // a code the server does not take
        server.on("POST", "/coachStudApp/coupon/exchangeCoupon", "{\"code\":0,\"msg\":\"ok\",\"data\":{\"flag\":false}}");
        click(activity, R.id.tv_exchange);
        String invalid = activity.getString(R.string.invalid_coupond);
        assertTrue(Screen.await(() -> invalid.equals(ShadowToast.getTextOfLatestToast()), 10000));

        // only spaces: nothing is sent
        ((EditText) activity.findViewById(R.id.et_coupon_code)).setText("   ");
        click(activity, R.id.tv_exchange);
        assertEquals(activity.getString(R.string.coupon_search_hint), ShadowToast.getTextOfLatestToast());
        assertEquals(2, server.requests("/coachStudApp/coupon/exchangeCoupon").size());

        // Choosing no coupon finishes with RESULT_CANCELED but still sets a result intent.
        click(activity, R.id.btn_not_use_coupon);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertNotNull(shadowOf(activity).getResultIntent());
    }
}
