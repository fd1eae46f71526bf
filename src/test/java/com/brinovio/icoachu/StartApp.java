package com.brinovio.icoachu;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.brinovio.icoachu.support.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: Robolectric, the host here, creates BaseApplication from the manifest and starts
 * MainActivity from the launcher intent. Prints the texts on the screen and writes
 * target/start-screen.png. Run with: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.brinovio.icoachu", MainActivity.class.getName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View screen = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getName());
        for (String text : Screen.texts(screen)) {
            System.out.println(text);
        }
        Screen.png(screen, new File("target/start-screen.png"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View top = dialog.getWindow().getDecorView();
            System.out.println("== dialog");
            for (String text : Screen.texts(top)) {
                System.out.println(text);
            }
            Screen.png(top, new File("target/start-dialog.png"));
        }
        System.out.println("Screenshots: target/start-screen.png, target/start-dialog.png");
    }
}
