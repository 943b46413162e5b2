/*
 * Lays out numbered steps as equal-width TextViews in a horizontal row. setStateDescriptionData
 * builds the steps and setCurrentStateNumber moves the current step; both recolour the row through
 * refresh. currentState starts at 1, so the first step shows as done before any state is set.
 */
package com.lanrizo.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of numbered steps (e.g. an order's status). Steps up to the current one are shown done:
 * green and bold; later steps are gray.
 */
public final class StateProgressBar extends LinearLayout {

    public enum StateNumber {
        ONE(1), TWO(2), THREE(3), FOUR(4);

        private final int value;

        StateNumber(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * One-based, while refresh compares it with zero-based child indexes; for example, THREE marks
     * children 0, 1 and 2 as done.
     */
    private int currentState = 1;

    public StateProgressBar(Context context) {
        this(context, null);
    }

    public StateProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * One step per description, in order.
     */
    public void setStateDescriptionData(String[] descriptions) {
        // Clears the old steps, so a second call replaces the row instead of adding to it.
        removeAllViews();
        for (int i = 0; i < descriptions.length; i++) {
            TextView step = new TextView(getContext());
            step.setGravity(Gravity.CENTER);
            // For example, {"Placed", "Packed"} gives "1\nPlaced" and "2\nPacked".
            step.setText((i + 1) + "\n" + descriptions[i]);
            // Width 0 with weight 1 gives every step an equal share of the row.
            addView(step, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        // New steps are coloured straight away for the current state.
        refresh();
    }

    public void setCurrentStateNumber(StateNumber state) {
        currentState = state.getValue();
        refresh();
    }

    private void refresh() {
        for (int i = 0; i < getChildCount(); i++) {
            TextView step = (TextView) getChildAt(i);
            boolean done = i < currentState;
            step.setTextColor(done ? Color.parseColor("#2E7D32") : Color.parseColor("#9E9E9E"));
            step.setTypeface(null, done ? Typeface.BOLD : Typeface.NORMAL);
        }
    }
}
