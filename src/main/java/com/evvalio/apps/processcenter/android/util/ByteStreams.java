/*
 * Wraps a byte array in an in-memory input stream that reads from index 0 to the end.
 */
package com.evvalio.apps.processcenter.android.util;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class ByteStreams {

    public static InputStream toInputStream(byte[] data) {
        return new ByteArrayInputStream(data);
    }
}
