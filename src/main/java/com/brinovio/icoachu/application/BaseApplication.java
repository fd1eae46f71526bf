package com.brinovio.icoachu.application;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.Tool.Global.Variable;
import com.brinovio.icoachu.media_player.OnAppStatusListener;
import com.brinovio.icoachu.media_player.service.MusicPlayer;
import com.brinovio.icoachu.media_player.utils.AppFrontBackHelper;
import com.brinovio.icoachu.utils.ActManager;

import java.io.File;

/**
 * The application (manifest application class): keeps the application context, the app version
 * sent with every request, and the stack of open activities.
 */
public class BaseApplication extends Application {

    /** The application context, set in onCreate. */
    public static Context context;
    /** versionName of this app, sent as the "version" request header. */
    public static String version = "";

    private static BaseApplication instance;
    private static Handler mainHandler;

    /**
     * This is null until onCreate has run.
     */
    public static BaseApplication getInstance() {
        return instance;
    }

    public static ActManager getActManager() {
        return ActManager.getAppManager();
    }

    /**
     * This stays null until initialiseInUIThread has been called.
     */
    public static Handler getMainHandler() {
        return mainHandler;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // instance and context are set first, because everything else reads them through the
        // statics.
        instance = this;
        context = getApplicationContext();
        // This becomes "" when the version cannot be read, so the header is empty instead of the
        // app failing to start.
        version = readVersionName(this);
        // The floating player follows the app to the background and back.
        new AppFrontBackHelper().register(this, new OnAppStatusListener() {
            @Override
            public void onFront(boolean musicActivityShow) {
                MusicPlayer.onAppFront(musicActivityShow);
            }

            @Override
            public void onBack() {
                MusicPlayer.onAppBack();
            }
        });
    }

    private static String readVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /** Prepares the recorder's working directory (Variable.StorageDirectoryPath). */
    public void initialise() {
        String path = Variable.StorageDirectoryPath;
        if (path == null || path.length() == 0) {
            // External storage can be unavailable, in which case this is null and the internal
            // files directory is used.
            File base = getExternalFilesDir(Environment.DIRECTORY_MUSIC);
            if (base == null) {
                base = getFilesDir();
            }
            // The trailing separator lets file names be appended directly to the path.
            path = base.getAbsolutePath() + File.separator;
            Variable.StorageDirectoryPath = path;
        }
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /** Binds the main-thread handler used by the recorder callbacks; call on the UI thread. */
    public void initialiseInUIThread() {
        if (mainHandler == null) {
            // The handler is created once and bound to the main looper, so its callbacks run on
            // the UI thread.
            mainHandler = new Handler(Looper.getMainLooper());
        }
    }
}
