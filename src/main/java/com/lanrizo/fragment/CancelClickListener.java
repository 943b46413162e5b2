/*
 * Closes the reviewer-name dialog opened by RatingFragment.onClick when its cancel control is
 * tapped, leaving the typed comment, stars and selected images in place.
 */
package com.lanrizo.fragment;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

final class CancelClickListener implements OnClickListener {
    final RatingFragment ratingFragment;
    final Dialog dialog;

    CancelClickListener(RatingFragment ratingFragment, Dialog dialog) {
        this.ratingFragment = ratingFragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        this.dialog.dismiss();
    }
}
