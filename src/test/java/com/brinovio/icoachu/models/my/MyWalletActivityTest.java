/*
 * Tests MyWalletActivity, a WebView screen opened with a relative url extra. The screen appends
 * the cached token to that url, loads it under Tools.getWebBaseUrl() and decides link handling in
 * its WebViewClient. Its "JSInterface" bridge is reached through ShadowWebView and called by
 * reflection with the names the page would send.
 */
package com.brinovio.icoachu.models.my;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.models.course.CourseSquareActivity;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.utils.CacheUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The wallet / promotion H5 page with the user's token, and its JS bridge. The page's script
 * does not run under Robolectric, so the bridge method is called as the page would call it.
 */
@RunWith(RobolectricTestRunner.class)
public class MyWalletActivityTest {

    @Before
    public void setUp() {
        // Clearing the singleton makes the cache build again, so no cache from an earlier test is
        // used before the token is saved.
        CacheUtil.instance = null;
        CacheUtil.getInstance(RuntimeEnvironment.getApplication()).saveTokenKey("tok-1", "5");
    }

    /** As the My tab's ll_my_wallet opens it. */
    private static MyWalletActivity open() {
        // The url ends with "token=", and the assertion below shows the activity completes it with
        // the cached "tok-1".
        Intent intent = new Intent().putExtra("url", "leaveRefund/personalCenter/myDiscount/myDiscount.html?token=");
        return Robolectric.buildActivity(MyWalletActivity.class, intent).setup().get();
    }

    @Test
    public void loadsThePageWithTheTokenAndKeepsToItsDomain() {
        MyWalletActivity activity = open();
        WebView web = (WebView) activity.findViewById(R.id.webview);
        ShadowWebView shadow = shadowOf(web);
        assertEquals(Tools.getWebBaseUrl() + "leaveRefund/personalCenter/myDiscount/myDiscount.html?token=tok-1",
                shadow.getLastLoadedUrl());
        assertTrue(shadow.getLastLoadedUrl().startsWith("https://"));

        String own = Tools.getWebBaseUrl() + "studentAccount/index.html?token=tok-1";
        // A url on the app's own web base is taken over by the client, which returns true, and is
        // loaded in the same WebView.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, own));
        assertEquals(own, shadow.getLastLoadedUrl());
        // A foreign url also returns true but is not loaded: the last loaded url stays the own
        // one.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "http://elsewhere.example/pay.html"));
        assertEquals(own, shadow.getLastLoadedUrl());
    }

    @Test
    public void bridgeOpensTheCourseSquareOnceOrClosesThePage() throws Exception {
        MyWalletActivity activity = open();
        Object bridge = shadowOf((WebView) activity.findViewById(R.id.webview)).getJavascriptInterface("JSInterface");
        // The bridge's class is looked up at run time, so its public changeActivity(String) is
        // found and called by reflection.
        java.lang.reflect.Method change = bridge.getClass().getMethod("changeActivity", String.class);

        change.invoke(bridge, "seekCourseIndex");
        // The second call, made while the course square is still open, must not start a second
        // screen.
        change.invoke(bridge, "seekCourseIndex");
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult square = shadow.getNextStartedActivityForResult();
        assertEquals(CourseSquareActivity.class.getName(), square.intent.getComponent().getClassName());
        // The course square is started for a result with request code 110, and the queue then
        // holds nothing more.
        assertEquals(110, square.requestCode);
        assertNull(shadow.getNextStartedActivityForResult());

        // Once a cancelled result comes back, the same call can start the course square again.
        shadow.receiveResult(square.intent, Activity.RESULT_CANCELED, null);
        change.invoke(bridge, "seekCourseIndex");
        assertEquals(110, shadow.getNextStartedActivityForResult().requestCode);

        // "app" closes the page instead of opening another screen.
        change.invoke(bridge, "app");
        assertTrue(activity.isFinishing());
    }
}
