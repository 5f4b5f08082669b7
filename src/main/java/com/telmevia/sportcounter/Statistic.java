/*
 * Shows twelve monthly statistics pages in a ViewPager. onCreate first takes the goal from
 * preferences "settings" under key "INT", keeping 1000 when it is absent. It then builds the
 * adapter, whose constructor reads the private file "statistic" line by line, pads it to twelve
 * lines, and splits each line on single spaces. getPageTitle shows field 0 of a line; getItem
 * parses fields 1 and 2 as integers and passes them with the goal to PageFragment.
 */
package com.telmevia.sportcounter;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class Statistic extends FragmentActivity {

    private PagerAdapter pagerAdapter;
    public ViewPager pager;
    public static final int PAGE_COUNT = 12;
    public int maxint = 1000;
    /**
     * File in app-private storage, read with openFileInput; each line is expected as a title
     * followed by two integers, separated by single spaces.
     */
    private final String FILENAME = "statistic";

    public static final String APP_PREFERENCES = "settings"; // имя файла
    public static final String APP_PREFERENCES_MAXINT = "INT"; // это имя поля в файле

    private SharedPreferences Settings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statistic);
        Settings = getSharedPreferences(APP_PREFERENCES, MODE_PRIVATE);
        if (Settings.contains(APP_PREFERENCES_MAXINT)) {
            // Получаем число из настроек
            maxint = Settings.getInt(APP_PREFERENCES_MAXINT, 1000);
        }
        pager = (ViewPager)findViewById(R.id.pager);
        pagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(
            new ViewPager.OnPageChangeListener(){
                public void onPageScrollStateChanged(int state)
                {}

                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
                {}

                public void onPageSelected(int position)
                {}
            });
    }

    private class MyFragmentPagerAdapter extends FragmentPagerAdapter
    {
        private ArrayList<String> filestat = new ArrayList<String>();
        private ArrayList<String[]> Title = new ArrayList<String[]>();


        public MyFragmentPagerAdapter(FragmentManager fm)
        {
            super(fm);
            // Order matters: zapoln pads the raw lines before DataReq splits them. Title therefore
            // ends with at least PAGE_COUNT entries, and positions 0..11 always index into it.
            readFile();
            zapoln();
            DataReq(filestat);
        }

        public Fragment getItem(int position)
        {
            // Example: the line "X 30 2" splits into {"X", "30", "2"}, giving Povtor 30 and Podhod
            // 2. A line with fewer than three fields or non-numeric fields throws here.
            return PageFragment.newInstance(position, Integer.valueOf(Title.get(position)[1]), Integer.valueOf(Title.get(position)[2]), maxint);
        }

        public int getCount()
        {
            return PAGE_COUNT;
        }

        public CharSequence getPageTitle(int position)
        {
            return Title.get(position)[0];
        }

        //Чтение данных из файла
        private void readFile()
        {
            try {
                // A missing file raises FileNotFoundException, which is caught. filestat then
                // stays empty, and zapoln fills all twelve lines with placeholders.
                BufferedReader br = new BufferedReader(new InputStreamReader(openFileInput(FILENAME)));
                String str;
                while ((str = br.readLine()) != null) {
                    filestat.add(str); //добавляем строчку из файла в массив ArrayList
                }
                br.close();
            } catch(FileNotFoundException ex)
            {
                ex.printStackTrace();
            } catch(IOException ex)
            {
                ex.printStackTrace();
            }
        }

        //Разбиение строки
        private void DataReq(ArrayList<String> str)
        {
            for(int i=0;i<str.size();i++)
            {
                // The split is on single spaces, so a title containing a space shifts the numeric
                // fields. The no-data string used in zapoln must have no spaces for the same
                // reason.
                String[] Number = str.get(i).split(" ");//разбиваем строку на части
                Title.add(Number);//записываем в список массивов

            }

        }

        //Если файл неполный (нет 12 строк для 12 месяцев), то мы его дополняем
        private void zapoln()
        {
            int size;
            String buf;
            // Example: five lines read gives seven placeholders, for indexes 5 to 11. Lines beyond
            // twelve are kept, but getCount limits the pages to twelve.
            if(filestat.size()<PAGE_COUNT)
            {
                size = filestat.size();

                buf = getResources().getString(R.string.str_statistic_nodata);
                for(int i = size; i < PAGE_COUNT; i++)
                {
                    // Placeholder lines give PageFragment zero for both counts.
                    filestat.add(buf + " 0 0");
                }
            }
        }

    }
}
