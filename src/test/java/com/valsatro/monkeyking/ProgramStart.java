/*
 * Runs the app from its launcher intent and follows each screen it opens by itself. The loop in
 * start builds each activity, lets the main looper run so backend replies arrive, then saves a PNG
 * of the window and prints its visible texts. On the guide screen it goes to the last page and
 * taps the enter button, and then it waits for the next started activity. The run ends when no
 * activity starts within 8 seconds. The counter shown numbers the files in the order the screens
 * appeared.
 */
package com.valsatro.monkeyking;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsatro.monkeyking.activity.GuidePagesActivity;
import com.valsatro.monkeyking.mvpactivity.splash.SplashActivity;
import com.valsatro.monkeyking.testing.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (./start.sh, see the README), not a test: starts the backend stand-in and the launcher
 * as a first start does, follows each screen the program opens, saves each as target/screens/NN-Name.png
 * and prints the texts it shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class ProgramStart {

    /**
     * Starts the backend the app talks to during the run.
     */
    @Rule
    public final BackendRule backend = new BackendRule();

    /**
     * Relative to the working directory. mkdirs in start creates the folder if needed.
     */
    private final File screens = new File("target/screens");
    /**
     * Counts the screens shown so far and numbers the file names.
     */
    private int shown;

    @Test
    public void start() throws IOException {
        screens.mkdirs();
        System.out.println("[start] backend stand-in at " + backend.baseUrl());
        // The same intent a launcher sends: MAIN with the LAUNCHER category, aimed at
        // SplashActivity.
        Intent next = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        // A null intent from nextScreen ends the walk.
        while (next != null) {
            // Each activity is built and set up from the intent the previous screen started, so
            // its extras reach it.
            Activity activity = Robolectric.buildActivity(classOf(next), next).setup().get();
            // Two seconds of looper time let the screen's requests answer before it is drawn.
            settle(2_000);
            show(activity);
            if (activity instanceof GuidePagesActivity) enterFromTheGuide(activity);
            next = nextScreen(activity);
        }
    }

    /** The screen this one opens by itself (the splash once its ad lookup has answered), if any. */
    private static Intent nextScreen(Activity activity) {
        // Polls for up to 8 seconds, idling the looper 50 ms at a time, because the next screen
        // may start only after a delayed or asynchronous step.
        long end = System.currentTimeMillis() + 8_000;
        Intent next;
        while ((next = shadowOf(activity).getNextStartedActivity()) == null && System.currentTimeMillis() < end) {
            settle(50);
        }
        // Null when nothing started before the deadline.
        return next;
    }

    /** The user swipes to the guide's last page and taps its button. */
    private void enterFromTheGuide(Activity guide) {
        ViewPager pages = guide.findViewById(R.id.guideVp);
        // The last page is count - 1. With 3 pages, for example, that is page 2.
        pages.setCurrentItem(pages.getAdapter().getCount() - 1);
        // Lets the page change settle before the button on that page is tapped.
        settle(200);
        guide.findViewById(R.id.goMainPage).performClick();
    }

    private void show(Activity activity) throws IOException {
        View root = activity.getWindow().getDecorView();
        // Two-digit counter plus the class's simple name, for example 01-SplashActivity.
        String name = String.format("%02d-%s", ++shown, activity.getClass().getSimpleName());
        File png = new File(screens, name + ".png");
        // The bitmap is the size of the decor view, and the whole view tree is drawn into it.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[start] screen " + activity.getClass().getName() + " -> " + png.getPath());
        // Texts are printed after the file path, so each list appears under its screen's line.
        printTexts(root);
    }

    private static void printTexts(View view) {
        // A view that is not shown, together with all its children, prints nothing.
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Skips blank texts. Newlines become spaces so each text prints on one line.
            if (text != null && text.toString().trim().length() > 0) {
                System.out.println("    " + text.toString().trim().replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Depth-first in child order, so texts print roughly in layout order.
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }

    /** Runs the main looper for a while so that replies from the backend reach the screen. */
    private static void settle(long millis) {
        // Alternates idling the main looper with 20 ms sleeps, so work posted from other threads
        // during the wait is run as well.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Wrapped as unchecked so that callers need no throws clause.
                throw new IllegalStateException(e);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            // Loads the class named by the intent's explicit component. The cast is unchecked.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
