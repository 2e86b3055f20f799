/*
 * Runs Episodes and the FAVORITES tab against VideoApiStub, a local server. Before each test, a
 * temporary tab-separated catalogue is written with one line per video: playlist id, video id,
 * title and description. The stub serves that catalogue, and the "youtube.api" property is pointed
 * at it, so the app's requests reach it. The tests check paging, play, share and save from an
 * episode's row menu. They also check favorites listed by title, removal, an empty list, a search
 * that ignores case, and typing while favorites still load. After each test the stub is stopped
 * and the property cleared.
 */
package com.calnolor.versionone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.PopupMenu;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import videoapi.VideoApiStub;

/** Episodes, the FAVORITES tab and its search, with the video API served by the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VideoApiTest {

    private VideoApiStub stub;

    @Before
    public void startTheStandIn() throws Exception {
        // Nukkad's playlist is longer than the 50 items of one page the app asks for.
        List<String> catalogue = new ArrayList<String>();
        // Sixty items need two pages at 50 a page, so the test can check that the second page is
        // fetched.
        for (int i = 1; i <= 60; i++) {
            catalogue.add("PL4zyRS6VVUd52XYxWGjpHFejXlAo1_U9-\tnukkad" + i + "\tNukkad part " + i + "\tAbout part " + i);
        }
        catalogue.add("PLimqN_U88-tuzyiULOGk64ttu2Yhpxxy8\tflop1\tFlop Show opening\tThe first show");
        catalogue.add("PLimqN_U88-tuzyiULOGk64ttu2Yhpxxy8\tflop2\tFlop Show finale\tThe last show");
        Path file = Files.createTempFile("catalogue", ".tsv");
        Files.write(file, catalogue);
        // The stub is given port 0, and port() then reports the port it actually listens on. That
        // port goes into the address below.
        stub = new VideoApiStub(0, file);
        System.setProperty("youtube.api", "http://localhost:" + stub.port() + "/");
        // The favorites fetched in an earlier test are kept in a static list, as in one app process.
        new FavoritesFragment().setEpisodes(new ArrayList<Episode>());
    }

    @After
    public void stopTheStandIn() {
        stub.stop();
        // The property is cleared so that later tests use the default address again.
        System.clearProperty("youtube.api");
    }

    private static void chooseFromRowMenu(RecyclerView list, int position, int item) {
        // The row must already be laid out. Its menu button opens a popup, and the chosen item's
        // listener is then called directly.
        list.getLayoutManager().findViewByPosition(position).findViewById(R.id.contextMenuButton).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
    }

    private static RecyclerView favoritesTab(MainActivity main) throws Exception {
        MainActivity.viewPager.setCurrentItem(2);
        final RecyclerView list = (RecyclerView) main.findViewById(R.id.favoritesList);
        // The wait ends either when the list has an adapter or when the empty-favorites text is
        // showing. This covers both the non-empty and the empty case.
        Ui.waitFor(main, () -> list.getAdapter() != null || main.findViewById(R.id.tvEmptyFavorites).getVisibility() == View.VISIBLE);
        return list;
    }

    private static List<String> sorted(List<String> rows) {
        // The rows are sorted in place, because the favorites come in no fixed order.
        Collections.sort(rows);
        return rows;
    }

    private static void assertPlays(Activity from, String id, String synopsis) {
        Intent play = shadowOf(from).getNextStartedActivity();
        assertEquals(EpisodePlay.class.getName(), play.getComponent().getClassName());
        assertEquals(id, play.getStringExtra("episode"));
        assertEquals(synopsis, play.getStringExtra("episodeSynopsis"));
    }

    @Test
    public void episodesListsEveryPageThenPlaysSharesAndSaves() throws Exception {
        MainActivity main = MainActivityTest.launch();
        Ui.tapRow((RecyclerView) main.findViewById(R.id.tvseriesList), 12);
        Episodes episodes = Robolectric.buildActivity(Episodes.class, shadowOf(main).getNextStartedActivity()).setup().get();
        final RecyclerView list = (RecyclerView) episodes.findViewById(R.id.episodesList);
        Ui.waitFor(episodes, () -> list.getAdapter().getItemCount() > 0);
        List<String> rows = Ui.rows(list);
        // All 60 rows show that the page token was followed past the first 50.
        assertEquals(60, rows.size());
        assertEquals("Nukkad part 1", rows.get(0));
        assertEquals("Nukkad part 60", rows.get(59));

        // A plain click on row 1 plays its video, nukkad2, with its description as the synopsis.
        list.getLayoutManager().findViewByPosition(1).performClick();
        assertPlays(episodes, "nukkad2", "About part 2");

        chooseFromRowMenu(list, 2, R.id.share);
        Intent share = shadowOf(episodes).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Watch Nukkad part 3 now: https://www.youtube.com/watch?v=nukkad3\n"));

        chooseFromRowMenu(list, 2, R.id.savetoFav);
        assertEquals("Added to Favorites.", ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.singletonList("nukkad3"), new FavoritesDatabase(main).getFavoriteIds());
    }

    @Test
    public void favoritesAreListedByTitleAndRemoved() throws Exception {
        FavoritesDatabase database = new FavoritesDatabase(RuntimeEnvironment.getApplication());
        database.addFavorite("nukkad7");
        database.addFavorite("flop1");
        MainActivity main = MainActivityTest.launch();
        RecyclerView list = favoritesTab(main);
        List<String> rows = Ui.rows(list);
        // A sorted copy is compared, and flopFirst records the real order, so the later checks can
        // pick the right id for row 0.
        assertEquals(Arrays.asList("Flop Show opening", "Nukkad part 7"), sorted(new ArrayList<String>(rows)));
        boolean flopFirst = rows.get(0).startsWith("Flop");

        list.getLayoutManager().findViewByPosition(0).performClick();
        assertPlays(main, flopFirst ? "flop1" : "nukkad7", flopFirst ? "The first show" : "About part 7");

        chooseFromRowMenu(list, 0, R.id.removefromFav);
        assertEquals("Removed from Favorites.", ShadowToast.getTextOfLatestToast());
        // The adapter drops the removed row at once. The database keeps only the other id.
        assertEquals(Collections.singletonList(rows.get(1)), Ui.rows(list));
        assertEquals(Collections.singletonList(flopFirst ? "nukkad7" : "flop1"), database.getFavoriteIds());
        // The app moves to BONUS VIDS; back on FAVORITES the row is gone.
        Ui.waitFor(main, () -> MainActivity.viewPager.getCurrentItem() == 0 && main.findViewById(R.id.favoritesList) == null);
        // Reopening FAVORITES reloads the list, and the removed favorite is not in it.
        assertEquals(Collections.singletonList(flopFirst ? "Nukkad part 7" : "Flop Show opening"), Ui.rows(favoritesTab(main)));
    }

    @Test
    public void noFavoritesShowsTheEmptyText() throws Exception {
        MainActivity main = MainActivityTest.launch();
        RecyclerView list = favoritesTab(main);
        // With no saved ids, the list is hidden and the empty text is shown in its place.
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(main.getString(R.string.empty_favorites), Ui.texts(main.findViewById(R.id.tvEmptyFavorites)));
    }

    @Test
    public void searchFiltersFavoritesByTitleInAnyCase() throws Exception {
        FavoritesDatabase database = new FavoritesDatabase(RuntimeEnvironment.getApplication());
        database.addFavorite("flop1");
        database.addFavorite("flop2");
        database.addFavorite("nukkad7");
        MainActivity main = MainActivityTest.launch();
        final RecyclerView list = favoritesTab(main);
        Ui.waitFor(main, () -> true);
        // The search view is the action view of the toolbar's search item, and it is present while
        // FAVORITES is showing.
        SearchView search = (SearchView) ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.search).getActionView();

        // The query's case differs from the titles, yet both Flop Show entries match and the
        // Nukkad one does not.
        search.setQuery("fLOP show", false);
        Ui.waitFor(main, () -> list.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("Flop Show finale", "Flop Show opening"), sorted(Ui.rows(list)));

        // An empty query brings back all three favorites.
        search.setQuery("", false);
        Ui.waitFor(main, () -> list.getAdapter().getItemCount() == 3);
        assertEquals(Arrays.asList("Flop Show finale", "Flop Show opening", "Nukkad part 7"), sorted(Ui.rows(list)));
    }

    @Test
    public void typingWhileTheFavoritesLoadKeepsTheirList() throws Exception {
        // A server that takes the connection and never answers keeps the favorites loading.
        try (ServerSocket silent = new ServerSocket(0)) {
            // The property is reset to the silent port after the stub has started. @After still
            // stops the stub and clears the property.
            System.setProperty("youtube.api", "http://localhost:" + silent.getLocalPort() + "/");
            new FavoritesDatabase(RuntimeEnvironment.getApplication()).addFavorite("flop1");
            MainActivity main = MainActivityTest.launch();
            MainActivity.viewPager.setCurrentItem(2);
            Ui.waitFor(main, () -> true);
            SearchView search = (SearchView) ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.search).getActionView();
            search.setQuery("flop", false);
            // After typing, the loading text is still visible, so the query did not replace the
            // loading state.
            assertEquals(View.VISIBLE, main.findViewById(R.id.tvLoadFavorites).getVisibility());
        }
    }
}
