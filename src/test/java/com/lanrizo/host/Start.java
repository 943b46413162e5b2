package com.lanrizo.host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import backend.ShopBackend;

import com.lanrizo.app.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the program (README): the backend stand-in on 127.0.0.1, then PigiApp and MainActivity
 * under Robolectric, past the splash. Prints the fragment on top and its visible texts, and saves
 * a PNG of the screen to target/screen.png. With -Dstart.mobile=NUMBER the user logs in first.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        ShopBackend backend = Host.start();
        try {
            String mobile = System.getProperty("start.mobile", "");
            if (!mobile.isEmpty()) {
                Host.logIn(backend, mobile, "400001", "1");
            }
            MainActivity activity = Host.launch();
            System.out.println("== Backend stand-in: " + backend.baseUrl());
            System.out.println("== On top: " + Host.top(activity).getClass().getSimpleName());
            for (String text : Host.texts(activity)) {
                System.out.println("   " + text);
            }
            try {
                View screen = activity.getWindow().getDecorView();
                Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
                screen.draw(new Canvas(bitmap));
                File png = new File("target/screen.png");
                try (FileOutputStream out = new FileOutputStream(png)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("== Screen saved to " + png.getPath());
            } catch (Throwable e) {
                System.out.println("== No screenshot: native graphics don't work here (" + e + ")");
            }
        } finally {
            backend.stop();
        }
    }
}
