/*
 * Opens product details for a tapped search suggestion. It passes the suggestion's name, product
 * id and stock detail id in a Bundle and clears the search box before navigating.
 */
package com.lanrizo.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

final class ResultItemClickListener implements AdapterView.OnItemClickListener {
    ResultItemClickListener(CategoryFragment categoryFragment) {
        fragment = categoryFragment;
    }

    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Bundle bundle = new Bundle();
        // Position i indexes searchSuggestions directly, so that list must match the adapter's
        // rows.
        bundle.putString("title", fragment.searchSuggestions.get(i).getProduct_name());
        bundle.putString("productid", fragment.searchSuggestions.get(i).getProduct_id());
        bundle.putString("stockdetailid", fragment.searchSuggestions.get(i).getStock_detail_id());
        fragment.searchInput.setText("");
        BaseFragment.navigator.navigateTo(bundle, new ProductDetailFragment(), 3);
    }

    final CategoryFragment fragment;
}
