/*
 * Lazily created singleton that sets up two crash reporters: Bugly through initCrash and
 * buglyUserData, and HockeyApp through checkForCrashes. resetInstance drops the instance so that
 * the next getInstance builds a fresh one.
 */
package com.daldatia.utils;

import android.content.Context;

import com.daldatia.R;
import com.daldatia.common.BuildVars;
import com.daldatia.dialog.YSBugReportDialog;
import com.daldatia.dialog.YSDialog;
import com.tencent.bugly.crashreport.CrashReport;

import net.hockeyapp.android.CrashManager;
import net.hockeyapp.android.CrashManagerListener;

public class LogCrashesUtil {



    private static LogCrashesUtil mInstance;

    public static LogCrashesUtil getInstance() {
        synchronized ("") {
            if (mInstance == null) {
                mInstance = new LogCrashesUtil();
            }
            return mInstance;
        }
    }

    public void resetInstance() {
        mInstance = null;
    }
    /**
     * tencent_Bugly***********************************
     */

    public void initCrash(Context context) {
        CrashReport.initCrashReport(context,BuildVars.BUGLY_APP_ID,false);

    }
    //bugly上传数据
    public void buglyUserData(Context context,String serial,String id,String nickName) {
        // Attaches serial, peer id and nickname to reports sent from then on.
        CrashReport.putUserData(context,"serial",serial);
        CrashReport.putUserData(context,"peerid",id);
        CrashReport.putUserData(context,"nickname",nickName);
    }

    /**
     * hockey_app***********************************
     */

    public void checkForCrashes(Context context) {
        final Context activity = context;
        // Crashes are uploaded automatically, and a report dialog is still shown with the context
        // passed in, so that context must be able to show a dialog.
        CrashManagerListener listener = new CrashManagerListener() {
            @Override
            public boolean shouldAutoUploadCrashes() {
                return true;
            }
            @Override
            public void onNewCrashesFound() {
                super.onNewCrashesFound();
                YSDialog ysDialog = new YSBugReportDialog(activity);
                ysDialog.setMessage(activity.getResources().getString(R.string.ys_bug_report_msg));
                ysDialog.show();
            }
        };
        CrashManager.register(context,BuildVars.CRASH_URL, BuildVars.HOCKEY_APP_HASH,listener);
    }
}
