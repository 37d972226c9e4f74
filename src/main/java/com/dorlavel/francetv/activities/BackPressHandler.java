package com.dorlavel.francetv.activities;

import android.app.Activity;

/**
 * Holds no state; it only finishes the given activity.
 */
public class BackPressHandler {

    /** Leaves the screen, as Android's own back does. */
    public static void handle(Activity activity) {
        activity.finish();
    }
}
