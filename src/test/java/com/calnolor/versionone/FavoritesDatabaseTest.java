/*
 * Checks FavoritesDatabase against the Robolectric application context. Adding an id twice keeps a
 * single row, and removeFavorite returns how many rows it deleted. Reading ids must close its
 * cursor, which Robolectric's close guard would report.
 */
package com.calnolor.versionone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCloseGuard;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FavoritesDatabaseTest {

    @Test
    public void keepsOneRowAnIdAndRemovesIt() {
        FavoritesDatabase database = new FavoritesDatabase(RuntimeEnvironment.getApplication());
        database.addFavorite("a");
        database.addFavorite("b");
        // Adding "a" a second time still leaves two ids in all, not three.
        database.addFavorite("a");
        assertEquals(Arrays.asList("a", "b"), sortedIds(database));

        // The second removal of "a" finds nothing, so it returns 0 and the list is unchanged.
        assertEquals(1, database.removeFavorite("a"));
        assertEquals(0, database.removeFavorite("a"));
        assertEquals(Collections.singletonList("b"), sortedIds(database));
        // Reading the ids leaves no cursor open.
        assertFalse(ShadowCloseGuard.getErrors().toString().contains("Cursor"));
    }

    private static List<String> sortedIds(FavoritesDatabase database) {
        List<String> ids = database.getFavoriteIds();
        // getFavoriteIds gives no fixed order, so the ids are sorted before comparing. The
        // returned list must be mutable for the sort to work.
        Collections.sort(ids);
        return ids;
    }
}
