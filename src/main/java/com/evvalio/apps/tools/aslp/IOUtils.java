/*
 * Reads a stream to its end in 4096-byte chunks and closes it even when a read fails. toString
 * decodes the whole byte array at once, so a multi-byte character split across chunks still
 * decodes correctly.
 */
package com.evvalio.apps.tools.aslp;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 流读取工具
 */
public class IOUtils {

    public static byte[] toByteArray(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        try {
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        } finally {
            in.close();
        }
        return out.toByteArray();
    }

    public static String toString(InputStream in, String charset) throws IOException {
        return new String(toByteArray(in), charset);
    }
}
