// Stand-in for kbeanie image-chooser's com.kbeanie.imagechooser.api.ImageChooserManager (not served).
package com.kbeanie.imagechooser.api;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/** Type 291 picks an image from the gallery, 294 captures one with the camera (the library's request codes). */
public class ImageChooserManager {
    private static final int REQUEST_PICK_PICTURE = 291;
    private final Fragment fragment;
    private final int type;
    private ImageChooserListener listener;
    private String filePath;

    public ImageChooserManager(Fragment fragment, int type) {
        this.fragment = fragment;
        this.type = type;
    }

    public void setImageChooserListener(ImageChooserListener listener) {
        this.listener = listener;
    }

    /** Starts the picker or camera and returns the capture file's path (null for a pick). */
    public String choose() throws Exception {
        Context context = fragment.requireContext();
        Intent intent;
        if (type == REQUEST_PICK_PICTURE) {
            intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
            filePath = null;
        } else {
            File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "capture_" + System.currentTimeMillis() + ".jpg");
            filePath = file.getAbsolutePath();
            intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file));
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        fragment.startActivityForResult(intent, type);
        return filePath;
    }

    /** Restores the capture path after the manager was rebuilt. */
    public void reinitialize(String path) {
        filePath = path;
    }

    /** Hands the result of choose() to the listener. */
    public void submit(int requestCode, Intent data) {
        // Runs on the caller's thread, so the listener is called before submit returns; the
        // image-chooser library processes the result on a background thread and calls the listener
        // from there.
        try {
            if (requestCode == REQUEST_PICK_PICTURE) {
                Context context = fragment.requireContext();
                File file = new File(context.getCacheDir(), "chosen_" + System.currentTimeMillis() + ".jpg");
                try (InputStream in = context.getContentResolver().openInputStream(data.getData());
                     OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
                filePath = file.getAbsolutePath();
            }
            if (filePath == null || !new File(filePath).exists()) {
                listener.onError("No image");
            } else {
                listener.onImageChosen(new ChosenImage(filePath));
            }
        } catch (Exception e) {
            listener.onError(e.getMessage());
        }
    }
}
