/*
 * Click handler bound to one segment row that opens that segment's category by id and name through
 * CategoryFragment.openSameCategory; any exception is printed and the click does nothing more.
 */
package com.lanrizo.fragment;

import android.view.View;

import com.lanrizo.apimodel.NewSegmentResponseModel;

final class SegmentClickListener implements View.OnClickListener {
SegmentClickListener(CategoryFragment.CategoryAdapter categoryadapter, NewSegmentResponseModel.Data data) {
    super();
    adapter = categoryadapter;
    segment = data;
}

public final void onClick(View view) {
    try {
        CategoryFragment.openSameCategory(segment.getId(), segment.getName());
    } catch (Exception exception) {
        exception.printStackTrace();
    }
}

final CategoryFragment.CategoryAdapter adapter;
final NewSegmentResponseModel.Data segment;
}
