/*
 * Runs a four-stage repetition counter whose per-stage targets arrive as intent extras np1 to np4.
 * Each release of the count button, or a proximity reading under 1 while sensing is on and armed,
 * goes through countr, which shows the count and speaks it if voice is on, then through change,
 * which checks the active stage's target. Reaching a target resets the count, turns that stage's
 * label black and calls lvlup, which disarms the sensor until the next tap. Finishing the fourth
 * stage adds the session to the current month's line in the private statistics file. The settings
 * dialog and applyPERF share the sensor, voice and limit values through SharedPreferences.
 */
package com.telmevia.sportcounter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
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

public class ActivityStart extends Activity implements View.OnTouchListener, TextToSpeech.OnInitListener  {

    /**
     * Repetitions in the active stage; lvlup leaves it at -1 so the tap that restarts counting
     * shows 0.
     */
    public int count;
    /**
     * Loaded by applyPERF from the INT preference, or 1000 if other settings exist but this one
     * does not; in this class it is read only for the settings dialog hint.
     */
    public int maxint;

    public TextView countText;
    public TextView text1;
    public TextView text2;
    public TextView text3;
    public TextView text4;

    /**
     * Proximity counting and spoken counts; both stay true until applyPERF finds stored settings.
     */
    private boolean FSens = true;
    private boolean Fvolum = true;

    /**
     * Per-stage targets from the starting intent; a missing extra gives 0, so that stage ends on
     * the first countr call it sees.
     */
    public int np1;
    public int np2;
    public int np3;
    public int np4;
    /**
     * Exactly one of up1 to up4 is true while a stage runs, choosing which target change compares
     * against; all four are false once the last stage is done.
     */
    private boolean up1 = true;
    private boolean up2 = false;
    private boolean up3 = false;
    private boolean up4 = false;
    /**
     * Set when stage four completes; after that countr only clears keep-screen-on.
     */
    private boolean finish = false;
    /**
     * Cleared by lvlup between stages so the proximity sensor cannot start the next stage; only a
     * tap reaches countr then, and countr re-arms it.
     */
    private boolean sensorArmed = true;

    private TextToSpeech mTTS;

    public ImageView imgcount;
    public ImageView imgmenu;
    public ImageView imgstatic;
    public ImageView imgperf;

    /**
     * Preference file and keys read by applyPERF and written by the settings dialog.
     */
    public static final String APP_PREFERENCES = "settings";
    public static final String APP_PREFERENCES_SENSORBOOL = "SENSOR";
    public static final String APP_PREFERENCES_VOLUMEBOOL = "VOLUME";
    public static  final String APP_PREFERENCES_MAXINT = "INT";

    private SharedPreferences Settings;

