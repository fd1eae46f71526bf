/*
 * Runs one permission request as its own screen. A caller passes indices into ALL_PERMISSIONS
 * through tostartActivityForResult, which keeps the listener in a static field and puts the
 * indices in the intent. onCreate maps the indices to permission names and rationale rows. toApply
 * then either reports permissionPass and finishes, below API 23 or when nothing is missing, or
 * shows a list dialog that explains each permission. Confirming asks the system, and the answer
 * comes back in onRequestPermissionsResult: a full grant passes and finishes, while anything else
 * opens a help dialog that either quits with permissionDeny or opens app settings, and returning
 * from settings runs toApply again.
 */
package com.brinovio.icoachu.permission.permissions;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.adapter.recycleview.CommonRecycleAdapter;
import com.brinovio.icoachu.adapter.recycleview.base.RecycleViewHolder;
import com.brinovio.icoachu.entity.PermissionEntity;
import com.brinovio.icoachu.permission.PermissionsChecker;

import java.util.ArrayList;
import java.util.List;

public class PermissionActivity extends AppCompatActivity {
    /**
     * Intent extra key holding an ArrayList<Integer> of indices into ALL_PERMISSIONS; onCreate
     * refuses to run without it.
     */
    private static final String EXTRA_PERMISSIONS =
            "com.brinovio.icoachu.permission.extra_permission";

    /**
     * Passed to requestPermissions and checked in onRequestPermissionsResult; any other code there
     * takes the help-dialog path even if everything was granted.
     */
    public static final int PERMISSION_REQUEST_CODE = 0;    // 权限请求码
    /**
     * Marks the return from the system settings screen so onActivityResult knows to check again.
     */
    public static final int SETTING_REQUEST_CODE = 19;
    /**
     * Request code the caller's activity receives for this screen; the outcome itself reaches the
     * caller through mListener.
     */
    public static final int REQUEST_CODE = 180;
    /**
     * Prefix for the settings URI, giving package:<application id> when joined with
     * getPackageName().
     */
    public static final String PACKAGE_URL_SCHEME = "package:"; // 方案

    // 所有权限
    public static final String[] ALL_PERMISSIONS = new String[]{Manifest.permission
            .CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission
            .RECORD_AUDIO};
    public static final String[] CAMERA_PERMISSION = new String[]{Manifest.permission.CAMERA}; // 照相权限
    public static final String[] RW_PERMISSIONS = new String[]{Manifest.permission
            .READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};    // 读写权限
    public static final String[] RECORD_PERMISSION = new String[]{Manifest.permission.RECORD_AUDIO}; // 录音权限
    /**
     * Permission names for the current request, in the same order as the source indices; rebuilt
     * by needPermission and sent as a whole to requestPermissions.
     */
    public String[] PERMISSIONS;

    /**
     * Rationale rows shown in the dialog; refilled in place by buildList, and the adapter keeps a
     * reference to this same list.
     */
    private List<PermissionEntity> permissionEntityList = new ArrayList<>();
    private CommonRecycleAdapter<PermissionEntity> adapter;

    /**
     * Static so the listener handed to tostartActivityForResult reaches the activity instance the
     * system creates; only one is held, so a second launch replaces the first caller's listener.
     */
    public static PermissionListener mListener;   // 接口

    /**
     * Static and created lazily, with whichever context asks first; shared by every instance and
     * by the static lacksPermissions.
     */
    private static PermissionsChecker mPermissionsChecker; // 权限检测器
    private AlertDialog.Builder builder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A launch without the extra would leave nothing to request, so it fails at once with a
        // message pointing at the static launcher.
        if (getIntent() == null || !getIntent().hasExtra(EXTRA_PERMISSIONS)) {
            throw new RuntimeException("PermissionActivity需要使用静态startActivityForResult" +
                    "方法启动!");
        }

        setContentView(R.layout.activity_permissions);

