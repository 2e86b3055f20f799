/*
 * Drives the first two tabs and the play screen through real taps from Ui. Each test relaunches
 * MainActivity with MainActivityTest.launch. It reads the intent the tap recorded and checks its
 * target class and extras. The offline test swaps the active network for null and checks the
 * dialog loop: cancel starts nothing, a retry while still offline shows a fresh dialog, and a
 * retry after the network is restored starts Episodes. The bonus test then builds EpisodePlay from
 * the recorded intent and checks its WebView address and synopsis.
 */
package com.calnolor.versionone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The TV SERIES and BONUS VIDS tabs, and EpisodePlay, which a bonus row starts. */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {

    private static void assertStartsEpisodes(MainActivity main, String pid) {
        // Each call takes the next recorded intent off Robolectric's queue. It is null when
        // nothing was started, which the offline test relies on.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Episodes.class.getName(), intent.getComponent().getClassName());
        assertEquals(pid, intent.getStringExtra("pid"));
    }

    @Test
    public void tvSeriesShows27TilesAndATapOpensThatPlaylist() throws Exception {
        MainActivity main = MainActivityTest.launch();
        List<String> rows = Ui.rows((RecyclerView) main.findViewById(R.id.tvseriesList));
        assertEquals(27, rows.size());
        // Ui.rows joins a row's shown texts with " | ", so a tile reads as its title, then its
        // episode count.
        assertEquals("Aasmaan se Aagey | 24 Episodes", rows.get(0));
        assertEquals("Yatra | 12 Episodes", rows.get(26));

        // Tile 12's playlist id is the same one that VideoApiTest's catalogue gives to Nukkad.
        Ui.tapRow((RecyclerView) main.findViewById(R.id.tvseriesList), 12);
        assertStartsEpisodes(main, "PL4zyRS6VVUd52XYxWGjpHFejXlAo1_U9-");
    }

    @Test
    public void withoutNetworkATapAsksUntilRetryFindsOne() throws Exception {
        MainActivity main = MainActivityTest.launch();
        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is saved so that it can be restored later, at the step where the
        // retry must succeed.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);

        Ui.tapRow((RecyclerView) main.findViewById(R.id.tvseriesList), 4);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("internet connection required", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The negative button only closes the dialog, so no intent is recorded.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Ui.waitFor(main, () -> true);
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());

        Ui.tapRow((RecyclerView) main.findViewById(R.id.tvseriesList), 4);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // A retry while there is still no network closes this dialog and opens a new one.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Ui.waitFor(main, () -> true);
        Dialog again = ShadowDialog.getLatestDialog();
        // The new dialog is a different object from the first one and is showing, and still
        // nothing has started.
        assertTrue(again != dialog && again.isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        ((AlertDialog) again).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Ui.waitFor(main, () -> true);
        assertStartsEpisodes(main, "PLimqN_U88-tuzyiULOGk64ttu2Yhpxxy8");
    }

    @Test
    public void bonusRowsPlayTheirVideoWithItsSynopsis() throws Exception {
        MainActivity main = MainActivityTest.launch();
        // Page 0 is BONUS VIDS. The pager attaches its list later, so the test waits for it before
        // reading.
        MainActivity.viewPager.setCurrentItem(0);
        final RecyclerView bonus = (RecyclerView) main.findViewById(R.id.bonusList);
        Ui.waitFor(main, () -> bonus.isAttachedToWindow());
        assertEquals(28, bonus.getAdapter().getItemCount());
        assertEquals("Swimmy", Ui.rows(bonus).get(20));

        Ui.tapRow(bonus, 20);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(EpisodePlay.class.getName(), intent.getComponent().getClassName());
        assertEquals("_-7Q-mi1bE4", intent.getStringExtra("episode"));
        // The synopsis extra is the entry at the same index, 20, of the description array.
        assertEquals(main.getResources().getStringArray(R.array.description)[20], intent.getStringExtra("episodeSynopsis"));

        // EpisodePlay is built from the recorded intent, so it receives exactly the extras the
        // bonus row sent.
        EpisodePlay play = Robolectric.buildActivity(EpisodePlay.class, intent).setup().get();
        assertEquals("https://www.youtube.com/embed/_-7Q-mi1bE4",
            shadowOf((WebView) play.findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals("Swimmy.", Ui.texts(play.findViewById(R.id.tvSynopsis)));
    }
}
