package com.lanrizo.customize;

import android.content.Context;

import com.lanrizo.util.ListItemDecoration;

/**
 * The list divider of util.DividerItemDecoration, with no extra offset after the last item.
 */
public final class DividerDecoration extends ListItemDecoration {
    public DividerDecoration(Context context) {
        super(context, 0);
    }
}
