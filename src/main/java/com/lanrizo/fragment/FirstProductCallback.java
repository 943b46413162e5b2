/*
 * Callback for the recommended-products request. It removes its shimmer placeholder and, on a
 * status-1 body, stores the product data on the fragment and attaches a fresh RecommendedAdapter.
 */
package com.lanrizo.fragment;

import com.lanrizo.apimodel.ProductResponse;
import com.lanrizo.ui.UiHelper;

/**
 * Fills recommendedRecycler from this product request and stores the data in recommendedList.
 */
final class FirstProductCallback implements retrofit2.Callback<ProductResponse> {
    FirstProductCallback(CategoryFragment categoryFragment) {
        fragment = categoryFragment;
    }

    /**
     * On failure the global progress indicator is always hidden, but the shimmer is hidden only
     * when the call was not cancelled.
     */
    public final void onFailure(retrofit2.Call<ProductResponse> apicall, Throwable throwable) {
        UiHelper.hideProgress();
        if (!apicall.isCanceled()) {
            CategoryFragment.hideShimmer(fragment.recommendedShimmer);
        }
        throwable.printStackTrace();
    }

    public final void onResponse(retrofit2.Call<ProductResponse> call, retrofit2.Response<ProductResponse> apiresponse) {
        // Hidden before any check, so errors and empty results also drop the placeholder.
        CategoryFragment.hideShimmer(fragment.recommendedShimmer);
        try {
            if (!apiresponse.isSuccessful()) {
                if (apiresponse.errorBody() != null) {
                    UiHelper.showResponseError(apiresponse.errorBody());
                }
                return;
            }
            ProductResponse productresponse = apiresponse.body();
            // A null body or any other status leaves the list and the recycler as they were.
            if (productresponse != null && productresponse.getStatus() == 1) {
                fragment.recommendedList = productresponse.getData();
                fragment.recommendedRecycler.setAdapter(fragment.new RecommendedAdapter());
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    final CategoryFragment fragment;
}
