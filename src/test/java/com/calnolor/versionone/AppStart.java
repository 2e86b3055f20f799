/*
 * A runnable walk-through of the app. main runs the single test through JUnitCore, so
 * Robolectric's runner hosts it. start launches MainActivity, waits for first-run setup and prints
 * the tabs and series rows. If the "series" property is set, it also follows one tile through
 * Episodes to the favorites list. show prints a list and writes a PNG of the screen at each step.
 * Robolectric records the intents that activities start without launching them, so each next
 * screen is built here from the recorded intent.
 */
package com.calnolor.versionone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.design.widget.TabLayout;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupMenu;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.FileOutputStream;

/**
 * The app's start here: MainActivity launched under Robolectric, its host. It prints what the
 * main screen shows and draws it to target/main-screen.png. With -Dseries=N (0 is the first
 * tile) it then taps that series, prints its episodes (target/episodes.png), saves the first one
 * to favorites from its row menu, goes back and prints the FAVORITES tab (target/favorites.png).
 * Surefire leaves it out: its name ends in neither Test nor Tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    /**
     * The exit code is 0 when the test passes and 1 otherwise. Each failure's trace is printed
     * first.
     */
    public static void main(String[] args) {
        Result result = new JUnitCore().run(AppStart.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        // setup() takes the activity through create, start and resume, so its views exist and are
        // laid out.
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        // Each start here is a first run: the drawer opens once.
        Ui.waitFor(main, () -> !main.getSharedPreferences("retrosharedprefs", 0).getBoolean("key", true) && drawer.isDrawerOpen(GravityCompat.START));
        System.out.println("Drawer: " + (drawer.isDrawerOpen(GravityCompat.START) ? "open (first run)" : "closed"));
        // The drawer closes without animation, so the screenshot shows the series list rather than
        // the drawer.
        drawer.closeDrawer(GravityCompat.START, false);
        TabLayout tabs = (TabLayout) main.findViewById(R.id.tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            System.out.println("Tab: " + tabs.getTabAt(i).getText() + (tabs.getTabAt(i).isSelected() ? "  (selected)" : ""));
        }
        // Nothing below runs unless the "series" property is given.
        show(main, (RecyclerView) main.findViewById(R.id.tvseriesList), "main-screen");

        String series = System.getProperty("series");
        if (series == null) {
            return;
        }
        // A value that is not an integer makes parseInt throw, and the run fails there. An index
        // past the last tile finds no row to tap.
        Ui.tapRow((RecyclerView) main.findViewById(R.id.tvseriesList), Integer.parseInt(series));
        // The tap does not launch Episodes; it only records the intent, which is used here to
        // build that screen by hand.
        Intent intent = shadowOf(main).getNextStartedActivity();
        System.out.println("Started: " + intent.getComponent().getShortClassName() + " pid=" + intent.getStringExtra("pid"));
        final Episodes episodes = Robolectric.buildActivity(Episodes.class, intent).setup().get();
        final RecyclerView list = (RecyclerView) episodes.findViewById(R.id.episodesList);
        // This waits for LoadEpisodesTask to deliver rows. If the request brings none, waitFor
        // fails after 10 s.
        Ui.waitFor(episodes, () -> list.getAdapter().getItemCount() > 0);
        show(episodes, list, "episodes");

        list.getLayoutManager().findViewByPosition(0).findViewById(R.id.contextMenuButton).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        System.out.println("Row menu of the first episode: Save to favorites");
        // The save item's click listener is called directly, as a tap on that row-menu entry would
        // call it.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.savetoFav));
        episodes.finish();

        // Page index 2 is the FAVORITES tab. The first-run drawer was already closed, so the tab
        // shows without it.
        MainActivity.viewPager.setCurrentItem(2);
        final RecyclerView favorites = (RecyclerView) main.findViewById(R.id.favoritesList);
        Ui.waitFor(main, () -> favorites.getAdapter() != null);
        show(main, favorites, "favorites");
    }

    /** Prints the list's rows and draws the activity's window to target/NAME.png. */
    private static void show(Activity activity, RecyclerView list, String name) throws Exception {
        // A condition that is always true makes waitFor do exactly one round: run pending work and
        // draw. The rows and pixels below then reflect the latest state.
        Ui.waitFor(activity, () -> true);
        System.out.println("== " + activity.getClass().getSimpleName() + ": " + activity.getTitle()
            + ", " + list.getAdapter().getItemCount() + " rows");
        for (String row : Ui.rows(list)) {
            System.out.println("  " + row);
        }
        View window = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's size. The qualifiers give a 360 by 640 dp screen,
        // which at xhdpi's factor of two is 720 by 1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // The target directory must already exist, or FileOutputStream throws and the run fails.
        // PNG is lossless, so the quality argument has no effect.
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/" + name + ".png");
    }
}
