/*
 * Shows a list of apps that can be locked, in one of two modes. One mode lists every app in the
 * bundled allapps.json asset and flags each one found in the lock table; the other lists only the
 * rows of the lock table. The isAllApps flag, set by the bottom navigation, picks which loader
 * refills the shared bookmarkList and pushes it into the single LockDetailsAdapter. The adapter's
 * trigger callback reloads the same mode after a row changes. The search box filters bookmarkList
 * by name without replacing it, so collapsing the search brings back the full list of the current
 * mode.
 */
package com.garbetix.socialhub.Activities;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.garbetix.socialhub.Adapter.LockDetailsAdapter;
import com.garbetix.socialhub.Listeners.onTriggerListener;
import com.garbetix.socialhub.R;
import com.garbetix.socialhub.Utils.AppConst;
import com.garbetix.socialhub.Utils.Bookmark;
import com.garbetix.socialhub.Utils.SQLiteAdapter;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LockAppsActivity extends AppCompatActivity implements SearchView.OnQueryTextListener {
    RecyclerView iconRecycler;
    LockDetailsAdapter itemListAdapter;
    /**
     * The list last loaded for the current mode. Search filtering reads it but never replaces it,
     * so it stays the unfiltered source.
     */
    List<Bookmark> bookmarkList;
    Toolbar mToolbar;
    SearchView searchView;
    AdView mAdView;
    /**
     * True while all apps are shown, false while only locked ones are. The adapter trigger reads
     * it to choose which list to reload.
     */
    boolean isAllApps;

    /**
     * Each tab collapses the search first, so a leftover query does not filter the reloaded list.
     * It then reloads that tab's list and reattaches the trigger listener. Returning false for any
     * other id leaves the selection unchanged.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.all:
                    searchView.onActionViewCollapsed();
                    isAllApps = true;
                    changeIconAdapter();
                    setListeners();
                    return true;
                case R.id.locked:
                    searchView.onActionViewCollapsed();
                    isAllApps = false;
                    loadLockedApps();
                    setListeners();
                    return true;
            }
            return false;
        }
    };

    /**
     * Reads the lock table into a list and closes the cursor and database. It then parses the
     * asset JSON and flags each asset entry whose name equals a stored name. The match is a nested
     * loop: 3 locked rows over 50 assets make 150 name comparisons, and a name repeated in the
     * asset is flagged at every position.
     */
    private List<Bookmark> loadAllAppsData() {
        List<Bookmark> bookmarkList = new ArrayList<>();
        SQLiteAdapter mySQLiteAdapter = new SQLiteAdapter(this);
        mySQLiteAdapter.openToWrite();
        Cursor mLockedCursor = mySQLiteAdapter.fetchLockedData(AppConst.LOCK_TABLE);
        if (mLockedCursor != null) {
            bookmarkList = getCursorLockedList(mLockedCursor);
            mLockedCursor.close();
        }
        mySQLiteAdapter.close();
        List<Bookmark> loadDataList = getJsonData(getLoadDataFromAssets());
        // Mark every app from the asset list that is stored in the lock table
        if(bookmarkList.size() != 0) {
            for (int i = 0; i < bookmarkList.size(); i++)
                for (int j = 0; j < loadDataList.size(); j++)
                    if (bookmarkList.get(i).getName().equals(loadDataList.get(j).getName())) {
                        Bookmark bookmark = loadDataList.get(j);
                        bookmark.setLocked(true);
                        loadDataList.set(j, bookmark);
                    }
        }
        return loadDataList;
    }

    /**
     * Each row is flagged as locked because it came from the lock table. The result also replaces
     * the shared bookmarkList, so search and collapse work on this smaller list.
     */
    private void loadLockedApps() {
        List<Bookmark> bookmarkList = new ArrayList<>();
        SQLiteAdapter mySQLiteAdapter = new SQLiteAdapter(this);
        mySQLiteAdapter.openToWrite();
        Cursor mLockedCursor = mySQLiteAdapter.fetchLockedData(AppConst.LOCK_TABLE);
        if (mLockedCursor != null) {
            bookmarkList = getCursorLockedList(mLockedCursor);
            mLockedCursor.close();
        }
        mySQLiteAdapter.close();
        for(int i = 0; i < bookmarkList.size(); i ++) {
            Bookmark bookmark = bookmarkList.get(i);
            bookmark.setLocked(true);
            bookmarkList.set(i, bookmark);
        }
        this.bookmarkList = bookmarkList;
        itemListAdapter.changeAdapter(bookmarkList);
        itemListAdapter.notifyDataSetChanged();
    }

    /**
     * The do-while reads the row at the cursor's current position before the first moveToNext, so
     * the cursor must already sit on the first row when getCount is above zero. An empty cursor
     * gives an empty list.
     */
    private List<Bookmark> getCursorLockedList(Cursor mCursorData) {
        List<Bookmark> cursorList = new ArrayList<>();
        if (mCursorData.getCount() > 0) {
            do {
                Bookmark bookmark = new Bookmark();
                bookmark.setName(mCursorData.getString(mCursorData.getColumnIndexOrThrow(AppConst.KEY_NAME)));
                bookmark.setWebsite(mCursorData.getString(mCursorData.getColumnIndexOrThrow(AppConst.KEY_WEBSITE)));
                bookmark.setId(mCursorData.getInt(mCursorData.getColumnIndexOrThrow(AppConst.KEY_ID)));
                bookmark.setThumbImage(mCursorData.getString(mCursorData.getColumnIndexOrThrow(AppConst.KEY_IMAGE)));
                cursorList.add(bookmark);
            } while (mCursorData.moveToNext());
        }
        return cursorList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lockapp);

        mToolbar = findViewById(R.id.mToolBar);
        mToolbar.setTitle(getString(R.string.app_lock));
        iconRecycler = findViewById(R.id.iconRecycler);
        setRecyclerViewLayoutManager(iconRecycler);
        // Starts in all-apps mode. The adapter is built once from this first load, and later loads
        // swap its data through changeAdapter instead of creating a new adapter.
        isAllApps = true;
        bookmarkList = loadAllAppsData();
        itemListAdapter = new LockDetailsAdapter(this, bookmarkList);
        iconRecycler.setAdapter(itemListAdapter);
        setListeners();

        setSupportActionBar(mToolbar);
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // The banner is visible only after an ad loads or opens. It is set to GONE when a load
        // fails, the ad closes or it leaves the app, so a failed request takes no layout space.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClosed() {
                mAdView.setVisibility(View.GONE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                mAdView.setVisibility(View.GONE);
            }

            @Override
            public void onAdLeftApplication() {
                mAdView.setVisibility(View.GONE);
            }

            @Override
            public void onAdOpened() {
                mAdView.setVisibility(View.VISIBLE);
            }
        });
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        BottomNavigationView navigation = findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);


    }

    /**
     * Installs a fresh trigger callback on the adapter. The callback reads isAllApps when it
     * fires, not when it is installed, so it always reloads the mode then in effect.
     */
    private void setListeners() {
        itemListAdapter.setOnDataChangeListener(new onTriggerListener() {
            @Override
            public void onTrigger(int position) {
                if (isAllApps) {
                    changeIconAdapter();
                }
                else
                    loadLockedApps();
            }
        });
    }

    private void changeIconAdapter() {
        bookmarkList = loadAllAppsData();
        itemListAdapter.changeAdapter(bookmarkList);
        itemListAdapter.notifyDataSetChanged();
    }

    /**
     * Reads the whole allapps.json asset into one buffer sized by available() and decodes it as
     * UTF-8. Returns null if opening or reading throws.
     */
    private String getLoadDataFromAssets() {
        String json = null;
        try {
            InputStream is = getAssets().open("allapps.json");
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
     * Builds one Bookmark per array element, using the id, name, website and image keys taken from
     * string resources. A JSONException ends the loop and returns the entries parsed so far; for
     * example, two of five if the third element lacks a key.
     */
    private List<Bookmark> getJsonData(String jsonData) {
        List<Bookmark> jsonList = new ArrayList<>();
        try {
            JSONArray subObj = new JSONArray(jsonData);
            for (int i = 0; i < subObj.length(); i++) {
                JSONObject jo_inside = subObj.getJSONObject(i);
                Bookmark bookmark = new Bookmark(jo_inside.getInt(getString(R.string.id)), jo_inside.getString(getString(R.string.name)),
                        jo_inside.getString(getString(R.string.website)), jo_inside.getString(getString(R.string.image)));

                jsonList.add(bookmark);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonList;
    }

    /**
     * Keeps the first fully visible row of any existing layout manager, which it casts to
     * LinearLayoutManager. It installs a new LinearLayoutManager and scrolls back to that row. On
     * first setup there is no manager, so it scrolls to 0.
     */
    public void setRecyclerViewLayoutManager(RecyclerView recyclerView) {
        int scrollPosition = 0;
        if (recyclerView.getLayoutManager() != null) {
            scrollPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
        }
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.scrollToPosition(scrollPosition);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_locker, menu);
        MenuItem item = menu.findItem(R.id.action_search);
        // Stores the SearchView in the field that onBackPressed and the navigation tabs use.
        searchView = (SearchView) MenuItemCompat.getActionView(item);
        // Swap the SearchView's private search button icon via reflection
        try {
            Field searchField = SearchView.class.getDeclaredField("mSearchButton");
            searchField.setAccessible(true);

            ImageView searchBtn = (ImageView) searchField.get(searchView);

            searchBtn.setImageResource(R.drawable.ic_search);

        }
        catch (NoSuchFieldException | IllegalAccessException e) {
        }
        searchView.setOnQueryTextListener(this);

        MenuItemCompat.setOnActionExpandListener(item, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                // Collapsing the search action restores the unfiltered bookmarkList of the current
                // mode.
                itemListAdapter.setFilter(bookmarkList);
                return true;
            }
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                return true;
            }
        });

        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Filters from the unfiltered bookmarkList on every change, so deleting characters widens
        // the result again. An empty query keeps every name, because every string contains the
        // empty string.
        final List<Bookmark> filteredModelList = filter(bookmarkList, newText);
        itemListAdapter.setFilter(filteredModelList);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit handling to the SearchView, since filtering already
        // happens on each change.
        return false;
    }

    /**
     * Case-insensitive substring match on the name. For example, the query "Ma" becomes "ma" and
     * keeps "Mailbox" but not "Notes".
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
            case android.R.id.home :
                onBackPressed();
                break;
            case R.id.settings:
                final Intent intent = new Intent(this, SettingsActivity.class);
                // Marks the lock page as the initiator for the settings screen.
                intent.putExtra(getString(R.string.ic_page_initiate), getString(R.string.lock));
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in, R.anim.right_in);
                break;

        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // While the search is open, a back press only closes it. The next back press opens
        // MainActivity and closes this screen.
        if(!searchView.isIconified()) {
            searchView.onActionViewCollapsed();

        }
        else {
            startActivity(new Intent(this, MainActivity.class));
            overridePendingTransition(R.anim.slide_in, R.anim.right_in);
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        // The banner pauses, resumes and is destroyed along with the activity. The null checks
        // cover calls made before the view is found.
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
        super.onDestroy();
    }

}
