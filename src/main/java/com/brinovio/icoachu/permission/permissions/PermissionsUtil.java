/*
 * Offers the same index-based permission check as PermissionActivity, but as a process-wide
 * singleton instead of a separate screen. applyPermissions records the context and listener, maps
 * indices to names with needPermission, and runs toApply, which calls permissionPass below API 23
 * or when every permission is already held. The other helpers use the stored context, and the
 * request and settings calls cast it to Activity, so applyPermissions must run first with an
 * Activity. Because all state lives in the one instance, a later applyPermissions replaces the
 * context and, for a non-empty list, the names and listener of an earlier one.
 */
package com.brinovio.icoachu.permission.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.permission.PermissionsChecker;

import java.util.List;

public class PermissionsUtil {
    /**
     * Unlike PermissionActivity's 0, this is 18; the host activity's onRequestPermissionsResult
     * receives this code, and hasAllPermissionsGranted can judge the results there.
     */
    public static final int PERMISSION_REQUEST_CODE = 18;    // 权限请求码
    /**
     * Request code the host activity receives when it returns from the settings screen.
     */
    public static final int SETTING_REQUEST_CODE = 19;
    public static final String PACKAGE_URL_SCHEME = "package:"; // 方案
    // 所有权限
    public static final String[] ALL_PERMISSIONS = new String[]{Manifest.permission
            .CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission
            .RECORD_AUDIO};

    /**
     * Created lazily by getInstance and then kept for the life of the process, along with whatever
     * context it last stored.
     */
    private static PermissionsUtil singleInstance;
    private Context mContext;
    private PermissionsChecker mPermissionsChecker; // 权限检测器
    public String[] PERMISSIONS;
    private PermissionListener mListener;
    private AlertDialog.Builder builder;

    private void PermissionsUtil() {

    }

    /**
     * Synchronized so concurrent first calls can't create two instances; the fields are still
     * shared by all callers.
     */
    public static synchronized PermissionsUtil getInstance() {
        if (singleInstance == null) {
            singleInstance = new PermissionsUtil();
        }
        return singleInstance;
    }


    /**
     * 申请权限
     */
    public void applyPermissions(Context context, List<Integer> source, PermissionListener
            mListener) {
        // The context is stored even for an empty list, but the listener and names change only for
        // a non-empty one, so an empty call keeps the previous listener and returns without any
        // callback.
        this.mContext = context;
        if (source != null && !source.isEmpty()) {
            needPermission(source);
            this.mListener = mListener;
            toApply();
        }
    }

    public void needPermission(List<Integer> source) {
        PERMISSIONS = null;
        PERMISSIONS = new String[source.size()];
        for (int index = 0; index < source.size(); index++) {
            // Same 0 to 3 index table as PermissionActivity, and out-of-range values throw; unlike
            // there, no rationale rows are built. Example: [3] gives [RECORD_AUDIO].
            PERMISSIONS[index] = ALL_PERMISSIONS[source.get(index)];
        }
    }


    //检测权限
    private void toApply() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // 如果API<23（Android 6.0）,不需要授权
            if (mListener != null) {
                mListener.permissionPass();  // 授权继续操作
            }
            return;
        }

        if (mPermissionsChecker == null) {
            // Created once with the context of the first call that reaches this point; later calls
            // reuse it even if they store a different context.
            mPermissionsChecker = new PermissionsChecker(mContext);
        }

        // 缺少所需的权限
        if (mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
            PermissionListener listener = mListener;
        } else {
            // 已有全部权限
            if (mListener != null) {
                mListener.permissionPass();  // 授权继续操作
            }
        }
    }


    // 申请权限
    public void startPermissionsActivity() {
        // Throws ClassCastException unless the stored context is an Activity; the answer arrives
        // in that activity's onRequestPermissionsResult under code 18.
        ActivityCompat.requestPermissions((Activity) mContext, PERMISSIONS, PERMISSION_REQUEST_CODE);
    }

    public void showMissingPermissionDialog() {
        // Not cancelable, so only the buttons close it; the negative button reports permissionDeny
        // and finishes nothing.
        builder = new AlertDialog.Builder(mContext);
        builder.setTitle(R.string.help);
        builder.setMessage(R.string.string_help_text);
        // 拒绝
        builder.setNegativeButton(R.string.quit, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (mListener != null) {
                    mListener.permissionDeny();  // 停止操作
                }
            }
        });

        builder.setPositiveButton(R.string.hint_setting, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                PermissionListener listener = mListener;
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    // 启动当前应用设置页面
    private void startAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse(PACKAGE_URL_SCHEME + mContext.getPackageName()));
        ((Activity) mContext).startActivityForResult(intent, SETTING_REQUEST_CODE);
    }

    // 授权
    public boolean hasAllPermissionsGranted(@NonNull int[] grantResults) {
        // An empty array passes, and one denial fails the whole request.
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }


    public void buildCommonDialog(String showMainTitle, String showSubTitle, String cancelText,
                                  String confirmText, final CommonDialogListener listener) {
        // Uses the framework AlertDialog rather than the imported support one, and shows it before
        // setting the content so the custom layout isn't replaced when the dialog creates its own.
        final android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(mContext).create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setContentView(R.layout.common_dialog);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        dialog.getWindow().setAttributes(lp);
        TextView tv_mainTitle = (TextView) dialog.findViewById(R.id.tv_main_title);
        TextView tv_subTitle = (TextView) dialog.findViewById(R.id.tv_sub_title);
        View v_line = dialog.findViewById(R.id.vertical_sepa_line);
        TextView tv_title = (TextView) dialog.findViewById(R.id.tv_confirm);
        TextView tv_cancel = (TextView) dialog.findViewById(R.id.tv_cancel);

        // An empty main title hides that view, while an empty subtitle or confirm text keeps
        // whatever the layout defines.
        if (!TextUtils.isEmpty(showMainTitle)) {
            tv_mainTitle.setText(showMainTitle);
        } else {
            tv_mainTitle.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(showSubTitle)) {
            tv_subTitle.setText(showSubTitle);
        }

        if (!TextUtils.isEmpty(confirmText)) {
            tv_title.setText(confirmText);
        }

        // No cancel text gives a single-button dialog: both the cancel view and its separator line
        // are hidden.
        if (!TextUtils.isEmpty(cancelText)) {
            tv_cancel.setText(cancelText);
        } else {
            tv_cancel.setVisibility(View.GONE);
            v_line.setVisibility(View.GONE);
        }


        tv_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // Passes the names from the last non-empty applyPermissions, or null if none
                    // has run yet.
                    listener.confirm(dialog, PERMISSIONS); // 回调处理
                }
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.cancel(dialog); // 回调处理
                }
            }
        });
    }
}