    /**
     * App-private statistics file with one line per month: month key, total repetitions, completed
     * stages, newest month first on disk.
     */
    private final String FILENAME = "statistic";
    private final int IDD_PERF_BUTTONS = 0;
    /**
     * Statistics lines in memory, oldest month first after readFile.
     */
    private ArrayList<String> filestat = new ArrayList();
    /**
     * Month key that marks the current month's line in the statistics file.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM");

    private SensorManager sensorManager;
    private Sensor sensorProximity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        Settings = getSharedPreferences(APP_PREFERENCES, MODE_PRIVATE);

        countText = (TextView) findViewById(R.id.textCount);
        text1 = (TextView) findViewById(R.id.textnp1);
        text2 = (TextView) findViewById(R.id.textnp2);
        text3 = (TextView) findViewById(R.id.textnp3);
        text4 = (TextView) findViewById(R.id.textnp4);

        // Keeps the screen on during the workout; countr clears the flag once finish is set.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        count = 0;
        // The engine initialises asynchronously and reports back through onInit.
        mTTS = new TextToSpeech(this,this);

        Intent intent = getIntent();

        // если параметры переданы не будет, то вернется ноль
        np1 = intent.getIntExtra("np1", 0);
        np2 = intent.getIntExtra("np2", 0);
        np3 = intent.getIntExtra("np3", 0);
        np4 = intent.getIntExtra("np4", 0);
        text1.setText(String.valueOf(np1));
        text2.setText(String.valueOf(np2));
        text3.setText(String.valueOf(np3));
        text4.setText(String.valueOf(np4));

        imgcount = (ImageView) findViewById(R.id.imgcount);
        // All four buttons share onTouch, which tells them apart by view id.
        imgcount.setOnTouchListener(this);
        imgmenu = (ImageView) findViewById(R.id.imgMenu);
        imgmenu.setOnTouchListener(this);
        imgstatic = (ImageView) findViewById(R.id.imgStatic);
        imgstatic.setOnTouchListener(this);
        imgperf = (ImageView) findViewById(R.id.imgperf);
        imgperf.setOnTouchListener(this);

        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        sensorProximity = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);

        // Stored switches are loaded before any count can happen.
        applyPERF();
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
            // A reading under 1 is taken as "covered"; at SENSOR_DELAY_FASTEST every event while
            // covered calls countr, which is why sensorArmed gates it.
            if ( FSens && sensorArmed && (sensorEvent.values[0] < 1)){
                countr();
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int i) {

        }
    };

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
        if (mTTS != null) {
            mTTS.stop();
            mTTS.shutdown();
        }
        super.onDestroy();
    }

    /**
     * Shared entry for taps and sensor hits, and setting sensorArmed here is what re-enables the
     * sensor after lvlup. Because change can set finish during this same call, the last count of
     * stage four clears keep-screen-on at once.
     */
    public void countr(){
        if (!finish) {
        sensorArmed = true;
        count++;
        countText.setText(String.valueOf(count));
        // QUEUE_FLUSH drops any number still being spoken, so fast counting speaks only the latest
        // value.
        if (Fvolum) mTTS.speak(String.valueOf(count), TextToSpeech.QUEUE_FLUSH, null);
        change(np1, np2, np3, np4);
        }
        if (finish) getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Compares count with the target of whichever stage flag is set; the else-if chain advances at
     * most one stage per call. Example with targets 10, 8, 6, 4: the tenth count of stage one
     * resets the count and moves to stage two; the fourth count of stage four saves the session
     * and sets finish.
     */
    public void change(int np1,int np2, int np3, int np4){
        if ((count >= np1) && (up1)) {
            count = 0;
            text1.setTextColor(Color.BLACK);
            up1 = false; up2 = true;
            lvlup(2);
        }
        else if ((count >= np2) && (up2)) {
            count = 0;
            text2.setTextColor(Color.BLACK);
            up2 = false; up3 = true;
            lvlup(3);
        }
        else if ((count >= np3) && (up3)) {
            count = 0;
            text3.setTextColor(Color.BLACK);
            up3 = false; up4 = true;
            lvlup(4);
        }
        else if ((count >= np4) && (up4)) {
            count = 0;
            text4.setTextColor(Color.BLACK);
            up4 = false;
            // Runs once per session, since up4 is cleared just before.
            WriteCount(np1, np2, np3, np4);
            finish = true;
        }
    }

    /**
     * The count image switches to the timeup drawable until the next press replaces it, the text
     * shows the start prompt, and count becomes -1 so the re-arming tap is shown as 0.
     */
    public void lvlup(int lvl){
        sensorArmed = false;
        imgcount.setImageDrawable(this.getResources().getDrawable(R.drawable.timeup));
        countText.setText(R.string.str_activitistart_start);
        count = -1;
    }

    /**
     * Returns true to consume every event on the four buttons; a press shows the pressed image,
     * and a release restores it and performs the button's action.
     */
    public boolean onTouch(View v, MotionEvent event) {

        int action = event.getAction();

        if (v.getId() == R.id.imgcount)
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
        if (v.getId() == R.id.imgMenu)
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
        if (v.getId() == R.id.imgStatic)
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

        if (v.getId() == R.id.imgperf)
        {
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    imgperf.setImageDrawable(this.getResources().getDrawable(R.drawable.buttondown2));
                    break;
                case MotionEvent.ACTION_UP:
                imgperf.setImageDrawable(this.getResources().getDrawable(R.drawable.button2));
                // Goes through onCreateDialog, which builds and shows the settings dialog itself.
                showDialog(IDD_PERF_BUTTONS);
                    break;
            }
        }
        return true;
    }

    /**
     * Merges the session into the current month's line: the four targets are added to its total
     * and 4 to its stage count. Example: a line with total 40 and stages 8, after targets 10, 8,
     * 6, 4, becomes total 68 and stages 12. The trailing space adds no field because split drops
     * trailing empty strings.
     */
    public void WriteCount(int np1, int np2, int np3, int np4){
        this.readFile();

        int sum;
        int sump;
        for (int i = 0; i < filestat.size(); i++)
        if (filestat.get(i).contains(dateFormat.format(new Date()))) {
            sum = np1 + np2 + np3 + np4 + searchInt(filestat.get(i), 1);
            sump = searchInt(filestat.get(i), 2) + 4;
            filestat.set(i, dateFormat.format(new Date()) + " " + sum + " " + sump + " ");

            this.writeFile(filestat);
            return;
        }
        {
            sum = np1 + np2 + np3 + np4;
            sump = 4;
            filestat.add( dateFormat.format(new Date()) + " " + sum + " " + sump + " ");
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
            // Only the last 12 entries are kept. They are written in reverse, so the newest is on
            // the first line; readFile puts them back oldest-first.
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
        try {
            // A missing file on first run leaves filestat empty, and the entry is then appended as
            // new.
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
                        // An empty field, or a number too large for an int, keeps the old value.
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
