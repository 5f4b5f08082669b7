/*
 * Walks a free workout from the main menu into ActivityStartFree, counts taps, and checks the
 * spoken count and the month lines saved to the statistic file. It then repeats the workout on a
 * second screen to show that a later session adds to this month's line.
 */
package com.telmevia.sportcounter;

import android.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Arrays;

import static com.telmevia.sportcounter.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FreeWorkoutTest {

    @Test
    public void finishSavesTheCountAndASessionForThisMonth() throws Exception {
        MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
        tap(menu.findViewById(R.id.imgStart));
        press(AlertDialog.BUTTON_POSITIVE);
        ActivityStartFree workout = follow(menu, ActivityStartFree.class);
        // Seeded after the screen is built, so the finish below must read the file at that point;
        // its new line goes first.
        writeStatistic(workout, "2000.02 7 1\n2000.01 5 1\n");
        tap(workout.imgcount, 3);
        assertEquals("3", workout.countText.getText().toString());
        assertEquals("3", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
        tap(workout.imgfinish);
        assertEquals(Arrays.asList(thisMonth() + " 3 1", "2000.02 7 1", "2000.01 5 1"), statistic(workout));

        ActivityStartFree later = Robolectric.buildActivity(ActivityStartFree.class).setup().get();
        tap(later.imgcount, 2);
        // The expected 5 2 shows that two finishes here raise the session count by one only.
        tap(later.imgfinish, 2);
        assertEquals(Arrays.asList(thisMonth() + " 5 2", "2000.02 7 1", "2000.01 5 1"), statistic(later));
    }
}
