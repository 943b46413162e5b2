// Stand-in for androidx.renderscript.ScriptIntrinsicBlur (RenderScript is not served): no blur, forEach passes the input through.
package androidx.renderscript;

public class ScriptIntrinsicBlur {
    private Allocation input;

    public static ScriptIntrinsicBlur create(RenderScript rs, Element e) {
        return new ScriptIntrinsicBlur();
    }

    public void setRadius(float radius) {
    }

    public void setInput(Allocation ain) {
        input = ain;
    }

    public void forEach(Allocation aout) {
        aout.bitmap = input.bitmap;
    }

    public void destroy() {
    }
}
