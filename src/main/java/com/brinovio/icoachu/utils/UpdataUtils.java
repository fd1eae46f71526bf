package com.brinovio.icoachu.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.brinovio.icoachu.VersionUpdataActivity;
import com.brinovio.icoachu.entity.UpdataInfo;
import com.brinovio.icoachu.tools.Tools;

/**
 * The version check after start: MainActivity fetches the newest version (common/appVersion/get)
 * and hands it here; a newer version opens the update dialog.
 */
public class UpdataUtils {

    /** versionCode of the installed app, 0 if it cannot be read. */
    public static int getVersionCode(Context context) {
        // The package name is always this app's own, but any failure gives 0, and then any
        // positive server versionCode counts as newer in checkUpdata.
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    /** Opens VersionUpdataActivity when the server's version is newer than localVersionCode. */
    public static void checkUpdata(Context context, int localVersionCode, UpdataInfo updataInfo) {
        if (context == null || updataInfo == null) {
            return;
        }
        // Strictly greater, so an equal version opens nothing.
        if (updataInfo.getVersionCode() > localVersionCode) {
            Intent intent = new Intent(context, VersionUpdataActivity.class);
            intent.putExtra("versioninfo", updataInfo);
            context.startActivity(intent);
        }
    }

    /** The language the server is told: "zh_CN" for Chinese, otherwise "en_US". */
    public static String getSystemLanguage(Context context) {
        return Tools.isZh(context) ? "zh_CN" : "en_US";
    }
}
