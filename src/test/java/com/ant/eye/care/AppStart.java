/*
 * Drives the app through its start-up screens one round at a time. Each round fully sets up the
 * activity named by the current intent, renders it, runs every service start the app queued, and
 * then polls for the next activity the app asks for. The ShadowApplication queues are the hand-off
 * between the app and this loop, and popping them means each started activity or service is
 * handled once. The run ends the first time about three seconds pass with no new activity.
 */
package com.ant.eye.care;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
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
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start in Robolectric (README): launches the manifest's launcher activity in the real
 * AntApplication and plays the host, starting each activity and service the app asks for until it
 * waits for the user. Prints each screen's visible texts and saves it as target/screen-N.png. Not
 * part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    /**
     * Counts screens shown so far; the prefix increment in show() numbers them from 1.
     */
    private int screens;

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication host = shadowOf(app);
        // The first round uses the manifest's launch intent; later rounds use the activity intent
        // the app queued during the previous round.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        while (true) {
            if (intent != null) {
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                show(Robolectric.buildActivity(type, intent).setup().get());
            }
            Intent service = host.getNextStartedService();
            while (service != null) {
                Class<? extends Service> type = Class.forName(service.getComponent().getClassName()).asSubclass(Service.class);
                // Creates the service and delivers one start command with flags 0 and start id 1,
                // as a host would for a first start.
                Robolectric.buildService(type, service).create().startCommand(0, 1);
                System.out.println("Service started: " + type.getSimpleName());
                service = host.getNextStartedService();
            }
            // The splash waits 2 s on a timer thread of its own before it opens the next screen.
            for (int waited = 0; waited < 30 && (intent = host.getNextStartedActivity()) == null; waited++) {
                // Polls up to 30 times at 100 ms, about 3 s, which is longer than the splash's
                // delay; idling the main looper each time runs whatever the timer thread posted to
                // it.
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // A null intent here means the whole polling window passed with no activity started.
            if (intent == null) {
                System.out.println("The app waits for the user.");
                return;
            }
        }
    }

    private void show(Activity activity) throws Exception {
        // Runs pending main-thread work so the views reflect the finished setup before they are
        // read and drawn.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("Screen " + ++screens + ": " + activity.getClass().getSimpleName() + texts);
        // The bitmap takes the decor view's laid-out size and the view draws itself into it;
        // native graphics mode makes the pixels real.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The name carries the screen number and the class name, for example target/screen-1-X.png
        // for a first screen of class X.
        File file = new File("target", "screen-" + screens + "-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  saved " + file);
    }

    private void collectTexts(View view, StringBuilder texts) {
        // Only texts a user could see are kept: the view must be shown, have a non-empty visible
        // rectangle and hold some text. The walk is depth-first in child order.
        if (view instanceof TextView && view.isShown() && view.getGlobalVisibleRect(new Rect()) && ((TextView) view).getText().length() > 0) {
            texts.append("\n  | ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
