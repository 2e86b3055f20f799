/*
 * Covers the main screen, its back key and its drawer. launch builds MainActivity and waits until
 * the first-run flag in "retrosharedprefs" has been cleared. On a first run it also waits for the
 * drawer to open. The lock test holds the preferences' private lock so that the flag is read only
 * after layout, then checks that the drawer still moves on the test's own thread. The drawer test
 * opens each screen from its menu, builds it from the recorded intent and checks its text and home
 * button.
 */
package com.calnolor.versionone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.Html;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** The main screen, its back key and its drawer. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * MainActivity as the launcher starts it, once its first-run thread has read the flag and, on
     * the first run, the drawer has opened.
     */
    static MainActivity launch() throws Exception {
        // The flag is read before the launch, because the activity clears it. A second launch in
        // the same test therefore starts with firstRun false.
        final SharedPreferences preferences = RuntimeEnvironment.getApplication().getSharedPreferences("retrosharedprefs", 0);
        final boolean firstRun = preferences.getBoolean("key", true);
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Gives the first-run thread, which only reads the flag once it is false, time to run.
        Thread.sleep(100);
        // On a first run, the wait ends only when the flag is false and the drawer is open. On any
        // later run, the flag alone ends it.
        Ui.waitFor(main, () -> !preferences.getBoolean("key", true) && (!firstRun || drawer(main).isDrawerOpen(GravityCompat.START)));
        return main;
    }

    static DrawerLayout drawer(Activity main) {
        return (DrawerLayout) main.findViewById(R.id.drawer_layout);
    }

    @Test
    public void opensOnTvSeriesWithThreeTabsAndTheDrawerOnTheFirstRunOnly() throws Exception {
        MainActivity main = launch();
        TabLayout tabs = (TabLayout) main.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals("BONUS VIDS", tabs.getTabAt(0).getText());
        assertEquals("FAVORITES", tabs.getTabAt(2).getText());
        assertTrue(tabs.getTabAt(1).isSelected());
        assertEquals("TV SERIES", tabs.getTabAt(1).getText());
        assertTrue(drawer(main).isDrawerOpen(GravityCompat.START));

        // This launch sees the flag the first launch cleared, so the drawer must stay closed.
        MainActivity again = launch();
        assertFalse(drawer(again).isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void theFirstRunDrawerOpensOnTheUiThreadWhenTheFlagIsReadLate() throws Exception {
        // Holding the preferences' lock keeps the first-run thread waiting until the screen is laid out.
        SharedPreferences preferences = RuntimeEnvironment.getApplication().getSharedPreferences("retrosharedprefs", 0);
        // This reads a private field of the platform's preferences class by name. If there is no
        // field of that name, getDeclaredField throws and the test fails.
        Field lock = preferences.getClass().getDeclaredField("mLock");
        lock.setAccessible(true);
        final MainActivity main;
        final Set<Thread> threads = new HashSet<Thread>();
        // While the lock is held, the app's first-run thread cannot read the flag, so the drawer
        // cannot open before the listener below is registered.
        synchronized (lock.get(preferences)) {
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
            Ui.waitFor(main, () -> true);
            drawer(main).addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
                @Override
                public void onDrawerStateChanged(int newState) {
                    // The listener records every thread on which the drawer changes state.
                    threads.add(Thread.currentThread());
                }
            });
        }
        Ui.waitFor(main, () -> drawer(main).isDrawerOpen(GravityCompat.START));
        // Robolectric runs the main looper on the test thread. Only that thread may appear here,
        // so the drawer was moved on the UI thread.
        assertEquals(Collections.singleton(Thread.currentThread()), threads);
    }

    @Test
    public void backClosesTheDrawerThenWarnsThenFinishes() throws Exception {
        MainActivity main = launch();
        // The first back press only closes the open first-run drawer.
        main.onBackPressed();
        Ui.waitFor(main, () -> !drawer(main).isDrawerOpen(GravityCompat.START));
        assertFalse(main.isFinishing());

        // The second press shows a warning without finishing, and the waitFor lets the message be
        // drawn.
        main.onBackPressed();
        Ui.waitFor(main, () -> true);
        assertTrue(Ui.texts(main.getWindow().getDecorView()).contains("Press back again to exit Retro."));
        assertFalse(main.isFinishing());

        // The third press comes straight after the warning, and it finishes the activity.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void eachDrawerScreenShowsItsTextAndHomeLeavesIt() throws Exception {
        MainActivity main = launch();
        NavigationView nav = (NavigationView) main.findViewById(R.id.nav_view);
        // Each triple holds a drawer menu item, the TextView id on the screen it opens, and the
        // string that view must show.
        int[][] screens = {{R.id.nav_intro, R.id.tvIntro, R.string.intro}, {R.id.nav_terms, R.id.tvTerms, R.string.terms},
            {R.id.nav_privacy, R.id.tvPrivacy, R.string.privacy}, {R.id.nav_help, R.id.tvHelp, R.string.help},
            {R.id.nav_about, R.id.tvAbout, R.string.about}, {R.id.nav_send, R.id.tvSend, R.string.send}};
        for (int[] screen : screens) {
            // performIdentifierAction runs the drawer's item handler as a tap would. The screen is
            // then built from the intent the handler recorded.
            nav.getMenu().performIdentifierAction(screen[0], 0);
            Intent intent = shadowOf(main).getNextStartedActivity();
            Activity page = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            String shown = Ui.texts(page.findViewById(screen[1]));
            // The expected text is the resource run through Html.fromHtml, compared after
            // trimming. The check below rules out raw tags and an empty view.
            assertEquals(Html.fromHtml(main.getString(screen[2])).toString().trim(), shown.trim());
            assertFalse(shown.isEmpty() || shown.contains("<"));
            // The home item goes through ToolbarActivity's handler, which calls onBackPressed and
            // so finishes the screen.
            assertTrue(page.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
            assertTrue(page.isFinishing());
        }
        Ui.waitFor(main, () -> !drawer(main).isDrawerOpen(GravityCompat.START));

        nav.getMenu().performIdentifierAction(R.id.nav_share, 0);
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("in the app 'Retro'"));
    }
}
