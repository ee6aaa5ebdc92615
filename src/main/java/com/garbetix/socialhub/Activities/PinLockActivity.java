/*
 * Runs a four-digit PIN screen that sets, checks or resets the app's PIN, kept in the SOCIAL_HUB
 * shared preferences. The text of profileName holds the current step, and onComplete branches on
 * it. On enter-pin, it checks the saved PIN, or keeps the digits in oldPin when no PIN is set or a
 * reset is pending. On confirm, it saves the PIN when it matches oldPin. On the reset label, it
 * checks the current PIN before moving to enter-pin. The ic_page_initiate extra decides whether
 * success opens the lock list, opens the web view after a permission request, or just finishes.
 */
package com.garbetix.socialhub.Activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.andrognito.pinlockview.IndicatorDots;
import com.andrognito.pinlockview.PinLockListener;
import com.andrognito.pinlockview.PinLockView;
import com.garbetix.socialhub.R;
import com.garbetix.socialhub.Utils.PermissionHelper;

public class PinLockActivity extends AppCompatActivity {
    private static final String MY_PREFS_NAME = "SOCIAL_HUB";
    public static final String TAG = "PinLockView";

    private PinLockView mPinLockView;
    private IndicatorDots mIndicatorDots;
    private TextView profileName;
    /**
     * Digits from the first entry, held until the confirm step compares the second entry against
     * them.
     */
    private String oldPin;
    /**
     * Value of the ic_page_initiate extra. It is compared with the lock, webview and reset strings
     * to choose the first label and the destination.
     */
    private String initiatePage;
    /**
     * Recomputed on each completed PIN. onBackPressed reads it to decide whether back from
     * enter-pin returns to the reset step.
     */
    boolean hasReset;
    private String websiteAddr;

    // The label text tells the current step: enter, confirm or reset
    private PinLockListener mPinLockListener = new PinLockListener() {
        @Override
        public void onComplete(String pin) {
            SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
            boolean hasLockedSet = prefs.getBoolean(getString(R.string.hasLockedSet), false);
            // A pending reset counts only on the reset screen, so a reset left by home or a kill
            // does not let a later lock screen take any digits as a new PIN.
            hasReset = initiatePage.equals(getString(R.string.reset)) && prefs.getBoolean(getString(R.string.hasReset), false);
            if(profileName.getText().toString().equals(getString(R.string.enter_pin))) {
                if(hasLockedSet && !hasReset) {
                    String savedPin = prefs.getString(getString(R.string.pin), "1234");
                    if (pin.equals(savedPin)) {
                        if (initiatePage.equals(getString(R.string.lock))) {
                            startActivity(new Intent(PinLockActivity.this, LockAppsActivity.class));
                            overridePendingTransition(R.anim.slide_in, R.anim.right_in);
                        } else if (initiatePage.equals(getString(R.string.webview))) {
                            // Storage and location permission are requested before the web view
                            // opens. This screen finishes once they are granted, or on the
                            // denial dialog's Cancel, so that it still receives the result.
                            PermissionHelper.Builder.goWithPermission(PinLockActivity.this, new String[]{
                                    android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.ACCESS_FINE_LOCATION
                            }, new PermissionHelper.PermissionListener() {
                                @Override
                                public void onPermissionGranted() {
                                    Intent intent = new Intent(PinLockActivity.this, AdvWebViewActivity.class);
                                    intent.putExtra(getString(R.string.website), websiteAddr);
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.slide_in, R.anim.right_in);
                                    finish();
                                }

                                @Override
                                public void onPermissionDenied() {

                                }
                            }).start();
                            return;
                        }
                        // Reached after starting the lock list and for any other initiator,
                        // including reset, so a correct PIN there simply closes this screen.
                        finish();
                    } else {
                        Toast.makeText(PinLockActivity.this, "Failure", Toast.LENGTH_SHORT).show();
                        mPinLockView.resetPinLockView();
                    }
                }
                else {
                    // No PIN is set yet, or a reset is in progress. The first entry is kept, and
                    // the same pad is cleared for the confirmation.
                    oldPin = pin;
                    mPinLockView.resetPinLockView();
                    profileName.setText(getString(R.string.confirm));
                }
            }
            else if(profileName.getText().toString().equals(getString(R.string.confirm)))
                hasEnterConfirm(pin);
            else {
                // Reset label: the current PIN must match before a new one can be entered. A match
                // moves to enter-pin, where a pending reset flag in preferences makes the next
                // entry a new PIN.
                String savedPin = prefs.getString(getString(R.string.pin), "1234");
                if (pin.equals(savedPin)) {
                    mPinLockView.resetPinLockView();
                    profileName.setText(getString(R.string.enter_pin));
                }
                else {
                    Toast.makeText(PinLockActivity.this, "Failure", Toast.LENGTH_SHORT).show();
                    mPinLockView.resetPinLockView();
                }
            }
        }

