package com.lanrizo.fragment;

import com.lanrizo.apimodel.ProductResponse;
import com.lanrizo.ui.UiHelper;

/**
 * Fills recommendedRecycler from this product request and stores the data in topOffersList.
 */
final class FirstProductCallback implements f.d_2<ProductResponse> {
    FirstProductCallback(CategoryFragment categoryFragment) {
        fragment = categoryFragment;
    }

    public final void a(f.b_2<ProductResponse> apicall, Throwable throwable) {
        UiHelper.hideProgress();
        if (!apicall.a()) {
            CategoryFragment.hideShimmer(fragment.recommendedShimmer);
        }
        throwable.printStackTrace();
    }

    public final void a(f.l<ProductResponse> apiresponse) {
        // The shimmer is hidden before the result is checked, so it goes away on an error and on
        // any status but 1.
        CategoryFragment.hideShimmer(fragment.recommendedShimmer);
        try {
            if (!apiresponse.a.isSuccessful()) {
                if (apiresponse.c != null) {
                    UiHelper.showResponseError(apiresponse.c);
                }
                return;
            }
            ProductResponse productresponse = apiresponse.b;
            // Any status but 1 leaves the list and the adapter as they were.
            if (productresponse != null && productresponse.getStatus() == 1) {
                fragment.topOffersList = productresponse.getData();
                fragment.recommendedRecycler.setAdapter(fragment.new RecommendedAdapter());
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    final CategoryFragment fragment;
}
