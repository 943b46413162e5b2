/*
 * Loads the segment list. A successful status-1 response stores its timestamp in the app-wide
 * PigiApp.defaultCode, keeps the data in categoryList and attaches fresh adapters to both the
 * categories and category-offer recyclers. Failures are only printed.
 */
package com.lanrizo.fragment;

import com.lanrizo.apimodel.NewSegmentResponseModel;
import com.lanrizo.app.PigiApp;
import com.lanrizo.ui.UiHelper;

import java.util.ArrayList;

final class SegmentResponseCallback implements retrofit2.Callback<NewSegmentResponseModel> {
    SegmentResponseCallback(CategoryFragment categoryFragment) {
        fragment = categoryFragment;
    }

    public final void onFailure(retrofit2.Call<NewSegmentResponseModel> apicall, Throwable throwable) {
        throwable.printStackTrace();
    }

    public final void onResponse(retrofit2.Call<NewSegmentResponseModel> call, retrofit2.Response<NewSegmentResponseModel> apiresponse) {
        try {
            if (!apiresponse.isSuccessful()) {
                if (apiresponse.errorBody() != null) {
                    UiHelper.showResponseError(apiresponse.errorBody());
                }
                return;
            }
            NewSegmentResponseModel segmentresponse = apiresponse.body();
            if (segmentresponse != null && segmentresponse.getStatus() == 1) {
                // Static field, so the timestamp is visible to the rest of the app, not just this
                // fragment.
                PigiApp.defaultCode = segmentresponse.getTimestamp();
                // The cast requires the data list to be an ArrayList; otherwise a
                // ClassCastException is printed and neither recycler changes.
                fragment.categoryList = (ArrayList) segmentresponse.getData();
                fragment.categoriesRecycler.setAdapter(fragment.new CategoryAdapter());
                fragment.categoriesOfferRecycler.setAdapter(fragment.new CategoryOfferAdapter());
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    final CategoryFragment fragment;
}
