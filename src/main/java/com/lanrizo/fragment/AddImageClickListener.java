/*
 * Opens a media picker when the add-image control is tapped. The picker takes up to three images
 * from the camera or the gallery and crops them square. Its result comes back to
 * RatingFragment.onActivityResult under request code 1005, which fills the fragment's selected
 * file and URI lists.
 */
package com.lanrizo.fragment;

import android.view.View;
import android.view.View.OnClickListener;

import com.lassi.presentation.cropper.CropImageView;

final class AddImageClickListener implements OnClickListener {
    final RatingFragment ratingFragment;

    AddImageClickListener(RatingFragment ratingFragment) {
        this.ratingFragment = ratingFragment;
    }

    @Override
    public final void onClick(View v) {
        com.lassi.presentation.builder.Lassi mediaPicker = new com.lassi.presentation.builder.Lassi(ratingFragment.activity).with(com.lassi.domain.media.LassiOption.CAMERA_AND_GALLERY).setMaxCount(3).setGridSize(3).setMediaType(com.lassi.domain.media.MediaType.IMAGE).setCompressionRation(10).setStatusBarColor(com.lanrizo.app.R.color.colorPrimaryDark).setToolbarResourceColor(com.lanrizo.app.R.color.colorPrimary).setProgressBarColor(com.lanrizo.app.R.color.colorAccent).setToolbarColor(com.lanrizo.app.R.color.colorPrimary).setPlaceHolder(com.lanrizo.app.R.drawable.ic_launcher).setErrorDrawable(com.lanrizo.app.R.drawable.ic_launcher).setCropType(CropImageView.CropShape.RECTANGLE).setCropAspectRatio(1, 1).enableFlip().enableRotate().enableActualCircleCrop();
        // Crop is switched on directly in the built config after the builder chain, so the picker
        // offers cropping before it returns.
        mediaPicker.lassiConfig.isCrop = true;
        // 1005 must match the code that RatingFragment.onActivityResult checks, since that method
        // handles results only for this code.
        ratingFragment.startActivityForResult(mediaPicker.build(), 1005);
    }
}
