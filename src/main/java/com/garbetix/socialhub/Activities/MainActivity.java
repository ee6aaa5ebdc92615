/*
 * Shows a three-column grid of bookmarks for one category pair at a time: mainArray picks a
 * top-level object in the bundled socialhub.json asset, and subArray picks an array inside it.
 * Each category handler highlights the tapped row, sets that pair, rebuilds bookmarkList through
 * changeAdapter (which parses the asset and flags names found in the SQLite lock table), and
 * passes the result to the one ItemDetailsAdapter made in onCreate. The bottom navigation switches
 * between the social, shopping and mail sections, the toolbar navigation icon either toggles the
 * side panel or goes back, and the search view filters the current bookmarkList by name. A banner
 * and an interstitial ad are requested in onCreate, and the lifecycle methods forward resume,
 * pause and destroy to the banner. Handlers use searchView, which is assigned only in
 * onCreateOptionsMenu, and itemListAdapter, which is assigned only in onCreate.
 */
package com.garbetix.socialhub.Activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.SlidingPaneLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.garbetix.socialhub.Adapter.ItemDetailsAdapter;
import com.garbetix.socialhub.R;
import com.garbetix.socialhub.Utils.AppConst;
import com.garbetix.socialhub.Utils.Bookmark;
import com.garbetix.socialhub.Utils.ItemOffsetDecoration;
import com.garbetix.socialhub.Utils.PermissionHelper;
import com.garbetix.socialhub.Utils.SQLiteAdapter;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own query listener, so the SearchView built in onCreateOptionsMenu reports
 * each text change to onQueryTextChange below. The pair mainArray/subArray is the state shared by
 * every reload, by PanelEvent and by the search filter.
 */
public class MainActivity extends AppCompatActivity implements SearchView.OnQueryTextListener {

