/*
 * Uploads local files to an OSS bucket using temporary STS credentials fetched from the app's
 * token endpoint. The constructor requests the token with what code 12, and the handler turns a
 * reply whose code is 0 into the static OSSClient that all instances share. Uploads report back on
 * the caller's Handler: what 11 carries the remote URL and local path joined by "#icoachu#", and
 * what 10 carries only the remote URL. The static helpers build object keys under per-user or
 * per-lesson folders.
 */
package com.brinovio.icoachu.http;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.util.UUID;

import org.json.JSONObject;

public class OssClient {
	private static OssClient instance;
	private String endpoint = "https://oss-cn-hangzhou.aliyuncs.com";
	private String testBucket = "example-bucket";
	private String BaseUrl = "http://example-bucket.oss.example/";
	/**
	 * Static and null until a token reply with code 0 arrives; each successful reply replaces it
	 * for every instance.
	 */
	private static OSSClient oss;
	private MyAsyncHttpClient httpClient;
	private final Context mActivity;
	public OssClient(Context c) {
		mActivity = c;
		httpClient = MyAsyncHttpClient.getInstance(c);
		// The token arrives asynchronously, so oss may still be null when the constructor returns,
		// and uploads made before then fail at once. The 12 must match the case in the handler.
		MyAsyncHttpClient.onGetHttpAli("https://api.example:58081/coachStudApp/oss/token", handler, 12);
	}
	
	private Handler handler = new Handler() {
		@Override
        public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Cast before the switch, so any message sent to this handler must carry a JSONObject.
			JSONObject result = (JSONObject) msg.obj;
			switch (msg.what) {
			case 12:
				com.alibaba.fastjson.JSONObject json = JSON.parseObject(result.toString()) ;
				// A non-zero code leaves oss as it was: null on the first request, or the earlier
				// client.
				if (json.getIntValue("code") != 0)
					break;
				String AccessKeyId = json.getString("AccessKeyId");
				String AccessKeySecret = json.getString("AccessKeySecret");
				String Expiration = json.getString("Expiration");
				String SecurityToken = json.getString("SecurityToken");
				initOSS(AccessKeyId, AccessKeySecret, SecurityToken);
				break;

			default:
				break;
			}
		}
	};
	public static OssClient getInstance(Context c) {
		// Each call builds a new instance, so each call also requests a new token.
		instance = new OssClient(c);
		return instance;
	}
	public static OSS getOSSClient() {
		return oss;
	}
	private void initOSS(String AccessKeyId, String AccessKeySecret, String SecurityToken) {
		OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(AccessKeyId, AccessKeySecret, SecurityToken);
        // 配置类如果不设置，会有默认配置。
		ClientConfiguration conf = new ClientConfiguration();
		conf.setConnectionTimeout(15 * 1000); // 连接超时，15秒。
		conf.setSocketTimeout(15 * 1000); // socket超时，15秒。
		// With a limit of one concurrent request, uploads run one after another.
		conf.setMaxConcurrentRequest(1); // 最大并发请求数。
		conf.setMaxErrorRetry(2); // 失败后最大重试次数。
		OSSLog.enableLog();
		oss = new OSSClient(mActivity.getApplicationContext(), endpoint, credentialProvider, conf);
	}
	public static String getVoiceFileName(String userId) {
		// The random UUID gives each call a distinct key in the same user folder.
		return "user/lead_add/" + userId + "/" + UUID.randomUUID() + ".mp3";
	}
	public static String getPhotoFileName(String userId) {
		return "user/leadreading/" + userId + "/" + UUID.randomUUID() + ".png";
	}
	/** 将本地文件上传到oss */
	public void asyncPutObjectFromLocalFile(final String aliPath, final String locationPath, final Handler handler) {
		final PutObjectRequest putObjectRequest = new PutObjectRequest(testBucket, aliPath, locationPath);
		if (oss != null) {
			oss.asyncPutObject(putObjectRequest, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
				@Override
				public void onSuccess(PutObjectRequest request, PutObjectResult result) {
					String baseUrl = BaseUrl + aliPath;
					// For aliPath "user/x/1.png" and locationPath "/sdcard/a.png", obj is BaseUrl
					// + "user/x/1.png#icoachu#/sdcard/a.png", so the receiver can split on the
					// marker to get both paths.
					handler.obtainMessage(11, baseUrl + "#icoachu#" + locationPath).sendToTarget();
				}
				@Override
				public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
					String baseUrl = BaseUrl + aliPath;
					Log.i("putObjectRequest", String.valueOf(clientExcepion != null ? clientExcepion : serviceException));
					handler.obtainMessage(10, baseUrl).sendToTarget();
				}
			});
		}else {
			// oss is null here when no token reply with code 0 has arrived yet, so the failure
			// code 10 is sent without trying the upload.
			handler.obtainMessage(10, BaseUrl + aliPath).sendToTarget();
		}
	}
	public static void shutDown() {
	}
	public static String getLessonCommentPath(String courseId, String lessonId) {
		// The two ids are joined without a separator, so courseId "12" with lessonId "3" and
		// courseId "1" with lessonId "23" both give the folder "123".
		return "app/course/comment/" + courseId + lessonId + "/" + UUID.randomUUID() + ".mp3";
	}
	public static String getFollowVoiceFileName(String userId) {
		return "user/follow_comment/" + userId + "/" + UUID.randomUUID() + ".mp3";
	}
}
