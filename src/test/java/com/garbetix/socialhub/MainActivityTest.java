/*
 * Robolectric tests of the home screen. The category buttons in the left panel load a bookmark
 * list and highlight themselves. The bottom tabs swap the social and shopping widgets and show the
 * mail list, the toolbar's navigation button either toggles the panel or leaves, and search
 * filters the list on show. Each test starts MainActivity through Ui and reads the grid's names
 * with Ui.names.
 */
package com.garbetix.socialhub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.garbetix.socialhub.Activities.MainActivity;
import com.garbetix.socialhub.Adapter.ItemDetailsAdapter;
import com.garbetix.socialhub.Utils.Bookmark;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * CATEGORIES and FIRST_NAMES run in parallel: index i pairs a category button with the first
     * name its list must show, so both arrays must change together.
     */
    private static final int[] CATEGORIES = {R.id.socGen, R.id.socVideos, R.id.socRecharge, R.id.socNews,
            R.id.shopGen, R.id.menClothes, R.id.womenClothes, R.id.kidsClothes, R.id.shopWatches,
            R.id.shopFootWear, R.id.shopJewel, R.id.shopToys, R.id.shopBooks, R.id.shopFurniture};
    private static final String[] FIRST_NAMES = {"Facebook", "YouTube", "Paytm", "BBC News", "Amazon",
            "Levi's", "Zara", "Carter's", "Fossil", "Nike", "Tanishq", "LEGO", "Barnes & Noble", "IKEA"};

    private MainActivity main;

    @Before
    public void startHome() {
        main = Ui.start(MainActivity.class, new Intent());
    }

    @Test
    public void startShowsSocialGeneralBookmarks() {
        // At start the social tab's general category is selected and lists these four, in this
        // order.
        assertEquals(Arrays.asList("Facebook", "Twitter", "Instagram", "LinkedIn"), Ui.names(main));
        assertHighlighted(R.id.socGen);
    }

    @Test
    public void aBookmarkWhoseImageIsGoneStillShows() {
        // The list goes straight to the adapter's setFilter, so the row must bind even though the
        // drawable it names does not exist.
        RecyclerView grid = main.findViewById(R.id.iconRecycler);
        ((ItemDetailsAdapter) grid.getAdapter()).setFilter(Collections.singletonList(
                new Bookmark(40, "Old site", "https://old.example.org", "site_gone")));
        assertEquals(Arrays.asList("Old site"), Ui.names(main));
    }

    @Test
    public void eachCategoryLoadsItsListAndIsTheOneHighlighted() {
        // Runs from last to first, so the first click moves the selection away from socGen, which
        // is selected at start. performClick returns true only when a click listener ran, so this
        // also checks that every button has one.
        for (int i = CATEGORIES.length - 1; i >= 0; i--) {
            assertTrue(main.findViewById(CATEGORIES[i]).performClick());
            assertEquals(FIRST_NAMES[i], Ui.names(main).get(0));
            assertHighlighted(CATEGORIES[i]);
        }
    }

    @Test
    public void bottomTabsSwitchWidgetsAndList() {
        BottomNavigationView navigation = main.findViewById(R.id.navigation);
        // Shopping hides the social widget, shows the shopping one and selects its general
        // category.
        navigation.setSelectedItemId(R.id.shopping);
        assertEquals(View.GONE, main.findViewById(R.id.socialWidget).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.shoppingWidget).getVisibility());
        assertEquals(Arrays.asList("Amazon", "eBay", "Flipkart"), Ui.names(main));
        assertHighlighted(R.id.shopGen);

        // The mail tab hides the whole left panel and puts a back arrow in the toolbar's
        // navigation slot.
        navigation.setSelectedItemId(R.id.mail);
        assertEquals(Arrays.asList("Gmail", "Outlook", "Yahoo Mail"), Ui.names(main));
        assertEquals(View.GONE, main.findViewById(R.id.leftPanel).getVisibility());
        Toolbar toolbar = main.findViewById(R.id.mToolBar);
        assertEquals(R.drawable.ic_back, shadowOf(toolbar.getNavigationIcon()).getCreatedFromResId());

        navigation.setSelectedItemId(R.id.social);
        assertEquals(View.VISIBLE, main.findViewById(R.id.leftPanel).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.socialWidget).getVisibility());
        assertEquals("Facebook", Ui.names(main).get(0));
    }

    @Test
    public void navigationButtonTogglesPanelAndIsBackInMail() {
        View panel = main.findViewById(R.id.leftPanel);
        // Outside mail the navigation button shows and hides the left panel; in mail it acts as
        // back and finishes the screen.
        navigationButton().performClick();
        assertEquals(View.GONE, panel.getVisibility());
        navigationButton().performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());

        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.mail);
        navigationButton().performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void searchFiltersByNameAndCollapseRestores() {
        MenuItem item = Ui.expandSearch(main);
        SearchView searchView = (SearchView) item.getActionView();
        // Search matches any part of a name and ignores case: INSTA finds only Instagram.
        searchView.setQuery("INSTA", false);
        assertEquals(Arrays.asList("Instagram"), Ui.names(main));
        item.collapseActionView();
        assertEquals(4, Ui.names(main).size());

        item.expandActionView();
        // t appears in Twitter and Instagram but not in Facebook or LinkedIn, and the results keep
        // the list's order.
        searchView.setQuery("t", false);
        assertEquals(Arrays.asList("Twitter", "Instagram"), Ui.names(main));
        // Back with search open closes the search and restores all four names instead of leaving
        // the screen.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertTrue(searchView.isIconified());
        assertEquals(4, Ui.names(main).size());
    }

    @Test
    public void bannerHidesWhenNoAdLoads() {
        // No ad loads under Robolectric, so the banner must end up hidden.
        assertEquals(View.GONE, main.findViewById(R.id.adView).getVisibility());
    }

    /**
     * The toolbar's navigation button has no id to look it up by, so it is found by type; the
     * first ImageButton child is taken.
     */
    private View navigationButton() {
        ViewGroup toolbar = main.findViewById(R.id.mToolBar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                return toolbar.getChildAt(i);
            }
        }
        throw new AssertionError("no navigation button");
    }

    private void assertHighlighted(int selected) {
        int accent = main.getResources().getColor(R.color.colorAccent);
        for (int id : CATEGORIES) {
            View view = main.findViewById(id);
            // A button with no background counts as color 0, meaning not highlighted; any
            // background other than a ColorDrawable would throw ClassCastException here.
            int color = view.getBackground() == null ? 0 : ((ColorDrawable) view.getBackground()).getColor();
            // Exactly the selected button must carry the accent color, and every other button must
            // not.
            assertEquals(id == selected, color == accent);
        }
    }
}
