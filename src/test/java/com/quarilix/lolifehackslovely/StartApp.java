/*
 * Runs the launcher as the device would, under Robolectric, and reports what it shows. It starts a
 * HacksServer at the hacks_server address, registers MediaStoreStandIn for the media authority and
 * builds the activity named by the launch intent. Then it runs every service that activity started
 * and waits up to ten seconds for a last-sync value. Last, it stops the server, draws the window
 * to target/start.png and prints the visible texts, the menu titles and the number of cached
 * hacks.
 */
package com.quarilix.lolifehackslovely;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.quarilix.lolifehackslovely.database.DatabaseHandler;
import com.quarilix.lolifehackslovely.stubs.HacksServer;
import com.quarilix.lolifehackslovely.stubs.MediaStoreStandIn;
import com.quarilix.lolifehackslovely.utils.SaveSharePref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The README's start command (not part of the test run): starts the app as Android would, under
 * Robolectric, saves target/start.png and prints the texts on the screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HacksServer server = new HacksServer(app.getString(R.string.hacks_server));
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class comes from the launch intent rather than being named here, so this follows
        // whichever activity the manifest marks as the launcher.
        Activity activity = Robolectric.buildActivity(
                (Class<Activity>) Class.forName(launch.getComponent().getClassName()), launch).setup().get();

        // Robolectric only records started services: run them, and wait for the sync they do.
        for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; ) {
            // Each recorded service is created and given one start command, with start id 1. The
            // loop ends when no started service is left.
            Robolectric.buildIntentService((Class<IntentService>) Class.forName(service.getComponent().getClassName()), service)
                    .create().startCommand(0, 1);
        }
        // Idles the main looper while waiting, so that Volley responses delivered there can run.
        // After ten seconds it stops waiting and reports whatever was cached.
        for (long end = System.currentTimeMillis() + 10000; SaveSharePref.getLastSync(app).isEmpty() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // One more idle runs anything posted as the wait ended, before the server goes away.
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();

        View window = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen of " + activity.getClass().getSimpleName() + " (saved as target/start.png):");
        printTexts(window);
        // The PopupMenu only supplies an empty Menu for the activity to inflate into; it is never
        // shown.
        Menu menu = new PopupMenu(activity, window).getMenu();
        activity.onCreateOptionsMenu(menu);
        System.out.print("Navigation (options menu):");
        for (int i = 0; i < menu.size(); i++) {
            System.out.print((i == 0 ? " " : ", ") + menu.getItem(i).getTitle());
        }
        System.out.println();
        System.out.println("Hacks synced from the hacks server: " + new DatabaseHandler(app).convertCursorToJSON().length());
    }

    /**
     * Walks the view tree depth first and prints each non-empty TextView text, indented. A view
     * that is not VISIBLE is skipped together with all its children.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
