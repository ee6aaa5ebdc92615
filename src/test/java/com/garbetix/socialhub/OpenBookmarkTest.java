/*
 * Robolectric tests of what tapping a bookmark on the home screen does. The app asks for storage
 * and location permissions unless both are held, and once they are it opens AdvWebViewActivity.
 * Locked bookmarks go through PinLockActivity first. The tests answer permission prompts by
 * calling onRequestPermissionsResult by hand with the request code the shadow recorded, and type
 * PINs through Ui.
 */
package com.garbetix.socialhub;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;
import android.widget.TextView;

import com.garbetix.socialhub.Activities.AdvWebViewActivity;
import com.garbetix.socialhub.Activities.MainActivity;
import com.garbetix.socialhub.Activities.PinLockActivity;
import com.garbetix.socialhub.Utils.SQLiteAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OpenBookmarkTest {
    /**
     * The two permissions the app requests, in the order it asks for them; grantAtThePrompt
     * compares the request against this array exactly.
     */
    private static final String[] PERMISSIONS = {READ_EXTERNAL_STORAGE, ACCESS_FINE_LOCATION};

    @Test
    public void grantedPermissionsOpenTheWebsiteOnce() {
        // Because both are granted before start, the tap opens the site with no prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        MainActivity main = Ui.start(MainActivity.class, new Intent());
        Ui.row(main, 1).performClick();
        assertWebView(main, "https://twitter.com");
    }

    @Test
    public void permissionsGrantedAtThePromptOpenTheWebsiteOnce() {
        MainActivity main = Ui.start(MainActivity.class, new Intent());
        Ui.row(main, 0).performClick();
        grantAtThePrompt(main);
        assertWebView(main, "https://www.facebook.com");
    }

    @Test
    public void denialNamesTheDeniedGroupAsksAgainAndCancelLeaves() {
        MainActivity main = Ui.start(MainActivity.class, new Intent());
        Ui.row(main, 0).performClick();
        // Reusing the app's own request code makes the hand-made result reach the app's handling
        // of its request.
        int requestCode = shadowOf(main).getLastRequestedPermission().requestCode;
        // Storage is granted and location denied, both in the shadow and in the results passed in,
        // so only the location group counts as denied.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE);
        main.onRequestPermissionsResult(requestCode, PERMISSIONS, new int[]{PERMISSION_GRANTED, PERMISSION_DENIED});

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Location permission is denied", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The positive button asks again, this time only for the permission that is still denied.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Dialog button listeners run through the main looper, so their effect only shows after
        // idling.
        Ui.idle();
        assertArrayEquals(new String[]{ACCESS_FINE_LOCATION}, shadowOf(main).getLastRequestedPermission().requestedPermissions);

        // A second denial followed by the negative button finishes the home screen.
        main.onRequestPermissionsResult(requestCode, new String[]{ACCESS_FINE_LOCATION}, new int[]{PERMISSION_DENIED});
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Ui.idle();
        assertTrue(main.isFinishing());
        // These two intents are the two permission requests; nothing else may have been started,
        // in particular no web screen.
        shadowOf(main).getNextStartedActivity();
        shadowOf(main).getNextStartedActivity();
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void lockedBookmarkOpensOnlyAfterTheRightPin() {
        lock(2, "Twitter", "https://twitter.com");
        Ui.storePin("2580");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        MainActivity main = Ui.start(MainActivity.class, new Intent());

        // Facebook is not locked, so it goes straight to the web screen.
        Ui.row(main, 0).performClick();
        assertEquals(AdvWebViewActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Twitter is locked, so its tap starts the PIN screen instead.
        Ui.row(main, 1).performClick();
        PinLockActivity pin = Ui.next(main, PinLockActivity.class);
        Ui.enterPin(pin, "1111");
        // A wrong PIN shows Failure, clears the dots and starts nothing.
        assertEquals("Failure", ShadowToast.getTextOfLatestToast());
        assertEquals(0, Ui.dots(pin));
        assertNull(shadowOf(pin).getNextStartedActivity());

        Ui.enterPin(pin, "2580");
        // The right PIN opens the site, and it is the PIN screen that starts it, not the home
        // screen.
        assertWebView(pin, "https://twitter.com");
    }

    @Test
    public void lockedBookmarkBeforeAnyPinOpensOnceOneIsConfirmed() {
        lock(1, "Facebook", "https://www.facebook.com");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        MainActivity main = Ui.start(MainActivity.class, new Intent());
        Ui.row(main, 0).performClick();
        PinLockActivity pin = Ui.next(main, PinLockActivity.class);
        // With no PIN stored, the first entry sets the PIN and the second confirms it; confirming
        // opens the locked bookmark.
        Ui.enterPin(pin, "4444");
        Ui.enterPin(pin, "4444");
        assertWebView(pin, "https://www.facebook.com");
    }

    @Test
    public void lockedBookmarkWaitsForThePermissionPromptAfterThePin() {
        lock(2, "Twitter", "https://twitter.com");
        MainActivity main = Ui.start(MainActivity.class, new Intent());
        Ui.row(main, 1).performClick();
        PinLockActivity pin = Ui.next(main, PinLockActivity.class);
        Ui.enterPin(pin, "4444");
        Ui.enterPin(pin, "4444");
        // Without permissions the PIN screen stays open and prompts, instead of opening the site.
        assertFalse(pin.isFinishing());
        grantAtThePrompt(pin);
        assertWebView(pin, "https://twitter.com");
        assertTrue(pin.isFinishing());

        // With permissions revoked and a PIN now stored, a single entry passes the lock and must
        // still wait for the prompt.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(PERMISSIONS);
        Ui.row(main, 1).performClick();
        pin = Ui.next(main, PinLockActivity.class);
        Ui.enterPin(pin, "4444");
        assertFalse(pin.isFinishing());
        grantAtThePrompt(pin);
        assertWebView(pin, "https://twitter.com");
    }

    /** Answers the permission prompt that the screen opened last with both permissions granted. */
    private static void grantAtThePrompt(android.app.Activity screen) {
        // Checks that the prompt asked for both permissions and that the system permission intent
        // was started. Reading that intent also consumes it, so assertWebView finds the web screen
        // next.
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        assertArrayEquals(PERMISSIONS, request.requestedPermissions);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(screen).getNextStartedActivity().getAction());
        // Granting in the shadow first makes the permissions the app holds match the results it is
        // told of.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        screen.onRequestPermissionsResult(request.requestCode, PERMISSIONS, new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED});
    }

    private static void lock(int id, String name, String website) {
        SQLiteAdapter lockTable = new SQLiteAdapter(RuntimeEnvironment.getApplication()).openToWrite();
        // Every locked row gets site_social as its drawable name.
        lockTable.insertLocked(id, name, website, "site_social");
        lockTable.close();
    }

    private static void assertWebView(android.app.Activity from, String website) {
        AdvWebViewActivity web = Ui.next(from, AdvWebViewActivity.class);
        // Nothing may follow the web screen, so the site opens exactly once.
        assertNull(shadowOf(from).getNextStartedActivity());
        WebView view = (WebView) ((android.view.ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(website, shadowOf(view).getLastLoadedUrl());
    }
}
