/*
 * Runs PermissionActivity for a plain caller activity and records which PermissionListener method
 * fires. The flow is: confirm the first dialog, get a denied result, open the settings from the
 * help dialog, grant the permission there, then return with RESULT_CANCELED. The caller must hear
 * permissionPass and nothing else, and the screen must finish.
 */
package com.brinovio.icoachu.permission.permissions;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.support.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The permission screen: what the caller is told after the user has answered. */
@RunWith(RobolectricTestRunner.class)
public class PermissionActivityTest {
    @Test
    public void aPermissionAllowedInTheSettingsAfterADenialIsPassedToTheCaller() {
        // Collects the listener calls in order, so "pass" alone proves deny was never called.
        StringBuilder told = new StringBuilder();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PermissionActivity.tostartActivityForResult(caller, new ArrayList<>(Collections.singletonList(0)), new PermissionListener() {
            @Override
            public void permissionDeny() {
                told.append("deny");
            }

            @Override
            public void permissionPass() {
                told.append("pass");
            }
        });
        // The permission screen is built from the intent the caller just started.
        PermissionActivity ask = Robolectric.buildActivity(PermissionActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        // The request result is delivered by hand, as denied, for the code and permission array
        // the activity uses.
        ask.onRequestPermissionsResult(PermissionActivity.PERMISSION_REQUEST_CODE,
                PermissionActivity.CAMERA_PERMISSION, new int[]{PackageManager.PERMISSION_DENIED});

        // The help dialog's settings button; the user allows the camera there and comes back.
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // One looper pass, so the activity for the settings has been started before it is read.
        Screen.await(() -> true, 0);
        Intent settings = shadowOf(ask).getNextStartedActivity();
        // The permission screen stays open while the user is in the settings.
        assertFalse(ask.isFinishing());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Even though the settings return RESULT_CANCELED, the permission is now granted, and that
        // leads to permissionPass.
        shadowOf(ask).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertEquals("pass", told.toString());
        assertTrue(ask.isFinishing());
    }
}
