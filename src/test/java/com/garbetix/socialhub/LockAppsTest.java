/*
 * Robolectric tests of the lock list screen. Tapping a row adds its name to LOCK_TABLE, or removes
 * it, and swaps the row's lock icon. The bottom tabs switch between all apps and only the stored
 * ones, and search and back work as on the home screen. Each test starts LockAppsActivity fresh
 * through Ui and reads the table directly through SQLiteAdapter to see what the taps stored.
 */
package com.garbetix.socialhub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.SearchView;
import android.view.MenuItem;

import com.garbetix.socialhub.Activities.LockAppsActivity;
import com.garbetix.socialhub.Activities.MainActivity;
import com.garbetix.socialhub.Activities.PinLockActivity;
import com.garbetix.socialhub.Activities.SettingsActivity;
import com.garbetix.socialhub.Utils.SQLiteAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LockAppsTest {
    /**
     * The number of rows the All tab lists; size checks use it, so it must change whenever the
     * screen's bookmark data changes.
     */
    private static final int ALL_APPS = 34;

    private LockAppsActivity lock;

    @Before
    public void openLockList() {
        lock = Ui.start(LockAppsActivity.class, new Intent());
    }

    @Test
    public void tappingARowLocksItThereAndOnTheHomeGridThenUnlocksIt() {
        assertEquals(ALL_APPS, Ui.names(lock).size());
        assertEquals("Twitter", Ui.names(lock).get(1));
        Ui.row(lock, 1).performClick();
        assertEquals(Arrays.asList("Twitter"), stored());
        assertEquals(R.drawable.ic_lock_green, lockIcon(1));
        assertEquals(R.drawable.ic_unlock_transparent, lockIcon(0));

        // The lock reaches the home grid too: tapping Twitter, also at position 1 there, starts
        // the PIN screen instead of the website.
        MainActivity main = Ui.start(MainActivity.class, new Intent());
        Ui.row(main, 1).performClick();
        Ui.next(main, PinLockActivity.class);

        Ui.row(lock, 1).performClick();
        assertEquals(Collections.emptyList(), stored());
        assertEquals(R.drawable.ic_unlock_transparent, lockIcon(1));
    }

    @Test
    public void lockedTabShowsOnlyStoredApps() {
        // Locking rows 0 and 2 (Facebook and Instagram) leaves exactly those two on the Locked
        // tab, where Instagram sits at position 1.
        Ui.row(lock, 0).performClick();
        Ui.row(lock, 2).performClick();
        BottomNavigationView navigation = lock.findViewById(R.id.navigation);
        navigation.setSelectedItemId(R.id.locked);
        assertEquals(Arrays.asList("Facebook", "Instagram"), Ui.names(lock));
        assertEquals(R.drawable.ic_lock_green, lockIcon(1));

        // Unlocking from the Locked tab drops the row from that view at once, not only from the
        // table.
        Ui.row(lock, 0).performClick();
        assertEquals(Arrays.asList("Instagram"), Ui.names(lock));
        // Back on All, the positions are those of the full list again, so Facebook shows unlocked
        // and Instagram still shows locked.
        navigation.setSelectedItemId(R.id.all);
        assertEquals(ALL_APPS, Ui.names(lock).size());
        assertEquals(R.drawable.ic_unlock_transparent, lockIcon(0));
        assertEquals(R.drawable.ic_lock_green, lockIcon(2));
    }

    @Test
    public void aStoredAppWhoseImageIsGoneStillShows() {
        SQLiteAdapter table = new SQLiteAdapter(lock).openToWrite();
        // The stored row names a drawable that has no resource; the list must still show it by
        // name instead of dropping it or failing.
        table.insertLocked(40, "Old site", "https://old.example.org", "site_gone");
        table.close();
        ((BottomNavigationView) lock.findViewById(R.id.navigation)).setSelectedItemId(R.id.locked);
        assertEquals(Arrays.asList("Old site"), Ui.names(lock));
    }

    @Test
    public void searchFiltersTheTabAndBackClosesItFirst() {
        MenuItem item = Ui.expandSearch(lock);
        SearchView searchView = (SearchView) item.getActionView();
        // Matching ignores case and looks inside names: MAIL finds Gmail and Yahoo Mail.
        searchView.setQuery("MAIL", false);
        assertEquals(Arrays.asList("Gmail", "Yahoo Mail"), Ui.names(lock));
        item.collapseActionView();
        assertEquals(ALL_APPS, Ui.names(lock).size());

        item.expandActionView();
        searchView.setQuery("zz", false);
        assertEquals(0, Ui.names(lock).size());
        // The first back only closes the open search and brings back the full list. Only the
        // second back finishes the screen, and it starts MainActivity on the way out.
        lock.onBackPressed();
        assertTrue(searchView.isIconified());
        assertEquals(ALL_APPS, Ui.names(lock).size());
        assertFalse(lock.isFinishing());
        lock.onBackPressed();
        assertTrue(lock.isFinishing());
        Ui.next(lock, MainActivity.class);
    }

    @Test
    public void settingsItemOpensSettingsAndUpGoesBack() {
        // Up in Settings finishes that screen, while Up on the lock list starts MainActivity.
        shadowOf(lock).clickMenuItem(R.id.settings);
        SettingsActivity settings = Ui.next(lock, SettingsActivity.class);
        shadowOf(settings).clickMenuItem(android.R.id.home);
        assertTrue(settings.isFinishing());

        shadowOf(lock).clickMenuItem(android.R.id.home);
        Ui.next(lock, MainActivity.class);
    }

    @Test
    public void lockTableKeepsEachNameOnceAndDeletesByName() {
        SQLiteAdapter table = new SQLiteAdapter(lock).openToWrite();
        table.insertLocked(1, "Facebook", "https://www.facebook.com", "site_social");
        // A second insert with an existing name replaces the row instead of adding one, so the
        // count stays 2 and the stored KEY_ID is the later 7.
        table.insertLocked(7, "Facebook", "https://m.facebook.com", "site_social");
        table.insertLocked(2, "Twitter", "https://twitter.com", "site_social");
        Cursor row = table.fetchLockedData("LOCK_TABLE");
        assertEquals(2, row.getCount());
        assertEquals(7, row.getInt(row.getColumnIndexOrThrow("KEY_ID")));
        row.close();
        // The delete matches by name only, whatever the row's id, so Twitter is left.
        table.deleteLockedByName("Facebook");
        table.close();
        assertEquals(Arrays.asList("Twitter"), stored());
    }

    private int lockIcon(int position) {
        // The adapter stores the drawable id it set in the lockStatus view's tag, which is what
        // this reads back.
        return (int) Ui.row(lock, position).findViewById(R.id.lockStatus).getTag();
    }

    private static List<String> stored() {
        // Uses the application context so that it reads the same database the screens write.
        SQLiteAdapter table = new SQLiteAdapter(RuntimeEnvironment.getApplication()).openToWrite();
        Cursor cursor = table.fetchLockedData("LOCK_TABLE");
        List<String> names = new ArrayList<>();
        // The loop reads before it moves, so it relies on fetchLockedData returning a cursor
        // already on its first row; a count of 0 skips the read.
        for (boolean row = cursor.getCount() > 0; row; row = cursor.moveToNext()) {
            names.add(cursor.getString(cursor.getColumnIndexOrThrow("KEY_NAME")));
        }
        cursor.close();
        table.close();
        return names;
    }
}