        @Override
        public void onEmpty() {
            Log.d(TAG, "Pin empty");
        }

        @Override
        public void onPinChange(int pinLength, String intermediatePin) {
            Log.d(TAG, "Pin changed, new length " + pinLength);
        }
    };

    /**
     * Saves the PIN only when the second entry equals oldPin, together with hasLockedSet true and
     * hasReset false, so later enter steps check the PIN instead of setting one. A mismatch clears
     * the pad but keeps the confirm label and oldPin, so only the confirmation is retried.
     */
    private void hasEnterConfirm(String pin) {
        if(oldPin.equals(pin)) {
            SharedPreferences.Editor editor = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
            editor.putString(getString(R.string.pin), pin);
            editor.putBoolean(getString(R.string.hasLockedSet), true);
            editor.putBoolean(getString(R.string.hasReset), false);
            editor.apply();

            if(initiatePage.equals(getString(R.string.lock))) {
                startActivity(new Intent(this, LockAppsActivity.class));
                overridePendingTransition(R.anim.slide_in, R.anim.right_in);
            }
            else if(initiatePage.equals(getString(R.string.webview))) {
                PermissionHelper.Builder.goWithPermission(this, new String[]{
                        android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.ACCESS_FINE_LOCATION
                }, new PermissionHelper.PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        Intent intent = new Intent(PinLockActivity.this, AdvWebViewActivity.class);
                        intent.putExtra(getString(R.string.website), websiteAddr);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in, R.anim.right_in);
                        finish();
                    }

                    @Override
                    public void onPermissionDenied() {

                    }
                }).start();
                // As in the enter step, the screen stays until the permission result arrives.
                return;
            }
            finish();
        }
        else {
            mPinLockView.resetPinLockView();
            Toast.makeText(this, "Failure", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forwards the result codes to PermissionHelper, which started the request from onComplete
        // or hasEnterConfirm.
        PermissionHelper.onRequestPermissionsResult(PinLockActivity.this, requestCode, grantResults);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_pinlock);
        // Both extras are read once. initiatePage is compared with equals right away, so the
        // starting intent must supply it.
        initiatePage = getIntent().getStringExtra(getString(R.string.ic_page_initiate));
        websiteAddr = getIntent().getStringExtra(getString(R.string.website));
        mPinLockView = findViewById(R.id.pin_lock_view);
        mIndicatorDots = findViewById(R.id.indicator_dots);
        profileName = findViewById(R.id.profile_name);
        if(initiatePage.equals(getString(R.string.reset))) {
            profileName.setText(getString(R.string.reset_pin));
        }
        else {
            profileName.setText(getString(R.string.enter_pin));
        }
        mPinLockView.attachIndicatorDots(mIndicatorDots);
        mPinLockView.setPinLockListener(mPinLockListener);
        // Four digits make a complete PIN.
        mPinLockView.setPinLength(4);
        mPinLockView.setTextColor(ContextCompat.getColor(this, R.color.white));
        mIndicatorDots.setIndicatorType(2);
    }

    @Override
    public void onBackPressed() {

        // Back walks the steps in reverse: confirm returns to enter-pin, and enter-pin after a
        // reset returns to the reset label. From any other step the screen closes.
        if(profileName.getText().equals(getString(R.string.confirm))) {
            profileName.setText(getString(R.string.enter_pin));
            mPinLockView.resetPinLockView();
        }
        else if(hasReset && profileName.getText().equals(getString(R.string.enter_pin))) {
            profileName.setText(getString(R.string.reset_pin));
            mPinLockView.resetPinLockView();
        }
        else {
            // Leaving clears the pending reset flag, so a later enter screen checks the PIN. It
            // then opens settings if this was the reset page, otherwise the main screen.
            SharedPreferences.Editor editor = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
            editor.putBoolean(getString(R.string.hasReset), false);
            editor.apply();

            finish();
            if(initiatePage.equals(getString(R.string.reset))) {
                startActivity(new Intent(this, SettingsActivity.class));
            }
            else
                startActivity(new Intent(this, MainActivity.class));

            overridePendingTransition(R.anim.left_right, R.anim.right_in);
            super.onBackPressed();
        }

    }
}
