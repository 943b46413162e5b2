// Stand-in for androidx.renderscript.Element (RenderScript is not served): only U8_4.
package androidx.renderscript;

public class Element {
    public static Element U8_4(RenderScript rs) {
        return new Element();
    }
}
