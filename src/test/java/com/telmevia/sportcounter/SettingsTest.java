/*
 * Opens the settings dialog from the workout screens and checks what pressing save writes to the
 * settings preferences and how the screen behaves afterwards. The sensor switch, the volume switch
 * and the goal field map to the keys SENSOR, VOLUME and INT.
 */
package com.telmevia.sportcounter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;

import static com.telmevia.sportcounter.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * The same preferences file the app uses, read and written directly by the tests.
     */
    private final SharedPreferences settings =
            RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE);

    @Test
    public void saveStoresTheSwitchesAndGoalAndTheScreenFollows() {
        // Committed before the workout is built, so the dialog shows the sensor switch off.
        settings.edit().putBoolean("SENSOR", false).commit();
        ActivityStart workout = WorkoutBySetsTest.workout(5, 5, 5, 5);
        tap(workout.imgperf);
        Switch sensor = dialog().findViewById(R.id.SwitchSensor);
        Switch volume = dialog().findViewById(R.id.switchVolume);
        assertFalse(sensor.isChecked());
        // VOLUME was never stored here, yet the switch shows on.
        assertTrue(volume.isChecked());
        sensor.setChecked(true);
        volume.setChecked(false);
        ((EditText) dialog().findViewById(R.id.intmax)).setText("300");
        press(AlertDialog.BUTTON_POSITIVE);

        assertTrue(settings.getBoolean("SENSOR", false));
        assertFalse(settings.getBoolean("VOLUME", true));
        assertEquals(300, settings.getInt("INT", 0));
        tap(workout.imgcount);
        assertEquals("1", workout.countText.getText().toString());
        // With volume off, the tap still counts but nothing is spoken.
        assertTrue(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList().isEmpty());
    }

    @Test
    public void anEmptyOrTooLargeGoalKeepsTheStoredGoal() {
        settings.edit().putInt("INT", 500).commit();
        View bySetsSettings = WorkoutBySetsTest.workout(5, 5, 5, 5).imgperf;
        tap(bySetsSettings);
        assertEquals("500", ((EditText) dialog().findViewById(R.id.intmax)).getHint().toString());
        // The field is left empty and shows the stored 500 only as a hint; saving keeps 500.
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(500, settings.getInt("INT", 0));
        for (View settingsButton : new View[] {bySetsSettings,
                Robolectric.buildActivity(ActivityStartFree.class).setup().get().imgperf}) {
            tap(settingsButton);
            ((EditText) dialog().findViewById(R.id.intmax)).setText("9999999999");
            press(AlertDialog.BUTTON_POSITIVE);
            assertEquals(500, settings.getInt("INT", 0));
        }
    }
}
