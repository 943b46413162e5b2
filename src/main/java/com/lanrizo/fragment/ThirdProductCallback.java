package com.lanrizo.fragment;

import com.lanrizo.apimodel.ProductResponse;
import com.lanrizo.ui.UiHelper;

/**
 * Fills newlyAddedRecycler from this product request and stores the data in newlyAddedList.
 */
final class ThirdProductCallback implements f.d_2<ProductResponse> {
    ThirdProductCallback(CategoryFragment categoryFragment) {
        fragment = categoryFragment;
    }

    /**
     * Failures are not logged here; at most the shimmer is hidden.
     */
    public final void a(f.b_2<ProductResponse> apicall, Throwable throwable) {
        if (!apicall.a()) {
            CategoryFragment.hideShimmer(fragment.newlyAddedShimmer);
        }
    }

    public final void a(f.l<ProductResponse> apiresponse) {
        // The shimmer is hidden before the result is checked, so it goes away on an error and on
        // any status but 1.
        CategoryFragment.hideShimmer(fragment.newlyAddedShimmer);
        try {
            if (!apiresponse.a.isSuccessful()) {
                if (apiresponse.c != null) {
                    UiHelper.showResponseError(apiresponse.c);
                }
                return;
            }
            ProductResponse productresponse = apiresponse.b;
            if (productresponse != null && productresponse.getStatus() == 1) {
                fragment.newlyAddedList = productresponse.getData();
                fragment.newlyAddedRecycler.setAdapter(fragment.new NewlyAddedAdapter());
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    final CategoryFragment fragment;
}
