/*
 * Declares one callback that passes an int position to its implementer.
 */
package com.garbetix.socialhub.Listeners;

public interface onTriggerListener {
    void onTrigger(int position);
}
