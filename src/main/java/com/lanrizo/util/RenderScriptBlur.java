/*
 * Blurs a bitmap with RenderScript's intrinsic Gaussian blur at radius 25, the largest value it
 * accepts. The result is written into the input bitmap itself unless that bitmap is RGB_565, in
 * which case it is first copied to a mutable ARGB_8888 bitmap. On an RSRuntimeException, null is
 * returned.
 */
package com.lanrizo.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.renderscript.Allocation;
import androidx.renderscript.Element;
import androidx.renderscript.RSRuntimeException;
import androidx.renderscript.RenderScript;
import androidx.renderscript.ScriptIntrinsicBlur;

/**
 *This class is responsible for bitmap blur
 */
public class RenderScriptBlur {
    private static final String logTag = "j";

    private RenderScriptBlur() {
    }

    public static Bitmap blur(@NonNull final Bitmap bitmap, @NonNull final Context context) {
        Bitmap outBitmap;

        // The U8_4 blur works on four bytes per pixel, so 16-bit RGB_565 bitmaps need an ARGB_8888
        // copy, while other configs are blurred in place.
        if (bitmap.getConfig() == Bitmap.Config.RGB_565) {
            outBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        } else {
            outBitmap = bitmap;
        }

        RenderScript rs = null;
        try {
            rs = RenderScript.create(context);

            final Allocation input = Allocation.createFromBitmap(rs, outBitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
            // The output allocation has the same type as the input, so its result copies straight
            // back into the same bitmap.
            final Allocation output = Allocation.createTyped(rs, input.getType());
            final ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));

            script.setRadius(25.0F);
            script.setInput(input);
            script.forEach(output);

            output.copyTo(outBitmap);
            script.destroy();
            input.destroy();
            output.destroy();
        } catch (RSRuntimeException e) {
            Log.e(logTag, "RenderScript known error : https://code.google.com/p/android/issues/detail?id=71347 continue with the FastBlur approach.");
            outBitmap = null;
        } finally {
            // The RenderScript context is released on success and failure alike.
            if (rs != null) {
                rs.destroy();
            }
        }

        return outBitmap;
    }
}
