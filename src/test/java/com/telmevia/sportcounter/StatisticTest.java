/*
 * Checks the Statistic screen: that the menu and both workout screens open it, and that its
 * twelve-page pager shows each stored month's repetitions, sets, calories and progress picture.
 * Tests seed the statistic file and the settings through the application context before building
 * the screen, which reads them when it starts.
 */
package com.telmevia.sportcounter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.telmevia.sportcounter.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StatisticTest {

    /**
     * Files and preferences written through it are the ones the screens read in the same test.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void opensFromTheMenuAndTheWorkoutScreens() {
        MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
        tap(menu.findViewById(R.id.imgStatistic));
        ActivityStart workout = WorkoutBySetsTest.workout(1, 1, 1, 1);
        tap(workout.imgstatic);
        ActivityStartFree free = Robolectric.buildActivity(ActivityStartFree.class).setup().get();
        tap(free.imgstatic);
        for (Activity from : new Activity[] {menu, workout, free}) {
            // started() takes each screen's next started intent, so each of the three taps must
            // have launched Statistic.
            assertEquals(Statistic.class.getName(), started(from).getComponent().getClassName());
        }
    }

    @Test
    public void aStoredMonthShowsRepetitionsSetsAndCalories() throws Exception {
        // A single month line in the file's own form: month, repetitions, sets and a trailing
        // space.
        writeStatistic(app, "2026.11 20 4 \n");
        Statistic statistic = Robolectric.buildActivity(Statistic.class).setup().get();
        ViewPager pager = statistic.findViewById(R.id.pager);
        // There are twelve pages even with one month stored; the first takes the stored month as
        // its title, and the rest show the no-data string.
        assertEquals(12, pager.getAdapter().getCount());
        assertEquals("2026.11", pager.getAdapter().getPageTitle(0));
        assertEquals(app.getString(R.string.str_statistic_nodata), pager.getAdapter().getPageTitle(1));
        View month = page(statistic, R.id.pager, 0);
        assertEquals("20", text(month, R.id.Povtor));
        assertEquals("4", text(month, R.id.podhod));
        // For 20 repetitions in 4 sets the calories are 110.0, printed with one decimal and
        // followed by the kcal string.
        assertEquals("110.0 " + app.getString(R.string.str_kcal), text(month, R.id.kalor));
    }

    @Test
    public void withoutAFileEveryPageShowsNoData() {
        // No statistic file is written here, so the screen starts without one.
        Statistic statistic = Robolectric.buildActivity(Statistic.class).setup().get();
        ViewPager pager = statistic.findViewById(R.id.pager);
        for (int i = 0; i < 12; i++) {
            assertEquals(app.getString(R.string.str_statistic_nodata), pager.getAdapter().getPageTitle(i));
        }
        View month = page(statistic, R.id.pager, 0);
        assertEquals("0", text(month, R.id.Povtor));
        assertEquals("0", text(month, R.id.podhod));
        assertEquals("0.0 " + app.getString(R.string.str_kcal), text(month, R.id.kalor));
    }

    @Test
    public void progressPictureFollowsTheStoredGoal() throws Exception {
        // With goal 100, the month with 100 repetitions expects step6 and the month with 50
        // expects step4; the pages follow the file's order.
        app.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putInt("INT", 100).commit();
        writeStatistic(app, "2026.12 100 8 \n2026.11 50 4 \n");
        Statistic statistic = Robolectric.buildActivity(Statistic.class).setup().get();
        int[] pictures = {R.drawable.step6, R.drawable.step4};
        for (int i = 0; i < 2; i++) {
            ImageView steps = page(statistic, R.id.pager, i).findViewById(R.id.viewsteps);
            assertEquals(pictures[i], shadowOf(steps.getDrawable()).getCreatedFromResId());
        }
    }
}
