/*
 * Keeps one process-wide manager holding the application context and a map from asset name to open
 * SQLiteDatabase. getDatabase returns a cached open handle. Otherwise it copies the asset into the
 * app's database folder when no file exists there yet, and opens that file read-write.
 * closeDatabase and closeAllDatabase drop handles, so a later getDatabase opens again. The public
 * instance methods synchronize on the manager, so the map and the copy step are never run by two
 * threads at once.
 */
package com.brinovio.icoachu.utils.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.brinovio.icoachu.application.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Opens SQLite databases shipped in assets (e.g. the region database city.db): on first use the
 * asset is copied to the app's database folder and opened from there.
 */
public class AssetsDatabaseManager {

    private static AssetsDatabaseManager instance;

    private final Context context;
    private final Map<String, SQLiteDatabase> databases = new HashMap<>();

    private AssetsDatabaseManager(Context context) {
        // The application context is kept so the singleton never holds an activity.
        this.context = context.getApplicationContext();
    }

    /** Creates the manager over the given context (getManager() uses the application's otherwise). */
    public static synchronized void initManager(Context context) {
        // Only the first call creates the instance, and later contexts are ignored.
        if (instance == null) {
            instance = new AssetsDatabaseManager(context);
        }
    }

    public static synchronized AssetsDatabaseManager getManager() {
        // Returns null when neither initManager nor the application has supplied a context.
        if (instance == null && BaseApplication.context != null) {
            instance = new AssetsDatabaseManager(BaseApplication.context);
        }
        return instance;
    }

    /** The database copied from assets/dbName, opened once and then shared; null if it cannot be opened. */
    public synchronized SQLiteDatabase getDatabase(String dbName) {
        SQLiteDatabase db = databases.get(dbName);
        if (db != null && db.isOpen()) {
            return db;
        }
        File file = context.getDatabasePath(dbName);
        // An existing file is opened as it is, so a changed asset is not copied over it.
        if (!file.exists() && !copyAsset(dbName, file)) {
            return null;
        }
        db = SQLiteDatabase.openDatabase(file.getAbsolutePath(), null, SQLiteDatabase.OPEN_READWRITE);
        databases.put(dbName, db);
        return db;
    }

    private boolean copyAsset(String dbName, File target) {
        File dir = target.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getAssets().open(dbName);
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int length;
            // read returns -1 at the end of the stream, which ends the loop. Each chunk of up to
            // 8192 bytes is written as it is read.
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
            out.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // A partly written file is deleted, so the next getDatabase finds no file and copies
            // again.
            target.delete();
            return false;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (Exception ignored) {
            }
        }
    }

    public synchronized boolean closeDatabase(String dbName) {
        SQLiteDatabase db = databases.remove(dbName);
        if (db != null) {
            db.close();
            // True only when the name had a tracked handle.
            return true;
        }
        return false;
    }

    public synchronized void closeAllDatabase() {
        for (SQLiteDatabase db : databases.values()) {
            if (db != null && db.isOpen()) {
                db.close();
            }
        }
        databases.clear();
    }
}
