package com.brinovio.icoachu.support;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Test helpers: what a window shows, a picture of it, and waiting for background work. */
public final class Screen {
    private Screen() {
    }

    /** The texts of the visible TextViews under root, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.toString().trim().length() > 0) {
                out.add(t.toString().trim());
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    /** Draws root into a PNG file. */
    public static void png(View root, File file) throws IOException {
        int w = Math.max(root.getWidth(), 1);
        int h = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Runs the main looper until done holds or timeoutMs passes; returns done's last answer. */
    public static boolean await(BooleanSupplier done, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            SystemClock.sleep(10);
        }
    }

    /**
     * Taps an XListView's load-more footer twice after its next page (nextPage) was refused: each
     * tap must ask for that page once more, and the footer must stop loading again.
     */
    public static void tapRefusedLoadMoreTwice(ListView list, FakeServer server, String nextPage) {
        for (int tap = 1; tap <= 2; tap++) {
            ListAdapter adapter = list.getAdapter();
            ViewGroup footer = (ViewGroup) ((ViewGroup) adapter.getView(adapter.getCount() - 1, null, list)).getChildAt(0);
            footer.performClick();
            int taps = tap;
            if (!await(() -> server.requests(nextPage).size() == taps && footer.getChildAt(0).getVisibility() == View.GONE, 10000)) {
                throw new AssertionError("tap " + tap + " on the footer did not ask for " + nextPage + " again and stop loading");
            }
        }
    }
}
