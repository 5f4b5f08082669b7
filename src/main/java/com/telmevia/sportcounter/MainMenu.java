/*
 * Main menu with four image buttons handled by one touch listener. Each press swaps the button
 * image to a pressed drawable on ACTION_DOWN; on ACTION_UP it restores the normal image and runs
 * the button's action. The start button opens a choice dialog: one button launches
 * ActivityStartFree, the other opens a second dialog with four number pickers. That dialog's start
 * button sends the picker values to ActivityStart as extras "np1" to "np4". The remaining buttons
 * open Statistic or Instructions, or end the process.
 */
package com.telmevia.sportcounter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.NumberPicker;

public class MainMenu extends Activity  implements View.OnTouchListener  {

    ImageView start;
    ImageView Statistic;
    ImageView guide;
    ImageView exet;
    /**
     * Dialog ids passed to showDialog and matched in onCreateDialog; both constants are needed so
     * the two dialogs reach different cases.
     */
    private final int IDD_THREE_BUTTONS = 0;
    private final int IDD_NUMBER_BUTTONS = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_menu);
        start = (ImageView)findViewById(R.id.imgStart);
        start.setOnTouchListener(this);
        Statistic = (ImageView)findViewById(R.id.imgStatistic);
        Statistic.setOnTouchListener(this);
        guide = (ImageView)findViewById(R.id.guide);
        guide.setOnTouchListener(this);
        exet = (ImageView)findViewById(R.id.exet);
        exet.setOnTouchListener(this);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Final so the positive-button listener can read the picker values when it is clicked.
        final NumberPicker np1;
        final NumberPicker np2;
        final NumberPicker np3;
        final NumberPicker np4;
        AlertDialog dialog1 = null;
        switch (id) {

            //создаем диалог выбор тренировки
            case IDD_THREE_BUTTONS:
                // Создание и инициализация компонентов диалога
                AlertDialog.Builder DialTren=new AlertDialog.Builder(this);
                // Cancelable, so the back key closes the dialog without choosing either option.
                DialTren.setMessage(R.string.str_menu_vartr)
                        .setCancelable(true)
                        .setPositiveButton(R.string.str_menu_freetr, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                //Переход на свободную тренировку по нажатию на кнопку
                                Intent StartFree = new Intent(getApplicationContext(), ActivityStartFree.class);
                                startActivity(StartFree);
                                dialog.cancel();
                            }
                        })
                        .setNegativeButton(R.string.str_menu_appotr, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                //открываем диалог с таймингами
                                showDialog(IDD_NUMBER_BUTTONS);
                                dialog.cancel();
                            }
                        });
                dialog1 = DialTren.create();
                break;

            //создаем диалог с таймингами
            case IDD_NUMBER_BUTTONS:



                // This case shows the dialog itself through the builder and leaves dialog1 null.
                // Nothing is cached, so every request inflates fresh pickers.
                AlertDialog.Builder Dialnum=new AlertDialog.Builder(this);
                View linearlayout = getLayoutInflater().inflate(R.layout.dialmenu, null);
                Dialnum.setView(linearlayout);
                np1 = (NumberPicker)linearlayout.findViewById(R.id.numberPicker);
                // Each picker is limited to 1..500, so every value later sent to ActivityStart
                // lies in that range.
                np1.setMaxValue(500);
                np1.setMinValue(1);
                np2 = (NumberPicker)linearlayout.findViewById(R.id.numberPicker2);
                np2.setMaxValue(500);
                np2.setMinValue(1);
                np3 = (NumberPicker)linearlayout.findViewById(R.id.numberPicker3);
                np3.setMaxValue(500);
                np3.setMinValue(1);
                np4 = (NumberPicker)linearlayout.findViewById(R.id.numberPicker4);
                np4.setMaxValue(500);
                np4.setMinValue(1);

                Dialnum.setMessage(R.string.str_menu_inputapp);
                Dialnum.setPositiveButton(R.string.str_menu_start, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        //Переход на экран тренировки
                        Intent SecAct = new Intent(getApplicationContext(), ActivityStart.class);
                        // ActivityStart must read these same four keys to receive the chosen
                        // values.
                        SecAct.putExtra("np1", np1.getValue());
                        SecAct.putExtra("np2", np2.getValue());
                        SecAct.putExtra("np3", np3.getValue());
                        SecAct.putExtra("np4", np4.getValue());
                        startActivity(SecAct);
                        dialog.dismiss();

                    }
                });
                Dialnum.setNegativeButton(R.string.str_setting_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                Dialnum.create();
                Dialnum.show();
                break;

        }
        return dialog1;

    }

    /**
     * Returns true for every event, so all four views consume their touches. Only DOWN and UP are
     * acted on. For example, a tap on start shows the pressed image on DOWN, then restores the
     * normal image and shows the choice dialog on UP.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Four independent checks on the view id; a given view matches at most one of them.
        if(v.getId() == R.id.imgStart)
            switch (event.getAction())
            {
                case MotionEvent.ACTION_DOWN:
                    start.setImageDrawable(getResources().getDrawable(R.drawable.butmmdd));
                    break;
                case MotionEvent.ACTION_UP:
                    start.setImageDrawable(getResources().getDrawable(R.drawable.butmm));
                    showDialog(IDD_THREE_BUTTONS);
                    break;
            }

        if(v.getId() == R.id.imgStatistic)
            switch (event.getAction())
            {
                case MotionEvent.ACTION_DOWN:
                    Statistic.setImageDrawable(getResources().getDrawable(R.drawable.butmmdd));
                    break;
                case MotionEvent.ACTION_UP:
                    Statistic.setImageDrawable(getResources().getDrawable(R.drawable.butmm));
                    //Переход на экран статистики
                    Intent StatisticAct = new Intent(getApplicationContext(), com.telmevia.sportcounter.Statistic.class);
                    startActivity(StatisticAct);
                    break;
            }
        if(v.getId() == R.id.guide)
            switch (event.getAction())
            {
                case MotionEvent.ACTION_DOWN:
                    guide.setImageDrawable(getResources().getDrawable(R.drawable.butmmdd));
                    break;
                case MotionEvent.ACTION_UP:
                    guide.setImageDrawable(getResources().getDrawable(R.drawable.butmm));
                    //Переход на экран инструкций
                    Intent InstAct = new Intent(getApplicationContext(), Instructions.class);
                    startActivity(InstAct);
                    break;
            }
        if(v.getId() == R.id.exet)
            switch (event.getAction())
            {
                case MotionEvent.ACTION_DOWN:
                    exet.setImageDrawable(getResources().getDrawable(R.drawable.butmmdd));
                    break;
                case MotionEvent.ACTION_UP:
                    exet.setImageDrawable(getResources().getDrawable(R.drawable.butmm));
                    // Ends the whole process, not just this activity, so any other activities of
                    // the app go away with it.
                    System.exit(0);
                    break;
            }
        return true;
    }
}
