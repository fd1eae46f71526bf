/*
 * Runs a screen where the user records a spoken reading, optionally over one of ten bundled
 * background tracks, previews it and then saves or publishes it. onCreate binds the views,
 * registers headset receivers, builds the track list and loads a local HTML page into the WebView;
 * once the JS bridge is injected, intent extras are pushed into the page through javascript:
 * calls. Recording is a state machine driven by recordVoiceBegin and recordPause: the first tap
 * runs a three-second countdown through handler messages 3 to 6, and later taps pause and resume.
 * isMic picks MP3Recorder, which is given the chosen track's decode path, or MP3DecodeRecorder,
 * and both write to composeVoiceUrl. Recorder callbacks update recordTime and stop recording at
 * 180 seconds, and publishing uploads the file through OssClient with the shared handler, which
 * then returns the path to the caller or posts a JSON record and finishes on message 13.
 */
package com.brinovio.icoachu.models.lead_reading;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ZoomButtonsController;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.Tool.Function.CommonFunction;
import com.Tool.Function.FileFunction;
import com.Tool.Global.Variable;
import com.alibaba.fastjson.JSON;
import com.brinovio.icoachu.BaseActivity;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.adapter.ClassPopAdapter;
import com.brinovio.icoachu.application.BaseApplication;
import com.brinovio.icoachu.audio.MP3DecodeRecorder;
import com.brinovio.icoachu.entity.BackgroundVoice;
import com.brinovio.icoachu.entity.ClassTypeItem;
import com.brinovio.icoachu.entity.ReadContent;
import com.brinovio.icoachu.entity.ReadSubjectResp;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.http.OssClient;
import com.brinovio.icoachu.jsbridge.JsBridge;
import com.brinovio.icoachu.jsbridge.JsBridgeImpl;
import com.brinovio.icoachu.jsbridge.bean_module.ICHLeadingPublish;
import com.brinovio.icoachu.jsbridge.listener.ILoaderListener;
import com.brinovio.icoachu.jsbridge.module.JBArray;
import com.brinovio.icoachu.jsbridge.module.JBCallback;
import com.brinovio.icoachu.jsbridge.module.JBMap;
import com.brinovio.icoachu.media_player.service.MusicPlayer;
import com.brinovio.icoachu.models.posting.listener.ICH5Listener;
import com.brinovio.icoachu.permission.PermissionsChecker;
import com.brinovio.icoachu.permission.permissions.PermissionActivity;
import com.brinovio.icoachu.permission.permissions.PermissionListener;
import com.brinovio.icoachu.service.BackMusicService;
import com.brinovio.icoachu.service.MusicService;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.tools.enterface.VoiceRecorderOperateInterface;
import com.brinovio.icoachu.tools.mp3.MP3Recorder;
import com.brinovio.icoachu.utils.ActManager;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.utils.DialogUtil;
import com.brinovio.icoachu.utils.UIUtils;
import com.brinovio.icoachu.zoom_image.RingProgressBar;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives the recorder's progress and lifecycle callbacks through VoiceRecorderOperateInterface,
 * with the recorders given this activity as their listener. It is also registered as the listener
 * of the bridge's "publish" module through ICH5Listener.
 */
public class HaveH5AVoiceActivity extends BaseActivity implements VoiceRecorderOperateInterface,ICH5Listener {

	/**
	 * Matched in onRequestPermissionsResult so that only this screen's microphone request can
	 * start the recorder.
	 */
	private static final int PERMISSION_REQUEST_CODE = 0; // 录音权限请求码

	/**
	 * The only runtime permission requestPermission checks itself; storage permissions go through
	 * PermissionActivity in toRecord.
	 */
	static final String[] PERMISSIONS = new String[]{
			Manifest.permission.RECORD_AUDIO
	};

	@BindView(R.id.img_back)
	ImageView imgBack;
	@BindView(R.id.tv_title)
	TextView tvTitle;
	@BindView(R.id.operate)
	TextView operate;
	@BindView(R.id.ll_back)
	LinearLayout llBack;

	/**
	 * First-run hint panel; onCreate hides it once the stored first-lead flag is set, and its
	 * delete button hides it for the session.
	 */
	@BindView(R.id.read_info)
	LinearLayout readInfo;
	@BindView(R.id.read_record_bottom)
	LinearLayout readRecordBottom;
	@BindView(R.id.read_background_voice)
	LinearLayout readBackgroundVoice;
	@BindView(R.id.read_add_background_voice)
	LinearLayout readAddBackgroundVoice;
	@BindView(R.id.read_pre_record)
	LinearLayout readPreRecord;
	@BindView(R.id.btn_read_pre_record)
	ImageView btnReadPreRecord;
	@BindView(R.id.tv_sec_title)
	TextView tvSecTitle;
	@BindView(R.id.progress)
	RingProgressBar progress;
	@BindView(R.id.btn_read_recording)
	View btnReadRecording;
	@BindView(R.id.fl_read_recording)
	FrameLayout flReadRecording;
	@BindView(R.id.tv_read_record)
	TextView tvReadRecord;
	/**
	 * Shown together with readRecordAgain whenever recording is paused or stopped, and hidden
	 * while the recorder runs.
	 */
	@BindView(R.id.read_try_to_play)
	RelativeLayout readTryToPlay;
	@BindView(R.id.read_record_again)
	RelativeLayout readRecordAgain;
	@BindView(R.id.read_background_voice_exchange)
	ImageView readBackgroundVoiceExchange;
	/**
	 * Its selected state mirrors whether the background track is playing, so every place that
	 * pauses or starts bgmi also updates it.
	 */
	@BindView(R.id.read_background_voice_pre_play)
	View readBackgroundVoicePrePlay;
	@BindView(R.id.read_music_rotate)
	View readMusicRotate;
	/**
	 * Selected means the music stream was muted to 0; unselecting restores oldVolume.
	 */
	@BindView(R.id.read_background_volume)
	View readBackgroundVolume;
	@BindView(R.id.scrollView)
	ScrollView scrollView;
	//webView
	@BindView(R.id.webView)
	WebView webView;
	@BindView(R.id.bottom)
	LinearLayout bottom;
	@BindView(R.id.try_to)
	ImageView tryTo;
	@BindView(R.id.volume_seekBar)
	SeekBar volumeSeekBar;
	@BindView(R.id.ll_read_background_volume)
	LinearLayout llReadBackgroundVolume;
	@BindView(R.id.read_try_play)
	LinearLayout readTryPlay;
	@BindView(R.id.try_play_close)
	LinearLayout tryPlayClose;
	@BindView(R.id.read_record_info_delete)
	LinearLayout readRecordInfoDelete;
	@BindView(R.id.try_play)
	View tryPlay;
	@BindView(R.id.again)
	ImageView again;
	@BindView(R.id.root)
	FrameLayout root;
	/**
	 * Countdown digit shown during handler messages 3 to 5 before recording starts.
	 */
	@BindView(R.id.pre_read_index)
	TextView preReadIndex;
	@BindView(R.id.pre_read_info)
	TextView preReadInfo;
	@BindView(R.id.pre_read)
	View preRead;
	@BindView(R.id.pre_read1)
	View preRead1;
	@BindView(R.id.pre_read2)
	View preRead2;
	@BindView(R.id.pre_ll)
	LinearLayout preLl;
	@BindView(R.id.read_background_voice_title)
	TextView readBackgroundVoiceTitle;
	//试听播放
	@BindView(R.id.try_play_seekBar)
	SeekBar tryPlaySeekBar;
	/**
	 * Elapsed and total time labels of the preview player, filled by handler message 1.
	 */
	@BindView(R.id.try_play_start_time)
	TextView tryPlayStartTime;
	@BindView(R.id.try_play_end_time)
	TextView tryPlayEndTime;
	/**
	 * True after setRecordPause or setRecordDestroy; together with recordVoiceBegin it selects the
	 * branch in setRecordStatus and whether the recorder is restarted after the track chooser
	 * closes.
	 */
	private boolean recordPause;
	private AudioManager mAudioManager;
	/**
	 * Set by the recorder's recordVoiceBegin callback rather than by the tap, and cleared on
	 * re-record, at the 180-second limit, or on a failure with no finished time.
	 */
	private boolean recordVoiceBegin;
	/**
	 * Recorder used when isMic is false; it takes only the output file and is given no background
	 * track.
	 */
	private MP3DecodeRecorder mp3Recorder;
	/**
	 * Background playback position in whole seconds, updated by handler message 2.
	 */
	private int startTime;
	private PopupWindow musicExchangePop;
	private ArrayList<BackgroundVoice> backgroundVoices = new ArrayList<>();
	private CacheUtil cacheUtil;
	/**
	 * Index into backgroundVoices returned by the track chooser; oldPosition keeps the one
	 * actually in use.
	 */
	private int position;
	private Animation animation2;
	private Animation animation1;
	private Animation animation;
	/**
	 * Single output file for the composed recording; it is deleted before each fresh countdown
	 * ends, on re-record and on a confirmed back press.
	 */
	private String composeVoiceUrl;
	private int maxVolume;
	private Animation readAnimMusic;
	/**
	 * Milliseconds recorded in earlier segments, summed by recordVoicePause;
	 * recordVoiceStateChanged adds the current segment's time to it to get the total.
	 */
	private int stopRecordDuration;
	/**
	 * True when the user paused the background preview, so that setRecordStart does not restart
	 * the track on resume.
	 */
	private boolean mPause;
	/**
	 * Total recorded seconds; publishing needs at least 3, recording stops above 179, and any
	 * value above 0 makes back ask for confirmation.
	 */
	private int recordTime;
	private HaveH5AVoiceActivity instance;
	/**
	 * Index of the background track in use, or -1 for none; the mixing recorder reads its decode
	 * path only when this is not -1.
	 */
	private int oldPosition = -1;
	/**
	 * Copy of recordTime taken when the recorder reports finishing; recordVoiceFail uses a
	 * non-zero value to keep the success display.
	 */
	private int actualRecordTime;
	private OssClient ossClient;
	private int oldVolume;
	/**
	 * Time of the last accepted record tap, shared by the tap handler and recordPermissionPass for
	 * a 501 ms debounce.
	 */
	private long oneClick;
	private boolean decodeSuccess;
	/**
	 * Caller mode from the "apply" extra: 1 returns the upload path as a result, 2 and 3 post a
	 * lead or follow record, and 0 skips the upload.
	 */
	private int apply;
	private JsBridgeImpl jsBridge;
	/**
	 * Player for the preview of the composed file, while bgmi plays the background track; both are
	 * created in initMusicPlayer and finished on leaving.
	 */
	private MusicService mi;
	/**
	 * Recorder used when isMic is true; it receives the background decode path of the chosen track
	 * or null.
	 */
	private MP3Recorder mp3Recorder1;
	private PermissionsChecker mPermissionsChecker; // 权限检测器
	/**
	 * True when a wired or Bluetooth headset is detected; it decides which recorder is built and
	 * which one is stopped.
	 */
	private boolean isMic;
	private ZoomButtonsController zoomController;
	private BackMusicService bgmi;
	private MyAsyncHttpClient httpClient ;
	/**
	 * Codes handed to PermissionActivity, rebuilt on each record tap in toRecord.
	 */
	private ArrayList<Integer> permissionList= new ArrayList<>();


