// Stand-in for androidx.renderscript.RenderScript (RenderScript is not served): only what util/RenderScriptBlur calls.
package androidx.renderscript;

import android.content.Context;

public class RenderScript {
    public static RenderScript create(Context context) {
        return new RenderScript();
    }

    public void destroy() {
    }
}
