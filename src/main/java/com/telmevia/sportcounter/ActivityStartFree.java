/*
 * Runs an open-ended repetition counter with no targets. Each release of the count button, or a
 * proximity reading under 1 while sensing is on and armed, goes through countr, which shows the
 * new count and speaks it if voice is on. Releasing the finish button stops counting, disarms the
 * sensor and merges the count into the current month's line of the private statistics file as one
 * more session. Menu, statistics and settings buttons open the same screens and dialog as in
 * ActivityStart, using the same preference keys and statistics file.
 */
package com.telmevia.sportcounter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class ActivityStartFree extends Activity implements View.OnTouchListener, TextToSpeech.OnInitListener  {

    /**
     * Repetitions so far; the value at the first finish release is what gets saved.
     */
    public int count;
    /**
     * Loaded by applyPERF, or 1000 if other settings exist but this one does not; in this class it
     * is read only for the settings dialog hint.
     */
    public int maxint;

    TextView countText;

    /**
     * Proximity counting and spoken counts; both stay true until applyPERF finds stored settings.
     */
    private boolean FSens = true;
    private boolean Fvolum = true;

    /**
     * finish ends counting for good; sensorArmed is cleared with it, and countr never sets it
     * again once finish is true, so the sensor stops counting.
     */
    private boolean finish = false;
    private boolean sensorArmed = true;

    private TextToSpeech mTTS;


    public ImageView imgcount;
    public ImageView imgmenu;
    public ImageView imgstatic;
    public ImageView imgperf;
    public ImageView imgfinish;

    public static final String APP_PREFERENCES = "settings";
    public static final String APP_PREFERENCES_SENSORBOOL = "SENSOR";
    public static final String APP_PREFERENCES_VOLUMEBOOL = "VOLUME";
    public static  final String APP_PREFERENCES_MAXINT = "INT";

    private SharedPreferences Settings;

    /**
     * Same statistics file as ActivityStart; lines written here hold the month key, total
     * repetitions and a session count.
     */
    private final String FILENAME = "statistic";
    private final int IDD_PERF_BUTTONS = 0;
    /**
     * Cleared and refilled by readFile before each merge.
     */
    private ArrayList<String> filestat = new ArrayList();
    /**
     * Month key that marks the current month's line in the statistics file.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM");

    private SensorManager sensorManager;
    private Sensor sensorProximity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_startfree);

        Settings = getSharedPreferences(APP_PREFERENCES, MODE_PRIVATE);

        countText = (TextView) findViewById(R.id.textCountf);

        // Cleared by countr on the first tap after finishing, not by the finish button itself.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        count = 0;

        imgcount = (ImageView) findViewById(R.id.imgcountf);
        imgcount.setOnTouchListener(this);
        imgmenu = (ImageView) findViewById(R.id.imgMenuf);
        imgmenu.setOnTouchListener(this);
        imgstatic = (ImageView) findViewById(R.id.imgStaticf);
        imgstatic.setOnTouchListener(this);
        imgperf = (ImageView) findViewById(R.id.imgperff);
        imgperf.setOnTouchListener(this);
        imgfinish = (ImageView) findViewById(R.id.imgfinish);
        // All five buttons share onTouch, which tells them apart by view id.
        imgfinish.setOnTouchListener(this);

        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        sensorProximity = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);

        // Stored switches load before the counter can be used; the speech engine is created after
        // and reports through onInit.
        applyPERF();

        mTTS = new TextToSpeech(this,this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The listener is registered only while the activity is in the foreground, so covering the
        // sensor in the background counts nothing.
        sensorManager.unregisterListener(listenerProximity, sensorProximity);
    }

    @Override
    protected void onResume() {
        super.onResume();
        sensorManager.registerListener(listenerProximity, sensorProximity, SensorManager.SENSOR_DELAY_FASTEST);
    }

    SensorEventListener listenerProximity = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent sensorEvent) {
            // Any reading under 1 counts; at fastest delay, a covered sensor repeats counts while
            // sensorArmed is true, and only finishing clears it.
            if ( FSens && sensorArmed && (sensorEvent.values[0] < 1)){
                countr();
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int i) {

        }
    };

    /**
     * Once finish is set, a tap no longer counts and clears keep-screen-on.
     */
    public void countr(){
        if (!finish) {
            sensorArmed = true;
            count++;
            countText.setText(String.valueOf(count));
            // QUEUE_FLUSH drops any number still being spoken, so fast counting speaks only the
            // latest value.
            if (Fvolum) mTTS.speak(String.valueOf(count), TextToSpeech.QUEUE_FLUSH, null);
        }
        if (finish) getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Returns true to consume every event on the five buttons; a press shows the pressed image,
     * and a release restores it and performs the button's action.
     */
    public boolean onTouch(View v, MotionEvent event) {

        int action = event.getAction();

        if (v.getId() == R.id.imgcountf)
        {
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    imgcount.setImageDrawable(this.getResources().getDrawable(R.drawable.buttondown));
                    break;
                case MotionEvent.ACTION_UP:
                    imgcount.setImageDrawable(this.getResources().getDrawable(R.drawable.button1));
                    countr();
                    break;
            }
        }
        if (v.getId() == R.id.imgMenuf)
        {
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    imgmenu.setImageDrawable(this.getResources().getDrawable(R.drawable.buttondown2));
                    break;
                case MotionEvent.ACTION_UP:
                    imgmenu.setImageDrawable(this.getResources().getDrawable(R.drawable.button2));

                    Intent MenuAct = new Intent(getApplicationContext(),
                            MainMenu.class);
                    // CLEAR_TOP returns to an existing MainMenu and finishes the activities above
                    // it, this one included.
                    MenuAct.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(MenuAct);
                    break;
            }
        }
        if (v.getId() == R.id.imgStaticf)
        {
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    imgstatic.setImageDrawable(this.getResources().getDrawable(R.drawable.buttondown2));
                    break;
                case MotionEvent.ACTION_UP:
                    imgstatic.setImageDrawable(this.getResources().getDrawable(R.drawable.button2));
                    Intent StatisticAct = new Intent(getApplicationContext(), Statistic.class);
                    startActivity(StatisticAct);
                    break;
            }
        }

        if (v.getId() == R.id.imgperff)
        {
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    imgperf.setImageDrawable(this.getResources().getDrawable(R.drawable.buttondown2));
                    break;
                case MotionEvent.ACTION_UP:
                    imgperf.setImageDrawable(this.getResources().getDrawable(R.drawable.button2));
                    // Goes through onCreateDialog, which builds and shows the settings dialog
                    // itself.
                    showDialog(IDD_PERF_BUTTONS);
                    break;
            }
        }

        // Only the first release of the finish button writes the count.
        if (v.getId() == R.id.imgfinish)
        {
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    imgfinish.setImageDrawable(this.getResources().getDrawable(R.drawable.butfind));
                    break;
                case MotionEvent.ACTION_UP:
                    imgfinish.setImageDrawable(this.getResources().getDrawable(R.drawable.butfin));
                    if (finish) break;
                    finish = true;
                    // Disarming here means a still-covered sensor cannot reach countr after
                    // finishing.
                    sensorArmed = false;
                    WriteCount(count);
                    break;
            }
        }

        return true;
    }

    /**
     * Speech engine callback; the language is set to the device locale only when the engine
     * started.
     */
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            mTTS.setLanguage(Locale.getDefault());
        }
    }

    @Override
    public void onDestroy() {
        // Releases the speech engine when the activity is destroyed.
        if (mTTS != null) {
            mTTS.stop();
            mTTS.shutdown();
        }
        super.onDestroy();
    }


    /**
     * Adds the session count to the month's total and 1 to its session field. Example: a line with
     * total 120 and 3 sessions, after a session of 25, becomes total 145 and 4 sessions. With no
     * matching line, a new line with total 25 and 1 session is appended at the end, the newest
     * position.
     */
    public void WriteCount(int sessionCount){
        this.readFile();

        int sum;
        int sump;
        for (int i = 0; i < filestat.size(); i++)
            if (filestat.get(i).contains(dateFormat.format(new Date()))) {
                sum = sessionCount + searchInt(filestat.get(i), 1);
                sump = searchInt(filestat.get(i), 2) + 1;
                filestat.set(i, dateFormat.format(new Date()) + " " + sum + " " + sump);

                this.writeFile(filestat);
                return;
            }
        {
            sum = sessionCount;
            sump = 1;
            filestat.add( dateFormat.format(new Date()) + " " + sum + " " + sump);
            this.writeFile(filestat);
        }
    }

    /**
     * Splits on single spaces and parses the field at index; a line without integers at fields 1
     * and 2 makes Integer.valueOf or the array index throw into WriteCount.
     */
    private int searchInt(String text, int index){
        String[] Number = text.split(" ");
        return  Integer.valueOf(Number[index]);
    }

    private void writeFile(ArrayList<String> wr) { //запись статистики в файл
        try {
            // MODE_PRIVATE replaces the whole file on each write.
            BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(
                    openFileOutput(FILENAME, MODE_PRIVATE)));
            int j = 0;
            // Keeps the last 12 months, written newest first; readFile puts them back oldest-first.
            if (filestat.size() > 12) {
                j = filestat.size() - 12;
            }
            for (int i = filestat.size()-1; i >= j ; i--) {
                bw.write(wr.get(i)+ "\n");
            }

            bw.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void readFile() { //чтение статистики из файла
        // Clearing first keeps lines from an earlier read from being added twice.
        filestat.clear();
        try {
            // On first run, FileNotFoundException leaves filestat empty.
            BufferedReader br = new BufferedReader(new InputStreamReader(openFileInput(FILENAME)));
            String str;
            while ((str = br.readLine()) != null) {
                // Prepending each line reverses the newest-first file, so the newest month ends up
                // last, where WriteCount appends new months.
                filestat.add(0, str);
            }
            br.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads stored values only if at least one key exists; otherwise the fields keep their
     * defaults, leaving maxint at 0.
     */
    private void applyPERF(){
        if (Settings.contains(APP_PREFERENCES_SENSORBOOL) || Settings.contains(APP_PREFERENCES_VOLUMEBOOL) || Settings.contains(APP_PREFERENCES_MAXINT)){
            // Получаем число из настроек
            FSens = Settings.getBoolean(APP_PREFERENCES_SENSORBOOL, true);
            Fvolum = Settings.getBoolean(APP_PREFERENCES_VOLUMEBOOL, true);
            maxint = Settings.getInt(APP_PREFERENCES_MAXINT, 1000);
        }
    }

    /**
     * Returning null means the Activity keeps no managed dialog, so each showDialog call lands
     * here and builds a fresh one.
     */
    protected Dialog onCreateDialog(int id)
    {
        switch (id)
        {
            case IDD_PERF_BUTTONS:
                AlertDialog.Builder Dialnum = new AlertDialog.Builder(this);
                View linearlayout = getLayoutInflater().inflate(R.layout.preferences, null);
                Dialnum.setView(linearlayout);
                final Switch switchSensor = (Switch) linearlayout.findViewById(R.id.SwitchSensor);
                final Switch switchVolume = (Switch) linearlayout.findViewById(R.id.switchVolume);
                final EditText maxpovtor = (EditText) linearlayout.findViewById(R.id.intmax);
                // Refreshes the fields so the switches match what is stored.
                applyPERF();
                switchSensor.setChecked(FSens);
                switchVolume.setChecked(Fvolum);
                // The field starts empty and only hints at the stored limit, which is why an empty
                // field on save keeps that limit.
                if (Settings.contains(APP_PREFERENCES_MAXINT))maxpovtor.setHint(String.valueOf(maxint));
                Dialnum.setMessage(R.string.str_settings);
                Dialnum.setPositiveButton(R.string.str_setting_save, new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        SharedPreferences.Editor editor = Settings.edit();
                        editor.putBoolean(APP_PREFERENCES_SENSORBOOL, switchSensor.isChecked());
                        editor.putBoolean(APP_PREFERENCES_VOLUMEBOOL, switchVolume.isChecked());
                        // A blank field, or a number too large for an int, keeps the stored limit.
                        try {
                            if (maxpovtor.getText().length() != 0) editor.putInt(APP_PREFERENCES_MAXINT, Integer.valueOf(maxpovtor.getText().toString()));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        // apply writes to disk in the background but updates the in-memory
                        // preferences at once, so applyPERF below already reads the new values.
                        editor.apply();

                        applyPERF();
                        dialog.dismiss();
                    }
                }).setNegativeButton(R.string.str_setting_cancel, new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        dialog.cancel();
                    }
                });
                Dialnum.create();
                Dialnum.show();
                break;
            default:
                break;
        }
        return null;
    }
}
