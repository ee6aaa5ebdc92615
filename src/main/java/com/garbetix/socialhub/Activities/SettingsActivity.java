/*
 * Settings screen that binds a switch to a boolean in the SOCIAL_HUB preferences and offers a PIN
 * reset. onCreate wires the layout, the toolbar and a banner ad. It restores the switch from the
 * stored flag and then writes each toggle back. Tapping the reset row sets a reset flag and hands
 * over to PinLockActivity. The lifecycle callbacks forward resume, pause and destroy to the ad
 * view.
 */
package com.garbetix.socialhub.Activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.garbetix.socialhub.R;

public class SettingsActivity extends AppCompatActivity {
    SwitchCompat setPin;
    /**
     * Preferences file name; ItemDetailsAdapter declares the same name, so both refer to one file.
     */
    private static final String MY_PREFS_NAME = "SOCIAL_HUB";
    LinearLayout resetPin;
    Toolbar mToolbar;
    AdView mAdView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        setPin = findViewById(R.id.passcodelock);
        resetPin = findViewById(R.id.reset_pin);
        mToolbar = findViewById(R.id.mToolBar);
        mToolbar.setTitle(getString(R.string.settings));
        // The toolbar becomes the action bar here, so the up-arrow call further down acts on it.
        setSupportActionBar(mToolbar);
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // Ad visibility follows the ad's state: shown once it is loaded or opened, hidden when it
        // fails, is closed or sends the user out of the app.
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
            public void onAdFailedToLoad(int error) {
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
        SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        // A missing key reads as true, so before anything has been stored the switch starts on.
        boolean hasHide = prefs.getBoolean(getString(R.string.hasHideApps), true);
        if (hasHide) {
            setPin.setChecked(true);
        } else {
            setPin.setChecked(false);
        }
        // Attached only after the initial setChecked, so restoring the stored state does not count
        // as a user change. Each toggle stores the new value under the same key, and apply() saves
        // it asynchronously.
        setPin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    SharedPreferences.Editor editor = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
                    editor.putBoolean(getString(R.string.hasHideApps), true);
                    editor.apply();
                } else {
                    SharedPreferences.Editor editor = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
                    editor.putBoolean(getString(R.string.hasHideApps), false);
                    editor.apply();
                }
            }
        });

        resetPin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reset flag is stored before PinLockActivity starts, and the intent carries
                // the reset mode under the ic_page_initiate key. finish() removes this screen, so
                // going back from the PIN screen does not return here.
                SharedPreferences.Editor editor = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
                editor.putBoolean(getString(R.string.hasReset), true);
                editor.apply();
                Intent intent = new Intent(SettingsActivity.this, PinLockActivity.class);
                intent.putExtra(getString(R.string.ic_page_initiate), getString(R.string.reset));
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in, R.anim.right_in);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Sets the exit animation, then default back handling finishes the activity.
        overridePendingTransition(R.anim.left_right, R.anim.right_in);
        super.onBackPressed();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow is treated like the back key. Returning true marks every item as handled,
        // including items other than home.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;

        }
        return true;
    }
    @Override
    protected void onResume() {
        // The null check guards the ad call; the ad resumes before the activity's own resume runs.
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

    /**
     * Called when leaving the activity
     */
    @Override
    public void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }
}
