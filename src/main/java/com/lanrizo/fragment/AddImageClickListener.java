package com.lanrizo.fragment;

import android.view.View;
import android.view.View.OnClickListener;

import com.lassi.presentation.cropper.CropImageView;

/**
 * Opens the media picker.
 */
final class AddImageClickListener implements OnClickListener {
    final RatingFragment ratingFragment;

    AddImageClickListener(RatingFragment ratingFragment) {
        this.ratingFragment = ratingFragment;
    }

    @Override
    public final void onClick(View v) {
        com.lassi.presentation.a.a_2 mediaPicker = new com.lassi.presentation.a.a_2(ratingFragment.activity).a(com.lassi.c.b.b_2.CAMERA_AND_GALLERY).a(3).a().a(com.lassi.c.b.d_2.IMAGE).l().c().d().e().b().f().g().a(CropImageView.b_2.RECTANGLE).i().j().h().k();
        mediaPicker.a.s = true;
        // Uses request code 1005, the only code the fragment's result handler matches.
        ratingFragment.startActivityForResult(mediaPicker.m(), 1005);
    }
}
