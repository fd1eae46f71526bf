/*
 * Checks a server endpoint for the latest app version on a background thread and shows an update
 * dialog when the server's version string differs from the running one. On confirmation it
 * downloads the APK to external storage and reports percent progress to the Handler supplied to
 * getInstance. downloadApkFile reads the URL stored by compareVersion, so it relies on a response
 * having been parsed first. After the download, the file is deleted unless its signing
 * certificates match the installed app's.
 */
package com.brinovio.icoachu.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brinovio.icoachu.application.BaseApplication;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;

public class UpdateManager {

	private static UpdateManager manager = null;
	private int versionCode;
	private String version;
	String versionUrl;
	private Handler mHandler;
	private UpdateManager(Handler handler) {
		mHandler = handler;
	}

	/**
	 * Each call creates a new instance and replaces the static field, so the most recent caller's
	 * Handler receives progress messages.
	 */
	public static UpdateManager getInstance(Handler handler) {
		manager = new UpdateManager(handler);
		return manager;
	}

	/**
	 * @return 当前程序的版本号
	 */
	public String getVersion(Context context) {
		String version = "1.0.0";
		try {
			// 获取packagemanager的实例
			PackageManager packageManager = context.getPackageManager();
			// Looks up a fixed package name rather than the running package; if the lookup throws,
			// the default "1.0.0" is returned.
			PackageInfo packInfo = packageManager.getPackageInfo("com.brinovio.icoachu", 0);
			version = packInfo.versionName;
		} catch (Exception e) {
			System.out.println("获取版本号异常！");
		}
		return version;
	}

	 /**
     * 获取版本名称
     * @param context
     * @return
     */
    public String getVersionName(Context context) {
        // Stays null if the package lookup throws, so callers must handle a null name.
        String versionName = null;

        try {
            versionName = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            System.out.println("获取版本名异常！");
        }

        return versionName;
    }

	/**
	 * Returns the body decoded as UTF-8 only for HTTP 200; any other status or any exception
	 * yields null.
	 */
	public static String getJsonByInternet(String url) {

		try {
			URL realUrl = new URL(url.trim());
			HttpURLConnection urlConnection = (HttpURLConnection) realUrl.openConnection();
			int responseCode = urlConnection.getResponseCode();
			if (200 == responseCode) {
				InputStream is = urlConnection.getInputStream();

				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				int len = 0;
				while (-1 != (len = is.read(buffer))) {
					baos.write(buffer, 0, len);
					baos.flush();
				}
				return baos.toString("utf-8");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 判断是否要升级
	 */
	public boolean compareVersion(final Context context) {

		new Thread() {
			public void run() {
				// Preparing a Looper gives this worker thread a message queue, so the dialog can
				// be built and shown here rather than on the main thread.
				Looper.prepare();
				String versionUrlJson = "https://updates.example:58080/coachStudApp/common/appVersion?appType=0";
				String jsonByInternet = getJsonByInternet(versionUrlJson);
				Log.d("UpdateManager", "后台数据" + jsonByInternet);
				JSONObject jsonObject = JSON.parseObject(jsonByInternet);
				if (jsonObject != null) {
					// The update path continues only when code is 0 and a data object is present.
					int code = jsonObject.getIntValue("code");
					if (code == 0) {
						JSONObject jsonObjectupdate = jsonObject.getJSONObject("data");
						if (jsonObjectupdate != null) {
							versionUrl = jsonObjectupdate.getString("versionUrl");
							Log.d("UpdateManager","versionUrl"+versionUrl);
							version = jsonObjectupdate.getString("version");
							versionCode = jsonObjectupdate.getInteger("versionCode");
							// Versions are compared as plain strings, so any difference triggers
							// the prompt, including a server version older than the local one;
							// "1.2.0" versus "1.10.0" simply counts as different.
							if (!TextUtils.equals(BaseApplication.version, version)) {
								// 服务器版本号与当前版本号不同，则进行更新操作
								AlertDialog.Builder build = new AlertDialog.Builder(context);
								build.setTitle("版本更新");
								build.setMessage("当前版本：" + BaseApplication.version + "\n" + "服务器版本：" + version);
								build.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface arg0, int arg1) {
										arg0.dismiss();// 关闭对话框
										downloadApkFile(context);
									}
								});
								build.setNegativeButton("下次再说", null);
								build.show();

							}
							// Reached only when data is present; it blocks this thread to dispatch
							// queued messages, so the dialog's button callback, and therefore the
							// download, runs on this worker thread.
							Looper.loop();
						}
					}
				}

			};
		}.start();
		// Returns false at once; the outcome of the check reaches the user only through the
		// dialog.
		return false;
	}
	
	/**
	 * 下载新版本
	 */
	public void downloadApkFile(Context context) {
		// Fixed file at the external storage root, overwritten by each download.
		String apkdownLoadPath = Environment.getExternalStorageDirectory() + "/icoachu.apk";
		String apkPath = versionUrl;
		try {
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				URL url = new URL(apkPath);  
                HttpURLConnection connect = (HttpURLConnection) url.openConnection();
                BufferedInputStream bis = new BufferedInputStream(connect.getInputStream());
                File apkfile = new File(apkdownLoadPath);
                BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(apkfile));
                // getContentLength gives -1 when the server sends no length, which makes the
                // computed progress negative.
                int fileLength = connect.getContentLength();;
                int len = 0;
                byte[] bytes = new byte[1024];
                int total = 0;// 当前下载总量
                while ((len = bis.read(bytes, 0, bytes.length)) != -1) {
                    bos.write(bytes, 0, len);
                    total += len; // 获取当前下载量
                    // For example, 512000 bytes received of 1024000 gives 0.5 × 100 = 50.
                    int progress = (int) (((float) total / fileLength) * 100);
                    // One message is posted per chunk read, carrying only the percentage in arg1.
                    Message msg = new Message();
                    msg.arg1 = progress;
                    mHandler.sendMessage(msg);
                }
                bis.close();
                bos.close();
                connect.disconnect();
                if (!hasSameSignature(context, apkfile)) {
                    apkfile.delete();
                }
				
			}
		} catch (Exception e) {
			System.out.println("下载出错！" + e);
		}
	}

	private boolean hasSameSignature(Context context, File apkfile) {
		try {
			PackageManager packageManager = context.getPackageManager();
			PackageInfo archiveInfo = packageManager.getPackageArchiveInfo(apkfile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			PackageInfo installedInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			// Treats an unparsable archive or missing signatures as a mismatch.
			if (archiveInfo == null || archiveInfo.signatures == null || installedInfo.signatures == null
					|| archiveInfo.signatures.length == 0) {
				return false;
			}
			// Comparing sets ignores certificate order and duplicates, so both packages must carry
			// the same set of certificates.
			return new HashSet<Object>(Arrays.asList(archiveInfo.signatures))
					.equals(new HashSet<Object>(Arrays.asList(installedInfo.signatures)));
		} catch (Exception e) {
			return false;
		}
	}
}
