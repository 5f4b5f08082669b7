/*
 * Feeds fake proximity readings to a by-sets workout and checks how the counter reacts. The sensor
 * is registered before the activity is built. Each reading goes to every registered listener, and
 * the counter text is read back after each one.
 */
package com.telmevia.sportcounter;

import android.app.AlertDialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.widget.Switch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import static com.telmevia.sportcounter.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProximitySensorTest {

    private final Sensor proximity = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
    private ActivityStart workout;

    @Before
    public void addSensorAndStart() {
        // Registered before the workout is built, so the sensor is already present when the
        // activity starts.
        shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE)).addSensor(proximity);
        // The first stage target is 2, so two close readings end it.
        workout = WorkoutBySetsTest.workout(2, 2, 1, 1);
    }

    private String read(float distance) {
        shadowOf((SensorManager) workout.getSystemService(Context.SENSOR_SERVICE))
                .sendSensorEventToListeners(SensorEventBuilder.newBuilder(proximity, new float[] {distance}).build());
        return workout.countText.getText().toString();
    }

    @Test
    public void aCloseReadingCountsUntilTheStageEnds() {
        assertEquals("1", read(0));
        // A far reading of 5 counts nothing. The second close reading reaches the target, and
        // later readings are ignored until the tap starts the next stage.
        assertEquals("1", read(5));
        String stageOver = workout.getString(R.string.str_activitistart_start);
        assertEquals(stageOver, read(0));
        assertEquals(stageOver, read(0));
        tap(workout.imgcount);
        assertEquals("1", read(0));
    }

    @Test
    public void sensorSwitchedOffCountsNothing() {
        tap(workout.imgperf);
        ((Switch) dialog().findViewById(R.id.SwitchSensor)).setChecked(false);
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("0", read(0));
    }
}