        // Indices such as [0, 1, 2] ask for camera plus storage read and write.
        ArrayList<Integer> source = getIntent().getIntegerArrayListExtra(EXTRA_PERMISSIONS);
        applyPermissions(source);
    }

    /**
     * 申请权限
     */
    public void applyPermissions(List<Integer> source) {
        // Null or empty input does nothing: no dialog, no listener call and no finish.
        if (source != null && !source.isEmpty()) {
            // Order matters: toApply reads PERMISSIONS and the rationale list that needPermission
            // builds.
            needPermission(source);
            toApply();
        }
    }

    public void needPermission(List<Integer> source) {
        PERMISSIONS = null;
        PERMISSIONS = new String[source.size()];
        for (int index = 0; index < source.size(); index++) {
            // Each index selects from ALL_PERMISSIONS, so values must be 0 to 3; anything else
            // throws ArrayIndexOutOfBoundsException. Example: [0, 2] gives [CAMERA,
            // WRITE_EXTERNAL_STORAGE].
            PERMISSIONS[index] = ALL_PERMISSIONS[source.get(index)];
        }
        buildList(source);
    }


    /**
     * 创建提示用户的申请权限列表
     */
    private void buildList(List<Integer> source) {
        // Cleared first so repeated calls don't stack duplicate rows.
        permissionEntityList.clear();
        for (Integer value : source) {
            // 读写权限成对出现，只在2处显示一次
            if (value == 1) {
                // Example: [1, 2] yields one storage row, while [1] alone yields no row but still
                // requests read access.
                continue;
            }
            append(value);
        }
    }

    /**
     * 添加对应的实体
     */
    private void append(Integer value) {
        // Index 1 and any unmatched value fall to default and add no row; each case pairs the
        // title and description strings for its permission.
        switch (value) {
            case 0:
                PermissionEntity p1 = new PermissionEntity(getString(R.string.permission_title_1),
                        getString(R.string.permission_desc_1));

                permissionEntityList.add(p1);
                break;
            case 2:
                PermissionEntity p2 = new PermissionEntity(getString(R.string.permission_title_2),
                        getString(R.string.permission_desc_2));

                permissionEntityList.add(p2);
                break;
            case 3:
                PermissionEntity p3 = new PermissionEntity(getString(R.string.permission_title_3),
                        getString(R.string.permission_desc_3));

                permissionEntityList.add(p3);
                break;
            default:
                break;
        }

    }

    //检测权限
    private void toApply() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // 如果API<23（Android 6.0）,不需要授权
            if (mListener != null) {
                mListener.permissionPass();  // 授权继续操作
            }
            finish();  // 结束自己
            return;
        }

        if (mPermissionsChecker == null) {
            mPermissionsChecker = new PermissionsChecker(this);
        }

        // 缺少所需的权限
        if (mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
            // When anything is missing, the user first sees the rationale list. Only confirm goes
            // on to the system prompt, and cancel just finishes without calling mListener.
            buildCommonDialog(permissionEntityList, new CommonDialogListener() {
                @Override
                public void confirm(AlertDialog dialog, String[] pers) {
                    dialog.dismiss();
                    startPermissionsActivity(); // 申请权限
                }

                @Override
                public void cancel(AlertDialog dialog) {
                    dialog.dismiss();
                    finish();
                }
            });
        } else {
            // 已有全部权限
            if (mListener != null) {
                mListener.permissionPass();  // 授权继续操作
            }
            finish();
        }
    }

    /**
     * 检测是否缺少权限
     */
    public static boolean lacksPermissions(Context context, String... permissions) {
        // Below API 23 nothing is reported missing; otherwise the shared checker is created on
        // first use with the given context and queried for the listed names.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (mPermissionsChecker == null) {
                mPermissionsChecker = new PermissionsChecker(context);
            }
            return mPermissionsChecker.lacksPermissions(permissions);
        } else {
            return false;
        }
    }

    // 申请权限
    public void startPermissionsActivity() {
        // The system shows its own prompt and answers asynchronously in onRequestPermissionsResult
        // with PERMISSION_REQUEST_CODE.
        ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_REQUEST_CODE);
    }

    /**
     * 启动PermissionActivity查询权限
     */
    public static void tostartActivityForResult(Activity context, ArrayList<Integer>
            permissions, PermissionListener mListener) {
        // Set before the launch so it is already in place when the new instance runs toApply from
        // onCreate.
        PermissionActivity.mListener = mListener;
        Intent intent = new Intent(context, PermissionActivity.class);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        ActivityCompat.startActivityForResult(context, intent,
                REQUEST_CODE, null);
    }


    public void buildCommonDialog(List<PermissionEntity> datas, final CommonDialogListener
            listener) {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        // Shown before the content is set, because an AlertDialog installs its own layout when
        // first shown and would replace an earlier setContentView; the findViewById calls below
        // depend on this layout.
        dialog.show();
        // Tapping outside doesn't close it, but back still cancels it, and that path calls neither
        // listener method.
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setContentView(R.layout.permission_dialog);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        dialog.getWindow().setAttributes(lp);

        RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.rcy_permission);
        TextView tv_title = (TextView) dialog.findViewById(R.id.tv_confirm);
        TextView tv_cancel = (TextView) dialog.findViewById(R.id.tv_cancel);
        tv_cancel.setText(getString(R.string.cancel));
        tv_title.setText(getString(R.string.permission_open));

        // The adapter is built once over datas, which is the same permissionEntityList that
        // buildList refills; after that, only a change notification is sent.
        if (adapter == null) {
            adapter = new CommonRecycleAdapter<PermissionEntity>(this, R.layout
                    .item_permission, datas) {
                @Override
                protected void convert(RecycleViewHolder viewHolder, PermissionEntity item, int
                        position) {
                    viewHolder.setText(R.id.tv_title, item.getpTitle());
                    viewHolder.setText(R.id.tv_content, item.getpDesc());
                }
            };
            recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager
                    .VERTICAL, false));
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

        tv_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // Hands back the current PERMISSIONS array; the listener in toApply ignores it
                    // and startPermissionsActivity reads the field itself.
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


    /**
     * Shown after a refusal and not cancelable, so back and outside taps don't close it and the
     * user must either quit or open settings.
     */
    public void showMissingPermissionDialog() {
        builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.help);
        builder.setMessage(R.string.string_help_text);
        // 拒绝, 关闭页面
        builder.setNegativeButton(R.string.quit, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (mListener != null) {
                    mListener.permissionDeny();  // 停止操作
                }
                finish();
            }
        });

        // Opens system app settings and stays open; onActivityResult checks again on return.
        builder.setPositiveButton(R.string.hint_setting, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startAppSettings();
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    // 启动当前应用设置页面
    private void startAppSettings() {
        // Opens this app's details page in system settings, where permissions can be granted by
        // hand; returning lands in onActivityResult with SETTING_REQUEST_CODE.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse(PACKAGE_URL_SCHEME + getPackageName()));
        startActivityForResult(intent, SETTING_REQUEST_CODE);
    }

    // 授权
    public boolean hasAllPermissionsGranted(@NonNull int[] grantResults) {
        // A single denial fails the whole request, and an empty array counts as all granted.
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.d("PermissionActivity", "onActivityResult进来了！！！ requestCode=" + requestCode + " resultCode=" +
                resultCode);

        // 如果是从系统设置返回的
        if (requestCode == SETTING_REQUEST_CODE) {
            // toApply either passes and finishes or shows the rationale list again, so the user
            // can go back through settings until everything is granted or they cancel.
            toApply(); // 重新检查一下
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[]
            permissions, @NonNull final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.d("PermissionActivity", "onRequestPermissionsResult进来了！！！ requestCode=" +
                requestCode);
        // Runs on the UI thread; a wrong request code or any denial takes the help-dialog path
        // instead of passing.
        runOnUiThread(new Runnable() {
            public void run() {
                if (requestCode == PERMISSION_REQUEST_CODE && hasAllPermissionsGranted
                        (grantResults)) {
                    if (mListener != null) {
                        mListener.permissionPass();  // 授权继续操作
                    }
                    finish();
                } else {
                    // 显示一个对话框，说明为何需要此权限
                    showMissingPermissionDialog();
                }
            }
        });
    }

}
