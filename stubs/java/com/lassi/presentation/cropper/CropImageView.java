// Stand-in for Lassi's com.lassi.presentation.cropper.CropImageView (Lassi is not served): only its CropShape.
package com.lassi.presentation.cropper;

public class CropImageView {
    public enum CropShape {
        RECTANGLE
    }
}
