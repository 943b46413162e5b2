/*
 * Adds extra space only below the RecyclerView's last adapter item, leaving every other item's
 * offsets untouched.
 */
package com.lanrizo.util;

import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int itemCount = parent.getAdapter().getItemCount();
        // Apply bottom margin to the last item
        if (position == itemCount - 1) {
            int bottomMarginDp = 45;
            // Converts dp to pixels for the screen density, e.g. 45 dp at density 2.0 gives 90 px;
            // the int cast drops any fraction.
            outRect.bottom = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    bottomMarginDp,
                    view.getResources().getDisplayMetrics()
            );
        }
    }
}
