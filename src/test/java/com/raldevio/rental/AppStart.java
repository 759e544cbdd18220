/*
 * Drives the app through its start-up screens under Robolectric with native graphics. The backend
 * is reached first, the splash activity is opened, and then each activity that the current one
 * starts is opened in turn. After every screen is drawn to a 480×800 PNG, the loop polls the
 * application's started-activity queue for up to five seconds. The first screen that starts
 * nothing within that window ends the run with a log line naming it.
 */
package com.raldevio.rental;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.raldevio.rental.testing.Backend;
import com.raldevio.rental.testing.Ui;
import com.raldevio.rental.ui.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The host's part of the start command (README): starts the backend stand-in, runs the app from
 * its launcher screen in Robolectric and follows the screens it starts until one waits for the
 * user, saving a PNG of each to target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Backend.url();
        Activity screen = Ui.open(SplashActivity.class);
        while (true) {
            save(screen);
            Intent next = null;
            // Each screen gets a fresh five-second window measured on the wall clock, so a slow
            // machine gets fewer 50 ms polls rather than a longer wait.
            long end = System.currentTimeMillis() + 5000;
            while (next == null && System.currentTimeMillis() < end) {
                // The condition is already true, so this call returns at Ui.waitUntil's first
                // check; the sleep below spaces out the polls.
                Ui.waitUntil(() -> true);
                Thread.sleep(50);
                // getNextStartedActivity removes the intent from the application shadow's queue,
                // so each started screen is picked up once.
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            if (next == null) {
                System.out.println("Waiting for the user on " + screen.getClass().getSimpleName());
                return;
            }
            screen = Ui.open(next);
        }
    }

    private static void save(Activity screen) throws Exception {
        View view = screen.getWindow().getDecorView();
        // Exact 480×800 measure and layout give the decor view a fixed size that matches the
        // bitmap below, whatever the Robolectric display size is.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // Files are named by the activity's simple class name, so a screen reached twice
        // overwrites its earlier PNG.
        File file = new File("target/screens/" + screen.getClass().getSimpleName() + ".png");
        // Creates target/screens before the stream opens; when the directory already exists mkdirs
        // just returns false.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + screen.getClass().getSimpleName() + " -> " + file);
    }
}
