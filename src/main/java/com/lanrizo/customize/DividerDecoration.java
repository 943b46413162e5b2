package com.lanrizo.customize;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lanrizo.util.DividerItemDecoration;

/**
 * The list divider of util.DividerItemDecoration (a line under each item), with no extra offset
 * after the last item.
 */
public final class DividerDecoration extends RecyclerView.ItemDecoration {
    private final DividerItemDecoration divider;

    public DividerDecoration(Context context) {
        divider = new DividerItemDecoration(context, 0);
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