	/**
	 * Order matters here: views are bound before the receivers that touch them, and initView
	 * creates mAudioManager, mi and bgmi before anything calls them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_have_h5_a_voice);
		ButterKnife.bind(this);
		instance = this;

		// Both receivers only pause when recordTime is above 0, so registering before any
		// recording has no visible effect.
		registerHeadsetPlugReceiver();
		//注册耳机插入或者spearker的监听器
		registerPlugReceiver();
		cacheUtil = CacheUtil.getInstance(this);
		httpClient = MyAsyncHttpClient.getInstance(this);
		ossClient = OssClient.getInstance(instance);
		// The flag is read with a default of false; on the first launch the hint stays visible and
		// true is stored, so later launches hide it.
		if (cacheUtil.getIsFisrtLead(false)) {
			//如果已经显示过
			readInfo.setVisibility(View.GONE);
		} else {
			cacheUtil.putIsFisrtLead(true);
		}
		BaseApplication.getInstance().initialise();
		BaseApplication.getInstance().initialiseInUIThread();

		// initView has to run before initMusicFile and the WebView setup, because it also sets
		// isMic and creates the players the receivers and clicks use.
		initView();
		initMusicFile();
		initData();
		//初始化jsBridge
		this.jsBridge = (JsBridgeImpl) JsBridge.loadModule();
		((ICHLeadingPublish) jsBridge.getModule("publish")).setListener(this);

		// 去除滚动条
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		webView.requestFocus();
		webView.requestFocusFromTouch();
		webView.requestFocus();// 获取焦点
		webView.requestFocusFromTouch();// 触摸获取焦点
		WebSettings webSettings = webView.getSettings();
		// JavaScript is needed both for the injected bridge and for the javascript: calls made
		// after the page finishes loading.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.supportMultipleWindows(); // 多窗口
		webSettings.setUseWideViewPort(true); // 将图片调整到适合webview的大小
		webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小

		webView.setWebContentsDebuggingEnabled(false);
		webSettings.setSupportZoom(true);
		webSettings.setAppCacheEnabled(false); // 是否使用缓存
		webSettings.setSavePassword(false); // 保存密码
		webSettings.setSaveFormData(false); // 保存表单数据
		// Pinch zoom stays enabled while the on-screen zoom buttons are hidden below, through
		// settings on API 11 and above or through reflection on older systems.
		webSettings.setBuiltInZoomControls(true);// 是否显示缩放按钮，默认是true
		// 针对20以上的系统
		if (android.os.Build.VERSION.SDK_INT >= 21) {
			// Lets the page load insecure subresources even though the page itself comes from
			// assets.
			webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}
		// 去除缩放按钮
		if (Build.VERSION.SDK_INT >= 11) {
			webSettings.setDisplayZoomControls(false);
		} else {
			setZoomControlHide(this);
		}

		// 加载assets下的html
		String filePath="";
		// 如果是中文显示
		if (Tools.isZh(null)) {
			filePath="file:///android_asset/postMessage/readView.html";
		} else {
			filePath="file:///android_asset/postMessage/readViewEn.html";
		}
		webView.loadUrl(filePath);
		// 设置自带的url处理
		webView.setWebViewClient(new WebViewClient() {
			// Keeps every navigation inside this WebView instead of handing it to another app.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 使用自己的WebView组件来响应Url加载事件，而不是使用默认浏览器器加载页面
				view.loadUrl(url);
				// 相应完成返回true
				return true;
			}

			@Override
			public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
				super.onUnhandledKeyEvent(view, event);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// The bridge is injected after every page finish, and only when injection succeeds
				// are the intent extras turned into a page initialisation call.
				HaveH5AVoiceActivity.this.jsBridge.injectJs(view, new ILoaderListener() {
					@Override
					public void onSuccess() {

						Intent intent = getIntent();
						final String lead_id = intent.getStringExtra("lead_id");
						final boolean isButton = intent.getBooleanExtra("isButton",
								false);
						final String json = getIntent().getStringExtra("json");
						ReadSubjectResp subject = (ReadSubjectResp) getIntent().getSerializableExtra("subject");
						//编辑页面带过来的数据
						final JSONArray array = new JSONArray();
						try {
							// Exactly one initialiser is called: isButton sends the lead id to
							// initDraftStyleList; otherwise a "json" extra goes to initDraftStyle
							// and a "subject" extra to initEditorSubject. With none of these, the
							// page gets no call.
							if (isButton) {
								// Each call is wrapped in runOnUiThread so that loadUrl runs on
								// the UI thread whatever thread the bridge callback uses.
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										webView.loadUrl("javascript:initDraftStyleList("+jsStringLiteral(lead_id)+")");
									}
								});
							}else {
								if (json!=null)
								{
									final JSONObject object = new JSONObject(json);
									// The content field is blanked before the draft is sent; for
									// example {"title":"a","content":"long"} is sent as
									// [{"title":"a","content":""}].
									object.put("content","");
									array.put(object);
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											webView.loadUrl("javascript:initDraftStyle("+jsStringLiteral(String.valueOf(array))+")");
										}
									});
								}else if(subject!=null)
								{
									final JSONObject object = new JSONObject();
									object.put("subjectName",subject.getSubjectName());
									object.put("subjectID",subject.getId());
									array.put(object);
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											webView.loadUrl("javascript:initEditorSubject("+jsStringLiteral(String.valueOf(array))+")");
										}
									});

								}

							}

						} catch (JSONException e) {
							// A malformed "json" extra only prints the error, and the page is left
							// without initialisation.
							e.printStackTrace();
						}
					}
				});
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
				// Prompts are offered to the bridge first; when it handles one, returning true
				// stops the default prompt dialog.
				if (HaveH5AVoiceActivity.this.jsBridge.callJsPrompt(message, result)) {
					return true;
				}
				return super.onJsPrompt(view, url, message, defaultValue, result);
			}

			@Override
			public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
				// Returning true marks every console message as handled, so the page's console
				// output is not logged by the WebView.
				return true;
			}

		});


	}

	// 将文本转为单引号包裹的JS字符串字面量，非字母数字字符以\\uXXXX形式转义
	private static String jsStringLiteral(String value) {
		// A null argument becomes the text "null" here, so the page receives 'null' instead of a
		// JS null.
		String text = String.valueOf(value);
		StringBuilder sb = new StringBuilder("'");
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c < 128 && Character.isLetterOrDigit(c)) {
				sb.append(c);
			} else {
				// Each char is a 16-bit unit, so four hex digits always suffice; a character
				// outside the BMP is written as two escapes for its surrogate pair.
				sb.append(String.format("\\u%04x", (int) c));
			}
		}
		return sb.append("'").toString();
	}

	/**
	 * Used only below API 11 to reach the WebView's zoom buttons through reflection; any exception
	 * is printed and swallowed, leaving zoomController null.
	 */
	public void setZoomControlHide(Activity activity) {

		//通过反射获取webview内置的缩放控件
		try {
			Class webView = Class.forName("android.webkit.WebView");
			Method method = webView.getMethod("getZoomButtonsController");
			zoomController = (ZoomButtonsController) method.invoke(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initMusicFile() {
		// The recorders write to this fixed path, so each new recording replaces the last one.
		composeVoiceUrl = Variable.StorageDirectoryPath + "composeVoice.mp3";

		String file_path0 = Variable.StorageDirectoryPath + "musicFile.mp3";
		String file_path1 = Variable.StorageDirectoryPath + "musicFile1.mp3";
		String file_path2 = Variable.StorageDirectoryPath + "musicFile2.mp3";
		String file_path3 = Variable.StorageDirectoryPath + "musicFile3.mp3";
		String file_path4 = Variable.StorageDirectoryPath + "musicFile4.mp3";
		String file_path5 = Variable.StorageDirectoryPath + "musicFile5.mp3";
		String file_path6 = Variable.StorageDirectoryPath + "musicFile6.mp3";
		String file_path7 = Variable.StorageDirectoryPath + "musicFile7.mp3";
		String file_path8 = Variable.StorageDirectoryPath + "musicFile8.mp3";
		String file_path9 = Variable.StorageDirectoryPath + "musicFile9.mp3";

		String decode = Variable.StorageDirectoryPath + "decodeToFile1.pcm";
		String decode1 = Variable.StorageDirectoryPath + "decodeToFile2.pcm";
		String decode2 = Variable.StorageDirectoryPath + "decodeToFile3.pcm";
		String decode3 = Variable.StorageDirectoryPath + "decodeToFile4.pcm";
		String decode4 = Variable.StorageDirectoryPath + "decodeToFile5.pcm";
		String decode5 = Variable.StorageDirectoryPath + "decodeToFile6.pcm";
		String decode6 = Variable.StorageDirectoryPath + "decodeToFile7.pcm";
		String decode7 = Variable.StorageDirectoryPath + "decodeToFile8.pcm";
		String decode8 = Variable.StorageDirectoryPath + "decodeToFile9.pcm";
		String decode9 = Variable.StorageDirectoryPath + "decodeToFile10.pcm";

		// The list order fixes the indexes that the chooser returns and that position and
		// oldPosition refer to; each entry holds a title, an mp3 path, a raw resource and a pcm
		// decode path.
		backgroundVoices.add(new BackgroundVoice(getString(R.string.piano), file_path0, R.raw.piano, decode));
		backgroundVoices.add(new BackgroundVoice(getString(R.string.piano1), file_path1, R.raw.piano1, decode1));
		backgroundVoices.add(new BackgroundVoice(getString(R.string.piano2), file_path2, R.raw.piano2, decode2));
		backgroundVoices.add(new BackgroundVoice(getString(R.string.piano3), file_path3, R.raw.piano3, decode3));
		backgroundVoices.add(new BackgroundVoice(getString(R.string.piano4), file_path4, R.raw.piano4, decode4));
		backgroundVoices.add(new BackgroundVoice(getString(R.string.piano5), file_path5, R.raw.piano5, decode5));
		backgroundVoices.add(new BackgroundVoice(getString(R.string.piano6), file_path6, R.raw.piano6, decode6));
		backgroundVoices.add(new BackgroundVoice(getString(R.string.piano7), file_path7, R.raw.piano7, decode7));
		backgroundVoices.add(new BackgroundVoice(getString(R.string.piano8), file_path8, R.raw.piano8, decode8));
		backgroundVoices.add(new BackgroundVoice(getString(R.string.piano9), file_path9, R.raw.piano9, decode9));
		// Durations are read from the local mp3 paths; the files themselves are not created here.
		for (BackgroundVoice backgroundVoice : backgroundVoices) {
			backgroundVoice.setDuration(UIUtils.getRingDuring(backgroundVoice.getLocalPath()));
		}

	}

	//动态注册一个广播接收器,监听音频输出变为外放（如耳机拔出）
	private void registerHeadsetPlugReceiver() {
		// Fires when audio output is about to move to the speaker, for example when headphones are
		// pulled out.
		IntentFilter intentFilter = new IntentFilter(
				AudioManager.ACTION_AUDIO_BECOMING_NOISY);
		registerReceiver(headsetPlugReceiver, intentFilter);
	}

	//注册有线耳机插拔及蓝牙耳机连接状态的监听
	private void registerPlugReceiver() {
		// The same headsetReceiver is registered for two filters, wired headset plug events and
		// Bluetooth headset connection changes, and onDestroy unregisters it once.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
		registerReceiver(headsetReceiver, intentFilter);
		IntentFilter bluetoothFilter = new IntentFilter(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
		registerReceiver(headsetReceiver, bluetoothFilter);
	}

	//广播接收器的实现 --耳机--speaker
	private BroadcastReceiver headsetPlugReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// On a switch to the speaker, isMic is cleared and any recording that has already
			// gathered time is paused, so the next resume builds the non-mixing recorder.
			if (AudioManager.ACTION_AUDIO_BECOMING_NOISY
					.equals(intent.getAction())) {
				isMic = false;
				if (recordTime > 0) {
					setRecordPause();
				}
			}
		}
	};

	private BroadcastReceiver headsetReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {//蓝牙耳机的插拔
				BluetoothAdapter ba = BluetoothAdapter.getDefaultAdapter();
				// The HEADSET profile state is queried instead of reading the intent; only a
				// connected state sets isMic, and a disconnect leaves it unchanged.
				int a2dp = ba.getProfileConnectionState(BluetoothHeadset.HEADSET);
				if (BluetoothHeadset.STATE_CONNECTED == a2dp) {
					isMic = true;
					if (recordTime > 0) {
						setRecordPause();
					}
				}
			} else if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
				//一般的耳机和Mic的插拔
				if (intent.hasExtra("state")) {
					// A state of 1 means plugged in; unplugging is handled by the becoming-noisy
					// receiver instead.
					if (intent.getIntExtra("state", 0) == 1) {

						isMic = true;
						if (recordTime > 0) {
							setRecordPause();
						}
					}
				}
			}
		}
	};


	/**
	 * 录音暂停
	 */
	private void setRecordPause() {
		//显示试听及重新录制
		readTryToPlay.setVisibility(View.VISIBLE);
		// Swaps the recording button for the preview and re-record buttons so that the paused
		// state can be previewed or discarded.
		readRecordAgain.setVisibility(View.VISIBLE);
		btnReadPreRecord.setVisibility(View.VISIBLE);
		flReadRecording.setVisibility(View.GONE);
		tvReadRecord.setText(getString(R.string.paused));
		// Background music pauses with the recording so that the resume in setRecordStart can
		// start it again in step.
		if (bgmi.isPlaying()) {
			bgmi.pause();
			if (readAnimMusic != null) {
				readAnimMusic.cancel();
				readMusicRotate.clearAnimation();
			}
			readBackgroundVoicePrePlay.setSelected(false);
		}
		// Pausing stops and discards the active recorder; resuming through setRecordStart and
		// requestPermission builds a new one on the same composeVoiceUrl.
		if (mp3Recorder1 != null) {
			mp3Recorder1.setPause(false);
			mp3Recorder1.stop();
			mp3Recorder1 = null;
		}
		if (mp3Recorder != null) {
			mp3Recorder.setPause(false);
			mp3Recorder.stop();
			mp3Recorder = null;
		}
		// Setting recordPause makes the next record tap resume, and enabling operate allows
		// publishing from the paused state.
		recordPause = true;
		operate.setEnabled(true);
	}

	@Override
	public void initView() {
		// Publishing stays disabled until a recording is paused or ended.
		operate.setEnabled(false);
		//初始化音量
		initVolume();
		// Starting value for the level ring; recordVoiceStateChanged later replaces it with the
		// recorder's level.
		int max = 30;
		progress.setProgress(max);
		// The default of 0 falls through to the release label and skips the upload on publish.
		apply = getIntent().getIntExtra("apply", 0);
		//设置标题
		if (apply == 2) {
			tvTitle.setText(getString(R.string.lead_read));
		} else if (apply == 3) {
			tvTitle.setText(getString(R.string.follow_read));
		}
		//设置“发布”或“保存”视图
		if (apply == 2 || apply == 3) {
			//发布
			operate.setText(getString(R.string.release));
		} else {
			// Modes 2 and 3 and any other value except 1 show the release label; only 1 shows
			// save.
			if (apply == 1) {
				//保存
				operate.setText(getString(R.string.save));
			} else {
				//发布
				operate.setText(getString(R.string.release));
			}
		}
		//获取译读旋转动画
		readAnimMusic = AnimationUtils.loadAnimation(instance, R.anim.read_anim_music);
		/**
		 * 给试听播放器添加拖动监听
		 */
		tryPlaySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// The player seeks only when the thumb is released, using the progress in
				// milliseconds because handler message 1 sets the bar's max to the track duration.
				int progress = seekBar.getProgress();
				mi.seekTo(progress);
			}
		});

		// Players are created before the headset check so that receivers and clicks never find
		// them null.
		initMusicPlayer();
		// Initial isMic value; the receivers keep it up to date after this.
		boolean isBluetoothOn = mAudioManager.isBluetoothA2dpOn();
		boolean isHeadsetOn = mAudioManager.isWiredHeadsetOn();
		if (!isBluetoothOn&&!isHeadsetOn) {
			isMic = false;
		}else {
			isMic = true;
		}
	}

	private void initMusicPlayer() {
		mi = new MusicService();
		bgmi = new BackMusicService();
	}

	/**
	 * The volume bar mirrors STREAM_MUSIC, with its max taken from the stream's own maximum.
	 */
	private void initVolume() {
		mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		volumeSeekBar.setMax(maxVolume);
		int currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		volumeSeekBar.setProgress(currentVolume);
		oldVolume = currentVolume;
		volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// The stream is set first and then read back, so the bar and oldVolume show the
				// level the system really applied.
				mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
				int currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
				volumeSeekBar.setProgress(currentVolume);
				oldVolume = currentVolume;
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}
		});
	}

	/**
	 * All listed views are routed here by ButterKnife and split by view id.
	 */
	@OnClick({R.id.ll_back, R.id.operate, R.id.read_background_voice_exchange, R.id.read_background_voice_pre_play,
			R.id.read_add_background_voice, R.id.fl_read_recording, R.id.read_try_to_play, R.id.btn_read_pre_record,
			R.id.read_record_again, R.id.ll_read_background_volume,R.id.read_record_info_delete, R.id.try_play,
			R.id.try_play_close})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.ll_back:
				//点击返回页面
				//如果已录制
				if (recordTime > 0) {
					DialogUtil.showDialog(instance, null, getString(R.string.read_cancel_info), null
							, getString(R.string.confirm), null, new DialogUtil.IDialogConfirmOnClick() {
								@Override
								public void confirm() {
									if (FileFunction.IsFileExists(composeVoiceUrl)) {
										FileFunction.DeleteFile(composeVoiceUrl);
									}
									if (mp3Recorder1 != null) {
										mp3Recorder1.setPause(false);
										mp3Recorder1.stop();
										mp3Recorder1 = null;
									}
									if (mp3Recorder != null) {
										mp3Recorder.setPause(false);
										mp3Recorder.stop();
										mp3Recorder = null;
									}
									mi.finish();
									bgmi.finish();
									ActManager.getAppManager().finishActivity(instance);
								}
							},
							false);
				} else {
					//如果尚未录制
					if (mp3Recorder1 != null) {
						mp3Recorder1.setPause(false);
						mp3Recorder1.stop();
						mp3Recorder1 = null;
					}
					if (mp3Recorder != null) {
						mp3Recorder.setPause(false);
						mp3Recorder.stop();
						mp3Recorder = null;
					}
					mi.finish();
					bgmi.finish();
					// Clears pending countdown steps so that they cannot fire after the screen is
					// finished.
					handler.removeCallbacksAndMessages(null);
					ActManager.getAppManager().finishActivity(instance);
				}
				break;
			case R.id.ll_read_background_volume:
				// Toggles mute: selecting drops the stream to 0, and unselecting restores the last
				// level kept in oldVolume.
				if (readBackgroundVolume.isSelected()) {
					readBackgroundVolume.setSelected(false);
					mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, oldVolume, 0);
				} else {
					readBackgroundVolume.setSelected(true);
					mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
				}
				break;
			case R.id.operate:
				//点击发布或保存
				operate.setEnabled(false);
				setEnable(false);
				// Recordings under 3 seconds are rejected; for example a recordTime of 2 shows the
				// toast and re-enables the controls.
				if (recordTime < 3) {
					showShortToast(getString(R.string.read_publish_stop));
					operate.setEnabled(true);
					setEnable(true);
					return;
				}
				if (mi.isPlaying()) {
					mi.pause();
				}

				if (bgmi.isPlaying()) {
					bgmi.pause();
					//关闭动画
					if (readAnimMusic != null) {
						readAnimMusic.cancel();
						readMusicRotate.clearAnimation();
					}
				}

				// Both recorders are stopped before the file is handed to the upload.
				setRecordDestroy();
				// The upload result comes back through the shared handler, where message 11
				// carries the path.
				if (apply != 0) {
					ossClient.asyncPutObjectFromLocalFile(OssClient.getVoiceFileName(cacheUtil.getUserId()), composeVoiceUrl, handler);
				}
				break;
			case R.id.read_add_background_voice:
				//跳转到添加配乐列表
				Intent intent = new Intent(this, BackgroundVoiceListActivity.class);
				// Request code 100 is matched in onActivityResult, which also restarts a recorder
				// that was running.
				intent.putExtra("voices", backgroundVoices);
				startActivityForResult(intent, 100);

				// Only the recorder matching the current isMic mode is stopped, and the label
				// shows paused while the chooser is open.
				if (recordVoiceBegin) {
					if (isMic) {
						if (mp3Recorder1 != null) {
							mp3Recorder1.setPause(false);
							mp3Recorder1.stop();
							mp3Recorder1 = null;
						}
					} else {
						if (mp3Recorder != null) {
							mp3Recorder.setPause(false);
							mp3Recorder.stop();
							mp3Recorder = null;
						}
					}
					tvReadRecord.setText(getString(R.string.paused));
				}
				break;
			case R.id.read_background_voice_exchange:
				//弹出PopWindow
				if (musicExchangePop == null) {
					// The popup is built once from the string array and reused afterwards.
					View classPopView = getClassTypeView(R.array.music_exchange_item, new ArrayList<>());
					musicExchangePop = UIUtils.showPopupWindow(this, classPopView, root, musicExchangePop);
				} else {
					musicExchangePop.showAtLocation(root, Gravity.BOTTOM, 0, 0);
				}
				break;
			case R.id.read_background_voice_pre_play:
				//试听配乐
				oldVolume = volumeSeekBar.getProgress();
				// Pausing sets mPause so that resuming the recording will not restart the track,
				// and it tells the mixing recorder there is no music.
				if (bgmi.isPlaying()) {
					bgmi.pause();
					if (readAnimMusic != null) {
						readAnimMusic.cancel();
						readMusicRotate.clearAnimation();
					}
					if (mp3Recorder1 != null) {
						mp3Recorder1.setIsNoMusic(true);
					}
					mPause = true;
					readBackgroundVoicePrePlay.setSelected(false);
				} else {
					// The system music player is asked to pause before the track starts, so the
					// two do not play together.
					stopVoice();
					bgmi.start();
					if (readAnimMusic != null) {
						readAnimMusic.cancel();
						readMusicRotate.clearAnimation();
						readMusicRotate.startAnimation(readAnimMusic);
					}
					readBackgroundVoicePrePlay.setSelected(true);
					mPause = false;
				}
				break;
			case R.id.fl_read_recording:

				// Taps within 501 ms of the last accepted one are ignored; for example, taps at
				// 1000 ms and 1400 ms differ by 400, so the second is dropped.
				if (System.currentTimeMillis() - oneClick < 501) {
					return;
				}
				oneClick = System.currentTimeMillis();
                setRecordStatus();
				break;
			case R.id.btn_read_pre_record:
				// The first record tap goes through toRecord so that the permissions are checked
				// before the countdown.
				toRecord();
				break;
			case R.id.read_record_again:
				//重新选择配乐及录制
				DialogUtil.showDialog(instance, null, getString(R.string.read_again_info), null
						, getString(R.string.confirm), null, new DialogUtil.IDialogConfirmOnClick() {
							@Override
							public void confirm() {
								// Confirming re-record resets the counters, deletes the file,
								// drops the chosen track (oldPosition -1) and returns the UI to
								// the pre-record state.
								recordVoiceBegin = false;
								stopRecordDuration = 0;
								actualRecordTime = 0;
								if (FileFunction.IsFileExists(composeVoiceUrl)) {
									FileFunction.DeleteFile(composeVoiceUrl);
								}
								if (bgmi.isPlaying()) {
									bgmi.pause();
									if (readAnimMusic != null) {
										readAnimMusic.cancel();
										readMusicRotate.clearAnimation();
									}
								}
								tvReadRecord.setText(getString(R.string.pre_record));
								position = 0;
								oldPosition = -1;
								recordTime = 0;
								tvTitle.setText("00:00");
								operate.setEnabled(false);
								recordPause = false;
								if (isMic) {
									if (mp3Recorder1 != null) {
										mp3Recorder1.setPause(false);
										mp3Recorder1.stop();
										mp3Recorder1 = null;
									}
								} else {
									if (mp3Recorder != null) {
										mp3Recorder.setPause(false);
										mp3Recorder.stop();
										mp3Recorder = null;
									}
								}

								readAddBackgroundVoice.setVisibility(View.VISIBLE);
								readBackgroundVoice.setVisibility(View.GONE);
								btnReadPreRecord.setVisibility(View.VISIBLE);
								flReadRecording.setVisibility(View.GONE);
								readTryToPlay.setVisibility(View.GONE);
								readRecordAgain.setVisibility(View.GONE);
							}
						},
						false);
				break;
			case R.id.read_record_info_delete:
				readInfo.setVisibility(View.GONE);
				break;
			case R.id.read_try_to_play:
				readTryPlay.setVisibility(View.VISIBLE);
				bottom.setVisibility(View.GONE);
				// Preview volume is set to 70% of the max using integer math; for example a max of
				// 15 gives 105 / 10 = 10.
				volumeSeekBar.setProgress(maxVolume*7/10);
				if (bgmi.isPlaying()) {
					bgmi.pause();
					if (readAnimMusic != null) {
						readAnimMusic.cancel();
						readMusicRotate.clearAnimation();
					}
				}

				readBackgroundVoicePrePlay.setSelected(false);
				// Message 101 starts the preview only if the composed file exists and nothing is
				// playing yet.
				handler.sendEmptyMessage(101);
				break;
			case R.id.try_play:
				// The selected state of tryPlay tracks whether the preview is playing.
				if (tryPlay.isSelected()) {
					mi.pause();
					tryPlay.setSelected(false);
				}else{
					stopVoice();
					mi.start();
					tryPlay.setSelected(true);
				}
				break;
			case R.id.try_play_close:
				// Closing the preview sets 40% volume (a max of 15 gives 6) and drops pending
				// progress updates.
				volumeSeekBar.setProgress(maxVolume*4/10);
				bottom.setVisibility(View.VISIBLE);
				readTryPlay.setVisibility(View.GONE);
				handler.removeMessages(1);
				if (mi.isPlaying()) {
					mi.pause();
				}
				break;
		}
	}


	private void recordPermissionPass() {


		// Shares oneClick with the tap handler, so a permission result arriving within 501 ms of
		// an accepted tap is ignored.
		if (System.currentTimeMillis() - oneClick < 501) {
			return;
		}
		oneClick = System.currentTimeMillis();

		// Recording is capped at 180 seconds; once recordTime reaches 180 a new start is refused
		// with a toast.
		if (recordTime > 179) {
			showShortToast(getString(R.string.record_max_info));
			return;
		}
		tvSecTitle.setVisibility(View.VISIBLE);
		setRecordStatus();

	}

	//点击录制选项
	private void toRecord() {
		// Codes 1 and 2 are added when the read/write permissions are missing, with 3 also added
		// if recording is missing; otherwise only 3 is added, so the list is never empty.
		permissionList.clear();
		if (PermissionActivity.lacksPermissions(this,PermissionActivity.RW_PERMISSIONS)){
			permissionList.add(1);
			permissionList.add(2);
			if (PermissionActivity.lacksPermissions(this,PermissionActivity.RECORD_PERMISSION)){
				permissionList.add(3);
			}
		}else {
			permissionList.add(3);
		}
		// Only the pass callback continues, into recordPermissionPass; a denial leaves the screen
		// unchanged.
		PermissionActivity.tostartActivityForResult(this, permissionList, new PermissionListener() {
			@Override
			public void permissionPass() {
				recordPermissionPass();
			}

			@Override
			public void permissionDeny() {
			}
		});
	}

	/**
	 * Shared by the countdown, the preview and background players, the uploader and the HTTP
	 * client; each what value below is handled on the UI thread.
	 */
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					Bundle data3 = msg.getData();
					int duration3 = data3.getInt("duration");
					int currentPosition3 = data3.getInt("currentPosition");
					// A zero duration is skipped so that the bar's max is never set to 0.
					if (duration3 > 0) {
						tryPlayEndTime.setText(UIUtils.formatDuringM(duration3));
						tryPlayStartTime.setText(UIUtils.formatDuringM(currentPosition3));
						tryPlaySeekBar.setMax(duration3);
						tryPlaySeekBar.setProgress(currentPosition3);
					}
					break;

				case 2:
					Bundle data2 = msg.getData();
					long duration2 = data2.getInt("duration");
					long currentPosition2 = data2.getInt("currentPosition");
					// Loops the background track near its end; for example a duration of 60000
					// with position 58800 leaves 1200 < 1500, so it seeks to 0.
					if (duration2 > 0 && (duration2 - currentPosition2 < 1500)) {
						bgmi.seekTo(0);
					}
					// Milliseconds become whole seconds: 58800 gives 58.
					startTime = (int) (currentPosition2 / 1000);
					break;
				case 3:
					// Each countdown step schedules the next one after 1000 ms, so 3, 4, 5 and 6
					// span about three seconds; removeMessages drops duplicate queued steps.
					preReadIndex.setText("3");
					String preReadStr3 = String.format(getString(R.string.pre_read), "3");
					preReadInfo.setText(preReadStr3);
					handler.removeMessages(3);
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							handler.sendEmptyMessage(4);
						}
					}, 1000);
					break;
				case 4:
					// animation1 and animation2 are created in steps 4 and 5 and cancelled in step
					// 6, so the steps must run in this order.
					animation1 = AnimationUtils.loadAnimation(instance, R.anim.pre_read_anim_twice);
					preRead1.startAnimation(animation1);
					preReadIndex.setText("2");
					String preReadStr2 = String.format(getString(R.string.pre_read), "2");
					preReadInfo.setText(preReadStr2);
					handler.removeMessages(4);
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							handler.sendEmptyMessage(5);
						}
					}, 1000);
					break;
				case 5:
					preReadIndex.setText("1");
					animation2 = AnimationUtils.loadAnimation(instance, R.anim.pre_read_anim_once);
					preRead2.startAnimation(animation2);
					String preReadStr5 = String.format(getString(R.string.pre_read), "1");
					preReadInfo.setText(preReadStr5);
					handler.removeMessages(5);
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							handler.sendEmptyMessage(6);
						}
					}, 1000);
					break;
				case 6:
					// Only a fresh recording comes through step 6, so the previous composed file
					// is removed here and never on resume.
					if (FileFunction.IsFileExists(composeVoiceUrl)) {
						FileFunction.DeleteFile(composeVoiceUrl);
					}

					if ((bgmi!=null)&&bgmi.isPlaying()) {
						readBackgroundVoicePrePlay.setSelected(true);
						bgmi.continuePlay();
					}

					// Starts the recorder directly when permission is held, or after the grant in
					// onRequestPermissionsResult.
					requestPermission();

					// Resets the counter for the new recording; stopRecordDuration is reset only
					// on re-record and at the limit.
					recordTime = 0;
					handler.removeMessages(6);
					preLl.setVisibility(View.GONE);
					preRead1.setVisibility(View.GONE);
					preRead.setVisibility(View.GONE);
					preRead2.setVisibility(View.GONE);
					// The countdown animations end here, together with the overlay, and the
					// controls disabled in setRecordStatus are re-enabled.
					animation.cancel();
					animation1.cancel();
					animation2.cancel();
					setEnable(true);
					break;
				case 11:
					// The path is the text before the first "#icoachu#"; for example
					// "a/b.mp3#icoachu#x" gives "a/b.mp3", and text without the separator is used
					// whole.
					final String path = ((String) msg.obj).split("#icoachu#")[0];
					// Save mode returns the path and length to the caller with result code 119 and
					// closes.
					if (apply == 1) {
						Intent intent = new Intent();
						intent.putExtra("aliPath", path);
						intent.putExtra("voiceLength", recordTime);
						setResult(119, intent);
						ActManager.getAppManager().finishActivity(instance);
					} else if (apply == 2 || apply == 3) {
						JSONObject oper = new JSONObject();
						try {
							// Follow mode sends the length, the uploaded path and the lead id from
							// the intent.
							if (apply == 3) {
								oper.put("followAudioLength", recordTime);
								oper.put("followAudioUrl", path);
								oper.put("readLeadId", getIntent().getStringExtra("lead_id"));
							} else if (apply == 2) {
								// Lead mode rebuilds the post from the "json" extra and maps each
								// image's url, wide, high, imageId and imgContent into readPic
								// fields; a missing key stops that image's mapping, and the part
								// already filled is still added.
								String json = getIntent().getStringExtra("json");
								JSONObject jsonObject = new JSONObject(json);
								JSONArray imgList = jsonObject.getJSONArray("imgList");
								JSONArray imgListArray = new JSONArray();
								if (imgList != null) {
									for (int i = 0; i < imgList.length(); i++) {
										JSONObject imgListObj = new JSONObject();
										JSONObject o = imgList.getJSONObject(i);
										try {
											imgListObj.put("readPicUrl", o.getString("url"));
											imgListObj.put("readPicWidth", o.getInt("wide"));
											imgListObj.put("readPicHeight", o.getInt("high"));
											imgListObj.put("imageId", o.getString("imageId"));
											imgListObj.put("imgContent", o.getString("imgContent"));
										} catch (JSONException e) {
											e.printStackTrace();
										}
										imgListArray.put(imgListObj);
									}
								}
								oper.put("readAudioLength", recordTime);
								oper.put("readAudioUrl", path);
								oper.put("readContent", jsonObject.getString("content"));
								// readPicJson is sent only when at least one image exists.
								if (imgList.length() > 0) {
									oper.put("readPicJson", imgListArray.toString());
								}
								oper.put("readTitle", jsonObject.getString("title"));
								JSONArray topicList = jsonObject.getJSONArray("topicIdList");
								StringBuilder subjectIdStr = new StringBuilder();
								for (int i = 0; i < topicList.length(); i++) {
									subjectIdStr.append(topicList.get(i).toString());
									subjectIdStr.append(",");
								}
								// Drops the trailing comma from the id list. Example: ids 4 and 9
								// give "4,9,", which is stored as "4,9". If topicIdList is empty,
								// an empty string is stored.
								oper.put("subjectIdStr", subjectIdStr.length() > 0 ? subjectIdStr.substring(0, subjectIdStr.length() - 1) : "");
								oper.put("jumpTo", 1);
								oper.put("userId", cacheUtil.getUserId());
								oper.put("htmlStyle", jsonObject.getString("htmlStyle"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

						if (apply == 2) {
							// Both posts report back with what 13, whose handling depends on
							// apply.
							httpClient.onPostHttpJson("https://api.reading.example:58081/coachStudApp/read/saveReadLeading", oper, handler, 13);
						} else if (apply == 3) {
							httpClient.onPostHttpJson("https://api.reading.example:58081/coachStudApp/read/saveReadFollow", oper, handler, 13);
						}
					}
					break;
				case 12:
					// Parses the "data" field into ReadContent and returns early if it is null;
					// nothing else uses the result.
					com.alibaba.fastjson.JSONObject parseObject = JSON.parseObject((String) msg.obj);
					String data = parseObject.getString("data");
					ReadContent readContent = JSON.parseObject(data, ReadContent.class);
					if (readContent == null) {
						return;
					}
					break;
				case 13:
					// Both players are finished before leaving; lead mode also closes the editing
					// activity.
					mi.finish();
					bgmi.finish();
					if (apply == 2) {
						ActManager.getAppManager().finishActivity(EditH5ReadingActivity.class, true);
						ActManager.getAppManager().finishActivity(instance);
					} else if (apply == 3) {
						// 如果是跟读，上传完毕后返回结果
						Intent intent = new Intent();
						// Follow mode wraps the response's data object in a one-item array and
						// returns it with result code 119.
						try {
							JSONArray array = new JSONArray();
							JSONObject msgJson = new JSONObject((String) msg.obj);
							JSONObject dataObj = msgJson.getJSONObject("data");
							array.put(dataObj);
							intent.putExtra("data", array.toString());
							setResult(119, intent);
							ActManager.getAppManager().finishActivity(instance);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					// Controls come back on in every case, including when the JSON parse failed.
					operate.setEnabled(true);
					setEnable(true);
					break;
				case 14:
					break;
				case 100:
					// Message 100 only clears decodeSuccess.
					decodeSuccess = false;
					break;
				case 101:
					if (FileFunction.IsFileExists(composeVoiceUrl)) {
						if (!mi.isPlaying()) {
							tryPlay.setSelected(true);
							stopVoice();
							mi.play(composeVoiceUrl, handler);
						}
					}
					break;
				default:
					// Any what not handled above re-enables the controls disabled by publishing.
					operate.setEnabled(true);
					setEnable(true);
					break;
			}
		}
	};

	private void setRecordStart() {
		// Any other app-level music playback is paused before the recording resumes.
		if (MusicPlayer.isPlaying()) {
			MusicPlayer.playOrPause();
		}
		readTryToPlay.setVisibility(View.GONE);
		readRecordAgain.setVisibility(View.GONE);
		flReadRecording.setVisibility(View.VISIBLE);
		btnReadPreRecord.setVisibility(View.GONE);
		// The background track restarts only when a track is chosen and the user has not paused
		// its preview; the play button is marked selected whenever mPause is false.
		if (!mPause) {
			if (oldPosition != -1) {
				stopVoice();
				bgmi.start();
				if (readAnimMusic != null) {
					readAnimMusic.cancel();
					readMusicRotate.clearAnimation();
					readMusicRotate.startAnimation(readAnimMusic);
				}
			}
			readBackgroundVoicePrePlay.setSelected(true);
		}
		// In mic mode a non-mixing recorder still running is stopped first; both branches then
		// rebuild the recorder through requestPermission.
		if (isMic) {
			if (mp3Recorder != null) {
				if (mp3Recorder.isRecording()) {
					mp3Recorder.setPause(false);
					mp3Recorder.stop();
					mp3Recorder = null;
				}
			}
			requestPermission();
		}else {
			requestPermission();
		}
		// Back to the recording state, with publishing disabled until the next pause.
		recordPause = false;
		operate.setEnabled(false);
	}

	/**
	 * 点击录音选项,选择开始录制 = 倒计时 = 暂停 = 结束录制
	 */
	private void setRecordStatus() {
		//如果当前为正在录制中
		if (recordVoiceBegin && !recordPause) {
			// Three states: begun and running pauses, begun and paused resumes, and not begun
			// starts the countdown.
			setRecordPause();
		} else if (recordVoiceBegin && recordPause) {
			//如果当前为暂停状态
			setRecordStart();
		} else {
			//如果当前为开始录制
			//显示录制图标
			readTryToPlay.setVisibility(View.GONE);
			readRecordAgain.setVisibility(View.GONE);
			flReadRecording.setVisibility(View.VISIBLE);
			btnReadPreRecord.setVisibility(View.GONE);
			// Controls stay off during the countdown, which stops a second tap from queuing
			// another one; step 6 re-enables them.
			setEnable(false);
			//显示倒计时标题
			tvReadRecord.setText(getString(R.string.pre_record));
			//显示倒计时
			handler.sendEmptyMessage(3);
			//显示提示动画
			preRead1.setVisibility(View.VISIBLE);
			preRead.setVisibility(View.VISIBLE);
			preRead2.setVisibility(View.VISIBLE);
			preLl.setVisibility(View.VISIBLE);
			// Kept in the field so that step 6 can cancel it.
			animation = AnimationUtils.loadAnimation(this, R.anim.pre_read_anim);
			preRead.startAnimation(animation);
			//设置发布按钮不可点击
			operate.setEnabled(false);
		}
	}

	/**
	 * Enables or disables the recording and background controls together; operate is handled
	 * separately by each caller.
	 */
	private void setEnable(boolean b){
		readAddBackgroundVoice.setEnabled(b);
		readBackgroundVoicePrePlay.setEnabled(b);
		readBackgroundVoiceExchange.setEnabled(b);
		readBackgroundVolume.setEnabled(b);
		llReadBackgroundVolume.setEnabled(b);
		volumeSeekBar.setEnabled(b);
		readRecordInfoDelete.setEnabled(b);
		btnReadPreRecord.setEnabled(b);
		progress.setEnabled(b);
		readTryToPlay.setEnabled(b);
		readRecordAgain.setEnabled(b);
		flReadRecording.setEnabled(b);
	}

	/**
	 * 录音销毁
	 */
	private void setRecordDestroy() {
		//显示试听及重新录制
		readTryToPlay.setVisibility(View.VISIBLE);
		readRecordAgain.setVisibility(View.VISIBLE);
		btnReadPreRecord.setVisibility(View.VISIBLE);
		flReadRecording.setVisibility(View.GONE);
		tvReadRecord.setText(getString(R.string.paused));
		if (bgmi.isPlaying()) {
			bgmi.pause();
			if (readAnimMusic != null) {
				readAnimMusic.cancel();
				readMusicRotate.clearAnimation();
			}
			readBackgroundVoicePrePlay.setSelected(false);
		}
		if (mp3Recorder1 != null) {
			mp3Recorder1.setPause(false);
			mp3Recorder1.stop();
			mp3Recorder1 = null;
		}
		if (mp3Recorder != null) {
			mp3Recorder.setPause(false);
			mp3Recorder.stop();
			mp3Recorder = null;
		}
		// Same teardown as setRecordPause, except that operate is left as it is for the publish
		// flow.
		recordPause = true;
	}

	/**
	 * 获取POP的View
	 *
	 * @param popViewResource 选项的字符串数组资源
	 */
	private View getClassTypeView(int popViewResource, List<ClassTypeItem> list) {
		// Every string in the array becomes a list item flagged true.
		String[] purpose_class = getResources().getStringArray(popViewResource);
		for (int i = 0; i < purpose_class.length; i++) {
			if (i == purpose_class.length - 1) {
				list.add(new ClassTypeItem(purpose_class[i], true));
			}else{
				list.add(new ClassTypeItem(purpose_class[i], true));
			}
		}
		View view = LayoutInflater.from(this).inflate(R.layout.class_pop_layout, null);
		TextView bottomCancel = (TextView) view.findViewById(R.id.bottom_cancel);
		ListView pop_listView = (ListView) view.findViewById(R.id.listView);
		view.findViewById(R.id.dismiss).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// These listeners use the musicExchangePop field, which is assigned only after
				// this view is built, so they must run after showPopupWindow returns.
				musicExchangePop.dismiss();
			}
		});
		ClassPopAdapter adapter = new ClassPopAdapter(this, list, 0);
		pop_listView.setAdapter(adapter);
		pop_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Item 0 opens the chooser with the current track marked: the first selected entry
				// is cleared and the entry at oldPosition is selected again.
				if (position == 0) {
					//跳转到添加配乐列表
					Intent intent = new Intent(HaveH5AVoiceActivity.this, BackgroundVoiceListActivity.class);
					for (BackgroundVoice backgroundVoice : backgroundVoices) {
						if (backgroundVoice.getSelected()) {
							backgroundVoice.setSelected(false);
							break;
						}
					}
					if (oldPosition != -1) {
						backgroundVoices.get(oldPosition).setSelected(true);
					}
					intent.putExtra("voices", backgroundVoices);
					startActivityForResult(intent, 100);

					// The recorder for the current mode stops while the chooser is open;
					// onActivityResult restarts it if recording was active.
					if (isMic) {
						if (mp3Recorder1 != null) {
							mp3Recorder1.setPause(false);
							mp3Recorder1.stop();
							mp3Recorder1 = null;
						}
					} else {
						if (mp3Recorder != null) {
							mp3Recorder.setPause(false);
							mp3Recorder.stop();
							mp3Recorder = null;
						}
					}
					if (recordVoiceBegin) {
						tvReadRecord.setText(getString(R.string.paused));
					}
				} else {
					//去除配乐
					backgroundVoices.get(oldPosition).setSelected(false);
					// Removing the music sets oldPosition to -1, so the next mixing recorder gets
					// a null decode path and the add button shows again.
					oldPosition = -1;
					if (mp3Recorder1 != null) {
						mp3Recorder1.setIsNoMusic(true);
					}
					readAddBackgroundVoice.setVisibility(View.VISIBLE);
					readBackgroundVoice.setVisibility(View.GONE);
				}
				// After either choice, background playback stops and its button shows as not
				// playing.
				if (bgmi.isPlaying()) {
					bgmi.pause();
					if (readAnimMusic != null) {
						readAnimMusic.cancel();
						readMusicRotate.clearAnimation();
					}
				}

				readBackgroundVoicePrePlay.setSelected(false);
				musicExchangePop.dismiss();
			}
		});

		bottomCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				musicExchangePop.dismiss();
			}
		});
		return view;
	}

	private void stopVoice() {//通知系统音乐播放器暂停播放
		// Broadcasts the pause command to the music service command action, asking a music player
		// that listens to it to pause.
		Intent intent = new Intent("com.android.music.musicservicecommand");
		intent.putExtra("command", "pause");
		sendBroadcast(intent);
	}

	// 请求权限兼容低版本
	private void requestPermission() {
		// 6.0才用动态权限
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// On API 23 and above the checker is created once; a missing microphone grant triggers
			// a request, and the recorder starts only after the result.
			if (mPermissionsChecker == null) {
				mPermissionsChecker = mPermissionsChecker;
				mPermissionsChecker = new PermissionsChecker(this);
			}
			// 缺少权限时, 请求录音权限
			if (mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
				ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_REQUEST_CODE);
			} else {
				// Mic mode builds the mixing recorder on composeVoiceUrl, and speaker mode builds
				// the plain recorder on the same file.
				if (isMic) {
					setMp3RecorderInstant(composeVoiceUrl);
				}else {
					setMp3RecorderInstant();
				}
				tvReadRecord.setText(getString(R.string.recording));
			}

		} else {
			if (isMic) {
				setMp3RecorderInstant(composeVoiceUrl);
			}else {
				setMp3RecorderInstant();
			}
			tvReadRecord.setText(getString(R.string.recording));
		}
	}

	/**
	 * 录音权限请求结果，全部授权后开始录音
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// Runs on the UI thread; the recorder starts only for this request code and only if every
		// permission was granted.
		runOnUiThread(new Runnable() {
			public void run() {
				if (requestCode == PERMISSION_REQUEST_CODE && hasAllPermissionsGranted(grantResults)) {
					if (isMic) {
						setMp3RecorderInstant(composeVoiceUrl);
					}else {
						setMp3RecorderInstant();
					}
					tvReadRecord.setText(getString(R.string.recording));
				}
			}
		});
	}

	/**
	 * An empty result array counts as granted, because the loop never finds a denial.
	 */
	private boolean hasAllPermissionsGranted(@NonNull int[] grantResults) {
		for (int grantResult : grantResults) {
			if (grantResult == PackageManager.PERMISSION_DENIED) {
				Log.d("DENY","=======PermissionDeny======");
				return false;
			}
		}
		return true;
	}

	private void setMp3RecorderInstant() {
		//准备开始录音的状态
		mp3Recorder = new MP3DecodeRecorder(new File(composeVoiceUrl));
		mp3Recorder.setListener(instance);
		mp3Recorder.setErrorHandler(new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Error code 22 from the recorder is shown as a missing microphone permission
				// toast.
				if (msg.what == 22) {
					showShortToast(getString(R.string.no_mic_authority));
				}
			}
		});
		try {
			// If starting throws, only a toast is shown and mp3Recorder keeps the recorder that
			// failed to start.
			mp3Recorder.start();
		} catch (IOException e) {
			e.printStackTrace();
			showShortToast(getString(R.string.record_error));
		}
	}

	private void setMp3RecorderInstant(String decodePath) {
		// The second argument is the chosen track's pcm decode path, or null when no track is in
		// use.
		mp3Recorder1 = new MP3Recorder(new File(decodePath), oldPosition != -1 ? backgroundVoices.get(oldPosition).getDecodePath() : null);
		mp3Recorder1.setListener(instance);
		mp3Recorder1.setErrorHandler(new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 22) {
					showShortToast(getString(R.string.no_mic_authority));
				}
			}
		});
		try {
			mp3Recorder1.start();
		} catch (IOException e) {
			e.printStackTrace();
			showShortToast(getString(R.string.record_error));
		}
	}

	/**
	 * Does nothing; no bridge callback changes this screen.
	 */
	public void onCallBack(JBMap map, JBCallback callback, JBCallback jsCallback) {

	}

	/**
	 * Toolbar, upload, image, topic and data callbacks required by the interfaces do nothing here.
	 */
	@Override
	public void showToolBar() {

	}

	@Override
	public void hideToolBar() {

	}

	@Override
	public void uploadAudio(JBMap json, JBCallback callback, JBCallback jsCallback) {

	}

	@Override
	public void initData() {

	}

	@Override
	public void initListener() {

	}

	@Override
	public void recordVoiceBegin() {
		// Only the first callback sets the flag and shows the current time; later begin callbacks
		// from resumed recorders change nothing.
		if (!recordVoiceBegin) {
			recordVoiceBegin = true;
			tvTitle.setText(CommonFunction.FormatRecordTime(recordTime));
		}
	}

	@Override
	public void recordVoiceStateChanged(int value, long time) {
		if (time > 0) {
			// Total seconds are rounded down from the earlier segments plus this one; for example
			// 12000 ms earlier and 3500 ms now give 15500, shown as 15 s.
			recordTime = (int) ((stopRecordDuration + time) / 1000);
			String recordTimeStr = CommonFunction.FormatRecordTime(recordTime);
			tvTitle.setText(recordTimeStr);


			// In speaker mode the ring's max comes from the plain recorder; in mic mode it keeps
			// its previous max.
			if (!isMic){
				if (mp3Recorder!=null)
				{
					progress.setMax(mp3Recorder.getMaxVolume());
				}
			}
			progress.setProgress(value);
			// Limit checks start after 9 seconds; the warning fires while the total is between
			// 169000 and 170500 ms, about ten seconds before the cap.
			if (recordTime > 9) {
				if ((stopRecordDuration + time) > 169000
						&& (stopRecordDuration + time) < 170500) {
					showShortToast(getString(R.string.record_over_ing));
				} else if (recordTime > 179) {
					showShortToast(getString(R.string.record_over_ed));
					mi.pause();
					bgmi.pause();
					if (isMic) {
						if (mp3Recorder1 != null) {
							mp3Recorder1.setPause(false);
							mp3Recorder1.stop();
							mp3Recorder1 = null;
						}
					} else {
						if (mp3Recorder != null) {
							mp3Recorder.setPause(false);
							mp3Recorder.stop();
							mp3Recorder = null;
						}
					}
					recordVoiceBegin = false;
					stopRecordDuration = 0;
					actualRecordTime = 0;
					if (bgmi.isPlaying()) {
						bgmi.pause();
						if (readAnimMusic != null) {
							readAnimMusic.cancel();
							readMusicRotate.clearAnimation();
						}
					}
					tvReadRecord.setText(getString(R.string.record_over));
					position = 0;
					oldPosition = -1;
					readAddBackgroundVoice.setVisibility(View.VISIBLE);
					readBackgroundVoice.setVisibility(View.GONE);
					readTryToPlay.setVisibility(View.VISIBLE);
					readRecordAgain.setVisibility(View.VISIBLE);
					btnReadPreRecord.setVisibility(View.VISIBLE);
					flReadRecording.setVisibility(View.GONE);
					operate.setEnabled(true);
				}
			}
		}
	}

	@Override
	public void recordVoiceFail() {
		// Failures before recording began are ignored; with no finished time recorded, the begin
		// flag is cleared so that the next tap starts a fresh countdown.
		if (recordVoiceBegin) {
			if (actualRecordTime != 0) {
				goRecordSuccessState();
			} else {
				goRecordFailState();
			}
		}
	}

	/**
	 * Shows the finished length kept in actualRecordTime in the title.
	 */
	private void goRecordSuccessState() {
		String recordTimeStr = CommonFunction.FormatRecordTime(actualRecordTime);
		tvTitle.setText(recordTimeStr);
	}

	private void goRecordFailState() {
		recordVoiceBegin = false;
	}

	@Override
	public void recordVoiceFinish() {
		if (recordVoiceBegin) {
			// Freezes the length at the moment the recorder finishes, for use by a later failure
			// callback.
			actualRecordTime = recordTime;
			goRecordSuccessState();
		}
	}

	@Override
	public void recordVoicePause(boolean paly, long time) {
		// Adds the ended segment's milliseconds to the running total used by
		// recordVoiceStateChanged.
		stopRecordDuration = (int) (stopRecordDuration + time);
	}

	@Override
	public void prepareGiveUpRecordVoice() {

	}

	@Override
	public void recoverRecordVoice() {

	}

	@Override
	public void giveUpRecordVoice() {

	}

	@Override
	public void updateRecordByte(long bytePerSecond) {

	}

	@Override
	public void clearAllSelectedStates() {

	}

	@Override
	public void deleteImage(JBMap map, JBCallback jsCallback) {

	}

	@Override
	public void deleteTopic(JBArray array) {

	}

	@Override
	public void publishPosting(JBMap map) {
		Log.d("dev","sdfsdfsdfsdfsd");

	}

	@Override
	protected void onDestroy() {
		// The bridge is released first, then the receivers registered in onCreate are
		// unregistered, and pending handler work is cleared so that countdown steps cannot touch
		// destroyed views.
		jsBridge.release();
		super.onDestroy();
		if (mp3Recorder1 != null) {
			mp3Recorder1.setPause(false);
			mp3Recorder1.stop();
			mp3Recorder1 = null;
		}
		unregisterReceiver(headsetReceiver);
		unregisterReceiver(headsetPlugReceiver);
		handler.removeCallbacksAndMessages(null);
		mi.finish();
		bgmi.finish();
		if (readAnimMusic != null) {
			readAnimMusic.cancel();
			readMusicRotate.clearAnimation();
		}
		// Both recorders are stopped here before their references are cleared.
		if (mp3Recorder != null) {
			mp3Recorder.setPause(false);
			mp3Recorder.stop();
		}
		mp3Recorder = null;
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Volume keys move the bar, whose listener applies the level to the music stream; the key
		// still goes on to super afterwards.
		int progress = volumeSeekBar.getProgress();

		switch (keyCode) {
			case KeyEvent.KEYCODE_VOLUME_DOWN:
				if (progress > 0) {
					progress--;
					oldVolume = progress;
					volumeSeekBar.setProgress(oldVolume);
				}
				break;
			case KeyEvent.KEYCODE_VOLUME_UP:
				// Up stops at a progress of 10; for example a progress of 10 stays at 10.
				if (progress < 10) {
					progress++;
					oldVolume = progress;
					volumeSeekBar.setProgress(oldVolume);
				}
				break;
			case KeyEvent.KEYCODE_VOLUME_MUTE:
				oldVolume = 0;
				volumeSeekBar.setProgress(0);
				break;
			case KeyEvent.KEYCODE_BACK:
				// Back during active recording only pauses; otherwise, with time recorded, it asks
				// for confirmation, and the key is reported as unhandled.
				if (recordVoiceBegin && !recordPause) {
					setRecordPause();
				} else {
					if (recordTime > 0) {
						DialogUtil.showDialog(instance, null, getString(R.string.read_cancel_info), null
								, getString(R.string.confirm), null, new DialogUtil.IDialogConfirmOnClick() {
									@Override
									public void confirm() {
										ActManager.getAppManager().finishActivity(instance);
									}
								},
								false);
					} else {
						handler.removeCallbacksAndMessages(null);
						ActManager.getAppManager().finishActivity(instance);
					}
				}
				return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 100 && resultCode == BackgroundVoiceListActivity.RESULT_VOICE) {
			// The chosen index defaults to 0 when the extra is absent.
			position = data.getIntExtra("position", 0);
			String localPath = backgroundVoices.get(position).getLocalPath();
			if (FileFunction.IsFileExists(localPath)) {
				// A new track plays from its start, and the volume drops to a third of the max
				// during recording (a max of 15 gives 5); choosing the same track resumes it.
				if (position != oldPosition) {
					stopVoice();
					bgmi.play(localPath, handler);
					if (readAnimMusic != null) {
						readAnimMusic.cancel();
						readMusicRotate.clearAnimation();
						readMusicRotate.startAnimation(readAnimMusic);
					}
					if (recordVoiceBegin) {
						volumeSeekBar.setProgress(maxVolume / 3);
					}
					readBackgroundVoiceTitle.setText(backgroundVoices.get(position).getTitle());
				} else {
					stopVoice();
					bgmi.start();
					if (readAnimMusic != null) {
						readAnimMusic.cancel();
						readMusicRotate.clearAnimation();
						readMusicRotate.startAnimation(readAnimMusic);
					}
				}
			} else {
				// With no local file, bgmi resumes whatever it already holds while oldPosition
				// still takes the new index.
				stopVoice();
				bgmi.start();
				if (readAnimMusic != null) {
					readAnimMusic.cancel();
					readMusicRotate.clearAnimation();
					readMusicRotate.startAnimation(readAnimMusic);
				}
			}
			readBackgroundVoicePrePlay.setSelected(true);
			readAddBackgroundVoice.setVisibility(View.GONE);
			readBackgroundVoice.setVisibility(View.VISIBLE);
			// While recording runs, the recording button is shown again instead of preview and
			// re-record.
			if (recordVoiceBegin && !recordPause) {
				readTryToPlay.setVisibility(View.GONE);
				readRecordAgain.setVisibility(View.GONE);
				flReadRecording.setVisibility(View.VISIBLE);
				btnReadPreRecord.setVisibility(View.GONE);
			}
			oldPosition = position;

		} else if (requestCode == 100 && resultCode == RESULT_CANCELED) {
			//点击返回
			readBackgroundVoicePrePlay.setSelected(true);
			if (oldPosition != -1) {
				if (!recordPause) {
					stopVoice();
					bgmi.start();
					if (readAnimMusic != null) {
						readAnimMusic.cancel();
						readMusicRotate.clearAnimation();
						readMusicRotate.startAnimation(readAnimMusic);
					}
				}
			}
		}
		// Both modes restart the recorder when recording was running, because opening the chooser
		// stopped it.
		if (isMic) {
			if (recordVoiceBegin && !recordPause) {
				requestPermission();
			}
		}else {
			if (recordVoiceBegin && !recordPause) {
				requestPermission();
			}
		}
	}
}