    /**
     * Name of the private SharedPreferences file that onOptionsItemSelected reads the lock-menu
     * flag from.
     */
    private static final String MY_PREFS_NAME = "SOCIAL_HUB";
    RecyclerView iconRecycler;
    /**
     * The unfiltered list for the current category. Search filters against it, and collapsing the
     * search restores it, so every category switch reassigns it before pushing it into the
     * adapter.
     */
    List<Bookmark> bookmarkList;
    Toolbar mToolbar;
    ImageView appImage;
    /**
     * Shopping category rows, plus leftPanel, which PanelEvent shows and hides. Each category
     * handler resets the other rows to transparent, so only the tapped row keeps the accent
     * colour.
     */
    LinearLayout kidsClothes, menClothes, shopGeneral, leftPanel, socialWidget, shopWatches, shopFootwear, shopJewel, shopToys, shopBooks, shopFurniture, womenClothes;
    /**
     * Social category rows. socGen is also clicked from code by the social branch of the bottom
     * navigation.
     */
    RelativeLayout socGen, socRecharge, socNews, socVideo;
    SlidingPaneLayout pane;
    ScrollView shoppingWidget;
    SearchView searchView;
    ItemDetailsAdapter itemListAdapter;
    /**
     * mainArray is the key of the top-level JSON object and subArray is the key of the array
     * inside it. PanelEvent compares mainArray with the mail title to choose between toggling the
     * panel and going back.
     */
    String mainArray, subArray;
    AdView mAdView;
    InterstitialAd mInterstitialAd;
    /**
     * Holds the Handler from the latest showInterstitial call; onDestroy uses it to drop that
     * Handler's pending posts.
     */
    Handler mHandler;
    /**
     * Returning true marks the tapped item as selected in the BottomNavigationView. Returning
     * false, for any id not handled here, leaves the selection unchanged.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.social:

                    // Collapsing the search view clears any query before the section changes, so a
                    // filtered grid is not carried over.
                    searchView.onActionViewCollapsed();
                    mToolbar.setNavigationIcon(R.drawable.ic_menu);
                    // performClick fires whatever click handling socGen carries. Unlike the mail
                    // branch, this branch does not reload or notify the adapter itself.
                    socGen.performClick();
                    leftPanel.setVisibility(View.VISIBLE);
                    socialWidget.setVisibility(View.VISIBLE);
                    // The social section shows the social widget and hides the shopping one; the
                    // shopping branch below does the reverse.
                    shoppingWidget.setVisibility(View.GONE);
                    return true;

                case R.id.shopping:
                    searchView.onActionViewCollapsed();
                    mToolbar.setNavigationIcon(R.drawable.ic_menu);
                    // Same pattern as the social branch: the list reload is left to the click on
                    // the shopping General row.
                    shopGeneral.performClick();
                    leftPanel.setVisibility(View.VISIBLE);
                    socialWidget.setVisibility(View.GONE);
                    shoppingWidget.setVisibility(View.VISIBLE);
                    return true;

                case R.id.mail:
                    searchView.onActionViewCollapsed();
                    // The back arrow pairs with PanelEvent. While mainArray equals the mail title,
                    // a tap on the navigation icon calls onBackPressed instead of toggling the
                    // panel.
                    mToolbar.setNavigationIcon(R.drawable.ic_back);
                    // Mail has no category row to click, so this branch sets the pair and reloads
                    // the adapter directly, using the same three steps as the category handlers.
                    mainArray = getString(R.string.title_mail);
                    subArray = getString(R.string.general);
                    bookmarkList = changeAdapter(mainArray, subArray);
                    itemListAdapter.changeAdapter(bookmarkList);
                    itemListAdapter.notifyDataSetChanged();
                    // Hiding the side panel and both widgets leaves only the grid. PanelEvent does
                    // not toggle the panel while in mail, so it stays hidden until social or
                    // shopping is chosen again.
                    leftPanel.setVisibility(View.GONE);
                    socialWidget.setVisibility(View.GONE);
                    shoppingWidget.setVisibility(View.GONE);
                    return true;
            }
            return false;
        }

    };

    /**
     * The do-while reads a row before it moves, so the cursor must already be on its first row
     * when passed in. With zero rows, the count check skips the loop and the result is an empty
     * list.
     */
    private List<Bookmark> getCursorLockedList(Cursor mCursorData) {
        List<Bookmark> cursorList = new ArrayList<>();
        if (mCursorData.getCount() > 0) {
            do {
                Bookmark bookmark = new Bookmark();
                // getColumnIndexOrThrow throws IllegalArgumentException if the cursor lacks one of
                // these columns, instead of returning -1.
                bookmark.setName(mCursorData.getString(mCursorData.getColumnIndexOrThrow(AppConst.KEY_NAME)));
                bookmark.setWebsite(mCursorData.getString(mCursorData.getColumnIndexOrThrow(AppConst.KEY_WEBSITE)));
                bookmark.setId(mCursorData.getInt(mCursorData.getColumnIndexOrThrow(AppConst.KEY_ID)));
                bookmark.setThumbImage(mCursorData.getString(mCursorData.getColumnIndexOrThrow(AppConst.KEY_IMAGE)));
                cursorList.add(bookmark);
            } while (mCursorData.moveToNext());
        }
        return cursorList;
    }

    /**
     * Builds the list for one category. It reads every name in the lock table, parses the asset
     * for mainArray/subArray, then flags the loaded entries whose name is locked. The asset is
     * read and parsed again on every call. If the JSON keys are missing, getJsonData catches the
     * error and the result is an empty or partial list.
     */
    private List<Bookmark> changeAdapter(String mainArray, String subArray) {
        List<Bookmark> bookmarkList = new ArrayList<>();
        SQLiteAdapter mySQLiteAdapter = new SQLiteAdapter(this);
        // The database is opened before the query and closed only after the cursor has been read
        // into Bookmark objects and closed, so the list is complete before the connection goes
        // away.
        mySQLiteAdapter.openToWrite();

        Cursor mLockedCursor = mySQLiteAdapter.fetchLockedData(AppConst.LOCK_TABLE);
        // A null cursor leaves bookmarkList empty, so no loaded entry is flagged as locked.
        if (mLockedCursor != null) {
            bookmarkList = getCursorLockedList(mLockedCursor);
            mLockedCursor.close();
        }
        mySQLiteAdapter.close();
        List<Bookmark> loadDataList = getJsonData(getLoadDataFromAssets(), mainArray, subArray);

        // Mark entries that are stored in the lock table as locked
        if(bookmarkList.size()!=0) {
            // Matching is exact, case-sensitive equality on name. For example, lock names "A" and
            // "C" against loaded entries A, B, C flag positions 0 and 2 and leave B unlocked. A
            // name that appears twice in the JSON is flagged at both positions. The number of
            // comparisons is locked count times loaded count.
            for (int i = 0; i < bookmarkList.size(); i++) {
                for (int j = 0; j < loadDataList.size(); j++) {
                    if (bookmarkList.get(i).getName().equals(loadDataList.get(j).getName())) {
                        Bookmark bookmark = loadDataList.get(j);
                        bookmark.setLocked(true);
                        loadDataList.set(j, bookmark);
                    }
                }
            }
        }

        return loadDataList;
    }

