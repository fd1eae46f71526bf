/*
 * Static helpers that reach resources and system services through the application context held by
 * BaseApplication. They also format numbers and durations, look up the device id and file paths,
 * filter input, colour text, build bottom-sheet popups and shift layouts while the keyboard shows.
 * Most methods stand alone. The keyboard listeners share keyboardHeight, and every Toast call
 * shares one static Toast.
 */
package com.brinovio.icoachu.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.application.BaseApplication;
import com.brinovio.icoachu.models.posting.listener.PopListener;

import java.math.BigDecimal;
import java.util.Locale;

/**
 * Static UI helpers over the application context: resources, toasts, screen sizes, formatting.
 */
public class UIUtils {

    /**
     * Reused by every call so a new message replaces the one showing instead of queueing behind
     * it. It is only touched on the main thread.
     */
    private static Toast toast;

    public static Context getContext() {
        return BaseApplication.context;
    }

    public static Resources getResources() {
        return getContext().getResources();
    }

    public static String getString(int resId) {
        return getResources().getString(resId);
    }

    public static String[] getStringArr(int resId) {
        return getResources().getStringArray(resId);
    }

    @SuppressWarnings("deprecation")
    public static int getColor(int resId) {
        return getResources().getColor(resId);
    }

    /** Shows a toast, reusing the last one so quick calls do not queue up; isLong picks the long duration. */
    public static void Toast(final String text, final boolean isLong) {
        // Calls made off the main thread re-post themselves to the main looper and return, so the
        // toast is created and updated on one thread only.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast(text, isLong);
                }
            });
            return;
        }
        Context context = getContext();
        if (context == null || text == null) {
            return;
        }
        int duration = isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        // The first call creates the toast with the application context. Later calls only swap its
        // text and duration.
        if (toast == null) {
            toast = Toast.makeText(context, text, duration);
        } else {
            toast.setText(text);
            toast.setDuration(duration);
        }
        toast.show();
    }

    public static int dp2px(int dp) {
        float density = getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28 px.
        return (int) (dp * density + 0.5f);
    }

    public static int px2dp(int px) {
        float density = getResources().getDisplayMetrics().density;
        return (int) (px / density + 0.5f);
    }

    public static DisplayMetrics getScreenMetrics(Context context) {
        // A null context falls back to the application context. Without a window manager, the
        // resource display metrics are copied instead.
        Context ctx = context != null ? context : getContext();
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(dm);
        } else {
            dm.setTo(ctx.getResources().getDisplayMetrics());
        }
        return dm;
    }

    public static int getWidthPx(Context context) {
        return getScreenMetrics(context).widthPixels;
    }

    public static int getHeightPx(Context context) {
        return getScreenMetrics(context).heightPixels;
    }

    /** Two decimals, half up: 12 -> "12.00". */
    public static String moneyFormat(double money) {
        // BigDecimal(double) takes the exact binary value of money, which is then rounded half up
        // to two places. toPlainString avoids exponent notation such as 1E+3.
        return new BigDecimal(money).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /** Two decimals, half up: 0.18 -> "0.18" (the recorder turns the dot into a colon). */
    public static String timeFormat(double time) {
        // Locale.US keeps the decimal separator a dot whatever the device language.
        return String.format(Locale.US, "%.2f", time);
    }

    /** mm:ss of a millisecond duration. */
    public static String formatDuringM(long millis) {
        // Negative durations are clamped to zero. Minutes are not capped at 59, so 3,725,000 ms
        // gives 3725 s and "62:05".
        long seconds = Math.max(millis, 0) / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** Length of a text counting each Chinese (non-ASCII) character as two. */
    public static int getByteCount(String text) {
        if (text == null) {
            return 0;
        }
        int count = 0;
        for (int i = 0; i < text.length(); i++) {
            // Every char below 0x80 counts once and any other char twice, so "ab中" gives 1 + 1 + 2
            // = 4.
            count += text.charAt(i) < 0x80 ? 1 : 2;
        }
        return count;
    }

    /** Duration in milliseconds of a local audio file, 0 if it cannot be read. */
    public static int getRingDuring(String path) {
        if (TextUtils.isEmpty(path)) {
            return 0;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // A file that cannot be opened, a missing duration or an unparsable value all yield 0.
            // The retriever is released in every case, and a failing release is ignored.
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Integer.parseInt(duration);
        } catch (Exception e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /** The device id sent as the equipId header. */
    public static String getSerialNumberID() {
        Context context = getContext();
        String id = null;
        if (context != null) {
            try {
                // ANDROID_ID is preferred. When it is empty or the lookup throws, Build.SERIAL is
                // used, and a null serial ends as an empty string, so callers never get null.
                id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception ignored) {
            }
        }
        if (TextUtils.isEmpty(id)) {
            id = Build.SERIAL;
        }
        return id == null ? "" : id;
    }

    /** File path of a content or file Uri. */
    public static String getRealFilePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        // A Uri with no scheme or the file scheme already holds the path. Content Uris are
        // resolved through the media DATA column, and any other scheme returns null.
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        String data = null;
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
                // No row or no DATA column leaves the result null. The cursor is closed in finally
                // even when reading throws.
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return data;
    }

    /** Stops an EditText from taking spaces. */
    public static void setEditTextInhibitInputSpace(EditText editText) {
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Returning a copy without spaces replaces the typed or pasted text, so "a b" is
                // inserted as "ab". Returning null accepts the source unchanged.
                if (source != null && source.toString().contains(" ")) {
                    return source.toString().replace(" ", "");
                }
                return null;
            }
        };
        // The filter is appended after the existing ones, such as a length limit, instead of
        // replacing them.
        InputFilter[] old = editText.getFilters();
        InputFilter[] filters = new InputFilter[old.length + 1];
        System.arraycopy(old, 0, filters, 0, old.length);
        filters[old.length] = filter;
        editText.setFilters(filters);
    }

    /** Sets format(resId, value) and colours the value part with valueColor, the rest with textColor. */
    public static void formatTextViewColor(TextView textView, int resId, int textColor, int valueColor, String value) {
        String text = String.format(getString(resId), value);
        SpannableString span = new SpannableString(text);
        // The whole text gets textColor first, and the later span over the first occurrence of
        // value overrides it there.
        span.setSpan(new ForegroundColorSpan(textColor), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        int start = text.indexOf(value);
        if (start >= 0) {
            span.setSpan(new ForegroundColorSpan(valueColor), start, start + value.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(span);
    }

    /** Shows view as a bottom sheet over parent, creating the window on first use. */
    public static PopupWindow showPopupWindow(Activity activity, View view, View parent, PopupWindow popupWindow) {
        if (popupWindow == null) {
            // Created once as a focusable full-screen window with a transparent background and
            // outside touches enabled. Callers keep the returned window and pass it back to reuse
            // it.
            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
            popupWindow.setOutsideTouchable(true);
            popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        }
        // Skipped while the activity is finishing, since a window shown then has no valid token.
        // The window is still returned.
        if (activity != null && !activity.isFinishing()) {
            popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        }
        return popupWindow;
    }

    /** The bottom-sheet list (class_pop_layout) over adapter; a row or cancel reports to listener. */
    public static View getPopView(Activity activity, BaseAdapter adapter, final PopListener listener, String title) {
        View view = LayoutInflater.from(activity).inflate(R.layout.class_pop_layout, null);
        TextView titleView = (TextView) view.findViewById(R.id.tv_title);
        if (titleView != null && title != null) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
        ListView listView = (ListView) view.findViewById(R.id.listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Reports the chosen row before asking the listener to dismiss, so the selection
                // is handled while the popup is still up.
                listener.selectedPosition(position);
                listener.dismiss();
            }
        });
        View.OnClickListener dismiss = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.dismiss();
            }
        };
        // The cancel button and the dismiss area are optional in the layout, and either one only
        // dismisses without a selection.
        View cancel = view.findViewById(R.id.bottom_cancel);
        if (cancel != null) {
            cancel.setOnClickListener(dismiss);
        }
        View outside = view.findViewById(R.id.dismiss);
        if (outside != null) {
            outside.setOnClickListener(dismiss);
        }
        return view;
    }

    /** Height the soft keyboard covers in root's window, 0 when it is hidden. */
    private static int keyboardHeight(View root) {
        Rect rect = new Rect();
        root.getWindowVisibleDisplayFrame(rect);
        int screenHeight = root.getRootView().getHeight();
        // Measures only what lies below the visible frame. Example: a root height of 2000 and a
        // visible bottom of 1200 give 800, which is above 2000 / 4 = 500, so 800 is returned. A
        // smaller gap counts as no keyboard.
        int covered = screenHeight - rect.bottom;
        return covered > screenHeight / 4 ? covered : 0;
    }

    /** Scrolls root up while the keyboard shows so that bottom stays just above it. */
    public static void listenKeyboardLayout(final View root, final View bottom) {
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                root.getWindowVisibleDisplayFrame(rect);
                if (keyboardHeight(root) > 0) {
                    int[] location = new int[2];
                    bottom.getLocationInWindow(location);
                    // How far the lower edge of bottom sits below the visible frame: a top of
                    // 1500, height 100 and visible bottom 1200 scroll root by 400. The next layout
                    // then finds no overlap, so scrolling stops.
                    int scrollHeight = (location[1] + bottom.getHeight()) - rect.bottom;
                    if (scrollHeight > 0) {
                        root.scrollTo(0, root.getScrollY() + scrollHeight);
                    }
                } else {
                    // With the keyboard hidden, the root returns to its unscrolled position.
                    root.scrollTo(0, 0);
                }
            }
        });
    }

    /** Moves bottom up with the keyboard while it shows, and back down when it hides. */
    public static void listenKeyboardLayoutM(final View root, final View bottom) {
        listenKeyboardLayoutM(root, bottom, null);
    }

    /** As above; hidden is also hidden while the keyboard shows. */
    public static void listenKeyboardLayoutM(final View root, final View bottom, final View hidden) {
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Starts at -1, which no keyboard height equals, so the first layout always applies.
            // Equal heights afterwards are skipped, so unrelated layouts do not move the view
            // again.
            private int lastHeight = -1;

            @Override
            public void onGlobalLayout() {
                int height = keyboardHeight(root);
                if (height == lastHeight) {
                    return;
                }
                lastHeight = height;
                Rect rect = new Rect();
                root.getWindowVisibleDisplayFrame(rect);
                if (height > 0) {
                    int[] location = new int[2];
                    bottom.getLocationInWindow(location);
                    // getLocationInWindow already includes the current translation, so it is
                    // removed to measure from the untranslated spot. A top of 1400 with
                    // translation -200 is 1600, plus height 100 minus visible bottom 1200 gives
                    // 500, so the translation becomes -500.
                    int overlap = (int) (location[1] - bottom.getTranslationY()) + bottom.getHeight() - rect.bottom;
                    bottom.setTranslationY(overlap > 0 ? -overlap : 0);
                    if (hidden != null) {
                        hidden.setVisibility(View.GONE);
                    }
                } else {
                    bottom.setTranslationY(0);
                    if (hidden != null) {
                        hidden.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }
}
