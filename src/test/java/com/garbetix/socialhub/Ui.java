/*
 * Shared helpers for the Robolectric tests. They start activities and follow the intents those
 * activities send, read and tap rows of the iconRecycler list, and drive the PIN keypad and its
 * dots. Every start drains the main looper, so posted work is finished before a test looks at the
 * screen. storePin writes the same preferences the PIN screen reads.
 */
package com.garbetix.socialhub;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Drives the app as a user does: starts screens from the intents that the app sends, taps views. */
final class Ui {
    private Ui() {
    }

    static void idle() {
        // Runs every task queued on the main looper, such as posted click handling and dialog
        // callbacks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends Activity> T start(Class<T> activity, Intent intent) {
        // setup takes the activity through create, start, resume and visible, so its views are
        // attached before the test reads them.
        T started = Robolectric.buildActivity(activity, intent).setup().get();
        idle();
        return started;
    }

    /** Starts the screen that the given one asked for last, after checking that it is the expected one. */
    static <T extends Activity> T next(Activity from, Class<T> activity) {
        // Each call consumes the intent it reads. When none is left the intent is null, and the
        // next line throws NullPointerException.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(activity.getName(), intent.getComponent().getClassName());
        return start(activity, intent);
    }

    /** The names that the screen's list shows, in order. */
    static List<String> names(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.iconRecycler);
        List<String> names = new ArrayList<>();
        // Every adapter position is read, not only the visible ones, because row scrolls each one
        // into view first.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(((TextView) row(list, i).findViewById(R.id.catName)).getText().toString());
        }
        return names;
    }

    /** The row at the position, scrolled into view and laid out as the screen shows it. */
    static View row(Activity screen, int position) {
        return row((RecyclerView) screen.findViewById(R.id.iconRecycler), position);
    }

    private static View row(RecyclerView list, int position) {
        // RecyclerView creates view holders only during layout, so the list is scrolled to the
        // position and then measured and laid out at a fixed 480 by 800 pixels.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // Returns null, and so throws NullPointerException, if the position is still not laid out.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The screen's search item in its toolbar, expanded as a tap on it does. */
    static MenuItem expandSearch(Activity screen) {
        MenuItem item = ((Toolbar) screen.findViewById(R.id.mToolBar)).getMenu().findItem(R.id.action_search);
        // Expanding runs the item's expand handling just as a tap does.
        item.expandActionView();
        return item;
    }

    /** Stores a PIN as the PIN screen does once one is confirmed. */
    static void storePin(String pin) {
        RuntimeEnvironment.getApplication().getSharedPreferences("SOCIAL_HUB", 0).edit()
                .putBoolean("hasLockedSet", true).putString("pin", pin).apply();
    }

    /** Taps the PIN screen's keypad keys for each digit. */
    static void enterPin(Activity pinScreen, String digits) {
        ViewGroup keypad = pinScreen.findViewById(R.id.pin_lock_view);
        for (char digit : digits.toCharArray()) {
            // A digit with no matching key makes key return null, and this line then throws.
            key(keypad, String.valueOf(digit)).performClick();
        }
    }

    /** How many digits the PIN screen's indicator shows as entered. */
    static int dots(Activity pinScreen) {
        ViewGroup dots = pinScreen.findViewById(R.id.indicator_dots);
        int filled = 0;
        for (int i = 0; i < dots.getChildCount(); i++) {
            // Counts the activated dots, which is how IndicatorDots marks entered digits.
            filled += dots.getChildAt(i).isActivated() ? 1 : 0;
        }
        return filled;
    }

    /**
     * Searches depth first for a TextView whose text equals the key's text; a nested group is
     * searched before the siblings that follow it.
     */
    private static View key(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && ((TextView) child).getText().toString().equals(text)) {
                return child;
            }
            View found = child instanceof ViewGroup ? key((ViewGroup) child, text) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
