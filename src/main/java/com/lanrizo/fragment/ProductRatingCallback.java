/*
 * Handles the server reply to a new product rating. On status 1 it shows the message and clears
 * the name, comment and stars. With no images chosen it then reloads the rating list right away.
 * Otherwise it uploads each selected file as multipart form data against the new rating's id and
 * leaves the reload to ImageUploadCallback. Other statuses show the server message, while HTTP
 * errors and failures go to UiHelper.
 */
package com.lanrizo.fragment;

import android.widget.EditText;
import android.widget.Toast;

import com.lanrizo.apimodel.AddProductRatingResponse;
import com.lanrizo.network.ApiClient;
import com.lanrizo.ui.UiHelper;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

final class ProductRatingCallback implements retrofit2.Callback<AddProductRatingResponse> {
    final RatingFragment ratingFragment;
    final EditText input;

    ProductRatingCallback(RatingFragment ratingFragment, EditText input) {
        this.ratingFragment = ratingFragment;
        this.input = input;
    }

    @Override
    public final void onResponse(retrofit2.Call<AddProductRatingResponse> call, retrofit2.Response<AddProductRatingResponse> response) {
        UiHelper.hideProgress();
        if (response.isSuccessful()) {
            AddProductRatingResponse model = response.body();
            // Status is an int in this model, while the list and vendor models compare a string
            // "1".
            if (model.getStatus() == 1) {
                Toast.makeText(ratingFragment.getActivity(), "" + model.getMessage(), Toast.LENGTH_SHORT).show();
                input.setText("");
                ratingFragment.commentEdit.setText("");
                ratingFragment.commentEdit.setHint("Add a comment...");
                ratingFragment.ratingBar.setRating(0);
                // With images pending, the reload is left to ImageUploadCallback after the last
                // upload succeeds.
                if (ratingFragment.selectedFiles.isEmpty()) {
                    ratingFragment.loadProductRatings(false);
                }
                if (!ratingFragment.selectedFiles.isEmpty()) {
                    for (int i = 0; i < ratingFragment.selectedFiles.size(); i++) {
                        // Every upload is tied to the rating just created through the id returned
                        // in this response.
                        String productRatingId = String.valueOf(model.getData().getProductRatingId());
                        File imageFile = ratingFragment.selectedFiles.get(i);
                        try {
                            UiHelper.hideKeyboard();
                            if (NetworkUtil.isNetworkAvailable()) {
                                UiHelper.showProgress();
                                RequestBody reqFile = RequestBody.create(MediaType.parse("multipart/form-data"), imageFile);
                                // The form field is named product_review_images and carries the
                                // file's own name, so each request sends a single image.
                                MultipartBody.Part body = MultipartBody.Part.createFormData("product_review_images", imageFile.getName(), reqFile);
                                ApiClient.getInstance(ratingFragment.activity).createApiService().uploadProductRatingImage("add_product_rating_image", productRatingId, body).enqueue(new ImageUploadCallback(ratingFragment));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                UiHelper.showCrouton(model.getMessage());
            }
        } else {
            UiHelper.showResponseError(response.errorBody());
        }
    }

    @Override
    public final void onFailure(retrofit2.Call<AddProductRatingResponse> call, Throwable e) {
        UiHelper.hideProgress();
        if (!call.isCanceled()) {
            UiHelper.showThrowableError(e);
        }
    }
}
