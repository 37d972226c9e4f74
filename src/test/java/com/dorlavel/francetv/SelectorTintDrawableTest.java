/*
 * Checks that SelectorTintDrawable tints its wrapped drawable with the selected color only in the
 * selected state, and with the normal color otherwise.
 */
package com.dorlavel.francetv;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ui.drawable.SelectorTintDrawable;

@RunWith(RobolectricTestRunner.class)
public class SelectorTintDrawableTest {

    @Test
    public void tintsWithSelectedColorOnlyWhileSelected() {
        // The base is white, gray is the normal tint and red is the selected tint.
        SelectorTintDrawable drawable = new SelectorTintDrawable(new ColorDrawable(Color.WHITE), Color.GRAY, Color.RED);
        drawable.setState(new int[]{android.R.attr.state_selected});
        assertEquals(new PorterDuffColorFilter(Color.RED, PorterDuff.Mode.SRC_IN), drawable.getCurrent().getColorFilter());
        // Pressed without selected must fall back to gray, with the same SRC_IN mode.
        drawable.setState(new int[]{android.R.attr.state_pressed});
        assertEquals(new PorterDuffColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN), drawable.getCurrent().getColorFilter());
    }
}
