/*
 * Tests the order-picking screen for invoices. It loads paid orders from page 1 of
 * invoice/order/list. Its next button starts EditReceiptsActivity with the chosen order ids and
 * their summed amount, and does nothing while nothing is chosen. A null answer must show the empty
 * page with the no-receipt text and hide the bottom bar. A token is saved in setUp before the
 * screen is built.
 */
package com.brinovio.icoachu.models.receipts;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brinovio.icoachu.R;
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

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Choose the paid orders to invoice (reached from My orders → receipt → apply). */
@RunWith(RobolectricTestRunner.class)
public class CreateReceiptsActivityTest {
    private static final String LIST = "/coachStudApp/invoice/order/list";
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
     * Builds one order JSON with the given id and invoiceAmount; every other field is fixed, so
     * rows differ only in those two.
     */
    private static String receipt(int id, int amount) {
        return "{\"id\":" + id + ",\"invoiceAmount\":" + amount + ",\"title\":\"Course " + id + "\",\"nickName\":\"Ann\","
                + "\"payTime\":1700000000000,\"buyPeriodCount\":10,\"classType\":{\"name\":\"1v1\",\"value\":0}}";
    }

    @Test
    public void choosesAllPaidOrdersForOneInvoice() {
        // Two orders of 200 and 100, so choosing all should total 300.0.
        server.on("GET", LIST, "{\"code\":0,\"msg\":\"ok\",\"data\":[" + receipt(101, 200) + "," + receipt(102, 100) + "]}");
        CreateReceiptsActivity activity = Robolectric.buildActivity(CreateReceiptsActivity.class, new Intent()).setup().get();
        // The prefix includes the query, so this checks that the first page (pageNo=1) was asked
        // for.
        assertNotNull(server.await(LIST + "?pageNo=1"));
        // the layout already shows the bottom bar: wait for the list that the answer makes
        assertTrue(Screen.await(() -> ((ListView) activity.findViewById(R.id.listView)).getAdapter() != null, 10000));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_bottom).getVisibility());

        // nothing chosen yet: "next" does nothing
        activity.findViewById(R.id.btn_next).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());

        // cb_all selects every row. next then carries both ids as strings in list order, plus the
        // sum 200 + 100 = 300.0 as a double.
        activity.findViewById(R.id.cb_all).performClick();
        activity.findViewById(R.id.btn_next).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditReceiptsActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(Arrays.asList("101", "102"), edit.getStringArrayListExtra("classIds"));
        assertEquals(300.0, edit.getDoubleExtra("amount", 0), 0.001);
    }

    @Test
    public void noPaidOrdersShowsTheEmptyPage() {
        // A null data field must count as no orders and lead to the empty page.
        server.on("GET", LIST, "{\"code\":0,\"msg\":\"ok\",\"data\":null}");
        CreateReceiptsActivity activity = Robolectric.buildActivity(CreateReceiptsActivity.class, new Intent()).setup().get();
        server.await(LIST);
        assertTrue(Screen.await(() -> activity.findViewById(R.id.empty_bg).getVisibility() == View.VISIBLE, 10000));
        TextView empty = (TextView) activity.findViewById(R.id.empty_bg_tv);
        assertEquals(activity.getString(R.string.receipt_none), empty.getText().toString());
        // With nothing to invoice, the bottom bar holding the next button is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_bottom).getVisibility());
    }
}
