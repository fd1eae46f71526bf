/*
 * Keeps one app-wide floating overlay view, a FloatLayout, in static fields and adds or removes it
 * through the system WindowManager. checkCreateOrShow rebuilds the overlay on the main thread when
 * it is not flagged shown, is detached, or no WindowManager is cached. hide and show toggle the
 * existing view while mHasShown tracks the state. update forwards text to the current layout, so
 * createFloatWindow must run before show or update.
 */
package com.brinovio.icoachu.media_player.float_window;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.WindowManager;

import com.brinovio.icoachu.media_player.widgets.FloatLayout;

public class FloatWindowManager {

	/**
	 * 浮动窗口的布局参数
	 */
	private static WindowManager.LayoutParams wmParams;

	private static WindowManager mWindowManager;

	private static FloatLayout mFloatLayout;

	/**
	 * Set true after createFloatWindow or show and false after hide; it is a local flag, not a
	 * query of the window system.
	 */
	private static boolean mHasShown = false;


	public static void checkCreateOrShow(final Context context){
		boolean tag = true;

		// isAttachedToWindow needs API 19, so below that, or with no layout yet, the view is
		// assumed attached.
		if (Build.VERSION.SDK_INT >= 19
				&& mFloatLayout != null ) {
			tag = mFloatLayout.isAttachedToWindow();
		}

		if (!mHasShown || !tag || mWindowManager == null){
			// Posted to the main looper so the view is created and added on the UI thread,
			// whichever thread calls this.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					createFloatWindow(context);
				}
			});

		}
	}

	/**
	 * 创建浮动窗口
	 * 
	 */
	public static void createFloatWindow(Context context) {

		wmParams = new WindowManager.LayoutParams();

		WindowManager mWindowManager = getWindowManager(context);

		mFloatLayout = new FloatLayout(context);
		// 设置LayoutParams(全局变量）相关参数

		// 按系统版本选择悬浮窗类型
        if (Build.VERSION.SDK_INT>25)
            wmParams.type= WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;

        else if (Build.VERSION.SDK_INT==25)
            wmParams.type= WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;


        else if (Build.VERSION.SDK_INT>=19)
            wmParams.type= WindowManager.LayoutParams.TYPE_TOAST;// 安卓4.4到7.0
        else wmParams.type= WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;  //4.4以下的手机

		wmParams.format = PixelFormat.RGBA_8888; // 背景透明

		// 设置flags：不可聚焦
		wmParams.flags =  WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
  
		// 调整悬浮窗口至左上角
		wmParams.gravity = Gravity.START | Gravity.TOP;

		// 以屏幕左上角为原点，设置x、y初始值
		DisplayMetrics dm = new DisplayMetrics();
		// 获取屏幕信息
		mWindowManager.getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		// x equals the screen width, pushing the window toward the right edge, and y is 500 px
		// above the bottom, e.g. 1920 px tall gives y = 1420.
		wmParams.x = screenWidth;
		wmParams.y = screenHeight-500;

		// 设置悬浮窗口长宽数据   注意，这里的width,height均使用px而非dp
		// px与dp的换算为px = dp * (dpi / 160).
		wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The layout receives the same params instance that addView uses below.
        mFloatLayout.setParams(wmParams);
        // 显示悬浮窗
		mWindowManager.addView(mFloatLayout, wmParams);

		mHasShown = true;
	}

	/**
	 * Caches the WindowManager in the static field on the first call, and later calls reuse it
	 * whatever context they pass.
	 */
	private static WindowManager getWindowManager(Context context) {
		if (mWindowManager == null) {
			mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		}
		return mWindowManager;
	}



	/**
	 * 隐藏浮动窗口
	 * 
	 */
	public static void hide() {

		boolean tag = true;

		if (Build.VERSION.SDK_INT >= 19
				&& mFloatLayout != null ) {
			tag = mFloatLayout.isAttachedToWindow();
		}

		// Removes only when flagged shown and actually attached, but the flag is cleared either
		// way.
		if (mHasShown && tag) {
			if (mWindowManager != null) {// 移除悬浮窗口
				mWindowManager.removeViewImmediate(mFloatLayout);
			}
		}

		mHasShown = false;
	}

	/**
	 * 显示浮动窗口
	 * 
	 */
	public static void show(){

		if (!mHasShown) {
			if (mWindowManager != null) {
				// Re-adds the existing layout with the saved params, which needs createFloatWindow
				// to have set both.
				mWindowManager.addView(mFloatLayout, wmParams);
			}
		}

		mHasShown = true;		
	}

	public static boolean hasShow(){

		return mHasShown;		
	}

	public static void update(int mPlayingMusic, String firstText, String secondText, String thirdText){

		// Needs createFloatWindow to have run, because mFloatLayout is null until then.
		mFloatLayout.update(mPlayingMusic, firstText, secondText, thirdText);
	}
	
}
