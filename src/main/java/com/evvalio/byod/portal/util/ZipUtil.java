/*
 * Extracts every entry of a zip file under a target folder, creating folders as needed, and can
 * then delete the zip.
 */
package com.evvalio.byod.portal.util;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks a downloaded h5plus app (zip) into the app folder.
 */
public class ZipUtil {

    /**
     * Unpacks zipFile into folder; with deleteZip the zip is removed afterwards. Entries that
     * would land outside the folder are skipped.
     */
    public static void unzip(String zipFile, String folder, boolean deleteZip) throws IOException {
        File root = new File(folder);
        root.mkdirs();
        // The trailing separator makes the containment check exact. With root "/a/app", an entry
        // resolving to "/a/app2/x" fails the prefix test, and an entry resolving to the root
        // itself is skipped too.
        String rootPath = root.getCanonicalPath() + File.separator;
        try (InputStream in = new FileInputStream(zipFile); ZipInputStream zin = new ZipInputStream(in)) {
            ZipEntry entry;
            byte[] buf = new byte[8192];
            while ((entry = zin.getNextEntry()) != null) {
                File out = new File(root, entry.getName());
                // Canonical paths resolve ".." and links, so an entry named "../x" ends up outside
                // the root and is skipped.
                if (!out.getCanonicalPath().startsWith(rootPath)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Parent folders are created even when the zip has no folder entries for them.
                out.getParentFile().mkdirs();
                try (OutputStream os = new BufferedOutputStream(new FileOutputStream(out))) {
                    int n;
                    // read returns -1 at the end of the current entry, so each file gets only its
                    // own bytes.
                    while ((n = zin.read(buf)) > 0) {
                        os.write(buf, 0, n);
                    }
                }
            }
        }
        // An IOException leaves the method before this point, so the zip is only deleted after a
        // full extraction.
        if (deleteZip) {
            new File(zipFile).delete();
        }
    }
}
