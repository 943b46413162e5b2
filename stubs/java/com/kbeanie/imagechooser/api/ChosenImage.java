// Stand-in for kbeanie image-chooser's com.kbeanie.imagechooser.api.ChosenImage (not served): a picked image file.
package com.kbeanie.imagechooser.api;

public class ChosenImage {
    private final String filePathOriginal;

    public ChosenImage(String filePathOriginal) {
        this.filePathOriginal = filePathOriginal;
    }

    public String getFilePathOriginal() {
        return filePathOriginal;
    }

    /** No thumbnail is made: the original file stands in for it. */
    public String getFileThumbnail() {
        return filePathOriginal;
    }
}
