/*
 * Drives the by-sets workout: targets for four stages are picked in the start dialog, and taps are
 * counted, spoken and saved to the statistic file as this month's repetitions and sets. It also
 * checks that a later workout adds to this month's line. A new month goes first, and the oldest
 * month is dropped when thirteen would be stored. The menu button returns with CLEAR_TOP. The
 * workout() helper is shared with other tests.
 */
package com.telmevia.sportcounter;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.speech.tts.TextToSpeech;
import android.widget.NumberPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.telmevia.sportcounter.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WorkoutBySetsTest {

    static ActivityStart workout(int np1, int np2, int np3, int np4) {
        // The targets for the four stages go in as the int extras np1 to np4.
        Intent targets = new Intent().putExtra("np1", np1).putExtra("np2", np2).putExtra("np3", np3).putExtra("np4", np4);
        return Robolectric.buildActivity(ActivityStart.class, targets).setup().get();
    }

    @Test
    public void fourStagesAreCountedSpokenAndSaved() throws Exception {
        MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
        tap(menu.findViewById(R.id.imgStart));
        // The negative button is the by-sets choice.
        press(AlertDialog.BUTTON_NEGATIVE);
        int[] targets = {2, 1, 3, 4};
        int[] pickers = {R.id.numberPicker, R.id.numberPicker2, R.id.numberPicker3, R.id.numberPicker4};
        for (int i = 0; i < 4; i++) ((NumberPicker) dialog().findViewById(pickers[i])).setValue(targets[i]);
        press(AlertDialog.BUTTON_POSITIVE);
        ActivityStart workout = follow(menu, ActivityStart.class);
        assertArrayEquals(targets, new int[] {workout.np1, workout.np2, workout.np3, workout.np4});

        tap(workout.imgcount);
        assertEquals("1", workout.countText.getText().toString());
        assertEquals("1", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
        // The current stage's label is coloured while it runs and turns black once its target is
        // reached.
        assertNotEquals(Color.BLACK, workout.text1.getCurrentTextColor());
        tap(workout.imgcount);
        assertEquals(workout.getString(R.string.str_activitistart_start), workout.countText.getText().toString());
        assertEquals(Color.BLACK, workout.text1.getCurrentTextColor());
        assertNotEquals(Color.BLACK, workout.text2.getCurrentTextColor());
        tap(workout.imgcount);
        // The next tap starts stage two and shows 0 before any repetition.
        assertEquals("0", workout.countText.getText().toString());

        // 1 repetition ends stage two, 1 tap starts stage three, then 3 repetitions, 1 tap starts
        // stage four, then 4 repetitions. The sum 2+1+3+4 gives the saved 10 repetitions in 4
        // sets.
        tap(workout.imgcount, 1 + 1 + 3 + 1 + 4);
        assertEquals(Color.BLACK, workout.text4.getCurrentTextColor());
        assertEquals(Arrays.asList(thisMonth() + " 10 4 "), statistic(workout));
        // Taps after the last stage leave the saved line unchanged.
        tap(workout.imgcount, 3);
        assertEquals("4", workout.countText.getText().toString());
        assertEquals(Arrays.asList(thisMonth() + " 10 4 "), statistic(workout));
    }

    @Test
    public void aSecondWorkoutAddsToThisMonthAndKeepsOtherMonths() throws Exception {
        ActivityStart workout = workout(1, 1, 1, 1);
        writeStatistic(workout, thisMonth() + " 10 4 \n2000.01 50 8 \n");
        // With every target 1, seven taps make four repetitions and three stage starts, so 10 4
        // becomes 14 8.
        tap(workout.imgcount, 7);
        assertEquals(Arrays.asList(thisMonth() + " 14 8 ", "2000.01 50 8 "), statistic(workout));
    }

    @Test
    public void aNewMonthGoesFirstAndOnlyTheOldestOfThirteenIsDropped() throws Exception {
        ActivityStart workout = workout(1, 1, 1, 1);
        StringBuilder months = new StringBuilder();
        List<String> kept = new ArrayList<>(Arrays.asList(thisMonth() + " 4 4 "));
        // Seeds 2000.12 down to 2000.01, newest first; all but 2000.01 are expected to survive
        // behind this month.
        for (int month = 12; month >= 1; month--) {
            months.append(String.format("2000.%02d 1 4 \n", month));
            if (month > 1) kept.add(String.format("2000.%02d 1 4 ", month));
        }
        writeStatistic(workout, months.toString());
        tap(workout.imgcount, 7);
        assertEquals(kept, statistic(workout));
    }

    @Test
    public void menuButtonGoesBackToTheMenu() {
        ActivityStart workout = workout(1, 1, 1, 1);
        tap(workout.imgmenu);
        Intent menu = started(workout);
        assertEquals(MainMenu.class.getName(), menu.getComponent().getClassName());
        assertTrue((menu.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }
}
