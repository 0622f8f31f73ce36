/*
 * Row of small views, one per PIN digit: setPinLength rebuilds the row and updateDots gives the
 * first N dots the filled drawable and the rest the empty one.
 */
package com.solnevan.whatsappweb.PasswordLock;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.solnevan.whatsappweb.R;

/**
 * One dot per PIN digit; a dot is filled for each digit entered.
 */
public class IndicatorDots extends LinearLayout {

    public IndicatorDots(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPinLength(int pinLength) {
        // Old dots go first, so a new length replaces the count rather than adding to it; a length
        // of 0 leaves no dots.
        removeAllViews();
        int size = (int) ResourceHelper.resolveDimension(getContext(), R.dimen.dot_size);
        for (int i = 0; i < pinLength; i++) {
            View dot = new View(getContext());
            LayoutParams params = new LayoutParams(size, size);
            // Half a dot of margin on each side leaves neighbours one dot width apart.
            params.setMargins(size / 2, 0, size / 2, 0);
            addView(dot, params);
        }
        updateDots(0);
    }

    public void updateDots(int filled) {
        for (int i = 0; i < getChildCount(); i++) {
            // A count above the number of dots fills them all, and zero or less empties them all.
            getChildAt(i).setBackgroundResource(i < filled ? R.drawable.dot_filled : R.drawable.dot_empty);
        }
    }
}
