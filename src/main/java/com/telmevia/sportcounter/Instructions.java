/*
 * Shows the instruction screens as swipeable pages. onCreate replaces the built-in texts and first
 * two titles with string resources, then attaches an adapter to the ViewPager. The adapter's
 * getItem builds an InstrPage from text[position] and passes the position itself as the image
 * index. PAGE_COUNT bounds every array index the adapter uses, so text and title must hold at
 * least that many entries.
 */
package com.telmevia.sportcounter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

public class Instructions extends FragmentActivity {


    private PagerAdapter pagerAdapters;
    public ViewPager pagers;
    public static final int PAGE_COUNT = 2;
    /**
     * Built-in defaults; both entries are overwritten in onCreate before the adapter can read
     * them.
     */
    String[] text = {
            "Для выполнения упражнения, положите смартфон под себя. Датчик приближения будет фиксировать ваши повторения.\n" +
                    "Либо вы можете нажимать на кнопку в центре экрана.",
            "В меню настроек вы можете выставить \"Цель на месяц\" и следить за ходом ее выполнения на экране статистики."
    };

    String[] title = {"Как использовать", "Цель на месяц", "Голосовой отсчет"};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instructions);

        // These assignments must run before setAdapter, because the adapter reads the arrays
        // whenever it creates a page or asks for a title.
        text[0] = getResources().getString(R.string.str_instruction);
        text[1] = getResources().getString(R.string.str_instruction_2);

        title[0] = getResources().getString(R.string.str_instr_howtouse);
        title[1] = getResources().getString(R.string.str_setting_mounth);

        //Выбираем pager
        pagers = (ViewPager)findViewById(R.id.pagerInstr);
        //создаем адаптер
        pagerAdapters = new MyFragmentPager(getSupportFragmentManager());

        //присоединяем pager к адаптеру
        pagers.setAdapter(pagerAdapters);

        pagers.setOnPageChangeListener(
                new ViewPager.OnPageChangeListener(){
                    public void onPageScrollStateChanged(int state)
                    {}

                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
                    {}

                    public void onPageSelected(int position)
                    {}
                });
    }


    //адаптер
    private class MyFragmentPager extends FragmentPagerAdapter
    {
        public MyFragmentPager(FragmentManager fm)
        {
            super(fm);
        }

        //возвращает нужный фрагмент
        public Fragment getItem(int position)
        {
            // The position doubles as the InstrPage image index: page 0 shows the first drawable
            // and page 1 the second.
            return InstrPage.newInstance(text[position], position);
        }

        public int getCount()
        {
            return PAGE_COUNT;
        }

        public CharSequence getPageTitle(int position)
        {
            // Positions run from 0 to PAGE_COUNT - 1, so only title[0] and title[1], the
            // resource-backed entries, are returned.
            return title[position];
        }
    }
}
