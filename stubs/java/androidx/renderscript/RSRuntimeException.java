// Stand-in for androidx.renderscript.RSRuntimeException (RenderScript is not served).
package androidx.renderscript;

public class RSRuntimeException extends RuntimeException {
    public RSRuntimeException(String message) {
        super(message);
    }
}
