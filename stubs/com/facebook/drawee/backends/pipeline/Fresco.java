// Stand-in for Fresco (com.facebook.drawee.backends.pipeline; the served library needs native code that
// does not load on the JVM): the app only initializes it for Weex, whose stand-in draws nothing, so
// there is nothing to set up.
package com.facebook.drawee.backends.pipeline;

import android.content.Context;

public class Fresco {

    /**
     * Empty in this stub, unlike Fresco, whose initialize sets up its image pipeline.
     */
    public static void initialize(Context context) {
    }
}
