/*
 * Handles the server reply to a new vendor rating. On status "1" it shows the server message,
 * clears the name, comment and stars, and reloads the vendor list without a progress indicator.
 * Other statuses show the message as a crouton, while HTTP errors and failures go to UiHelper.
 * Unlike the product path, no images are uploaded here.
 */
package com.lanrizo.fragment;

import android.widget.EditText;
import android.widget.Toast;

import com.lanrizo.apimodel.VendorAddRatingResponseModel;
import com.lanrizo.ui.UiHelper;

final class VendorRatingCallback implements retrofit2.Callback<VendorAddRatingResponseModel> {
    final RatingFragment ratingFragment;
    final EditText input;

    VendorRatingCallback(RatingFragment ratingFragment, EditText input) {
        this.ratingFragment = ratingFragment;
        this.input = input;
    }

    @Override
    public final void onResponse(retrofit2.Call<VendorAddRatingResponseModel> call, retrofit2.Response<VendorAddRatingResponseModel> response)
    {
        UiHelper.hideProgress();
        if(response.isSuccessful()) {
            VendorAddRatingResponseModel model = response.body();

            // Status is a string in this model and is compared to "1" ignoring case.
            if(model.getStatus().equalsIgnoreCase("1")) {
                Toast.makeText(this.ratingFragment.getActivity(), "" + model.getMessage().toString(), Toast.LENGTH_SHORT).show();
                this.input.setText("");
                this.ratingFragment.commentEdit.setText("");
                this.ratingFragment.commentEdit.setHint("Add a comment...");
                this.ratingFragment.ratingBar.setRating(0);
                // The reload refreshes the cache and, on success, passes the new rounded average
                // to ratingListener.
                this.ratingFragment.loadVendorRatings(false);
            } else {
                UiHelper.showCrouton(model.getMessage());
            }
        } else {
            UiHelper.showResponseError(response.errorBody());
        }

    }

    @Override
    public final void onFailure(retrofit2.Call<VendorAddRatingResponseModel> call, Throwable e) {
        UiHelper.hideProgress();
        if(!call.isCanceled()) {
            UiHelper.showThrowableError(e);
        }

    }
}
