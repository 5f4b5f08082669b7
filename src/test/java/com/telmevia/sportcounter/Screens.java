/*
 * Gives the tests user-level steps over Robolectric shadows: taps, dialog answers, following a
 * started activity, finding pager pages, and reading or seeding the private statistic file. Dialog
 * steps act on the most recently shown dialog. started() takes the next started intent off
 * Robolectric's queue, so each start can be followed only once.
 */
package com.telmevia.sportcounter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** What the tests do as a user: press an image button, answer a dialog, follow a started screen. */
class Screens {

    static void tap(View button) {
        // Sends a down touch and then an up touch at the view's origin, the events a finger press
        // makes, instead of calling a click listener directly.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    static void tap(View button, int times) {
        for (int i = 0; i < times; i++) tap(button);
    }

    static AlertDialog dialog() {
        // Returns the latest dialog from any screen, so call it right after the step that opens
        // one.
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    static void press(int button) {
        dialog().getButton(button).performClick();
        // Runs the work the click posted to the main looper before the test goes on to assert.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Intent started(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    static <T extends Activity> T follow(Activity from, Class<T> screen) {
        // The intent is passed on, so extras set by the first screen reach the new one.
        return Robolectric.buildActivity(screen, started(from)).setup().get();
    }

    /** The view of a pager's page, by the tag that FragmentPagerAdapter gives its fragment. */
    static View page(FragmentActivity screen, int pager, int page) {
        return screen.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager + ":" + page).getView();
    }

    static String thisMonth() {
        // Uses the same year.month form as the first field of each statistic line.
        return new SimpleDateFormat("yyyy.MM").format(new Date());
    }

    static List<String> statistic(Context context) throws Exception {
        List<String> lines = new ArrayList<>();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(context.openFileInput("statistic")))) {
            for (String line; (line = in.readLine()) != null; ) lines.add(line);
        }
        return lines;
    }

    static void writeStatistic(Context context, String text) throws Exception {
        try (OutputStream out = context.openFileOutput("statistic", Context.MODE_PRIVATE)) {
            out.write(text.getBytes());
        }
    }
}
