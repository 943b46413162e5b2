// Stand-in for Lassi's com.lassi.domain.media.LassiOption (Lassi is not served).
package com.lassi.domain.media;

public enum LassiOption {
    CAMERA_AND_GALLERY
}
