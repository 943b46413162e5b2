// Stand-in for kbeanie image-chooser's com.kbeanie.imagechooser.api.ImageChooserListener (not served).
package com.kbeanie.imagechooser.api;

public interface ImageChooserListener {
    void onImageChosen(ChosenImage image);

    void onError(String reason);
}
