// Stand-in for androidx.renderscript.Allocation (RenderScript is not served): holds a bitmap's pixels.
package androidx.renderscript;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class Allocation {
    public enum MipmapControl { MIPMAP_NONE }

    public static final int USAGE_SCRIPT = 0x0001;

    private final Type type;
    Bitmap bitmap;

    private Allocation(Type type, Bitmap bitmap) {
        this.type = type;
        this.bitmap = bitmap;
    }

    public static Allocation createFromBitmap(RenderScript rs, Bitmap b, MipmapControl mips, int usage) {
        return new Allocation(new Type(b.getWidth(), b.getHeight()), b);
    }

    public static Allocation createTyped(RenderScript rs, Type type) {
        return new Allocation(type, null);
    }

    public Type getType() {
        return type;
    }

    /**
     * Real copyTo copies allocation data; this only draws a held bitmap, else copies nothing.
     */
    public void copyTo(Bitmap b) {
        if (bitmap != null && bitmap != b) {
            new Canvas(b).drawBitmap(bitmap, 0, 0, null);
        }
    }

    public void destroy() {
    }
}
