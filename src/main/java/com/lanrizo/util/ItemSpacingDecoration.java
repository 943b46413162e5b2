package com.lanrizo.util;

import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Gives the last item a 45 dp bottom offset; other items get none.
 */
public final class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1) {
            outRect.bottom = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 45, view.getResources().getDisplayMetrics());
        }
    }
}
