/*
 * RecyclerView decoration that draws a divider drawable below every visible row except the last.
 * When a positive bottom offset is given, it also adds that much empty space under the adapter's
 * final item. The drawable is loaded once in the constructor and reused on each draw pass.
 */
package com.lanrizo.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lanrizo.app.R;

/**
 * This class is responsible to show divider in recycler view
 */
public final class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private Drawable divider;
    private int bottomOffset = 0;

    /**
     * Default divider will be used, with an extra bottom offset after the last item
     */
    public DividerItemDecoration(Context context, int bottomoffset) {
        divider = context.getResources().getDrawable(R.drawable.recyclerview_divider);
        this.bottomOffset = bottomoffset;
    }

    @Override
    public final void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();
        // Stops one short of childCount so no divider appears after the last attached child; with
        // one child or none, nothing is drawn.
        for (int i = 0; i < childCount - 1; i++) {
            View child = parent.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // The divider starts below the child's bottom margin, is as tall as the drawable's
            // intrinsic height and spans the list between its paddings.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + divider.getIntrinsicHeight();

            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildLayoutPosition(view);
        int itemCount = parent.getAdapter().getItemCount();
        // Uses the adapter's count rather than the attached children, so only the real last item
        // gets the space; a zero or negative offset leaves outRect as the superclass set it.
        if (bottomOffset > 0 && position == (itemCount - 1)) {
            outRect.bottom = bottomOffset;

        }
    }

}
