/*
 * Redraws its image in one of two colours, depending on whether the current state includes
 * state_selected. Both constructors add the selected entry before the wildcard entry, because a
 * state list uses the first entry that matches. The single-drawable form puts the same mutated
 * drawable in both entries. The colour is applied as an SRC_IN filter, which keeps the image's
 * alpha shape and replaces its colour.
 */
package ui.drawable;

import android.annotation.SuppressLint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.StateSet;

/**
 * Drawable that tints itself based on whether it is "selected".
 */
@SuppressLint("InlinedApi")
public class SelectorTintDrawable extends StateListDrawable {

    public int selectedColor;
    public int normalColor;

    public SelectorTintDrawable(Drawable drawable, int normalColor, int selectedColor) {
        super();
        // mutate() stops the colour filter from changing other users of the same drawable.
        Drawable mutateDrawable = drawable.mutate();
        addState(new int[]{android.R.attr.state_selected}, mutateDrawable);
        addState(StateSet.WILD_CARD, mutateDrawable);
        this.normalColor = normalColor;
        this.selectedColor = selectedColor;
    }

    public SelectorTintDrawable(Drawable normalDrawable, Drawable selectedDrawable, int normalColor, int selectedColor) {
        super();
        Drawable mutateNormalDrawable = normalDrawable.mutate();
        Drawable mutateSelectedDrawable = selectedDrawable.mutate();
        addState(new int[]{android.R.attr.state_selected}, mutateSelectedDrawable);
        addState(StateSet.WILD_CARD, mutateNormalDrawable);
        this.normalColor = normalColor;
        this.selectedColor = selectedColor;
    }

    @Override
    public boolean isStateful() {
        return true;
    }

    @Override
    public boolean onStateChange(int[] stateSet) {

        boolean isStateSelected = false;
        for (int state : stateSet) {
            if (state == android.R.attr.state_selected) {
                isStateSelected = true;
            }
        }
        super.setColorFilter(isStateSelected ? selectedColor : normalColor,
                PorterDuff.Mode.SRC_IN);
        return super.onStateChange(stateSet);
    }
}
