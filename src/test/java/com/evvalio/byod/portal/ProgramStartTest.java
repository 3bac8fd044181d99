/*
 * Starts PlatformServer and walks the app from SplashAwsActivity through each activity it starts,
 * at most five screens, printing every screen's visible texts and writing a 720×1280 PNG of it
 * under target/screens. NATIVE graphics mode makes draw() produce real pixels instead of blank
 * bitmaps. The test passes when the last screen reached is LoginAwsActivity and its PNG is
 * non-empty.
 */
package com.evvalio.byod.portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.evvalio.byod.portal.ui.login.LoginAwsActivity;
import com.evvalio.byod.portal.ui.splash.SplashAwsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import server.PlatformServer;

/**
 * The README's start command: starts the platform server stand-in, runs the launcher through the manifest's
 * Application, follows the screens it opens, prints the visible texts of each and writes a PNG of each under
 * target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProgramStartTest {

    @Test
    public void launcherShowsTheLoginScreen() throws Exception {
        PlatformServer.start();
        Activity screen = Robolectric.buildActivity(SplashAwsActivity.class).setup().get();
        List<String> names = new ArrayList<>();
        // Each round idles the looper, records and snapshots the screen, then follows its next
        // Intent; it ends on no Intent, an Intent without a component, or after five screens.
        for (int i = 0; i < 5 && screen != null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            names.add(screen.getClass().getSimpleName());
            show(screen, i);
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next == null || next.getComponent() == null) {
                break;
            }
            // The class is loaded by the Intent's component name, so any activity can be followed,
            // and passing the Intent keeps its extras.
            screen = (Activity) Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        assertEquals(LoginAwsActivity.class.getSimpleName(), names.get(names.size() - 1));
        // Files are named by position in names, so the last one has index size-1: splash then
        // login gives "1-LoginAwsActivity.png".
        assertTrue(new File("target/screens/" + (names.size() - 1) + "-LoginAwsActivity.png").length() > 0);
    }

    /**
     * Prints the collected texts, then sizes and draws the decor view into a bitmap saved as
     * index-SimpleName.png.
     */
    private static void show(Activity activity, int index) throws Exception {
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println("== " + activity.getClass().getName());
        for (String text : texts) {
            System.out.println("   " + text);
        }
        int width = 720;
        int height = 1280;
        // EXACTLY specs plus layout at (0,0) give the decor view a 720×1280 size before draw; the
        // bitmap is made the same size.
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(
                new File(dir, index + "-" + activity.getClass().getSimpleName() + ".png"))) {
            // PNG is lossless, so the quality argument is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Depth-first walk: an invisible or gone view is skipped with its whole subtree; a TextView
     * (buttons included) adds its text, and an empty EditText adds its hint in brackets, so hint
     * "Password" gives "[Password]".
     */
    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.getText().length() > 0) {
                texts.add(text.getText().toString());
            } else if (view instanceof EditText && text.getHint() != null) {
                texts.add("[" + text.getHint() + "]");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
