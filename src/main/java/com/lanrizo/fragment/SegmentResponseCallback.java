package com.lanrizo.fragment;

import com.lanrizo.apimodel.NewSegmentResponseModel;
import com.lanrizo.app.PigiApp;
import com.lanrizo.ui.UiHelper;

import java.util.ArrayList;

/**
 * Loads the category segments and rebuilds both category lists from them.
 */
final class SegmentResponseCallback implements f.d_2<NewSegmentResponseModel> {
    SegmentResponseCallback(CategoryFragment categoryFragment) {
        fragment = categoryFragment;
    }

    /**
     * Failures are only logged, and neither list changes.
     */
    public final void a(f.b_2<NewSegmentResponseModel> apicall, Throwable throwable) {
        throwable.printStackTrace();
    }

    public final void a(f.l<NewSegmentResponseModel> apiresponse) {
        try {
            if (!apiresponse.a.isSuccessful()) {
                if (apiresponse.c != null) {
                    UiHelper.showResponseError(apiresponse.c);
                }
                return;
            }
            NewSegmentResponseModel segmentresponse = apiresponse.b;
            if (segmentresponse != null && segmentresponse.getStatus() == 1) {
                // Only status 1 replaces the lists, and it stores the response timestamp in
                // PigiApp.defaultCode.
                PigiApp.defaultCode = segmentresponse.getTimestamp();
                // The cast needs getData() to return an ArrayList; anything else throws and is
                // only printed.
                fragment.categoryList = (ArrayList) segmentresponse.getData();
                fragment.categoriesRecycler.setAdapter(fragment.new CategoryAdapter());
                fragment.categoriesOfferRecycler.setAdapter(fragment.new CategoriesOfferAdapter());
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    final CategoryFragment fragment;
}
