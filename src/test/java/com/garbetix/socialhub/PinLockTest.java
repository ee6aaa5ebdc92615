/*
 * Robolectric tests of the PIN screen's three flows. First use asks for a PIN, then a
 * confirmation, then stores it; later uses check the stored PIN; a reset from Settings checks the
 * current PIN before taking a new one. The state lives in the SOCIAL_HUB preferences under pin,
 * hasLockedSet, hasReset and hasHideApps, which prefs() reads directly. The screen is reached from
 * MainActivity's lock menu or from Settings' reset button, and its label shows which step it is
 * on.
 */
package com.garbetix.socialhub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.SwitchCompat;
import android.widget.TextView;

import com.garbetix.socialhub.Activities.LockAppsActivity;
import com.garbetix.socialhub.Activities.MainActivity;
import com.garbetix.socialhub.Activities.PinLockActivity;
import com.garbetix.socialhub.Activities.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PinLockTest {

    @Test
    public void firstUseStoresTheConfirmedPinAndOpensTheLockList() {
        PinLockActivity pin = lockMenu();
        Ui.enterPin(pin, "1234");
        assertEquals("Confirm PIN", label(pin));
        Ui.enterPin(pin, "1234");
        // A confirmed PIN is stored, hasLockedSet is set, hasReset is cleared, and then the lock
        // list opens.
        assertEquals("1234", prefs().getString("pin", null));
        assertTrue(prefs().getBoolean("hasLockedSet", false));
        assertFalse(prefs().getBoolean("hasReset", true));
        Ui.next(pin, LockAppsActivity.class);
    }

    @Test
    public void aDifferentConfirmationFailsAndStaysAtConfirm() {
        PinLockActivity pin = lockMenu();
        Ui.enterPin(pin, "1234");
        // A mismatched confirmation keeps the screen at the confirm step with the dots cleared,
        // and nothing is stored.
        Ui.enterPin(pin, "4321");
        assertEquals("Failure", ShadowToast.getTextOfLatestToast());
        assertEquals("Confirm PIN", label(pin));
        assertEquals(0, Ui.dots(pin));
        assertFalse(prefs().contains("pin"));
        assertNull(shadowOf(pin).getNextStartedActivity());
    }

    @Test
    public void theStoredPinIsChecked() {
        Ui.storePin("2580");
        PinLockActivity pin = lockMenu();
        // Two digits of the four-digit PIN fill two dots and do not trigger a check yet.
        Ui.enterPin(pin, "25");
        assertEquals(2, Ui.dots(pin));
        // Together with the first two digits this makes 2511; the check runs on the fourth digit,
        // fails, and clears all dots.
        Ui.enterPin(pin, "11");
        assertEquals("Failure", ShadowToast.getTextOfLatestToast());
        assertEquals(0, Ui.dots(pin));
        assertNull(shadowOf(pin).getNextStartedActivity());
        Ui.enterPin(pin, "2580");
        Ui.next(pin, LockAppsActivity.class);
    }

    @Test
    public void resetAsksForTheCurrentPinThenANewOne() {
        Ui.storePin("2580");
        PinLockActivity pin = resetFromSettings();
        Ui.enterPin(pin, "1111");
        assertEquals("Failure", ShadowToast.getTextOfLatestToast());
        assertEquals("Enter current PIN", label(pin));
        // The right current PIN moves on to Enter PIN for the new PIN, which is then confirmed as
        // on first use.
        Ui.enterPin(pin, "2580");
        assertEquals("Enter PIN", label(pin));
        Ui.enterPin(pin, "1357");
        Ui.enterPin(pin, "1357");
        assertEquals("1357", prefs().getString("pin", null));
        assertFalse(prefs().getBoolean("hasReset", true));
        // A finished reset closes the PIN screen instead of opening the lock list.
        assertTrue(pin.isFinishing());
    }

    @Test
    public void aResetLeftWithoutBackStillChecksTheStoredPin() {
        Ui.storePin("2580");
        // The reset screen is left without back, so hasReset stays true; the lock menu must still
        // check the PIN against the stored 2580.
        resetFromSettings();
        PinLockActivity pin = lockMenu();
        Ui.enterPin(pin, "9999");
        assertEquals("Failure", ShadowToast.getTextOfLatestToast());
        assertEquals("Enter PIN", label(pin));
    }

    @Test
    public void thePasscodeSwitchDecidesWhatTheLockMenuOpens() {
        SettingsActivity settings = Ui.start(SettingsActivity.class, new Intent());
        SwitchCompat passcode = settings.findViewById(R.id.passcodelock);
        // The passcode switch starts on. Clicking it turns hasHideApps off, and from then on the
        // lock menu opens the lock list without a PIN.
        assertTrue(passcode.isChecked());
        passcode.performClick();
        assertFalse(prefs().getBoolean("hasHideApps", true));

        MainActivity main = Ui.start(MainActivity.class, new Intent());
        shadowOf(main).clickMenuItem(R.id.menu_lock);
        Ui.next(main, LockAppsActivity.class);
    }

    @Test
    public void backGoesOneStepThenLeaves() {
        PinLockActivity pin = lockMenu();
        Ui.enterPin(pin, "1234");
        // In first use, back from the confirm step returns to Enter PIN; back again finishes the
        // screen and starts MainActivity.
        pin.onBackPressed();
        assertEquals("Enter PIN", label(pin));
        pin.onBackPressed();
        assertTrue(pin.isFinishing());
        Ui.next(pin, MainActivity.class);

        Ui.storePin("2580");
        pin = resetFromSettings();
        Ui.enterPin(pin, "2580");
        // In a reset, back from the new-PIN step returns to Enter current PIN; back again clears
        // hasReset and starts SettingsActivity.
        pin.onBackPressed();
        assertEquals("Enter current PIN", label(pin));
        pin.onBackPressed();
        assertFalse(prefs().getBoolean("hasReset", true));
        Ui.next(pin, SettingsActivity.class);
    }

    private static PinLockActivity lockMenu() {
        MainActivity main = Ui.start(MainActivity.class, new Intent());
        shadowOf(main).clickMenuItem(R.id.menu_lock);
        return Ui.next(main, PinLockActivity.class);
    }

    private static PinLockActivity resetFromSettings() {
        SettingsActivity settings = Ui.start(SettingsActivity.class, new Intent());
        settings.findViewById(R.id.reset_pin).performClick();
        assertTrue(prefs().getBoolean("hasReset", false));
        PinLockActivity pin = Ui.next(settings, PinLockActivity.class);
        assertEquals("Enter current PIN", label(pin));
        return pin;
    }

    private static String label(Activity pin) {
        return ((TextView) pin.findViewById(R.id.profile_name)).getText().toString();
    }

    private static SharedPreferences prefs() {
        // Mode 0 is MODE_PRIVATE; the name must match the preferences file the app uses.
        return RuntimeEnvironment.getApplication().getSharedPreferences("SOCIAL_HUB", 0);
    }
}
