package com.lanrizo.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The list divider of DividerItemDecoration (a line under each item, and the given extra offset
 * after the last one), under the name SearchFragment uses.
 */
public class ListItemDecoration extends RecyclerView.ItemDecoration {
    private final DividerItemDecoration divider;

    public ListItemDecoration(Context context, int bottomOffset) {
        divider = new DividerItemDecoration(context, bottomOffset);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        divider.onDraw(c, parent, state);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        divider.getItemOffsets(outRect, view, parent, state);
    }
}
