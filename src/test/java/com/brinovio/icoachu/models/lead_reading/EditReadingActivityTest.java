/*
 * Checks that EditReadingActivity drops a picture whose upload cannot succeed. The store token
 * request is refused and the static OssClient.oss field is cleared before the activity is built.
 * The test taps the photo button, picks the dilaog_xc item in the latest dialog, and sends a file
 * URI back as the result of the activity that was started. It then waits for the upload-failure
 * toast and checks that the private path list is empty. setUp starts the fake server and logs in,
 * and tearDown closes it.
 */
package com.brinovio.icoachu.models.lead_reading;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.ReadPictures;
import com.brinovio.icoachu.http.OssClient;
import com.brinovio.icoachu.models.answer_help.HaveQuestionActivityTest;
import com.brinovio.icoachu.support.FakeServer;
import com.brinovio.icoachu.support.Screen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Write a reading with pictures: the pictures go to the object store as they are added. */
@RunWith(RobolectricTestRunner.class)
public class EditReadingActivityTest {
    private FakeServer server;

    @Before
    public void setUp() throws Exception {
        server = FakeServer.start();
        HaveQuestionActivityTest.login(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void aPictureThatFailsToUploadIsDroppedAndTheUserIsTold() {
        // The token request is answered with a non-zero code.
        server.on("GET", "/coachStudApp/oss/token", "{\"code\":1,\"msg\":\"please log in\"}");
        ReflectionHelpers.setStaticField(OssClient.class, "oss", null); // no store: every upload fails
        EditReadingActivity a = Robolectric.buildActivity(EditReadingActivity.class, new Intent()).setup().get();
        a.findViewById(R.id.edit_reading_photo_normal).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dilaog_xc).performClick();
        // The intent the activity started for picking. receiveResult delivers RESULT_OK with a
        // file URI to the activity's result handling.
        Intent pick = shadowOf(a).getNextStartedActivity();
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/run.png")));

        // The expected text is built from the same string resource with the argument "1", so the
        // check does not depend on the device language.
        String failed = a.getString(R.string.upload_failure, "1");
        assertTrue(Screen.await(() -> failed.equals(ShadowToast.getTextOfLatestToast()), 5000));
        // The picture that failed must have been removed from the private path list of
        // ReadPictures.
        assertTrue(((List<ReadPictures>) ReflectionHelpers.getField(a, "path")).isEmpty());
    }
}
