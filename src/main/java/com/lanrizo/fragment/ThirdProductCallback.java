/*
 * Callback for the newly-added products request. It hides its shimmer and, on a status-1 body,
 * stores the products in newlyAddedList and attaches a new ProductAdapter to newlyAddedRecycler.
 */
package com.lanrizo.fragment;

import com.lanrizo.apimodel.ProductResponse;
import com.lanrizo.ui.UiHelper;

final class ThirdProductCallback implements retrofit2.Callback<ProductResponse> {
    ThirdProductCallback(CategoryFragment categoryFragment) {
        fragment = categoryFragment;
    }

    /**
     * A failure is not logged; it only hides the shimmer, and only when the call was not
     * cancelled.
     */
    public final void onFailure(retrofit2.Call<ProductResponse> apicall, Throwable throwable) {
        if (!apicall.isCanceled()) {
            CategoryFragment.hideShimmer(fragment.newlyAddedShimmer);
        }
    }

    public final void onResponse(retrofit2.Call<ProductResponse> call, retrofit2.Response<ProductResponse> apiresponse) {
        // Hidden up front so that errors and non-1 statuses also clear the placeholder.
        CategoryFragment.hideShimmer(fragment.newlyAddedShimmer);
        try {
            if (!apiresponse.isSuccessful()) {
                if (apiresponse.errorBody() != null) {
                    UiHelper.showResponseError(apiresponse.errorBody());
                }
                return;
            }
            ProductResponse productresponse = apiresponse.body();
            if (productresponse != null && productresponse.getStatus() == 1) {
                fragment.newlyAddedList = productresponse.getData();
                fragment.newlyAddedRecycler.setAdapter(fragment.new ProductAdapter());
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    final CategoryFragment fragment;
}
