/*
 * Output stream that discards every byte written to it, because write does nothing.
 */
package com.evvalio.apps.processcenter.android.util;

import java.io.IOException;
import java.io.OutputStream;

class NullOutputStream extends OutputStream {
    NullOutputStream() {
    }

    @Override
    public void write(int i) throws IOException {
    }
}