    /**
     * Shows the interstitial 10000 ms (10 s) after it reports loaded, and only if it is still
     * loaded at that moment. The Handler posts to the looper of the thread that calls this method;
     * onDestroy removes a show that is still pending.
     */
    private void showInterstitial() {

        mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            public void run() {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
            }
        }, 10000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mToolbar = findViewById(R.id.mToolBar);
        mToolbar.setTitle(getString(R.string.app_name));
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));

        mAdView = findViewById(R.id.adView);

        // One AdRequest is built and used for both the interstitial and the banner.
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
        mAdView.loadAd(adRequest);

        mInterstitialAd.setAdListener(new AdListener() {

            // Each successful interstitial load schedules a delayed show through showInterstitial.
            public void onAdLoaded() {
                showInterstitial();
            }
        });

        mAdView.setAdListener(new AdListener() {

            // The banner is visible only while it has loaded or is open. Closing, failing to load
            // or leaving the app hides it, so a failed request takes no space in the layout.
            public void onAdLoaded() {
                mAdView.setVisibility(View.VISIBLE);
            }

            public void onAdClosed() {
                mAdView.setVisibility(View.GONE);
            }

            public void onAdFailedToLoad(int error) {
                mAdView.setVisibility(View.GONE);
            }

            public void onAdLeftApplication() {
                mAdView.setVisibility(View.GONE);
            }

            public void onAdOpened() {
                mAdView.setVisibility(View.VISIBLE);
            }
        });
        pane = findViewById(R.id.sp);
        socialWidget = findViewById(R.id.socialWidget);
        shoppingWidget = findViewById(R.id.shoppingWidget);
        leftPanel = findViewById(R.id.leftPanel);
        iconRecycler = findViewById(R.id.iconRecycler);
        // appImage is looked up by the framework home id. panelListener rotates it when the
        // sliding pane opens or closes.
        appImage = findViewById(android.R.id.home);
        shopGeneral = findViewById(R.id.shopGen);
        socRecharge = findViewById(R.id.socRecharge);
        socNews = findViewById(R.id.socNews);
        menClothes = findViewById(R.id.menClothes);
        womenClothes = findViewById(R.id.womenClothes);
        kidsClothes = findViewById(R.id.kidsClothes);
        shopWatches = findViewById(R.id.shopWatches);
        shopFootwear = findViewById(R.id.shopFootWear);
        shopJewel = findViewById(R.id.shopJewel);
        shopToys = findViewById(R.id.shopToys);
        shopBooks = findViewById(R.id.shopBooks);
        shopFurniture = findViewById(R.id.shopFurniture);
        socGen = findViewById(R.id.socGen);
        socVideo = findViewById(R.id.socVideos);

        // The first screen matches the social section: the social widget is shown and the shopping
        // widget is hidden.
        socialWidget.setVisibility(View.VISIBLE);
        shoppingWidget.setVisibility(View.GONE);

        // panelListener drives the appImage rotation. The parallax distance is in pixels.
        pane.setPanelSlideListener(panelListener);
        pane.setParallaxDistance(200);

        // The grid layout manager and item decoration are set before the adapter is attached.
        setRecyclerViewLayoutManager(iconRecycler);

        mainArray = getString(R.string.title_social);
        subArray = getString(R.string.general);
        // The first list is social/general, the same pair that socGen loads. The adapter created
        // here is the only one, and every later handler refills it with changeAdapter and
        // notifyDataSetChanged.
        bookmarkList = changeAdapter(mainArray, subArray);
        itemListAdapter = new ItemDetailsAdapter(this, bookmarkList);
        iconRecycler.setAdapter(itemListAdapter);

        // No click has happened yet, so the General row is given the accent colour here to match
        // the list just loaded.
        socGen.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        mToolbar.setNavigationIcon(R.drawable.ic_menu);

        // The navigation click listener is set after setSupportActionBar, so this listener, not
        // the action bar's default home handling, receives taps on the navigation icon.
        setSupportActionBar(mToolbar);

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PanelEvent();
            }
        });
        BottomNavigationView navigation = findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

    }

    /**
     * Returns the whole asset as one UTF-8 string, or null if it cannot be opened or read. The
     * buffer is sized from available() and filled by a single read call.
     */
    private String getLoadDataFromAssets() {
        String json = null;
        try {
            InputStream is = getAssets().open("socialhub.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * Expects the shape {mainStr: {subStr: [ {id, name, website, image}, ... ]}}, where the four
     * field names come from string resources. Any JSONException stops parsing and returns the
     * entries collected so far. For example, if the third element lacks a name, only the first two
     * bookmarks are returned.
     */
    private List<Bookmark> getJsonData(String jsonData, String mainStr, String subStr) {
        List<Bookmark> jsonList = new ArrayList<>();
        try {
            JSONObject obj = new JSONObject(jsonData);
            JSONObject mainObj = obj.getJSONObject(mainStr);
            JSONArray subObj = mainObj.getJSONArray(subStr);

            for (int i = 0; i < subObj.length(); i++) {
                JSONObject jo_inside = subObj.getJSONObject(i);
                Bookmark bookmark = new Bookmark(jo_inside.getInt(getString(R.string.id)), jo_inside.getString(getString(R.string.name)), jo_inside.getString(getString(R.string.website)), jo_inside.getString(getString(R.string.image)));
                jsonList.add(bookmark);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonList;
    }

    /**
     * Only the end states matter here: the slide offset is ignored, opening rotates appImage to 90
     * degrees, and closing rotates it back to 0.
     */
    SlidingPaneLayout.PanelSlideListener panelListener = new SlidingPaneLayout.PanelSlideListener() {
        @Override
        public void onPanelSlide(View panel, float slideOffset) {

        }

        @Override
        public void onPanelOpened(View panel) {
            appImage.animate().rotation(90);
        }

        @Override
        public void onPanelClosed(View panel) {
            appImage.animate().rotation(0f);
        }
    };

    /**
     * Toggles the visibility of the leftPanel view, not the SlidingPaneLayout, unless the mail
     * section is shown, in which case it acts as back. It always returns true.
     */
    private boolean PanelEvent() {
        if (!mainArray.equals(getString(R.string.title_mail))) {
            if (leftPanel.getVisibility() == View.GONE)
                leftPanel.setVisibility(View.VISIBLE);
            else leftPanel.setVisibility(View.GONE);
        } else this.onBackPressed();
        return true;
    }

    /**
     * Keeps the first fully visible position when a GridLayoutManager is already attached; the
     * cast assumes that any existing manager is a grid. The grid is 3 columns, vertical, not
     * reversed. It is called once, from onCreate, and each call adds one more ItemOffsetDecoration
     * on top of any already attached.
     */
    public void setRecyclerViewLayoutManager(RecyclerView recyclerView) {
        int scrollPosition = 0;

        if (recyclerView.getLayoutManager() != null)
            scrollPosition = ((GridLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();

        GridLayoutManager layoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(this, R.dimen.item_offset);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.scrollToPosition(scrollPosition);
    }

    /**
     * Social/general handler. It collapses the search, resets the 13 other category rows to
     * transparent, gives the tapped view the accent colour, then reloads the grid for the new
     * pair. Like every handler below, it expects searchView to have been set by
     * onCreateOptionsMenu and itemListAdapter by onCreate.
     */
    public void socGen(View view) {
        searchView.onActionViewCollapsed();
        shopGeneral.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        menClothes.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        womenClothes.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        kidsClothes.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        shopWatches.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        shopFootwear.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        shopJewel.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        shopToys.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        shopBooks.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        shopFurniture.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        socVideo.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        socRecharge.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        socNews.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        view.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        mainArray = getString(R.string.title_social);
        subArray = getString(R.string.general);
        // Reassigning bookmarkList before updating the adapter keeps search filtering and search
        // collapse tied to the new category.
        bookmarkList = changeAdapter(mainArray, subArray);
        itemListAdapter.changeAdapter(bookmarkList);
        itemListAdapter.notifyDataSetChanged();
    }

    /**
     * Social/video handler, following the same highlight-and-reload steps as socGen.
     */
    public void socVideos(View view) {
        searchView.onActionViewCollapsed();
        socRecharge.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        socNews.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        shopGeneral.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        menClothes.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        womenClothes.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        kidsClothes.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        shopWatches.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        shopFootwear.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        shopJewel.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        shopToys.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        shopBooks.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        shopFurniture.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        socGen.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        view.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        mainArray = getString(R.string.title_social);
        subArray =  getString(R.string.video);
        bookmarkList = changeAdapter(mainArray, subArray);
        itemListAdapter.changeAdapter(bookmarkList);
        itemListAdapter.notifyDataSetChanged();
    }

    /**
     * Shopping/general handler, using the same steps with the shopping title as mainArray.
     */
    public void shopGen(View view) {
        searchView.onActionViewCollapsed();
        socNews.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        menClothes.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        womenClothes.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        kidsClothes.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        shopWatches.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        shopFootwear.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        shopJewel.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        shopToys.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        shopBooks.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        shopFurniture.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        socGen.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        socVideo.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        socRecharge.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        view.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        mainArray = getString(R.string.title_shopping);
        subArray = getString(R.string.general);
        bookmarkList = changeAdapter(mainArray, subArray);
        itemListAdapter.changeAdapter(bookmarkList);
        itemListAdapter.notifyDataSetChanged();
    }

    /**
     * Shopping/watches handler, using the same highlight-and-reload steps.
     */
    public void shopWatches(View view) {
        searchView.onActionViewCollapsed();
        socNews.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        shopGeneral.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        menClothes.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        womenClothes.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        kidsClothes.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        shopFootwear.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        shopJewel.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        shopToys.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        shopBooks.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        shopFurniture.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        socGen.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        socVideo.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        socRecharge.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        view.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        mainArray = getString(R.string.title_shopping);
        subArray =  getString(R.string.watches);
        bookmarkList = changeAdapter(mainArray, subArray);
        itemListAdapter.changeAdapter(bookmarkList);
        itemListAdapter.notifyDataSetChanged();
    }

    /**
     * Shopping/footwear handler, using the same highlight-and-reload steps.
     */
    public void shopFootWear(View view) {
        searchView.onActionViewCollapsed();
        socNews.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        shopGeneral.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        menClothes.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        womenClothes.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        kidsClothes.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        shopWatches.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        shopJewel.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        shopToys.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        shopBooks.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        shopFurniture.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        socGen.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        socRecharge.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        socVideo.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        view.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        mainArray = getString(R.string.title_shopping);
        subArray =  getString(R.string.foot);
        bookmarkList = changeAdapter(mainArray, subArray);
        itemListAdapter.changeAdapter(bookmarkList);
        itemListAdapter.notifyDataSetChanged();
    }

    /**
     * Shopping/jewellery handler. The tapped view takes the accent colour after the others are
     * reset.
     */
    public void shopJewel(View view) {
        searchView.onActionViewCollapsed();
        socNews.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        shopGeneral.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        menClothes.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        womenClothes.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        kidsClothes.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        shopWatches.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        shopFootwear.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        shopToys.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        socRecharge.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        shopBooks.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        shopFurniture.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        socGen.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        socVideo.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        socRecharge.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        view.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        mainArray = getString(R.string.title_shopping);
        subArray = getString(R.string.jewel);
        bookmarkList = changeAdapter(mainArray, subArray);
        itemListAdapter.changeAdapter(bookmarkList);
        itemListAdapter.notifyDataSetChanged();
    }

    /**
     * Shopping/toys handler, using the same highlight-and-reload steps.
     */
    public void shopToys(View view) {
        searchView.onActionViewCollapsed();
        socNews.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        shopGeneral.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        menClothes.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        womenClothes.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        kidsClothes.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        shopWatches.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        shopFootwear.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        shopJewel.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        shopBooks.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        shopFurniture.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        socGen.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        socVideo.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        socRecharge.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        view.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        mainArray = getString(R.string.title_shopping);
        subArray = getString(R.string.toys);
        bookmarkList = changeAdapter(mainArray, subArray);
        itemListAdapter.changeAdapter(bookmarkList);
        itemListAdapter.notifyDataSetChanged();
    }

    /**
     * Shopping/books handler, using the same highlight-and-reload steps.
     */
    public void shopBooks(View view) {
        searchView.onActionViewCollapsed();
        socNews.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        shopGeneral.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        menClothes.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        womenClothes.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        kidsClothes.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        shopWatches.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        shopFootwear.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        shopJewel.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        shopToys.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        shopFurniture.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        socGen.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        socVideo.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        socRecharge.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        view.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        mainArray = getString(R.string.title_shopping);
        subArray = getString(R.string.books);
        bookmarkList = changeAdapter(mainArray, subArray);
        itemListAdapter.changeAdapter(bookmarkList);
        itemListAdapter.notifyDataSetChanged();
    }

    /**
     * Shopping/furniture handler, using the same highlight-and-reload steps.
     */
    public void shopFurniture(View view) {
        searchView.onActionViewCollapsed();
        socNews.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        shopGeneral.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        menClothes.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        womenClothes.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        kidsClothes.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        shopWatches.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        shopFootwear.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        shopJewel.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        shopToys.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        shopBooks.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        socGen.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        socVideo.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        socRecharge.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        view.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        mainArray = getString(R.string.title_shopping);
        subArray = getString(R.string.furniture);
        bookmarkList = changeAdapter(mainArray, subArray);
        itemListAdapter.changeAdapter(bookmarkList);
        itemListAdapter.notifyDataSetChanged();
    }

    /**
     * Shopping/kids clothes handler, using the same highlight-and-reload steps.
     */
    public void kidsClothes(View view) {
        searchView.onActionViewCollapsed();
        socRecharge.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        socNews.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        menClothes.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        womenClothes.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        shopGeneral.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        shopWatches.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        shopFootwear.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        shopJewel.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        shopToys.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        shopBooks.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        shopFurniture.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        socGen.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        socVideo.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        view.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        mainArray = getString(R.string.title_shopping);
        subArray  = getString(R.string.kids_clothes);
        bookmarkList = changeAdapter(mainArray, subArray);
        itemListAdapter.changeAdapter(bookmarkList);
        itemListAdapter.notifyDataSetChanged();
    }

    /**
     * Shopping/women clothes handler, using the same highlight-and-reload steps.
     */
    public void womenClothes(View view) {
        searchView.onActionViewCollapsed();
        socNews.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        menClothes.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        kidsClothes.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        shopGeneral.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        shopWatches.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        shopFootwear.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        shopJewel.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        shopToys.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        shopBooks.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        shopFurniture.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        socGen.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        socVideo.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        socRecharge.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        view.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        mainArray = getString(R.string.title_shopping);
        subArray = getString(R.string.women_clothes);
        bookmarkList = changeAdapter(mainArray, subArray);
        itemListAdapter.changeAdapter(bookmarkList);
        itemListAdapter.notifyDataSetChanged();
    }

    /**
     * Shopping/men clothes handler, using the same highlight-and-reload steps.
     */
    public void menClothes(View view) {
        searchView.onActionViewCollapsed();
        socNews.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        womenClothes.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        kidsClothes.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        shopGeneral.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        shopWatches.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        shopFootwear.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        shopJewel.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        shopToys.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        shopBooks.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        shopFurniture.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        socGen.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        socVideo.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        socRecharge.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        view.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        mainArray = getString(R.string.title_shopping);
        subArray = getString(R.string.men_clothes);
        bookmarkList = changeAdapter(mainArray, subArray);
        itemListAdapter.changeAdapter(bookmarkList);
        itemListAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        MenuItem item = menu.findItem(R.id.action_search);

        // This is the only place searchView is assigned. The category handlers, the bottom
        // navigation and onBackPressed all call methods on it.
        searchView = (SearchView) MenuItemCompat.getActionView(item);


        // Replace the search button icon through reflection
        try {
            // The field is read by its private name from the support SearchView class. If the
            // field is missing or not accessible, the empty catch leaves the default search icon.
            Field searchField = SearchView.class.getDeclaredField("mSearchButton");
            searchField.setAccessible(true);
            ImageView searchBtn = (ImageView) searchField.get(searchView);
            searchBtn.setImageResource(R.drawable.ic_search);
        } catch (NoSuchFieldException | IllegalAccessException e) {
        }


        // Every text change now goes to onQueryTextChange, which filters against bookmarkList.
        searchView.setOnQueryTextListener(this);

        MenuItemCompat.setOnActionExpandListener(item, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                // Collapsing the search puts the full category list back, since filtering only
                // changed what the adapter shows and never bookmarkList itself.
                itemListAdapter.setFilter(bookmarkList);
                return true; // Return true to collapse action view
            }

            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                return true; // Return true to expand action view
            }
        });
        return true;
    }


    @Override
    public boolean onQueryTextChange(String newText) {

        // Each keystroke filters the full bookmarkList, not the adapter's current content, so
        // deleting characters widens the results again.
        final List<Bookmark> filteredModelList = filter(bookmarkList, newText);
        itemListAdapter.setFilter(filteredModelList);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves the submit to the SearchView's default handling; results are
        // already live from onQueryTextChange.
        return false;
    }

    /**
     * Case-insensitive substring match on name. For example, the query "Fa" matches "Facebook" and
     * "Sofa". An empty query matches every entry, because contains("") is true. Order follows the
     * input list.
     */
    private List<Bookmark> filter(List<Bookmark> models, String query) {
        query = query.toLowerCase();
        final List<Bookmark> filteredModelList = new ArrayList<>();

        for (Bookmark model : models) {
            final String text = model.getName().toLowerCase();
            if (text.contains(query)) {
                filteredModelList.add(model);
            }
        }
        return filteredModelList;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.menu_lock:

                // The flag defaults to true when never stored, so the PIN screen opens until
                // something saves false under that key.
                SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
                boolean hasHideApps = prefs.getBoolean(getString(R.string.hasHideApps), true);

                if (hasHideApps) {
                    Intent intent = new Intent(this, PinLockActivity.class);
                    // The extra tells PinLockActivity it was opened for the lock action; both
                    // branches then finish this activity after the slide transition.
                    intent.putExtra(getString(R.string.ic_page_initiate), getString(R.string.lock));
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in, R.anim.right_in);
                    finish();
                } else {
                    startActivity(new Intent(this, LockAppsActivity.class));
                    overridePendingTransition(R.anim.slide_in, R.anim.right_in);
                    finish();
                }
                break;
            default:
                break;
        }
        // Returns true for every item, including ids not handled above, so no item falls through
        // to the superclass.
        return true;
    }

    /**
     * Social/recharge handler, using the same highlight-and-reload steps as socGen.
     */
    public void socRecharge(View view) {
        searchView.onActionViewCollapsed();
        socNews.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        womenClothes.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        kidsClothes.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        shopGeneral.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        shopWatches.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        shopFootwear.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        shopJewel.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        shopToys.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        shopBooks.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        shopFurniture.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        socGen.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        socVideo.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        menClothes.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        view.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        mainArray = getString(R.string.title_social);
        subArray = getString(R.string.recharge);
        bookmarkList = changeAdapter(mainArray, subArray);
        itemListAdapter.changeAdapter(bookmarkList);
        itemListAdapter.notifyDataSetChanged();
    }

    /**
     * Social/news handler, using the same highlight-and-reload steps as socGen.
     */
    public void socNews(View view) {
        searchView.onActionViewCollapsed();
        womenClothes.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        kidsClothes.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        shopGeneral.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        shopWatches.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        shopFootwear.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        shopJewel.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        shopToys.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        shopBooks.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        shopFurniture.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        socGen.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        socVideo.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        menClothes.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        socRecharge.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        view.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        mainArray = getString(R.string.title_social);
        subArray = getString(R.string.ic_news);
        bookmarkList = changeAdapter(mainArray, subArray);
        itemListAdapter.changeAdapter(bookmarkList);
        itemListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are passed to PermissionHelper along with this activity, after the
        // superclass has seen them.
        PermissionHelper.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    public void onBackPressed() {
        // With the search expanded, the first back press only collapses it; the next one runs the
        // transition and the default back handling.
        if (!searchView.isIconified()) {
            searchView.onActionViewCollapsed();
        } else {
            overridePendingTransition(R.anim.left_right, R.anim.right_in);
            super.onBackPressed();
        }
    }


    @Override
    protected void onResume() {
        // The banner is resumed before the superclass and paused below before it. The null checks
        // cover calls made before the ad view was found.
        if (mAdView != null) {
            mAdView.resume();
        }
        super.onResume();
    }


    @Override
    public void onPause() {
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }


    @Override
    public void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        // Removing this Handler's posts stops a pending interstitial show from running after the
        // activity is destroyed.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

}
