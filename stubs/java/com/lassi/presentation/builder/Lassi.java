// Stand-in for Lassi's com.lassi.presentation.builder.Lassi (Lassi is not served): builds the picker Intent.
package com.lassi.presentation.builder;

import android.content.Context;
import android.content.Intent;

import com.lassi.domain.media.LassiConfig;
import com.lassi.domain.media.LassiOption;
import com.lassi.domain.media.MediaType;
import com.lassi.presentation.cropper.CropImageView;

/** Only the picker's maximum count is used; the look and crop settings are accepted and ignored. */
public class Lassi {
    private final Context context;
    private int maxCount = 1;
    public final LassiConfig lassiConfig = new LassiConfig();

    public Lassi(Context context) {
        this.context = context;
    }

    /**
     * Ignored: the picker never offers a camera, which Lassi's CAMERA_AND_GALLERY option adds.
     */
    public Lassi with(LassiOption option) {
        return this;
    }

    public Lassi setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    public Lassi setGridSize(int gridSize) {
        return this;
    }

    public Lassi setMediaType(MediaType mediaType) {
        return this;
    }

    /**
     * Ignored, so images come back uncompressed, whereas Lassi compresses picked images by this
     * ratio.
     */
    public Lassi setCompressionRation(int ratio) {
        return this;
    }

    public Lassi setStatusBarColor(int color) {
        return this;
    }

    public Lassi setToolbarResourceColor(int color) {
        return this;
    }

    public Lassi setProgressBarColor(int color) {
        return this;
    }

    public Lassi setToolbarColor(int color) {
        return this;
    }

    public Lassi setPlaceHolder(int drawable) {
        return this;
    }

    public Lassi setErrorDrawable(int drawable) {
        return this;
    }

    public Lassi setCropType(CropImageView.CropShape shape) {
        return this;
    }

    public Lassi setCropAspectRatio(int x, int y) {
        return this;
    }

    public Lassi enableFlip() {
        return this;
    }

    public Lassi enableRotate() {
        return this;
    }

    public Lassi enableActualCircleCrop() {
        return this;
    }

    public Intent build() {
        return new Intent(context, LassiMediaPickerActivity.class).putExtra("max_count", maxCount);
    }
}
