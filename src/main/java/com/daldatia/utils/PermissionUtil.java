/*
 * Requests and checks Android runtime permissions. On API 23 and above, requestPermission asks in
 * one call for those of its listed permissions that are not yet granted. On API 22 it instead
 * opens and previews camera 0, then releases it, so that camera access is exercised. The two check
 * methods report whether camera or audio recording is currently granted.
 */
package com.daldatia.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtil {

    /**
     * The request code passed to requestPermissions, which comes back in the activity's
     * onRequestPermissionsResult.
     */
    public static int REQUEST_CODED = 4;

    /**
     * 申请权限
     */
    public static void requestPermission(Activity context) {
        List<String> mPermissionList = new ArrayList<String>();
        String[] permissions = new String[]{
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.CAMERA,
                android.Manifest.permission.RECORD_AUDIO,
                android.Manifest.permission.SYSTEM_ALERT_WINDOW,
                android.Manifest.permission.READ_PHONE_STATE
        };
        // Only ungranted permissions are requested, and no request is made when all are already
        // granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission)
                        != PackageManager.PERMISSION_GRANTED
                        ) {
                    mPermissionList.add(permission);
                }
            }

            if (mPermissionList.size() > 0) {
                ActivityCompat.requestPermissions(context, mPermissionList
                                .toArray(new String[mPermissionList.size()]),
                        REQUEST_CODED);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            // This branch runs only on API 22, since API 23 and above take the branch above.
            Camera camera = null;
            try {
                camera = Camera.open(0);
                // Any failure while opening or starting the preview is printed and does not
                // propagate.
                camera.setParameters(camera.getParameters());
                camera.startPreview();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // 只有初始化Camera对象，并且调用 camera.setParameters(camera.getParameters());
            // 这行代码就可以有效地检测出来是否请求了相机权限。
            if (camera != null) {
                // 为保证不影响其他应用使用, 需要释放Camera对象.
                camera.setPreviewCallback(null);
                // Runs whenever the camera was opened, even if a later step threw, so the device
                // is always released.
                camera.stopPreview();
                camera.release();
            }
        }
    }

    /**
     * True only when CAMERA is currently granted; it never prompts.
     */
    public static boolean checkCameraPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, android.Manifest.permission.CAMERA) ==
                PackageManager.PERMISSION_GRANTED;
    }

    public static boolean checkRecordAudioPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, android.Manifest.permission.RECORD_AUDIO) ==
                PackageManager.PERMISSION_GRANTED;
    }
}
