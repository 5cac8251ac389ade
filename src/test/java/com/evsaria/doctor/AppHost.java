/*
 * Runs the app under Robolectric as its host: starts StubServer, launches the package's launcher
 * activity, then for 8 seconds idles the main looper about every 20 ms. In each round it shows a
 * newly showing dialog once and follows any explicit activity the current one starts. show idles
 * again, prints the text of visible TextViews depth-first, and saves a PNG of the root when it has
 * a size. Nothing is clicked, so only screens reached without input appear.
 */
package com.evsaria.doctor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.StubServer;

/**
 * The start command (README): Robolectric as the app's host. Starts the backend stand-in, launches the
 * manifest's launcher intent with the app's own Application, lets the main looper run while responses
 * arrive, and prints and saves (target/screens/) each screen and dialog it reaches. It taps nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

    @Test
    public void run() throws Exception {
        StubServer server = StubServer.start();
        try {
            // The package manager gives the manifest's launcher intent, whose component names the
            // first activity.
            Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            Activity activity = launch(intent);
            show(activity.getClass().getSimpleName(), activity.getWindow().getDecorView());
            Dialog shown = null;
            // Wall-clock polling: each round idles the looper so callbacks posted by network
            // threads run, then sleeps 20 ms.
            long end = System.currentTimeMillis() + 8000;
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Dialog dialog = ShadowDialog.getLatestDialog();
                // Only the latest dialog is checked, and comparing it with shown prints each
                // dialog once.
                if (dialog != null && dialog != shown && dialog.isShowing()) {
                    shown = dialog;
                    show("dialog on " + activity.getClass().getSimpleName(), dialog.getWindow().getDecorView());
                }
                // getNextStartedActivity removes the intent it returns, so each start is followed
                // once; intents without a component are skipped.
                Intent next = shadowOf(activity).getNextStartedActivity();
                if (next != null && next.getComponent() != null) {
                    activity = launch(next);
                    show(activity.getClass().getSimpleName(), activity.getWindow().getDecorView());
                }
                Thread.sleep(20);
            }
        } finally {
            // The server stops even when a launch or a drawing throws.
            server.stop();
        }
    }

    /**
     * Numbers saved screens in order, e.g. 1-MainActivity.png, then 2-dialog_on_MainActivity.png.
     */
    private static int count;

    private static Activity launch(Intent intent) throws Exception {
        // Loads the activity class the intent names and runs setup, bringing it to resumed and
        // visible before returning.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
    }

    private static void show(String title, View root) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.println("== " + title + texts);
        // A root not yet laid out has zero size, so its text is printed but no image is saved.
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File file = new File("target/screens/" + (++count) + "-" + title.replace(' ', '_') + ".png");
            // Creates target/screens on the first save.
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("   saved " + file);
        }
    }

    private static void collect(View view, StringBuilder texts) {
        // A view that is not VISIBLE skips its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n   ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
