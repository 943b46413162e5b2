/*
 * Opens SameCategoryFragment for a tapped category offer through the shared navigator, passing the
 * offer's id as samecategoryid and its name as categoryName. Any exception is only logged, and no
 * navigation happens.
 */
package com.lanrizo.fragment;

import android.os.Bundle;
import android.view.View;

import com.lanrizo.apimodel.NewSegmentResponseModel;

final class CategoryOfferClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("samecategoryid", this.data.getId());
            bundle.putString("categoryName", this.data.getName());
            BaseFragment.navigator.navigateTo(bundle, new SameCategoryFragment(), 3);

        } catch (Exception e) {
           e.printStackTrace();
        }
    }

    final NewSegmentResponseModel.Data data;
    final CategoryFragment.CategoryOfferAdapter adapter;
    CategoryOfferClickListener(CategoryFragment.CategoryOfferAdapter adapter, NewSegmentResponseModel.Data data) {
        this.adapter = adapter;this.data = data;
    }
}
