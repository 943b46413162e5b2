/*
 * Handles the reply to one review-image upload. ProductRatingCallback enqueues one of these for
 * each selected file, and all of them share the fragment's uploadedCount.
 */
package com.lanrizo.fragment;

import com.lanrizo.apimodel.BaseResponseModel;
import com.lanrizo.ui.UiHelper;

final class ImageUploadCallback implements retrofit2.Callback<BaseResponseModel> {
    final RatingFragment ratingFragment;

    ImageUploadCallback(RatingFragment ratingFragment) {
        this.ratingFragment = ratingFragment;
    }

    @Override
    public void onResponse(retrofit2.Call<BaseResponseModel> call, retrofit2.Response<BaseResponseModel> response) {
        // Progress is hidden on every reply, because each upload showed it separately.
        UiHelper.hideProgress();
        if (response.isSuccessful()) {
            // Only when the count reaches the number of selected files (for example the third
            // success of three) is the list reloaded and the selection reset.
            this.ratingFragment.uploadedCount++;
            if (this.ratingFragment.uploadedCount == this.ratingFragment.selectedFiles.size()) {
                this.ratingFragment.loadProductRatings(false);
                // A failed upload never increments the count, so the reset below only happens
                // after every upload in the batch succeeds.
                this.ratingFragment.uploadedCount = 0;
                this.ratingFragment.selectedFiles.clear();
                this.ratingFragment.selectedUris.clear();
                this.ratingFragment.selectedImageAdapter.notifyDataSetChanged();
            }
        } else {
            UiHelper.showResponseError(response.errorBody());
        }
    }

    @Override
    public void onFailure(retrofit2.Call<BaseResponseModel> call, Throwable e) {
        UiHelper.hideProgress();
        if (!call.isCanceled())
            UiHelper.showThrowableError(e);

    }
}
