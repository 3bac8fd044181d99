// Stand-in for the RongCloud SDK's repackaged image loader (io.rong.imageloader, not served by any registry):
// why a load failed.
package io.rong.imageloader.core.assist;

/**
 * This class holds only a cause, unlike Universal Image Loader's FailReason, which also carries a
 * FailType.
 */
public class FailReason {
    private final Throwable cause;

    public FailReason(Throwable cause) {
        this.cause = cause;
    }

    public Throwable getCause() {
        return cause;
    }
}
