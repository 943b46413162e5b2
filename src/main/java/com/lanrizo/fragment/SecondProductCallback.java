/*
 * Callback for the top-offers request. It removes the top-offers shimmer and, on a status-1 body,
 * stores the products on the fragment and attaches a new TopOffersAdapter; HTTP errors show the
 * error body when one is present.
 */
package com.lanrizo.fragment;

import com.lanrizo.apimodel.ProductResponse;
import com.lanrizo.ui.UiHelper;

/**
 * Fills topOffersRecycler from this product request and stores the data in topOffersList.
 */
final class SecondProductCallback implements retrofit2.Callback<ProductResponse> {
    SecondProductCallback(CategoryFragment categoryFragment) {
        fragment = categoryFragment;
    }

    /**
     * Failures hide the shimmer only for calls that were not cancelled; no progress indicator is
     * touched here.
     */
    public final void onFailure(retrofit2.Call<ProductResponse> apicall, Throwable throwable) {
        throwable.printStackTrace();
        if (!apicall.isCanceled()) {
            CategoryFragment.hideShimmer(fragment.topOffersShimmer);
        }
    }

    public final void onResponse(retrofit2.Call<ProductResponse> call, retrofit2.Response<ProductResponse> apiresponse) {
        // Runs before any check, so every response, even an error, removes the placeholder.
        CategoryFragment.hideShimmer(fragment.topOffersShimmer);
        try {
            if (!apiresponse.isSuccessful()) {
                if (apiresponse.errorBody() != null) {
                    UiHelper.showResponseError(apiresponse.errorBody());
                }
                return;
            }
            ProductResponse productresponse = apiresponse.body();
            if (productresponse != null && productresponse.getStatus() == 1) {
                fragment.topOffersList = productresponse.getData();
                fragment.topOffersRecycler.setAdapter(fragment.new TopOffersAdapter());
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    final CategoryFragment fragment;
}
