/*
 * Handles the name dialog's confirm button. It requires a reviewer name and saves it on the local
 * user row matched by the fragment's token. It then closes the dialog and posts the comment and
 * the rounded star rating to the vendor or product endpoint. The reply goes to
 * VendorRatingCallback or ProductRatingCallback, which receive the name field so they can clear
 * it.
 */
package com.lanrizo.fragment;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.lanrizo.database.AppDatabase;
import com.lanrizo.network.ApiClient;
import com.lanrizo.ui.UiHelper;

import java.util.HashMap;
import java.util.Hashtable;

final class SubmitClickListener implements OnClickListener {
    final RatingFragment ratingFragment;
    final EditText input;
    final Dialog dialog;

    SubmitClickListener(RatingFragment ratingFragment, EditText input, Dialog dialog) {
        this.ratingFragment = ratingFragment;
        this.input = input;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // Whitespace-only names pass this check because the text is not trimmed.
        if(input.getText().toString().length() <= 0) {
            UiHelper.showCrouton((CharSequence)"Please Enter Name.");
            return;
        } else {
            Hashtable<String, String> contentValues = new Hashtable<String, String>();
            contentValues.put("user_name", input.getText().toString());
            HashMap whereFields = new HashMap();
            // The token is wrapped in single quotes for the where value, in the same way
            // onCreateView quotes the vendor id.
            whereFields.put("user_token", "\'" + ratingFragment.userToken + '\'');
            AppDatabase.updateRow(ratingFragment.getActivity(), "user", contentValues, whereFields);
            dialog.dismiss();
            // Stars are rounded to a whole number, for example 3.5 becomes 4, and then sent as a
            // string.
            int rating = Math.round(ratingFragment.ratingBar.getRating());
            UiHelper.hideKeyboard();
            if(ratingFragment.isVendor) {
                try {
                    UiHelper.hideKeyboard();
                    // With no network the dialog is already closed, and nothing is sent or shown.
                    if(NetworkUtil.isNetworkAvailable()) {
                        UiHelper.showProgress();
                        ApiClient.getInstance(this.ratingFragment.activity).createApiService().addVendorRating("add_vendor_rating", this.ratingFragment.vendorId, this.input.getText().toString(), String.valueOf(rating), this.ratingFragment.commentEdit.getText().toString()).enqueue(new VendorRatingCallback(this.ratingFragment, this.input));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                try {
                    if(NetworkUtil.isNetworkAvailable()) {
                        UiHelper.showProgress();
                        ApiClient.getInstance(this.ratingFragment.activity).createApiService().addProductRating("add_product_rating", this.ratingFragment.productId, this.input.getText().toString(), String.valueOf(rating), this.ratingFragment.commentEdit.getText().toString()).enqueue(new ProductRatingCallback(this.ratingFragment, this.input));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        // Runs only when a name was entered; an empty name returns above and keeps the dialog open.
        dialog.dismiss();
    }
}
