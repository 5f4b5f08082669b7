/*
 * Checks three main menu buttons on a fresh MainMenu. Start opens a choice between a free and a
 * by-sets workout, and the guide opens a two-page instruction pager. Exit calls System.exit with
 * status zero, which a temporary security manager turns into an exception.
 */
package com.telmevia.sportcounter;

import android.app.AlertDialog;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.security.Permission;

import static com.telmevia.sportcounter.Screens.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    /**
     * JUnit makes a new test instance for each method, so each test gets its own menu.
     */
    private final MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();

    @Test
    public void startOffersFreeOrBySetsWorkout() {
        tap(menu.findViewById(R.id.imgStart));
        AlertDialog choice = dialog();
        assertTrue(choice.isShowing());
        assertEquals(menu.getString(R.string.str_menu_freetr), choice.getButton(AlertDialog.BUTTON_POSITIVE).getText());
        assertEquals(menu.getString(R.string.str_menu_appotr), choice.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
    }

    @Test
    public void instructionsShowTwoPagesWithTextsAndTitles() {
        tap(menu.findViewById(R.id.guide));
        Instructions instructions = follow(menu, Instructions.class);
        ViewPager pager = instructions.findViewById(R.id.pagerInstr);
        assertEquals(2, pager.getAdapter().getCount());
        // Indexed by page: page 0 expects the how-to-use title and the first text, page 1 the
        // second.
        int[] titles = {R.string.str_instr_howtouse, R.string.str_setting_mounth};
        int[] texts = {R.string.str_instruction, R.string.str_instruction_2};
        for (int page = 0; page < 2; page++) {
            assertEquals(instructions.getString(titles[page]), pager.getAdapter().getPageTitle(page));
            TextView text = page(instructions, R.id.pagerInstr, page).findViewById(R.id.texttoinstr);
            assertEquals(instructions.getString(texts[page]), text.getText().toString());
        }
    }

    @Test
    public void exitEndsTheProcessWithStatusZero() {
        SecurityManager before = System.getSecurityManager();
        // Every permission check passes, so the test runs as usual; only exit throws, and it
        // carries the status in the message so the catch can read it.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            tap(menu.findViewById(R.id.exet));
            // Reached only if the tap returns without trying to exit.
            fail("the process goes on");
        } catch (SecurityException exit) {
            assertEquals("exit 0", exit.getMessage());
        } finally {
            // Restored even when the test fails, so later tests in the same JVM are not stopped
            // from exiting.
            System.setSecurityManager(before);
        }
    }
}
